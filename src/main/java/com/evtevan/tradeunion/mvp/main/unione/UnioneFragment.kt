/*
 * Shows a two-pane news screen: a list of top-level columns, a list of news groups for the
 * selected column, a tab strip with one tab per child column, and an optional banner. The
 * presenter's newsColumnTree result reaches onNewsColumn, which picks the column at columnIndex
 * and asks the presenter for that column's data; the results come back through setBannerDate and
 * onNewsGroup. The fragment and presenter share columnIndex-based lists (presenter.newsColumnList
 * and presenter.newsGroupList), so columnIndex must be a valid index into the presenter's column
 * list before any lookup. Tab clicks scroll the group list through moveToPosition, and scrolling
 * moves the tab selection back. EventBus string events either reload everything or update one like
 * count.
 */
package com.evtevan.tradeunion.mvp.main.unione

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.angcyo.tablayout.DslTabLayout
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
import com.evtevan.tradeunion.mvp.basemvp.BaseMVPFragment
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
import com.evtevan.tradeunion.utils.app.MyConstant.functionConfig
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.stx.xhb.xbanner.XBanner

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UnioneFragment : BaseMVPFragment<IUnioneView, UnionePresenter>(), IUnioneView {
    override fun initPresenter(): UnionePresenter {
        return UnionePresenter(this)
    }


    /**
     * Both adapters are built in init before any presenter request, because the view callbacks use
     * them at once and a lateinit read before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var columnAdapter: BaseQuickAdapter<NewsColumn, BaseViewHolder>
    lateinit var groupAdapter: BaseQuickAdapter<NewsGroup, BaseViewHolder>
    /**
     * Layout manager of rcvContent; its visible positions drive moveToPosition and the tab sync in
     * onScrolled.
     */
    lateinit var manager: LinearLayoutManager
    /**
     * Order matters: the listeners and adapters must exist before newsColumnTree starts, because
     * its callbacks use columnAdapter, groupAdapter and the tab strip.
     */
    override fun init(savedInstanceState: Bundle?, view: View) {
        EventBus.getDefault().register(this)
        // The cast only works while vStateBar sits in a LinearLayout; otherwise it throws
        // ClassCastException.
        val params = requireView().findViewById<View>(R.id.vStateBar).layoutParams as LinearLayout.LayoutParams//获取当前控件的布局对象
        params.height = getStatusBarHeight()//设置当前控件布局的高度
        requireView().findViewById<View>(R.id.vStateBar).layoutParams = params
        onClick()
        initColumnAdapter()
        initGroupAdapter()

        // The column list, banner and tabs stay hidden until data arrives; onNewsColumn,
        // setBannerDate and setColumnContent make them visible again.
        requireView().findViewById<RecyclerView>(R.id.rcvColumn).visibility = View.GONE
        requireView().findViewById<XBanner>(R.id.banner).visibility = View.GONE
        requireView().findViewById<DslTabLayout>(R.id.tab).visibility = View.GONE
        presenter.newsColumnTree()
    }

    /**
     * Default EventBus delivery runs on the posting thread, and this handler touches adapters and
     * views, so events must be posted from the main thread.
     */
    @Subscribe()
    fun onGetEventBus(event: String) {
        // A reload goes back to the first column and empties the presenter's lists before fetching
        // again, so onNewsColumn later indexes position 0 of a fresh list.
        if (event == "modifySevice") {
            columnIndex = 0
            presenter.newsColumnList.clear()
            presenter.newsGroupList.clear()
            presenter.bannerList.clear()
            presenter.newsColumnTree()
        }
        // The payload is pipe-separated as "newsLike|id|count", e.g. "newsLike|42|7" sets likeNum
        // to 7 on news 42; fewer than three parts throws IndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        if (event.contains("newsLike")) {
            val list = event.split("|")
            val id = Integer.parseInt(list[1]) //点赞的新闻id
            val num = Integer.parseInt(list[2]) //最新的赞数
            groupAdapter.data.forEachIndexed { index, newsGroup ->
                newsGroup.newsList.forEach {
                    if (it.id == id) {
                        it.likeNum = num
                        // Rebinding the group row runs convert again, which builds a new inner
                        // adapter over the same newsList, so the changed likeNum is shown.
                        groupAdapter.notifyItemChanged(index)
                        // This is a non-local return out of the inline forEach calls, so it leaves
                        // onGetEventBus entirely: only the first matching news item is updated and
                        // only one row is refreshed.
                        return
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Matches the register call in init, so this fragment receives no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Index of the selected top-level column. The column highlight, setColumnContent, onNewsGroup
     * and the group click handler all read it as an index into presenter.newsColumnList.
     */
    var columnIndex = 0
    override fun onNewsColumn(newsColumnList: MutableList<NewsColumn>) {
        // When there are no columns, the column list stays hidden and only the group list shows
        // the empty view.
        if (ArrayUtil.isEmpty(newsColumnList)) {
            groupAdapter.setEmptyView(emptyView)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcvColumn).visibility = View.VISIBLE
            columnAdapter.setNewData(newsColumnList)
            // columnIndex keeps its earlier value here (0 on first load or after a reload), so the
            // list must have at least columnIndex + 1 entries.
            setColumnContent(newsColumnList[columnIndex])
        }
    }

    fun setColumnContent(newsColumn: NewsColumn) {
        // Requests data for the chosen column. The results arrive asynchronously through the view
        // callbacks.
        presenter.queryByColumnId(newsColumn.id)
        // Clears the old groups and shows the loading view until onNewsGroup replaces the data.
        groupAdapter.setNewData(ArrayList())
        groupAdapter.emptyView = loadingView
        // The id is read through columnIndex rather than the parameter, so columnIndex must
        // already point at the chosen column; the column click handler sets it before calling
        // here.
        presenter.newsByFirstColumn(presenter.newsColumnList[columnIndex].id)
        if (ArrayUtil.isEmpty(newsColumn.childrenList)) {
            requireView().findViewById<DslTabLayout>(R.id.tab).visibility = View.GONE
        } else {
            requireView().findViewById<DslTabLayout>(R.id.tab).visibility = View.VISIBLE
            // The strip is reset and rebuilt with one TextView per child column, so tab i stands
            // for child column i.
            requireView().findViewById<DslTabLayout>(R.id.tab).setCurrentItem(0)
            requireView().findViewById<DslTabLayout>(R.id.tab).removeAllViews()
            newsColumn.childrenList.forEach {
                val textView = TextView(activity)
                textView.text = it.name
                textView.gravity = Gravity.CENTER
                textView.setBackgroundResource(R.drawable.tab_select)
                // The padding values are raw pixels, not dp.
                textView.setPadding(30, 0, 30, 0)
                requireView().findViewById<DslTabLayout>(R.id.tab).addView(textView)
            }
        }
    }

    override fun onNewsGroup(newsGroupList: MutableList<NewsGroup>) {
        val groups = ArrayList<NewsGroup>()
        // Builds groups in the order of the current column's children, taking the first received
        // group whose columnId matches and skipping children with no group. For example, children
        // A, B, C and received groups for C and A give [A, C].
        presenter.newsColumnList[columnIndex].childrenList.forEach { column ->
            newsGroupList.firstOrNull {
                it.columnId == column.id
            }?.run {
                groups.add(this)
            }

        }
        presenter.newsGroupList.clear()
        // This ordered list is stored in the presenter, and its size limits the tab sync in
        // onScrolled; the adapter is given the received list as it is.
        presenter.newsGroupList.addAll(groups)
        groupAdapter.setNewData(newsGroupList)
        if (ArrayUtil.isEmpty(newsGroupList)) {
            // setNewData leaves the loading view from setColumnContent in place, so an empty
            // result must replace it with the empty view here.
            groupAdapter.setEmptyView(emptyView)
        }
    }

    override fun setBannerDate(bannerList: MutableList<BannerData>) {
        if (ArrayUtil.isEmpty(bannerList)) {
            requireView().findViewById<XBanner>(R.id.banner).visibility = View.GONE
            return
        }
        requireView().findViewById<XBanner>(R.id.banner).visibility = View.VISIBLE
        // Images are looked up by page position in bannerList, so the page count set below has to
        // match bannerList's size.
        requireView().findViewById<XBanner>(R.id.banner).loadImage { _, _, view, position ->
            Glide.with(activity).load(bannerList[position].imgUrl).into(view as ImageView)
        }
        requireView().findViewById<XBanner>(R.id.banner).setOnItemClickListener { banner, mode, view, position ->
            val banner = bannerList[position]
            // Clicks are dispatched on recourceType: 0 video, 1 news, 2 link, 4 circle, 5
            // login-gated screen, and 6 to 9 login-gated, with bannerClick handling the real-name
            // check.
            if (banner.recourceType == "0") {    //视频
                // A video dataId must contain a colon. For "3:15", typeVideo becomes "3" and
                // videoId becomes 15; without a colon a toast is shown and nothing opens.
                if (banner.dataId.indexOf(":") == -1) {
                    SmartToast.emotion().success("没有找到第几季哦！")
                    return@setOnItemClickListener
                }
                val videoInfos = banner.dataId.split(":")
                if (videoInfos.size > 1) {
                    val intent = Intent(activity, PlayerAct::class.java)
                    val bundle = Bundle()
                    bundle.putInt("videoType", 8)
                    bundle.putInt("videoId", videoInfos[1].toInt())
                    bundle.putString("typeVideo", videoInfos[0])
                    intent.putExtra("bundle", bundle)
                    activity.startActivity(intent)
                }
            } else if (banner.recourceType == "1") {//新闻资讯
                val bundle = Bundle()
                bundle.putInt("newsId", banner.dataId.toInt())
                openActivity(NewsDetailAct::class.java, bundle)
            } else if (banner.recourceType == "2") {                    //链接
                val bundle = Bundle()
                bundle.putString("title", banner.title)
                bundle.putString("url", banner.jumpUrl)
                openActivity(HtmlPageAct1::class.java, bundle)
            } else if (banner.recourceType == "4") {                    //互动圈

                val bundle = Bundle()
                bundle.putInt("circle", banner.dataId.toInt())
                openActivity(CircleDetailAct::class.java, bundle)
            } else if (banner.recourceType == "5") {  //体院通

                // An empty stored token means the user is not logged in, so the login screen opens
                // instead of the target.
                if (StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                    openActivity(LoginAct::class.java)
                    return@setOnItemClickListener
                }
                openActivity(SportsHomeAct::class.java)
            } else if (banner.recourceType == "6" || banner.recourceType == "7" || banner.recourceType == "8" || banner.recourceType=="9") { //要登录
                if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                    openActivity(LoginAct::class.java)
                } else {
                    // dataId must be numeric here, or toInt throws NumberFormatException.
                    bannerClick(banner.recourceType, banner.dataId.toInt())
                }

            }
        }
        // One BannerInfo is created per banner only to set the banner's page count; the images
        // come from the loadImage callback above.
        val bannerInfoList = ArrayList<BannerInfo>()
        bannerList.forEach {
            val info = BannerInfo()
            info.imgUrl = info.imgUrl
            bannerInfoList.add(info)
        }
        requireView().findViewById<XBanner>(R.id.banner).setBannerData(R.layout.layout_banner, bannerInfoList)
    }

    /**
     * Looks up the real-name flag for the type in functionConfig; any other type counts as needing
     * real name. If it is needed and realStatus differs from "yishiming", a prompt appears instead
     * of the target screen.
     */
    fun bannerClick(recourceType: String, id: Int) {
        var isNeed = when (recourceType) {
            "6" -> functionConfig.onlineActivityNeedRealName
            "7" -> functionConfig.onlineAnswerSheetNeedRealName
            "8" -> functionConfig.onlineQuestionnaireNeedRealName
            "9" -> functionConfig.onlineVoteSheetNeedRealName
            else -> true
        }
        if (isNeed && "yishiming" != MyConstant.myInfo.realStatus) {
            MyPopup(activity, object : IPopupDismiss {
                // Only button index 1 opens CheckNameAct; other dismiss indexes just close the
                // prompt.
                override fun onDismiss(index: Int) {
                    if (index == 1) {//实名认证
                        openActivity(CheckNameAct::class.java)
                    }
                }
            }).show("需要实名认证", "稍后认证", "立即认证", 1, true)
            return
        } else {
            val bundle = Bundle()

            // Type 9 reuses AnswerAct with an extra type of 1. If the check passes for a type not
            // listed here, nothing opens.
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
            }

        }
    }

    override fun initViewId(): Int = R.layout.fragment_unione

    /**
     * 构建左侧一级频道适配器
     */
    fun initColumnAdapter() {
        // Vertical list for the top-level columns.
        RecyManager.setBaseVertical(activity, requireView().findViewById(R.id.rcvColumn))
        columnAdapter = object : BaseQuickAdapter<NewsColumn, BaseViewHolder>(R.layout.item_unione_column, ArrayList<NewsColumn>()) {
            override fun convert(helper: BaseViewHolder, item: NewsColumn) {
                helper.setText(R.id.tvClassName, item.name)
                // Only the row at columnIndex gets the white, theme-coloured style; every other
                // row is styled grey.
                if (helper.layoutPosition == columnIndex) {
                    helper.setBackgroundColor(R.id.tvClassName, ContextCompat.getColor(activity, R.color.white))
                    helper.setTextColor(R.id.tvClassName, ContextCompat.getColor(activity, R.color.theme))
                } else {
                    helper.setBackgroundColor(R.id.tvClassName, ContextCompat.getColor(activity, R.color.gray_f5))
                    helper.setTextColor(R.id.tvClassName, ContextCompat.getColor(activity, R.color.gray_3))
                }

                helper.getView<TextView>(R.id.tvClassName).setOnClickListener {
                    // Tapping the selected column again does nothing. Otherwise the index is
                    // updated, all rows are redrawn to move the highlight, and the new column's
                    // content is loaded.
                    if (columnIndex != helper.layoutPosition) {
                        columnIndex = helper.layoutPosition
                        notifyDataSetChanged()
                        setColumnContent(item)
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcvColumn).adapter = columnAdapter
    }

    /**
     * 构建左侧二级频道
     */
    fun initGroupAdapter() {
        // The returned manager is kept for the visible-position queries in onScrolled and
        // moveToPosition.
        manager = RecyManager.setBaseVertical(activity, requireView().findViewById(R.id.rcvContent))
        RecyManager.setItemDecoration(requireView().findViewById(R.id.rcvContent), 0, 30, 0, 0)
        groupAdapter = object : BaseQuickAdapter<NewsGroup, BaseViewHolder>(R.layout.item_unione_group_news, ArrayList<NewsGroup>()) {
            override fun convert(helper: BaseViewHolder, newsGroup: NewsGroup) {
                helper.setText(R.id.tvTitle, newsGroup.columnName)
                // In this adapter's setGone, true means shown and false means gone, so an empty
                // group shows tvNoData and hides the inner list.
                if (ArrayUtil.isEmpty(newsGroup.newsList)) {
                    helper.setGone(R.id.tvNoData, true)
                    helper.setGone(R.id.rcvItem, false)
                } else {
                    helper.setGone(R.id.tvNoData, false)
                    helper.setGone(R.id.rcvItem, true)
                    // A new inner adapter is built each time the row binds; it works on
                    // newsGroup.newsList itself, not a copy.
                    initNewsAdapter(helper.getView<View>(R.id.rcvItem) as RecyclerView, newsGroup.newsList)
                }

                helper.getView<LinearLayout>(R.id.llGroup).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("column", presenter.newsColumnList[columnIndex] as Serializable)
                    // The position passed is this group's row index in the group list.
                    bundle.putInt("position", helper.layoutPosition)
                    openActivity(NewsListAct::class.java, bundle)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rcvContent).adapter = groupAdapter
        // Shown until the first onNewsGroup or onNewsColumn result replaces it.
        groupAdapter.emptyView = loadingView
    }

    /**
     * 构建每组新闻内容
     */
    fun initNewsAdapter(rcv: RecyclerView, newsList: MutableList<News>) {
        RecyManager.setBaseVertical(activity, rcv)
        rcv.adapter = object : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_unione_column_news, newsList) {
            override fun convert(helper: BaseViewHolder, item: News) {
                Glide.with(activity).load(item.imgUrl).error(R.mipmap.gonghuiyun).into(helper.getView<ImageView>(R.id.ivNews))
                helper.setText(R.id.tvTitle, item.newsTitle)

                // When comments or likes are switched off, their icon and count are hidden and the
                // count text is not set.
                if (!functionConfig.guildCloudCommentOpen) {
                    helper.setGone(R.id.ivComment, false)
                    helper.setGone(R.id.tvComment, false)
                } else {
                    helper.setText(R.id.tvComment, item.commentNum.toString()) //评论数量
                }
                if (!functionConfig.guildCloudLikedOpen) {
                    helper.setGone(R.id.ivLike, false)
                    helper.setGone(R.id.tvLike, false)
                } else {
                    helper.setText(R.id.tvLike, item.likeNum.toString()) //点赞数量
                }

                //时间差
                val now = DateUtils.getDate(System.currentTimeMillis() + 0, DateUtils.PATTERN_YMDHMS)
                // Shows how old the item is, measured against the current time formatted the same
                // way, so createTime must follow PATTERN_YMDHMS.
                helper.setText(R.id.tvTime, DateUtils.getTimeDiff(item.createTime, now, DateUtils.PATTERN_YMDHMS))
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("newsId", item.id)
                    openActivity(NewsDetailAct::class.java, bundle)
                }
            }
        }
    }


    fun onClick() {
        requireView().findViewById<DslTabLayout>(R.id.tab).configTabLayoutConfig {
            // Only user clicks scroll the content. Tab changes made from onScrolled go through
            // setCurrentItem, which is expected to report fromClick as false, so they do not start
            // another scroll.
            onSelectIndexChange = { toIndex, selectIndexList, selected, fromClick ->
                if (fromClick) {
                    if (!selected) {
                        moveToPosition(selectIndexList.first())
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rcvContent).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Second step of a far jump: once the first scroll has brought the target into
                // view, moveToPosition runs again to align it with the top. The flag is cleared
                // first so this happens only once.
                if (canScroll) {
                    canScroll = false
                    moveToPosition(scrollToPosition)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItem = manager.findFirstVisibleItemPosition()
                // A tab index equals a group row index and is bounded by the group count. For
                // example, with 3 groups a first visible position of 4 leaves the tab unchanged.
                if (firstVisibleItem <= presenter.newsGroupList.size - 1) {
                    requireView().findViewById<DslTabLayout>(R.id.tab).setCurrentItem(firstVisibleItem)
                }

            }


        })
    }

    /**
     * 置顶指定postion
     * @param position
     */
    var scrollToPosition = 0;
    /**
     * Set when moveToPosition had to jump to a position below the visible range and still owes an
     * alignment step.
     */
    var canScroll = false;
    /**
     * Puts the group row at the top of the list. With rows 2 to 5 visible: a target of 1 is
     * scrolled to directly. A target of 4 is child 4 - 2 = 2, and scrolling by that child's top
     * moves it to the top. A target of 8 is scrolled only until it is visible, then stored so
     * onScrollStateChanged can finish the alignment.
     */
    fun moveToPosition(position: Int) {
        val n = position
        val position1 = manager.findFirstVisibleItemPosition()
        val lastPosition = manager.findLastVisibleItemPosition()
        if (n <= position1) {
            requireView().findViewById<RecyclerView>(R.id.rcvContent).smoothScrollToPosition(n)
        } else if (n <= lastPosition) {
            val top = requireView().findViewById<RecyclerView>(R.id.rcvContent).getChildAt(n - position1).top
            requireView().findViewById<RecyclerView>(R.id.rcvContent).smoothScrollBy(0, top)
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcvContent).smoothScrollToPosition(n)
            scrollToPosition = position
            canScroll = true
        }
    }

    /**
     * Each read inflates a new view without attaching it, because a view can have only one parent
     * and the adapter may swap empty and loading views many times.
     */
    private val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, requireView().findViewById<RecyclerView>(R.id.rcvContent), false)
    private val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, requireView().findViewById<RecyclerView>(R.id.rcvContent), false)

}
