/*
 * Shows a walking team's management screen: avatar, name, remark, an allow-join switch and a
 * member grid loaded through TeamManagePresenter. The team arrives as a WalkTeam in the intent's
 * "bundle" extra and is held in team, whose id every handler uses. Edits open other screens for a
 * result, and onActivityResult copies the returned value into team and the views. A "teamMember"
 * event on the default EventBus reloads the grid, registered in init and dropped in onDestroy.
 */
package com.evtevan.tradeunion.mvp.walk.team_manage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.TeamMember
import com.evtevan.tradeunion.bean.WalkTeam
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.walk.team_edit.TeamEditAct
import com.evtevan.tradeunion.mvp.walk.team_head.TeamHeadAct
import com.evtevan.tradeunion.mvp.walk.team_member.TeamMemberAct
import com.evtevan.tradeunion.mvp.walk.team_modity.TeamModityAct
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_walk_teammanage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamManageAct : BaseMvpActivity<ITeamManageView, TeamManagePresenter>(), ITeamManageView {
    /**
     * Set in init before any listener exists; every click handler and reload reads its id.
     */
    lateinit var team: WalkTeam
    /**
     * Built in initAdapter, which init runs before the first teamUserList, so setData never meets
     * it uninitialised.
     */
    lateinit var adapter: BaseQuickAdapter<TeamMember, BaseViewHolder>
    override fun initPresenter(): TeamManagePresenter {
        return TeamManagePresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_walk_teammanage
    }

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        tvTitle.text = "团队管理"
        val bundle = intent.getBundleExtra("bundle")
        // Throws if the "bundle" extra is missing or its "team" entry is not a WalkTeam.
        team = bundle!!["team"] as WalkTeam
        Glide.with(activity).load(team.avatar).into(rivTeam)
        tvTeamName.text = team.hikingTeamName
        tvTeamContent.text = team.remark
        // Set before onClick attaches the listener, so this initial state sends no
        // teamSetAllowJoin request.
        stProhibit.isChecked = team.allowJoin == "1"
        onClick()

        initAdapter()
        presenter.teamUserList(team.id)
    }

    @Subscribe
    fun onGetEventBus(event: String) {
        // Every String posted on the default bus arrives here; only "teamMember" reloads the list.
        if (event.equals("teamMember")) {
            presenter.teamUserList(team.id)
        }
    }

    /**
     * memberList is the presenter's own list, so the appended edit entries stay in it until the
     * next teamUserList clears it. Example: 3 members become 3 + add + delete = 5 cells; an empty
     * list has size 1 after the add entry, so it gets no remove cell.
     */
    override fun setData(memberList: MutableList<TeamMember>, isMore: Boolean) {
        // editType 1 is the "add member" entry, 2 the "remove member" entry
        val addMember = TeamMember()
        addMember.editType = 1
        memberList.add(addMember)
        if (memberList.size > 1) {
            val deleteMember = TeamMember()
            deleteMember.editType = 2
            memberList.add(deleteMember)
        }
        adapter.setNewData(memberList.toMutableList())
        // isMore is true only when the server reported more than the 18 members fetched.
        llMoreMember.visibility = if (isMore) View.VISIBLE else View.GONE
    }

    override fun onTeamDeleteApply() {
        // Hiding tvDissolution leaves this screen no way to submit the application twice.
        EventBus.getDefault().post("teamDissolution")
        tvDissolution.visibility = View.GONE
        MyPopup(activity).show("解散团队申请成功，请等待后台审核", "确定")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes match onClick: 100 name, 200 remark, 300 avatar. A null intent or empty
        // value leaves team and views unchanged.
        when (requestCode) {
            100 -> {
                val name = data?.getStringExtra("name")
                if (!StringUtil.isEmpty(name)) {
                    team.hikingTeamName = name!!
                    tvTeamName.text = name
                }
            }
            200 -> {
                val remark = data?.getStringExtra("remark")
                if (!StringUtil.isEmpty(remark)) {
                    team.remark = remark!!
                    tvTeamContent.text = remark
                }
            }
            300 -> {
                val avatar = data?.getStringExtra("avatar")
                if (!StringUtil.isEmpty(avatar)) {
                    team.avatar = avatar!!
                    Glide.with(activity).load(avatar).into(rivTeam)
                }
            }
        }
    }

    fun initAdapter() {
        // Five columns, so up to 18 members plus two edit cells fill four rows.
        RecyManager.setGridBase(activity, rcvMember, 5)
        RecyManager.setItemDecoration(rcvMember, 15, 15, 15, 15)
        val list: MutableList<TeamMember> = ArrayList()
        adapter = object : BaseQuickAdapter<TeamMember, BaseViewHolder>(R.layout.item_walk_teammember_list, list) {
            override fun convert(holder: BaseViewHolder, item: TeamMember) {
                // Cells with editType above zero are the setData entries: 1 draws the add icon,
                // any other value the remove icon.
                if (item.editType > 0) {
                    holder.setText(R.id.tvName, "  ")
                    if (item.editType == 1)
                        Glide.with(activity).load(R.mipmap.walk_team_add).into(holder.getView<ImageView>(R.id.ivIcon))
                    else
                        Glide.with(activity).load(R.mipmap.walk_team_delete).into(holder.getView<ImageView>(R.id.ivIcon))
                } else {
                    Glide.with(activity).load(item.avatar).error(R.mipmap.head).into(holder.getView<ImageView>(R.id.ivIcon))
                    holder.setText(R.id.tvName, item.realName)
                }
                // Only edit cells react to taps, opening TeamEditAct with the team id and
                // editType; member taps do nothing.
                holder.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    if (item.editType > 0) {
                        val bundle = Bundle()
                        bundle.putLong("teamId", team.id)
                        bundle.putInt("editType", item.editType)
                        openActivity(TeamEditAct::class.java, bundle)
                    }
                }
            }
        }
        rcvMember.adapter = adapter
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        llMoreMember.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("teamId", team.id)
            openActivity(TeamMemberAct::class.java, bundle)
        }
        // The type extra tells TeamModityAct which field to edit; the request code routes its
        // result back.
        llTeamName.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            bundle.putLong("teamId", team.id)
            openActivityResult(TeamModityAct::class.java, 100, bundle)
        }
        llTeamContent.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            bundle.putLong("teamId", team.id)
            openActivityResult(TeamModityAct::class.java, 200, bundle)
        }
        llHead.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("teamId", team.id)
            bundle.putString("avatar", team.avatar)
            openActivityResult(TeamHeadAct::class.java, 300, bundle)
        }
        tvDissolution.setOnClickListener {
            // The request is sent only when the dialog closes with label 1; any other label does
            // nothing.
            MyPopup(activity,object : IPopupDismiss{
                override fun onDismiss(label: Int) {
                    if(label ==1 ){
                        presenter.teamDeleteApply(team.id)
                    }
                }

            }).show("确定解散此团队？", "取消", "确定", 1)
        }
        // Each user toggle is sent right away.
        stProhibit.setOnCheckedChangeListener { _, isChecked ->
            presenter.teamSetAllowJoin(team.id, isChecked)
        }
    }

    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    override fun onDestroy() {
        // Unregistering first keeps bus events from reaching this screen once it is being
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
