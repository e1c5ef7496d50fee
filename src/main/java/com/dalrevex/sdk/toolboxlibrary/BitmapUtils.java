/*
 * Turns pictures into the small JPEG thumbnails that a WeChat share carries (at most 32 KB).
 */
package com.dalrevex.sdk.toolboxlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * Size target; at quality 10 the bytes are returned even if they are still above it.
     */
    private static final int MAX_BYTES = 32 * 1024;
    private static final int THUMB_SIZE = 150;

    public static byte[] imgResToByte(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return toThumbBytes(bitmap);
    }

    public static byte[] fileTo32Kb(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return toThumbBytes(bitmap);
    }

    private static byte[] toThumbBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > THUMB_SIZE || height > THUMB_SIZE) {
            // Scales by the tighter ratio so that the longer side becomes 150 and the proportions
            // stay: 600x300 gives min(0.25, 0.5) = 0.25 and a 150x75 thumbnail.
            float scale = Math.min((float) THUMB_SIZE / width, (float) THUMB_SIZE / height);
            // Math.max keeps a very thin side from rounding to zero, e.g. 3000x10 scales to
            // 150x0.5, which becomes 150x1.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
                    Math.max(1, (int) (height * scale)), true);
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries qualities 90, 80 and so on down to 10, stopping at the first that fits; reset
        // clears the previous attempt so that its bytes are not kept in front of the new ones.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
