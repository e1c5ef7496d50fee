/*
 * Shows a paged, pull-to-refresh list of hiking teams, with join and leave buttons on each row.
 * The presenter owns the team list: it appends each page to it and hands the same list back
 * through setData, so the activity clears it before reloading page 1. Join and leave requests
 * change a team object in that list in place and report its row index through onAddTeam, so only
 * that row is redrawn. Team changes made on other screens arrive as EventBus strings: one kind
 * patches a single row, and the others reload the first page.
 */
package com.evtevan.tradeunion.mvp.walk.team_all

import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import com.evtevan.tradeunion.mvp.walk.team_search.TeamSearchAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.act_walk_teamall.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AllTeamAct : BaseMvpActivity<IAllTeamView,AllTeamPresenter>(),IAllTeamView{

    override fun initPresenter(): AllTeamPresenter {
        return AllTeamPresenter(this)
    }
    override fun initViewId(): Int=R.layout.act_walk_teamall

    /**
     * Created in initAdapter, which init calls before the first request, so setData and onAddTeam
     * can use it safely.
     */
    lateinit var adapter:BaseQuickAdapter<WalkTeam, BaseViewHolder>
    /**
     * The page to request next. Refresh resets it to 1, and each load-more adds 1.
     */
    var pageNum=1

    override fun init(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // is alive.
        EventBus.getDefault().register(this)
        initStatusBar(true,R.color.white)
        tvTitle.text="全部团队"
        onClick()
        initAdapter()
        var refreshLayout=findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        presenter.searchAllHikingTeams(pageNum,refreshLayout)
    }

    //团队变化接收消息
    @Subscribe
    fun onGetEventBus(event:String){
        //非第一页只处理团队的添加和退出
        if(event.startsWith("teamAdd")){
            // The event is split on "|". For "teamAdd|42|shi", index 1 is parsed as the team id 42
            // and index 2 becomes that team's addTeam value.
            var hikingTeamId=MathUtil.getLong(event.split("|")[1])
            var addTeam=event.split("|")[2]
            var pos=presenter.teamList.indexOfFirst {
                it.id==hikingTeamId
            }
            var team:WalkTeam? =null
            if(pos>=0) team= presenter.teamList[pos]
            // An id of 0, or an id that is not in the loaded list, leaves every row untouched.
            if(hikingTeamId==0L||team==null) return
            team!!.addTeam=addTeam
            adapter.notifyItemChanged(pos)
        }
        // A "teamAdd…" event never equals one of the reload names below, so after the row patch
        // nothing more happens.
        if(pageNum!=1)  return
        if(event=="teamCreate"||event=="teamDissolution"||event=="teamEdit"||event=="teamMember"){
            // The presenter appends to its list, so without this clear the reloaded page 1 would
            // be added after the old rows.
            presenter.teamList.clear()
            var refreshLayout=findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            presenter.searchAllHikingTeams(pageNum,refreshLayout)
        }
    }

    override fun setData(teamList: MutableList<WalkTeam>) {
        // Two overlapping page-1 loads both append to this list, so repeated teams are dropped by
        // id before it is shown.
        val unique=teamList.distinctBy { it.id }
        if(unique.size!=teamList.size){
            teamList.clear()
            teamList.addAll(unique)
        }
        // The presenter passes the same list object every time, so the adapter shows everything
        // loaded so far.
        adapter.setNewData(teamList.toMutableList())
        if(ArrayUtil.isEmpty(teamList)) {
            // This replaces the loading view set in initAdapter. It shows only when the list is
            // empty.
            adapter.setEmptyView(getEmptyView())
        }
        // setData is the one callback for success, failure and error on both refresh and
        // load-more, so both spinners are stopped here.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * The presenter has already changed the team's addTeam value in place, so redrawing that row
     * is enough.
     */
    override fun onAddTeam(index: Int) {
        adapter.notifyItemChanged(index)
    }

    //适配器初始化
    fun initAdapter(){
        RecyManager.setBaseVertical(activity,rcvTeam)
        var teamList:MutableList<WalkTeam> = ArrayList()
        adapter = object : BaseQuickAdapter<WalkTeam, BaseViewHolder>(R.layout.item_walk_myteam,teamList) {
            override fun convert(holder: BaseViewHolder, item: WalkTeam) {
                Glide.with(activity).load(item!!.avatar).into(holder.getView<ImageView>(R.id.ivHead))
                holder!!.setText(R.id.tvTeamName,item.hikingTeamName)
                holder!!.setText(R.id.tvRemark,item.remark)
                holder!!.setText(R.id.tvNum,item.userCount.toString())
                holder!!.setText(R.id.tvLocation,item.address)
                // A team the user created shows ivMy and hides both the join button and the
                // already-joined label.
                if(item.myCreateTeam=="shi"){
                    holder!!.setGone(R.id.ivMy,true)
                    holder!!.setGone(R.id.tvAlreadyAdd,false)
                    holder!!.setGone(R.id.llAdd,false)
                }else{
                    holder!!.setGone(R.id.ivMy,false)
                    // When allowJoin is "0", addTeam decides which is shown: the already-joined
                    // label or the join button.
                    if(item!!.allowJoin=="0"){
                        if(item!!.addTeam=="shi"){
                            holder!!.setGone(R.id.tvAlreadyAdd,true)
                            holder!!.setGone(R.id.llAdd,false)
                        }else{
                            holder!!.setGone(R.id.tvAlreadyAdd,false)
                            holder!!.setGone(R.id.llAdd,true)
                        }
                    }else if(item!!.allowJoin=="1"&&item!!.addTeam=="shi"){
                        //已经的队员
                        holder!!.setGone(R.id.tvAlreadyAdd,true)
                        holder!!.setGone(R.id.llAdd,false)
                    }else{
                        holder!!.setGone(R.id.llAdd,false)
                        holder!!.setGone(R.id.tvAlreadyAdd,false)
                    }
                }
                var llItem=holder.getView<LinearLayout>(R.id.llItem)
                // Listeners are set again on every bind, because recycled holders would otherwise
                // keep the previous item's click handlers.
                llItem!!.setOnClickListener {
                    var idData=Bundle()
                    idData.putLong("teamId",item.id)
                    openActivity(TeamDetailAct::class.java,idData)
                }
                var llAdd=holder.getView<LinearLayout>(R.id.llAdd)
                llAdd!!.setOnClickListener {
                    // The holder's current position is sent with the request so the presenter can
                    // report which row to redraw.
                    presenter.joinHikingTeam(item,holder.adapterPosition)
                }
                var tvAlreadyAdd=holder.getView<TextView>(R.id.tvAlreadyAdd)
                tvAlreadyAdd.setOnClickListener {
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            // Leaving happens only when the popup reports label 1.
                            if (label == 1) {
                                presenter.outHikingTeam(item,holder.adapterPosition)
                            }
                        }
                    }).show("确认退出团队？", "取消", "确定", 1)
                }
            }
        }
        rcvTeam!!.adapter=adapter
        // Shows a loading view until the first setData replaces the contents.
        adapter.setEmptyView(getLoadingView())
    }

    fun onClick(){
        ivBack!!.setOnClickListener {
            finish()
        }
        llSearch!!.setOnClickListener {
            openActivity(TeamSearchAct::class.java)
        }
        refreshLayout.setOnRefreshListener { refreshLayout ->
            pageNum=1
            // Clears the list before page 1 is requested again, for the same reason as in the
            // event handler.
            presenter.teamList.clear()
            var refreshLayout=findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            presenter.searchAllHikingTeams(pageNum,refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener { refreshLayout ->
            pageNum++
            var refreshLayout=findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // The new page's teams are appended to the presenter's list, and setData then shows
            // the whole list.
            presenter.searchAllHikingTeams(pageNum,refreshLayout)
        }
    }

    private fun getEmptyView(): View {
        // Inflated against rcvTeam for its layout params but not attached, so the adapter can take
        // it as its empty view.
        return layoutInflater.inflate(R.layout.layout_empty, rcvTeam, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvTeam, false)
    }

    override fun showLoading(text: String) { bShowLoading(text) }

    override fun hideLoading() {
        bHideLoading()
    }

    override fun onDestroy() {
        // Unregistered before the base class tears the screen down, so no event reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
