// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: receives the
// date picked in a time picker when its confirm button is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
