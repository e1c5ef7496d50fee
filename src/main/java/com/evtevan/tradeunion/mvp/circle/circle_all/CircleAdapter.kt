/*
 * Binds the grouped circle grid: each group gets a header showing its letter, followed by child
 * cells with image, name and follower count, and no footer. It reads the very list object the
 * presenter fills, so the screen only needs to notify it after grouping. While there is no data,
 * it shows the loading layout as its empty view.
 */
package com.evtevan.tradeunion.mvp.circle.circle_all

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.CircleGroup

/**
 * circleGroupList must be the presenter's own list; a copy would not see the groups added later.
 */
class CircleAdapter(var allCircleAct: AllCircleAct, var circleGroupList: MutableList<CircleGroup>) : GroupedRecyclerViewAdapter(allCircleAct) {

    override fun getGroupCount() = circleGroupList.size
    override fun getChildrenCount(groupPosition: Int) = circleGroupList[groupPosition].circleList.size

    override fun hasHeader(groupPosition: Int) = true
    override fun hasFooter(groupPosition: Int) = false
    override fun getHeaderLayout(viewType: Int) = R.layout.item_circle_all_header
    /**
     * Never used, since hasFooter always returns false.
     */
    override fun getFooterLayout(viewType: Int) = 0

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        holder.setText(R.id.tvLetter, circleGroupList[groupPosition].letter)
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {
    }

    override fun getEmptyView(parent: ViewGroup): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_loading, parent, false)
        return view
    }

    override fun getChildLayout(viewType: Int) = R.layout.item_circle
    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        val circle = circleGroupList[groupPosition].circleList[childPosition]
        // Glide is bound to the activity, so each image load follows the activity's lifecycle.
        Glide.with(allCircleAct).load(circle.imageUrl).into(holder.get<ImageView>(R.id.ivCircleImg))
        holder.setText(R.id.tvCircelName, circle.circleName)
        holder.setText(R.id.tvCircelHot, circle.followCount.toString())
    }
}
