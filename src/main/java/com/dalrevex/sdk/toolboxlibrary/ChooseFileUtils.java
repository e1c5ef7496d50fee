/*
 * The cache folder "choose_file" under the app's cache, where picked files are kept while a page
 * uses them; deleteCacheFile clears it.
 */
package com.dalrevex.sdk.toolboxlibrary;

import android.content.Context;

import java.io.File;

public class ChooseFileUtils {
    public static void deleteCacheFile(Context context) {
        FileUtils.deleteFile(new File(context.getCacheDir(), "choose_file"));
    }
}
