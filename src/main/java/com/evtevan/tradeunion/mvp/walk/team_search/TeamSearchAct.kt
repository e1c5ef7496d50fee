/*
 * Searches hiking teams by keyword and shows them in a refreshable list whose rows let the user
 * open, join or leave a team. Typed searches go through search(), and pull-to-refresh and
 * load-more go through the listeners set in onClick(). All three end in the presenter's
 * searchAllHikingTeams with the current pageNum and keyword, and results come back through
 * setData. Joining and leaving are passed to the presenter with the row's adapter position, and
 * onAddTeam redraws a row by index. EventBus string events from other screens either patch one
 * team's join state in place or reload the first page.
 */
package com.evtevan.tradeunion.mvp.walk.team_search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.WalkTeam
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.walk.team_detail.TeamDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_walk_teamsearch.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 团队搜索
 */
class TeamSearchAct : BaseMvpActivity<ITeamSearchView, TeamSearchPresenter>(), ITeamSearchView {
    /**
     * One-based page index: set back to 1 by a new keyword or a pull-to-refresh, and incremented
     * by load-more.
     */
    var pageNum = 1
    /**
     * The last submitted, trimmed keyword. It starts empty, so only a non-blank search triggers
     * the first request.
     */
    var keyword = ""
    lateinit var adapter: BaseQuickAdapter<WalkTeam, BaseViewHolder>

    override fun initViewId(): Int {
        return R.layout.act_walk_teamsearch
    }

    override fun initPresenter(): TeamSearchPresenter {
        return TeamSearchPresenter(this)
    }

