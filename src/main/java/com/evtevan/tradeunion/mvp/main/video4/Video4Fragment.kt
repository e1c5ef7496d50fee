/*
 * Shows a two-column grid of videos under a collapsing header, with tabs for the video type and a
 * popup that changes the group, topic and theme indices. The presenter loads lookup lists in init,
 * and when topics arrive setTopic starts the first video request. Every reload calls
 * presenter.getVideo with pageNum plus the four selection fields, and the result comes back
 * through setData. Before a fresh list is requested, presenter.videoList is cleared and pageNum is
 * reset to 1; load-more only raises pageNum. EventBus string events from other screens update like
 * counts and follow flags in place, or force a reload.
 */
package com.evtevan.tradeunion.mvp.main.video4

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.aliyun.alivcsolution.utils.PermissionUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.SeasonImg
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoGroup
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.Video4FilterPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMVPFragment
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.history_video.HistoryVideoAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.mvp.video.private_plot.PrivatePlotAct
import com.evtevan.tradeunion.mvp.video.search.VideoSearchAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.core.BasePopupView
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.fragment_video4.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

class Video4Fragment:BaseMVPFragment<IVideo4View,Video4Presenter>(),IVideo4View {
    /**
     * Created in initAdapter, which init calls before anything that touches the adapter; any
     * earlier access throws because the field is lateinit.
     */
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>
    /**
     * Index of the selected tab. The tab listener compares it with 4 to apply the real-name rule,
     * and the login check applies to tabs 0 and 4.
     */
    var videoType:Int=0
    /**
     * videoGroup, videoTopic and videoTheme are indices into presenter.groupList, topicList and
     * themeList, not ids; the player bundle turns them into ids.
     */
    var videoGroup=0
    var videoTopic=0
    var videoTheme=0
    /**
     * Holds the last filter popup that was shown, so a second tap on ivFilter can dismiss it
     * instead of opening another.
     */
    var filterPopup:BasePopupView?=null
    /**
     * The 1-based page that was last requested. Refresh and list switches reset it to 1, and
     * load-more raises it before requesting.
     */
    var pageNum=1
    override fun initPresenter(): Video4Presenter {
        return Video4Presenter(this)
    }

    override fun init(savedInstanceState: Bundle?, view: View) {
        // The spacer view takes the status bar height, so content drawn under a translucent status
        // bar starts below it.
        var params= vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height=getStatusBarHeight()
        vStateBar.layoutParams=params
        (appbarlayout as AppBarLayout).addOnOffsetChangedListener { appBarLayout, i ->

                when{
                    i==0 ->tvTitle.visibility= View.INVISIBLE
                    abs(i)>= appBarLayout.totalScrollRange/2 -> tvTitle.visibility=View.VISIBLE
                    else->  tvTitle.visibility= View.INVISIBLE

            }
        }
        if(MyConstant.functionConfig.openDeptPageVideo){
            llZld.visibility=View.VISIBLE
        }
        // Registered before any request is sent so that no event is missed; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this)
        onClick()
        initAdapter()
        // Reads the notice list already held by the host activity's presenter, so this cast
        // assumes the fragment lives in MainAct.
        setLuckNotice(((activity)as MainAct).presenter.noticeList)
        presenter.cloudNarrationBackground()
        presenter.videoGroup()
        presenter.videoTheme()
        presenter.videoTopic()
        presenter.columnVisits()
    }

    /**
     * A null season image falls back to the bundled header drawable; a failed remote load falls
     * back to the same drawable through error().
     */
    override fun setSeasonImg(seasonImg: SeasonImg?) {
        if (seasonImg==null){
            Glide.with(activity!!).load(R.mipmap.video4_top).into(ivTop)
        }else{
            Glide.with(activity!!).load(seasonImg.advertImg).error(R.mipmap.video4_top).into(ivTop)
        }
    }

    /**
     * topicList is not read here. Its arrival triggers the first video load through getVideoType,
     * using the current selection indices.
     */
    override fun setTopic(topicList: MutableList<VideoGroup>) {
        presenter.getVideoType(videoType,videoGroup,videoTopic,videoTheme,refreshLayout)
    }

