/*
 * Binds home videos as cover images; a tap opens PlayerAct with the full list and the tapped
 * position. Unlike the program tiles, it checks only for a login token, not real-name status.
 */
package com.evtevan.tradeunion.mvp.main.spring

import android.os.Bundle
import android.widget.ImageView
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

class VideoAdapter(private val fragment:SpringFragment, list: List<Video>)
    : BaseQuickAdapter<Video,BaseViewHolder>(R.layout.item_home_video,list) {

    override fun convert(holder: BaseViewHolder, item: Video) {
        Glide.with(fragment.activity).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.rivCover))
        holder.getView<RoundedImageView>(R.id.rivCover).setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                fragment.openActivity(LoginAct::class.java)
            } else{
                val bundle = Bundle()
                // videoType, pageNum and queryShowType are the same for every tile; only positon
                // varies. The list is copied into an ArrayList so it can travel as Serializable.
                bundle.putInt("videoType",2)
                bundle.putSerializable("videoList", ArrayList(data))
                bundle.putInt("pageNum",1)
                // layoutPosition is read at tap time, so it matches the row's current place even
                // if the list has shifted since binding.
                bundle.putInt("positon",holder.layoutPosition)
                bundle.putString("queryShowType","homePage")
                fragment.openActivity(PlayerAct::class.java,bundle)
            }
        }
    }

}
