// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: a picker is a
// dialog at the bottom of the window with a bar (cancel, title, confirm) above a row of wheels
// (NumberPickers). Confirm reports the picked values and closes it; cancel only closes it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {

    protected final Context context;
    private Dialog dialog;
    protected String titleText;
    protected int cancelColor = Color.parseColor("#057dff");
    protected int submitColor = Color.parseColor("#057dff");
    protected int bgColor = Color.WHITE;
    protected boolean outSideCancelable = true;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** Adds the wheels to the row. */
    protected abstract void addWheels(LinearLayout row);

    /** Reports the picked values to the listener. */
    protected abstract void onSubmit(View submitButton);

    public void show() {
        // The stub shows the picker in a Dialog that is built once and then reused. The library by
        // default adds its view to the activity's decor view with slide animations, and uses a
        // Dialog only in its dialog mode.
        if (dialog == null) dialog = createDialog();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    protected NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        return wheel;
    }

    private Dialog createDialog() {
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(cancelColor);
        cancel.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextColor(submitColor);
        submit.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        addWheels(row);
        root.addView(row);

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(outSideCancelable);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            onSubmit(v);
            d.dismiss();
        });
        return d;
    }
}
