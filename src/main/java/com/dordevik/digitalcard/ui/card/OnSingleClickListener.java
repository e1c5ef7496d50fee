/*
 * A click listener that lets one click through per half second, so a double tap doesn't open a screen twice.
 */
package com.dordevik.digitalcard.ui.card;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
