/*
 * Binds each Posts item into a feed card and wires two tap targets. The card shows the author,
 * title, counters, a red or plain like icon, a one-line preview of the first comment, and up to
 * three image thumbnails. Every view is set on each bind because rows are recycled, so hidden
 * parts must be explicitly hidden again. Both taps require a token, then pass through the
 * fragment's checkRealName, and then either start a like through the presenter or open
 * PostsDetailAct.
 */
package com.evtevan.tradeunion.mvp.main.spring5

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

class PostsAdapter(list: List<Posts>?, private var spring5Fragment: Spring5Fragment) : BaseQuickAdapter<Posts, BaseViewHolder>(R.layout.item_circle_posts, list) {

    override fun convert(holder: BaseViewHolder, item: Posts) {
        // user avatar
        Glide.with(spring5Fragment.activity).load(item.userAvatar).into(holder.getView(2131297947))
        holder.setText(R.id.tvUserName, item.realName)
        holder.setText(R.id.tvTime, item.createTime)
        holder.setText(R.id.tvCircelTitle, item.postsTitle)
        holder.setText(R.id.tvZan, item.likedCount.toString())
        holder.setText(R.id.tvlooks, item.lookCount.toString())
        holder.setText(R.id.tvComments, item.commentCount.toString())
        // circle name
        holder.setText(2131298675, item.circleName)
        // Both branches set the icon so a recycled row never keeps the previous post's liked
        // state.
        if (item.ifLiked) {
            holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like_red)
        } else {
            holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like)
        }
        // Only the first entry of postsCommentList is previewed, as "realName:content".
        if (item.postsCommentList.size > 0) {
            holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.VISIBLE
            holder.setText(R.id.tvCommentMsg, item.postsCommentList[0].realName + ":" + item.postsCommentList[0].content)
            // A system comment overwrites the preview just set with a fixed organisation prefix in
            // place of the commenter's name.
            if (item.postsCommentList[0].systemComment == "1") {
                holder.setText(R.id.tvCommentMsg, "示例组织:" + item.postsCommentList[0].content)
            }
        }else{
            // The preview block is hidden rather than left with stale text from a recycled row.
            holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.GONE

        }
        if (item.imageUrls.isNotEmpty() && item.imageUrls.size > 0) {
            holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvMore).visibility = View.GONE

            // All three slots are reset to INVISIBLE before the loop, so they keep their layout
            // space and no earlier post's thumbnail shows. The loop then reveals only as many as
            // there are URLs.
            holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.INVISIBLE
            holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.INVISIBLE
            holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.INVISIBLE
            // Indexes 0 to 2 fill the three slots, and index 3 shows the overflow label while
            // higher indexes match nothing. For example, 5 URLs fill three thumbnails and show
            // "+2", that is 5 minus 3.
            for (index in 0 until item.imageUrls.size) {
                when (index) {
                    0 -> {
                        holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.VISIBLE
                        Glide.with(spring5Fragment.activity).load(item.imageUrls[index]).into(holder.getView(R.id.rivCover1))
                    }
                    1 -> {
                        holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.VISIBLE
                        Glide.with(spring5Fragment.activity).load(item.imageUrls[index]).into(holder.getView(R.id.rivCover2))
                    }
                    2 -> {
                        holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.VISIBLE
                        Glide.with(spring5Fragment.activity).load(item.imageUrls[index]).into(holder.getView(R.id.rivCover3))
                    }
                    3 -> {
                        holder.getView<TextView>(R.id.tvMore).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.tvMore).text = "+"+(item.imageUrls.size-3)
                    }

                }
            }


        } else {
            // The image strip is hidden when there are no URLs; tvMore is reset to GONE only
            // inside the branch above.
            holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.GONE
        }

        val llFollow = holder.getView<LinearLayout>(R.id.llFollow)
        llFollow.setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                spring5Fragment.openActivity(LoginAct::class.java)
                return@setOnClickListener
            }
            // checkRealName is passed a short action label, and a false result means no like
            // request is sent.
            if (spring5Fragment.checkRealName("点赞帖子")) {
                spring5Fragment.presenter.liked(item, holder.getView<LinearLayout>(R.id.llFollow))
                // The like button is disabled once the request is made so further taps do nothing.
                // This adapter never sets it back to enabled.
                holder.getView<LinearLayout>(R.id.llFollow).isEnabled = false
            }
        }
        holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
            if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                spring5Fragment.openActivity(LoginAct::class.java)
                return@setOnClickListener
            }
            if (spring5Fragment.checkRealName("查看帖子详情")) {
                val bundle = Bundle()
                // The detail screen is keyed only by circlePostsId.
                bundle.putInt("circlePostsId", item.circlePostsId)
                spring5Fragment.openActivity(PostsDetailAct::class.java, bundle)
            }

        }

    }
}
