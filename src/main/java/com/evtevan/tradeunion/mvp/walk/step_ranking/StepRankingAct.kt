/*
 * Shows a walking step leaderboard with day, week, month and department tabs, and leaves all
 * fetching to StepRankingPresenter, which calls back setMyData, setMyRanking and setData. The
 * fields rankingTyep and pageNum decide which list and page the presenter loads. Switching tab or
 * pulling to refresh resets pageNum to 1 and clears presenter.rankingList before asking again,
 * while load-more only advances the page. The adapter reads rankingTyep while binding each row, so
 * the type must change before new rows arrive.
 */
package com.evtevan.tradeunion.mvp.walk.step_ranking

import android.Manifest
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.maps.MapsInitializer
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.WalkRanking
import com.evtevan.tradeunion.dialog.StepRulePopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.walk.field_oil.OilFieldAct
import com.evtevan.tradeunion.mvp.walk.sport_analysis.SportAnalysisAct
import com.evtevan.tradeunion.mvp.walk.team.TeamAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.view.HeightEvaluator
import com.evtevan.tradeunion.utils.view.RecyManager
import com.evtevan.tradeunion.utils.view.ViewHeight
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.act_walk_stepranking.*

class StepRankingAct :BaseMvpActivity<IStepRankingView,StepRankingPresenter>(),IStepRankingView {

    override fun initViewId()= R.layout.act_walk_stepranking
    override fun initPresenter()= StepRankingPresenter(this)

    // Assigned in initAdapter, which init runs before any presenter request, so the callbacks that
    // use it find it ready.
    lateinit var adapter: BaseQuickAdapter<WalkRanking, BaseViewHolder>
    private val tabAnimators = HashMap<TextView, ValueAnimator>()
    private val tabTargets = HashMap<TextView, Int>()
    //排名类型 0:日排行   1:周排行   2:月排行   3:单位排行
    var rankingTyep=0
    // Page index sent to getWalkRanking, starting at 1: reset to 1 on refresh or tab change and
    // incremented on load-more.
    var pageNum=1
    // Order matters: the day tab is highlighted to match rankingTyep's starting value 0, and
    // initAdapter runs before the requests because setData needs the adapter.
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        // Gives the placeholder view the status bar's height so content starts below the
        // transparent status bar; the cast expects a LinearLayout parent.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()   //状态栏占位高度
        vStateBar.layoutParams = params

        tvTitle.text = "地标徒步"
        tvRight.visibility = View.VISIBLE
        tvRight.text = "规则"
        onClick()

