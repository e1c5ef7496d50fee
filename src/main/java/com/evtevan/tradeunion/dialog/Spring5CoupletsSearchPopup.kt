/*
 * Presents a bottom sheet for choosing a couplet search category. The chosen label and an index of
 * 0, 1 or 2 are reported through ICheckType, and the sheet then closes. The type passed to show
 * decides which options appear and how option 1 is labelled. Dragging is disabled, and the sheet
 * moves up with the keyboard.
 */
package com.evtevan.tradeunion.dialog

import android.view.View
import android.widget.TextView

import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class Spring5CoupletsSearchPopup(var activity: RxAppCompatActivity, var iCheckType: ICheckType) {
    fun show(type: Int) {
        XPopup.Builder(activity)
            .moveUpToKeyboard(true)
            .enableDrag(false)
            .asCustom(MyBottomPopupView(type))
            .show()
    }

    inner class MyBottomPopupView(var type: Int) : BottomPopupView(activity) {
        override fun getImplLayoutId(): Int {
            return R.layout.spring5_couplets_popup_search_type
        }

        override fun onCreate() {
            super.onCreate()
            // For type 0, the author option and its divider are hidden and option 1 keeps the
            // layout's own text. For any other type, the author option stays and option 1 is
            // relabelled as unit, matching the label reported when it is tapped.
            if (type == 0) {
                findViewById<TextView>(R.id.tvName).visibility = View.GONE
                findViewById<View>(R.id.vName).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvDepartment).text = "单位"
            }
            findViewById<TextView>(R.id.tvName).setOnClickListener {
                iCheckType.onCheck("作者", 0)
                dismiss()
            }
            findViewById<TextView>(R.id.tvDepartment).setOnClickListener {
                iCheckType.onCheck(if (type == 0) "创作" else "单位", 1)
                dismiss()
            }
            findViewById<TextView>(R.id.tvHonglian).setOnClickListener {
                iCheckType.onCheck("油联", 2)
                dismiss()
            }
            findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dismiss()
            }
        }
    }

    interface ICheckType {
        /**
         * typeStr is the label for the chosen option. type is a fixed index: 0 for author, 1 for
         * the second option and 2 for the third.
         */
        fun onCheck(typeStr: String, type: Int)
    }
}
