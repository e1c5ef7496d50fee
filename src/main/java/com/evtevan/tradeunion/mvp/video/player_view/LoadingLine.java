/*
 * Shows a loading indicator whose inner view pulses without end: the layout is inflated, its
 * animation starts at once from the constructor, and it is added as the only child.
 */
package com.evtevan.tradeunion.mvp.video.player_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.evtevan.tradeunion.R;

public class LoadingLine extends FrameLayout {

    private View loadView;

    public LoadingLine(Context context) {
        super(context);
        initView(context);
    }

    public LoadingLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent so that addView can attach it afterwards.
        View view = inflater.inflate(R.layout.layout_video_loading_line, null);
        loadView = view.findViewById(R.id.loadingView);

        startAnimation();

        addView(view);
    }

    public void startAnimation() {


        // Width scales from 30% to full around the centre while height stays fixed, and alpha
        // fades from opaque to 20%; both repeat indefinitely.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f,1f,1f,1f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0.2f);

        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);


        // Passing true makes both animations share the set's interpolator, and the 500 ms duration
        // set below applies to each of them.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setDuration(500);

        loadView.startAnimation(animationSet);
    }

}
