/*
 * The slider picture of the captcha dialog.
 */
package com.dordevik.digitalcard.view.captcha.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DragImageView extends FrameLayout {

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
