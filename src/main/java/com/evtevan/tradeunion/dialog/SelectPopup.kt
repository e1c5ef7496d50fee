/*
 * Shows a bottom sheet listing the title of each FJFDType and reports the tapped row through
 * ICheckText. show builds the XPopup with dragging off and moving above the keyboard on. The inner
 * view fills a vertical RecyclerView with a BaseQuickAdapter, and each row's click passes its
 * title and position to the callback, then closes the sheet.
 */
package com.evtevan.tradeunion.dialog

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.FJFDType
import com.evtevan.tradeunion.utils.view.RecyManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * <pre>
 *     desc  : 简单的选择提示框
 * </pre>
 */
class SelectPopup(var activity: RxAppCompatActivity, var iCheckText: ICheckText) {

    fun show(strList: List<FJFDType>) {
        XPopup.Builder(activity)
            .moveUpToKeyboard(true)
            .enableDrag(false)
            .asCustom(MyBottomPopupView(strList))
            .show()
    }

    /**
     * The position is the adapter layout position, which matches the index in strList because the
     * list is not changed while the popup is shown.
     */
    interface ICheckText {
        /**
         * 选择后回调
         */
        fun onCheck(text: String, position: Int)
    }

    inner class MyBottomPopupView(var strList: List<FJFDType>) : BottomPopupView(activity) {

        override fun getImplLayoutId(): Int {
            return R.layout.popup_select
        }

        override fun onCreate() {
            super.onCreate()
            findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
            RecyManager.setBaseVertical(activity, findViewById<RecyclerView>(R.id.rcv))
            RecyManager.setItemDecoration(findViewById<RecyclerView>(R.id.rcv), 0, 2, 0, 0)
            findViewById<RecyclerView>(R.id.rcv).adapter = object :
                BaseQuickAdapter<FJFDType, BaseViewHolder>(R.layout.popup_item_selelct, strList) {
                override fun convert(holder: BaseViewHolder, item: FJFDType) {
                    holder.setText(R.id.text, item.title)
                    // The listener is set in convert, so a recycled row gets a fresh one on every
                    // bind. layoutPosition is read when the click happens, not when the row is
                    // bound.
                    holder.getView<TextView>(R.id.text).setOnClickListener {
                        iCheckText.onCheck(item.title, holder.layoutPosition)
                        // The callback runs before dismiss, so the caller gets the choice while
                        // the sheet is still showing.
                        dismiss()
                    }
                }
            }
        }

    }
}
