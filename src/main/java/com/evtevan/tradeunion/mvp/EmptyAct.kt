/*
 * Shows a decorative screen with a background and logo loaded by Glide, a caption that fades in
 * and out forever, and three stars circling rings at different speeds. The fade loop is a Runnable
 * that reposts itself on the main-thread handler. It is kept in r so that onDestroy can cancel it.
 */
package com.evtevan.tradeunion.mvp

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.view.CircleAnimation

import kotlinx.android.synthetic.main.act_empty.*

class EmptyAct : BaseActivity() {
    val handler = Handler(Looper.myLooper()!!)
    var r: Runnable? = null
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        // Sets the spacer under the transparent status bar to the bar's height, and the cast
        // requires the spacer's parent to be a LinearLayout.
        vStateBar.layoutParams = (vStateBar.layoutParams as LinearLayout.LayoutParams).apply {
            height = statusBarHeight
        }
        ivBack.setOnClickListener { finish() }
        Glide.with(activity!!).load(R.mipmap.welcome).into(ivBG)
        Glide.with(activity!!).load(R.mipmap.logo).into(ivCenter)

        alpha()

        // 星星沿圆环做匀速圆周运动，半径取圆环高度的一半
        var roundAnimation = CircleAnimation(ivRound1.layoutParams.height / 2)
        // The radius comes from the ring's declared layout height, so each ring needs a fixed size
        // there. One lap takes 5 s here, and 7.5 s and 10 s for the other two stars, at constant
        // speed and without end.
        roundAnimation.duration = 5000
        roundAnimation.repeatCount = Animation.INFINITE
        roundAnimation.interpolator = LinearInterpolator()
        ivStar1.startAnimation(roundAnimation)

        roundAnimation = CircleAnimation(ivRound2.layoutParams.height / 2)
        roundAnimation.duration = 7500
        roundAnimation.repeatCount = Animation.INFINITE
        roundAnimation.interpolator = LinearInterpolator()
        ivStar2.startAnimation(roundAnimation)

        roundAnimation = CircleAnimation(ivRound3.layoutParams.height / 2)
        roundAnimation.duration = 10000
        roundAnimation.repeatCount = Animation.INFINITE
        roundAnimation.interpolator = LinearInterpolator()
        ivStar3.startAnimation(roundAnimation)
    }


    fun alpha() {
        var isVisiblely = true
        val alpha1 = AlphaAnimation(0.0f, 1.0f);
        alpha1.duration = 1500
        alpha1.fillAfter = true
        val alpha2 = AlphaAnimation(1.0f, 0.0f);
        alpha2.duration = 1500
        alpha2.fillAfter = true
        r = object : Runnable {
            override fun run() {
                // When isVisiblely is true, the next step is the fade-in. The first tick at 1.5 s
                // fades in, 3 s fades out and 4.5 s fades in again. Each 1.5 s fade ends just as
                // the next one starts, and fillAfter holds the final alpha between them.
                if (isVisiblely) {
                    tvTOP.startAnimation(alpha1)
                } else {
                    tvTOP.startAnimation(alpha2)
                }
                isVisiblely = !isVisiblely
                handler.postDelayed(this, 1500)
            }
        }
        handler.postDelayed(r!!, 1500)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (r != null) {

            // Without this, the runnable keeps reposting itself and touching tvTOP after the
            // activity is gone.
            handler.removeCallbacks(r!!)
        }
    }

    override fun initViewId(): Int {
        return R.layout.act_empty;
    }

}
