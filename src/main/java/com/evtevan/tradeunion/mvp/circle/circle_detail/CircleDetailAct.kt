/*
 * Shows one circle's header (cover, name, counts, follow state) above a paged, tab-filtered list
 * of its posts, and lets the user like posts, open them, follow the circle or publish a new post.
 * The activity only wires views and forwards user actions to CircleDetailPresenter. The presenter
 * calls back through the view methods setCircleData, setData, updata, likedUpdate and likedFile.
 * The follow flag lives in presenter.isFollow, and the posts list is cleared in
 * presenter.postsList. Paging state (pageNum, postsType) stays here and is sent with every
 * getPosts call.
 */
package com.evtevan.tradeunion.mvp.circle.circle_detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.circle.posts_detail.PostsDetailAct
import com.evtevan.tradeunion.mvp.circle.posts_publish.PostsPublishAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView

import kotlinx.android.synthetic.main.act_circle_detail.*

import org.greenrobot.eventbus.EventBus

class CircleDetailAct : BaseMvpActivity<ICircleDetailView, CircleDetailPresenter>(), ICircleDetailView {

    lateinit var adapter: BaseQuickAdapter<Posts, BaseViewHolder>

    /**
     * Stays 0 when the launching intent has no "bundle" extra or no "circle" int in it.
     */
    var circleID = 0

    /**
     * Null until setCircleData runs; the publish button does nothing while it is null.
     */
    var cricle: Circle? = null

    override fun initPresenter() = CircleDetailPresenter(this)

    /**
     * Index of the selected tab; every request sends postsType + 1, so the first tab sends 1.
     */
    var postsType = 0

    /**
     * Starts at 1, goes up by one per load-more, and resets to 1 when the tab changes.
     */
    var pageNum = 1

    override fun init(savedInstanceState: Bundle?) {

        intent.getBundleExtra("bundle")?.let {
            circleID = it.getInt("circle", 0)
        }

        initStatusBar(false, R.color.trans_0)
        // Sizes the spacer view to the system status bar height; the cast assumes vStateBar sits
        // inside a LinearLayout.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params

        onClick()
        initAdapter()

        // The presenter gets the id before either request, so its later calls such as follow() can
        // use it.
        presenter.circleID = circleID

        //初始化圈子数据 关注 图片等
        presenter.getCircle(circleID)
        //初始化圈子帖子列表数据
        presenter.getPosts(circleID, pageNum, refreshLayout,postsType + 1 )
    }

    /**
     * Replaces the whole adapter list with what the presenter delivers, then ends the load-more
     * indicator whether or not rows arrived.
     */
    override fun setData(postsList: List<Posts>) {
        adapter.setNewData(postsList)
        if (ArrayUtil.isEmpty(postsList)) {
            adapter.setEmptyView(getEmptyView())
        }
        refreshLayout.finishLoadMore()
    }

    /**
     * Keeps the circle so the publish button can pass it on, loads the same image into both cover
     * views, and seeds the presenter's follow flag before refreshing the icon.
     */
    override fun setCircleData(circle: Circle) {
        this.cricle = circle
        Glide.with(activity).load(circle.imageUrl).into(rivCover)
        Glide.with(activity).load(circle.imageUrl).into(ivCover)
        tvCircleName.text = circle.circleName
        tvFollowCount.text = circle.followCount.toString() + "关注"
        tvPostsCount.text = circle.postsCount.toString() + "帖子"
        tvTitle.text = circle.remark

        presenter.isFollow = circle.ifFollow

        updata()
    }

    /**
     * The gray icon means the circle is already followed and the white one means it is not; the
     * choice reads only presenter.isFollow.
     */
    override fun updata() {
        if (presenter.isFollow) {
            ivFollow.setImageResource(R.mipmap.circle_follow_gray)
        } else {
            ivFollow.setImageResource(R.mipmap.circle_follow_white)
        }
    }

    /**
     * Redraws every row after a like, then posts the plain string "updateCircle" on the default
     * EventBus for any subscribers elsewhere.
     */
    override fun likedUpdate() {
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post("updateCircle")
    }

    /**
     * Shows the failure message the presenter passes in as a toast.
     */
    override fun likedFile(str: String) {
        SmartToast.emotion().fail(str)
    }

    fun initAdapter()
    {
        RecyManager.setBaseVertical(activity, rcvPosts)

        val data: MutableList<Posts> = ArrayList()
        // The adapter starts empty; setData fills it later.
        adapter = object : BaseQuickAdapter<Posts, BaseViewHolder>(R.layout.item_circle_posts, data)
        {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: BaseViewHolder, item: Posts)
            {
                Glide.with(activity).load(item.userAvatar).into(holder.getView(R.id.ivHead))
                holder.setText(R.id.tvRealName, item.realName)
                holder.setText(R.id.tvTime, item.createTime)
                holder.setText(R.id.tvCircelTitle, item.postsTitle)
                holder.setText(R.id.tvCommentCount, item.commentCount.toString())
                holder.setText(R.id.tvPostLike,item.likedCount.toString())
                holder.setText(R.id.tvLookCount,item.lookCount.toString())
                holder.setText(R.id.tvCircleName, item.circleName)

                if (item.ifLiked) {
                    holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like_red)
                } else {
                    holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like)
                }

