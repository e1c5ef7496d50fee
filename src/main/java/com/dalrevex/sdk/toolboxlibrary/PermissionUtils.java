/*
 * Checks a group of runtime permissions for an activity. When all are granted the listener runs
 * at once; otherwise they are requested with this object's request code, and the activity's
 * onRequestPermissionsResult takes it from there.
 */
package com.dalrevex.sdk.toolboxlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static final String[] ALBUM = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public interface OnPermissionGranted {
        void onGranted(int requestCode);
    }

    private final Activity activity;
    private final int requestCode;
    private final OnPermissionGranted listener;

    public PermissionUtils(Activity activity, int requestCode, OnPermissionGranted listener) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    public void checkUsePermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        listener.onGranted(requestCode);
    }
}
