/*
 * Hosts a full-screen, vertically paged video player that gets its first list either from the
 * launching intent or, for videoType 8, from a presenter request by video id. Every video URL is
 * registered with listPlayer under a fresh UUID, and a SparseArray maps each list index to that
 * UUID, so listPlayer can find the source for each page. The adapter draws one page per Video and
 * sends likes, follows, shares and theme jumps to the presenter. Playback callbacks drive each
 * item's SeekBar and request more pages. EventBus strings keep follow state in step with other
 * screens. Lifecycle methods pause, resume and release the player and the network watcher.
 */
package com.evtevan.tradeunion.mvp.video.player_list

import android.Manifest
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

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
import com.evtevan.tradeunion.dialog.SharePopup
import com.evtevan.tradeunion.dialog.VideoCommentDialog
import com.evtevan.tradeunion.dialog.VideoPraiseDialog
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.player_view.AliyunListPlayerView
import com.evtevan.tradeunion.mvp.video.private_plot.PrivatePlotAct
import com.evtevan.tradeunion.mvp.video.report.ReportReasonAct
import com.evtevan.tradeunion.mvp.video.user_home.UserHomeAct
import com.evtevan.tradeunion.utils.app.AppUtil
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.MyDownload
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.tools.ThreadPoolUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.permissionx.guolindev.PermissionX
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.UUID

