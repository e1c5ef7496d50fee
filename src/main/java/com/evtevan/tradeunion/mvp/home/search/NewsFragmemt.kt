/*
 * Shows paged news search results in a list with pull-up loading. search either starts a fresh
 * query, which resets the page, clears the list and shows a loading view, or, with isMore, fetches
 * the next page for the stored words. The load-more listener set in init raises pageNum and calls
 * search the second way. Each reply appends its records to newsList, and setData then ends the
 * load-more animation and shows the whole list, or an empty view when nothing was found. The
 * adapter must exist before search runs, because search uses it at once.
 */
package com.evtevan.tradeunion.mvp.home.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.mvp.basemvp.BaseFragment
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.view.RecyManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONObject

class NewsFragmemt : BaseFragment(){

    lateinit var adapter:BaseQuickAdapter<News, BaseViewHolder>
    /**
     * Words of the current query, reused when further pages are loaded.
     */
    var words = ""
    /**
     * One-based page number sent to the server; a fresh search resets it to 1, and it is raised by
     * one before each load-more request.
     */
    var pageNum = 1
    /**
     * All results loaded so far for the current words; the adapter is given this same list.
     */
    val newsList: MutableList<News> = ArrayList()
    /**
     * Raised by each fresh search; a reply whose search is no longer current is ignored.
     */
    private var searchSeq = 0

    override fun initViewId(): Int {
        return R.layout.fragment_search
    }

    /**
     * initAdapter runs first because search and setData rely on the adapter and the list it sets
     * up.
     */
    override fun init(savedInstanceState: Bundle?, view: View) {
        initAdapter()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener{
            pageNum += 1
            search(words,true)
        }
    }

    public fun setData(){
        // Stops the load-more indicator whatever the outcome, then shows the full list. The empty
        // view is only set when no result has arrived.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        adapter.setNewData(newsList)
        if(ArrayUtil.isEmpty(newsList)){
            adapter.setEmptyView(getEmptyView())
        }
    }

    public fun search(words:String,isMore:Boolean = false){
        // A fresh search clears old results and shows a loading view until the reply calls
        // setData.
        if(!isMore){
            searchSeq += 1
            this.words = words
            pageNum = 1
            adapter.setNewData(ArrayList())
            adapter.setEmptyView(getLoadingView())
            newsList.clear()
        }
        val seq = searchSeq
        val jsonObject = JSONObject()
        jsonObject.put("pageNum",pageNum)
        jsonObject.put("pageSize",20)
        jsonObject.put("content",words)
        OpickLoader.onHeadPost(activity, RequestURL.searchNews, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                if (seq != searchSeq) return
                try {
                    // Gson turns data back into JSON text for org.json. Any missing key or bad
                    // record lands in the catch, which keeps the records parsed so far, and
                    // setData still runs.
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = jsonObject.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val videoNews = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), News::class.java)
                        newsList.add(videoNews)
                    }
                    val pages = jsonObject.getInt("pages")
                    // Load-more stays on only while pages remain: with 4 pages, pageNum 3 keeps it
                    // on and pageNum 4 turns it off.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                setData()
            }

            override fun onFail(baseBean: BaseBean) {
                if (seq != searchSeq) return
                // Failures still end loading and show whatever list exists, then disable further
                // pages.
                setData()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }

            override fun onException(error: Int, errorMeg: String) {
                if (seq != searchSeq) return
                setData()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
            }
        })
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity as Context, requireView().findViewById(R.id.rcvSearch))
        adapter = object : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: News) {
                // Loads the item picture, falling back to the gonghuiyun mipmap when loading
                // fails.
                Glide.with(activity as FragmentActivity).load(item.imgUrl)
                    .error(R.mipmap.gonghuiyun).into(helper.getView<ImageView>(R.id.ivPic))
                helper.setText(R.id.tvTitle,item.newsTitle)
                helper.setText(R.id.tvCommentNum,item.commentNum.toString())
                helper.setText(R.id.tvLikeNum,item.likeNum.toString())
                // The creation time is shown as a difference from the current time, both in the
                // PATTERN_YMDHMS format.
                var currentTime = DateUtils.getDate(System.currentTimeMillis(),DateUtils.PATTERN_YMDHMS)
                helper.setText(R.id.tvTime,DateUtils.getTimeDiff(item.createTime,currentTime,DateUtils.PATTERN_YMDHMS))

                // When comments are turned off in the function config, setGone with false removes
                // the comment icon and count from the layout.
                if(!MyConstant.functionConfig.guildCloudCommentOpen){
                    helper.setGone(R.id.ivComment, false)
                    helper.setGone(R.id.tvCommentNum, false)
                }else{
                    helper.setText(R.id.tvCommentNum,item.commentNum.toString())
                }
                // The like icon and count follow the guildCloudLikedOpen flag in the same way.
                if(!MyConstant.functionConfig.guildCloudLikedOpen){
                    helper.setGone(R.id.ivLike, false)
                    helper.setGone(R.id.tvLikeNum, false)
                }else{
                    helper.setText(R.id.tvLikeNum,item.likeNum.toString())
                }

                // Tapping an item opens NewsDetailAct with the news id under the key newsId.
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener{
                    var bundle = Bundle()
                    bundle.putInt("newsId",item.id)
                    openActivity(NewsDetailAct::class.java,bundle)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcvSearch).adapter = adapter
    }

    private fun getEmptyView(): View {
        // Inflated against the list for its layout parameters but not attached to it; the adapter
        // shows it when there is no data.
        val view = layoutInflater.inflate(R.layout.layout_empty, requireView().findViewById<RecyclerView>(R.id.rcvSearch), false)
        val tvNotData = view.findViewById<TextView>(R.id.tv_notData)
        tvNotData.text = "未找到相关新闻~~~"
        return view
    }

    private fun getLoadingView(): View {
        // Shown by a fresh search while its first page is loading.
        val view = layoutInflater.inflate(R.layout.layout_loading, requireView().findViewById<RecyclerView>(R.id.rcvSearch), false)
        return view
    }
}
