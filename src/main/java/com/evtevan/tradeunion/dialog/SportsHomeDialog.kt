/*
 * Shows a centred popup with an image loaded from a URL through Glide. It closes when the close
 * row is tapped or when a 20-second countdown runs out. Each onCreate starts its own timer, which
 * writes the seconds left into tvTime once a second.
 */
package com.evtevan.tradeunion.dialog

import android.os.CountDownTimer
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class SportsHomeDialog (var activity: RxAppCompatActivity) {

    /**
     * Each call makes a new view, and so a new countdown, for the given image URL.
     */
    fun show(imgUrl: String): BasePopupView {
        return XPopup.Builder(activity)
            .asCustom(MyCenterPopupView(imgUrl))
            .show()
    }

    inner class MyCenterPopupView(var imgUrl: String): CenterPopupView(activity) {

        private var timer: CountDownTimer? = null

        override fun onCreate() {
            findViewById<LinearLayout>(R.id.llClose).setOnClickListener { dismiss() }

            // Glide loads through the activity, so the request follows that activity's lifecycle.
            Glide.with(activity).load(imgUrl).into(findViewById<RoundedImageView>(R.id.rivCover))

            // Counts down 20 seconds on screen, then closes the popup
            timer = object: CountDownTimer(20000, 1000) {
                override fun onFinish() {
                    dismiss()
                }

                override fun onTick(p0: Long) {
                    // p0 is the milliseconds left. Integer division plus one means a first tick
                    // near 19999 ms shows 20, and a tick at 999 ms shows 1, so 0 is never
                    // displayed.
                    findViewById<TextView>(R.id.tvTime).text = "${p0 / 1000 + 1}"
                }

            }.start()
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            timer?.cancel()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_sports_home
        }
    }
}
