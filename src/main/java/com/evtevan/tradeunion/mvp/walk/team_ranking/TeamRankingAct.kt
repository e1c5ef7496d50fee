/*
 * Shows a team step-count leaderboard with three tabs, pull-to-refresh and paged load-more,
 * drawing rows supplied by TeamRankingPresenter. A full load (first open, tab change, refresh)
 * clears the presenter's shared list, resets the page to 1 and calls teamRankingByMy, which puts
 * the user's own team rows first and then chains into teamRanking. Load-more calls teamRanking
 * alone, so later pages are appended after the rows already held. Every request path ends in
 * setData, which hands the whole accumulated list to the adapter and stops both refresh
 * animations.
 */
package com.evtevan.tradeunion.mvp.walk.team_ranking

import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.WalkRanking
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_walk_teamranking.*

class TeamRankingAct(): BaseMvpActivity<ITeamRankingView, TeamRankingPresenter>(), ITeamRankingView {

    // Selected tab, forwarded to the presenter, which turns it into the ranking type; 0 is the
    // default type.
    var tabIndex=0
    // Page of the general ranking to fetch next; reset to 1 on every full reload and incremented
    // only by load-more.
    var pageNum=1

    override fun initPresenter(): TeamRankingPresenter {
        return TeamRankingPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_walk_teamranking
    }

    override fun init(savedInstanceState: Bundle?) {

        initStatusBar(true,R.color.white)
        tvTitle.text = "团队排行"
        onClick()
        initAdapter()
        getPresenter().teamRankingByMy(tabIndex,pageNum,refreshLayout)
    }

    // Receives the presenter's whole accumulated list, own-team rows plus every page loaded so
    // far, rather than just the newest page.
    override fun setData(rankingList: MutableList<WalkRanking>) {
        adapter.setNewData(rankingList.toMutableList())
        // The empty view is swapped in only when nothing came back, so a failed request with no
        // rows still shows the empty layout.
        if(ArrayUtil.isEmpty(rankingList)){
            adapter.emptyView=emptyView
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    // Assigned in initAdapter, which init runs before the first request and before any listener
    // can fire.
    lateinit var adapter:BaseQuickAdapter<WalkRanking,BaseViewHolder>
    fun initAdapter(){
        RecyManager.setBaseVertical(activity,rcvRanking)
        RecyManager.setItemDecoration(rcvRanking,0,20,0,0)
        adapter=object : BaseQuickAdapter<WalkRanking,BaseViewHolder>(R.layout.item_walk_ranking, mutableListOf()){
            override fun convert(holder: BaseViewHolder, item: WalkRanking) {
                Glide.with(activity).load(item.avatar)
                    .error(R.mipmap.head)
                    .into(holder.getView<ImageView>(R.id.ivHead));
                holder.setText(R.id.tvCount,"${item.stepNumber}步")
                holder.setText(R.id.tvName,item.hikingTeamName)

                // The member area is hidden on every row, whichever branch follows.
                holder.setGone(R.id.llMember,false)
                // Own-team rows always show their numeric rank as text, even for places 1 to 3,
                // and use a highlighted background.
                if(item.isMyTeam){
                    holder.setBackgroundRes(R.id.llItem,R.drawable.bg_gray_change)
                    holder.setTextColor(R.id.tvRanking,ContextCompat.getColor(activity,R.color.yellow_line))
                    holder.setTextColor(R.id.tvName,ContextCompat.getColor(activity,R.color.white))
                    holder.setGone(R.id.tvRanking,true)
                    holder.setGone(R.id.ivRanking,false)
                    holder.setText(R.id.tvRanking,item.ranking.toString())
                }else {
                    holder.setBackgroundRes(R.id.llItem,R.drawable.bg_grayf5_round_5)
                    holder.setTextColor(R.id.tvRanking,ContextCompat.getColor(activity,R.color.gray_3))
                    holder.setTextColor(R.id.tvName,ContextCompat.getColor(activity,R.color.gray_3))
                    // Places 1, 2 and 3 swap the rank text for a medal image; any other rank,
                    // including 0, falls to the plain number.
                    if(item.ranking==1){
                        holder.setGone(R.id.tvRanking,false)
                        holder.setGone(R.id.ivRanking,true)
                        holder.setImageResource(R.id.ivRanking,R.mipmap.walk_ranking1)
                    }else if(item.ranking==2){
                        holder.setGone(R.id.tvRanking,false)
                        holder.setGone(R.id.ivRanking,true)
                        holder.setImageResource(R.id.ivRanking,R.mipmap.walk_ranking2)
                    }else if(item.ranking==3){
                        holder.setGone(R.id.tvRanking,false)
                        holder.setGone(R.id.ivRanking,true)
                        holder.setImageResource(R.id.ivRanking,R.mipmap.walk_ranking3)
                    }else {
                        holder.setGone(R.id.tvRanking,true)
                        holder.setGone(R.id.ivRanking,false)
                        holder.setText(R.id.tvRanking,item.ranking.toString())
                    }
                }
            }
        }
        rcvRanking.adapter=adapter
        adapter.emptyView=emptyView
    }

    fun onClick(){
        ivBack.setOnClickListener {
            finish()
        }

        tab.configTabLayoutConfig{
            onSelectIndexChange = { _, selectIndexList, fromUser, reselect ->
                if(reselect&&!fromUser){
                    tabIndex=selectIndexList.first()
                    pageNum=1
                    adapter.setNewData(mutableListOf())
                    adapter.emptyView=loadingView
                    // The presenter list only grows, so it must be cleared here or the new tab's
                    // rows would be appended to the old tab's.
                    presenter.rankingList.clear()
                    getPresenter().teamRankingByMy(tabIndex,pageNum,refreshLayout)
                }
            }
        }

        // Pull-to-refresh rebuilds everything, own-team rows included, from page 1.
        refreshLayout.setOnRefreshListener{
            pageNum=1
            presenter.rankingList.clear()
            getPresenter().teamRankingByMy(tabIndex,pageNum,refreshLayout)
        }

        // Load-more skips the own-team request, so those rows stay at the top and only the next
        // general page is appended.
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            getPresenter().teamRanking(tabIndex,pageNum,refreshLayout)
        }
    }

    // Both are get() properties, so each read inflates a fresh view; one view instance cannot be
    // attached to two parents.
    private val emptyView get() = layoutInflater.inflate(R.layout.layout_empty, rcvRanking, false)
    internal val loadingView get() = layoutInflater.inflate(R.layout.layout_loading, rcvRanking, false)
}
