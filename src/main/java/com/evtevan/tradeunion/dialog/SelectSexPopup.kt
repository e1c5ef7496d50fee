/*
 * Shows a bottom sheet with two choices and a cancel row, and reports the tapped choice as a fixed
 * string through the ISelectSex callback held by the outer class. Each show() builds a fresh inner
 * MyBottomPopupView, which reads activity and iSelectSex from the enclosing instance.
 */
package com.evtevan.tradeunion.dialog

import android.widget.TextView
import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import me.jessyan.autosize.AutoSizeConfig

/**
 * 选择性别
 */
class SelectSexPopup(var activity: RxAppCompatActivity, var iSelectSex: ISelectSex) {

    fun show() {
        XPopup.Builder(activity)
            .asCustom(MyBottomPopupView())
            .show()
    }

    interface ISelectSex {
        fun onSelectSex(sex: String)
    }

    inner class MyBottomPopupView : BottomPopupView(activity) {
        override fun getImplLayoutId(): Int {
            return R.layout.popup_select_sex
        }

        /**
         * Caps the sheet at half of the screen height reported by AutoSizeConfig.
         */
        override fun getMaxHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * 0.5f).toInt();
        }

        override fun onCreate() {
            // Each choice calls back first and dismisses second, while cancel dismisses without
            // any callback.
            findViewById<TextView>(R.id.tvMan).setOnClickListener {
                iSelectSex.onSelectSex("男")
                dismiss()
            }
            findViewById<TextView>(R.id.tvWoman).setOnClickListener {
                iSelectSex.onSelectSex("女")
                dismiss()
            }
            findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dismiss()
            }

        }
    }
}
