/*
 * Shows questionnaire results as a grouped list. Each ExamineResult is a group whose header shows
 * a 1-based number and a type-labelled title. Each of its options is a child row showing the vote
 * count, a percentage and a proportional bar. Every group also has a footer whose binding does
 * nothing. The adapter keeps the list it was constructed with and reads it live for counts and
 * binding.
 */
package com.evtevan.tradeunion.mvp.function.online.examine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.ExamineResult
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class ResultAdapter: GroupedRecyclerViewAdapter {

    var activity: RxAppCompatActivity
    var resultList: MutableList<ExamineResult>

    constructor(activity: RxAppCompatActivity, resultList: MutableList<ExamineResult>): super(activity) {
        this.activity = activity
        this.resultList = resultList
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {

    }

    override fun getGroupCount(): Int {
        return resultList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // There is one child row for each option of the question.
        return resultList[groupPosition].options.size
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return true
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val group = resultList[groupPosition]
        holder.setText(R.id.tv_num, (groupPosition + 1).toString() + ".")
        // Option type codes "0", "1" and "2" get single-choice, multiple-choice and text prefixes;
        // any other code gets no prefix.
        val type = when (group.optionType) {
            "0" -> "【单选】"
            "1" -> "【多选】"
            "2" -> "【文本】"
            else -> ""
        }
        holder.setText(R.id.tv_title, type + group.itemTitle)
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        val group = resultList[groupPosition]
        val child = group.options[childPosition]

        // Rows of text-type questions are hidden, since vote counts do not apply to them.
        holder.setVisible(R.id.llItemChild, group.optionType != "2")

        // The group's total votes are summed over all its options again for every child that is
        // bound.
        var totle = 0
        for(item in group.options) {
            totle += item.selectCount
        }

        // A zero total yields 0.0 instead of dividing by zero. Otherwise the share is selectCount
        // times 100 over the total, so with counts 3 and 1, the first option gets 300 / 4 = 75.0
        // before MathUtil.getDouble.
        var percen = if(totle == 0) {
            0.0
        } else {
            MathUtil.getDouble(((child.selectCount * 100)).toDouble() / totle)
        }

        holder.setText(R.id.tv_value, child.optionValue + "：")
        holder.setText(R.id.tv_title, child.optionTitle)
        holder.setText(R.id.tv_count, child.selectCount.toString() + "票")
        holder.setText(R.id.tv_percen, MathUtil.getDoubleStr(percen)  + "%")

        val selected = holder.get<View>(R.id.v_select)
        // This cast requires the bar views to sit directly inside a LinearLayout in the child
        // layout.
        val lp1 = selected.layoutParams as LinearLayout.LayoutParams
        // The two bar views split the row by weight: the selected part is weighted by the
        // percentage, and the rest by 100 minus its integer form.
        lp1.weight = percen.toFloat()
        selected.layoutParams = lp1

        val unSelected = holder.get<View>(R.id.v_unselect)
        val lp2 = unSelected.layoutParams as LinearLayout.LayoutParams
        lp2.weight = (100 - MathUtil.getInt(percen)).toFloat()
        unSelected.layoutParams = lp2
    }

    override fun getEmptyView(parent: ViewGroup): View {
        // The empty view is inflated without being attached to the parent; the adapter base class
        // places it.
        return LayoutInflater.from(mContext).inflate(R.layout.layout_empty, parent, false)
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_function_examine_result
    }

    override fun getFooterLayout(viewType: Int): Int {
        return R.layout.item_function_examine_result_foot
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_function_examine_result_head
    }
}
