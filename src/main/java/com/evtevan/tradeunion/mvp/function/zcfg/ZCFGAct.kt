/*
 * Shows a paged news list for one channel, split into category tabs, with pull-to-refresh and
 * load-more. The activity builds the adapter and tab handlers, then asks ZCFGPresenter for the
 * first page and for the category list. The presenter answers through setData and businessAll.
 * Paging state (type, pageNum) lives here, but the loaded items live in presenter.newsList, so
 * every reset must both clear that list and set pageNum back to 1. Like counts changed elsewhere
 * arrive as EventBus strings and are patched into the shown rows.
 */
package com.evtevan.tradeunion.mvp.function.zcfg

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_function_zcfg.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ZCFGAct : BaseMvpActivity<IZCFGView, ZCFGPresenter>(), IZCFGView{
    lateinit var adapter: BaseQuickAdapter<News, BaseViewHolder>
    /**
     * Selected tab index. 0 is the first tab and sends no category filter; index i selects
     * presenter.business[i - 1].
     */
    var type = 0 //全部
    /**
     * 1-based page number sent to the server. Refresh and tab changes reset it to 1, and load-more
     * increments it.
     */
    var pageNum = 1
    override fun initViewId(): Int {
        return R.layout.act_function_zcfg
    }

    override fun initPresenter(): ZCFGPresenter {
        return ZCFGPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy; the pair keeps the activity from staying
        // subscribed after it is destroyed.
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        tvTitle.text = "政策法规"
        onClick()
        // The adapter must exist before newsPage is requested, because the reply calls setData,
        // which uses adapter.
        initAdapter()
        presenter.columnVisits()
        // type is still 0 here, so the first page needs no categories and can be requested before
        // business().
        presenter.newsPage(type,pageNum, srl)
        presenter.business()
    }

    override fun setData(newsList: MutableList<News>) {
        // newsList is the presenter's accumulating list, so the adapter shows every page loaded
        // since the last clear, not just the newest one.
        adapter.setNewData(newsList)
        if (ArrayUtil.isEmpty(newsList)) {
            adapter.setEmptyView(emptyView)
        }
        // The presenter calls setData from its success, fail and exception callbacks, so these
        // calls stop whichever spinner was running after any reply.
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    /**
     * Appends one tab label to tabVideo. Tab order follows call order, and that order is what ties
     * a tab index to type.
     */
    fun addTextview(text : String){
        val view: TextView = TextView(activity)
        view.setPadding(40, 0, 40, 0)
        view.textSize = 18f
        view.gravity = Gravity.CENTER
        view.text = text
        tabVideo.addView(view)
    }

    override fun businessAll() {
        // The first tab is added before the categories, which shifts each category to index i + 1;
        // newsPage undoes the shift with type - 1.
        addTextview("全部")
        if (presenter.business.size > 0) {
            for (i in 0 until presenter.business.size) {
                addTextview(presenter.business[i].categoryName)
            }
        }
    }

    // Event format: "newsLike|<newsId>|<likeNum>"
    @Subscribe
    fun onGetEventBus(event: String) {
        // Any string containing newsLike is accepted. For example, newsLike|12|5 sets likeNum to 5
        // on every shown item with id 12 and redraws only those rows. Fields 1 and 2 must parse as
        // Int.
        if (event.contains("newsLike")) {
            val strings = event.split("|").toTypedArray()
            val id = strings[1].toInt()
            val likeNum = strings[2].toInt()
            for ((index,news) in adapter.data.withIndex()) {
                if (news.id == id) {
                    news.likeNum = likeNum
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        adapter = object : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, ArrayList()) {
            override fun convert(holder: BaseViewHolder, item: News) {
                Glide.with(activity!!)
                        .load(item.imgUrl)
                        .error(R.mipmap.gonghuiyun)
                        .into(holder.getView<ImageView>(R.id.ivImg))
                holder.setText(R.id.tvTitle, item.newsTitle)
                // The global function config can turn off comment and like widgets, which hides
                // them; otherwise the row shows their counts.
                if(!MyConstant.functionConfig.guildCloudCommentOpen) {
                    holder.setGone(R.id.ivComment,false)
                    holder.setGone(R.id.tvCommentNum,false)
                }else holder.setText(R.id.tvCommentNum,item.commentNum.toString())
                if(!MyConstant.functionConfig.guildCloudLikedOpen) {
                    holder.setGone(R.id.ivLike,false)
                    holder.setGone(R.id.tvLikeNum,false)
                }else holder.setText(R.id.tvLikeNum,item.likeNum.toString())
                // Formats the current time with the same pattern as createTime, so getTimeDiff
                // compares two strings of one format to produce the age label.
                val timeLogin = DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                val timeNow = DateUtils.getTimeDiff(item.createTime, timeLogin, DateUtils.PATTERN_YMDHMS)
                holder.setText(R.id.tvTime, timeNow)
                val llItem = holder.getView<LinearLayout>(R.id.llItem)
                llItem.setOnClickListener {
                    // A row opens the detail screen only when a stored token exists; without one,
                    // the tap does nothing.
                    if(SharedUtil.get().getString("token","").isNotEmpty()) {
                        val bundle = Bundle()
                        bundle.putInt("newsId", item.id)
                        bundle.putInt("type", 1)
                        openActivity(NewsDetailAct::class.java, bundle)
                    }
                }
            }
        }
        rcv.adapter = adapter
        // The loading view stays until the first setData replaces it with data or with the empty
        // view.
        adapter.setEmptyView(loadingView)
    }

    /**
     * Each read inflates a fresh view, so every caller gets a new instance.
     */
    private val emptyView: View
        get() {
            return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
        }

    val loadingView: View
        get() {
            return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
        }

    fun onClick() {
        ivBack.setOnClickListener{finish()}
        tabVideo.configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, isReSelectIndex, isUser ->
                if (isUser) {
                    if (!isReSelectIndex) {
                        // Clears both the presenter's items and the shown list, then loads page 1
                        // of the chosen category with the loading view in place.
                        presenter.newsList.clear()
                        adapter.setNewData(ArrayList())
                        adapter.setEmptyView(loadingView)
                        type = selectIndexList.first()
                        pageNum = 1
                        presenter.newsPage(type,pageNum, srl)
                    }
                }
            }
        }
        srl.setOnRefreshListener {
            // Clearing first makes page 1 replace the accumulated items instead of being appended
            // to them.
            presenter.newsList.clear()
            pageNum = 1
            presenter.newsPage(type,pageNum, srl) }
        srl.setOnLoadMoreListener {
            // The presenter appends the next page to newsList, and it enables load-more only while
            // items remain.
            pageNum++
            presenter.newsPage(type,pageNum, srl)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
