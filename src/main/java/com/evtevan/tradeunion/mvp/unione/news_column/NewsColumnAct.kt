/*
 * Shows a two-pane news screen: a list of top-level columns on one side, and on the other the news
 * groups for the selected column, with an optional banner and a tab strip of sub-columns. Startup
 * hides the column list, banner and tabs, then asks the presenter for the column tree.
 * onNewsColumn fills the columns and calls setColumnContent, which starts the per-column queries
 * whose results return through setBannerDate and onNewsGroup. columnIndex is shared selection
 * state, read by the column adapter, the group "more" link and setColumnContent. Tab taps scroll
 * the group list through moveToPosition, scrolling the group list moves the tab selection back,
 * and canScroll with scrollToPosition carry a pending jump across scroll events.
 */
package com.evtevan.tradeunion.mvp.unione.news_column

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.NewsGroup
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
import com.evtevan.tradeunion.mvp.unione.news_list.NewsListAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.stx.xhb.xbanner.XBanner

import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.act_unione_newscolumn.*

class NewsColumnAct : BaseMvpActivity<INewsColumnView, NewsColumnPresenter>(), INewsColumnView {

    // Layout manager of rcvContent, assigned in initGroupAdapter; the scroll listener and
    // moveToPosition read visible positions from it, so initGroupAdapter must run before any
    // scroll event.
    lateinit var manager: LinearLayoutManager
    // Position of the selected top-level column, starting at 0 so the first column loads first; it
    // also indexes presenter.newsColumnList, which assumes that list is in the same order as the
    // adapter's data.
    var columnIndex: Int = 0
    // Together with canScroll, holds a deferred jump: both are set when the target group lies
    // below the visible range and are consumed by the next scroll-state change.
    var scrollToPosition: Int = 0
    var canScroll: Boolean = false

    lateinit var columnAdapter: BaseQuickAdapter<NewsColumn, BaseViewHolder>
    lateinit var groupAdapter: BaseQuickAdapter<NewsGroup, BaseViewHolder>

    override fun initPresenter(): NewsColumnPresenter {
        return NewsColumnPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_unione_newscolumn
    }

    override fun init(savedInstanceState: Bundle?) {

        initStatusBar(true, R.color.white)
        tvTitle.setText("工会云")

        onClick()

        initColumnAdapter()
        initGroupAdapter()

        rcvColumn.visibility = View.GONE
        banner.visibility = View.GONE
        tab.visibility = View.GONE

        // The column list, banner and tabs stay hidden until the presenter's callbacks decide to
        // show them, so a failed or empty load leaves only the group list's view.
        presenter.newsColumnTree()
    }

    /**
     * 获取栏目列表回调
     */
    override fun onNewsColumn(newsColumnList: MutableList<NewsColumn>) {
        // On an empty tree the empty view goes on the group list, since the column list stays
        // hidden.
        if(ArrayUtil.isEmpty(newsColumnList)) {
            groupAdapter.emptyView = getEmptyView()
        } else {
            rcvColumn.visibility = View.VISIBLE
            columnAdapter.setNewData(newsColumnList)
            // Loads content for the remembered selection, which on first load is index 0.
            setColumnContent(newsColumnList.get(columnIndex))
        }

    }

    /**
     * 设置二级栏目列表
     */
    fun setColumnContent(newsColumn: NewsColumn) {
        // Both queries answer asynchronously through the view callbacks; clearing the groups and
        // showing the loading view first keeps the previous column's groups off screen while the
        // new ones load.
        presenter.queryByColumnId(newsColumn.id)
        groupAdapter.setNewData(ArrayList())
        groupAdapter.emptyView = getLoadingView()
        // The grouped-news query takes its id from presenter.newsColumnList at columnIndex rather
        // than from the newsColumn argument; the two are the same column only while that list
        // matches the adapter's order.
        presenter.newsByFirstColumn(presenter.newsColumnList.get(columnIndex).id)

        if(ArrayUtil.isEmpty(newsColumn.childrenList)) {
            tab.visibility = View.GONE
        } else {
            tab.visibility = View.VISIBLE
            tab.setCurrentItem(0)
            // Tabs are rebuilt from scratch for every column choice, one TextView per child
            // column, so tab i corresponds to child i and, in the scroll listener, to group i.
            tab.removeAllViews()
            for(column: NewsColumn in newsColumn.childrenList) {
                val tv: TextView = TextView(activity)
                tv.setText(column.name)
                tv.gravity = Gravity.CENTER
                tv.setBackgroundResource(R.drawable.tab_select)
                tv.setPadding(30, 0, 30, 0)
                tab.addView(tv)
            }
        }
    }

