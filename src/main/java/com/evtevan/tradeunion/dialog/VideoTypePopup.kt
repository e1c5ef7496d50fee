/*
 * Shows a bottom sheet that serves two menus from one layout, a season picker or a search-field
 * picker, and hides the unused section in onCreate. Every option reports a label and an index
 * through ICheckType.onCheck and then closes the sheet. Cancel only closes it. The sheet moves up
 * with the keyboard and cannot be dragged closed.
 */
package com.evtevan.tradeunion.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class VideoTypePopup(var activity: RxAppCompatActivity, var iCheckType: ICheckType) {

    fun show(type: Int, season: Int) {
        XPopup.Builder(activity).moveUpToKeyboard(true).enableDrag(false)
            .asCustom(MyBottomPopupView(type, season)).show()
    }

    interface ICheckType {
        fun onCheck(typeStr: String, type: Int)
    }

    inner class MyBottomPopupView(var type: Int, var season: Int) : BottomPopupView(activity) {
        override fun onCreate() {
            super.onCreate()
            // type 1 keeps the season list and hides the search options. Any other value hides the
            // seasons and shows the search fields, where the subject field stays visible only when
            // season is 2.
            when (type) {
                1 -> {
                    findViewById<LinearLayout>(R.id.llSearch).visibility = View.GONE
                }
                else -> {
                    findViewById<LinearLayout>(R.id.llSeason).visibility = View.GONE
                    if (season != 2) {
                        findViewById<TextView>(R.id.tvSubject).visibility = View.GONE
                    }
                }
            }
            // Listeners are attached to every option even when its section is hidden; GONE views
            // get no taps, so only the visible menu can fire.
            findViewById<TextView>(R.id.tvSeason1).setOnClickListener {
                iCheckType.onCheck("第一季", 0)
                dismiss()
            }
            findViewById<TextView>(R.id.tvSeason2).setOnClickListener {
                iCheckType.onCheck("第二季", 1)
                dismiss()
            }
            findViewById<TextView>(R.id.tvSeason3).setOnClickListener {
                iCheckType.onCheck("第三季", 2)
                dismiss()
            }
            findViewById<TextView>(R.id.tvSeason4).setOnClickListener {
                iCheckType.onCheck("第四季", 3)
                dismiss()
            }
            findViewById<TextView>(R.id.tvSeason5).setOnClickListener {
                iCheckType.onCheck("第五季", 4)
                dismiss()
            }
            // Search indices 0–3 overlap season indices 0–4, so the index alone does not say which
            // menu fired. The label string, or the type the caller passed to show, does.
            findViewById<TextView>(R.id.tvName).setOnClickListener {
                iCheckType.onCheck("姓名", 0)
                dismiss()
            }
            findViewById<TextView>(R.id.tvWork).setOnClickListener {
                iCheckType.onCheck("工种", 1)
                dismiss()
            }
            findViewById<TextView>(R.id.tvDepartment).setOnClickListener {
                iCheckType.onCheck("单位", 2)
                dismiss()
            }
            findViewById<TextView>(R.id.tvSubject).setOnClickListener {
                iCheckType.onCheck("类型", 3)
                dismiss()
            }
            findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dismiss()
            }
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_search_type
        }

    }

}
