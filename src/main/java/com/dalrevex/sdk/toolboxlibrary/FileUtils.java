/*
 * Files the SDK writes: downloads go to the app's external files folder "qzsdk", from where a
 * picture is added to the gallery or a file copied to the public Download folder.
 */
package com.dalrevex.sdk.toolboxlibrary;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    private static final String DIR_NAME = "qzsdk";

    /**
     * The folder downloads are written to; it is created when missing.
     */
    public static File getExternalDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal files folder is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, DIR_NAME);
        if (!dir.exists()) {
            // A missing folder is created on each call, so it comes back after deleteExternalFile
            // removes it.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Removes the qzsdk folder itself along with everything in it, not just its contents.
     */
    public static void deleteExternalFile(Context context) {
        deleteFile(getExternalDir(context));
    }

    /**
     * Children are deleted before their parent because File.delete cannot remove a non-empty
     * folder; for a plain file listFiles returns null and the loop is skipped.
     */
    static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * A name made from the current time, e.g. 20240131_153000.
     */
    public static String backHasTimeFileName() {
        // Resolution is one second, so two calls within the same second return the same name.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * Copies a file into the public Download folder under fileName; returns false on failure.
     */
    public static boolean copyFileToDownload(Context context, String path, String fileName) {
        // The source is opened first, so a missing path throws here and the method returns false
        // before any Download entry is created.
        try (InputStream in = new FileInputStream(path)) {
            OutputStream out;
            // From Android 10 the file is written through a new MediaStore Downloads entry; below
            // that it is written straight into the public Download folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                // openOutputStream can return null, which the check below turns into false.
                out = context.getContentResolver().openOutputStream(uri);
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                dir.mkdirs();
                out = new FileOutputStream(new File(dir, fileName));
            }
            if (out == null) {
                return false;
            }
            // Closes the output as soon as the copy ends; the input is closed by the outer try.
            try (OutputStream o = out) {
                copy(in, o);
            }
            return true;
        } catch (Exception e) {
            LogUtil.showLog("copyFileToDownload", e);
            return false;
        }
    }

    /**
     * Adds a picture to the system gallery so that it shows in the photo apps.
     */
    public static void refreshSystemImg(Context context, String path) {
        try {
            File file = new File(path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from Android 10, so older versions insert the entry
                // without it.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out != null) {
                    copy(in, out);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no result telling it whether the picture
            // was added.
            LogUtil.showLog("refreshSystemImg", e);
        }
    }

    /**
     * Copies in 8 KB chunks, writing only what each read returned, e.g. a 20000-byte file as 8192,
     * 8192 and 3616 bytes; closing both streams is left to the caller.
     */
    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }
}
