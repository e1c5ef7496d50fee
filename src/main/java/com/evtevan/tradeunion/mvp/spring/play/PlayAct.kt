/*
 * A video-list player screen. It takes its starting videos, page number, start index and list type
 * from the launching intent, registers each video URL with the list player under a random id, and
 * keeps a SparseArray that maps list index to that id. The presenter supplies later pages through
 * setData and addMoreData, and it records assists and watch time. Orientation picks between two
 * overlay layouts, which onConfigurationChanged and the adapter's payload binding both drive from
 * isFullScreen and requestedOrientation. Lifecycle order matters: init creates the watchdog that
 * onStart starts and onStop stops.
 */
package com.evtevan.tradeunion.mvp.spring.play

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.aliyun.alivcsolution.playertool.listener.NetWatchdog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.Spring3ZLPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.player_view.AliyunListPlayerView
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import kotlinx.android.synthetic.main.act_spring_play.*
import java.util.ArrayList
import java.util.UUID

class PlayAct : BaseMvpActivity<IPlayView,PlayPresenter>(),IPlayView{

    override fun initPresenter(): PlayPresenter {
        return PlayPresenter(this)
    }

    /**
     * In landscape, true hides the top bar, bottom bar and side columns. Tapping rlContent flips
     * it, and orientation changes set it.
     */
    var isFullScreen = false
    /**
     * Assigned in initListener, which init calls before onStart first uses it.
     */
    lateinit var  mNetWatchDog: NetWatchdog
    override fun initViewId(): Int {
        return R.layout.act_spring_play
    }

    override fun init(savedInstanceState: Bundle?) {
        // Keeps the screen on during playback. The spacer view is then sized to the status bar
        // height so the top bar sits below it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
         initStatusBar(false,R.color.trans_0)
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = statusBarHeight
        vStateBar.layoutParams = params
        onClick()
        initListener()
        initAdapter()
        // initAdapter must run first because adapter is lateinit.
        listPlayer.adapter = adapter
        // The !! and the cast throw if the intent lacks the "bundle" extra or its videoList is not
        // an ArrayList of Video.
        val bundle = intent.getBundleExtra("bundle")
        type = bundle!!.getInt("type",0)
        pageNum = bundle!!.getInt("pageNum",1)
        position = bundle!!.getInt("positon",0)
        videoList.addAll(bundle!!.getSerializable("videoList") as ArrayList<Video>)

    }

    /**
     * Starts as the index to open on. An assist tap later overwrites it with that row's layout
     * position.
     */
    var position = 0
    lateinit var adapter:BaseQuickAdapter<Video,BaseViewHolder>
    override fun onStart() {
        super.onStart()
        // Clears the background flag that onPause and onStop set.
        listPlayer.setOnBackground(false)
        mNetWatchDog.startWatch()
        // Runs only on the first onStart.
        if (!isVideoDataInit) {
            isVideoDataInit = true
            initVideoData()
        }
    }

    private var isVideoDataInit = false
    var type = 0
    var pageNum = 1
    var videoList = mutableListOf<Video> ()
    fun initVideoData(){

        // The presenter's list gets the intent videos, and that same list is handed to the player
        // as its data.
        presenter!!.getVideoList().addAll(videoList)
        // Key is the list index and value is the UUID passed to addUrl for that video, so each
        // position is paired with its registered URL.
        val correlationTable = SparseArray<String>()
        for ((index, video) in videoList.withIndex()) {
            val vid = UUID.randomUUID().toString()
            listPlayer.addUrl(video.videoUrl, vid)
            correlationTable.put(index, vid)
        }
        listPlayer.setData(presenter!!.getVideoList())
        listPlayer.setCorrelationTable(correlationTable)
        // Jumps to the start index only after data and table are both set.
        listPlayer.moveTo(position)
    }

    /**
     * Replaces the whole correlation table with fresh ids, registering aliyunVideoUrl rather than
     * videoUrl.
     */
    override fun setData(videoList: List<Video>) {
        var correlationTable = SparseArray<String>()
        listPlayer.setData(videoList!!)
        for ((index, video) in videoList.withIndex()) {
            val vid = UUID.randomUUID().toString()
            listPlayer.addUrl(video.aliyunVideoUrl, vid)
            correlationTable .put(index, vid)
        }
        listPlayer.setCorrelationTable(correlationTable)
    }

