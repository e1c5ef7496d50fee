/*
 * Feeds the calendar grid. Each month is a group with a header showing year and month, no footer,
 * and one cell per entry of that month's dateList. Each cell is styled from selectDate and from
 * the list of days with matches. Tapping a day with matches sends it back to SportsDateAct as the
 * activity result and closes the screen.
 */
package com.evtevan.tradeunion.mvp.sports.sports_date

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsDateGroup
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.StringUtil

class SportsDateAdapter : GroupedRecyclerViewAdapter {
    var sportsDateAct: SportsDateAct
    var groupList: List<SportsDateGroup>
    /**
     * Days that have matches, as yyyy-MM-dd strings from the presenter; only these cells react to
     * taps.
     */
    var dateList: List<String>
    var selectDate: String;

    constructor(sportsDateAct: SportsDateAct, groupList: List<SportsDateGroup>, dateList: List<String>, selectDate: String) : super(sportsDateAct) {
        this.sportsDateAct = sportsDateAct
        this.groupList = groupList
        this.dateList = dateList
        this.selectDate = selectDate
    }

    override fun getGroupCount(): Int {
        return groupList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Counts every entry, including null ones, which render as blank cells.
        return groupList.get(groupPosition).dateList.size
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_sports_play_group_header
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_sports_date
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        // Header text is the group's date formatted with the yyyy年MM月 pattern.
        holder.setText(2131298404, DateUtils.getDate(groupList.get(groupPosition).date, "yyyy年MM月"))
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {}

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        val date = groupList.get(groupPosition).dateList.get(childPosition)
        // Uses the same yyyy-MM-dd form as selectDate and dateList, so plain string equality
        // matches them; null entries yield an empty string.
        var dateStr = if (date == null) "" else DateUtils.getDate(date, "yyyy-MM-dd")
        if (date == null) {
            // Null entries are padding cells: blank text on a white background.
            holder.setText(2131298404, "")
            holder.setBackgroundRes(2131298404, R.drawable.bg_white_round_8)
        } else {
            holder.setText(2131298404, DateUtils.getDate(date, "d"))
            // The selected day takes precedence over the match check and is drawn with a red
            // background and white text.
            if (selectDate.equals(dateStr)) {
                holder.setBackgroundRes(2131298404, R.drawable.bg_red_round_8)
                holder.setTextColor(2131298404, ContextCompat.getColor(sportsDateAct, R.color.white));
            } else {
                holder.setBackgroundRes(2131298404, R.drawable.bg_white_round_8)
                // Days with matches get the darker gray_3 text, and all others get gray_c. The
                // empty check keeps blank cells out.
                if (dateList.contains(dateStr) && !StringUtil.isEmpty(dateStr)) {
                    holder.setTextColor(2131298404, ContextCompat.getColor(sportsDateAct, R.color.gray_3));
                } else {
                    holder.setTextColor(2131298404, ContextCompat.getColor(sportsDateAct, R.color.gray_c));
                }
            }
        }
        (holder.get(2131298404) as TextView).setOnClickListener({
            //将当前选中的时间返回给上一个界面
            if (dateList.contains(dateStr) && !StringUtil.isEmpty(dateStr)) {
                // The listener is set on every bind, so a recycled cell always carries the date it
                // currently shows; taps on days without matches do nothing.
                var intent: Intent = Intent()
                intent.putExtra("selectDate", dateStr)
                // Returns the tapped date under the activity's RESULT_CODE just before closing.
                sportsDateAct.setResult(sportsDateAct.RESULT_CODE, intent)
                sportsDateAct.finish()
            }
        })
    }


    override fun getEmptyView(parent: ViewGroup): View {
        // Loading layout offered as the adapter's empty view while there are no groups to show.
        return LayoutInflater.from(mContext).inflate(R.layout.layout_loading, parent, false)
    }
}
