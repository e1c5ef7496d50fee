/*
 * Shows a team's members in a five-column grid with pull-to-refresh and load-more paging, plus add
 * and delete tiles that open TeamEditAct. The activity owns pageNum, but the accumulated list
 * lives in the presenter, which passes that same list back through setData. For this reason every
 * reload of page 1 clears presenter.memberList first. A "teamMember" EventBus string triggers the
 * same reload, with registration in init and unregistration in onDestroy.
 */
package com.evtevan.tradeunion.mvp.walk.team_member

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.TeamMember
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.walk.team_edit.TeamEditAct
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_walk_teammember.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamMemberAct : BaseMvpActivity<ITeamMemberView, TeamMemberPresenter>(), ITeamMemberView {

    /**
     * Stays 0 until init reads it from the "bundle" extra; a missing bundle throws there.
     */
    var teamId: Long = 0

    override fun initPresenter(): TeamMemberPresenter {
        return TeamMemberPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_walk_teammember
    }

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)

        teamId = intent.getBundleExtra("bundle")!!.getLong("teamId")
        tvTitle.text = "团队成员"
        onClick()
        // The adapter is built before the first request so that the lateinit adapter exists when
        // setData runs.
        initAdapter()

        presenter.teamUserList(teamId, pageNum, refreshLayout)
    }

    @Subscribe
    public fun onGetEventBus(event: String) {
        if (event == "teamMember") {
            // Events that arrive after load-more has moved past page 1 are ignored.
            if (pageNum == 1) {
                presenter.memberList.clear()
                presenter.teamUserList(teamId, pageNum, refreshLayout)
            }
        }
    }

    override fun setData(memberList: MutableList<TeamMember>) {
        // Only page 1 appends the edit tiles. Because memberList is the presenter's own list, the
        // tiles stay at its end and later pages insert before them. The delete tile needs at least
        // one member, e.g. 3 members give 5 items.
        if (pageNum == 1) {
            val editAdd = TeamMember()
            editAdd.editType = 1
            memberList.add(editAdd)
            if (memberList.size > 1) {
                val editDelete = TeamMember()
                editDelete.editType = 2
                memberList.add(editDelete)
            }
        }
        adapter.setNewData(memberList.toMutableList())
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    lateinit var adapter: BaseQuickAdapter<TeamMember, BaseViewHolder>
    fun initAdapter() {
        RecyManager.setGridBase(getActivity(), rcvMember, 5)
        RecyManager.setItemDecoration(rcvMember, 15, 15, 15, 15)

        val list = ArrayList<TeamMember>()
        adapter = object : BaseQuickAdapter<TeamMember, BaseViewHolder>(R.layout.item_walk_teammember_list, list) {
            override fun convert(helper: BaseViewHolder, item: TeamMember) {
                // editType 0 shows the avatar and realName; 1 and 2 show the add or delete image
                // with a blank name.
                if (item.editType > 0) {
                    helper.setText(R.id.tvName, "  ")
                    if (item.editType == 1) {
                        Glide.with(getActivity()).load(R.mipmap.walk_team_add).into(helper.getView<ImageView>(R.id.ivHead))
                    } else {
                        Glide.with(getActivity()).load(R.mipmap.walk_team_delete).into(helper.getView<ImageView>(R.id.ivHead))
                    }
                } else {
                    Glide.with(getActivity()).load(item.avatar).error(R.mipmap.head).into(helper.getView<ImageView>(R.id.ivHead))
                    helper.setText(R.id.tvName, item.realName)
                }

                // Only edit tiles react to taps, passing teamId and editType to TeamEditAct.
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    if (item.editType > 0) {
                        val bundle = Bundle()
                        bundle.putLong("teamId", teamId)
                        bundle.putInt("editType", item.editType)
                        openActivity(TeamEditAct::class.java, bundle)
                    }
                }
            }
        }
        rcvMember.adapter = adapter
        adapter.setEmptyView(getLoadingView())
    }


    var pageNum = 1

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }

        //下拉刷新、上拉加载更多
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            presenter.memberList.clear()
            presenter.teamUserList(teamId, pageNum, refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            presenter.teamUserList(teamId, pageNum, refreshLayout)
        }
    }

    private fun getLoadingView(): View {
        // Inflated against rcvMember for its layout params, but not attached; the adapter shows it
        // while empty.
        return layoutInflater.inflate(R.layout.layout_loading, rcvMember as ViewGroup, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
