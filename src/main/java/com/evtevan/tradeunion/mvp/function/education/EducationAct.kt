/*
 * Shows the paged list of education news items in a RecyclerView inside a SmartRefreshLayout and
 * opens a web page for a tapped item. init wires the listeners and builds the adapter before
 * asking EducationPresenter for page one, and the presenter's callbacks come back through setData1
 * with its full accumulated list. Pull-to-refresh empties that list and restarts at page 1, while
 * load-more requests the next page, whose records the presenter appends. pageNum lives here and is
 * only advanced or reset by these listeners.
 */
package com.evtevan.tradeunion.mvp.function.education

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FJFDCollect
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_education.*

/**
 * 宣传教育
 */
class EducationAct : BaseMvpActivity<EducationView, EducationPresenter>(), EducationView {
    override fun initViewId(): Int {
        return R.layout.act_education
    }

    override fun initPresenter(): EducationPresenter {
        return EducationPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "宣传教育"
        onClick()
        initAdapter1()
        // The adapter must exist before this request, since its callback reaches setData1, which
        // uses the lateinit adapter1.
        presenter.newsPage1(pageNum,srlFJFD)
    }

    /*******************************************************************************************************/

    var pageNum = 1
    lateinit var adapter1: BaseQuickAdapter<FJFDCollect, BaseViewHolder>
    // Receives the presenter's own list every time; an empty list swaps the loading placeholder
    // for the empty layout, and both refresh and load-more are finished because either one may
    // have started the request.
    override fun setData1(newsList: MutableList<FJFDCollect>) {
        adapter1.setNewData(newsList)
        if (ArrayUtil.isEmpty(newsList)){
            adapter1.emptyView = getEmptyView(rcvFJFD)
        }
        srlFJFD.finishRefresh()
        srlFJFD.finishLoadMore()
    }


    /*******************************************************************************************************/

    fun initAdapter1() {
        RecyManager.setBaseVertical(activity, rcvFJFD)
        adapter1 = object :
            BaseQuickAdapter<FJFDCollect, BaseViewHolder>(R.layout.item_news, mutableListOf()) {
            override fun convert(holder: BaseViewHolder, item: FJFDCollect) {
                Glide.with(activity).load(item.coverImage).error(R.mipmap.gonghuiyun)
                    .into(holder.getView<ImageView>(R.id.ivImg))
                /**
                 * 新闻标题
                 */
                holder.setText(R.id.tvTitle, item.title)

                /**
                 * 评论
                 */
                if (!MyConstant.functionConfig.guildCloudCommentOpen) {
                    // When the comment feature flag is off, the comment icon and count are passed
                    // to setGone with false; otherwise only the count text is filled in.
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tvComment, false)
                } else {
                    holder.setText(R.id.tvComment, item.commentNum.toString())
                }

                /**
                 * 点赞
                 */
                if (!MyConstant.functionConfig.guildCloudLikedOpen) {
                    holder.setGone(R.id.ivLiked, false)
                    holder.setGone(R.id.tvLiked, false)
                } else {
                    holder.setText(R.id.tvLiked, item.likeNum.toString())

                }

                /**
                 * 时间
                 */
                holder.setText(R.id.tvTime, item.createTime)

                /**
                 * 点击 事件
                 */
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle1 = Bundle()
                    bundle1.putString("title", "宣传教育详情")
                    // The detail URL is the configured base followed by the stored token, then the
                    // item id as an id query parameter.
                    bundle1.putString(
                        "url",
                        RequestURL.xqjy + SharedUtil.get().getString("token") + "&id=" + item.id
                    )
                    openActivity(HtmlPageAct1::class.java, bundle1)

                }
            }
        }
        rcvFJFD.adapter = adapter1
        // Until the first setData1 arrives, the list shows the loading layout as its empty view.
        adapter1.emptyView = getLoadingView(rcvFJFD)
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        srlFJFD.setOnRefreshListener {
            // Clearing the presenter's list first keeps page 1 from being appended after the old
            // records.
            presenter.fjfdCollectList.clear()
            pageNum = 1
            presenter.newsPage1(pageNum,srlFJFD)
        }
        srlFJFD.setOnLoadMoreListener {
            // pageNum is advanced before the request, so the request asks for the page after the
            // current one.
            pageNum++
            presenter.newsPage1(pageNum, srlFJFD)
        }
    }


    private fun getEmptyView(rcv: RecyclerView): View {
        // Inflated against the RecyclerView without attaching it, so the adapter can add it as its
        // empty view.
        val view = layoutInflater.inflate(R.layout.layout_empty, rcv, false)
        return view
    }

    private fun getLoadingView(rcv: RecyclerView): View {
        val view = layoutInflater.inflate(R.layout.layout_loading, rcv, false)
        return view
    }

}
