/*
 * Shows one circle post and its paged comment list. init reads the post id from the launching
 * intent and asks PostsDetailPresenter for the first comment page and the post itself. The
 * presenter answers through the IPostsDetailView callbacks: setData, setCircleData, updata,
 * updataAll, likedUpdate and likedFile. Clicks for follow, like, load-more and sending a comment
 * go back to the presenter. The activity keeps the post id, the last post it showed and the
 * current page number, and every comment request uses these.
 */
package com.evtevan.tradeunion.mvp.circle.posts_detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.PostsComment
import com.evtevan.tradeunion.dialog.CommentReplyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.stx.xhb.xbanner.XBanner
import kotlinx.android.synthetic.main.act_circle_posts_detail.*
import org.greenrobot.eventbus.EventBus

class PostsDetailAct : BaseMvpActivity<IPostsDetailView, PostsDetailPresenter>(), IPostsDetailView {

    /**
     * Set up in initAdapter, which init calls before any request, so the data callbacks can use
     * it.
     */
    lateinit var adapter: BaseQuickAdapter<PostsComment, BaseViewHolder>
    /**
     * Stays 0 when the intent carries no bundle, and requests are then sent with 0.
     */
    var circlePostsId: Int = 0
    /**
     * The last post given to setCircleData. It is null until that callback runs, and the like
     * button does nothing until then.
     */
    var posts: Posts? = null
    /**
     * Raised by load-more and reset to 1 after a new comment is sent.
     */
    var pageNum = 1
    override fun initViewId(): Int {
        return R.layout.act_circle_posts_detail
    }

    override fun initPresenter(): PostsDetailPresenter {
        return PostsDetailPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "帖子详情"
        onClick()
        initAdapter()
        // The bundle is optional. Without it the id keeps its default of 0.
        if (intent.getBundleExtra("bundle")!=null){
            val bundle = intent.getBundleExtra("bundle")
            circlePostsId = bundle!!.getInt("circlePostsId", 0)
        }
        // Both requests start at once, so either callback may come back first.
        getPresenter().getComment(circlePostsId,pageNum,refreshLayout)
        getPresenter().getCircleInfor(circlePostsId)
    }

    /**
     * Swaps the adapter's whole list for the list the presenter passes, instead of appending to
     * it. It also closes the load-more spinner, which is needed for the next load-more to fire.
     */
    override fun setData(commentList: MutableList<PostsComment>, total: Int) {
        tvCommentCount.text="共"+total+"条评论"
        adapter.setNewData(commentList)
        refreshLayout.finishLoadMore()
    }

    override fun setCircleData(posts: Posts) {
        this.posts=posts
        if (!ArrayUtil.isEmpty(posts!!.imageUrls)){
            // Each bound page loads its URL and updates the counter. For example, position 0 of 3
            // images shows "1/3". The size check skips positions past the list.
            banner.loadImage(XBanner.XBannerAdapter { banner, model, view, position ->
                if (posts.imageUrls!!.size > position) {
                    val url: String = posts.imageUrls!![position]
                    Glide.with(activity).load(url).into(view as ImageView)
                    tvNum.text=(position+1).toString()+"/"+posts.imageUrls!!.size
                }
            })
            // One BannerInfo per URL, so the banner has as many pages as the post has images.
            var data=mutableListOf<BannerInfo>()
                for (url in posts.imageUrls!!) {
                    val appInfo = BannerInfo()
                    appInfo.imgUrl = url
                    data.add(appInfo)
                }
            banner.setBannerData(R.layout.layout_banner, data)
        }else{
            // With no images the banner is hidden.
            banner.visibility=View.GONE
        }

        Glide.with(activity).load(posts.userAvatar).into(rivHead)
        tvUserName.text=posts.realName
        tvCreateTime.text=posts.createTime
        // Passes this post's circleId to the presenter.
        getPresenter().setCircleID(posts.circleId)
        // The follow button is hidden on the user's own posts.
        if (posts.userId== MyConstant.getMyInfo().id){
            ivFollow.visibility=View.GONE
        }else{
            if (posts.ifFollow!!){
                ivFollow.setImageResource(R.mipmap.circle_follow_gray)
            }else{
                ivFollow.setImageResource(R.mipmap.circle_follow_red)
            }
            // The listener reads ifFollow when tapped, so each tap follows or unfollows based on
            // the flag's value at that moment.
            ivFollow.setOnClickListener {
                if (posts.ifFollow!!){
                    //取消关注
                    getPresenter().followUserCancel(posts!!)
                }else{
                    getPresenter().followUser(posts!!)
                }
            }

        }

        tvCircleLike.text = posts.likedCount.toString()
        tvCircleBrowse.text = posts.lookCount.toString()
        tvCircleComment.text = posts.commentCount.toString()
        tv_circleName.text = posts.circleName
        // ifLiked and ifFollow are force-unwrapped, so a post with either one null makes this
        // method throw.
        if (posts.ifLiked!!){
            ivCollection.setImageResource(R.mipmap.circle_posts_like_red)
        }else{
            ivCollection.setImageResource(R.mipmap.circle_posts_like)
        }

        tvPostsTitle.text = posts.postsTitle
        tvContent.text = posts.remark
    }

