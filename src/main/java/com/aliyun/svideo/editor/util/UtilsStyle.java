/*
 * Dark status-bar icons, for pages with a light top.
 */
package com.aliyun.svideo.editor.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class UtilsStyle {
    public static void statusBarLightMode(Activity activity) {
        // The light status-bar flag exists only from API 23; on older versions the icons stay
        // light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ing keeps flags already set, such as the layout flags from setTranslucentStatus.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