    /**
     * 获取栏目分组新闻回调
     */
    override fun onNewsGroup(newsGroupList: MutableList<NewsGroup>) {
        // Data is replaced before the empty check, so an empty result clears the old groups and
        // then shows the empty view.
        groupAdapter.setNewData(newsGroupList)
        if(ArrayUtil.isEmpty(newsGroupList)) {
            groupAdapter.emptyView = getEmptyView()
        }
    }

    override fun setBannerDate(bannerList: MutableList<BannerData>) {
        // An empty or absent banner list hides the banner and skips setting up loaders and click
        // handling.
        if(ArrayUtil.isEmpty(bannerList)) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE

        banner.loadImage { banner, model, view, position ->
            val imgUrl = bannerList.get(position).imgUrl
            Glide.with(activity)
                    .load(imgUrl)
                    .into(view as ImageView)
        }
        banner.setOnItemClickListener(XBanner.OnItemClickListener { banner, model, view, position ->
            val bannerData = bannerList.get(position)
            // recourceType picks the target screen; types not listed in this when do nothing on
            // click.
            when (bannerData.recourceType) {
                "0" -> {
                    // Type "0" expects dataId as two colon-separated parts, e.g. "abc:12" opens
                    // PlayerAct with typeVideo "abc", videoId 12 and videoType 8; with no colon a
                    // toast is shown and nothing opens.
                    if(bannerData.dataId.indexOf(":") == -1) {
                        SmartToast.emotion().success("没有找到第几季哦！")
                        return@OnItemClickListener
                    }
                    val videoList = bannerData.dataId.split(":")
                    if(videoList.size > 1) {
                        val intent = Intent(activity, PlayerAct::class.java)
                        val bundle: Bundle = Bundle()
                        bundle.putInt("videoType", 8)
                        bundle.putInt("videoId", videoList[1].toInt())
                        bundle.putString("typeVideo", videoList[0])
                        intent.putExtra("bundle", bundle)
                        activity.startActivity(intent)
                    }
                }
                "1" -> {
                    val bundle = Bundle()
                    bundle.putInt("newsId", bannerData.dataId.toInt())
                    openActivity(NewsDetailAct::class.java, bundle)
                }
                "2" -> {
                    var bundle = Bundle()
                    bundle.putString("title", bannerData.title)
                    bundle.putString("url", bannerData.jumpUrl)
                    openActivity(HtmlPageAct1::class.java, bundle)
                }
                "5" -> {
                    // Type "5" goes to the login screen when no token is stored, otherwise to the
                    // sports home.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                        openActivity(LoginAct::class.java)
                    } else {
                        openActivity(SportsHomeAct::class.java)
                    }
                }
                "4" -> {//圈子
                    var bundle = Bundle()
                    bundle.putInt("circle", bannerData.dataId.toInt())
                    openActivity(CircleDetailAct::class.java, bundle)
                }
                "6", "7"
                , "8", "9" -> {//线上活动
                    // Types 6 to 9 first require a stored token, then bannerClick applies the
                    // real-name check.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                        openActivity(LoginAct::class.java)
                        return@OnItemClickListener
                    }
                    bannerClick(bannerData.recourceType, bannerData.dataId.toInt())
                }
            }

        })


        // Only image URLs are copied; setBannerData uses this list to build the pages, while
        // clicks read the original bannerList by position.
        val bannerInfoList = mutableListOf<BannerInfo>()

        for(img in bannerList) {
            val bannerInfo = BannerInfo()
            bannerInfo.imgUrl = img.imgUrl

            bannerInfoList.add(bannerInfo)
        }
        banner.setBannerData(R.layout.layout_banner, bannerInfoList)
    }

    // Maps an online-activity type to its real-name config flag, treating any other type as
    // requiring real name. If the check fails, a popup is shown and only its label 1 opens
    // CheckNameAct; otherwise the matching screen opens with the id. Types 7 and 9 both open
    // AnswerAct with answerSheetId, and 9 adds type 1.
    fun bannerClick(recourceType: String, id: Int){
        var needRealName: Boolean = when(recourceType){
            "6"->{
                MyConstant.functionConfig.onlineActivityNeedRealName
            }
            "7"->{
                MyConstant.functionConfig.onlineAnswerSheetNeedRealName
            }
            "8"->{
                MyConstant.functionConfig.onlineQuestionnaireNeedRealName
            }
            "9"-> {
                MyConstant.functionConfig.onlineVoteSheetNeedRealName
            }
            else -> true
        }

        // Any realStatus other than the exact string "yishiming", including an empty one, blocks
        // entry when the flag requires real name.
        if(needRealName && "yishiming" != MyConstant.myInfo.realStatus) {
            //显示实名认证的弹框
            MyPopup(activity, object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    if (label == 1) {
                        openActivity(CheckNameAct::class.java)
                    }
                }
            }).show("需要实名认证", "稍后认证", "立即认证", 1, true)
            return
        }
        var bundle  = Bundle()
        // Only types 6 to 9 open anything here; for any other type the bundle is built but nothing
        // opens.
        when(recourceType) {
            "6" -> {//活动报名
                bundle.putInt("activityId", id)
                openActivity(EnrollDetailAct::class.java, bundle)
            }
            "7" -> {//答题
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
        }

    }

    /**
     * 初始化列表
     */
    fun initColumnAdapter() {
        RecyManager.setBaseVertical(activity, rcvColumn)

        columnAdapter = object : BaseQuickAdapter<NewsColumn, BaseViewHolder>(R.layout.item_unione_column, ArrayList<NewsColumn>()) {
            override fun convert(
                holder: BaseViewHolder,
                item: NewsColumn
            ) {
                holder.setText(R.id.tvClassName, item.name)

                // The row whose layout position equals columnIndex is drawn as selected (white
                // background, theme text) and all others in grey.
                if (holder.getLayoutPosition() == columnIndex) {
                    holder.setBackgroundColor(
                        R.id.tvClassName,
                        ContextCompat.getColor(activity, R.color.white)
                    )
                    holder.setTextColor(
                        R.id.tvClassName,
                        ContextCompat.getColor(activity, R.color.theme)
                    )
                } else {
                    holder.setBackgroundColor(
                        R.id.tvClassName,
                        ContextCompat.getColor(activity, R.color.gray_f5)
                    )
                    holder.setTextColor(
                        R.id.tvClassName,
                        ContextCompat.getColor(activity, R.color.gray_3)
                    )
                }


                var tvClassName = holder.getView<TextView>(R.id.tvClassName)
                tvClassName.setOnClickListener {
                    // A tap on the already selected column is ignored. Otherwise columnIndex
                    // changes, notifyDataSetChanged redraws every row so the old highlight clears,
                    // and the new column's content loads.
                    if (columnIndex == (holder.getLayoutPosition())) {
                        return@setOnClickListener
                    }

                    columnIndex = holder.getLayoutPosition()
                    notifyDataSetChanged()
                    setColumnContent(item)
                }
            }
        }
        rcvColumn.setAdapter(columnAdapter)
    }

    /**
     * 初始化列表
     */
    fun initGroupAdapter() {
        manager = RecyManager.setBaseVertical(activity, rcvContent)
        RecyManager.setItemDecoration(rcvContent, 0, 30, 0, 0)


        groupAdapter = object : BaseQuickAdapter<NewsGroup, BaseViewHolder>(R.layout.item_unione_group_news, ArrayList<NewsGroup>()) {
            override fun convert(
                holder: BaseViewHolder,
                item: NewsGroup
            ) {
                holder.setText(R.id.tvTitle, item.columnName)

                // With this holder, setGone's boolean means visible, so a group with no news shows
                // tvNoData and hides its nested list, and vice versa.
                if(ArrayUtil.isEmpty(item.newsList)) {
                    holder.setGone(R.id.tvNoData, true)
                    holder.setGone(R.id.rcvItem, false)
                } else {
                    holder.setGone(R.id.tvNoData, false)
                    holder.setGone(R.id.rcvItem, true)
                    // Each bind gives the nested list a new adapter over this group's own
                    // newsList.
                    initNewsAdapter(holder.getView(R.id.rcvItem), item.newsList)
                }

                val llMore = holder.getView<LinearLayout>(R.id.llMore)
                llMore.setOnClickListener {
                    val bundle = Bundle()
                    // The "more" link sends the currently selected column and this group's
                    // position, so NewsListAct can open on the matching group.
                    bundle.putSerializable("column", presenter.newsColumnList.get(columnIndex))
                    bundle.putInt("position", holder.getLayoutPosition())
                    openActivity(NewsListAct::class.java, bundle)
                }
            }
        }

        rcvContent.setAdapter(groupAdapter)
        // Shown until the first onNewsGroup or onNewsColumn callback replaces it.
        groupAdapter.emptyView = getLoadingView()
    }

    // Builds the nested vertical list for one group; each row shows image, title, relative time,
    // optional comment and like counts, and opens NewsDetailAct with the news id on tap.
    fun initNewsAdapter(rcv: RecyclerView, newsList: MutableList<News>) {
        RecyManager.setBaseVertical(activity, rcv)
        val newsAdapter = object : BaseQuickAdapter<News, BaseViewHolder>(
            R.layout.item_unione_column_news,
            newsList
        ) {
            override fun convert(
                holder: BaseViewHolder,
                item: News
            ) {
                Glide.with(activity)
                    .load(item.getImgUrl())
                    .error(R.mipmap.gonghuiyun)
                    .into(holder.getView(R.id.ivHead) as ImageView)

                holder.setText(R.id.tvTitle, item.newsTitle)

                // The current time is formatted in the same pattern as createTime, so getTimeDiff
                // compares two strings of one format.
                val toDayStr = DateUtils.getDate(
                    System.currentTimeMillis(),
                    DateUtils.PATTERN_YMDHMS
                )
                val timeDiff: String = DateUtils.getTimeDiff(
                    item.createTime,
                    toDayStr,
                    DateUtils.PATTERN_YMDHMS
                )

                holder.setText(R.id.tvTime, timeDiff)
                //判断评论是否显示
                if (!MyConstant.functionConfig.guildCloudCommentOpen) {
                    // When the comment feature is off in functionConfig, both the icon and the
                    // count are hidden; the like block below follows the same rule.
                    holder.setGone(R.id.ivComment, false)
                    holder.setGone(R.id.tvWatch, false)
                } else {
                    holder.setText(R.id.tvWatch, item.commentNum.toString())
                }

                //判断点赞是否显示
                if (!MyConstant.functionConfig.guildCloudLikedOpen) {
                    holder.setGone(R.id.ivThumbs, false)
                    holder.setGone(R.id.tvThumbs, false)
                } else {
                    holder.setText(R.id.tvThumbs, item.likeNum.toString())
                }


                val llItem = holder.getView<LinearLayout>(R.id.llItem)

                llItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("newsId", item.id)
                    openActivity(NewsDetailAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = newsAdapter
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }

        tab.configTabLayoutConfig {
            // Only a click that selects a new tab scrolls the list, so the setCurrentItem calls
            // made in onScrolled do not start another scroll.
            onSelectIndexChange = { _, selectIndexList, reselect, fromClick ->
                if (fromClick && !reselect) {
                    moveToPosition(selectIndexList.first())
                }
            }
        }

        rcvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Second stage of a deferred jump: after smoothScrollToPosition has brought the
                // target into view, it is aligned to the top.
                if (canScroll) {
                    canScroll = false
                    moveToPosition(scrollToPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The first visible group becomes the selected tab, but only when that index is
                // within presenter.newsGroupList.
                val index = manager.findFirstVisibleItemPosition()
                if (index <= presenter.newsGroupList.size - 1) {
                    tab.setCurrentItem(index)
                }
            }
        })
    }

    // Scrolls so that group position ends up at the top. Example with first visible 2 and last
    // visible 5: position 1 uses smoothScrollToPosition; position 4 is child 2, so the list
    // scrolls by that child's top offset; position 8 is only scrolled into view, and the pending
    // flag repeats the call once it is visible.
    fun moveToPosition(position: Int) {
        val firstItem: Int = manager.findFirstVisibleItemPosition()
        val lastItem: Int = manager.findLastVisibleItemPosition()

        if (position <= firstItem) {   // 跳转位置在第一个可见位置之前
            rcvContent.smoothScrollToPosition(position)
        } else if (position <= lastItem) { // 跳转位置在第一个可见位置之后
            val movePosition: Int = position - firstItem
            val top = rcvContent.getChildAt(movePosition).top
            rcvContent.smoothScrollBy(0, top)
        } else { // 跳转位置在最后一个可见项之后
            rcvContent.smoothScrollToPosition(position)
            scrollToPosition = position
            canScroll = true
        }
    }

    private fun getEmptyView(): View {
        // Inflates against rcvContent without attaching it, so the layout parameters come from the
        // list while the adapter decides where the view goes.
        return layoutInflater.inflate(R.layout.layout_empty, rcvContent, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvContent, false)
    }

}
