/*
 * Shows the user's collected items in four refreshable lists, each backed by its own
 * BaseQuickAdapter: news, circles, and two more lists held in srlZCFG and srlFJFD. init builds the
 * adapters and then asks CollectPresenter to load each list. The presenter answers through the
 * ICollectView callbacks, which swap in the data, end the refresh animation and show an empty
 * layout when a list has no items. A DslTabLayout switches which refresh container is visible, and
 * pulling to refresh a container repeats that container's presenter request. Like counts in the
 * news list are kept current by string events from EventBus, registered in init and unregistered
 * in onDestroy.
 */
package com.evtevan.tradeunion.mvp.mine.collect

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.angcyo.tablayout.DslTabLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.FJFDCollect
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_mine_collect.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 我的收藏
 */
class CollectAct : BaseMvpActivity<ICollectView, CollectPresenter>(), ICollectView {

    /**
     * Adapter for rcvNews, filled by setNewsData. It is the only list that onGetEventBus patches
     * when a like count changes.
     */
    lateinit var newsAdapter: BaseQuickAdapter<News, BaseViewHolder>
    lateinit var circleAdapter: BaseQuickAdapter<Circle, BaseViewHolder>
    /**
     * Adapter for rcvZCFG, filled by setData. It reuses the News type and item_news layout but
     * opens details by newsId rather than id.
     */
    lateinit var adapter: BaseQuickAdapter<News, BaseViewHolder>
    /**
     * Adapter for rcvFJFD, filled by setData1 with FJFDCollect rows whose details open as a web
     * page.
     */
    lateinit var adapter1: BaseQuickAdapter<FJFDCollect, BaseViewHolder>

    override fun initPresenter() = CollectPresenter(this)

    /**
     * Registration here is paired with unregister in onDestroy. An Activity left registered would
     * keep receiving events after it is gone.
     */
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        tvTitle.text = "我的收藏"
        onClick()
        //初始化新闻列表
        initNewsAdapter()
        //初始化社群列表
        initCircleAdapter()

        // All four adapters must exist before the presenter requests below run. The callbacks use
        // these lateinit adapters and would throw UninitializedPropertyAccessException if one were
        // still unset.
        initAdapter()
        initAdapter1()

        // There is one request per list, and each result arrives through its own callback, so each
        // list fills on its own.
        presenter.getNews()
        presenter.getcircle()

