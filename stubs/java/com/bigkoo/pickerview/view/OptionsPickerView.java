// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: up to three
// linked wheels (column 2 lists the children of the column-1 choice, column 3 those of column 2);
// confirm reports the three indexes.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final int[] selected = new int[3];
    private List<?> options1Items;
    private List<?> options2Items;
    private List<?> options3Items;
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText, int bgColor,
                             boolean outSideCancelable, int option1, int option2, int option3) {
        super(context);
        this.listener = listener;
        this.titleText = titleText;
        this.bgColor = bgColor;
        this.outSideCancelable = outSideCancelable;
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    /** The choices: a list, the lists under each of its items, and the lists under each of those. */
    public void setPicker(List options1Items, List options2Items, List options3Items) {
        // Lists set after the first show do not reach the wheels here, because only addWheels
        // fills them. The library's setPicker refills its wheels at once.
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i] = newWheel();
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                selected[column] = newVal;
                refresh(column + 1);
            });
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh(0);
    }

    /** Refills the wheels from this column on, keeping each choice in range. */
    private void refresh(int from) {
        for (int column = from; column < 3; column++) {
            List<?> items = itemsOf(column);
            NumberPicker wheel = wheels[column];
            if (items == null || items.isEmpty()) {
                wheel.setVisibility(View.GONE);
                selected[column] = 0;
                continue;
            }
            String[] names = new String[items.size()];
            // Items are shown only through String.valueOf here. The library shows
            // getPickerViewText for items that implement its IPickerViewData.
            for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            selected[column] = Math.max(0, Math.min(selected[column], names.length - 1));
            wheel.setValue(selected[column]);
            wheel.setVisibility(View.VISIBLE);
        }
    }

    private List<?> itemsOf(int column) {
        if (column == 0) return options1Items;
        if (column == 1) return child(options2Items, selected[0]);
        return child(child(options3Items, selected[0]), selected[1]);
    }

    private static List<?> child(List<?> lists, int index) {
        if (lists == null || index < 0 || index >= lists.size()) return null;
        return (List<?>) lists.get(index);
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2], submitButton);
    }
}
