/*
 * Toasts with an emotion icon: SmartToast.emotion().success/fail/error/waiting(msg) shows msg
 * beside the matching icon in the middle of the screen (layout smart_show_emotion_toast). A new
 * toast replaces the one still showing; calls from other threads are moved to the main thread.
 */
package com.coder.vincent.smart_toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.coder.vincent.series.common_lib.Toolkit;

/**
 * Every toast goes through show, so the replace-the-current-toast rule applies to every emotion
 * type.
 */
public final class SmartToast {
    /**
     * One EmotionToast is shared; it holds no state, and every method forwards to show.
     */
    private static final EmotionToast EMOTION = new EmotionToast();
    /**
     * The last toast shown; it is read and written only in showNow, which always runs on the main
     * thread.
     */
    private static Toast current;

    private SmartToast() {
    }

    public static EmotionToast emotion() {
        return EMOTION;
    }

    public static final class EmotionToast {
        private EmotionToast() {
        }

        /**
         * Each of the four methods differs only in the drawable it passes.
         */
        public void success(CharSequence msg) {
            show(R.drawable.ic_smart_toast_success, msg);
        }

        public void fail(CharSequence msg) {
            show(R.drawable.ic_smart_toast_fail, msg);
        }

        public void error(CharSequence msg) {
            show(R.drawable.ic_smart_toast_error, msg);
        }

        public void waiting(CharSequence msg) {
            show(R.drawable.ic_smart_toast_wait, msg);
        }
    }

    private static void show(final int icon, final CharSequence msg) {
        // On the main thread the toast is shown right away; otherwise it is posted, so calls from
        // several threads show in the order they are posted.
        if (Toolkit.isMainThread()) {
            showNow(icon, msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(icon, msg);
                }
            });
        }
    }

    private static void showNow(int icon, CharSequence msg) {
        // Uses the running application's context from Toolkit, so callers need no context of their
        // own.
        Context context = Toolkit.context();
        // Cancelling the previous toast means quick successive calls show only the latest message
        // instead of queueing.
        if (current != null) {
            current.cancel();
        }
        // makeText supplies the duration, and its default view is then replaced by the custom
        // layout that carries both icon and text.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.smart_show_emotion_toast, null);
        ((ImageView) view.findViewById(R.id.emotion_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.emotion_message)).setText(msg);
        toast.setView(view);
        // Centered with no offset.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        current = toast;
    }
}