                // Only the first comment in the list is previewed, as "name:content".
                if (item.postsCommentList.size>0) {
                    holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.VISIBLE
                    holder.setText(R.id.tvCommentMsg, item.postsCommentList[0].realName+":"+item.postsCommentList[0].content)
                    // When systemComment is "1", a fixed label replaces the commenter's name.
                    if (item.postsCommentList[0].systemComment == "1") {
                        holder.setText(R.id.tvCommentMsg, "示例组织:"+item.postsCommentList[0].content)
                    }
                }else{
                    holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.GONE
                }

                //如果图片列表不为空
                if(!item.imageUrls.isEmpty() && item.imageUrls.size>0){
                    holder.getView<LinearLayout>(R.id.ll_phones).visibility= View.VISIBLE
                    holder.getView<TextView>(R.id.tvMore).visibility = View.GONE
                    
                    // Rows are recycled, so all three slots are hidden first and then shown again
                    // only for images that exist; INVISIBLE keeps their space in the layout.
                    holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.INVISIBLE
                    holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.INVISIBLE
                    holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.INVISIBLE

                    // Only indices 0 to 3 are handled. Index 3 loads no image and only shows a
                    // count of the remaining pictures: with 5 urls the label reads "+2".
                    for(i in item.imageUrls.indices){
                        if(i == 0){
                            holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.VISIBLE
                            Glide.with(activity).load(item.imageUrls[i]).into(holder.getView(R.id.rivCover1))
                        }else if(i == 1){
                            holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.VISIBLE
                            Glide.with(activity).load(item.imageUrls[i]).into(holder.getView(R.id.rivCover2))
                        }else if(i == 2){
                            holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.VISIBLE
                            Glide.with(activity).load(item.imageUrls[i]).into(holder.getView(R.id.rivCover3))
                        }else if(i == 3){
                            holder.getView<TextView>(R.id.tvMore).visibility = View.VISIBLE
                            holder.getView<TextView>(R.id.tvMore).text = "+${item.imageUrls.size - 3}"
                        }
                    }

                }else{
                    holder.getView<LinearLayout>(R.id.ll_phones).visibility= View.GONE
                }

                //点赞
                val clLike:LinearLayout = holder.getView(R.id.llFollow)
                // The row is disabled right after the tap so repeated taps do not send more like
                // requests while this one runs; the view is handed to presenter.liked.
                clLike.setOnClickListener {
                    presenter.liked(item, holder.getView(R.id.llFollow))
                    holder.getView<LinearLayout>(R.id.llFollow).isEnabled = false
                }

                //跳转帖子详情
                val llItem:LinearLayout = holder.getView(R.id.llItem)
                // Opens the post detail screen, passing only the post's id.
                llItem.setOnClickListener {
                    val bundle = Bundle()
                        bundle.putInt("circlePostsId", item.circlePostsId)
                        openActivity(PostsDetailAct::class.java,bundle)
                }
            }
        }
        rcvPosts.adapter = adapter
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        ivFollow.setOnClickListener {
            presenter.follow()
        }
        // The page number goes up before the request, so the first load-more asks for page 2.
        refreshLayout.setOnLoadMoreListener {
            pageNum ++
            presenter.getPosts(circleID,pageNum,refreshLayout,postsType + 1 )
        }
        tab.configTabLayoutConfig {
            onSelectIndexChange = { views, selectIndexList, isAnimate, fromClick ->
                if (fromClick && !isAnimate) {
                    postsType= selectIndexList.first()
                    pageNum = 1
                    adapter.setNewData(ArrayList())
                    adapter.emptyView = loadingView
                    presenter.postsList.clear()
                    presenter.getPosts(circleID,pageNum,refreshLayout,postsType + 1 )
                }
            }
        }
        ivCreatePost.setOnClickListener {
            // Publishing waits for setCircleData, because the circle object itself is passed to
            // the publish screen.
            if (cricle != null) {
                val b  = Bundle()
                b.putSerializable("circle", cricle)
                openActivity(PostsPublishAct::class.java, b)
            }
        }
    }

    /**
     * Inflated against rcvPosts so its layout params apply, but not attached to it; the adapter
     * attaches it.
     */
    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcvPosts, false)
    }

    /**
     * Each read inflates a new loading view.
     */
    internal val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, rcvPosts, false)

    override fun showLoading(text: String) = this.bShowLoading(text)

    override fun hideLoading() = this.bHideLoading()

    override fun initViewId() = R.layout.act_circle_detail
}
