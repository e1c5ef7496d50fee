/*
 * Feeds the schedule into a grouped RecyclerView: each group gets a header showing its date, then
 * one row per play item, and no footer. Counts and bindings read groupList live, so edits to that
 * list appear after notifyDataChanged. Each row's result button opens SportsResultAct with the
 * row's id.
 */
package com.evtevan.tradeunion.mvp.sports.sports_play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsPlayGroup
import com.evtevan.tradeunion.mvp.sports.sports_result.SportsResultAct
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SystemUtils

class SportsPlayAdapter(var sportsPlayAct: SportsPlayAct, var groupList: List<SportsPlayGroup>) :
    GroupedRecyclerViewAdapter(sportsPlayAct) {

    override fun getGroupCount(): Int {
        return groupList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A group with an empty playList still shows its header, with no rows under it.
        return groupList[groupPosition].playList.size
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
        // Never inflated, since hasFooter always returns false.
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_sports_play_prophesy
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        // Uses getDateWeek mode 0, whereas the date tabs use mode 1.
        holder.setText(R.id.tvGroupDate, DateUtils.getDateWeek(groupList[groupPosition].date, 0))
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {

    }

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        var data = groupList[groupPosition].playList[childPosition]
        holder.setText(R.id.tvPlayTeam, data.competitionName)
        holder.setText(R.id.tvPlayType, data.projectName)
        holder.setText(R.id.tvPlayLevel, data.contentName)
        holder.setText(R.id.tvStadium, data.stadiumName)
        // Joins the two times with a dash, e.g. "09:00" and "10:30" give "09:00-10:30".
        holder.setText(R.id.tvStadiumTime, "${data.startTime}-${data.endTime}")
        // Only a resultStatus of exactly "1" shows the button; any other value, null included,
        // hides it.
        holder.setVisible(R.id.btnResult, if (data.resultStatus == "1") View.VISIBLE else View.GONE)
        // The listener is set on every bind, so a recycled holder opens the row it currently
        // shows.
        holder.get<Button>(R.id.btnResult).setOnClickListener {
            var bundle = Bundle()
            bundle.putInt("id", data.id)
            SystemUtils.openActivity(sportsPlayAct, SportsResultAct::class.java, bundle)
        }
    }

    /**
     * Inflated from layout_empty and attached by the base class when showEmptyView(true) is in
     * effect.
     */
    override fun getEmptyView(parent: ViewGroup): View {
        return LayoutInflater.from(mContext).inflate(R.layout.layout_empty, parent, false)
    }

}
