/*
 * A full-screen video feed screen that takes a video list, a start index and a feed type from the
 * launching intent. It hands the list to listPlayer, registers each URL under a fresh random key,
 * stores index-to-key pairs in a correlation table and moves to the start index. The player's
 * lifecycle follows the activity: foreground and network watching in onStart, background in
 * onPause and onStop, release in onDestroy. The fullscreen button switches the requested
 * orientation. onConfigurationChanged then hides or shows the system bars and rebinds the current
 * item with a "flag" payload, so convertPayloads updates the overlays. When the player asks for
 * more, the next page is requested from the presenter by feed type.
 */
package com.evtevan.tradeunion.mvp.spring5.play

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
import androidx.fragment.app.FragmentActivity
import com.aliyun.alivcsolution.playertool.listener.NetWatchdog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.player_view.AliyunListPlayerView
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import kotlinx.android.synthetic.main.spring5_act_play.*
import java.util.UUID

class PlayAct : BaseMvpActivity<IPlayView, PlayPresenter>(), IPlayView {


    /**
     * Created in initListener, started in onStart and stopped in onStop.
     */
    lateinit var mNetWatchDog: NetWatchdog

    /**
     * Assigned by initAdapter, which has to run before listPlayer.setAdapter in init.
     */
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>

    /**
     * Videos from the intent bundle; on the first onStart they are copied into
     * presenter.videoList.
     */
    var videoList: MutableList<Video> = mutableListOf()

    var type = 0//type   1.云班课 2 职工课堂  3 视频资讯
    /**
     * The last page loaded; onLoadMore raises it by one before asking for the next page.
     */
    var pageNum = 1
    /**
     * The index the player moves to after the first data load.
     */
    var position = 0

    private var isVideoDataInit = false

    /**
     * In landscape, true means llTop and rlBottom are hidden. Tapping an item's content flips it,
     * and each rotation sets it.
     */
    var isFullScreen = false


    override fun initPresenter(): PlayPresenter {
        return PlayPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.spring5_act_play
    }

    override fun init(savedInstanceState: Bundle?) {
        // Keeps the display awake while videos play.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initStatusBar(false,R.color.trans_0)
        // The cast assumes vStateBar sits in a LinearLayout; its height is set to the status bar
        // height so the content below clears the transparent status bar.
        var paramsTopView : LinearLayout.LayoutParams = vStateBar.layoutParams as LinearLayout.LayoutParams
        paramsTopView.height = getStatusBarHeight()
        vStateBar.setLayoutParams(paramsTopView)


        onClick()


        initListener()
        initAdapter()

        listPlayer.setAdapter(adapter)

        // Throws if the intent was started without a "bundle" extra.
        var bundle = this.intent.getBundleExtra("bundle")!!
        type = bundle.getInt("type",0)
        pageNum = bundle.getInt("pageNum",1)

        // The index is read under the key spelled "positon", so senders must use that exact key.
        position = bundle.getInt("positon",0)


        // A missing extra or one that is not an ArrayList<Video> makes this cast throw.
        videoList.addAll(bundle.getSerializable("videoList") as java.util.ArrayList<Video>)

    }

    override fun onStart() {
        super.onStart()
        listPlayer.setOnBackground(false)
        mNetWatchDog.startWatch()
        // This runs only on the first start, not on a return from the background.
        if (!isVideoDataInit) {
            isVideoDataInit = true
            initVideoData()
        }
    }

    /**
     * Each video's videoUrl is registered under a new UUID. For example, three videos give keys at
     * indices 0, 1 and 2. The list is set before the table, and the move to position comes last.
     */
    fun initVideoData() {
        presenter.videoList.addAll(videoList)
        var tableSort = SparseArray<String>()
        for ((index, video) in videoList.withIndex()) {
            var key = UUID.randomUUID().toString()
            listPlayer.addUrl(video.videoUrl, key)
            tableSort.put(index, key)
        }
        listPlayer.setData(presenter.videoList)
        listPlayer.setCorrelationTable(tableSort)
        listPlayer.moveTo(position)
    }

    /**
     * Replaces the player's list and builds a fresh key table from aliyunVideoUrl, dropping the
     * earlier index-to-key pairs.
     */
    override fun setData(videoList: List<Video>) {

        var tableSort = SparseArray<String>()
        listPlayer.setData(videoList)

        for ((index, video) in videoList.withIndex()) {
            var key = UUID.randomUUID().toString()
            listPlayer.addUrl(video.aliyunVideoUrl, key)
            tableSort.put(index, key)
        }
        listPlayer.setCorrelationTable(tableSort)

    }