    /**
     * Events are plain strings. "praise|id|flag" sets the like state of matching videos,
     * "follow|userId" marks that author as followed, and exact strings trigger reloads.
     */
    @Subscribe
    fun onGetEventBus(event:String){
        // Reloads only when the colleague tab (type 4) is active, after real-name verification
        // elsewhere. pageNum is not reset, so the current page is requested again.
        if(event=="checkName"&&videoType==4){
            adapter.setEmptyView(getLoadingView())
            presenter.getVideo(pageNum,videoType,videoGroup,videoTopic,videoTheme,refreshLayout)
        }
        // contains() matches any event containing the word, and the split expects at least three
        // fields. For example, "praise|42|1" marks video 42 as liked and raises its count by 1,
        // while flag "0" lowers it by 1.
        if(event.contains("praise")){
            val arr=event.split("|")
            val id=arr[1].toInt()
            val myAlreadyLiked=arr[2]=="1"
            val data=adapter.data
            data.forEachIndexed { index, video ->
                if(video.id==id){
                    video.myAlreadyLiked=myAlreadyLiked
                    video.likedCount=if(myAlreadyLiked) video.likedCount+1 else video.likedCount-1
                    adapter.notifyItemChanged(index)
                }
            }
        }
        // Only the data flag changes here and no item is redrawn, so the new state shows when the
        // row is next bound.
        if(event.contains("follow")){
            val arr=event.split("|")
            val id=arr[1].toInt()
            val data=adapter.data
            data.forEach {video->
                if(video.userId==id){
                    video.myAlreadyFollow=true
                }
            }
        }
        // A full reset: the presenter's accumulated list, the page counter and the shown data are
        // all cleared before page 1 is requested.
        if(event=="modifySevice"){
            presenter.videoList.clear()
            pageNum=1
            adapter.setNewData(ArrayList())
            adapter.setEmptyView(getLoadingView())
            presenter.getVideo(pageNum,videoType,videoGroup,videoTopic,videoTheme,refreshLayout)
        }
    }
    /**
     * Joins every notice into one long string for the horn banner. The banner is hidden when the
     * list is empty or the lottery feature is switched off.
     */
    fun setLuckNotice(noticeList:List<MyNotice>){
        if(!ArrayUtil.isEmpty(noticeList)&&MyConstant.functionConfig.openLottery){
            llLuckHorn.visibility=View.VISIBLE
            var stringBuffer=StringBuffer()
            noticeList.forEach {
                stringBuffer.append("恭喜"+it.deptName+it.userName+"抽中"+it.prizeName+"       ")
            }
            tvLuckHorn.text=stringBuffer.toString()
            // Selecting the TextView is what lets a marquee ellipsize scroll, if the layout gives
            // it one.
            tvLuckHorn.isSelected = true
        }else{
            llLuckHorn.visibility=View.GONE
        }
    }

