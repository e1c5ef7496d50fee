/*
 * Binds Video covers into home rows, and a tap on a cover opens PlayerAct with the full list. A
 * missing token redirects to LoginAct. Otherwise playback starts at once, with no real-name or
 * show-time check. The bundle carries a "homePage" show type along with the list and position.
 */
package com.evtevan.tradeunion.mvp.main.spring5

import android.os.Bundle
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.makeramen.roundedimageview.RoundedImageView

class VideoAdapter(private val spring5Fragment: Spring5Fragment, list: List<Video>) : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_home_video, list) {
    override fun convert(holder: BaseViewHolder, item: Video) {
        // Only the cover is bound, and it is also the sole tap target; no title is set here.
        Glide.with(spring5Fragment.activity).load(item.videoCoverImg).into(holder.getView(R.id.iv_leftImg))
        val roundedImage = holder.getView<RoundedImageView>(R.id.iv_leftImg)
        roundedImage.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                spring5Fragment.openActivity(LoginAct::class.java)
                return@setOnClickListener
            }

            // These keys differ from ProgramAdapter's: this one sends "videoType" instead of
            // "type" and adds "queryShowType", so the two players are not interchangeable.
            val bundle = Bundle()
            bundle.putInt("videoType", 2)
            bundle.putSerializable("videoList",ArrayList(data))
            bundle.putInt("pageNum", 1)
            // holder.layoutPosition is the start index into the ArrayList copy of data built just
            // above.
            bundle.putInt("positon", holder.layoutPosition)
            bundle.putString("queryShowType","homePage")
            spring5Fragment.openActivity(PlayerAct::class.java, bundle)

        }
    }
}
