/*
 * Shows a paged, pull-to-refresh list of home news, and each row opens its detail screen. init
 * sizes the status bar spacer, wires refresh and load-more, builds the adapter, then asks
 * Unione5Presenter for page 1. The presenter owns the accumulated newsList and returns it through
 * setNews, which feeds the adapter and ends both refresh animations.
 */
package com.evtevan.tradeunion.mvp.main.unione5

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.mvp.basemvp.BaseMVPFragment
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.fragment_unione5.*

class Unione5Fragment : BaseMVPFragment<IUnione5View, Unione5Presenter>(), IUnione5View {
    lateinit var adapter: BaseQuickAdapter<News, BaseViewHolder>
    // Page of the next request, 1-based; refresh resets it and load-more increments it before
    // calling the presenter.
    var pageNum = 1


    override fun initPresenter(): Unione5Presenter {
        return Unione5Presenter(this)
    }

    override fun init(savedInstanceState: Bundle?, view: View) {
        // Gives the spacer view the status bar's height so content starts below it.
        val layoutParams = vStateBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = statusBarHeight
        vStateBar.layoutParams = layoutParams
        onClick()
        initAdapter()
        presenter.getHomeNews(pageNum, refreshLayout)
    }

    override fun setNews(newsList: MutableList<News>) {
        // The presenter passes its whole accumulated list, so pages already shown stay and the new
        // ones are added.
        adapter.setNewData(ArrayList(newsList))
        // The empty layout replaces the loading view set in initAdapter only when nothing came
        // back.
        if (ArrayUtil.isEmpty(newsList)) {
            adapter.emptyView = getEmptyView()
        }
        // Both are finished because the same callback serves refresh and load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun onClick() {
        refreshLayout.setOnRefreshListener {
            // Clearing the presenter's list first makes page 1 replace the old rows instead of
            // being appended to them.
            presenter.newsList.clear()
            pageNum = 1
            presenter.getHomeNews(pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            presenter.getHomeNews(pageNum, refreshLayout)
        }
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity!!, rcvNews)
        val list = ArrayList<News>()
        adapter = object : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, list) {
            override fun convert(holder: BaseViewHolder, item: News) {
                Glide.with(activity!!)
                        .load(item.imgUrl)
                        .error(R.mipmap.gonghuiyun)
                        .into(holder.getView<ImageView>(R.id.iv_img))
                holder.setText(R.id.tvTitle, item.newsTitle)
                holder.setText(R.id.tvCommentNum, item.commentNum.toString())
                holder.setText(R.id.tvLikeNum, item.likeNum.toString())
                // The current time uses PATTERN_YMDHMS, the same pattern given to getTimeDiff for
                // createTime.
                val date = DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                holder.setText(R.id.tvTime, DateUtils.getTimeDiff(item.createTime, date, DateUtils.PATTERN_YMDHMS))

                // The global function config decides whether comment and like counters are shown;
                // setGone with false hides both icon and number.
                if (!MyConstant.functionConfig.guildCloudCommentOpen) {
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tvCommentNum, false)
                } else {
                    holder.setText(R.id.tvCommentNum, item.commentNum.toString())
                }
                if (!MyConstant.functionConfig.guildCloudLikedOpen) {
                    holder.setGone(R.id.ivLike, false)
                    holder.setGone(R.id.tvLikeNum, false)
                } else {
                    holder.setText(R.id.tvLikeNum, item.likeNum.toString())
                }
                val llItem = holder.getView<LinearLayout>(R.id.llItem)
                llItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("newsId", item.id)
                    openActivity(NewsDetailAct::class.java, bundle)
                }
            }
        }
        rcvNews.adapter = adapter
        // Shows a loading placeholder until the first setNews.
        adapter.emptyView = getLoadingView()
    }

    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcvNews, false)
    }


    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvNews, false)
    }

    override fun initViewId(): Int {
        return R.layout.fragment_unione5
    }
}
