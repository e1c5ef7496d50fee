/*
 * Shows the theme groups as a grouped RecyclerView: each ThemeVideo is a group with a header
 * holding its title and a "more" button, and each entry of its userVideo list is a child. No group
 * has a footer. The adapter keeps the list it was given, not a copy, and reads it on every count
 * and bind, so changes to that list appear on the next rebind. Tapping a cover opens login when no
 * token is stored. Otherwise it opens the player with that group's videos and the tapped index.
 */
package com.evtevan.tradeunion.mvp.video.private_plot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.evtevan.tradeunion.bean.ThemeVideo
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.dalrevex.qzapp.R

import java.util.ArrayList

class VideoAdapter : GroupedRecyclerViewAdapter {

    /**
     * Typed as PrivatePlotAct because headers call its toMore and covers call its openActivity.
     */
    var act: PrivatePlotAct
    var themeVideoList: List<ThemeVideo>

    constructor(act: PrivatePlotAct, themeVideoList: List<ThemeVideo>) : super(act) {
        this.act = act
        this.themeVideoList = themeVideoList
    }

    override fun getGroupCount(): Int {
        return themeVideoList.size
    }

    /**
     * The child count equals that theme's video count; the presenter keeps only themes where this
     * is above zero.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return themeVideoList.get(groupPosition).userVideo.size
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    /**
     * Every group uses the same header layout whatever the viewType.
     */
    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_private_plot_video_head
    }

    /**
     * Returns 0 because hasFooter is always false.
     */
    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    /**
     * Empty-state view that replaces the layout's default text with this screen's own message.
     */
    override fun getEmptyView(parent: ViewGroup): View {
        var emptyView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_empty, parent, false)
        emptyView.findViewById<TextView>(R.id.tv_notData).setText("暂无自主选题视频")
        return emptyView
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_video_private_plot
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        holder.setText(R.id.tvTitle, themeVideoList.get(groupPosition).videoTheme.title)
        // The click handler captures groupPosition at bind time and passes that group's videoTheme
        // to the activity.
        holder.get<LinearLayout>(R.id.tvMore)
            .setOnClickListener(View.OnClickListener { act.toMore(themeVideoList.get(groupPosition).videoTheme) })

    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {


    }

    override fun onBindChildViewHolder(
        holder: BaseViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        var video = themeVideoList.get(groupPosition).userVideo.get(childPosition)
        Glide.with(act)
            .load(video.videoCoverImg)
            .into(holder.get<ImageView>(R.id.ivVideoCover))
        // The avatar falls back to R.mipmap.head when loading fails.
        Glide.with(act)
            .load(video.userAvatar)
            .error(R.mipmap.head)
            .into(holder.get<ImageView>(R.id.rivHeadr))
        // realName is preferred, and the nickname is used only when realName is empty.
        holder.setText(
            R.id.tv_name,
            if (StringUtil.isEmpty(video.realName)) video.userNickName else video.realName
        )
        holder.setText(R.id.tv_unit, video.deptName)
        holder.setText(R.id.tv_job, "#" + video.postName)
        holder.setText(R.id.tvLikeCount, video.likedCount.toString())
        // Both branches set an icon so a recycled holder never keeps the previous video's like
        // state.
        if (video.myAlreadyLiked) {
            holder.setImageResource(R.id.ivLike, R.mipmap.video_like_on)
        } else {
            holder.setImageResource(R.id.ivLike, R.mipmap.video_like_off)
        }

        holder.get<ImageView>(R.id.ivVideoCover).setOnClickListener {
            // Without a stored token the tap goes to login instead of playback.
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                (act as BaseMvpActivity<*, *>).openActivity(LoginAct::class.java)
            } else {
                val bundle = Bundle()
                bundle.putString("queryShowType", "homePage")
                // The group's videos are copied into an ArrayList for the bundle, and the tapped
                // index goes under "positon". Tapping the third video of a group sends its full
                // list with positon 2.
                bundle.putSerializable("videoList", ArrayList(themeVideoList.get(groupPosition).userVideo))
                bundle.putInt("positon", childPosition)
                act.openActivity(PlayerAct::class.java,bundle)
            }
        }

    }
}
