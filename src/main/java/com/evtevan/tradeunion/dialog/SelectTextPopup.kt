/*
 * Shows a titled bottom sheet of caller-supplied strings and reports the tapped string and its
 * position through ISelectText. show() passes the list and title to a new inner MyBottomPopupView.
 * Its onCreate sets the title, wires the close icon and binds the list to a vertical RecyclerView
 * through a BaseQuickAdapter. A tap on a row calls back and then dismisses.
 */
package com.evtevan.tradeunion.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.view.RecyManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import me.jessyan.autosize.AutoSizeConfig

class SelectTextPopup(var activity: RxAppCompatActivity, var iSelectText: ISelectText) {

    /**
     * An empty textList gives a sheet with only the title and close icon, so no callback can fire.
     */
    fun show(textList: MutableList<String>, title: String = "请选择") {
        XPopup.Builder(activity)
            .asCustom(MyBottomPopupView(title, textList))
            .show()
    }

    interface ISelectText {
        fun onSelectPText(text: String, index: Int)
    }

    inner class MyBottomPopupView(var title: String, var textList: MutableList<String>) :
        BottomPopupView(activity) {
        override fun getImplLayoutId(): Int {
            return R.layout.popup_select_text
        }

        /**
         * Caps the sheet at half the screen height, so a long list scrolls inside the RecyclerView
         * instead of growing the sheet.
         */
        override fun getMaxHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * 0.5f).toInt();
        }

        override fun onCreate() {
            findViewById<TextView>(R.id.tvTitle).text=title
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }
            findViewById<RecyclerView>(R.id.rcv).apply {
                RecyManager.setBaseVertical(activity, this)
            }.adapter = object :
                BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_popup_select_tex, textList) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    holder.setText(R.id.tvText, item)
                    holder.getView<TextView>(R.id.tvText)
                        .setOnClickListener {
                            // index is the holder's layout position at tap time; for example,
                            // tapping the third row passes 2, which matches textList's index as
                            // long as the list is not changed after binding.
                            iSelectText.onSelectPText(item, holder.layoutPosition)
                            dismiss()
                        }


                }
            }
        }

    }
}
