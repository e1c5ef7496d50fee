/*
 * Hosts a swipeable short-video feed: it reads the launch bundle, fills an AliyunListPlayerView
 * and a BaseQuickAdapter overlay, and forwards likes, follows, comments, sharing and watch
 * statistics to PlayerPresenter. Videos come either preloaded in the bundle or, for videoType 8,
 * from a presenter request that answers through setData. Later pages are requested from onLoadMore
 * and arrive through addMoreData. Every video URL is registered with the player under a random
 * UUID, and a position-to-UUID table is handed over alongside it. presenter.videoList is the
 * shared list that follow events, reloads and the player all read.
 */
package com.evtevan.tradeunion.mvp.video.player_list

import android.Manifest
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.aliyun.alivcsolution.playertool.listener.NetWatchdog
import com.aliyun.alivcsolution.utils.PermissionUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.VideoCommentDialog
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.player_view.AliyunListPlayerView
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import com.evtevan.tradeunion.utils.app.AppUtil
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.tools.ThreadPoolUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.permissionx.guolindev.PermissionX
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.ArrayList
import java.util.UUID

import kotlinx.android.synthetic.main.act_video_player.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements IPlayerView so the presenter can push loaded lists back through setData and
 * addMoreData.
 */
class PlayerAct1 : BaseMvpActivity<IPlayerView, PlayerPresenter>(), IPlayerView {

    override fun initPresenter(): PlayerPresenter {
        return PlayerPresenter(this)
    }

    /**
     * Created in initListener, started in onStart and stopped in onStop, so initListener must have
     * run before the first onStart.
     */
    lateinit var mNetWatchDog: NetWatchdog
    /**
     * Holds only the list passed in the bundle, and it is filled only for non-8 types;
     * initVideoData copies it into presenter.videoList.
     */
    var videoList: MutableList<Video> = java.util.ArrayList()
    /**
     * Value 8 selects the banner path, 0 to 4 allow paging, and 5 or 6 hide the follow icon and
     * disable avatar navigation.
     */
    var videoType: Int = 0
    var videoId: Int = 0
    var typeVideo: String = ""
    /**
     * Starts from the bundle's page and is incremented before each load-more request.
     */
    var pageNum: Int = 1
    var categoryId: Int = 0
    var deptId: Int = 0
    var searchType: Int = 0
    var searchId: Int = 0
    var keyword = ""
    var queryShowType = ""
    var videoUserId: Int = 0
    /**
     * Index the player jumps to once the preloaded list has been set.
     */
    var position: Int = 0
    /**
     * Assigned inside initAdapter, which must run before the adapter is attached or a follow event
     * calls notifyDataSetChanged.
     */
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    private var hasStarted = false

