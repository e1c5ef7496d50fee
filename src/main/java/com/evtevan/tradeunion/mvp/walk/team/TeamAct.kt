/*
 * Shows the user's hiking teams in a paged, pull-to-refresh list, with links to the all-teams,
 * create, ranking and detail screens. init registers for EventBus, wires the clicks, builds the
 * adapter and asks TeamPresenter for page 1. The presenter appends each page to its own teamList
 * and hands the whole list back through setData. Refresh and several string events reset pageNum
 * to 1 and clear that list before requesting again. Load-more only bumps pageNum, so the list
 * grows page by page.
 */
package com.evtevan.tradeunion.mvp.walk.team

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.WalkTeam
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.walk.team_all.AllTeamAct
import com.evtevan.tradeunion.mvp.walk.team_create.TeamCreateAct
import com.evtevan.tradeunion.mvp.walk.team_detail.TeamDetailAct
import com.evtevan.tradeunion.mvp.walk.team_ranking.TeamRankingAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_walk_team.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamAct : BaseMvpActivity<ITeamView, TeamPresenter>(), ITeamView {
    override fun initPresenter(): TeamPresenter {
        return TeamPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_walk_team
    }

    override fun init(savedInstanceState: Bundle?) {
        // Registered before the first request, so String events posted while this screen is alive
        // reach onGetEventBus.
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.gray_f5)
        tvTitle.text = "团队比拼"
        onClick()
        initAdapter()
        // initAdapter must run first, because setData, which the presenter calls back, uses
        // adapter.
        presenter.myHikingTeams(pageNum, refreshLayout)
    }


    @Subscribe
    fun onGetEventBus(event: String) {
        // The four named events all do a full reset: page 1, an empty presenter list, and a blank
        // adapter showing the loading placeholder, then a fresh request.
        when (event) {
            "teamCreate" -> {
                pageNum = 1
                presenter.teamList.clear()
                adapter.setNewData(mutableListOf())
                adapter.emptyView = getLoadingView()
                presenter.myHikingTeams(pageNum, refreshLayout)
            }
            "teamMember" -> {
                pageNum = 1
                presenter.teamList.clear()
                adapter.setNewData(mutableListOf())
                adapter.emptyView = getLoadingView()
                presenter.myHikingTeams(pageNum, refreshLayout)
            }
            "teamEdit" -> {
                pageNum = 1
                presenter.teamList.clear()
                adapter.setNewData(mutableListOf())
                adapter.emptyView = getLoadingView()
                presenter.myHikingTeams(pageNum, refreshLayout)
            }
            "teamDissolution" -> {
                pageNum = 1
                presenter.teamList.clear()
                adapter.setNewData(mutableListOf())
                adapter.emptyView = getLoadingView()
                presenter.myHikingTeams(pageNum, refreshLayout)
            }
        }
        // Any event starting with teamAdd also reloads from page 1. It leaves the current rows and
        // empty view on screen until setData replaces them.
        if (event.startsWith("teamAdd")) {
            pageNum = 1
            presenter.teamList.clear()
            presenter.myHikingTeams(pageNum, refreshLayout)
        }

    }


    /**
     * Receives the presenter's full accumulated list, not just the latest page, so replacing the
     * adapter data fits both refresh and load-more. The empty view switches from loading to empty
     * only when the list has no items. The spinners are closed on every outcome, because the
     * presenter calls this from its success, fail and exception paths.
     */
    override fun setData(teamList: MutableList<WalkTeam>) {
        val unique = teamList.distinctBy { it.id }
        if (unique.size != teamList.size) {
            teamList.clear()
            teamList.addAll(unique)
        }
        adapter.setNewData(teamList.toMutableList())
        if (ArrayUtil.isEmpty(teamList)) {
            adapter.emptyView = getEmptyView()
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * Adapter position of the most recently tapped row.
     */
    var selectIndex: Int = 0

    lateinit var adapter: BaseQuickAdapter<WalkTeam, BaseViewHolder>
    /**
     * 1-based page number sent to the presenter; reset to 1 whenever teamList is cleared.
     */
    var pageNum: Int = 1
    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvTeam)
        adapter = object : BaseQuickAdapter<WalkTeam, BaseViewHolder>(
            R.layout.item_walk_myteam,
            mutableListOf()
        ) {
            override fun convert(holder: BaseViewHolder, item: WalkTeam) {
                Glide.with(activity).load(item.avatar)
                    .into(holder.getView<View>(R.id.ivAvatar) as ImageView)
                holder.setText(R.id.tvTeamName, item.hikingTeamName)
                holder.setText(R.id.tvContent, item.remark)
                holder.setText(R.id.tvTeamCount, item.userCount.toString())
                holder.setText(R.id.tvLocation, item.address)
                // ivMy's visibility depends on myCreateTeam equalling the literal "shi". Both
                // branches set it, so a recycled holder never keeps the previous row's state.
                if (item.myCreateTeam == "shi") {
                    holder.setGone(R.id.ivMy, true)
                } else {
                    holder.setGone(R.id.ivMy, false)
                }
                // Opens the detail screen with the team's id under the key teamId.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    selectIndex = holder.adapterPosition
                    val bundle = Bundle()
                    bundle.putLong("teamId", item.id)
                    openActivity(TeamDetailAct::class.java, bundle)
                }

            }
        }

        rcvTeam.adapter = adapter
        // The loading placeholder stays until the first setData call.
        adapter.emptyView = getLoadingView()

    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        llAll.setOnClickListener { openActivity(AllTeamAct::class.java) }
        llCreate.setOnClickListener { openActivity(TeamCreateAct::class.java) }
        llRanking.setOnClickListener { openActivity(TeamRankingAct::class.java) }
        // teamList must be cleared before requesting page 1, because the presenter appends;
        // without the clear, rows would be duplicated.
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            presenter.teamList.clear()
            presenter.myHikingTeams(pageNum, refreshLayout)

        }
        // Only the page number advances; the presenter appends the next 20 items to the existing
        // list.
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            presenter.myHikingTeams(pageNum, refreshLayout)
        }
    }


    private fun getEmptyView(): View {
        return layoutInflater.inflate(
            R.layout.layout_empty, rcvTeam, false
        )

    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(
            R.layout.layout_loading, rcvTeam, false
        )
    }
}
