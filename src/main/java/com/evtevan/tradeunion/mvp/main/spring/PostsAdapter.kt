/*
 * Renders a circle post card with author, time, title, counters, like state, a preview of the
 * first comment, and up to three thumbnails with an overflow count. Holders are recycled, so every
 * optional part is explicitly shown or hidden on each bind. Both click handlers first require a
 * stored token and then the fragment's checkRealName. One sends a like through the fragment's
 * presenter; the other opens the post detail screen.
 */
package com.evtevan.tradeunion.mvp.main.spring

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.circle.posts_detail.PostsDetailAct
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.makeramen.roundedimageview.RoundedImageView

class PostsAdapter(list: List<Posts>, private val fragment: SpringFragment)
    :BaseQuickAdapter<Posts, BaseViewHolder>(R.layout.item_circle_posts,list) {

    override fun convert(holder: BaseViewHolder, item: Posts) {
        Glide.with(fragment.activity).load(item.userAvatar).into(holder.getView<ImageView>(R.id.rivCovertar))
        holder.setText(R.id.tvNickName,item.realName)
        holder.setText(R.id.tvTime,item.createTime)
        holder.setText(R.id.tvCircelTitle,item.postsTitle)
        holder.setText(R.id.tvComment,"${item.commentCount}")
        holder.setText(R.id.tvLike,"${item.likedCount}")
        holder.setText(R.id.tvLooked,"${item.lookCount}")
        holder.setText(R.id.tvCircelName,item.circleName)

        // The icon is set on both branches because a recycled holder would otherwise keep the
        // previous post's like state.
        if (item.ifLiked){
            holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like_red)
        } else {
            holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like)
        }
        // Only the first comment is previewed, as name:content. A systemComment value of "1"
        // overwrites that text with a fixed label in place of the name.
        if(item.postsCommentList.size>0){
            holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.VISIBLE
            holder.setText(R.id.tvCommentMsg,"${item.postsCommentList[0].realName}:${item.postsCommentList[0].content}")
            if ("1" == item.postsCommentList[0].systemComment) {
                holder.setText(R.id.tvCommentMsg,"示例机构:${item.postsCommentList[0].content}")
            }
        } else {
            holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.GONE
        }
        // All three slots and the overflow label are reset first, because the holder may still
        // show an earlier post's images. Unused slots stay INVISIBLE rather than GONE, so a post
        // with one image keeps the three-slot spacing.
        if (item.imageUrls.isNotEmpty() && item.imageUrls.size>0) {
            holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvMore).visibility = View.GONE
            holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.INVISIBLE
            holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.INVISIBLE
            holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.INVISIBLE
            // Indices 0 to 2 fill the slots, index 3 only writes the count of extras, and indices
            // from 4 up match no branch. Example: 5 URLs fill all three slots and set tvMore to
            // "+2"; 2 URLs show two slots and leave the third invisible.
            for (index in 0 until item.imageUrls.size) {
                when (index) {
                    0 -> {
                        holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.VISIBLE
                        Glide.with(fragment.activity).load(item.imageUrls[index]).into(holder.getView<ImageView>(R.id.rivCover1))
                    }
                    1 -> {
                        holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.VISIBLE
                        Glide.with(fragment.activity).load(item.imageUrls[index]).into(holder.getView<ImageView>(R.id.rivCover2))
                    }
                    2 -> {
                        holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.VISIBLE
                        Glide.with(fragment.activity).load(item.imageUrls[index]).into(holder.getView<ImageView>(R.id.rivCover3))
                    }
                    3 -> {
                        // more than three images: show the count of the hidden ones
                        holder.getView<TextView>(R.id.tvMore).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.tvMore).text = "+" + (item.imageUrls.size - 3)
                    }
                }
            }
        } else {
            holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.GONE
        }

        holder.getView<LinearLayout>(R.id.llFollow).setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                fragment.openActivity(LoginAct::class.java)
                return@setOnClickListener
            }
            // checkRealName gets a label for the attempted action; the like is sent only when it
            // returns true.
            if (fragment.checkRealName("点赞帖子")){
                fragment.presenter.liked(item,holder.getView<LinearLayout>(R.id.llFollow))
                // The button is disabled right after the view is handed to the presenter, so
                // further taps are ignored while the like is handled.
                holder.getView<LinearLayout>(R.id.llFollow).isEnabled = false
            }

        }

        holder.getView<LinearLayout>(R.id.llItem).setOnClickListener{
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                fragment.openActivity(LoginAct::class.java)
                return@setOnClickListener
            }
            if (fragment.checkRealName("查看帖子详情")){
                val bundle = Bundle()
                // Only circlePostsId is passed to the detail screen.
                bundle.putInt("circlePostsId",item.circlePostsId)
                fragment.openActivity(PostsDetailAct::class.java,bundle)
            }
        }
    }
}
