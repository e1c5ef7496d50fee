/*
 * Binds program videos as cover tiles that open PlayAct when tapped. Behaviour depends on the
 * fragment's isProgramGags mode. In that mode every tile plays; otherwise a tile plays only once
 * its showTime has passed, and the first tile carries the hot badge.
 */
package com.evtevan.tradeunion.mvp.main.spring

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil

class ProgramAdapter(private val fragment: SpringFragment, list: List<Video>)
    : BaseQuickAdapter<Video,BaseViewHolder>(R.layout.spring3_item_home_video,list) {

    override fun convert(holder: BaseViewHolder, item: Video) {
        Glide.with(fragment.activity).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.ivCover))
        // The hot badge's visibility is tied to position 0 only while isProgramGags is false.
        holder.setGone(R.id.ivHot,!fragment.isProgramGags() && holder.layoutPosition == 0)
        holder.getView<RelativeLayout>(R.id.rlItem).setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                fragment.openActivity(LoginAct::class.java)
                return@setOnClickListener
            }
            if (fragment. checkRealName("播放视频")){
                val now = System.currentTimeMillis()
                val timestamp = DateUtils.getTimestamp(item.showTime,DateUtils.PATTERN_YMDHMS)
                // showTime is parsed with DateUtils.PATTERN_YMDHMS and compared to the current
                // clock. For example, outside gags mode a tile whose showTime is an hour ahead
                // does nothing when tapped.
                if (fragment.isProgramGags() || timestamp < now){
                    val bundle = Bundle()
                    bundle.putInt("type",if (fragment.isProgramGags()) 1 else 2)
                    // The whole adapter list is copied into a Serializable ArrayList, so the
                    // player gets every item and starts at the tapped position.
                    bundle.putSerializable("videoList", ArrayList(data))
                    bundle.putInt("pageNum",1)
                    bundle.putInt("positon",holder.layoutPosition)
                    fragment.openActivity(PlayAct::class.java,bundle)
                }
            }
        }
    }

}
