/*
 * Shows a birthday greeting dialog that only its close button can dismiss. onCreate fills in
 * today's date and loads the user's avatar from MyConstant.myInfo with Glide. Once the avatar
 * arrives, it builds a coloured greeting with the avatar drawn as a circle at the start. At the
 * same time, a MediaPlayer streams a looping track and starts itself when prepared. The play
 * button toggles it, and closing stops and releases the player, notifies IPopupDismiss with 0 and
 * dismisses; the popup leaving the window also releases it.
 */
package com.evtevan.tradeunion.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.FileManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.popup_birthday.view.*

class BirthdayPopup(var activity: Activity, var iPopupDismiss: IPopupDismiss) {


    fun show(): BasePopupView {
        return XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(MyCenterPopupView())
            .show()
    }

    inner class MyCenterPopupView : CenterPopupView(activity) {

        /**
         * Starts true because the player starts on its own once prepared, so the first tap pauses
         * it.
         */
        var isPlay = true

        // Re-attaches the popup to the decor view, sized to the screen minus a visible navigation bar.
        override fun init() {
            val parent = parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(this)
            }
            val navBarVisible = XPopupUtils.isNavBarVisible(context)
            val isFullScreen = ScreenUtils.isFullScreen(context as Activity)
            popupInfo.decorView.addView(this, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight() - (if (navBarVisible && !isFullScreen) BarUtils.getNavBarHeight() else 0)
            ))
            super.init()
        }
        override fun onCreate() {
            tv_date.text = DateUtils.getToday()

            // Disk caching is turned off, so the avatar is fetched again for each popup.
            // tv_blessing only gets the greeting once the image is ready.
            Glide.with(this)
                .load(MyConstant.myInfo.avatar)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        val userName = MyConstant.myInfo.realName
                        // The content begins with five spaces before the name, and the span
                        // offsets below depend on that prefix.
                        val content = "     $userName" + " 同志，今天是你的生日，在这个特殊的日子里，大庆油田工会忠心的祝福你："

                        val spannableString = SpannableString(content)

                        // The round avatar replaces the leading spaces.
                        val imageSpan = ImageSpan(FileManager.createCircleImage(resource).apply {
                            // Fixed 100×100 bounds size the drawn avatar no matter how large the
                            // source image is.
                            setBounds(0,0,100,100)
                            }, ImageSpan.ALIGN_BASELINE)

                        val highLightSpan =ForegroundColorSpan(Color.parseColor("#FFB320"))
                        val normalSpan =ForegroundColorSpan(Color.parseColor("#7B574A"))

                        spannableString.apply {
                            // With a three-letter name, the highlight covers 5 to 8. The normal
                            // colour runs from 8 to content.length - 1, stopping before the final
                            // character, and the image replaces characters 0 to 4.
                            setSpan(highLightSpan, 5, userName.length + 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            setSpan(normalSpan, userName.length + 5, content.length - 1,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                            setSpan(imageSpan, 0, 4,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }

                        tv_blessing.text = spannableString

                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                })

            // The player is local to onCreate and only these listeners hold it: the close button
            // stops and releases it, and so does the popup leaving the window with its activity.
            val mediaPlayer = MediaPlayer()
            var isPrepared = false
            mediaPlayer.setDataSource("https://audio.example/erp/sr.mp3")
            mediaPlayer.prepareAsync()
            // Start is deferred to the prepared listener because prepareAsync returns before the
            // stream is ready; a tap before then only sets whether it starts.
            mediaPlayer.isLooping = true
            mediaPlayer.setOnPreparedListener {
                isPrepared = true
                if (isPlay) mediaPlayer.start()
            }
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) = mediaPlayer.release()
            })

            iv_play.setOnClickListener {
                isPlay = !isPlay
                // The icon swaps along with the flag, so it always reflects the toggled state
                // after each tap.
                if(isPlay){
                    if (isPrepared) mediaPlayer.start()
                    iv_play.setImageResource(R.mipmap.stop_play_icon)
                }else{
                    if (isPrepared) mediaPlayer.pause()
                    iv_play.setImageResource(R.mipmap.playing_icon)
                }
            }


            iv_Close.setOnClickListener {
                // The player is stopped and released before the callback and dismissal, so no
                // listener touches it afterwards.
                mediaPlayer.stop()
                mediaPlayer.release()
                iPopupDismiss.onDismiss(0)
                dismiss()
            }
        }

        /**
         * Width and maximum width are both 90% of the window width; for example, 720 px gives 648.
         */
        override fun getPopupWidth(): Int {
            return (XPopupUtils.getWindowWidth(getContext()) * .9f).toInt()
        }

        override fun getMaxWidth(): Int {
            return (XPopupUtils.getWindowWidth(getContext()) * .9f).toInt()
        }


        override fun getImplLayoutId(): Int {
            return R.layout.popup_birthday
        }
    }
}
