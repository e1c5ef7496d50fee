/*
 * The password field of the wallet (six digits).
 */
package com.dordevik.digitalcard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SplitEditText extends AppCompatEditText {

    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
