/*
 * Shows video search results in a two-column grid, fetched 20 per page by posting the keyword as a
 * title filter. search with isMore false starts a new query: it resets the page and list and shows
 * a loading view. The load-more listener bumps pageNum and calls search with isMore true, so each
 * response adds to videoList, which setData then hands to the adapter. String events from EventBus
 * update like and follow state on loaded items; registration in init is matched by unregistration
 * in onDestroy.
 */
package com.evtevan.tradeunion.mvp.home.search

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseFragment
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.fragment_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class VideoFragment : BaseFragment() {

    /**
     * Page to request next; a new search resets it to 1, and it is passed to the player when an
     * item is opened.
     */
    var pageNum = 1
    var words: String = ""
    private var searchSeq = 0
    /**
     * Holds every page loaded for the current keyword; setData hands this same list to the adapter
     * after each response.
     */
    val videoList: MutableList<Video> = ArrayList()
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    override fun init(savedInstanceState: Bundle?,view: View) {
        EventBus.getDefault().register(this)
        initAdapter()
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request, and the stored keyword from the last new
            // search is reused.
            pageNum++
            search(words, true)
        }
    }

    @Subscribe
    fun onGetEventBus(event: String) {
        //修改点赞关注回传
        if (event.contains("praise")) {
            // Expects "name|id|flag": for example "praise|42|1" marks video 42 as liked and raises
            // its like count by one, while a flag other than "1" lowers it.
            val info = event.split("|")
            val id = info[1].toInt()
            val ing = info[2] == "1"
            for ((index, video) in adapter.data.withIndex()) {
                if (video.id == id) {
                    video.myAlreadyLiked = ing
                    var likeCount = video.likedCount
                    if (ing) likeCount++ else likeCount--
                    video.likedCount = likeCount
                    adapter.notifyItemChanged(index)
                }
            }
        }
        if (event.contains("follow")) {
            // The second field is a user id; every loaded video by that user is marked as
            // followed.
            val userId = event.split("|")[1].toInt()
            for (video in adapter.data) {
                if (video.userId == userId) {
                    video.setMyAlreadyFollow(true)
                }
            }
        }

    }

    fun setData() {
        refreshLayout.finishLoadMore()
        // With an empty list, the "not found" view replaces the loading view set by search.
        adapter.setNewData(videoList)
        if (ArrayUtil.isEmpty(videoList)) adapter.setEmptyView(getEmptyView())
    }

    fun search(words: String, isMore: Boolean = false) {
        // A new search clears old results and shows the loading view until the response arrives.
        if (!isMore) {
            this.words = words
            searchSeq++
            pageNum = 1
            adapter.setNewData(ArrayList())
            adapter.setEmptyView(getLoadingView())
            videoList.clear()
        }
        val seq = searchSeq
        val request = JSONObject()
        request.put("pageNum", pageNum)
        request.put("pageSize", 20)
        request.put("title", words)// 标题
        OpickLoader.onHeadPost(activity, RequestURL.getVideoList(), request, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                if (seq != searchSeq) return
                try {
                    // The response data is turned back into JSON text so that "records" and
                    // "pages" can be read with org.json.
                    val gson = OpickLoader.getGson().toJson(baseBean.data)
                    val jObject = JSONObject(gson)
                    val jArray = jObject.getJSONArray("records")
                    for (i in 0 until jArray.length()) {
                        val video = OpickLoader.getGson().fromJson(jArray.getJSONObject(i).toString(), Video::class.java)
                        videoList.add(video)
                    }
                    val pages = jObject.getInt("pages")
                    // Load more stays on only while pages remain: with pages 3, it is enabled
                    // after page 2 and disabled after page 3.
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs even if parsing throws, so the load-more spinner always stops and the empty
                // view can appear.
                setData()
            }

            override fun onFail(baseBean: BaseBean) {
                if (seq != searchSeq) return
                setData()
                // After a failure, load more is turned off until a new search responds.
                refreshLayout.setEnableLoadMore(false)
            }

            override fun onException(error: Int, errorMeg: String) {
                if (seq != searchSeq) return
                setData()
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }

    fun initAdapter() {
        RecyManager.setGridBase(activity, rcvSearch, 2)
        RecyManager.setItemDecoration(rcvSearch, 10, 10, 10, 10)
        val videos: MutableList<Video> = ArrayList()
        // The adapter starts empty; its data is replaced through setNewData.
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video, videos) {
            override fun convert(helper: BaseViewHolder, item: Video) {
                Glide.with(activity).load(item.videoCoverImg).into(helper.getView<ImageView>(R.id.ivImgUrl))
                Glide.with(activity).load(item.userAvatar).error(R.mipmap.head).into(helper.getView<ImageView>(R.id.rivHeadr))
                // realName is shown when present, otherwise the nickname.
                helper.setText(R.id.tvName, if (StringUtil.isEmpty(item.realName)) item.userNickName else item.realName)
                helper.setText(R.id.tvDept, item.deptName)
                helper.setText(R.id.tvTitle, "#" + item.postName)
                helper.setText(R.id.tvLike, item.likedCount.toString())

                if (item.myAlreadyLiked) helper.setImageResource(R.id.ivLike, R.mipmap.video_like_on)
                else helper.setImageResource(R.id.ivLike, R.mipmap.video_like_off)

                helper.getView<View>(R.id.ivImgUrl).setOnClickListener {
                    // Without a stored token the user is sent to login instead of the player.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("videoType", 7)
                        // Sends a copy of the loaded items together with the keyword, page and
                        // tapped position, so the player starts on that item.
                        bundle.putSerializable("videoList", ArrayList(data))
                        bundle.putString("keyword", words)
                        bundle.putInt("pageNum", pageNum)
                        bundle.putInt("positon", helper.layoutPosition)
                        openActivity(PlayerAct::class.java, bundle)
                    }
                }
            }
        }
        rcvSearch.adapter = adapter
    }

    private fun getEmptyView(): View {
        // Inflated with the recycler as parent for layout params but not attached, because the
        // adapter attaches it.
        val emptyView = layoutInflater.inflate(R.layout.layout_empty, rcvSearch as ViewGroup, false)
        emptyView.findViewById<TextView>(R.id.tv_notData).text = "未找到相关视频~~~"
        return emptyView
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvSearch as ViewGroup, false)
    }

    override fun onDestroy() {
        // Unregisters so events stop reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initViewId(): Int {
        return R.layout.fragment_search
    }
}
