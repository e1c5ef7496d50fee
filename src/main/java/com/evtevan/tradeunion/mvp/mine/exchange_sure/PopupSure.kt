/*
 * Shows a non-draggable bottom sheet that asks the user to confirm an integral-goods exchange. The
 * sheet is filled with either store details or delivery details, both taken from the goods. The
 * caller supplies an ISure callback, and show builds a fresh MyBottomPopupView for each goods.
 * Only the confirm button reaches back to the caller.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sure

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.IntegralGoods
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.popup_exchange_sure.view.*

class PopupSure(var activity: RxAppCompatActivity, var iSure: ISure) {
    fun show(goods: IntegralGoods) {
        XPopup.Builder(activity)
            .moveUpToKeyboard(true)
            .enableDrag(false)
            .asCustom(MyBottomPopupView(goods))
            .show()
    }

    inner class MyBottomPopupView(var goods: IntegralGoods) : BottomPopupView(activity) {
        override fun onCreate() {
            ivClose.setOnClickListener {
                dismiss()
            }

            // A verificationType of "0" selects the in-store layout; any other value falls through
            // to the mailing layout.
            if (goods.verificationType == "0") {
//            线下核销
                tv_title.text = "商品需要到店核销，请确认门店信息"
                tv_nameType.text = "门店名称"
                tv_name.text = goods.merchantName
                tv_addressType.text = "门店地址"
                tv_address.text = goods.merchantAddress
            } else {
//            邮寄
                tv_title.text = "商品需要线下邮寄，请确收货地址"
                tv_nameType.text = "收货人"
                tv_name.text = goods.receiveUser
                tv_tel.text = goods.receivePhone
                tv_addressType.text = "收货地址"
                tv_address.text = goods.receiveAddress
            }

            // The sheet is dismissed first and onSure is called after, so the caller's handler
            // runs once the sheet is gone; closing through ivClose never calls onSure.
            tv_sure.setOnClickListener {
                dismiss()
                iSure.onSure()
            }
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_exchange_sure
        }
    }

    interface ISure {
        fun onSure()
    }
}
