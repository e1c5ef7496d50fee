/*
 * Shows a paged news list for one column, with an optional row of sub-column tabs, a banner
 * carousel and a scrolling notice strip. The column arrives in the intent's "bundle" extra. init
 * builds the tabs, then asks NewsListPresenter for the first page, the banners and the notices,
 * and the presenter answers through setData, setBannerDate and setNotice. The tab, refresh and
 * load-more listeners all share pageNum and position, so each request goes to the current
 * sub-column and page. EventBus registration in init and unregistration in onDestroy let like
 * counts posted elsewhere update rows already on screen.
 */
package com.evtevan.tradeunion.mvp.unione.news_list

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.function.online.answer.AnswerAct
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.mvp.function.online.examine.ExamineAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.sports.sports_home.SportsHomeAct
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_unione_newslist.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewsListAct : BaseMvpActivity<INewsListView, NewsListPresenter>(), INewsListView {
    /**
     * Page index sent to newsPage, starting at 1; pull-to-refresh resets it to 1 and load-more
     * increments it.
     */
    var pageNum = 1
    lateinit var adapter: BaseQuickAdapter<News, BaseViewHolder>
    /**
     * Index of the selected tab in column.childrenList; it is only read when the column has
     * children.
     */
    var position: Int = 0
    /**
     * Assigned in init from the intent; every listener that reads it depends on init having run
     * first.
     */
    lateinit var column: NewsColumn
    override fun initPresenter() = NewsListPresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        // Paired with unregister in onDestroy; if the two get out of step, EventBus keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        // Listeners and the adapter are set up before the column is read; the listeners only read
        // column when they fire, and adapter must exist before any presenter result reaches
        // setData.
        onClick()
        initAdapter()
        // Both values come from the same nested Bundle; a missing "bundle" extra fails at the !!,
        // and a "column" value of another type fails the cast.
        column = intent.getBundleExtra("bundle")!!.get("column") as NewsColumn
        position = intent.getBundleExtra("bundle")!!.getInt("position", 0)
        tvTitle.text = column.name//栏目名称
        // With no children the list loads column.id directly; otherwise one centered TextView tab
        // is added per child, in list order, so tab i maps to childrenList[i].
        if (ArrayUtil.isEmpty(column.childrenList)) {
            presenter.newsPage(pageNum, column.id!!, refreshLayout)
        } else {
            tab.visibility = View.VISIBLE
            column.childrenList.forEach {
                val tabView = TextView(getActivity())
                tabView.text = it.name
                tabView.gravity = Gravity.CENTER
                tabView.setPadding(30, 0, 30, 0)
                tab.addView(tabView)
            }
            // The incoming position picks the starting tab and sub-column, e.g. position 2 with
            // three children loads childrenList[2]; it must be below childrenList.size.
            tab.setCurrentItem(position)
            presenter.newsPage(pageNum, column.childrenList[position].id!!, refreshLayout)
        }
        // Banners and notices always use the parent column id, even when a child tab drives the
        // list.
        presenter.queryByColumnId(column.id!!)
        presenter.channelNotice(column.id!!)
    }

    /**
     * 列表改变数据
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        // The expected form is "newsLike|<id>|<likeNum>", e.g. "newsLike|42|7" sets likeNum to 7
        // on the row whose id is 42. The parts at index 1 and 2 must be integers.
        if (event.contains("newsLike")) {
            val arr = event.split("|")
            val newId = arr[1].toInt()
            val likeNum = arr[2].toInt()
            // The whole list is scanned, and each matching row is redrawn on its own with
            // notifyItemChanged instead of rebinding the full list.
            adapter.data.forEachIndexed { index, news ->
                if (news.id == newId) {
                    news.likeNum = likeNum
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun setNotice(noticeList: MutableList<MyNotice>) {
        // An empty list leaves the strip as the layout defines it.
        if (!ArrayUtil.isEmpty(noticeList)) {
            llHorn.visibility = View.VISIBLE
            // Each title is followed by eight spaces, e.g. titles A and B give "A        B
            // ".
            val buffer = StringBuffer()
            noticeList.forEach {
                buffer.append(it.noticeTitle + "        ")
            }
            tvHorn.text = buffer.toString()
            // Marking the TextView selected is the usual trigger for marquee scrolling.
            tvHorn.isSelected = true
        }
    }

    override fun setBannerDate(bannerList: MutableList<BannerData>) {
        if (ArrayUtil.isEmpty(bannerList)) {
            return
        }
        // Both the loader and the click handler index bannerList by carousel position, so the
        // xhbBanners list built below must keep the same order.
        banner.loadImage { _, _, view, position ->
            val imgUrl = bannerList[position].imgUrl
            Glide.with(getActivity()).load(imgUrl).into((view as ImageView))
        }
        banner.setOnItemClickListener { _, _, _, position ->
            val data = bannerList[position]
            // recourceType picks the destination; any value not listed here does nothing on click.
            when (data.recourceType) {
                "0" -> {//赛事

                    // dataId must look like "<typeVideo>:<videoId>"; e.g. "abc:12" opens PlayerAct
                    // with typeVideo "abc", videoId 12 and videoType 8. A dataId without a colon
                    // only shows a toast.
                    if (data.dataId.indexOf(":") == -1) {
                        SmartToast.emotion().success("没有找到第几季哦！")
                        return@setOnItemClickListener
                    }
                    val arr = data.dataId.split(":")
                    if (arr.size > 1) {
                        val intent = Intent(getActivity(), PlayerAct::class.java)

                        val bundle = Bundle()
                        bundle.putInt("videoType", 8)
                        bundle.putInt("videoId", arr[1].toInt())
                        bundle.putString("typeVideo", arr[0])
                        intent.putExtra("bundle", bundle)
                        getActivity().startActivity(intent)
                    }
                }
                "1" -> {
                    ///新闻
                    val bundle = Bundle()
                    // For this type and for types 4 and 6–9, dataId is parsed as an integer id, so
                    // it must be numeric.
                    bundle.putInt("newsId", data.dataId.toInt())
                    openActivity(NewsDetailAct::class.java, bundle)
                }
                "2" -> { //js
                    val bundle = Bundle()
                    bundle.putString("title", data.title)
                    bundle.putString("url", data.jumpUrl)
                    openActivity(HtmlPageAct1::class.java, bundle)
                }
                "4" -> { //圈子
                    val bundle = Bundle()
                    bundle.putInt("circle", data.dataId.toInt())
                    openActivity(CircleDetailAct::class.java, bundle)
                }
                "5" -> { //体育
                    // An empty stored token sends the user to LoginAct instead of the target;
                    // types 6–9 apply the same check before calling bannerClick.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                        openActivity(LoginAct::class.java)
                        return@setOnItemClickListener
                    }
                    openActivity(SportsHomeAct::class.java)
                }
                "6" -> { //线上活动
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        bannerClick(data.recourceType, data.dataId.toInt())
                    }
                }
                "7" -> { //线上答题
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        bannerClick(data.recourceType, data.dataId.toInt())
                    }
                }
                "8" -> { //问卷调查
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        bannerClick(data.recourceType, data.dataId.toInt())
                    }
                }
                "9" -> { //投票
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        bannerClick(data.recourceType, data.dataId.toInt())
                    }
                }
            }
        }
        // Only imgUrl is copied into BannerInfo; clicks still read the original bannerList.
        val xhbBanners = ArrayList<BannerInfo>()
        for (entity in bannerList) {
            val banner = BannerInfo()
            banner.imgUrl = entity.imgUrl
            xhbBanners.add(banner)
        }
        //关联数据源
        banner.setBannerData(R.layout.layout_banner, xhbBanners)
    }

    /**
     * Reached only after the token check. It reads the real-name flag for the type from function
     * config; other types keep true but match no branch further down, so they open nothing.
     */
    fun bannerClick(recourceType: String, id: Int) {
        var realName = true
        when (recourceType) {
            "6" -> {
                realName = MyConstant.getFunctionConfig().onlineActivityNeedRealName
            }
            "7" -> {
                realName = MyConstant.getFunctionConfig().onlineAnswerSheetNeedRealName
            }
            "8" -> {
                realName = MyConstant.getFunctionConfig().onlineQuestionnaireNeedRealName
            }
            "9" -> {
                realName = MyConstant.getFunctionConfig().onlineVoteSheetNeedRealName
            }
        }
        // When the type needs real-name and realStatus differs from the fixed string, a popup is
        // shown instead of the target; a dismiss label of 1 opens CheckNameAct.
        if (realName && "yishiming" != MyConstant.getMyInfo().realStatus) {
            MyPopup(getActivity(), object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    if (label == 1) {//去实名认证
                        openActivity(CheckNameAct::class.java)
                    }
                }
            }).show("需要实名认证", "稍后认证", "立即认证", 1, true)
        } else {
            // Types 7 and 9 both open AnswerAct with answerSheetId; type 9 also passes type 1.
            val bundle = Bundle()
            when (recourceType) {
                "6" -> {
                    bundle.putInt("activityId", id)
                    openActivity(EnrollDetailAct::class.java, bundle)
                }
                "7" -> {
                    bundle.putInt("answerSheetId", id)
                    openActivity(AnswerAct::class.java, bundle)
                }
                "8" -> {
                    bundle.putInt("questionnaireId", id)
                    openActivity(ExamineAct::class.java, bundle)
                }
                "9" -> {
                    bundle.putInt("answerSheetId", id)
                    bundle.putInt("type", 1)
                    openActivity(AnswerAct::class.java, bundle)
                }
                else -> {

                }
            }
        }
    }

    override fun initViewId(): Int {
        return R.layout.act_unione_newslist
    }

    override fun setData(newsList: MutableList<News>) {
        // setNewData replaces the adapter's list, so the screen shows exactly newsList; the empty
        // view is set only when that list has no rows.
        adapter.setNewData(newsList)
        if (ArrayUtil.isEmpty(newsList)) {
            adapter.setEmptyView(getEmptyView())
        }
        // Both finish calls run on every result, because the response may belong to either a
        // refresh or a load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tab.configTabLayoutConfig {
            // Only a user tap on a different tab reloads; the setCurrentItem call in init and taps
            // on the current tab are ignored, so init's request is not repeated.
            onSelectIndexChange = { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    // Rows are cleared and the loading view shown before the request, so the old
                    // sub-column's items don't stay visible. pageNum restarts at 1.
                    presenter.getNewsList().clear()
                    adapter.setNewData(ArrayList())
                    adapter.setEmptyView(getLoadingView())
                    position = selectIndexList.first()
                    pageNum = 1
                    presenter.newsPage(pageNum, column.childrenList[position].id!!, refreshLayout)
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            presenter.getNewsList().clear()
            // Refresh restarts at page 1 for whichever source is active, the column itself or the
            // selected child.
            pageNum = 1
            if (ArrayUtil.isEmpty(column.childrenList)) {
                presenter.newsPage(pageNum, column.id!!, refreshLayout)
            } else {
                presenter.newsPage(pageNum, column.childrenList[position].id!!, refreshLayout)
            }
        }
        refreshLayout.setOnLoadMoreListener {
            // The page number goes up before the request, e.g. after page 1 the first load-more
            // asks for page 2.
            pageNum++
            if (ArrayUtil.isEmpty(column.childrenList)) {
                presenter.newsPage(pageNum, column.id!!, refreshLayout)
            } else {
                presenter.newsPage(pageNum, column.childrenList[position].id!!, refreshLayout)
            }

        }
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvNews)
        adapter = object : BaseQuickAdapter<News, BaseViewHolder>(
            R.layout.item_news,
            ArrayList()
        ) {
            override fun convert(holder: BaseViewHolder, item: News) {
                // If the image fails to load, the gonghuiyun mipmap is shown instead.
                Glide.with(getActivity()).load(item.imgUrl).error(R.mipmap.gonghuiyun).into(holder.getView<ImageView>(R.id.ivNews))
                holder.setText(R.id.tvTitle, item.newsTitle)//标题

                // The feature flags are read on every bind; when a flag is off, its icon and count
                // views are passed to setGone with false.
                if (MyConstant.getFunctionConfig().guildCloudCommentOpen) {//评论开关
                    holder.setText(R.id.tvComment, item.commentNum.toString())
                } else {
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tvComment, false)
                }
                if (MyConstant.getFunctionConfig().guildCloudLikedOpen) {//点赞开关
                    holder.setText(R.id.tvLike, item.likeNum.toString())
                } else {
                    holder.setGone(R.id.ivLike, false)
                    holder.setGone(R.id.tvLike, false)
                }
                // now is formatted with the same pattern used to parse createTime, so createTime
                // must follow PATTERN_YMDHMS.
                val now: String =
                    DateUtils.getDate(System.currentTimeMillis(), DateUtils.PATTERN_YMDHMS)
                holder.setText(
                    R.id.tvTime,
                    DateUtils.getTimeDiff(item.createTime, now, DateUtils.PATTERN_YMDHMS)
                )//创建时间

                // The listener is set again on every bind, so a recycled row always opens the item
                // it currently shows.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("newsId", item.id)
                    openActivity(NewsDetailAct::class.java, bundle)
                }
            }
        }
        rcvNews.adapter = adapter
        // The loading view stays until the first setData, which swaps in the empty view only when
        // no rows came back.
        adapter.setEmptyView(getLoadingView())
    }

    private fun getEmptyView(): View {
        // Inflating with rcvNews as parent gives the view proper layout params; attachToRoot false
        // leaves attaching it to the adapter.
        return layoutInflater.inflate(
            R.layout.layout_empty,
            rcvNews as ViewGroup,
            false
        )
    }

    fun getLoadingView(): View {
        return layoutInflater.inflate(
            R.layout.layout_loading,
            rcvNews as ViewGroup,
            false
        )
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no EventBus event reaches the activity while it
        // is being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
