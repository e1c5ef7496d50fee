/*
 * Shows a paged, pull-to-refresh list of home news and opens a detail screen when an item is
 * tapped. The activity owns the page counter and the adapter. HomeNewsPresenter fetches pages and
 * keeps every item loaded so far. Every response, success or failure, comes back through setNews.
 */
package com.evtevan.tradeunion.mvp.home.news

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_home_news.*

class HomeNewsAct : BaseMvpActivity<IHomeNewsView, HomeNewsPresenter>(), IHomeNewsView {
    override fun initViewId(): Int {
        return R.layout.act_home_news
    }

    override fun initPresenter(): HomeNewsPresenter {
        return HomeNewsPresenter(this)
    }

    // The adapter must be built before the first request, because setNews writes into the lateinit
    // adapter.
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "首页新闻"
        onClick()
        initAdapter()
        getPresenter().getHomeNews(pageNum, refreshLayout)
    }

    // Receives the presenter's whole accumulated list, not just the latest page. The empty layout
    // replaces the loading layout only after a response brings nothing. Both animations are
    // finished because this one callback serves refresh and load-more alike.
    override fun setNews(newsList: MutableList<News>) {
        adapter.setNewData(newsList)
        if (ArrayUtil.isEmpty(newsList)) {
            adapter.emptyView = getEmptyView()
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        refreshLayout.setOnRefreshListener {
            // The presenter appends every page to this list, so without clearing it first a
            // refresh would duplicate the items already shown.
            getPresenter().newsList.clear()
            pageNum = 1
            getPresenter().getHomeNews(pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // The counter advances before the request, so the presenter compares the new page
            // number with the total page count.
            pageNum++
            getPresenter().getHomeNews(pageNum, refreshLayout)
        }
    }

    var pageNum = 1
    lateinit var adapter: BaseQuickAdapter<News, BaseViewHolder>
    fun initAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvNews)
        adapter = object : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: News) {
                Glide.with(getActivity()).load(item.imgUrl).error(R.mipmap.gonghuiyun).into(holder.getView<ImageView>(R.id.ivImg))
                holder.setText(R.id.tvTitle, item.newsTitle)
                holder.setText(R.id.tvCommentNum, item.commentNum.toString())
                holder.setText(R.id.tvLikeNum, item.likeNum.toString())

                // Shows createTime relative to the current moment, with both values read in
                // PATTERN_YMDHMS.
                holder.setText(R.id.tvTime, DateUtils.getTimeDiff(item.createTime, DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS), DateUtils.PATTERN_YMDHMS))

                // Passing false to setGone hides the view, so when comments are switched off in
                // the function config, the icon and the count disappear.
                if (!MyConstant.getFunctionConfig().guildCloudCommentOpen) {
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tvCommentNum, false)
                } else {
                    holder.setText(R.id.tvCommentNum, item.commentNum.toString())
                }
                if (!MyConstant.getFunctionConfig().guildCloudLikedOpen) {
                    holder.setGone(R.id.ivLike, false)
                    holder.setGone(R.id.tvLikeNum, false)
                } else {
                    holder.setText(R.id.tvLikeNum, item.likeNum.toString())
                }
                // Passes the item's id under the newsId key to the detail screen.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("newsId", item.id)
                    openActivity(NewsDetailAct::class.java, bundle)
                }
            }
        }
        rcvNews.adapter = adapter
        // The loading layout stands in as the empty view until setNews can swap in the empty
        // layout.
        adapter.emptyView = getLoadingView()
    }

    private fun getEmptyView(): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_empty, rcvNews, false)
        return emptyView
    }

    private fun getLoadingView(): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_loading, rcvNews, false)
        return emptyView
    }


}
