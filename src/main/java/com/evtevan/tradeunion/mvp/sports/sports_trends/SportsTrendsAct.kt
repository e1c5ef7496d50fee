/*
 * Shows a paged list of sports dynamics in a pull-to-refresh RecyclerView and opens each item as a
 * video or as a news article. init sets up the listeners and the adapter before it asks the
 * presenter for page 1, because the presenter's response calls setData, which needs the adapter.
 * The presenter owns the accumulated list. Refresh clears that list and resets pageNum, and
 * load-more increments pageNum so the next page is appended. Every response hands the whole list
 * back through setData, which also stops both refresh indicators.
 */
package com.evtevan.tradeunion.mvp.sports.sports_trends

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_sports_trends.*

class SportsTrendsAct : BaseMvpActivity<ISportsTrendsView, SportsTrendsPresenter>(), ISportsTrendsView {


    // Layout resource that provides tvTitle, ivBack, refreshLayout and rcv through the synthetic
    // import.
    override fun initViewId() = R.layout.act_sports_trends

    override fun initPresenter(): SportsTrendsPresenter {
        return SportsTrendsPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "精彩动态"
        onClick()
        initAdapter()
        // The first request uses pageNum 1, and its result arrives later through setData.
        presenter.splendidDynamic(pageNum,refreshLayout)
    }

    // Receives the presenter's full accumulated list, not just the latest page. After two full
    // pages of 20 it holds 40 items, so replacing the adapter data shows every page loaded so far.
    override fun setData(sportsList: List<SportsHome>) {
        adapter.setNewData(ArrayList(sportsList))
        // The empty view replaces the loading view only when nothing at all was loaded.
        if (ArrayUtil.isEmpty(sportsList))
            adapter.emptyView = emptyView
        // Both indicators are finished on every response because this one method serves refresh,
        // load-more and failure alike.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            // Clearing first keeps page 1 from being appended after the pages already shown.
            presenter.sportsList.clear()
            pageNum = 1
            presenter.splendidDynamic(pageNum,refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request, so the presenter fetches the following page and
            // appends it.
            pageNum++
            presenter.splendidDynamic(pageNum, refreshLayout)
        }
    }

    // Assigned in initAdapter, which must run before any call to setData.
    lateinit var adapter: BaseQuickAdapter<SportsHome, BaseViewHolder>
    var pageNum = 1

    fun initAdapter() {
        var activity: Context = activity
        val rcv = rcv
        RecyManager.setBaseVertical(activity, rcv)
        val list = java.util.ArrayList<SportsHome>()
        // Starts with an empty list, and rows reuse the item_news layout.
        adapter = object : BaseQuickAdapter<SportsHome, BaseViewHolder>(R.layout.item_news, list) {
            override fun convert(holder: BaseViewHolder, item: SportsHome) {
                Glide.with(this@SportsTrendsAct.activity).load(item.coverPictureUrl).error(R.mipmap.gonghuiyun)
                    .into(holder.getView<ImageView>(R.id.ivBg))
                holder.setText(R.id.tvTitle, item.dynamicHeading)
                holder.setText(R.id.tvTime, item.createTime)
                //不需要的隐藏
                holder.setGone(R.id.ivComment, false)
                holder.setGone(R.id.tvCommentNum, false)
                holder.setGone(R.id.ivZan, false)
                holder.setGone(R.id.tvZanNum, false)
                val llItem = holder.getView<LinearLayout>(R.id.llItem)
                llItem.setOnClickListener {
                    // Type "1" plays the item's video, and any other type opens the item as a news
                    // article.
                    if (item.type == "1") {
                        val video = Video()
                        video.aliyunVideoUrl = item.videoUrl
                        video.videoUrl = item.videoUrl
                        video.videoCoverImg = item.coverPictureUrl
                        // PlayAct receives a one-element list that holds only this video, together
                        // with type 0.
                        val list = arrayListOf(video)
                        var bundle = Bundle()
                        bundle.putInt("type", 0)
                        bundle.putSerializable("videoList", list)
                        openActivity(PlayAct::class.java, bundle)
                    } else {
                        //图文新闻
                        var bundle = Bundle()
                        // laborUnionCloudId is converted through MathUtil.getInt before it is
                        // passed as newsId.
                        bundle.putInt("newsId", MathUtil.getInt(item.laborUnionCloudId))
                        openActivity(NewsDetailAct::class.java, bundle)
                    }

                }
            }
        }
        rcv.adapter = adapter
        // Shown until the first response replaces the data.
        adapter!!.emptyView = loadingView
    }

    // A fresh view is inflated on every access. It takes rcv's layout parameters but is not
    // attached to rcv.
    private val loadingView: View
        get() {
            val inflate = layoutInflater.inflate(R.layout.layout_loading, rcv, false)
            return inflate
        }
    private val emptyView: View
        get() {
            val inflate = layoutInflater.inflate(R.layout.layout_empty, rcv, false)
            return inflate
        }


}
