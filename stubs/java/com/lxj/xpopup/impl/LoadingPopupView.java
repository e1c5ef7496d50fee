// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the popup of Builder.asLoading,
// a spinner with an optional message.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    private final CharSequence title;

    public LoadingPopupView(@NonNull Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * dp);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CF000000"));
        bg.setCornerRadius(10 * dp);
        box.setBackground(bg);
        // A plain ProgressBar is shown where XPopup's loading popup draws its own spinner view.
        box.addView(new ProgressBar(getContext()));
        TextView tvTitle = new TextView(getContext());
        tvTitle.setId(R.id.tv_title);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setPadding(0, (int) (10 * dp), 0, 0);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        box.addView(tvTitle);
        getPopupContentFrame().addView(box);
    }
}
