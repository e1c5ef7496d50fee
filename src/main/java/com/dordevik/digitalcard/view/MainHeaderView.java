/*
 * The header of the credential list page.
 */
package com.dordevik.digitalcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MainHeaderView extends FrameLayout {

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
