/*
 * Shows a small popup attached to a given ImageView with two choices, llPosts and llCircle.
 * Tapping a choice reports 0 or 1 to the ICheckType callback and closes the popup.
 */
package com.evtevan.tradeunion.dialog

import android.widget.ImageView
import android.widget.LinearLayout
import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class CirclePublishPopup(
    var activity: RxAppCompatActivity,
    var iCheckType: ICheckType
) {
    fun show(ivPublish: ImageView) {
        XPopup.Builder(activity)
            .atView(ivPublish)
            .hasShadowBg(true)
            .asCustom(MyAttachPopupView(activity))
            .show()
    }
    interface ICheckType{
        fun onCheck(type: Int)
    }
    /**
     * An inner class, so its click listeners can reach the outer iCheckType. A fresh instance is
     * built on every show call.
     */
    inner class MyAttachPopupView(activity: RxAppCompatActivity) : AttachPopupView(activity) {
        override fun onCreate() {
            super.onCreate()
            findViewById<LinearLayout>(R.id.llPosts)
                .setOnClickListener {
                    // The codes are fixed by position: llPosts sends 0 and llCircle sends 1. Each
                    // click reports before it dismisses.
                    iCheckType.onCheck(0)
                    dismiss()
                }
            findViewById<LinearLayout>(R.id.llCircle)
                .setOnClickListener {
                    iCheckType.onCheck(1)
                    dismiss()
                }
        }

        override fun getImplLayoutId(): Int = R.layout.popup_circle_publish
    }
}
