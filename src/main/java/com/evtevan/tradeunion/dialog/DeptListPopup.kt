/*
 * Shows a bottom sheet with a three-column grid of departments and reports the one the user taps.
 * show builds a new MyBottomPopupView for each call, with dragging disabled. The inner view reads
 * activity and iSelectDept from the enclosing DeptListPopup. The deptId passed to show decides
 * which grid item is highlighted as the current choice.
 */
package com.evtevan.tradeunion.dialog

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.DeptSecond
import com.evtevan.tradeunion.utils.view.RecyManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import me.jessyan.autosize.AutoSizeConfig

/**
 * The activity hosts the popup and supplies the grid's context; iSelectDept receives the tapped
 * department.
 */
class DeptListPopup(var activity: RxAppCompatActivity, var iSelectDept:ISelectDept) {

    interface ISelectDept{
        fun onSelectDept(dept: DeptSecond)
    }

    fun show(deptList:List<DeptSecond>,deptId:Int) {
        XPopup.Builder(activity)
            .moveUpToKeyboard(true)
            .enableDrag(false)
            .asCustom(MyBottomPopupView(deptList,deptId))
            .show()
    }

    inner class MyBottomPopupView(var deptList:List<DeptSecond>,var deptId: Int) : BottomPopupView(activity) {
        override fun onCreate() {
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                dismiss()
            }

            // The grid has 3 columns, and the same spacing value is passed for all four sides of
            // each item's decoration.
            RecyManager.setGridBase(activity,findViewById(R.id.rcvDept),3)
            RecyManager.setItemDecoration(findViewById(R.id.rcvDept),15,15,15,15)
            findViewById<RecyclerView>(R.id.rcvDept).adapter = object :BaseQuickAdapter<DeptSecond, BaseViewHolder>(
                R.layout.popup_item_dept,deptList){
                override fun convert(holder: BaseViewHolder, item: DeptSecond) {
                    holder.setText(R.id.tvDeptName,item.deptName)
                    // The match is by id, so if deptId belongs to no item in deptList, every item
                    // is drawn with the gray background.
                    if (item.id == deptId) {
                        holder.setBackgroundRes(R.id.llItem,R.drawable.bg_yellow_f7b500_round_5)
                        // The selected item passes true for ivSelect and every other item passes
                        // false, so views reused from a selected item are reset.
                        holder.setGone(R.id.ivSelect,true)
                    } else {
                        holder.setBackgroundRes(R.id.llItem,R.drawable.bg_grayf5_round_5)
                        holder.setGone(R.id.ivSelect,false)
                    }

                    // The listener is set again on every bind, so a reused view always reports the
                    // item it currently shows; the callback runs before the popup closes.
                    val clickListener= holder.getView<View>(R.id.llItem)
                    clickListener.setOnClickListener {
                        iSelectDept.onSelectDept(item)
                        dismiss()
                    }
                }
            }
        }

        /**
         * Max height and popup height are both 90% of the screen height from AutoSizeConfig, e.g.
         * 2000 px gives 1800, so the sheet opens at that height even for a short list.
         */
        override fun getMaxHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * .9f).toInt()
        }

        override fun getPopupHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * .9f).toInt()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_dept_list
        }
    }
}