        setSelectOn(tvRankingDay)
        initAdapter()
        presenter.columnVisits()
        //查询自己的排名
        presenter.landmarkWalkingRankingByMy(rankingTyep)
        //查询排名列表
        presenter.getWalkRanking(rankingTyep,pageNum,refreshLayout)
    }

    // Runs every time the screen becomes visible again, including on return from the screens
    // opened here, so hiking data is uploaded each time.
    override fun onStart() {
        super.onStart()
        //上传徒步记录
        presenter.uploadHikingData()
    }

    //设置界面初始数据
    override fun setMyData(myRanking: WalkRanking) {

        // Step count gets the 步 suffix, so 8000 shows as "8000步".
        tvWalkCount.text="${myRanking.stepNumber}步"
        tvDate.text=DateUtils.getToday()
        tvName.text=myRanking.realName
        Glide.with(activity).load(myRanking.avatar).error(R.mipmap.head).into(rivHead)
    }

    //设置本人排名
    override fun setMyRanking(myRanking: WalkRanking?) {
        // With no ranking for the user the whole row is hidden rather than left blank.
        if(myRanking==null){
            llMyRanking.visibility=View.GONE
        }else{
            llMyRanking.visibility=View.VISIBLE
            tvRanking.text=myRanking.ranking.toString()
            tvWalkCount1.text="${myRanking.stepNumber}步"
            // In department ranking the row describes a department: the avatar is hidden, the name
            // shows deptName and the second line its superiorDeptName.
            if(rankingTyep==3){//单位排行
                rivHead1.visibility=View.GONE
                tvName1.text=myRanking.deptName
                tvDepartment.text=myRanking.superiorDeptName
            }else{
                rivHead1.visibility=View.VISIBLE
                Glide.with(activity).load(myRanking.avatar).error(R.mipmap.head).into(rivHead1)
                tvName1.text=myRanking.realName
                tvDepartment.text=myRanking.deptName
            }
        }
    }

    ////设置列表数据
    override fun setData(rankingList:List<WalkRanking>) {
        // setNewData replaces the whole list on each call rather than appending to it.
        adapter.setNewData(rankingList.toMutableList())
        // The loading view set earlier is replaced by the empty view only when the list is empty;
        // both finish calls always run so refresh and load-more spinners stop.
        if(ArrayUtil.isEmpty(rankingList)){
            adapter.emptyView=getEmptyView()
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun initAdapter(){
        RecyManager.setBaseVertical(activity,rcvRanking)
        RecyManager.setItemDecoration(rcvRanking, 0, 10, 0, 0)
        adapter = object : BaseQuickAdapter<WalkRanking, BaseViewHolder>
                (R.layout.item_walk_ranking, ArrayList()) {
            // The boolean of setGone is visibility: ranks 1 to 3 hide the number and show a medal
            // image, while rank 4 shows the text "4" and hides the image. Every branch sets both
            // views because rows are recycled.
            override fun convert(helper: BaseViewHolder, item: WalkRanking) {
                //排名
                if(item.ranking==1){
                    helper.setGone(R.id.tvRanking, false)
                    helper.setGone(R.id.ivRanking, true)
                    helper.setImageResource(R.id.ivRanking,R.mipmap.walk_ranking1)
                }else if(item.ranking==2){
                    helper.setGone(R.id.tvRanking, false)
                    helper.setGone(R.id.ivRanking, true)
                    helper.setImageResource(R.id.ivRanking,R.mipmap.walk_ranking2)
                }else if(item.ranking==3){
                    helper.setGone(R.id.tvRanking, false)
                    helper.setGone(R.id.ivRanking, true)
                    helper.setImageResource(R.id.ivRanking,R.mipmap.walk_ranking3)
                }else{
                    helper.setGone(R.id.tvRanking, true)
                    helper.setGone(R.id.ivRanking, false)
                    helper.setText(R.id.tvRanking,item.ranking.toString())
                }

                //徒步步数
                helper.setText(R.id.tvWalkCount,"${item.stepNumber}步")

                //头像
                if(rankingTyep==3){//单位排行
                    // rankingTyep is read at bind time, so rows bound after a tab switch follow
                    // the new type.
                    helper.setGone(R.id.rivHead, false)
                    helper.setText(R.id.tvName, item.deptName)
                    helper.setText(R.id.tvDepartment,item.superiorDeptName)
                }else{
                    helper.setGone(R.id.rivHead, true)
                    Glide.with(activity).load(item.avatar).error(R.mipmap.head).into(helper.getView<ImageView>(R.id.rivHead))
                    //姓名
                    helper.setText(R.id.tvName, item.realName)
                    //部门
                    helper.setText(R.id.tvDepartment,item.deptName)
                }
            }
        }
        rcvRanking.adapter=adapter
        // The loading view stays until the first setData call swaps in rows or the empty view.
        adapter.emptyView=getLoadingView()
    }

    fun onClick(){
        ivBack.setOnClickListener { finish() }
        tvRight.setOnClickListener {
            StepRulePopup(activity).show()
        }
        llOilField.setOnClickListener {
            // AMap privacy consent is set here, just before the map screen can open.
            MapsInitializer.updatePrivacyShow(activity,true,true)
            MapsInitializer.updatePrivacyAgree(activity,true)
            // OilFieldAct opens only when all five permissions are granted; a partial grant does
            // nothing.
            PermissionX.init(activity)
                .permissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "查看地标需要获取您当前的位置详细信息。",
                        "同意",
                        "不同意"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "查看地标需要获取您当前的位置详细信息，请在应用设置中开启定位权限。",
                        "确定",
                        "取消"
                    )
                }
                .request { allGranted, grantedList, deniedList ->
                    if(allGranted){
                        openActivity(OilFieldAct::class.java)
                    }
                }
        }
        llMotion.setOnClickListener {
            openActivity(SportAnalysisAct::class.java)
        }
        llTeam.setOnClickListener {
            openActivity(TeamAct::class.java)
        }
        tvRankingDay.setOnClickListener { setRanking(0) }
        tvRankingWeek.setOnClickListener { setRanking(1) }
        tvRankingMonth.setOnClickListener { setRanking(2) }
        tvRankingUnit.setOnClickListener { setRanking(3) }
        // A refresh reloads both the user's own ranking and page 1, clearing the presenter's list
        // first so earlier pages are dropped.
        refreshLayout.setOnRefreshListener {
            presenter.landmarkWalkingRankingByMy(rankingTyep)
            pageNum=1
            presenter.rankingList.clear()
            presenter.getWalkRanking(rankingTyep,pageNum,refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // Only the page advances; the ranking type and the presenter's list stay as they are.
            pageNum++
            presenter.getWalkRanking(rankingTyep,pageNum,refreshLayout)
        }
    }

    // Tapping the current tab returns early; otherwise that tab would be turned off and on again
    // and its height changed twice.
    fun setRanking(selectRankingType:Int){
        if(rankingTyep==selectRankingType){
            return
        }
        when(rankingTyep){
            0-> setSelectOff(tvRankingDay)
            1-> setSelectOff(tvRankingWeek)
            2-> setSelectOff(tvRankingMonth)
            3-> setSelectOff(tvRankingUnit)
        }
        when(selectRankingType){
            0-> setSelectOn(tvRankingDay)
            1-> setSelectOn(tvRankingWeek)
            2-> setSelectOn(tvRankingMonth)
            3-> setSelectOn(tvRankingUnit)
        }
        // The type is updated before the requests and before any rebind, so setMyRanking and
        // convert see the new type. The old rows are cleared and the loading view shown until the
        // new page arrives.
        this.rankingTyep=selectRankingType
        llMyRanking.visibility=View.GONE
        presenter.landmarkWalkingRankingByMy(rankingTyep)
        pageNum=1
        presenter.rankingList.clear()
        adapter.setNewData(ArrayList<WalkRanking>())
        adapter.emptyView=getLoadingView()
        presenter.getWalkRanking(rankingTyep,pageNum,refreshLayout)
    }

    //设置控件选定效果
    fun setSelectOn(tv:TextView){
        // Grows the tab by 30 over 250 ms; a tab 90 high animates to 120.
        tabAnimators[tv]?.cancel()
        val start=ViewHeight(tv.layoutParams.height)
        val end = ViewHeight((tabTargets[tv] ?: tv.layoutParams.height)+30)
        tabTargets[tv]=end.height
        // HeightEvaluator interpolates between the two ViewHeight values. Each frame writes the
        // height into layoutParams and assigns them back, which makes the tab lay out again.
        val value = ValueAnimator.ofObject(HeightEvaluator(),start,end)
        value.duration=250
        value.addUpdateListener {
            val point = it.animatedValue as ViewHeight
            val l = tv.layoutParams
            l.height=point.height
            tv.layoutParams=l
        }
        value.start()
        tabAnimators[tv]=value
        tv.setBackgroundResource(R.drawable.bg_yellow_top_round_20)
        tv.setTextColor(ContextCompat.getColor(activity,R.color.gray_3))

    }

    //设置控件取消选定效果
    fun setSelectOff(tv:TextView){
        // Mirrors setSelectOn by shrinking the tab by 30, so a tab turned on and then off returns
        // to its first height. setRanking always pairs the two calls.
        tabAnimators[tv]?.cancel()
        val start=ViewHeight(tv.layoutParams.height)
        val end = ViewHeight((tabTargets[tv] ?: tv.layoutParams.height)-30)
        tabTargets[tv]=end.height
        val value = ValueAnimator.ofObject(HeightEvaluator(),start,end)
        value.duration=250
        value.addUpdateListener {
            val point = it.animatedValue as ViewHeight
            val l = tv.layoutParams
            l.height=point.height
            tv.layoutParams=l
        }
        value.start()
        tabAnimators[tv]=value
        tv.setBackgroundResource(R.drawable.bg_trans6_top_round_20)
        tv.setTextColor(ContextCompat.getColor(activity,R.color.white))
    }

    //无数据显示界面
    private fun getEmptyView():View{
        // Inflated against rcvRanking without attaching, so it gets RecyclerView layout params;
        // each call builds a new view.
        val emptyView = layoutInflater.inflate(R.layout.layout_empty,rcvRanking,false)
        return emptyView
    }

    //加载显示界面
    private fun getLoadingView():View{
        val emptyView = layoutInflater.inflate(R.layout.layout_loading,rcvRanking,false)
        return emptyView
    }
}
