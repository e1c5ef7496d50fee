// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: receives the
// indexes picked in each column of an options picker when its confirm button is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
