/*
 * The round progress indicator of the card-creation page.
 */
package com.dordevik.digitalcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
