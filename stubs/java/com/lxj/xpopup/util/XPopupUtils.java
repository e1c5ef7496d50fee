// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the window-size helpers the app calls.
package com.lxj.xpopup.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

public class XPopupUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** True when the activity's window shows a navigation bar (its background view is visible). */
    public static boolean isNavBarVisible(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) return false;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child.getId() != View.NO_ID && child.getVisibility() == View.VISIBLE
                    && "navigationBarBackground".equals(entryName(context, child.getId()))) {
                return true;
            }
        }
        return false;
    }

    private static String entryName(Context context, int id) {
        try {
            return context.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return null;
        }
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
