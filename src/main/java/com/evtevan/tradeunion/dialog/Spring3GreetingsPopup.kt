/*
 * Shows a centered greeting popup that cannot be closed by touching outside it or pressing back.
 * The popup spins a music icon, loops background audio from a remote file, picks one of two header
 * images, and renders the greeting's HTML in a transparent web view. show builds the popup. init
 * resizes the view and reattaches it before the library's own setup runs. onCreate wires up the
 * views and the player. The player keeps running until the close button stops and releases it and
 * reports code 1 through iPopupDismiss, or until the popup leaves the window, which also releases it.
 */
package com.evtevan.tradeunion.dialog

import android.app.Activity
import android.graphics.Color
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ImageView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SpringGreetings
import com.evtevan.tradeunion.utils.view.MyWebView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class Spring3GreetingsPopup(var activity: Activity, var iPopupDismiss: IPopupDismiss) {

    fun show(greetings: SpringGreetings): BasePopupView {
        return XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(MyCenterPopupView(greetings))
            .show()
    }

    inner class MyCenterPopupView(var greetings: SpringGreetings) :
        CenterPopupView(activity) {
        private var mediaPlayer: MediaPlayer? = null

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        override fun init() {
            // The view is detached from any current parent and re-added to the decor view with an
            // explicit height before super.init(), so the popup's container spans the screen minus
            // the navigation bar. Example: with a screen height of 2340 and a visible 126-pixel
            // nav bar outside full screen, the height is 2214. In full screen the whole 2340 is
            // used.
            val p = parent
            if (p is ViewGroup) {
                p.removeView(this)
            }
            val isNavBarShow = XPopupUtils.isNavBarVisible(context)
            val isFullScreen = ScreenUtils.isFullScreen(context as Activity)
            val screenHeight = ScreenUtils.getScreenHeight() - if (isNavBarShow && !isFullScreen) BarUtils.getNavBarHeight() else 0
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight)
            popupInfo.decorView.addView(this, params)
            super.init()
        }

        override fun getPopupWidth(): Int {
            // The popup is 95% of the window width, e.g. 1080 gives 1026, and getMaxWidth returns
            // the same value so the popup cannot grow past it.
            return (XPopupUtils.getWindowWidth(context) * 0.95f).toInt()
        }

        override fun getMaxWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * 0.95f).toInt()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.spring3_popup_greetings
        }

        override fun onCreate() {
            // The icon makes one full turn about its own centre every 3000 ms at constant speed,
            // repeating effectively without end, and fillAfter keeps the last frame in place.
            val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.interpolator = LinearInterpolator() //LinearInterpolator为匀速效果，Accelerateinterpolator为加速效果、Decelerateinterpolator为减速效果
            animation.repeatCount = Int.MAX_VALUE //重复次数
            animation.isFillEnabled = true
            animation.fillAfter = true
            animation.duration = 3000 //动画时间ms
            findViewById<ImageView>(R.id.ivMusic).startAnimation(animation)
            // prepareAsync() loads the source off the UI thread, and start() runs once it is ready.
            // Looping keeps the audio going until the player is stopped or released.
            val player = MediaPlayer()
            mediaPlayer = player
            player.setDataSource("https://cdn.example/erp/bj.mp3")
            player.setOnPreparedListener { it.start() }
            player.isLooping = true
            player.prepareAsync()
            // This is the toggle state shared with the music button's listener. It starts true
            // because playback begins as soon as the source is ready.
            var isPlay = true
            // The header image depends only on whether the title contains a fixed substring.
            if (greetings.title.contains("王晓")) {
                findViewById<ImageView>(R.id.ivHCType).setImageResource(R.mipmap.spring3_popup_hc1)
            } else {
                findViewById<ImageView>(R.id.ivHCType).setImageResource(R.mipmap.spring3_popup_hc2)
            }
            var content = greetings.content
            findViewById<MyWebView>(R.id.webView).settings.defaultTextEncodingName = "utf-8"
            findViewById<MyWebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // A fully transparent background lets the popup's own artwork show behind the web
            // content.
            findViewById<MyWebView>(R.id.webView).setBackgroundColor(Color.argb(0, 0, 0, 0))
            findViewById<MyWebView>(R.id.webView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            findViewById<MyWebView>(R.id.webView).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
            // Each tap flips isPlay. When it becomes true, the icon is restored, the rotation
            // restarts and playback resumes. When it becomes false, the icon is swapped, the
            // rotation is cleared and the player pauses at its current position.
            findViewById<ImageView>(R.id.ivMusic).setOnClickListener {
                isPlay = !isPlay
                if (isPlay) {
                    findViewById<ImageView>(R.id.ivMusic).setImageResource(R.mipmap.spring3_music)
                    findViewById<ImageView>(R.id.ivMusic).startAnimation(animation)
                    player.start()
                } else {
                    findViewById<ImageView>(R.id.ivMusic).setImageResource(R.mipmap.spring3_music_close)
                    findViewById<ImageView>(R.id.ivMusic).clearAnimation()
                    player.pause()
                }
            }
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                // The player is stopped and released before the listener receives code 1 and the
                // popup is dismissed.
                player.stop()
                player.release()
                iPopupDismiss.onDismiss(1)
                dismiss()
            }
        }
    }
}
