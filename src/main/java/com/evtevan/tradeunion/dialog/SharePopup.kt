/*
 * Shows a bottom sheet with four share actions, and hides some of them depending on the type
 * passed to show. A chosen action closes the sheet and passes a fixed code to the caller's IShare.
 * Reporting first checks the real-name status in MyConstant.myInfo. If that check fails, it opens
 * a MyPopup prompt in place of the report action. Visibility depends on MyConstant.functionConfig
 * as it is at the moment the sheet is created.
 */
package com.evtevan.tradeunion.dialog

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import me.jessyan.autosize.AutoSizeConfig

class SharePopup (var activity: RxAppCompatActivity, var iShare: IShare) {

    /**
     * A new sheet is built on each call, and type decides which rows it shows.
     */
    fun show(type: Int) {
        XPopup.Builder(activity).asCustom(MyBottomPopupView(type)).show()
    }

    inner class MyBottomPopupView(var type: Int): BottomPopupView(activity) {

        override fun onCreate() {
            // For type 0, save and report are hidden. For type 1, the two share rows are hidden,
            // and save is hidden too unless video forwarding is on. For type 2, only report is
            // hidden. Any other type shows all four rows.
            if (type == 0) {
                findViewById<LinearLayout>(R.id.llSave).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llReport).visibility = View.GONE
            }

            if (type == 1) {
                findViewById<LinearLayout>(R.id.llWx).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llFriend).visibility = View.GONE

                if (!MyConstant.functionConfig.videoForwardOpen) {
                    findViewById<LinearLayout>(R.id.llSave).visibility = View.GONE
                }
            }
            if (type == 2) {
                findViewById<LinearLayout>(R.id.llReport).visibility = View.GONE
            }

            // Each click listener closes the sheet before calling onShare. The codes 0 to 3 follow
            // the row that was tapped and do not depend on the sheet's type.
            findViewById<LinearLayout>(R.id.llWx).setOnClickListener {
                dismiss()
                iShare.onShare(0)
            }

            findViewById<LinearLayout>(R.id.llFriend).setOnClickListener {
                dismiss()
                iShare.onShare(1)
            }

            findViewById<LinearLayout>(R.id.llSave).setOnClickListener {
                dismiss()
                iShare.onShare(2)
            }

            findViewById<LinearLayout>(R.id.llReport).setOnClickListener {
                // Reporting a video requires a verified real name
                if ("yishiming" != MyConstant.myInfo.realStatus) {
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            if (label == 1) {
                                activity.startActivity(Intent(activity, CheckNameAct::class.java))
                            }
                        }
                    }).show("视频举报需要实名认证", "稍后认证", "立即认证", 1)

                } else {
                    dismiss()
                    iShare.onShare(3)
                }
            }
        }

        override fun getMaxHeight(): Int {
            // The height is capped at half the AutoSize screen height; for example, 1920 gives at
            // most 960.
            return (0.5f * AutoSizeConfig.getInstance().screenHeight).toInt()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_share
        }
    }

    /**
     * The host gets one of 0 to 3, depending on which row was tapped.
     */
    interface IShare {
        fun onShare(type: Int)
    }
}
