/*
 * Shows a short toast.
 */
package com.aliyun.svideo.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Toast.makeText needs a thread with a Looper, normally the main thread.
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
