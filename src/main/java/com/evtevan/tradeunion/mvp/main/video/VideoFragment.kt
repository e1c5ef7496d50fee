/*
 * Shows a two-column grid of videos under a top tab strip that picks the video type, with a second
 * category strip that is shown only for type 2, and a scrolling banner of lottery winners. Tab
 * changes, category changes, pull-to-refresh and load-more all reset or advance pageNum and then
 * ask the presenter for a page, and the results come back through setData and setCategory. String
 * messages from EventBus patch liked or followed rows, or trigger a reload. Login and real-name
 * checks gate recording, playback and tabs 0 and 4.
 */
package com.evtevan.tradeunion.mvp.main.video

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.alivcsolution.utils.PermissionUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoType
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMVPFragment
import com.evtevan.tradeunion.mvp.home.search.SearchAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.permissionx.guolindev.PermissionX

import kotlinx.android.synthetic.main.fragment_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoFragment : BaseMVPFragment<IVideoView,VideoPresenter>() , IVideoView {

    /**
     * Tab index that is selected at start. It is sent to the presenter as the type and passed to
     * PlayerAct, and only type 2 shows the category strip.
     */
    var videoType = 2
    lateinit var adapter: BaseQuickAdapter<Video,BaseViewHolder>
    /**
     * A value of 0 means no category has been chosen yet, and setCategory replaces any value of 0
     * or less with the first category's id.
     */
    var categoryId = 0
    /**
     * One-based page number. Every reload sets it back to 1, load-more increments it, and it is
     * handed to PlayerAct along with the list.
     */
    var pageNum = 1


    override fun initViewId(): Int {
        return R.layout.fragment_video
    }

    override fun initPresenter(): VideoPresenter {
        return VideoPresenter(this)
    }


    /**
     * Subscribes to EventBus first so that messages sent during setup are received. initAdapter
     * runs before tabTop.setCurrentItem, so any tab listener fired by that call finds the lateinit
     * adapter already set.
     */
    override fun init(savedInstanceState: Bundle?, view: View) {
        EventBus.getDefault().register(this)

        // Sizes the placeholder view to the status bar height so the content starts below the
        // status bar.
        val  layout= vStateBar.layoutParams as LinearLayout.LayoutParams
        layout.height = getStatusBarHeight()
         vStateBar.layoutParams = layout
        onClick()
        initAdapter()
        // The cast means this fragment only works when its host is MainAct, and any other host
        // throws ClassCastException.
        val noticeList = (activity as MainAct).getPresenter().getNoticeList()
        setLuckNotice(noticeList)
        tabTop.setCurrentItem(videoType)
        // Only the categories are requested here, and the first page of videos is requested from
        // setCategory once the categories arrive.
        presenter.getVideoType()
    }

    /**
     * The messages are plain strings, and each check below is a separate if rather than else-if,
     * so a single message can match more than one branch.
     */
    @Subscribe
    fun onGetEventBus(msg: String){
       if(msg == "checkName"){//实名认证
           // A real-name confirmation reloads only the type 4 tab, because that is the tab blocked
           // behind the real-name prompt. It keeps the current pageNum.
           if(videoType == 4){//同事圈
               adapter.emptyView = getLoadingView()
               presenter.getVideo( videoType,categoryId, pageNum, refreshLayout)
           }
       }
        // The format is "praise|id|flag". For example, "praise|12|1" marks video 12 as liked and
        // raises likedCount from 3 to 4, while "praise|12|0" unlikes it and lowers the count.
        if(msg.contains("praise")){//点赞或取消点赞
            val split = msg.split("|")
            val id = split[1].toInt()
            val parises = split[2] == "1"
            adapter.data.forEachIndexed { index, video ->
                if(video.id == id ){
                    video.myAlreadyLiked = parises
                    if(parises){
                        video.likedCount++
                    }else{
                        video.likedCount--
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
        if(msg.contains("follow")){//关注
            // For example, "follow|7" marks every row whose userId is 7 as followed. No
            // notifyItemChanged is called, so rows already on screen are not rebound.
            val id = msg.split("|")[1].toInt()
            adapter.data.forEach {
                if(it.userId == id){
                    it.myAlreadyFollow = true
                }
            }
        }
        // Does a full reload: it clears the presenter's list, resets the page to 1, shows the
        // loading view, then requests the list.
        if(msg == "modifySevice"){//重新加载列表
            presenter.getVideoList().clear()
            pageNum = 1
            adapter.setNewData(arrayListOf())
            adapter.setEmptyView(getLoadingView())
            presenter.getVideo( videoType,categoryId, pageNum, refreshLayout)
        }
    }


    //幸运播报
    fun setLuckNotice(noticeList: MutableList<MyNotice>) {
        // The banner appears only when there are notices and the lottery feature switch is on.
        // Otherwise it is hidden.
        if (!ArrayUtil.isEmpty(noticeList) && MyConstant.functionConfig.openLottery) {
            llLuckHorn.visibility = View.VISIBLE
            val str = StringBuffer()
            noticeList.forEach {
                // Each notice becomes one sentence followed by spaces, and all sentences are
                // joined into a single line.
                str.append("恭喜${it.deptName}${it.userName}" + "抽中" + "${it.prizeName}" + "       ")
            }
            tvLuckHorn.text = str.toString()
            // Selecting the TextView is what lets a marquee-ellipsized text scroll.
            tvLuckHorn.isSelected = true
        } else {
            llLuckHorn.visibility = View.GONE
        }
    }

    //切换视频类型
    fun toVideo(type: Int) {
        // Calling this with the current tab does nothing. Unlike the tab listener, it applies no
        // login or real-name check before reloading.
        if(tabTop.currentItemIndex != type){
            tabTop.setCurrentItem(type)
            videoType = type
            tabCategory.visibility = if(videoType == 2) View.VISIBLE else View.GONE
            presenter.getVideoList().clear()
            adapter.setNewData(arrayListOf())
            pageNum = 1
            adapter.setEmptyView(getLoadingView())
            presenter.getVideo( videoType,categoryId, pageNum, refreshLayout)

        }
    }

    //列表数据
    override fun setData(videoList: MutableList<Video>) {
        // Replaces the whole adapter list with the one supplied. The empty view is swapped in only
        // when that list is empty.
        adapter.setNewData(ArrayList(videoList))
        if(ArrayUtil.isEmpty(videoList)){
            adapter.setEmptyView(getEmptyView())
        }
        // Both finishers are called because the result may answer either a refresh or a load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    //类目数据
    override fun setCategory(categoryList: MutableList<VideoType>) {
        // Rebuilds the category tabs in list order and highlights the tab whose id matches
        // categoryId.
        tabCategory.removeAllViews()
        categoryList.forEachIndexed { index, videoType ->
            val categorize = TextView(activity as Context)
            categorize.text = videoType.title
            categorize.gravity = Gravity.CENTER
            categorize.setPadding(20,0,20,0)
            tabCategory.addView(categorize)
            if (videoType.id == categoryId) {
                tabCategory.setCurrentItem(index)
            }
        }
        // For example, with categoryId 0 and categories with ids [5, 8], categoryId becomes 5 and
        // the request below asks for category 5.
        if(!ArrayUtil.isEmpty(categoryList) && categoryId <= 0 )categoryId = categoryList.first().id
        presenter.getVideo(videoType, categoryId, pageNum, refreshLayout)

    }

    //适配器
    fun initAdapter() {
        val context = activity as Context
        // Two columns with 10 of spacing on every side of each item.
        RecyManager.setGridBase(context,rcvVideo,2)
        RecyManager.setItemDecoration(rcvVideo, 10,10,10,10)
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video, arrayListOf()) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity as FragmentActivity).load(item.videoCoverImg).into(holder.getView(R.id.ivCover))
                Glide.with(activity as FragmentActivity).load(item.userAvatar).error(R.mipmap.head).into(holder.getView(R.id.rivHeadr))
                // The real name is preferred, and the nickname is shown only when the real name is
                // empty.
                holder.setText(R.id.tvName,if(StringUtil.isEmpty(item.realName)) item.userNickName else item.realName)
                holder.setText(R.id.tvUit,item.deptName)
                holder.setText(R.id.tvPostName,"#${item.postName}")
                holder.setText(R.id.tvLikeCount,"${item.likedCount}")
                if(item.myAlreadyLiked){
                    holder.setImageResource(R.id.ivLike,R.mipmap.video_like_on)
                }else{
                    holder.setImageResource(R.id.ivLike,R.mipmap.video_like_off)
                }
                holder.getView<View>(R.id.ivCover).setOnClickListener {
                    // Users without a stored token are sent to login instead of the player.
                    if(StringUtil.isEmpty(SharedUtil.get().getString("token"))){
                        openActivity(LoginAct::class.java)
                    }else{
                        val bundle = Bundle()
                        bundle.putInt("videoType",videoType)
                        // Copies the loaded rows into a serializable ArrayList. PlayerAct receives
                        // them together with the type, the page and the tapped position under the
                        // key "positon".
                        bundle.putSerializable("videoList",ArrayList<Video>(data))
                        bundle.putInt("pageNum",pageNum)
                        bundle.putInt("positon",holder.layoutPosition)
                        openActivity(PlayerAct::class.java,bundle)

                    }

                }
            }


        }
        rcvVideo.adapter = adapter
        adapter.setEmptyView(getLoadingView())
    }

    //点击事件
    fun onClick(){
        // Recording is gated in order: first a token is required, then a real name when the config
        // demands it, and only then is the presenter asked whether a video may be released.
        ivRecord.setOnClickListener {
            if(StringUtil.isEmpty(SharedUtil.get().getString("token", ""))){
                openActivity(LoginAct::class.java)
                return@setOnClickListener
            }
            if(MyConstant.functionConfig.publishVideoNeedRealName && MyConstant.myInfo.realStatus !="yishiming"){
                // The dialog opens CheckNameAct only when it is dismissed with label 1.
                MyPopup(activity as Context, object : IPopupDismiss {
                    override fun onDismiss(label: Int) {
                        if (label == 1) {
                            openActivity(CheckNameAct::class.java)
                        }
                    }
                }).show("发布视频需要实名认证", "稍后认证", "立即认证", 1)
            }else{
                this@VideoFragment.presenter.canReleaseVideo()
            }
        }
        ivSearch.setOnClickListener {
            openActivity(SearchAct::class.java)
        }

        tabTop.configTabLayoutConfig {

            onSelectIndexChange = onSelect@{ change, select, fromUser, dslSelector ->
                if (dslSelector && !fromUser) {
                    val selectType = select.first()
                    // Tabs 0 and 4 need login. After opening login, the tab is moved back 400 ms
                    // later to the old videoType, which has not been updated yet at this point.
                    if (StringUtil.isEmpty(SharedUtil.get().getString("token")) && (selectType == 0 || selectType == 4)) {//未登录
                        openActivity(LoginAct::class.java)
                        val handler = Handler()
                        handler.postDelayed({
                            tabTop.setCurrentItem(videoType)
                        }, 400)
                        return@onSelect
                    }

                    // The state is changed before the real-name check, so a blocked type 4 tab
                    // still ends with an empty list and no request.
                    videoType = selectType
                    tabCategory.visibility = if(videoType == 2) View.VISIBLE else View.GONE
                    presenter.getVideoList().clear()
                    adapter.setNewData(arrayListOf())
                    pageNum = 1
                    // Without a real name, type 4 shows the empty view and a prompt, and no
                    // request is made.
                    if (selectType == 4 && MyConstant.myInfo.realStatus !="yishiming") {//未实名认证
                        adapter.setEmptyView(getEmptyView())
                        MyPopup(activity as Context, object : IPopupDismiss {
                            override fun onDismiss(label: Int) {
                                if (label == 1) {
                                    openActivity(CheckNameAct::class.java)
                                }
                            }
                        }).show("观看同事视频需要实名认证", "稍后认证", "立即认证", 1)
                        return@onSelect
                    }

                    adapter.setEmptyView(getLoadingView())
                    presenter.getVideo( videoType,categoryId, pageNum, refreshLayout)
                }

            }

        }


          tabCategory.configTabLayoutConfig {

            onSelectIndexChange = { change, select, fromUser, dslSelector ->
                if (dslSelector && !fromUser) {
                    presenter.getVideoList().clear()
                    pageNum = 1
                    adapter.setNewData(arrayListOf())
                    adapter.setEmptyView(getLoadingView())

                    // The selected index is used on the presenter's category list, which relies on
                    // the tabs having been built in that list's order by setCategory.
                    categoryId = presenter.getCategoryList()[select.first()].id

                    presenter.getVideo( videoType,categoryId, pageNum, refreshLayout)
                }
            }

        }

        // Pull-to-refresh resets to page 1 but keeps the current adapter rows and empty view until
        // setData replaces them.
        refreshLayout.setOnRefreshListener {
            if (videoType == 4 && MyConstant.myInfo.realStatus !="yishiming") {
                refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            presenter.getVideoList().clear()
            pageNum = 1
            presenter.getVideo( videoType,categoryId, pageNum, refreshLayout)
        }

        refreshLayout.setOnLoadMoreListener {
            if (videoType == 4 && MyConstant.myInfo.realStatus !="yishiming") {
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // The page number is incremented before the request, so the next page is the one
            // fetched.
            pageNum ++
            presenter.getVideo( videoType,categoryId, pageNum, refreshLayout)
        }
    }

    //前往录制
    override fun record() {

        // Asks for storage, network-state, camera and audio permissions, with a reason dialog and
        // a settings dialog for denials. Recording starts only if every permission is granted.
        PermissionX.init(activity as FragmentActivity)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")

            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")

            }
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    PermissionUtils.starVedio(activity as Context)
                }
            }
    }

    //空状态
    fun getEmptyView(): View{
        // Inflating against rcvVideo without attaching lets the root's layout params resolve for
        // the list.
        val inflate = layoutInflater.inflate(R.layout.layout_empty, rcvVideo, false)
        return  inflate
    }

    //加载中
    fun getLoadingView(): View{
        val inflate = layoutInflater.inflate(R.layout.layout_loading, rcvVideo, false)
        return  inflate
    }

    override fun onDestroy() {
        // Matches the register call in init, so the destroyed fragment stops receiving messages.
        EventBus.getDefault().unregister(this)
        super.onDestroy()

    }
}