        presenter.newsPage()
        presenter.newsPage1()
    }

    /**
     * Replaces the whole list. The loading view set in initNewsAdapter stays as the empty view
     * unless the result is empty, in which case the empty layout takes its place.
     */
    override fun setNewsData(newsList: List<News>) {
        srlNews.finishRefresh()
        newsAdapter.setNewData(newsList)
        if (ArrayUtil.isEmpty(newsList)) newsAdapter.setEmptyView(getEmptyView(rcvNews))
    }

    override fun setCircleData(circleList: List<Circle>) {
        srlCircle.finishRefresh()
        circleAdapter.setNewData(circleList)
        if (ArrayUtil.isEmpty(circleList)) circleAdapter.setEmptyView(getEmptyView(rcvCircle))
    }

    /**
     * Follows the same pattern as setNewsData for rcvZCFG. It also ends a load-more state on
     * srlZCFG, so neither animation is left running.
     */
    override fun setData(newsList: List<News>) {
        adapter.setNewData(newsList)
        if (ArrayUtil.isEmpty(newsList)) adapter.setEmptyView(getEmptyView(rcvZCFG))
        srlZCFG.finishRefresh()
        srlZCFG.finishLoadMore()
    }

    /**
     * Same as setData, for rcvFJFD and srlFJFD.
     */
    override fun setData1(newsList: List<FJFDCollect>) {
        adapter1.setNewData(newsList)
        if (ArrayUtil.isEmpty(newsList)) adapter1.setEmptyView(getEmptyView(rcvFJFD))
        srlFJFD.finishRefresh()
        srlFJFD.finishLoadMore()
    }

    /**
     * 初始化言论
     */
    fun initNewsAdapter() {
        RecyManager.setBaseVertical(activity, rcvNews)
        RecyManager.setItemDecoration(rcvNews, 0, 25, 0, 0)
        // Rows here hide the divider and use a rounded white background. The other adapters share
        // item_news but leave those views as the layout defines them.
        newsAdapter = object : BaseQuickAdapter<News, BaseViewHolder>(
            R.layout.item_news, ArrayList()
        ) {
            override fun convert(holder: BaseViewHolder, item: News) {
                holder.setVisible(R.id.vLine, false)
                holder.setBackgroundRes(R.id.llItem, R.drawable.bg_white_round_5)
                Glide.with(activity).load(item.imgUrl)
                    .error(R.mipmap.gonghuiyun)
                    .into(holder.getView<ImageView>(R.id.ivImage))
                holder.setText(R.id.tvTitle, item.newsTitle)//标题
                // Global switches in MyConstant.functionConfig control the comment and like
                // counters. With a switch off, the icon and its count are set gone; otherwise the
                // count is shown as text.
                if (!MyConstant.functionConfig.guildCloudCommentOpen) {
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tv1, false)
                } else {
                    holder.setText(R.id.tv1, item.commentNum.toString())//评论
                }
                //点赞
                if (!MyConstant.functionConfig.guildCloudLikedOpen) {
                    holder.setGone(R.id.ivdianzan, false)
                    holder.setGone(R.id.tv2, false)
                } else {
                    holder.setText(R.id.tv2, item.likeNum.toString())
                }
                // The current time is formatted with the same pattern used to read createTime, so
                // getTimeDiff can compare the two strings. createTime must therefore follow
                // PATTERN_YMDHMS.
                val nowDate =
                    DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                holder.setText(
                    R.id.tvTime,
                    DateUtils.getTimeDiff(item.createTime, nowDate, DateUtils.PATTERN_YMDHMS)
                ) //发布时间

                // Opens the detail screen keyed by the row's id, the same field that onGetEventBus
                // matches against.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    Bundle().apply {
                        putInt("newsId", item.id)
                        openActivity(NewsDetailAct::class.java, this)
                    }
                }
            }
        }
        rcvNews.adapter = newsAdapter
        newsAdapter.emptyView = getLoadingView(rcvNews)
    }

    /**
     * 初始化圈子列表
     */
    fun initCircleAdapter() {
        // Circles are laid out four per row.
        RecyManager.setGridBase(activity, rcvCircle, 4)
        circleAdapter =
            object : BaseQuickAdapter<Circle, BaseViewHolder>(
                R.layout.item_circle, ArrayList()
            ) {
                override fun convert(holder: BaseViewHolder, item: Circle) {
                    Glide.with(activity).load(item.imageUrl)
                        .into(holder.getView<ImageView>(R.id.ivImage))
                    holder.setText(R.id.tvCircelName, item.circleName)//圈子名称
                    holder.setText(R.id.tvCircelHot, item.followCount.toString())//热度
                    holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                        Bundle().apply {
                            // The circle's circleId is passed under the key "circle".
                            putInt("circle", item.circleId)
                            openActivity(CircleDetailAct::class.java, this)
                        }
                    }
                }
            }
        rcvCircle.adapter = circleAdapter

        circleAdapter.emptyView = getLoadingView(rcvCircle)
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvZCFG)
        adapter = object : BaseQuickAdapter<News, BaseViewHolder>(
            R.layout.item_news, ArrayList()
        ) {
            override fun convert(holder: BaseViewHolder, item: News) {
                Glide.with(activity).load(item.imgUrl)
                    .error(R.mipmap.gonghuiyun)
                    .into(holder.getView<ImageView>(R.id.ivImage))
                holder.setText(R.id.tvTitle, item.newsTitle)//标题
                if (!MyConstant.functionConfig.guildCloudCommentOpen) {
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tv1, false)
                } else {
                    holder.setText(R.id.tv1, item.commentNum.toString())//评论

                }
                //点赞
                if (!MyConstant.functionConfig.guildCloudLikedOpen) {
                    holder.setGone(R.id.ivdianzan, false)
                    holder.setGone(R.id.tv2, false)
                } else {
                    holder.setText(R.id.tv2, item.likeNum.toString())
                }
                val nowDate =
                    DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                holder.setText(
                    R.id.tvTime,
                    DateUtils.getTimeDiff(item.createTime, nowDate, DateUtils.PATTERN_YMDHMS)
                ) //发布时间

                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    // The detail screen opens only when a non-empty token is stored; without one,
                    // a tap does nothing. Here the key "newsId" carries item.newsId, and "type" is
                    // set to 1.
                    if (SharedUtil.get().getString("token", "").length > 0) {
                        Bundle().apply {
                            putInt("newsId", item.newsId)
                            putInt("type", 1)

                            openActivity(NewsDetailAct::class.java, this)
                        }
                    }
                }
            }
        }
        rcvZCFG.adapter = adapter
        adapter.emptyView = getLoadingView(rcvZCFG)
    }

    fun initAdapter1() {
        RecyManager.setBaseVertical(activity, rcvFJFD)
        adapter1 = object : BaseQuickAdapter<FJFDCollect, BaseViewHolder>(
            R.layout.item_news, ArrayList()
        ) {
            override fun convert(holder: BaseViewHolder, item: FJFDCollect) {
                Glide.with(activity).load(item.coverImage)
                    .error(R.mipmap.gonghuiyun)
                    .into(holder.getView<ImageView>(R.id.ivImage))
                holder.setText(R.id.tvTitle, item.title)//标题
                if (!MyConstant.functionConfig.guildCloudCommentOpen) {
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tv1, false)
                } else {
                    holder.setText(R.id.tv1, item.commentNum.toString())//评论

                }
                //点赞
                if (!MyConstant.functionConfig.guildCloudLikedOpen) {
                    holder.setGone(R.id.ivdianzan, false)
                    holder.setGone(R.id.tv2, false)
                } else {
                    holder.setText(R.id.tv2, item.likeNum.toString())
                }

                // Unlike the other lists, the creation time is shown as received rather than as a
                // time difference.
                holder.setText(
                    R.id.tvTime,
                    item.createTime
                ) //发布时间

                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    // As in initAdapter, a tap is ignored unless a non-empty token is stored. The
                    // same token then becomes part of the URL below.
                    if (SharedUtil.get().getString("token", "").length > 0) {
                        Bundle().apply {
                            putString("title", "宣传教育详情")
                            // The URL is RequestURL.xqjy immediately followed by the token, then
                            // "&id=" and the row id. For example, a row with id 15 gives a URL
                            // ending in "&id=15".
                            putString(
                                "url",
                                RequestURL.xqjy + SharedUtil.get()
                                    .getString("token") + "&id=" + item.id
                            )
                            openActivity(HtmlPageAct1::class.java, this)
                        }
                    }
                }
            }
        }
        rcvFJFD.adapter = adapter1
        adapter1.emptyView = getLoadingView(rcvFJFD)
    }

    /**
     * 新闻点赞数变化事件，格式为 newsLike|新闻id|点赞数
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        // Events are plain strings, and any string containing "newsLike" is read as
        // newsLike|id|count. For example, "newsLike|42|7" sets likeNum to 7 on the row whose id is
        // 42. A part that is not a number makes toInt throw NumberFormatException.
        if (event.contains("newsLike")) {
            val list = event.split("|")
            // Despite its name, pos holds a news id, not an adapter position.
            val pos  = list[1].toInt()
            val newslikenum= list[2].toInt()
            // Every row with a matching id is changed and redrawn one at a time. Only this adapter
            // is checked, so rows in the other lists keep their old counts.
            newsAdapter.data.forEachIndexed { index, news ->
                if(news.id == pos){
                    news.likeNum=newslikenum
                    newsAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        findViewById<DslTabLayout>(R.id.tab).configTabLayoutConfig {
            // Reacts only to user taps that pick a new tab. Programmatic changes and re-selecting
            // the current tab leave the lists as they are.
            setOnSelectIndexChange { from, to, reselect, fromUser ->
                if (fromUser) {
                    if (!reselect) {
                        // to holds the newly selected indexes, and the first one decides which
                        // container is shown: 0 shows srlNews, 1 shows srlZCFG and 2 shows
                        // srlFJFD. Every branch hides srlCircle.
                        when (to.first()) {
                            0 -> {
                                srlNews.visibility = View.VISIBLE
                                srlCircle.visibility = View.GONE
                                srlFJFD.visibility = View.GONE
                                srlZCFG.visibility = View.GONE
                            }  //展示新闻

                            1 -> {
                                srlNews.visibility = View.GONE
                                srlCircle.visibility = View.GONE
                                srlFJFD.visibility = View.GONE
                                srlZCFG.visibility = View.VISIBLE
                            }  //政策法规

                            2 -> {
                                srlNews.visibility = View.GONE
                                srlCircle.visibility = View.GONE
                                srlFJFD.visibility = View.VISIBLE
                                srlZCFG.visibility = View.GONE
                            }  //宣传教育
                        }
                    }
                }
            }
        }
        // Each pull-to-refresh repeats only the request for its own list, and the matching
        // callback ends the refresh.
        srlNews.setOnRefreshListener {
            presenter.getNews()
        }
        srlCircle.setOnRefreshListener {
            presenter.getcircle()
        }

        srlZCFG.setOnRefreshListener {
            presenter.newsPage()
        }
        srlFJFD.setOnRefreshListener {
            presenter.newsPage1()
        }
    }

    /**
     * Inflating against the RecyclerView without attaching gives the view the parent's layout
     * params before the adapter adds it.
     */
    private fun getEmptyView(rcv: RecyclerView): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    /**
     * Serves as the empty view until the first result replaces it.
     */
    private fun getLoadingView(rcv: RecyclerView): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }

    override fun initViewId() = R.layout.act_mine_collect

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the Activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