import kotlinx.android.synthetic.main.act_video_player.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PlayerAct : BaseMvpActivity<IPlayerView, PlayerPresenter>(), IPlayerView {


    /**
     * Supplies the presenter that getPresenter() returns. Its videoList is the list that onPlaying
     * indexes with the player's current position.
     */
    override fun initPresenter() = PlayerPresenter(this)

    /**
     * Created in initListener, which runs from init. onStart and onStop call startWatch and
     * stopWatch on it, so init must run before onStart.
     */
    lateinit var mNetWatchDog: NetWatchdog



    /**
     * Reads the intent's "bundle" extra, which must be present because of the !! below. The
     * required order is: adapter and listeners first, then the launch arguments, then the
     * real-name gate, and only then the first load of videos.
     */
    override fun init(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        EventBus.getDefault().register(this)

        // Sets the spacer view's height to the status bar height so the content starts below a
        // transparent status bar.
        var params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = statusBarHeight
        vStateBar.layoutParams = params
        initStatusBar(isDarkFont = false, statusBarColor = R.color.trans_0)

        llRecord.visibility = View.GONE

        onClick()
        initListener()

        initAdapter()
        listPlayer.setAdapter(adapter)

        // Any videoType other than 8 reads a list that was already loaded and the paging context.
        // Later loadMore calls need that context to ask for the next page from the same source.
        val bundle = intent.getBundleExtra("bundle")!!
        videoType = bundle.getInt("videoType", 2)

        // Type 8 carries only a video id and an optional type string. The list for it comes later
        // through setData.
        if (videoType == 8) {
            videoId = bundle.getInt("videoId", 0)
            typeVideo = bundle.getString("typeVideo", "")
        } else {
            pageNum = bundle.getInt("pageNum", 1)
            // The key is read as "positon", so the caller has to put it under that same spelling.
            // If it is missing, the player starts at index 0.
            position = bundle.getInt("positon", 0)
            videoUserId = bundle.getInt("userId", 0)
            categoryId = bundle.getInt("categoryId", 0)
            deptId = bundle.getInt("deptId", 0)
            // The cast assumes the caller put an ArrayList<Video> here. A missing key would make
            // the cast fail.
            videoList.addAll(bundle.getSerializable("videoList") as ArrayList<Video>)
            season = bundle.getInt("season", 4)

            groupId = bundle.getInt("groupId", 0)
            themeId = bundle.getInt("themeId", 0)
            topicId = bundle.getInt("topicId", 0)
            searchType = bundle.getInt("searchType", 0)
            searchId = bundle.getInt("searchId", 0)
            keyword = bundle.getString("keyword", "")
            queryShowType = bundle.getString("queryShowType", "")
        }


        // When the function config demands real names and realStatus is not "yishiming", no video
        // is loaded yet. Label 0 closes the screen. Any other label opens CheckNameAct, and the
        // "checkName" event later triggers initVideoData.
        if (MyConstant.functionConfig.watchVideoNeedRealName && "yishiming" != MyConstant.myInfo.realStatus) {
            realNamePopupShownInInit = true
            MyPopup(activity, object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    if (label == 0) {
                        finish()
                    } else {
                        openActivity(CheckNameAct::class.java)
                    }
                }
            }).show("观看视频需要实名认证", "稍后认证", "立即认证", 1, true)

        } else {
            initVideoData()
        }


    }


    /**
     * For type 8 the presenter fetches the list and answers through setData. With an empty
     * typeVideo it uses the one-argument overload. For the other types the list that came in the
     * bundle is used directly.
     */
    fun initVideoData() {
        if (videoType == 8) {
            if (typeVideo.length > 0) {
                getPresenter().bannerVideoList(videoId, typeVideo)
            } else {
                getPresenter().bannerVideoList(videoId)
            }
        } else {
            // Copying the list into the presenter keeps its index positions the same as the
            // player's. onPlaying and the follow events rely on that.
            getPresenter().videoList.addAll(videoList)
            val array : SparseArray<String> = SparseArray<String>()

            // Example: three videos give UUIDs u0, u1, u2, and the table becomes {0→u0, 1→u1,
            // 2→u2}. Each URL is registered under the same UUID that sits at its index.
            videoList.forEachIndexed { index, video ->
                var uuid = UUID.randomUUID().toString()
                listPlayer.addUrl(video.aliyunVideoUrl, uuid)
                array.put(index, uuid);
            }
            listPlayer.setData(getPresenter().videoList)
            listPlayer.setCorrelationTable(array)
            // Jumps to the item the user tapped on the previous screen. The correlation table has
            // to be set before this call so that index can be resolved.
            listPlayer.moveTo(position)

        }
    }

    /**
     * Receives plain String events posted anywhere through the default EventBus. Follow events
     * carry the user id after a "|" or a space, for example "follow|42" or "followCancel 42".
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        if (event == "checkName") {
            // Loads videos only if none are loaded yet, so returning from real-name checking does
            // not build the list twice.
            if (ArrayUtil.isEmpty(getPresenter().videoList)) {
                initVideoData()
            }
        }

        // "followCancel 42" also starts with "follow", so this branch runs first for it and sets
        // the flag to true. The cancel branch below must stay after this one so that the final
        // value is false.
        if (event.startsWith("follow")) {
            var userId = MathUtil.getInt(event.split(" ", "|")[1])
            for (video in getPresenter().videoList) {
                if (video.userId == userId) {
                    video.myAlreadyFollow = true
                }
            }
            // Every video by that user is updated, not just the one on screen, so the follow icon
            // disappears on all of that user's pages.
            adapter.notifyDataSetChanged()
        }

        if (event.startsWith("followCancel")) {
            var userId = MathUtil.getInt(event.split(" ")[1])
            for (video in getPresenter().videoList) {
                if (video.userId == userId) {
                    video.myAlreadyFollow = false
                }
            }
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Presenter callback for a freshly fetched list, such as the type 8 result. It replaces the
     * player's data and builds a new index-to-UUID table from index 0.
     */
    override fun setData(videoList: List<Video>) {
        var array : SparseArray<String> = SparseArray<String>()
        listPlayer.setData(videoList)
        videoList.forEachIndexed { index, video ->
            var uuid = UUID.randomUUID().toString()
            listPlayer.addUrl(video.aliyunVideoUrl, uuid)
            array.put(index, uuid);
        }
        listPlayer.setCorrelationTable(array)

    }

    /**
     * Appends a page. New entries are numbered from the player's current list size, so they
     * continue the existing table instead of restarting at 0.
     */
    override fun addMoreData(moreVideoList: List<Video>) {
        moreVideoList.forEachIndexed { index, video ->
            var uuid = UUID.randomUUID().toString()
            listPlayer.addUrl(video.aliyunVideoUrl, uuid)
            // Example: with 10 videos loaded and 3 more arriving, the UUIDs go to indices 10, 11
            // and 12. This only holds because listPlayer.addMoreData runs after the loop; if it
            // ran first, the size would already include the new items.
            listPlayer.correlationTable.append(listPlayer.videoList.size + index, uuid)
        }
        listPlayer.addMoreData(moreVideoList)
    }


    /**
     * Assigned by initAdapter, which init calls before listPlayer.setAdapter uses it.
     */
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    fun initAdapter(): BaseQuickAdapter<Video, BaseViewHolder> {

        // Starts with an empty list. convert binds a single full-screen page, and because views
        // are recycled, every visibility and listener is set again for each item.
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video_player, ArrayList<Video>()) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                // 用户头像
                Glide.with(activity).load(item.userAvatar).error(R.mipmap.head)
                        .into(holder.getView<ImageView>(R.id.ivUserAvatar))

                // 视频封面图
                Glide.with(activity).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.ivCover))

                // Shows realName when one is present and falls back to the nickname otherwise.
                holder.setText(R.id.tvUserName, if (StringUtil.isEmpty(item.realName)) {
                    item.userNickName
                } else {
                    item.realName
                })
                holder.setText(R.id.tvPostName, item.postName)
                holder.setText(R.id.tvDeptName, item.deptName)


                holder.setText(R.id.tvLike, item.likedCount.toString())
                holder.setText(R.id.tvNumber, item.commentCount.toString())

                // The level badge is tied to both premiumFlag and videoType 0. Its image is picked
                // below from premiumLevelId 1 to 4, and other level values set no image.
                holder.setGone(R.id.ivJP, item.premiumFlag && videoType == 0)

                if (item.premiumFlag) {
                    when (item.premiumLevelId) {
                        1 -> {
                            holder.setImageResource(R.id.ivJP, R.mipmap.video5_jp_qt)
                        }
                        2 -> {
                            holder.setImageResource(R.id.ivJP, R.mipmap.video5_jp_by)
                        }
                        3 -> {
                            holder.setImageResource(R.id.ivJP, R.mipmap.video5_jp_hj)
                        }
                        4 -> {
                            holder.setImageResource(R.id.ivJP, R.mipmap.video5_jp_hei)
                        }
                    }
                }

                var ivJP = holder.getView<ImageView>(R.id.ivJP)
                ivJP.setOnClickListener {
                    VideoLevelPopup(activity).show()
                }


                if (StringUtil.isEmpty(item.laomoTag)) {
                    holder.setGone(R.id.tvLaomoTag, false)
                } else {
                    holder.setGone(R.id.tvLaomoTag, true)
                    holder.setText(R.id.tvLaomoTag, item.laomoTag)
                }

                // Each icon flag is true when any group in the list has the matching id from 1 to
                // 5, so one video can set several icons at the same time.
                if (!ArrayUtil.isEmpty(item.videoGroupList)) {
                    holder.setGone(R.id.llGroup, true)
                    holder.setGone(R.id.ivLead, item.videoGroupList.any { it.id == 1 })
                    holder.setGone(R.id.ivScientific, item.videoGroupList.any { it.id == 2 })
                    holder.setGone(R.id.ivTrademark, item.videoGroupList.any { it.id == 3 })
                    holder.setGone(R.id.ivOperation, item.videoGroupList.any { it.id == 4 })
                    holder.setGone(R.id.ivWorker, item.videoGroupList.any { it.id == 5 })
                } else {
                    holder.setGone(R.id.llGroup, false)
                }

                // Builds one line from all topics, using only the first topic's typeKey. Example:
                // titles "A" and "B" with the first typeKey "JLGZ" give "#" plus the fixed prefix
                // plus "A,B". Without "JLGZ" the result is "#A,B". The last title gets no trailing
                // comma.
                if (!ArrayUtil.isEmpty(item.videoTopicList)) {
                    holder.setGone(R.id.tvTopic, true)
                    var topic = ""
                    item.videoTopicList.forEachIndexed { index, group ->
                        if (index == 0) {
                            topic += "#"
                            if (group.typeKey == "JLGZ") {
                                topic += "记录生活："
                            }
                        }
                        topic += group.title
                        if (index != item.videoTopicList.size - 1) {
                            topic += ","
                        }
                    }
                    holder.setText(R.id.tvTopic, topic)
                } else {
                    holder.setGone(R.id.tvTopic, false)
                }

                holder.setGone(R.id.llNumber, MyConstant.functionConfig.videoCommentOpen)
                // The like area depends on both the item's status being "1" and the global liked
                // switch.
                if (item.status == "1" && MyConstant.functionConfig.videoLikedOpen) {
                    holder.setGone(R.id.llLike, true)
                } else {
                    holder.setGone(R.id.llLike, false)
                }


                val ivFollow = holder.getView<ImageView>(R.id.ivFollow)
                // The follow button depends on the author not being the current user, not being
                // followed yet, and the list type not being 5 or 6.
                if (item.userId != MyConstant.myInfo.id && !item.myAlreadyFollow && videoType != 5 && videoType != 6) {
                    ivFollow.visibility = View.VISIBLE
                } else {
                    ivFollow.visibility = View.GONE
                }

                if (item.userId == MyConstant.myInfo.id) {
                    holder.setGone(R.id.llPraise, true)
                } else {
                    holder.setGone(R.id.llPraise, false)
                }

                val ivLike = holder.getView<ImageView>(R.id.ivLike)
                if (item.myAlreadyLiked) {
                    ivLike.setImageResource(R.mipmap.video_like_on)
                } else {
                    ivLike.setImageResource(R.mipmap.video_like_off)
                }


                //自留地标题
                if (!ArrayUtil.isEmpty(item.videoThemeList)) {
                    // Only the first theme in the list is shown. A themeType other than "0" or "1"
                    // leaves the type label text empty.
                    var group = item.videoThemeList.first()
                    holder.setGone(R.id.llTheme, true)
                    var text = ""
                    when(group.themeType) {
                        "0" -> {
                            text = "公会主题："
                        }
                        "1"-> {
                            text = "自主选题："
                        }
                    }
                    holder.setText(R.id.tvThemeType, text)
                    holder.setText(R.id.tvThemeDeptName, group.deptName)
                    holder.setText(R.id.tvTheme, "\"${group.title}\"")

                    //赛季展示
                    holder.setGone(R.id.tvThemeType, (item.seasonNumber == 4 || item.seasonNumber == 5) && group.themeType == "1" )
                    holder.setGone(R.id.tvThemeDeptName, (item.seasonNumber == 4 || item.seasonNumber == 5) && group.themeType == "1" )
                    holder.setGone(R.id.ivToDetail, (item.seasonNumber == 4 || item.seasonNumber == 5) && group.themeType == "1" && MyConstant.functionConfig.openDeptPageVideo)

                    var llTheme = holder.getView<LinearLayout>(R.id.llTheme)
                    llTheme.setOnClickListener {
                        // Clicks count only under the same condition that shows the arrow. After
                        // that come, in order, the login check, then the real-name check for
                        // publishing, and only then opening PrivatePlotAct for the theme's deptId.
                        if ((item.seasonNumber == 4 || item.seasonNumber == 5) && group.themeType == "1" && MyConstant.functionConfig.openDeptPageVideo) {
                            if(StringUtil.isEmpty(SharedUtil.get().getString("token", ""))) {
                                openActivity(LoginAct::class.java)
                                return@setOnClickListener
                            }
                            if (MyConstant.functionConfig.publishVideoNeedRealName && "yishiming" != MyConstant.myInfo.realStatus) {
                                MyPopup(activity, object : IPopupDismiss {
                                    override fun onDismiss(label: Int) {
                                        if (label == 1) {
                                            openActivity(CheckNameAct::class.java)
                                        }
                                    }
                                }).show("视频自留地需要实名认证", "稍后认证", "立即认证", 1)
                            } else {
                                var bundle = Bundle()
                                //自留地详情页
                                bundle.putInt("deptId", group.deptId)
                                bundle.putString("jumpSorce", "video")
                                openActivity(PrivatePlotAct::class.java, bundle)
                            }

                        }
                    }

                } else {
                    holder.setGone(R.id.llTheme, false)
                }

                var ivUserAvatar = holder.getView<RoundedImageView>(R.id.ivUserAvatar)
                ivUserAvatar.setOnClickListener {
                    // Lists of types 5 and 6 never open the user home page. Elsewhere a guest is
                    // sent to login first.
                    if (videoType == 5 || videoType == 6) {
                        //我的作品、心动作品不进入用户主页
                        return@setOnClickListener
                    }
                    if (checkLogin()) {
                        var bundle = Bundle()
                        bundle.putInt("userId", item.userId)
                        bundle.putString("userName", item.userNickName)
                        bundle.putString("avatar", item.userAvatar)
                        bundle.putBoolean("myAlreadyFollow", item.myAlreadyFollow)
                        openActivity(UserHomeAct::class.java, bundle)
                    }
                }

                ivFollow.setOnClickListener {
                    if (checkLogin()) {
                        // The presenter receives the item, its button and the player view, so it
                        // can update the follow state after the request.
                        getPresenter().followUser(item, ivFollow, findViewById<AliyunListPlayerView>(R.id.listPlayer))
                    }
                }

                var llLike = holder.getView<LinearLayout>(R.id.llLike)
                llLike.setOnClickListener {
                    if (checkLogin()) {
                        // The current myAlreadyLiked value decides whether this tap cancels the
                        // like or adds it. The icon and count views are passed along so the
                        // presenter can update them.
                        if (item.myAlreadyLiked) {
                            getPresenter().videoCancelLiked(item, ivLike, holder.getView(R.id.tvLike))
                        } else {
                            getPresenter().videoCollection(item, ivLike, holder.getView(R.id.tvLike))
                        }
                    }
                }


                val llNumber = holder.getView<LinearLayout>(R.id.llNumber)
                llNumber.setOnClickListener {
                    // -1 is passed as the second argument to VideoCommentDialog.show.
                    VideoCommentDialog(activity).show(item.id, -1)
                }

                val llShare = holder.getView<LinearLayout>(R.id.llShare)
                llShare.setOnClickListener {
                    SharePopup(activity, object : SharePopup.IShare {
                        override fun onShare(type: Int) {

                            // Types 0 and 1 share to WeChat as a chat or a timeline post. Type 2
                            // downloads the video file from its URL, and type 3 opens the report
                            // screen for this video.
                            when(type) {
                                0 -> {
                                    share(type, item)
                                }
                                1 -> {
                                    share(type, item)
                                }
                                2 ->{
                                    SmartToast.emotion().waiting("已添加到下载列表")
                                    MyDownload(activity,item.aliyunVideoUrl).download()
                                }
                                3 -> {
                                    var bundle = Bundle()
                                    bundle.putInt("videoId", item.id)
                                    openActivity(ReportReasonAct::class.java, bundle)
                                }
                            }

                        }
                    }).show(1)
                }

                val llPraise = holder.getView<LinearLayout>(R.id.llPraise)
                llPraise.setOnClickListener {
                    VideoPraiseDialog(activity).show(item.id)
                }

                // item.setSeekBar stores this bar on the Video, so onPlaying can update the bar of
                // whatever item is playing. Dragging the bar seeks in the same units that
                // onPlaying sets as progress.
                val seekBar = holder.getView<SeekBar>(R.id.seekBar)
                seekBar.visibility = View.VISIBLE
                item.setSeekBar(seekBar)

                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        listPlayer.seekTo(seekBar.progress)
                    }
                })
            }
        }
        return adapter
    }


    /**
     * The thumbnail is loaded with Glide's blocking submit().get() on a pool thread, because get()
     * waits for the image and must stay off the UI thread. The WeChat request is then built back
     * on the UI thread. Any failure, such as a cover that won't load, is only printed, and no
     * share is sent.
     */
    fun share(type: Int, video: Video) {

        ThreadPoolUtils.execute {
            try {
                val bitmap = if (StringUtil.isEmpty(video.videoCoverImg)) {
                    Glide.with(activity).asBitmap().load(R.mipmap.logo).submit().get()
                } else {
                    // Appends sharePicSuffix to the cover URL. With no cover, the app logo becomes
                    // the thumbnail.
                    Glide.with(activity).asBitmap().load(video.videoCoverImg + MyConstant.sharePicSuffix).submit().get()
                }
                val bs = AppUtil.bmpToByteArray(bitmap)
                runOnUiThread {
                    MyConstant.wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
                    MyConstant.wxapi?.registerApp("YOUR_WX_APP_ID")
                    val videoObject = WXVideoObject()
                    videoObject.videoUrl = video.aliyunVideoUrl
                    val msg = WXMediaMessage(videoObject)
                    msg.title = "短视频"
                    msg.description = video.title
                    msg.thumbData = bs
                    val req = SendMessageToWX.Req()
                    // The timestamp makes each request's transaction string different.
                    req.transaction = "video" + System.currentTimeMillis()
                    req.message = msg
                    if (type == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline
                    }
                    // wxType is set on the shared MyConstant before sending, so whatever reads the
                    // WeChat reply later can see that it came from a video share.
                    MyConstant.wxType = 1
                    MyConstant.wxapi?.registerApp("YOUR_WX_APP_ID")
                    MyConstant.wxapi?.sendReq(req)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Treats an empty stored token as logged out. In that case it opens the login screen and
     * returns false, so the caller skips its action.
     */
    fun checkLogin(): Boolean {
        val login = SharedUtil.get().getString("token")
        if (StringUtil.isEmpty(login)) {
            openActivity(LoginAct::class.java)
            return false
        }

        return true
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }

        // Recording is gated by the real-name rule for publishing, not the one for watching. Label
        // 1 opens CheckNameAct, and any other label just closes the popup.
        llRecord.setOnClickListener {
            if (MyConstant.functionConfig.publishVideoNeedRealName && "yishiming" != MyConstant.myInfo.realStatus) {
                MyPopup(activity, object : IPopupDismiss {
                    override fun onDismiss(label: Int) {
                        if (label == 1) {
                            openActivity(CheckNameAct::class.java)
                        }
                    }
                }).show("发布视频需要实名认证", "稍后认证", "立即认证", 1)
            } else {
                record()
            }
        }
    }

    /**
     * The start index passed to moveTo. It is filled from the bundle for every type except 8.
     */
    var position = 0
    var videoId = 0
    private var realNamePopupShownInInit = false
    /**
     * Chooses how the list is loaded and paged. 8 loads by video id, 0 to 4 use getVideo, 5 and 6
     * use videoUserId, and 7 uses the search fields.
     */
    var videoType = 0
    var season = 4
    var videoUserId = 0

    var keyword: String = ""
    var queryShowType: String = ""
    var typeVideo: String = ""

    var categoryId = 0
    var deptId = 0
    var groupId = 0
    var themeId = 0
    var topicId = 0
    var searchId = 0
    var searchType = 0
    /**
     * The page that was already loaded when the screen opened. onLoadMore increases it before each
     * request for more.
     */
    var pageNum = 1
    /**
     * Holds the list copied from the intent until initVideoData passes it to the presenter and the
     * player.
     */
    var videoList: MutableList<Video> = ArrayList()


    fun initListener() {

        // Only shows toasts for network changes: a switch from WiFi to 4G, a disconnect, or a
        // failed connection. It does not pause or resume playback.
        mNetWatchDog = NetWatchdog(activity)
        mNetWatchDog.setNetChangeListener(object:NetWatchdog.NetChangeListener {
            override fun onWifiTo4G() {
                //"WIFI切换至4G"
                SmartToast.emotion().success("流量播放")
            }

            override fun onNetDisconnected() {
                //"网络已断开"
                SmartToast.emotion().success("网络已断开")
            }

            override fun on4GToWifi() {
                //"4G切换至WIFI"
            }
        })
        mNetWatchDog.setNetConnectedListener(object:NetWatchdog.NetConnectedListener {
            override fun onReNetConnected(isReconnect: Boolean) {

            }
            override fun onNetUnConnected() {
                SmartToast.emotion().success("网络连接失败")
            }

        })

        listPlayer.setOnPlayListener(object : AliyunListPlayerView.OnPlayListener {
            override fun onPlaying(allDuration: Long, currentPosition: Long, videoBufferedDuration: Long) {
                // Looks up the presenter's list at the player's current index, which assumes both
                // lists have the same order and length. The bar stays null until convert has bound
                // that item.
                var seekBar = getPresenter().videoList.get(listPlayer.mCurrentPosition).getSeekBar()
                if (seekBar != null) {
                    // Duration, position and buffered length go into the bar's max, progress and
                    // secondary progress. Each Long is cut down to Int.
                    seekBar!!.max = allDuration.toInt()
                }
                if (seekBar != null) {
                    seekBar!!.progress = currentPosition.toInt()
                }
                if (seekBar != null) {
                    seekBar!!.secondaryProgress = videoBufferedDuration.toInt()
                }

            }

            override fun onPlayVideo(video: Video) {
            }

            // Sends the watch duration for every stop. The view count is raised only for a
            // logged-in user watching someone else's video.
            override fun onPlayStop(playTime: Long, video: Video) {
                getPresenter().userWatchVideoDuration(video, playTime)
                //自己的视频和游客不算
                if (!StringUtil.isEmpty(SharedUtil.get().getString("token"))
                        && MyConstant.myInfo.id != video.userId) {
                    getPresenter().userWatchVideoAddCount(video)
                }
            }

            override fun onLoadMore() {
                // pageNum goes up only when the presenter says more pages exist. videoType 8 has
                // no branch here, so a list loaded by video id never pages.
                if (getPresenter().canLoadMore) {
                    pageNum ++
                    when (videoType) {
                        0,1,2,3,4 -> {
                            getPresenter().getVideo(season, categoryId, videoType, deptId, queryShowType, pageNum, groupId, themeId, topicId, true)
                        }
                        5 -> { // 我的视频
                            getPresenter().videoListMy(videoUserId, pageNum, true)
                        }
                        6 -> { //赞过
                            getPresenter().videoLikedListMy(videoUserId, pageNum, true)
                        }
                        // Search paging reuses the season, searchType, searchId and keyword read
                        // from the bundle.
                        7 -> //搜索
                        {
                            getPresenter().searchVideo(season, searchType, searchId, keyword, pageNum, true)
                        }
                    }
                }
            }
        })
    }





    /**
     * Asks for storage, network state, camera and audio permissions together. The recorder opens
     * only if all of them are granted. Explanation and settings dialogs handle permissions that
     * were denied.
     */
    fun record(){
        PermissionX.init(activity)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        //通过
                        PermissionUtils.starVedio(activity)
                    }
                }
    }

    /**
     * Resumes the player and starts watching the network each time the screen becomes visible. It
     * also repeats the real-name gate on starts after the first, so returning from CheckNameAct
     * without passing shows the popup again.
     */
    override fun onStart() {
        super.onStart()
        listPlayer.setOnBackground(false)

        mNetWatchDog.startWatch()
        if (realNamePopupShownInInit) {
            realNamePopupShownInInit = false
        } else if (MyConstant.functionConfig.watchVideoNeedRealName && "yishiming" != MyConstant.myInfo.realStatus) {
            MyPopup(activity, object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    if (label == 0) {
                        finish()
                    } else {
                        openActivity(CheckNameAct::class.java)
                    }
                }
            }).show("观看视频需要实名认证", "稍后认证", "立即认证", 1, true)
        }
    }

    /**
     * Both onPause and onStop mark the player as backgrounded, so it is paused even if the
     * activity is only covered.
     */
    override fun onPause() {
        super.onPause()
        listPlayer.setOnBackground(true)
    }

    override fun onStop() {
        super.onStop()
        listPlayer.setOnBackground(true)

        mNetWatchDog.stopWatch()
    }


    /**
     * Unregisters from EventBus first, so no String events arrive while the activity is being torn
     * down. The player is released after super.onDestroy.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        listPlayer.destroy()
    }


    /**
     * Layout that holds listPlayer, vStateBar, ivBack and llRecord.
     */
    override fun initViewId(): Int {
        return R.layout.act_video_player
    }


}
