/*
 * Shows a centered popup, 70% of the window width, that reports how many assists remain for a
 * video. Once myAssistCount reaches myAssistCountMax it shows a finished state instead. The
 * continue button passes the video to the optional IAssist listener and then closes the popup. The
 * other button only closes it.
 */
package com.evtevan.tradeunion.dialog

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class Spring3ZLPopup(var activity: Activity, var iAssist: IAssist? = null) {

    fun show(video: Video): BasePopupView {
        return XPopup.Builder(activity)
            .asCustom(MyCenterPopupView(video))
            .show()
    }

    inner class MyCenterPopupView(var video: Video) : CenterPopupView(activity) {
        override fun getPopupWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * 0.7f).toInt()
        }

        override fun getMaxWidth(): Int {
            return (XPopupUtils.getWindowWidth(context) * 0.7f).toInt()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.spring3_popup_zl
        }

        override fun onCreate() {
            // When the count is at or above the maximum, the title becomes a completion label and
            // llFinish replaces llSuccess. Otherwise the remaining count is shown, e.g. a max of 5
            // and a count of 2 gives "3次".
            if (video.myAssistCount >= video.myAssistCountMax) {
                findViewById<TextView>(R.id.tvTitle).text = "已完成助力"
                findViewById<LinearLayout>(R.id.llSuccess).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llFinish).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvMyAssistCount).text = "${video.myAssistCountMax - video.myAssistCount}次"
            }
            findViewById<TextView>(R.id.tvContinue).setOnClickListener {
                // With no listener attached, the continue button only dismisses the popup.
                if (iAssist != null) {
                    iAssist?.onAssist(video)
                }
                dismiss()
            }
            findViewById<TextView>(R.id.tvKnow).setOnClickListener { dismiss() }
        }

    }

    interface IAssist {
        fun onAssist(view: Video)
    }
}
