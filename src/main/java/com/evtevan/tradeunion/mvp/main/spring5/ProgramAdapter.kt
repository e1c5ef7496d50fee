/*
 * Binds Video items to cover-and-title rows and opens PlayAct on tap. A tap needs a passed
 * real-name check, and playback starts only after the item's showTime. PlayAct receives the whole
 * list and the tapped position so it can page through all items.
 */
package com.evtevan.tradeunion.mvp.main.spring5

import android.os.Bundle
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.spring5.play.PlayAct
import com.evtevan.tradeunion.utils.tools.DateUtils

class ProgramAdapter(private var spring5Fragment: Spring5Fragment,data: List<Video>?):BaseQuickAdapter<Video, BaseViewHolder>(R.layout.spring5_item_home_video, data) {
    override fun convert(holder: BaseViewHolder, item: Video) {
        Glide.with(spring5Fragment.activity).load(item.videoCoverImg).into(holder.getView(R.id.ivBanner))
        holder.setText(R.id.tvTitle, item.title)
        val rlItem = holder.getView<RelativeLayout>(R.id.rlItem)
        rlItem.setOnClickListener {

            // Unlike the other adapters, this one checks no token before the real-name check.
            if (spring5Fragment.checkRealName("播放视频")) {
                val currentTimeMillis = System.currentTimeMillis()
                // only videos whose show time has passed can be played
                if (DateUtils.getTimestamp(item.showTime, DateUtils.PATTERN_YMDHMS) < currentTimeMillis) {
                    // If showTime is still in the future, the tap does nothing and shows no
                    // message.
                    val bundle = Bundle()
                    bundle.putInt("type",2)
                    // The list is copied into an ArrayList because putSerializable needs a
                    // Serializable object, which the List interface is not.
                    bundle.putSerializable("videoList", ArrayList(data))
                    bundle.putInt("pageNum",1)
                    // layoutPosition indexes the copied list, so the tapped row is the one that
                    // starts playing; the key name "positon" must match what PlayAct reads.
                    bundle.putInt("positon",holder.layoutPosition)
                    spring5Fragment.openActivity(PlayAct::class.java,bundle)
                }
            }
        }

    }
}
