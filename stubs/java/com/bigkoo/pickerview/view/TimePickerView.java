// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: one wheel for
// each calendar field the type array turns on (year, month, day, hour, minute, second), kept within
// the range; confirm reports the picked date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar current;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar start, Calendar end, int cancelColor, int submitColor, String titleText) {
        super(context);
        this.listener = listener;
        this.type = type;
        this.start = start;
        this.end = end;
        this.current = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        this.cancelColor = cancelColor;
        this.submitColor = submitColor;
        this.titleText = titleText;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) continue;
            final int field = FIELDS[i];
            NumberPicker wheel = newWheel();
            if (field == Calendar.MONTH) wheel.setFormatter(value -> String.valueOf(value + 1));
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (field == Calendar.YEAR || field == Calendar.MONTH) {
                    // Keep the day inside the new month (e.g. 31 March -> February gives the 28th/29th).
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    current.set(Calendar.DAY_OF_MONTH, 1);
                    current.set(field, newVal);
                    current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else {
                    current.set(field, newVal);
                }
                refresh();
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    /** Clamps the date into the range and sets each wheel's bounds and value from it. */
    private void refresh() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            if (wheels[i] != null) {
                wheels[i].setMinValue(min);
                wheels[i].setMaxValue(max);
                wheels[i].setValue(current.get(field));
            }
            atStart = atStart && current.get(field) == start.get(field);
            atEnd = atEnd && current.get(field) == end.get(field);
        }
    }

    @Override
    protected void onSubmit(View submitButton) {
        // The reported date keeps the milliseconds of the shown date, or of the current time when
        // no date was set. The library parses its wheels' text back into a date, so its
        // milliseconds are zero.
        if (listener != null) listener.onTimeSelect(current.getTime(), submitButton);
    }
}
