/*
 * Shows one walking team's details and its step ranking: it asks a presenter for the team record,
 * the viewer's own rank and a paged ranking list, then draws each result as it arrives through the
 * view callbacks. The top-right control's label and its click action both branch on the team's
 * status, myCreateTeam, allowJoin and addTeam fields, so setTeamData and the click handler must
 * check them in the same order. The tab switch, pull-to-refresh and load-more all share tabIndex
 * and pageNum. EventBus strings from other screens either reload the team or close this one, and
 * joining posts a string of its own.
 */
package com.evtevan.tradeunion.mvp.walk.team_detail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.WalkRanking
import com.evtevan.tradeunion.bean.WalkTeam
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.walk.team_manage.TeamManageAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.act_walk_teamdetail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamDetailAct : BaseMvpActivity<ITeamDetailView, TeamDetailPresenter>(), ITeamDetailView {
    /**
     * Selected tab index, passed to both ranking requests; 0 means the first load uses the first
     * tab.
     */
    var tabIndex = 0
    var teamId: Long = 0L
    /**
     * Null until setTeamData runs; with null every safe-call comparison in the click handler is
     * false, so no branch that uses `!!` can run.
     */
    var walkTeam: WalkTeam? = null
    /**
     * One-based page number: reset to 1 on a tab change or refresh, and raised by one on
     * load-more.
     */
    var pageNum: Int = 1
    /**
     * Assigned in initAdapter, which init calls before any request or tab callback can use it.
     */
    lateinit var adapter: BaseQuickAdapter<WalkRanking, BaseViewHolder>
    override fun initPresenter(): TeamDetailPresenter {
        return TeamDetailPresenter(this)
    }

    /**
     * The listeners and the adapter are set up before teamId is read and the three requests are
     * sent, so every callback has its views and adapter ready.
     */
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(false, R.color.trans_0)
        // Sizes the spacer to the status bar height so the content starts below the transparent
        // status bar.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params
        onClick()
        initAdapter()
        // A missing "bundle" extra throws here; a missing "teamId" key gives 0L.
        teamId = intent.getBundleExtra("bundle")!!.getLong("teamId")
        getPresenter().teamDetails(teamId)
        // The three requests are independent and come back separately through setTeamData,
        // setMyData and setData.
        getPresenter().teamDetailsRankingByMy(tabIndex, teamId)
        getPresenter().teamDetailsRanking(tabIndex, teamId, pageNum, refreshLayout)
    }
    @Subscribe
    fun onGetEventBus(event: String) {
        // Any other string is ignored, including the "teamAdd|…" strings that onAddTeam posts.
        if(event  == "teamMember" || event == "teamEdit") {
            getPresenter().teamDetails(teamId)
        }
        if(event == "teamDissolution") {
            finish()
        }
    }
    override fun setTeamData(walkTeam: WalkTeam) {
        // Stored first so the click handler always acts on the latest team record.
        this.walkTeam = walkTeam
        Glide.with(activity).load(walkTeam.avatar).into(ivTeam)
        Glide.with(activity).load(walkTeam.avatar).into(rivTeam)

        tvTeamName.text = walkTeam.hikingTeamName
        // For example, userCount 12 and address "A" give "12人   |   A".
        tvTeamPeopleLocation.text = walkTeam.userCount.toString() + "人   |   " + walkTeam.address
        tvTeamContent.text = walkTeam.remark

        // The first match wins, so while status is "2" even the creator sees the pending label
        // instead of the management one.
        when {
            walkTeam.status == "2" -> {   // 待审核
                llTopRight.visibility = View.VISIBLE
                ivAdd.visibility = View.GONE
                tvTopRight.text = "待审核"
                tvTopRight.setTextColor(ContextCompat.getColor(activity, R.color.yellow_line))
            }
            walkTeam.myCreateTeam == "shi" -> {   // 是你创建的团想，直接可以进团队管理
                llTopRight.visibility = View.VISIBLE
                ivAdd.visibility = View.GONE
                tvTopRight.text = "团队管理"
            }
            // With allowJoin "0" the control shows whether or not the user has joined; with "1" it
            // shows only once joined; any other combination hides it.
            walkTeam.allowJoin == "0" -> {
                llTopRight.visibility = View.VISIBLE
                if(walkTeam.addTeam == "shi") {
                    ivAdd.visibility = View.GONE
                    tvTopRight.text = "已加入"
                    tvTopRight.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))
                }else {
                    ivAdd.visibility = View.VISIBLE
                    tvTopRight.text = "加入"
                    tvTopRight.setTextColor(ContextCompat.getColor(activity, R.color.red_df2b00))
                }
            }
            walkTeam.allowJoin == "1" && walkTeam.addTeam == "shi" -> {
                llTopRight.visibility = View.VISIBLE
                ivAdd.visibility = View.GONE
                tvTopRight.text = "已加入"
                tvTopRight.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))
            }
            else -> {
                llTopRight.visibility = View.GONE
            }
        }
    }

    /**
     * Repeats setTeamData's branches without the status check, reading the stored walkTeam, so the
     * label reflects whatever addTeam holds at call time.
     */
    override fun onAddTeam() {
        if(walkTeam?.myCreateTeam == "shi") {   // 是你创建的团想，直接可以进团队管理
            llTopRight.visibility = View.VISIBLE
            ivAdd.visibility = View.GONE
            tvTopRight.text = "团队管理"
        }else if(walkTeam?.allowJoin == "0") {
            llTopRight.visibility = View.VISIBLE
            if(walkTeam?.addTeam == "shi") {
                ivAdd.visibility = View.GONE
                tvTopRight.text = "已加入"
                tvTopRight.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))
            }else {
                ivAdd.visibility = View.VISIBLE
                tvTopRight.text = "加入"
                tvTopRight.setTextColor(ContextCompat.getColor(activity, R.color.red_df2b00))
            }
        }else if(walkTeam?.allowJoin == "1" && walkTeam?.addTeam == "shi") {
            llTopRight.visibility = View.VISIBLE
            ivAdd.visibility = View.GONE
            tvTopRight.text = "已加入"
            tvTopRight.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))
        }else {
            llTopRight.visibility = View.GONE
        }

        // With id 5 and addTeam "shi", this posts "teamAdd|5|shi"; a null walkTeam gives
        // "teamAdd|null|null".
        EventBus.getDefault().post("teamAdd|" + walkTeam?.id + "|" + walkTeam?.addTeam)
    }

    override fun setMyData(myRanking: WalkRanking?) {
        // A null rank hides the row, which a tab change has already hidden while it waits.
        if(myRanking == null) {
            llMyRanking.visibility = View.GONE
        }else {
            llMyRanking.visibility = View.VISIBLE
            tvRanking.text = myRanking.ranking.toString()
            Glide.with(activity).load(myRanking.avatar)
                .error(R.mipmap.head)
                .into(rivHead1)
            tvName1.text = myRanking.realName
            tvDepartment.text = myRanking.deptName
            tvWalkCount1.text = myRanking.stepNumber.toString() + "步"
        }

    }

    /**
     * setNewData replaces the whole list; both finish calls run so that whichever of the refresh
     * and load-more indicators is active stops.
     */
    override fun setData(rankingList: MutableList<WalkRanking>) {
        adapter.setNewData(rankingList)
        // Swaps the loading view set by a tab change for the empty view once an empty list
        // arrives.
        if(ArrayUtil.isEmpty(rankingList)) {
            adapter.setEmptyView(getEmptyView())
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }


    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvRanking)
        RecyManager.setItemDecoration(rcvRanking, 0, 10, 0, 0)
        adapter = object : BaseQuickAdapter<WalkRanking, BaseViewHolder>(R.layout.item_walk_ranking, mutableListOf()) {
            override fun convert(helper: BaseViewHolder, item: WalkRanking) {
                // setGone(id, true) makes the view visible, so ranks 1–3 show a medal image and
                // hide the number, and every other rank shows its number as text.
                if(item.ranking == 1) {
                    helper.setGone(R.id.tvRanking, false)
                    helper.setGone(R.id.ivRanking, true)
                    helper.setImageResource(R.id.ivRanking, R.mipmap.walk_ranking1)
                }else if(item.ranking == 2) {
                    helper.setGone(R.id.tvRanking, false)
                    helper.setGone(R.id.ivRanking, true)
                    helper.setImageResource(R.id.ivRanking, R.mipmap.walk_ranking2)
                }else if(item.ranking == 3) {
                    helper.setGone(R.id.tvRanking, false)
                    helper.setGone(R.id.ivRanking, true)
                    helper.setImageResource(R.id.ivRanking, R.mipmap.walk_ranking3)
                }else {
                    helper.setGone(R.id.tvRanking, true)
                    helper.setGone(R.id.ivRanking, false)
                    helper.setText(R.id.tvRanking, item.ranking.toString())
                }
                val rivHead = helper.getView<RoundedImageView>(R.id.rivHead)
                Glide.with(activity).load(item.avatar)
                    .error(R.mipmap.head)
                    .into(rivHead)
                helper.setText(R.id.tvName, item.realName)
                helper.setText(R.id.tvDepartment, item.deptName)
                helper.setText(R.id.tvWalkCount, item.stepNumber.toString() + "步")
            }
        }
        rcvRanking.adapter = adapter
        // Shown until the first page arrives.
        adapter.setEmptyView(getEmptyView())
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        llTopRight.setOnClickListener {
            // Status "2" makes the click do nothing.
            if(walkTeam?.status == "2") { // 待审核

            }else if(walkTeam?.myCreateTeam == "shi") {   // 是你创建的团想，直接可以进团队管理
                val bundle = Bundle()
                bundle.putSerializable("team", walkTeam)
                openActivity(TeamManageAct::class.java, bundle)
            }else if(walkTeam?.addTeam == "shi") {  // 已加入团队
                MyPopup(activity, object : IPopupDismiss {
                    // Only label 1 triggers the quit request; any other dismissal leaves the team
                    // unchanged.
                    override fun onDismiss(label: Int) {
                        if (label == 1) {   // 确定退出当前团队
                            getPresenter().outHikingTeam(walkTeam!!)
                        }
                    }
                }).show("确认退出团队？", "取消", "确定", 1)
            }else if(walkTeam?.addTeam == "fou") {  // 未加入团队
                // 加入团队
                getPresenter().joinHikingTeam(walkTeam!!)
            }

        }
        tab.configTabLayoutConfig {
            setOnSelectIndexChange { fromIndex, selectIndexList, fromUser, now ->
                if(now && !fromUser) {
                    // Only the first selected index is used as the tab.
                    tabIndex = selectIndexList.first()
                    // Hides the old tab's rank and clears the rows, showing a loading view, so
                    // nothing from the previous tab stays on screen.
                    llMyRanking.visibility = View.GONE
                    getPresenter().teamDetailsRankingByMy(tabIndex, teamId)
                    pageNum = 1
                    adapter.setNewData(mutableListOf())
                    adapter.setEmptyView(getLoadingView())
                    // Clearing the presenter's list stops the new tab's first page from being
                    // added to the old tab's rows.
                    getPresenter().getRankingList().clear()
                    getPresenter().teamDetailsRanking(tabIndex, teamId, pageNum, refreshLayout)
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            // Refresh reloads page 1 of the current tab after clearing the presenter's list.
            pageNum = 1
            getPresenter().getRankingList().clear()
            getPresenter().teamDetailsRanking(tabIndex, teamId, pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // Load-more asks for the next page without clearing anything, e.g. page 2 is followed
            // by page 3.
            pageNum = pageNum + 1
            getPresenter().teamDetailsRanking(tabIndex, teamId, pageNum, refreshLayout)
        }
    }

    private fun getEmptyView(): View {
        // Inflated against rcvRanking but not attached, so it takes the list's layout params and
        // the adapter attaches it itself.
        return layoutInflater.inflate(R.layout.layout_empty, rcvRanking, false)
    }
    internal fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvRanking, false)
    }

    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    override fun initViewId(): Int {
        return R.layout.act_walk_teamdetail
    }

    override fun onDestroy() {
        // Matches the registration in init, so this screen gets no events after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