    override fun addMoreData(moreVideoList: List<Video>) {
        for ((index,video) in moreVideoList.withIndex()) {
            val vid = UUID.randomUUID().toString()
            listPlayer.addUrl(video.aliyunVideoUrl, vid)
            // Keys are computed from the player's current list size before addMoreData grows it.
            // With 10 videos loaded, the new items get keys 10, 11 and so on. Calling addMoreData
            // first would shift every key.
            listPlayer.correlationTable!!.append(listPlayer.videoList.size+index, vid)
        }
        listPlayer.addMoreData(moreVideoList)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resyncs the play icon with the player's pause state after the rotation.
        if (listPlayer.mIsPause) {
            ivPlay.setImageResource(R.mipmap.spring_video_play)
        }else{
            ivPlay.setImageResource(R.mipmap.spring_video_pause)

        }
        // Landscape hides the system bars with immersive sticky mode. The title shows only if
        // non-empty, and the list's centre-tap pause is turned off so overlay taps are handled
        // instead.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
            val topStr = tvTopTitle.text.toString()
            if (topStr.isNotEmpty()){
                tvTopTitle.visibility = View.VISIBLE
            }
            ivPlay.visibility = View.VISIBLE

            listPlayer.setClickListener(false)
            isFullScreen = true
            // The "flag" payload sends binding through convertPayloads, so only visibility is
            // refreshed and the cover is not reloaded.
            adapter!!.notifyItemChanged(listPlayer.mCurrentPosition, "flag")
        } else { //竖屏
            // Portrait keeps drawing under the system bars but leaves them visible.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

            tvTopTitle.visibility = View.GONE
            ivPlay.visibility = View.GONE

            //显示顶部
            listPlayer.setClickListener(true) //开启列表播放中心暂停功能
            llTop.visibility = View.VISIBLE
            //显示底部
            rlBottom.visibility = View.VISIBLE
            isFullScreen = false
            adapter!!.notifyItemChanged(listPlayer.mCurrentPosition, "flag")
        }
    }




    fun initAdapter():BaseQuickAdapter<Video, BaseViewHolder>{
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(
                R.layout.item_spring_play, mutableListOf()) {

            // BaseQuickAdapter calls this instead of convert when a payload is present.
            // setGone(id, true) shows a view and false hides it.
            override fun convertPayloads(helper: BaseViewHolder, item: Video, payloads: MutableList<Any>) {

                // An empty title hides the top title. Its text is still assigned.
                if (item.title.isEmpty()){
                    tvTopTitle.visibility = View.GONE
                }
              tvTopTitle.text = item!!.title

                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {//横屏
                    val topStr = tvTopTitle.text.toString()
                    if (topStr.isNotEmpty()){
                        tvTopTitle.visibility = View.VISIBLE
                    }
                    // In landscape the row title is hidden and rlContent is shown as the tap area
                    // that toggles the overlays.
                    helper.setGone(R.id.tvTitle,false)
                    helper.setGone(R.id.rlContent,true)
                    if(isFullScreen){
                        llTop.visibility = View.GONE
                        rlBottom.visibility = View.GONE
                        helper.setGone(R.id.llLeft,false)
                        helper.setGone(R.id.llright,false)
                    }else{
                        llTop.visibility = View.VISIBLE
                        rlBottom.visibility = View.VISIBLE
                        helper.setGone(R.id.llLeft,true)
                        // The right-hand column shows only for list type 2.
                        helper.setGone(R.id.llright,type == 2)
                    }
                } else {//竖屏

                    // In portrait the row title shows and rlContent is hidden, so taps fall
                    // through to the player.
                    helper.setGone(R.id.tvTitle,true)

                    tvTopTitle.visibility = View.GONE
                    llTop.visibility = View.VISIBLE
                    rlBottom.visibility = View.VISIBLE
                    helper.setGone(R.id.llLeft,true)
                    helper.setGone(R.id.llright,type == 2)

                    helper.setGone(R.id.rlContent,false)

                }

            }

            // Full bind: the cover, title, assist count and the three click handlers.
            override fun convert(itemHolder: BaseViewHolder, item: Video) {

                Glide.with(activity).load(item.videoCoverImg).into(itemHolder!!.getView<ImageView>(R.id.iv))

                itemHolder.setText(R.id.tvTitle,item.title)

                itemHolder.setGone(R.id.llright,type == 2)

                // Counts above 9999 are shown in units of 10000 with one decimal and a "W" suffix.
                // For example, 12345 becomes 1.2345, shown as "1.2W", while 9999 stays "9999".
                if (item.assistCount > 9999) {
                    itemHolder.setText(R.id.tvZL, MathUtil.getDoubleStr(item.assistCount / 10000.0, 1) + "W")
                } else {
                    itemHolder.setText(R.id.tvZL, item.assistCount.toString())
                }

                itemHolder.getView<LinearLayout>(R.id.llZL).setOnClickListener {
                    // Remembered so the row can be updated when the assist succeeds. The presenter
                    // also gets the tvZL view.
                    position = itemHolder.layoutPosition //点赞位置，用于点赞成功更新页面

                    // An assist is sent only while under the per-user maximum and when logged in.
                    // At the limit, a popup is shown for the item.
                    if (item.myAssistCount < item.myAssistCountMax){
                        if (checkLogin()){
                            presenter!!.videoProgramAssist(item,itemHolder!!.getView<TextView>(R.id.tvZL))
                        }
                    }else{
                        //超过次数
                        Spring3ZLPopup(activity).show(item)
                    }
                }

                itemHolder.getView<ImageView>(R.id.ivLuck).setOnClickListener {

                    if (checkLogin()){
                        // The lottery screen opens only when realStatus equals this constant.
                        // Otherwise a popup appears, and dismissing it with type 1 opens the
                        // name-check screen.
                        if ("yishiming" == MyConstant.myInfo.realStatus) {
                            var bundle = Bundle()
                            bundle.putInt("type", 1)
                            openActivity(LuckAct::class.java, bundle)
                        }else {

                            MyPopup(activity, object : IPopupDismiss {
                                override fun onDismiss(type: Int) {
                                    if (type == 1) {//去实名认证
                                        openActivity(CheckNameAct::class.java)
                                    }
                                }
                            }).show("抽奖需要实名认证", "稍后认证", "立即认证", 1, true)
                        }
                    }
                }

                itemHolder.getView<RelativeLayout>(R.id.rlContent).setOnClickListener {
                    // Flips the overlay state and rebinds only the current row with the "flag"
                    // payload.
                    isFullScreen = !isFullScreen
                    adapter.notifyItemChanged(listPlayer!!.mCurrentPosition, "flag")
                }


            }


        }
    return adapter
    }

    /**
     * 检查登录
     */
    fun checkLogin():Boolean{
        // Logged in means a non-empty stored token. When it is empty, the login screen opens and
        // false is returned, so callers skip the action.
        val isLogin = !StringUtil.isEmpty(SharedUtil.get().getString("token"))
        if(!isLogin){
            openActivity(LoginAct::class.java)
        }

        return isLogin
    }

    fun onClick(){

        ivBack.setOnClickListener {
            onBackPressed()
        }

        ivPlay.setOnClickListener{
            listPlayer.onPauseClick()
            // Reads the pause state after toggling, so the icon reflects the new state.
            if (listPlayer.mIsPause) {
                ivPlay.setImageResource(R.mipmap.spring_video_play)
            }else{
                ivPlay.setImageResource(R.mipmap.spring_video_pause)
            }

        }

        ivFullScreen.setOnClickListener {

                // Switches between forced landscape and unspecified, which reaches
                // onConfigurationChanged.
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }else{
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }

        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            // Seeks once when the drag ends rather than on every progress change.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listPlayer.seekTo(seekBar.progress)
            }
        })
    }



    //系统返回按钮点击事件
    override fun onBackPressed() {
        // In landscape, Back first returns to unspecified orientation. Only a portrait Back
        // finishes the screen.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            finish()
        }
    }

    fun initListener() {
        // Network changes are only reported as toasts and do not touch playback.
        mNetWatchDog = NetWatchdog(activity)
        mNetWatchDog.setNetChangeListener(object : NetWatchdog.NetChangeListener {
            override fun onWifiTo4G() {
                SmartToast.emotion().success("流量播放")
            }

            override fun on4GToWifi() {
            }

            override fun onNetDisconnected() {
                SmartToast.emotion().success("网络已断开")
            }
        })
        mNetWatchDog.setNetConnectedListener(object : NetWatchdog.NetConnectedListener {
            override fun onReNetConnected(isReconnect: Boolean) {
            }

            override fun onNetUnConnected() {
                SmartToast.emotion().success("网络连接失败")
            }
        })
        listPlayer.setOnPlayListener(object : AliyunListPlayerView.OnPlayListener {
            override fun onLoadMore() {
                // pageNum advances only when the presenter allows more. Type 1 and type 2 call
                // different presenter requests, and any other type does nothing.
                if(presenter!!.getCanLoadMore()){
                    pageNum ++
                    when(type){
                        1->{
                            presenter!!.videoProgramTidbits(pageNum,true)
                        }
                        2->{
                            presenter!!.videoProgram(pageNum,true)
                        }
                        else->{}
                    }
                }
            }

            override fun onPlayStop(playTime: Long, video: Video) {
                // A watch is recorded only when playTime exceeds 10 and a token is stored.
                if(playTime>10){
                    var token  = SharedUtil.get().getString("token")
                    if(!StringUtil.isEmpty(token)){
                        presenter!!.videoProgramWatch(video)
                    }
                }
            }

            override fun onPlaying(allPosition: Long, currentPosition: Long, bufferedPosition: Long) {

                tvPlayTime.text = DateUtils.getMS(currentPosition)

                tvAllTime.text =DateUtils.getMS(allPosition)

                // The seek bar uses the same units as the player positions, truncated to Int.
                seekBar.max = allPosition.toInt()

                seekBar.progress = currentPosition.toInt()

                seekBar.secondaryProgress = bufferedPosition.toInt()
            }


            override fun onPlayVideo(video : Video) {

            }


        })

    }

    override fun showLoading(message: String) {
        bShowLoading(message)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    override fun onPause() {
        super.onPause()
        // Set in both onPause and onStop, and cleared again in onStart.
        this.listPlayer.setOnBackground(true)
    }

    override fun onStop() {
        super.onStop()
        listPlayer.setOnBackground(true)
        mNetWatchDog.stopWatch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the list player when the screen is destroyed.
        listPlayer.destroy()
    }

}
