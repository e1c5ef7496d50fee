/*
 * The module's shared Gson, and a transparent status bar over the activity's content.
 */
package com.aliyun.svideo.editor.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;

public class StatusBarUtil {
    /**
     * One Gson instance is shared by every getGson caller; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would override the color set below, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // These flags lay the content out beneath the status bar, so each page must leave room at
        // its top itself.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
