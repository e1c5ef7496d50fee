/*
 * Shows a message centre with two tabs, praise notices and system notices, each in its own
 * RecyclerView and adapter, both under one shared refreshLayout. The presenter owns praiseList and
 * systemList and fetches pages. The activity passes it pageNum and refreshLayout, and the
 * presenter replies through setPraiseData or setSystemData. tabIndex decides which list every
 * refresh, load-more and tab switch works on. String events from EventBus flip the follow state of
 * praise rows, and registration runs from init until onDestroy.
 */
package com.evtevan.tradeunion.mvp.home.notice

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.Praise
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_mine_notice.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @describe：消息中心
 */
class NoticeAct : BaseMvpActivity<INoticeView, NoticePresenter>(), INoticeView {

    override fun initPresenter() = NoticePresenter(this)

    /**
     * Read from the launching intent's "bundle" extra. Zero means the praise tab and any other
     * value means the system tab.
     */
    var tabIndex = 0       //预留页面跳转页面传值
    /**
     * Page to request next. It is reset to 1 on a tab switch or pull-to-refresh and raised by one
     * on load-more.
     */
    var pageNum = 1     //页码

    /**
     * Both adapters must be built before the first request, because the data callbacks and the
     * system branch below use praiseAdapter and systemAdapter.
     */
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        // With no bundle extra, tabIndex stays 0 and the praise list loads first.
        if (intent.getBundleExtra("bundle") != null) {
            val bundle: Bundle = intent.getBundleExtra("bundle")!!
            tabIndex = bundle.getInt("tabIndex", 0)
        }
        onClick()
        initPraiseAdapter()
        initSystemAdapter()
        if (tabIndex == 0) presenter.praiseNoticeList(pageNum, refreshLayout)     //点赞消息接口
        else {
            // Only the system tab is selected here. The praise list is never requested on this
            // path until the user switches tabs.
            tab.setTabDefaultIndex(tabIndex)
            rcvPraise.visibility = View.GONE
            rcvSystem.visibility = View.VISIBLE
            // The clear, the empty data and the loading view set here mirror the tab-switch and
            // refresh code, so the list shows a spinner until the first page arrives.
            presenter.systemList.clear()
            systemAdapter.setNewData(ArrayList())
            systemAdapter.emptyView = getLoadingView(rcvSystem)
            presenter.myNoticeList(pageNum, refreshLayout)     //系统通知列表
        }
    }

    /**
     * Receives every String posted to the default bus while this activity is registered. Strings
     * starting with anything other than "follow" are ignored.
     */
    @Subscribe
    fun onGetEventBus(event: String) {

        //关注
        if (event.startsWith("follow")) {
            // The event is expected as a word, a "|" or a space, and a user id. For "follow|42",
            // split[1] is "42" and MathUtil.getInt turns it into 42.
            val split = event.split(" ", "|")   //处理数据
            val userId: Int = MathUtil.getInt(split[1])
            var data: Praise? = null
            // indexOfFirst gives -1 when no praise row has this userId, so data stays null and the
            // method returns without changing anything.
            var index = presenter.praiseList.indexOfFirst { it.userId == userId }
            if (index >= 0) data = presenter.praiseList[index]
            if (userId == 0 || data == null) return
            presenter.praiseList[index].followHim = true
            // Only the matching row is redrawn, so the rest of the list keeps its state.
            praiseAdapter.notifyItemChanged(index)
        }
        //取消关注
        if (event.startsWith("followCancel")) {
            val split = event.split(" ")   //处理数据
            val userId: Int = MathUtil.getInt(split[1])
            var data: Praise? = null
            var index = presenter.praiseList.indexOfFirst { it.userId == userId }
            if (index >= 0) data = presenter.praiseList[index]
            if (userId == 0 || data == null) return

            // Same lookup as the follow branch, but the flag is set back to false.
            presenter.praiseList[index].followHim = false
            praiseAdapter.notifyItemChanged(index)
        }

    }

    override fun initViewId() = R.layout.act_mine_notice

    override fun setPraiseData(praiseList: List<Praise>) {
        // Both finishers are called because this callback cannot tell whether a refresh or a
        // load-more started the request.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // The adapter's data is replaced by whatever list the presenter returns. The empty view is
        // swapped from spinner to "no messages" only when that list is empty.
        praiseAdapter.setNewData(praiseList)
        if (ArrayUtil.isEmpty(praiseList)) praiseAdapter.emptyView = getEmptyView(rcvPraise)
    }

    override fun setSystemData(systemList: List<MyNotice>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        systemAdapter.setNewData(systemList)
        if (ArrayUtil.isEmpty(systemList)) systemAdapter.emptyView = getEmptyView(rcvSystem)
    }

    /**
     * Created in initPraiseAdapter. It must not be touched before init has called that method.
     */
    lateinit var praiseAdapter: BaseQuickAdapter<Praise, BaseViewHolder>

    lateinit var systemAdapter: BaseQuickAdapter<MyNotice, BaseViewHolder>

    @SuppressLint("CheckResult")
    fun initPraiseAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvPraise)
        RecyManager.setItemDecoration(rcvPraise, 1, 1, 0, 0)
        val list = ArrayList<Praise>()
        // Starts on an empty list and shows the loading view until setPraiseData supplies rows.
        praiseAdapter = object : BaseQuickAdapter<Praise, BaseViewHolder>(R.layout.item_mine_praise, list) {
            override fun convert(helper: BaseViewHolder, item: Praise) {

                Glide.with(getActivity()).load(item.videoCoverImg).error(R.mipmap.erro).into(helper.getView(R.id.iv_localCover))//缩略图
                Glide.with(getActivity()).load(item.userAvatar).error(R.mipmap.head).into(helper.getView(R.id.iv_avatar))//头像
                helper.setText(R.id.tvNickName, item.realName)
                helper.setText(R.id.tvTime, item.createTime)

                // followYou from each item decides the flag passed to setGone for the follow icon.
                if (item.followYou)
                    helper.setGone(R.id.ivFollow, true)
                else
                    helper.setGone(R.id.ivFollow, false)

                // Opens the liker's home page, passing whether the current user already follows
                // them, along with their id, name and avatar.
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putBoolean("myAlreadyFollow",item.followHim)
                    bundle.putInt("userId", item.userId)
                    bundle.putString("userName",item.realName)
                    bundle.putString("avatar", item.userAvatar)
                    openActivity(UserHomeAct::class.java, bundle)
                }

            }
        }
        rcvPraise.adapter = praiseAdapter
        praiseAdapter.emptyView = getLoadingView(rcvPraise)
    }

    @SuppressLint("CheckResult")
    fun initSystemAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvSystem)
        RecyManager.setItemDecoration(rcvSystem, 0, 20, 0, 0)
        val list = ArrayList<MyNotice>()
        systemAdapter = object : BaseQuickAdapter<MyNotice, BaseViewHolder>(R.layout.item_mine_notice, list) {
            override fun convert(helper: BaseViewHolder, item: MyNotice) {
                // createTime is formatted through DateUtils here, while the praise rows show their
                // createTime as it is.
                helper.setText(R.id.tvTime, DateUtils.getStringDateTime(item.createTime))
                helper.setText(com.dalrevex.qzapp.R.id.tvTitle, item.title)
                helper.getView<TextView>(R.id.tvMsg).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tvContent).visibility = View.GONE
                helper.getView<View>(R.id.line).visibility = View.GONE
                helper.setText(R.id.tvMsg, item.content)
                // Each time an unread row (userRead "0") is bound, the presenter is asked to act
                // on that message. Scrolling back to the row while it is still "0" asks again.
                if (item.userRead == "0") presenter.userSystemMessageById(item)
            }
        }
        rcvSystem.adapter = systemAdapter
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }

        // Runs the tab's reload only when the change came from the user and the selected flag is
        // false.
        tab.configTabLayoutConfig {
            this.setOnSelectIndexChange { index, selectIndexList, selected, fromUser ->
                //选中索引改变后调用
                //fromUser 是否是手动点击引起的
                if (fromUser) if (selected.not()) {
                    // The first selected index becomes the active tab, and paging restarts from
                    // page 1.
                    tabIndex = selectIndexList.first()
                    pageNum = 1
                    if (tabIndex == 0) {
                        rcvPraise.visibility = View.VISIBLE
                        rcvSystem.visibility = View.GONE
                        presenter.praiseList.clear()
                        praiseAdapter.setNewData(ArrayList())
                        praiseAdapter.emptyView = getLoadingView(rcvPraise)
                        presenter.praiseNoticeList(pageNum, refreshLayout)     //我的点赞
                    } else {
                        rcvPraise.visibility = View.GONE
                        rcvSystem.visibility = View.VISIBLE
                        presenter.systemList.clear()
                        systemAdapter.setNewData(ArrayList())
                        systemAdapter.emptyView = getLoadingView(rcvSystem)
                        presenter.myNoticeList(pageNum, refreshLayout)     //系统通知列表
                    }
                }
            }
        }

        // Pull-to-refresh restarts the active tab from page 1. It empties the presenter's list and
        // the adapter first, so stale rows are not shown alongside the new page.
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            if (tabIndex == 0) {
                presenter.praiseList.clear()
                praiseAdapter.setNewData(ArrayList())
                praiseAdapter.emptyView = getLoadingView(rcvPraise)
                presenter.praiseNoticeList(pageNum, refreshLayout)     //我的点赞
            } else {
                presenter.systemList.clear()
                systemAdapter.setNewData(ArrayList())
                systemAdapter.emptyView = getLoadingView(rcvSystem)
                presenter.myNoticeList(pageNum, refreshLayout)     //系统通知列表
            }

        }
        // Load-more keeps the current lists and only asks for the next page of the active tab.
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            if (tabIndex == 0) presenter.praiseNoticeList(pageNum, refreshLayout)     //我的点赞
            else presenter.myNoticeList(pageNum, refreshLayout)     //系统通知列表
        }
    }

    /**
     * Inflated with rcv as parent for layout params but not attached, because the adapter attaches
     * it as its empty view.
     */
    private fun getEmptyView(rcv: RecyclerView, emptyText: String = "暂无消息..."): View {
        val view: View = layoutInflater.inflate(R.layout.layout_empty, rcv, false)
        val tvEmpty = view.findViewById<TextView>(R.id.tv_notData)
        tvEmpty.text = emptyText
        return view
    }

    /**
     * Used as the empty view while a request is pending. setPraiseData and setSystemData replace
     * it only when the result is empty.
     */
    internal fun getLoadingView(rcv: RecyclerView): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops follow events from reaching adapters of a
        // finished activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
