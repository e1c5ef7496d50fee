/*
 * Shows a horizontal strip of the circles the user follows above a feed of posts from those
 * circles, with pull-to-refresh, paging and a like toggle on each post. The two adapters wrap
 * circleList and postsList directly, and the network callbacks append to those same lists. Every
 * load starts in getCircle, whose success handler always chains into getPost, so both lists are
 * always requested with the same pageNum. The liked method changes a post's local like state only
 * after the server accepts the change, and the like button stays disabled while that request is
 * pending.
 */
package com.evtevan.tradeunion.mvp.circle.circle_home

import android.annotation.SuppressLint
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
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.mvp.basemvp.BaseFragment
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.circle.posts_detail.PostsDetailAct
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.fragment_circle_follow.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class FollowFragment : BaseFragment() {
    /**
     * This list is the circle adapter's backing data. Each page is appended to it, and only the
     * refresh listener clears it, so after a load-more it holds every page fetched so far.
     */
    val circleList = mutableListOf<Circle>()
    val postsList = mutableListOf<Posts>()
    lateinit var circleAdapter: BaseQuickAdapter<Circle, BaseViewHolder>
    lateinit var postsAdapter: BaseQuickAdapter<Posts, BaseViewHolder>
    /**
     * The page number is 1-based and sent with a page size of 20 to both endpoints. The refresh
     * listener resets it to 1 and the load-more listener increments it.
     */
    var pageNum = 1

    /**
     * getCircle runs last because its callbacks call setNewData on the lateinit adapters, which
     * must already be assigned by then.
     */
    override fun init(savedInstanceState: Bundle?, view: View) {
        onClick()
        initCircleAdapter()
        initPostsAdapter()
        getCircle()
    }

    fun initCircleAdapter() {
        RecyManager.setHorizontalBase(activity, rcvCircle)
        RecyManager.setItemDecoration(rcvCircle, 0, 0, 7, 7)
        circleAdapter = object : BaseQuickAdapter<Circle, BaseViewHolder>(R.layout.item_circle_follow, circleList) {
            override fun convert(holder: BaseViewHolder, item: Circle) {
                // The force-unwrapped activity means binding requires the fragment to be attached.
                Glide.with(activity!!).load(item.imageUrl).into(holder.getView(R.id.rivCircelAvatar))
                holder.setText(R.id.tvCircelName, item.circleName)
                holder.setText(R.id.tvCircelHot, item.followCount.toString())
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    // The detail screen receives the circle id under the key "circle".
                    bundle.putInt("circle", item.circleId)
                    openActivity(CircleDetailAct::class.java, bundle)
                }
            }
        }
        rcvCircle.adapter = circleAdapter
    }

    fun initPostsAdapter() {
        RecyManager.setBaseVertical(activity, rcvPosts)
        postsAdapter = object : BaseQuickAdapter<Posts, BaseViewHolder>(R.layout.item_circle_posts, postsList) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: BaseViewHolder, item: Posts) {
                Glide.with(activity!!).load(item.userAvatar).into(holder.getView(R.id.rivPostsAvatar))
                holder.setText(R.id.tvPostsName, item.realName)
                holder.setText(R.id.tvPostsTime, item.createTime)
                holder.setText(R.id.tvCircelTitle, item.postsTitle)
                holder.setText(R.id.tvPostsMsg1, item.commentCount.toString())
                holder.setText(R.id.tvPostsMsg2, item.likedCount.toString())
                holder.setText(R.id.tvPostsMsg3, item.lookCount.toString())
                holder.setText(R.id.tvPostsCircle, item.circleName)
                // The icon is chosen from ifLiked on every bind, because recycled holders would
                // otherwise keep the previous post's icon.
                if (item.ifLiked) {
                    holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like_red)
                } else {
                    holder.getView<ImageView>(R.id.iv_postLike).setImageResource(R.mipmap.circle_posts_like)
                }
                // The button is disabled right after liked is called to block repeat taps. All
                // three of liked's callbacks re-enable the same view that was passed in.
                holder.getView<LinearLayout>(R.id.llFollow).setOnClickListener {
                    val llFollow = holder.getView<View>(R.id.llFollow)
                    liked(item, llFollow)
                    holder.getView<LinearLayout>(R.id.llFollow).isEnabled = false
                }
                // Only the first comment is previewed. When its systemComment is "1", a fixed
                // label replaces the commenter's name.
                if (item.postsCommentList.size > 0) {
                    holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.VISIBLE
                    holder.setText(R.id.tvCommentMsg, item.postsCommentList[0].realName + ":" + item.postsCommentList[0].content)
                    if (item.postsCommentList[0].systemComment == "1") {
                        holder.setText(R.id.tvCommentMsg, "示例机构:" + item.postsCommentList[0].content)
                    }
                } else {
                    holder.getView<LinearLayout>(R.id.llCommentAll).visibility = View.GONE
                }

                // All image slots are hidden first so that a recycled holder never shows
                // thumbnails left over from another post.
                if (!item.imageUrls.isEmpty() && item.imageUrls.size > 0) {
                    holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.tvMore).visibility = View.GONE
                    holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.INVISIBLE
                    holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.INVISIBLE
                    holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.INVISIBLE
                    // For example, five URLs fill covers 1 to 3 and set tvMore to "+2", and the
                    // fifth URL is never loaded. With exactly three URLs, tvMore stays hidden.
                    for (i in 0 until item.imageUrls.size) {
                        when (i) {
                            0 -> {
                                holder.getView<RoundedImageView>(R.id.rivCover1).visibility = View.VISIBLE
                                Glide.with(activity!!).load(item.imageUrls[i]).into(holder.getView(R.id.rivCover1))
                            }
                            1 -> {
                                holder.getView<RoundedImageView>(R.id.rivCover2).visibility = View.VISIBLE
                                Glide.with(activity!!).load(item.imageUrls[i]).into(holder.getView(R.id.rivCover2))
                            }
                            2 -> {
                                holder.getView<RelativeLayout>(R.id.rlCover3_).visibility = View.VISIBLE
                                Glide.with(activity!!).load(item.imageUrls[i]).into(holder.getView(R.id.rivCover3))
                            }
                            3 -> {
                                holder.getView<TextView>(R.id.tvMore).visibility = View.VISIBLE
                                holder.getView<TextView>(R.id.tvMore).text = "+" + (item.imageUrls.size - 3)
                            }
                            else -> {
                            }
                        }

                    }
                } else {
                    holder.getView<LinearLayout>(R.id.ll_phones).visibility = View.GONE
                }

                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    // The post detail screen receives the post id under the key "circlePostsId".
                    bundle.putInt("circlePostsId", item.circlePostsId)
                    openActivity(PostsDetailAct::class.java, bundle)
                }
            }
        }
        rcvPosts.adapter = postsAdapter
    }

    fun onClick() {
        // A refresh empties both lists before refetching page 1, so the new results replace the
        // old ones instead of being appended to them.
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            circleList.clear()
            postsList.clear()
            getCircle()
        }
        refreshLayout.setOnLoadMoreListener {
            // A load-more advances the shared page, so the next page of circles is appended along
            // with the next page of posts.
            pageNum++
            getCircle()
        }
    }

    /**
     * Posts the page request and reads the "records" array of the response data into Circle
     * objects appended to circleList. It then shows or hides the header and stops both indicators.
     * getPost is called after the try block even if parsing throws, but never on failure or
     * exception, where only a toast is shown and the indicators are stopped.
     */
    fun getCircle() {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.myFollowCircle, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data field is serialized back to JSON with Gson so that org.json can
                    // reach the "records" array and the "total" count.
                    val `object` = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = `object`.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val homeCircle = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Circle::class.java)
                        circleList.add(homeCircle)
                    }
                    // The header depends on the accumulated list, so it stays visible after a
                    // later page returns no circles.
                    if (circleList.size != 0) {
                        requireView().findViewById<LinearLayout>(R.id.tv_myCircle).visibility = View.VISIBLE
                        circleAdapter.setNewData(circleList)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.tv_myCircle).visibility = View.GONE
                    }
                    // Both indicators are finished here and again in getPost, so the spinner stops
                    // even if the post request is slow.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                getPost()
            }

            override fun onFail(baseBean: BaseBean) {
                if (pageNum > 1) pageNum--
                SmartToast.emotion().fail(baseBean.msg)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

            override fun onException(error: Int, errorMeg: String) {
                if (pageNum > 1) pageNum--
                SmartToast.emotion().error(errorMeg)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        })
    }

    /**
     * Fetches the same page of posts, appends the records to postsList, and rebinds the adapter.
     * It then decides whether further paging is possible, and stops the indicators whether or not
     * parsing succeeded.
     */
    fun getPost() {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.myFollowCirclePost, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val `object` = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = `object`.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val homePosts = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Posts::class.java)
                        postsList.add(homePosts)
                    }
                    postsAdapter.setNewData(postsList)
                    // The empty placeholder appears only when neither circles nor posts loaded, so
                    // an empty feed under a non-empty circle strip shows no placeholder.
                    if (postsList.size == 0 && circleList.size == 0) {
                        postsAdapter.setEmptyView(getEmptyView(rcvPosts))
                    }
                    // A missing "total" field throws here, which skips the load-more decision but
                    // still reaches the finish calls below.
                    val total = `object`.getInt("total")
                    // The decision uses only the post count. For example, with a total of 45, 40
                    // posts after page 2 keeps load-more on, and 45 after page 3 turns it off.
                    if (postsList.size == 0 || postsList.size >= total) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

            override fun onFail(baseBean: BaseBean) {
                if (pageNum > 1) pageNum--
                SmartToast.emotion().fail(baseBean.msg)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

            override fun onException(error: Int, errorMeg: String) {
                if (pageNum > 1) pageNum--
                SmartToast.emotion().error(errorMeg)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        })
    }

    /**
     * Sends the requested new state (the opposite of ifLiked) for this post. On success it flips
     * ifLiked and moves likedCount by one, so 4 becomes 5 when liking or 3 when unliking. It then
     * rebinds the whole list and posts the "updateCircle" string on the default EventBus.
     */
    fun liked(item: Posts, view: View) {
        val params = JSONObject()
        params.put("circlePostsId", item.circlePostsId)
        params.put("liked", !item.ifLiked)
        // The fragment itself is passed here, unlike the fetch methods, which pass the activity.
        OpickLoader.onHeadPost(this, RequestURL.like, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Local state changes only inside the success callback, so a failed request
                    // leaves both the icon and the count unchanged.
                    item.ifLiked = !item.ifLiked
                    if (item.ifLiked) {
                        item.likedCount = item.likedCount + 1
                    } else {
                        item.likedCount = item.likedCount - 1
                    }
                    postsAdapter.notifyDataSetChanged()
                    EventBus.getDefault().post("updateCircle")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This line sits outside the try block, so the button is re-enabled even if the
                // update throws.
                view.isEnabled = true
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                view.isEnabled = true
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().fail(errorMeg)
                view.isEnabled = true
            }
        })
    }

    private fun getEmptyView(rcv: RecyclerView): View {
        // The view is inflated against the RecyclerView without being attached, so it gets that
        // parent's layout params and the adapter can add it as the empty view.
        val emptyImage = layoutInflater.inflate(R.layout.layout_empty, rcv, false)
        return emptyImage
    }

    private fun getLoadingView(rcv: RecyclerView): View {
        val emptyImage = layoutInflater.inflate(R.layout.layout_loading, rcv, false)
        return emptyImage
    }

    /** 绑定Layout */
    override fun initViewId(): Int {
        return R.layout.fragment_circle_follow
    }
}
