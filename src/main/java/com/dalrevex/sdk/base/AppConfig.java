/*
 * Intent extra keys shared by the SDK's web pages and the pages that open them. The H5 "showUrl"
 * call copies its JSON keys into extras, so these are also the key names the H5 sends.
 */
package com.dalrevex.sdk.base;

public class AppConfig {
    public static final String bundleUrlKey = "url";
    public static final String bundleTitle = "title";
    public static final String fromType = "fromType";
    public static final String FROM_TYPE_SELF = "self";
    public static final String isNeedReload = "isNeedReload";
    public static final String isCloseAll = "isCloseAll";
    public static final String isHideLeftCloseIv = "isHideLeftCloseIv";
    public static final String isOnlyCloseActivity = "isOnlyCloseActivity";
    public static final String isHideLeftLayoutViewKey = "isHideLeftLayoutView";
    public static final String isHideTitle = "isHideTitle";
    public static final String appAgentId = "appAgentId";
}
