/*
 * Entry to the short-video recorder. initVedio keeps the host app's identity for the module.
 * The recorder and editor screens themselves are not part of this source tree, so starVedio
 * checks the recording permissions and then tells the user that recording is not available in
 * this build (FenLeiActivity, the publish pickers, is opened by the recorder's publish screen,
 * not from here).
 */
package com.aliyun.alivcsolution.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    private static final String[] RECORD_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private static Application application;
    private static String appName;
    private static String packageName;
    private static String versionName;
    private static int versionCode;

    public static void initVedio(Application app, String name, String pkg, String version, int code) {
        application = app;
        appName = name;
        packageName = pkg;
        versionName = version;
        versionCode = code;
    }

    public static void starVedio(Context context) {
        for (String permission : RECORD_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "录制视频需要相机、录音权限！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(context, "当前版本不支持视频录制", Toast.LENGTH_SHORT).show();
    }
}
