/*
 * Shows one video in the list player as a detail page where a manager can act on it. init reads
 * the video and manageType from the intent bundle, hides one of the two action buttons, and gives
 * the single video to listPlayer under a generated id. Either button opens VideoManagePopup, and
 * the choice made there goes to ManageApplyPresenter.examine. A successful request comes back
 * through onSuccess, which posts an event and closes the screen, while the lifecycle callbacks
 * move the player between foreground and background and start or stop the network watcher.
 */
package com.evtevan.tradeunion.mvp.video.manage_apply

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.aliyun.alivcsolution.playertool.listener.NetWatchdog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.VideoManagePopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.player_view.AliyunListPlayerView
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.coder.vincent.smart_toast.SmartToast

import java.util.UUID

import kotlinx.android.synthetic.main.act_video_manage_apply.*

import org.greenrobot.eventbus.EventBus

class ManageApplyAct : BaseMvpActivity<IManageApplyView, ManageApplyPresenter>(),
    IManageApplyView {

    /**
     * Read from the bundle in init: 0 or 1 hides the report button, 2 hides the manage button, and
     * any other value leaves both shown. It is also passed to the popup.
     */
    var manageType = 0
    lateinit var video: Video
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>
    /**
     * Created in initListener; because it is lateinit, onStart and onStop throw if initListener
     * has not run first.
     */
    lateinit var mNetWatchDog: NetWatchdog

    override fun initPresenter(): ManageApplyPresenter = ManageApplyPresenter(this)

    override fun initViewId(): Int = R.layout.act_video_manage_apply

    override fun init(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) //设置Activity屏幕变亮不会暗下去
        //设置状态栏
        val params1: LinearLayout.LayoutParams = vStateBar.layoutParams as LinearLayout.LayoutParams
        params1.height = getStatusBarHeight()
        vStateBar.layoutParams = params1
        initStatusBar(false, R.color.trans_0)
        tvTitle.text = "详情"
        onClick()
        initListener()
        // initAdapter must run before setAdapter, since adapter is lateinit and is only assigned
        // there.
        initAdapter()
        listPlayer.setAdapter(adapter)
        // The !! throws if the intent carries no "bundle" extra, and the cast fails if "video" is
        // missing or is not a Video.
        val bundle = intent.getBundleExtra("bundle")!!
        manageType = bundle.getInt("manageType")
        video = bundle.getSerializable("video") as Video

        when (manageType) {
            0, 1 -> btnReport.visibility = View.GONE
            2 -> btnManage.visibility = View.GONE
        }

        val list = mutableListOf(video)  //数据列表
        val videos = SparseArray<String>()
        listPlayer.setData(list) //设置数据列表

        //将视频资源、标识和位置信息关联结果传入
        var i = 0
        for (v in list) {
            val vid = UUID.randomUUID().toString()
            listPlayer.addUrl(v.getAliyunVideoUrl(), vid)
            videos.put(i++, vid)
        }
        listPlayer.setCorrelationTable(videos)   //设置视频资源与ID关联表
    }

    override fun onSuccess() {
        // Posts a plain String event so subscribers elsewhere can react, then closes this screen.
        EventBus.getDefault().post("videoManafe")
        finish()
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        btnManage.setOnClickListener { manage() }
        btnReport.setOnClickListener { manage() }
    }

    fun manage() {
        // The popup reports the chosen handlerType and reason; examine sends them and calls back
        // onSuccess if the request succeeds.
        VideoManagePopup(activity, object : VideoManagePopup.IVideoManage {
            override fun onHandle(handlerType: Int, reason: String) {
                presenter.examine(video, handlerType, reason)
            }
        }).show(manageType, video)
    }

    fun initAdapter(): BaseQuickAdapter<Video, BaseViewHolder> {
        val list = ArrayList<Video>()
        adapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_video_player, list) {
            override fun convert(holder: BaseViewHolder, item: Video) {
                Glide.with(activity).load(item.userAvatar).into(holder.getView<ImageView>(R.id.ivAvatar))
                Glide.with(activity).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.ivCover))
                holder.setText(
                    R.id.tvName,
                    if (StringUtil.isEmpty(item.realName)) item.userNickName else item.realName
                )
                holder.setText(R.id.tvPostName, item.postName)//职位
                holder.setText(R.id.tvDeptName, item.deptName)//单位
                holder.setGone(R.id.llright, false)//右侧是否隐藏
                holder.setGone(R.id.llBottom, false)//播放按钮是否隐藏
            }
        }
        return adapter
    }

    fun initListener() {
        mNetWatchDog = NetWatchdog(activity)
        mNetWatchDog.setNetChangeListener(object : NetWatchdog.NetChangeListener {
            override fun onWifiTo4G() {
                SmartToast.emotion().success("流量播放")
            }

            override fun onNetDisconnected() {
                SmartToast.emotion().success("网络已断开")
            }

            override fun on4GToWifi() {

            }
        })
        mNetWatchDog.setNetConnectedListener(object : NetWatchdog.NetConnectedListener {
            override fun onReNetConnected(isReconnect: Boolean) {
            }

            override fun onNetUnConnected() {
                SmartToast.emotion().success("网络连接失败")
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Clears the background flag so the player can resume, and starts watching for the network
        // changes that trigger the toasts set up in initListener.
        listPlayer.setOnBackground(false)
        mNetWatchDog.startWatch()
    }

    override fun onPause() {
        super.onPause()
        listPlayer.setOnBackground(true)
    }

    override fun onStop() {
        super.onStop()
        // The background flag is set again here as well as in onPause, and the watcher is stopped
        // so no network toasts appear while the screen is hidden.
        listPlayer.setOnBackground(true)
        mNetWatchDog.stopWatch()
    }

    override fun onDestroy() {
        super.onDestroy()
        listPlayer.destroy()
    }
}