    /**
     * The offset is read before listPlayer.addMoreData is called, so it is the count before this
     * page. With 10 videos loaded and 3 new ones, the keys go to indices 10, 11 and 12.
     */
    override fun addMoreData(moreVideoList: List<Video>) {
        for ((index, video) in moreVideoList.withIndex()) {
            var key = UUID.randomUUID().toString()
            listPlayer.addUrl(video.aliyunVideoUrl, key)
            listPlayer.correlationTable.append( listPlayer.videoList.size + index , key)
        }

        listPlayer.addMoreData(moreVideoList)

    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A rotation rebuilds the views' state, so the play icon is set again from the player's
        // pause flag.
        if (listPlayer.mIsPause){
            ivPlay.setImageResource(R.mipmap.spring_video_play)
        }else{
            ivPlay.setImageResource(R.mipmap.spring_video_pause)
        }
        // Branches on the orientation this activity requested, not on newConfig.
        if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            // Immersive sticky mode hides the status and navigation bars until the user swipes
            // them back in.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                    or (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    or (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    or (View.SYSTEM_UI_FLAG_FULLSCREEN)
                    or (View.SYSTEM_UI_FLAG_LOW_PROFILE)
                    or (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY))


            var text = tvTopTitle.text
            if (text.isNotEmpty()){
                tvTopTitle.visibility = View.VISIBLE
            }
            ivPlay.visibility = View.VISIBLE
            // In landscape the player's own click handling is turned off, and playback is
            // controlled through ivPlay instead.
            listPlayer.setClickListener(false)
            isFullScreen = true
            // The "flag" payload routes the rebind to convertPayloads instead of a full convert,
            // so the cover is not reloaded.
            adapter.notifyItemChanged(listPlayer.mCurrentPosition, "flag")


        }else{


            // Keeps the layout-behind-bars flags but stops hiding the bars.
            window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or  (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                            or  (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                            )

            tvTopTitle.visibility = View.GONE
            ivPlay.visibility = View.GONE
            listPlayer.setClickListener(true)
            llTop.visibility = View.VISIBLE
            rlBottom.visibility = View.VISIBLE
            isFullScreen = false
            adapter.notifyItemChanged(listPlayer.mCurrentPosition, "flag")
        }
    }




    fun initAdapter():BaseQuickAdapter<Video, BaseViewHolder>{
        val data: MutableList<Video> = mutableListOf<Video>()
        // convert does the full bind: cover image, title, and a tap handler that flips
        // isFullScreen and rebinds with the payload.
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.spring5_item_play,data){
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity as FragmentActivity)
                        .load(item.videoCoverImg)
                        .into(holder.getView<ImageView>(R.id.ivPlayCover))
                holder.setText(com.dalrevex.qzapp.R.id.tvTitle,item.title)


                var llContent = holder.getView<RelativeLayout>(R.id.rlContent)
                llContent.setOnClickListener {
                    isFullScreen = !isFullScreen
                    adapter.notifyItemChanged(listPlayer.mCurrentPosition,"flag")
                }
            }

            // Runs for partial rebinds. It copies the item's title into the screen-level
            // tvTopTitle and sets the overlay and in-item visibility for the current orientation.
            override fun convertPayloads(holder: BaseViewHolder, item: Video, payloads: MutableList<Any>) {
                // An empty title hides the top title; in landscape it is shown again only when the
                // text is not empty.
                if (item.title.isEmpty()){
                    tvTopTitle.visibility = View.GONE
                }

                tvTopTitle.text = item.title

                if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    var text = tvTopTitle.text
                    if (text.isNotEmpty()){
                        tvTopTitle.visibility = View.VISIBLE
                    }

                    holder.setGone(com.dalrevex.qzapp.R.id.tvTitle,false)
                    holder.setGone(R.id.rlContent,true)
                    // Only landscape looks at isFullScreen: true hides llTop and rlBottom, false
                    // shows them.
                    if (isFullScreen){
                        llTop.visibility = View.GONE
                        rlBottom.visibility = View.GONE
                        holder.setGone(com.dalrevex.qzapp.R.id.tvTitle,false)
                    }else{
                        llTop.visibility = View.VISIBLE
                        rlBottom.visibility = View.VISIBLE
                        holder.setGone(com.dalrevex.qzapp.R.id.tvTitle,true)
                    }
                }else{
                    holder.setGone(com.dalrevex.qzapp.R.id.tvTitle,true)
                    tvTopTitle.visibility = View.GONE
                    llTop.visibility = View.VISIBLE
                    rlBottom.visibility = View.VISIBLE
                    holder.setGone(com.dalrevex.qzapp.R.id.tvTitle,true)
                    holder.setGone(R.id.rlContent,false)
                }

            }
        }
        return  adapter
    }

    fun onClick() {
        ivBack.setOnClickListener {
            onBackPressed()
        }

        ivPlay.setOnClickListener {
            // The icon is chosen after the toggle, so it matches the player's new pause state.
            listPlayer.onPauseClick()
            if (listPlayer.mIsPause){
                ivPlay.setImageResource(R.mipmap.spring_video_play)
            }else{
                ivPlay.setImageResource(R.mipmap.spring_video_pause)
            }
        }

        //全屏
        ivFullScreen.setOnClickListener {
            // Only the requested orientation is switched here; the visibility changes are made in
            // onConfigurationChanged.
            if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }else{

                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            //开始拖动
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            //当进度条有更新的时在进行回调
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            //停止拖动
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                //滑动了进度条才进行跳转指定时间戳播放
                listPlayer.seekTo(seekBar.progress)
            }
        })
    }

    override fun onBackPressed() {
        // Back first leaves landscape and finishes the screen only when not in landscape.
        if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }else{
            finish()
        }
    }

    fun initListener() {
        mNetWatchDog = NetWatchdog(activity)

        mNetWatchDog.setNetChangeListener(object:NetWatchdog.NetChangeListener {
            override fun onWifiTo4G() {
                // Shows a toast when the connection moves from Wi-Fi to mobile data.
                SmartToast.emotion().success("流量播放")
            }
            override fun onNetDisconnected() {
                SmartToast.emotion().success("网络已断开")
            }
            override fun on4GToWifi() {
            }
        })
        mNetWatchDog.setNetConnectedListener(object:NetWatchdog.NetConnectedListener {
            override fun onNetUnConnected() {
                SmartToast.emotion().success("网络连接失败")
            }
            override fun onReNetConnected(isReconnect: Boolean) {
            }
        })

        listPlayer.setOnPlayListener(object : AliyunListPlayerView.OnPlayListener{
            override fun onPlayVideo(video: Video) {
            }

            override fun onPlaying(allPosition: Long,  currentPosition: Long, bufferedPosition: Long) {
                tvPlayTime.text = DateUtils.getMS(currentPosition)
                tvAllTime.text = DateUtils.getMS(allPosition)
                // The duration becomes the bar's maximum, and the buffered position becomes its
                // secondary progress.
                seekBar.max = allPosition.toInt()
                seekBar.progress = currentPosition.toInt()
                seekBar.secondaryProgress = bufferedPosition.toInt()
            }

            override fun onPlayStop(playTime : Long,video: Video) {
                // Users with no stored token are not reported, however long they watched.
                if (playTime > 10 && !StringUtil.isEmpty(SharedUtil.get().getString("token"))) presenter.videoProgramWatch(video)//播放时长超过10秒
            }

            override fun onLoadMore() {
                // Nothing happens when the presenter says no more pages remain. A type outside 1
                // to 3 still raises pageNum but sends no request. For example, with type 2 and
                // pageNum 1 this calls videoProgram(2, true).
                if (presenter.getCanLoadMore())  {
                    pageNum += 1
                    when(type) {
                        1 ->  //云播课
                            presenter.videoProgramTidbits(pageNum,true)
                        2 -> {  //职工课堂
                            presenter.videoProgram(pageNum, true)
                        }
                        3 -> {  //视频资讯
                            presenter.videoSpring(pageNum, true)
                        }
                    }
                }
            }

        })
    }

    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    override fun onPause() {
        super.onPause()
        // onPause backgrounds the player, and onStop does it again as well as stopping the network
        // watch.
        listPlayer.setOnBackground(true)
    }

    override fun onStop() {
        super.onStop()
        listPlayer.setOnBackground(true)
        mNetWatchDog.stopWatch()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player once the activity is gone.
        listPlayer.destroy()
    }
}