    /**
     * Updates only the follow icon, gray when followed and red when not.
     */
    override fun updata(ifFollow: Boolean) {
        if (ifFollow){
            ivFollow.setImageResource(R.mipmap.circle_follow_gray)
        }else{
            ivFollow.setImageResource(R.mipmap.circle_follow_red)
        }
    }

    override fun updataAll() {
        //发送成功，刷新列表
        SmartToast.emotion().success("评论发布成功!请等待审核！")
        // Clears the presenter's commentList and loads page 1 again, so the reload starts from an
        // empty list.
        pageNum=1
        getPresenter().commentList.clear()
        getPresenter().getComment(circlePostsId, pageNum,refreshLayout)
    }

    /**
     * Draws the page again from the stored posts object, then posts the string "updateCircle" on
     * the default EventBus for any subscribers.
     */
    override fun likedUpdate() {
        if (posts!=null){
            setCircleData(posts!!)
        }
        EventBus.getDefault().post("updateCircle")
    }

    override fun likedFile(msg: String) {
        SmartToast.emotion().fail(msg)
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvComment)
        val data = mutableListOf<PostsComment>()
        // Each bind sets the avatar and name from the item first, then official comments replace
        // them. Because of this, a recycled row never keeps stale values.
        adapter = object : BaseQuickAdapter<PostsComment, BaseViewHolder>(R.layout.item_circle_comment, data) {
            override fun convert(holder: BaseViewHolder, item: PostsComment) {
                Glide.with(activity).load(item.userAvatar).into(holder.getView<ImageView>(R.id.ivHead))
                holder.setText(R.id.tvName, item.realName)
                holder.setText(R.id.tvTime, item.createTime)
                holder.setText(R.id.tvTitle, item.content)
                // Only a systemComment of exactly "1" gets the badge, logo and fixed name. The
                // else branch hides the badge again on recycled rows.
                if (item.systemComment == "1") {
                    holder.getView<ImageView>(R.id.ivOfficial).visibility = View.VISIBLE
                    Glide.with(activity).load(R.mipmap.logo).into(holder.getView<ImageView>(R.id.ivHead))
                    holder.setText(R.id.tvName, "示例机构")
                } else {
                    holder.getView<ImageView>(R.id.ivOfficial).visibility = View.GONE

                }
                // Each tap opens a new CommentReplyPopup for that comment.
                holder.getView<LinearLayout>(R.id.llReply).setOnClickListener {
                    val commentReplyPopup = CommentReplyPopup(activity)
                    commentReplyPopup.show(item)
                }
            }

        }
        rcvComment.adapter=adapter
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnLoadMoreListener {
            // The page number goes up before the request, so the first load-more asks for page 2.
            pageNum++
            getPresenter().getComment(circlePostsId, pageNum,refreshLayout)
        }
        llLiked.setOnClickListener {
            if (posts != null) {
                // Disables the like button to block repeat taps while the request runs. The button
                // itself is passed to the presenter with the post.
                llLiked.isEnabled=false
                getPresenter().liked(posts!!, llLiked)
            }
        }
        tvComment.setOnClickListener {
            llBottom.visibility=View.GONE
            llInputComment.visibility=View.VISIBLE
            etComment.isFocusable = true
            etComment.isFocusableInTouchMode = true
            etComment.requestFocus()
            showKeyboard(etComment)
        }
        btnSendPost.setOnClickListener {
            // Empty input only shows a prompt and sends nothing. In both cases the input panel
            // then closes and the bottom bar comes back.
            if (etComment.text.isEmpty()){
                SmartToast.emotion().waiting("请输入评论内容！")
            } else{
                val content=etComment.text.toString()
                getPresenter().setComment(circlePostsId,content)
                etComment.setText("")
            }
            llBottom.visibility=View.VISIBLE
            llInputComment.visibility=View.GONE
        }
    }
}