    override fun init(savedInstanceState: Bundle?) {
        /**
         * pageNum: 加载的页码
         * position:当前的显示的索引
         */
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Paired with the unregister in onDestroy; onGetEventBus only receives events while
        // registered.
        EventBus.getDefault().register(this)

        //修改状态栏高度
        var layoutParams = vStateBar.layoutParams as LinearLayout.LayoutParams
        // Sizes the spacer view to the status bar height so the top controls start below the
        // status bar.
        layoutParams.height = statusBarHeight
        vStateBar.layoutParams = layoutParams

        initStatusBar(false, R.color.trans_0)

        onClick()
        initListener()

        initAdapter()
        listPlayer.adapter = adapter
        llRecord.visibility = View.GONE

        // The `!!` throws if the activity is started without a "bundle" extra.
        val bundle = intent.getBundleExtra("bundle")!!
        videoType = bundle.getInt("videoType", 0)
        when (videoType) {
            8 -> {
                videoId = bundle.getInt("videoId", 0)
                typeVideo = bundle.getString("typeVideo", "")
            }
            else -> {
                pageNum = bundle.getInt("pageNum", 1)
                position = bundle.getInt("positon", 0)
                videoUserId = bundle.getInt("userId", 0)
                categoryId = bundle.getInt("categoryId", 0)
                deptId = bundle.getInt("deptId", 0)

                // The "videoList" entry must be a serialized ArrayList<Video>; if it is missing,
                // the cast of null fails.
                videoList.addAll(bundle.getSerializable("videoList") as ArrayList<Video>)

                searchType = bundle.getInt("searchType", 0)
                searchId = bundle.getInt("searchId", 0)
                keyword = bundle.getString("keyword", "")
                queryShowType = bundle.getString("queryShowType", "")

            }
        }
        //是否开启实名认证可见
        if (MyConstant.functionConfig.watchVideoNeedRealName && "yishiming" != MyConstant.myInfo.realStatus) {
            // Label 0 closes the player, and any other label opens CheckNameAct; no video data is
            // loaded on this branch until a "checkName" event arrives.
            MyPopup(activity!!, object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    when (label) {
                        0 -> finish()
                        else -> openActivity(CheckNameAct::class.java)
                    }
                }
            }).show("观看视频需要实名认证", "稍后认证", "立即认证", 1, true)
        } else {
            // Reached only when the real-name rule passes, so playback data is never requested
            // while the popup is showing.
            initVideoData()
        }
    }

    fun initVideoData() {
        // The banner path loads its list through the presenter, which answers via setData; the
        // typeVideo overload is used only when a type was supplied.
        if (videoType == 8) {
            if (typeVideo.isNotEmpty()) {
                presenter.bannerVideoList(videoId, typeVideo)
            } else {
                presenter.bannerVideoList(videoId)
            }
        } else {
            // Filling presenter.videoList first makes follow events and the empty-list check in
            // onGetEventBus see the same entries. With three videos, the table becomes {0: uuidA,
            // 1: uuidB, 2: uuidC}.
            presenter.videoList.addAll(videoList)
            val correlationTable = SparseArray<String>()
            for ((i, video) in videoList.withIndex()) {
                // A fresh UUID per entry keeps the keys distinct even when two videos share a URL.
                val uuid = UUID.randomUUID().toString()
                listPlayer.addUrl(video.aliyunVideoUrl, uuid)
                correlationTable.put(i, uuid)
            }
            listPlayer.setData(presenter.videoList)
            //增加 视频与唯一标识的 关联表
            listPlayer.setCorrelationTable(correlationTable)
            // Runs after the data and table are set, so the target position already exists.
            listPlayer.moveTo(position)
        }
    }

    @Subscribe
    fun onGetEventBus(event: String) {
        // Reloads only when the shared list is still empty, so returning from verification a
        // second time does not append duplicates.
        if ("checkName" == event) {
            if (ArrayUtil.isEmpty(presenter.videoList)) {
                initVideoData()
            }
        }
        // Expects the form "follow|<userId>". Every video by that user is flagged, so all of their
        // entries update together.
        if (event.startsWith("follow")) {
            val split = event.split(" ", "|")
            val userId = MathUtil.getInt(split[1])
            val videoList = presenter.videoList
            for (video in videoList) {
                if (userId == video.userId)
                    video.myAlreadyFollow = true
            }
            adapter.notifyDataSetChanged()
        }
        if (event.startsWith("followCancel")) {
            val split = event.split(" ")
            val userId = MathUtil.getInt(split[1])
            val videoList = presenter.videoList
            for (video in videoList) {
                if (userId == video.userId)
                    video.myAlreadyFollow = false
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Replaces the player's data and builds a new table whose keys start again at 0.
     */
    override fun setData(videoList: List<Video>) {
        val correlationTable = SparseArray<String>()
        listPlayer.setData(videoList)
        for ((i, video) in videoList.withIndex()) {
            val uuid = UUID.randomUUID().toString()
            listPlayer.addUrl(video.aliyunVideoUrl, uuid)
            correlationTable.put(i, uuid)
        }
        //增加 视频与唯一标识的 关联表
        listPlayer.setCorrelationTable(correlationTable)
    }

    /**
     * Keys continue from the player's current videoList size, which is read before
     * listPlayer.addMoreData grows it. With 10 existing videos and 3 new ones, the keys are 10, 11
     * and 12, and append suits these ascending keys.
     */
    override fun addMoreData(moreVideoList: List<Video>) {
        for ((i, video) in moreVideoList.withIndex()) {
            val uuid = UUID.randomUUID().toString()
            listPlayer.addUrl(video.aliyunVideoUrl, uuid)
            listPlayer.correlationTable.append(listPlayer.videoList.size + i, uuid);
        }
        listPlayer.addMoreData(moreVideoList)
    }

    /**
     * The adapter starts with its own empty list; the rows themselves are bound in convert.
     */
    fun initAdapter(): BaseQuickAdapter<Video, BaseViewHolder> {
        val videoList : MutableList<Video> = ArrayList()
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(
            R.layout.item_min_video_player,
            videoList
        ) {
            override fun convert(holder: BaseViewHolder, video: Video) {
                //视频封面
                Glide.with(activity!!).load(video.videoCoverImg).into(holder.getView(R.id.ivVideoCover))
                //用户头像
                if (video.videoSource == "1") {
                    Glide.with(activity!!).load(R.mipmap.notice_official).error(R.mipmap.head).into(holder.getView(R.id.ivHead))
                    holder.setText(R.id.tvName, "示例组织")
                } else {
                    Glide.with(activity!!).load(video.userAvatar).error(R.mipmap.head).into(holder.getView(R.id.ivHead))
                    // Falls back to the nickname when realName is empty.
                    holder.setText(R.id.tvName, if(StringUtil.isEmpty(video.realName)) video.userNickName else video.realName)
                }
                //职务
                holder.setText(R.id.tvPostName, video.postName)
                //单位
                holder.setText(R.id.tvUnitName, video.deptName)
                //点赞数
                holder.setText(R.id.tvLike, video.likedCount.toString())
                //评论数
                holder.setText(R.id.tvCommentNum, video.commentCount.toString())

                if (video.status == "1" && MyConstant.functionConfig.videoLikedOpen) {
                    holder.setGone(R.id.llLike, true)
                } else {
                    holder.setGone(R.id.llLike, false)
                }

                val ivAttention = holder.getView<ImageView>(R.id.ivAttention)
                // Hides the follow icon for the viewer's own videos, for users already followed,
                // and for types 5 and 6.
                if (video.userId == MyConstant.myInfo.id || video.myAlreadyFollow || videoType == 5 || videoType == 6)  {
                    ivAttention.visibility = View.GONE
                } else {
                    ivAttention.visibility = View.VISIBLE
                }
                val ivLike = holder.getView<ImageView>(R.id.ivLike)
                if (video.myAlreadyLiked) {
                    ivLike.setImageResource(R.mipmap.video_like_on)
                } else {
                    ivLike.setImageResource(R.mipmap.video_like_off)
                }

                // Runs after the visibility choice above, so official videos always end with the
                // icon INVISIBLE, keeping its layout space.
                if (video.videoSource == "1") {
                    holder.getView<ImageView>(R.id.ivAttention).visibility = View.INVISIBLE
                }

                holder.getView<RoundedImageView>(R.id.ivHead).setOnClickListener {
                    //点击头像进入用户首页
                    if (videoType != 5 && videoType != 6 && video.videoSource != "1" && checkLogin()) {
                        val bundle = Bundle()
                        bundle.putInt("userId", video.userId)
                        bundle.putString("userName", video.userNickName)
                        bundle.putString("avatar", video.userAvatar)
                        bundle.putBoolean("myAlreadyFollow", video.myAlreadyFollow)
                        openActivity(UserHomeAct::class.java, bundle)
                    }
                }

                holder.getView<ImageView>(R.id.ivAttention).setOnClickListener {
                    //点击关注
                    if (checkLogin()) {
                        // The presenter receives the icon view and the player so it can update
                        // them after the request.
                        presenter.followUser(video, holder.getView(R.id.ivAttention), listPlayer)
                    }
                }

                //点击点赞 or 取消点赞
                holder.getView<LinearLayout>(R.id.llLike).setOnClickListener {
                    if (checkLogin()) {
                        // The current myAlreadyLiked flag decides between unliking and liking. The
                        // icon and count views are passed in for the presenter to refresh.
                        if (video.myAlreadyLiked) {
                            presenter.videoCancelLiked1(video, holder.getView(R.id.ivLike), holder.getView(R.id.tvLike))
                        } else {
                            presenter.videoCollection1(video, holder.getView(R.id.ivLike), holder.getView(R.id.tvLike))
                        }
                    }
                }

                holder.getView<LinearLayout>(R.id.llComment).setOnClickListener {
                    // Opens the comment dialog for this video's id with 0 as the second argument.
                    val videoCommentDialog = VideoCommentDialog(activity!!)
                    videoCommentDialog.show(video.id, 0)
                }
            }
        }
        return adapter
    }

    /**
     * 分享
     */
    fun share(type: Int, video: Video) {
        // Glide's submit().get() blocks, so the cover is fetched on the thread pool, and only the
        // WeChat calls run on the UI thread.
        ThreadPoolUtils.execute {
            try {
                // An empty cover falls back to the app logo; otherwise sharePicSuffix is appended
                // to the cover URL.
                val bm = if (StringUtil.isEmpty(video.videoCoverImg)) {
                    Glide.with(activity!!).asBitmap().load(R.mipmap.logo).submit().get()
                } else {
                    Glide.with(activity!!).asBitmap().load(video.videoCoverImg + MyConstant.sharePicSuffix).submit()
                        .get()
                }
                // The bitmap's bytes become the message thumbnail.
                val bs = AppUtil.bmpToByteArray(bm)
                runOnUiThread {
                    MyConstant.wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
                    //向微信注册到的微信开发平台的应用ID
                    MyConstant.wxapi?.registerApp("YOUR_WECHAT_APP_ID")
                    // 视频
                    val video1 = WXVideoObject()
                    video1.videoUrl = video.aliyunVideoUrl
                    val msg = WXMediaMessage(video1)
                    msg.title = "短视频"
                    msg.description = video.title
                    msg.thumbData = bs
                    //构造一个req
                    val req = SendMessageToWX.Req()
                    // The millisecond timestamp makes each request's transaction string different.
                    req.transaction = "video" + System.currentTimeMillis() //transaction字段用于唯一标识一个请求
                    req.message = msg
                    // Type 0 sends to a chat; any other value posts to the timeline.
                    if (type == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession //发送到朋友
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline //发送到朋友圈
                    }
                    // Records in shared MyConstant state which kind of request is in flight before
                    // it is sent.
                    MyConstant.wxType = 1
                    //注册到微信平台上
                    MyConstant.wxapi?.registerApp("YOUR_WECHAT_APP_ID")
                    //调用api接口，发送请求
                    MyConstant.wxapi?.sendReq(req)
                }
            } catch (e: java.lang.Exception) {
                // Any failure, including the image download, is only logged, and nothing is sent.
                e.printStackTrace()
            }
        }
    }


    /**
     * A non-empty stored token counts as logged in. Otherwise the login screen is opened as a side
     * effect and false is returned.
     */
    fun checkLogin(): Boolean {
        if (!StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            return true
        } else {
            openActivity(LoginAct::class.java)
            return false
        }
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    fun initListener() {
        mNetWatchDog = NetWatchdog(activity)
        mNetWatchDog.setNetChangeListener(object : NetWatchdog.NetChangeListener {
            override fun onWifiTo4G() {
                SmartToast.emotion().success("流量播放");
            }
            override fun on4GToWifi() {

            }
            override fun onNetDisconnected() {
                SmartToast.emotion().success("网络已断开");
            }
        })
        mNetWatchDog.setNetConnectedListener(object : NetWatchdog.NetConnectedListener {
            override fun onReNetConnected(isReconnect: Boolean) {
            }
            override fun onNetUnConnected() {
                SmartToast.emotion().success("网络连接失败");
            }
        })

        listPlayer.setOnPlayListener(object : AliyunListPlayerView.OnPlayListener {
            override fun onPlayVideo(video: Video) {}

            // Paging happens only while presenter.canLoadMore is set. Only types 0 to 4 send a
            // request, with true as the last argument.
            override fun onLoadMore() {
                if (presenter.canLoadMore) {
                    pageNum++
                    when (videoType) {
                        0, 1, 2, 3, 4 -> {
                            presenter.getVideo(categoryId, videoType, pageNum, true)
                        }
                    }
                }
            }

            override fun onPlaying(allPosition: Long, currentPosition: Long, bufferedPosition: Long) {

            }

            // Watch duration is always reported. The view count is added only for logged-in
            // viewers watching someone else's video.
            override fun onPlayStop(playTime: Long, video: Video) {
                presenter.userWatchVideoDuration(video, playTime)
                if (!StringUtil.isEmpty(SharedUtil.get().getString("token")) && MyConstant.myInfo.id != video.userId) {
                    presenter.userWatchVideoAddCount(video)
                }
            }

        })
    }

    fun record() {
        val mPermissionList = ArrayList<String>()
        mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        mPermissionList.add(Manifest.permission.ACCESS_NETWORK_STATE)
        mPermissionList.add(Manifest.permission.CAMERA)
        mPermissionList.add(Manifest.permission.RECORD_AUDIO)
        // Explains or redirects to settings when permissions are denied; recording starts only
        // when all five are granted.
        PermissionX.init(activity).permissions(mPermissionList).onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
            }.onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
            }.request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    PermissionUtils.starVedio(activity!!)
                }
            }
    }

    /**
     * Returns the player to the foreground and resumes network watching. The real-name popup is
     * shown again on every return to the screen.
     */
    override fun onStart() {
        super.onStart()
        listPlayer.setOnBackground(false)
        mNetWatchDog.startWatch()
        val isReturn = hasStarted
        hasStarted = true
        if (isReturn && MyConstant.functionConfig.watchVideoNeedRealName && "yishiming" != MyConstant.myInfo.realStatus) {
            MyPopup(activity!!, object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    when (label) {
                        0 -> finish()
                        else -> openActivity(CheckNameAct::class.java)
                    }
                }
            }).show("观看视频需要实名认证", "稍后认证", "立即认证", 1, true)
        }
    }

    /**
     * Marks the player as in the background as soon as the screen is partly covered.
     */
    override fun onPause() {
        super.onPause()
        listPlayer.setOnBackground(true)
    }

    override fun onStop() {
        super.onStop()
        listPlayer.setOnBackground(true)
        // Network watching stops while the screen is hidden and restarts in onStart.
        mNetWatchDog.stopWatch()
    }

    override fun onDestroy() {
        // Unregistering before teardown stops follow events from reaching a destroyed adapter; the
        // player is destroyed last.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        listPlayer.destroy()
    }

    override fun initViewId(): Int {
        return R.layout.act_video_player
    }

}
