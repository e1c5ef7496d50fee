/*
 * Shows a bottom sheet with three option rows and a Cancel button, and reports which row was
 * tapped through an IPopupDismiss callback. show stores the listener and then builds the popup, so
 * the inner view always reads the listener from the latest show call; each row passes its fixed
 * index before closing.
 */
package com.evtevan.tradeunion.dialog

import android.widget.LinearLayout
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import me.jessyan.autosize.AutoSizeConfig

/**
 * 地图APP选择
 */
class MapSelectPopup(var activity: RxAppCompatActivity) {
    private var idissmiss: IPopupDismiss? = null
    fun show(iPopupDismiss: IPopupDismiss) {
        idissmiss = iPopupDismiss

        XPopup.Builder(activity).asCustom(MyBottomPopupView()).show()
    }


    inner class MyBottomPopupView : BottomPopupView(activity) {

        override fun getImplLayoutId(): Int {
            return R.layout.popup_select_map
        }


        /**
         * Caps the sheet at 30% of screen height; for example, a height of 2000 px gives a limit
         * of 600 px.
         */
        override fun getMaxHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * .3f).toInt()
        }
    

        override fun onCreate() {
            findViewById<LinearLayout>(R.id.ll_baidu).setOnClickListener {
                // Rows map to 0, 1 and 2 in layout order, and the listener is called before
                // dismiss.
                idissmiss?.onDismiss(0)
                dismiss()
            }
            findViewById<LinearLayout>(R.id.ll_tenxun).setOnClickListener {
                idissmiss?.onDismiss(1)
                dismiss()
            }

            findViewById<LinearLayout>(R.id.ll_gaode).setOnClickListener {
                idissmiss?.onDismiss(2)
                dismiss()
            }
            // Cancel closes the sheet without calling the listener.
            findViewById<TextView>(R.id.tvCancel).setOnClickListener{
                dismiss()
            }

        }
    }
}