    /**
     * Does nothing if the requested tab is already current. Otherwise it switches the tab from
     * code and reloads page 1, clearing the list as onTabSelect does.
     */
    fun toVideo(type: Int) {
        if(tabType.currentItemIndex!=type){
           videoType=type
            tabType.setCurrentItem(type)
            presenter.videoList.clear()
            adapter.setNewData(ArrayList())
            pageNum=1
            adapter.setEmptyView(getLoadingView())
            presenter.getVideo(pageNum,videoType,videoGroup,videoTopic,videoTheme,refreshLayout)
        }
    }
    /**
     * Replaces the whole adapter list with what the presenter passes in. Both refresh and
     * load-more indicators are finished, because either gesture may have started the request.
     */
    override fun setData(videoList: MutableList<Video>) {
        adapter.setNewData(ArrayList(videoList))
        if(ArrayUtil.isEmpty(videoList)){
            adapter.setEmptyView(getEmptyView())
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }
    fun initAdapter(){
        RecyManager.setGridBase(activity!!,rcvVideo,2)
        RecyManager.setItemDecoration(rcvVideo,10,10,10,10)
        adapter=object :BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video_home,ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: Video) {
                // Binds each cell. The display name is realName when it is not empty, otherwise
                // userNickName.
                Glide.with(activity!!).load(item.videoCoverImg).into(helper.getView<ImageView>(R.id.ivImg))
                Glide.with(activity!!).load(item.userAvatar).error(R.mipmap.head).into(helper.getView<ImageView>(R.id.rivHeadr))
                helper.setText(R.id.tvName,if(StringUtil.isEmpty(item.realName)) item.userNickName else item.realName)
                helper.setText(R.id.tvJob,item.postName)
                helper.setText(R.id.tvDepart,item.deptName)
                helper.setText(R.id.tvLikeNum,item.likedCount.toString())
                helper.setGone(R.id.llGroup,true)
                // Each badge shows according to whether videoGroupList holds a group with the
                // matching id, 1 to 5 in this order.
                helper.setGone(R.id.ivLead,item.videoGroupList.any{it.id==1})
                helper.setGone(R.id.ivScientific,item.videoGroupList.any{it.id==2})
                helper.setGone(R.id.ivBenefit,item.videoGroupList.any{it.id==3})
                helper.setGone(R.id.ivOperation,item.videoGroupList.any{it.id==4})
                helper.setGone(R.id.ivWorker,item.videoGroupList.any{it.id==5})
                if (item.myAlreadyLiked)
                    helper.setImageResource(R.id.ivLike,R.mipmap.video_like_on)
                else
                    helper.setImageResource(R.id.ivLike,R.mipmap.video_like_off)
                // Without a token the click goes to login. With one, the player receives the
                // selection as ids, a copy of the loaded list, the current page and the tapped
                // position, so it can continue paging from where the grid stopped.
                helper.getView<View>(R.id.ivImg).setOnClickListener {
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                        openActivity(LoginAct::class.java)
                    }else{
                        val bundle=Bundle()
                        bundle.putInt("videoType",videoType)
                        bundle.putInt("season",3)
                        bundle.putInt("categoryId",presenter.categoryList.first().id)
                        // Each id is added only when its list is loaded. The index fields select
                        // an entry from that list.
                        if(!ArrayUtil.isEmpty(presenter.groupList))  bundle.putInt("groupId",presenter.groupList[videoGroup].id)
                        if(!ArrayUtil.isEmpty(presenter.themeList))  bundle.putInt("themeId",presenter.themeList[videoTheme].id)
                        if(!ArrayUtil.isEmpty(presenter.topicList))  bundle.putInt("topicId",presenter.topicList[videoTopic].id)
                        bundle.putString("queryShowType","homePage")
                        bundle.putSerializable("videoList",ArrayList(this.data))
                        bundle.putInt("pageNum",pageNum)
                        bundle.putInt("positon",helper.layoutPosition)
                        openActivity(PlayerAct::class.java,bundle)
                    }

                }
            }

        }
        rcvVideo.adapter=adapter
        adapter.setEmptyView(getLoadingView())
    }
    /**
     * Starts the list for the newly selected tab from an empty state on page 1, showing the
     * loading view until setData runs.
     */
    fun onTabSelect(){
        presenter.videoList.clear()
        adapter.setNewData(ArrayList())
        pageNum=1
        adapter.setEmptyView(getLoadingView())
        presenter.getVideo(pageNum,videoType,videoGroup,videoTopic,videoTheme,refreshLayout)
    }
    fun onClick(){
        // Requires a token. When publishing requires a real name and the user's realStatus differs
        // from "yishiming", the user is offered the verification screen instead of the department
        // page.
        llZld.setOnClickListener{
            if(StringUtil.isEmpty(SharedUtil.get().getString("token",""))){
                openActivity(LoginAct::class.java)
            }else{
                if(MyConstant.functionConfig.publishVideoNeedRealName&&MyConstant.myInfo.realStatus!="yishiming"){
                    MyPopup(activity!!,object: IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            if(label==1){
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("视频自留地需要实名认证","稍后认证","立即认证",1)
                }else{
                    val bundle=Bundle()
                    bundle.putInt("deptId",MyConstant.myInfo.secondDeptId)
                    bundle.putString("jumpSorce","home")
                    openActivity(PrivatePlotAct::class.java,bundle)
                }

            }

        }
        llWq.setOnClickListener {
            openActivity(HistoryVideoAct::class.java)
        }
        llCsp.setOnClickListener {
            if(StringUtil.isEmpty(SharedUtil.get().getString("token",""))){
                openActivity(LoginAct::class.java)
            }else{
                if(MyConstant.functionConfig.publishVideoNeedRealName&&MyConstant.myInfo.realStatus!="yishiming"){
                    MyPopup(activity!!,object: IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            if(label==1){
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("发布视频需要实名认证","稍后认证","立即认证",1)
                }else{
                    record()
                }

            }
        }
        // Opens search with season 0. The player click uses season 3.
        llSs.setOnClickListener {
            val bundle=Bundle()
            bundle.putInt("season",0)
            openActivity(VideoSearchAct::class.java,bundle)
        }
        llCj.setOnClickListener {
            // Unlike the other buttons, the lottery always requires realStatus "yishiming",
            // whatever publishVideoNeedRealName says.
            if(StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                openActivity(LoginAct::class.java)
            }else{
                if("yishiming"!=MyConstant.myInfo.realStatus){
                    MyPopup(activity!!,object: IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            if(label==1){
                                openActivity(CheckNameAct::class.java)
                            }
                        }
                    }).show("抽奖需要实名认证","稍后认证","立即认证",1,true)
                }else{
                    val bundle=Bundle()
                    bundle.putInt("type",0)
                    openActivity(LuckAct::class.java,bundle)
                }

            }
        }
        tabType.configTabLayoutConfig {
            it.setOnSelectIndexChange{_,selectIndexList, reselect, fromClick ->
                if(fromClick && !reselect){
                    val intValue = selectIndexList.first()
                    // Tabs 0 and 4 need a token. videoType has not changed at this point, so the
                    // delayed setCurrentItem puts the highlight back on the previous tab after 400
                    // ms.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))&&(intValue==0||intValue==4)){
                        openActivity(LoginAct::class.java)
                        // switch the tab back to the current type after opening login
                        val handler= Handler()
                        handler.postDelayed({
                            tabType.setCurrentItem(videoType)
                        },400)
                    }else if(intValue==4 && "yishiming"!=MyConstant.myInfo.realStatus){
                        videoType=intValue
                        presenter.videoList.clear()
                        adapter.setNewData(ArrayList())
                        pageNum=1
                        adapter.setEmptyView(getEmptyView())
                        MyPopup(activity!!,object: IPopupDismiss {
                            override fun onDismiss(label: Int) {
                                if(label==1){
                                    openActivity(CheckNameAct::class.java)
                                }
                            }
                        }).show("观看同事视频需要实名认证","稍后认证","立即认证",1)
                    }else{
                        // videoType is updated before onTabSelect, because getVideo reads it.
                        videoType=intValue
                        onTabSelect()
                    }
                }

            }
        }
        ivFilter.setOnClickListener {
            if(filterPopup!=null&&filterPopup!!.isShow){
                filterPopup!!.dismiss()
            }else{
                filterPopup= Video4FilterPopup(this@Video4Fragment).show(llFilter)
            }
        }
        // Refresh clears the presenter's list and asks again for page 1; the adapter's data is
        // replaced when setData arrives.
        refreshLayout.setOnRefreshListener {
            if (videoType == 4 && "yishiming"!=MyConstant.myInfo.realStatus) {
                refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            presenter.videoList.clear()
            pageNum=1
            presenter.getVideo(pageNum,videoType,videoGroup,videoTopic,videoTheme,refreshLayout)
        }
        // Load-more raises pageNum before the request, so the presenter receives the next page
        // number.
        refreshLayout.setOnLoadMoreListener {
            if (videoType == 4 && "yishiming"!=MyConstant.myInfo.realStatus) {
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            pageNum++
            presenter.getVideo(pageNum,videoType,videoGroup,videoTopic,videoTheme,refreshLayout)
        }
    }
    fun record(){
        // Asks for storage, network state, camera and audio permissions together. Recording starts
        // only when all of them are granted; otherwise nothing happens.
        PermissionX.init(activity!!)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    PermissionUtils.starVedio(activity!!)
                }
            }
    }
    /**
     * Inflated against rcvVideo with attachToRoot false, so the layout params fit the list without
     * adding the view to it; the adapter attaches it as its empty view.
     */
    fun getEmptyView():View{
       return layoutInflater.inflate(R.layout.layout_empty, rcvVideo, false)
    }
    private fun getLoadingView():View{
        return layoutInflater.inflate(R.layout.layout_loading, rcvVideo, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }
    override fun initViewId(): Int {
        return R.layout.fragment_video4
    }
}
