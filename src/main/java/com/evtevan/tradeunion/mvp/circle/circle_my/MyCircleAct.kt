/*
 * Shows the signed-in user's own circle posts and own comments as two lists on one screen. A tab
 * bar switches between them by toggling which refresh layout is visible. Each list has a page
 * counter here, and `MyCirclePresenter` fetches the pages. The presenter replies through
 * `setPostsData` or `setCommentData`, which replace the adapter contents and stop the refresh or
 * load-more spinner. Both adapters are `lateinit`, so `init` must build them before it issues the
 * first requests, because those callbacks and the swipe listeners use them.
 */
package com.evtevan.tradeunion.mvp.circle.circle_my

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.PostsComment
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.circle.posts_detail.PostsDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.act_circle_my.*

class MyCircleAct:BaseMvpActivity<IMyCircleView,MyCirclePresenter>(),IMyCircleView {
    override fun initPresenter(): MyCirclePresenter {
        return  MyCirclePresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_circle_my
    }
    // Page numbers for the two lists. Refresh resets a counter to 1 and load-more adds 1, so after
    // one refresh and two load-mores the next posts request asks for page 3.
    var postsPageNum=1
    var commentPageNum=1
    // The order matters: listeners first, then both adapters, then the two first-page requests.
    // This way a fast presenter reply never finds an uninitialised adapter.
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text="我的圈子"
        onClick()
        initPostAdapter()
        initCommentAdapter()
        presenter.getPosts(postsPageNum,srlPosts)
        presenter.getComment(commentPageNum,srlComment)
    }
    lateinit var postsAdapter:BaseQuickAdapter<Posts, BaseViewHolder>

    // The whole adapter list is replaced with what the presenter passes, not appended to. An empty
    // result swaps the loading placeholder for the empty layout, and both spinner states are
    // finished because this one callback serves refresh and load-more alike.
    override fun setPostsData(postsList:MutableList<Posts>) {
        postsAdapter.setNewData(postsList)
        if (ArrayUtil.isEmpty(postsList))
            postsAdapter.emptyView = getEmptyView(rcvPosts)
        srlPosts.finishRefresh()
        srlPosts.finishLoadMore()
    }
    lateinit var commentAdapter:BaseQuickAdapter<PostsComment,BaseViewHolder>

    override fun setCommentData(commentList:MutableList<PostsComment>) {
        commentAdapter.setNewData(commentList)
        if (ArrayUtil.isEmpty(commentList))
            commentAdapter.emptyView = getEmptyView(rcvComment)
        srlComment.finishRefresh()
        srlComment.finishLoadMore()
    }

    //删除评论
    override fun onDeleteComment(position: Int) {
        commentAdapter.remove(position)
    }
    //初始化帖子列表 适配器
    fun initPostAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvPosts)
        val list = mutableListOf<Posts>()
        postsAdapter =
            object : BaseQuickAdapter<Posts, BaseViewHolder>(R.layout.item_circle_posts, list) {
                override fun convert(holder: BaseViewHolder, item: Posts) {
                    // Every view is set on each bind, because holders are recycled and a value
                    // left from an earlier row would otherwise stay on screen.
                    Glide.with(getActivity()).load(item.userAvatar)
                        .into(holder.getView<ImageView>(R.id.rivTicket))

                    holder.setText(R.id.tvTeacherName,item.realName)

                    holder.setText(R.id.tvCreateTime,item.createTime)
                    holder.setText(R.id.tvCircelTitle, item.postsTitle)

                    holder.setText(R.id.tvCommentCount, item.commentCount.toString())

                    holder.setText(R.id.tvLikeCount, item.likedCount.toString())

                    holder.setText(R.id.tvLookCount, item.lookCount.toString())
                    holder.setText(R.id.tvCircleName, item.circleName)
                    // Statuses "0", "1" and "3" show a text tag (pending review, rejected,
                    // closed), so `setGone` gets true only for them. Any other status, including
                    // "2", hides the tag.
                    when (item.status) {
                        "0" -> {
                            holder.setGone(R.id.tvStatus, true)
                            holder.setText(R.id.tvStatus, "待审核")
                        }
                        "1" -> {
                            holder.setGone(R.id.tvStatus, true)
                            holder.setText(R.id.tvStatus, "驳回")
                        }
                        "3" -> {
                            holder.setGone(R.id.tvStatus, true)
                            holder.setText(R.id.tvStatus, "关闭")
                        }
                        else -> {
                            holder.setGone(R.id.tvStatus, false)
                        }
                    }

                    //是否点赞了
                    if (item.ifLiked) {
                        holder.getView<ImageView>(R.id.iv_postLike)
                            .setImageResource(R.mipmap.circle_posts_like_red)
                    } else {
                        holder.getView<ImageView>(R.id.iv_postLike)
                            .setImageResource(R.mipmap.circle_posts_like)
                    }
                    // Only the first comment is previewed, as "name:content". An empty comment
                    // list hides the whole preview block.
                    if (item.postsCommentList.size > 0) {
                        holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.VISIBLE
                        holder.setText(
                            R.id.tvCommentMsg, item.postsCommentList[0].realName +
                                    ":" + item.postsCommentList[0].content
                        )
                        // A comment flagged with `systemComment` "1" overwrites the text just set,
                        // showing a fixed organization label in place of the commenter's name.
                        if (item.postsCommentList[0].systemComment.equals("1")){
                            holder.setText(
                                R.id.tvCommentMsg, "大庆油田工会:" + item.postsCommentList[0].content
                            )
                        }
                    } else {
                        holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.GONE
                    }
                    //图片九宫格
                    if (!item.imageUrls.isEmpty() && item.imageUrls.size > 0) {
                        holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.tvMore).visibility = View.GONE
                        holder.getView<RoundedImageView>(R.id.rivCover1)
                            .visibility = View.INVISIBLE
                        holder.getView<RoundedImageView>(R.id.rivCover2)
                            .visibility = View.INVISIBLE
                        holder.getView<RelativeLayout>(R.id.rlCover3_).visibility =
                            View.INVISIBLE
                        for (i in item.imageUrls.indices) {
                            when (i) {
                                0 -> {
                                    holder.getView<RoundedImageView>(R.id.rivCover1)
                                        .visibility = View.VISIBLE
                                    Glide.with(getActivity())
                                        .load(item.imageUrls[i])
                                        .into(holder.getView<ImageView>(R.id.rivCover1))
                                }
                                1 -> {
                                    holder.getView<RoundedImageView>(R.id.rivCover2)
                                        .visibility = View.VISIBLE
                                    Glide.with(getActivity())
                                        .load(item.imageUrls[i])
                                        .into(holder.getView<ImageView>(R.id.rivCover2))
                                }
                                2 -> {
                                    holder.getView<RelativeLayout>(R.id.rlCover3_)
                                        .visibility = View.VISIBLE
                                    Glide.with(getActivity())
                                        .load(item.imageUrls[i])
                                        .into(holder.getView<ImageView>(R.id.rivCover3))
                                }
                                // The fourth image is not drawn. Instead the overflow counter
                                // shows how many images exceed three, so five URLs give "+2".
                                // Indices from 4 upward match no branch and are ignored.
                                3 -> {
                                    holder.getView<TextView>(R.id.tvMore).visibility =
                                        View.VISIBLE
                                    holder.getView<TextView>(R.id.tvMore).text =
                                        ("+" + (item.imageUrls.size - 3))
                                }
                            }
                        }
                    } else {
                        // With no images the whole grid is GONE rather than INVISIBLE, so the row
                        // collapses.
                        holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.GONE
                    }

                    //点击查看圈子详情
                    holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                        // Only status "2" opens the detail screen, passing `circlePostsId` in the
                        // bundle. Statuses "0", "1" and "3" explain themselves with a toast, and
                        // any other value makes the tap do nothing.
                        if (item.status.equals("2")){
                            val bundle = Bundle()
                            bundle.putInt("circlePostsId", item.circlePostsId)
                            openActivity(PostsDetailAct::class.java, bundle)
                        }else if (item.status.equals("0")){
                            SmartToast.emotion().success("帖子处于审核状态！")
                        }else if (item.status.equals("1")){
                            SmartToast.emotion().success("帖子处于驳回状态！")
                        }else if (item.status.equals("3")){
                            SmartToast.emotion().success("帖子处于关闭状态！")
                        }
                    }
                }
            }
        rcvPosts.adapter = postsAdapter
        postsAdapter.emptyView = getLoadingView(rcvPosts)
    }
    //我的评论
    fun initCommentAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvComment)
        val list = mutableListOf<PostsComment>()
        commentAdapter = object :
            BaseQuickAdapter<PostsComment, BaseViewHolder>(R.layout.item_circle_comment_my, list) {
            override fun convert(holder: BaseViewHolder, item: PostsComment) {
                // The same status-to-tag mapping as the posts list. Only "0", "1" and "3" show a
                // tag.
                when(item.status){
                    "0"->{
                        holder.setGone(R.id.tvStatus,true)
                        holder.setText(R.id.tvStatus,"待审核")
                    }
                    "1"->{
                        holder.setGone(R.id.tvStatus,true)
                        holder.setText(R.id.tvStatus,"驳回")
                    }
                    "3"->{
                        holder.setGone(R.id.tvStatus,true)
                        holder.setText(R.id.tvStatus,"关闭")
                    }
                    else ->{
                        holder.setGone(R.id.tvStatus,false)
                    }
                }
                Glide.with(getActivity()).load(item.userAvatar)
                    .into(holder.getView<ImageView>(R.id.rivTicket))

                holder.setText(R.id.tvTeacherName,item.realName)

                holder.setText(R.id.tvCreateTime,item.createTime)

                holder.setText(R.id.tvCommentMsg,item.content)
                holder.setText(R.id.tvTitle,item.postsTitle)
                // Delete asks for confirmation first. `MyPopup` reports label 1 for the confirm
                // button, and any other label leaves the comment alone.
                holder.getView<ImageView>(R.id.ivDelCom).setOnClickListener {
                    MyPopup(getActivity(),object : IPopupDismiss{
                        override fun onDismiss(label: Int) {//确认删除此评论
                            if (label==1){
                                // `adapterPosition` is read when the user confirms, not when the
                                // row was bound, so it reflects rows removed since. That position
                                // travels to the presenter and comes back through
                                // `onDeleteComment`.
                                presenter.deleteCirclePostsComment(item,holder.adapterPosition)
                            }
                        }
                    }
                    ).show("确认删除此评论?","我再想想","立即删除",1)
                }

            }
        }
        rcvComment.adapter = commentAdapter
        commentAdapter.emptyView = getLoadingView(rcvComment)
    }
    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tab.configTabLayoutConfig {
            // The panels switch only when the user makes the selection (`fromSelect`) and not on a
            // reselect of the current tab. Index 0 shows posts and index 1 shows comments, and the
            // other panel is hidden with GONE.
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromSelect ->
                if (fromSelect && !reselect) {
                    when (selectIndexList.first()) {
                        0 -> {
                            srlPosts.visibility=View.VISIBLE
                            srlComment.visibility=View.GONE
                        }
                        1 -> {
                            srlPosts.visibility=View.GONE
                            srlComment.visibility=View.VISIBLE
                        }
                    }
                }
            }
        }

        // A refresh starts over at page 1 and clears the presenter's posts list before the
        // request. The empty layout is installed now, so if the reply is empty the list shows the
        // empty state and not the loading one.
        srlPosts.setOnRefreshListener {
            postsPageNum=1
            presenter.postsList.clear()
            postsAdapter.setEmptyView(getEmptyView(rcvPosts))
            presenter.getPosts(postsPageNum,srlPosts)
        }
        // Load-more advances the counter before the request. The presenter receives the new page
        // number, and the list shown is whatever `setPostsData` hands back.
        srlPosts.setOnLoadMoreListener{
            postsPageNum+=1
            presenter.getPosts(postsPageNum,srlPosts)
        }
        // The same refresh steps as for posts, applied to the comment counter, the presenter's
        // comment list and the comment adapter.
        srlComment.setOnRefreshListener {
            commentPageNum=1
            presenter.commentList.clear()
            commentAdapter.setEmptyView(getEmptyView(rcvComment))
            presenter.getComment(commentPageNum,srlComment)
        }
        srlComment.setOnLoadMoreListener{
            commentPageNum+=1
            presenter.getComment(commentPageNum,srlComment)
        }
    }
    // Inflated against the RecyclerView with attach set to false. This gives the view the parent's
    // layout params, while the adapter itself decides where to place it.
    private fun getEmptyView(rcv: RecyclerView): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    // Placeholder shown from adapter creation until the first data callback replaces the list or
    // the empty view.
    private fun getLoadingView(rcv: RecyclerView): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }
}
