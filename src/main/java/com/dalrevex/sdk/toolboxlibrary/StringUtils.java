/*
 * String checks used by the SDK.
 */
package com.dalrevex.sdk.toolboxlibrary;

public class StringUtils {
    /**
     * True for null, an empty or blank string, and the text "null".
     */
    public static boolean isStringToNUll(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value.trim());
    }
}