    /**
     * Registers for EventBus first; onDestroy unregisters, which ties the subscription to this
     * activity's lifetime.
     */
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        onClick()
        initAdapter()
    }

    @Subscribe
    fun onGetEventBus(event: String) {
        // Expects "teamAdd|<id>|<value>". For example, "teamAdd|42|shi" finds the team with id 42
        // in the presenter's list, sets its addTeam to "shi" and redraws only that row. An id of
        // 0, or one not in the list, ends handling here.
        if (event.startsWith("teamAdd")) {
            //bus对象事件
            val teamId = MathUtil.getLong(event.split("|")[1])
            val onOff = event.split("|")[2]
            val position: Int = getPresenter().teamList.indexOfFirst { it.id == teamId }
            var team: WalkTeam? = null
            if (position >= 0)
                team = getPresenter().teamList[position]
            if (teamId == 0L || team == null) {
                return
            } else {
                team.addTeam = onOff
                adapter.notifyItemChanged(position)
            }
        }
        // The remaining events clear the presenter list and reload page one, but only while
        // pageNum is 1; after a load-more they are ignored.
        if (pageNum == 1) {
            //bus字符串事件
            when (event) {
                "teamEdit" -> {
                    getPresenter().teamList.clear()
                    getPresenter().searchAllHikingTeams(pageNum, keyword, refreshLayout)
                }
                "teamCreate" -> {
                    getPresenter().teamList.clear()
                    getPresenter().searchAllHikingTeams(pageNum, keyword, refreshLayout)
                }
                "teamDissolution" -> {
                    getPresenter().teamList.clear()
                    getPresenter().searchAllHikingTeams(pageNum, keyword, refreshLayout)
                }
            }
        }
    }

    /**
     * Replaces the rows with the given list and shows the empty view when it has no items. It ends
     * both the refresh and load-more indicators, since either may have started the request.
     */
    override fun setData(teamList: List<WalkTeam>) {
        val unique = teamList.distinctBy { it.id }
        if (unique.size != teamList.size) {
            getPresenter().teamList.clear()
            getPresenter().teamList.addAll(unique)
        }
        adapter.setNewData(teamList.toMutableList())

        if (ArrayUtil.isEmpty(teamList)) adapter.setEmptyView(emptyView)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onAddTeam(index: Int) {
        adapter.notifyItemChanged(index)
    }

    /**
     * Acts only when the trimmed text differs from the last keyword, so repeating the same search
     * sends no request. A blank keyword hides the list and shows llNoWords without querying.
     */
    fun search() {
        val keyword = etSearch.text.toString().trim()
        if (this.keyword != keyword) {
            this.keyword = keyword
            pageNum = 1
            getPresenter().teamList.clear()
            if (StringUtil.isEmpty(this.keyword)) {
                refreshLayout.visibility = View.GONE
                llNoWords.visibility = View.VISIBLE
            } else {
                refreshLayout.visibility = View.VISIBLE
                llNoWords.visibility = View.GONE
                getPresenter().searchAllHikingTeams(pageNum, this.keyword, refreshLayout)
            }
        }
    }

    fun initAdapter() {
        val data = mutableListOf<WalkTeam>()
        RecyManager.setBaseVertical(activity, rcvTeam)
        adapter = object : BaseQuickAdapter<WalkTeam, BaseViewHolder>(R.layout.item_walk_myteam, data) {
            override fun convert(helper: BaseViewHolder, item: WalkTeam) {
                Glide.with(activity).load(item.avatar).into(helper.getView(R.id.ivPhoto))
                helper.setText(R.id.tvTeamName, item.hikingTeamName)
                helper.setText(R.id.tvDes, item.remark)
                helper.setText(R.id.tvPeople, item.userCount.toString())
                helper.setText(R.id.tvLocation, item.address)
                // A myCreateTeam of "shi" marks the user's own team, so only ivMy shows. In
                // setGone(id, flag), true makes the view visible and false hides it.
                if (item.myCreateTeam == "shi") {
                    helper.setGone(R.id.ivMy, true)
                    helper.setGone(R.id.tvAlreadyAdd, false)
                    helper.setGone(R.id.llAdd, false)
                } else {
                    helper.setGone(R.id.ivMy, false)
                    // For other teams, allowJoin "0" shows either the already-joined label or the
                    // join button. "1" shows only the already-joined label, and only when addTeam
                    // is "shi". Any other value hides both.
                    if (item.allowJoin == "0") {
                        if (item.addTeam == "shi") {
                            helper.setGone(R.id.tvAlreadyAdd, true)
                            helper.setGone(R.id.llAdd, false)
                        } else {
                            helper.setGone(R.id.tvAlreadyAdd, false)
                            helper.setGone(R.id.llAdd, true)
                        }
                    } else if (item.allowJoin == "1") {
                        if (item.addTeam == "shi") {
                            helper.setGone(R.id.tvAlreadyAdd, true)
                            helper.setGone(R.id.llAdd, false)
                        } else {
                            helper.setGone(R.id.llAdd, false)
                            helper.setGone(R.id.tvAlreadyAdd, false)
                        }
                    } else {
                        helper.setGone(R.id.llAdd, false)
                        helper.setGone(R.id.tvAlreadyAdd, false)
                    }
                }
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putLong("teamId", item.id)
                    openActivity(TeamDetailAct::class.java, bundle)
                }
                // adapterPosition is read at click time, not bind time, so the index matches the
                // row's current place in the adapter.
                helper.getView<LinearLayout>(R.id.llAdd).setOnClickListener {
                    getPresenter().joinHikingTeam(item, helper.adapterPosition)
                }
                helper.getView<TextView>(R.id.tvAlreadyAdd).setOnClickListener {
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(id: Int) {
                            // Leaves the team only when the popup reports id 1, the same value
                            // passed as the last argument to show().
                            if (id == 1) getPresenter().outHikingTeam(item, helper.adapterPosition)
                        }
                    }).show("确认退出团队？", "取消", "确定", 1)
                }
            }

        }
        rcvTeam.adapter = adapter
        adapter.setEmptyView(loadingView)
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tvSearch.setOnClickListener { search() }
        ivClean.setOnClickListener { etSearch.setText("") }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the clear button only while the field has text.
                if (StringUtil.isEmpty(s.toString())) ivClean.visibility = View.GONE
                else ivClean.visibility = View.VISIBLE

            }

        })
        // The keyboard's search key runs the same search() as tvSearch and then hides the
        // keyboard; returning true consumes the action.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                hideKeyboard()
                return@setOnEditorActionListener true
            }
            false
        }
        // Refresh reloads page one for the current keyword, clearing the presenter list first.
        // Load-more asks for the next page with the same keyword.
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            getPresenter().teamList.clear()
            getPresenter().searchAllHikingTeams(pageNum, keyword, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            getPresenter().searchAllHikingTeams(pageNum, keyword, refreshLayout)
        }
    }

    /**
     * Inflates a fresh view on each access, so each setEmptyView call gets a view with no parent;
     * rcvTeam only supplies layout params.
     */
    private val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, rcvTeam as ViewGroup, false)
    private val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, rcvTeam as ViewGroup, false)

    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    /**
     * Unregisters before super.onDestroy so no further EventBus events reach this activity once it
     * is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
