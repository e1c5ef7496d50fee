package com.evtevan.tradeunion.mvp.function.minvideo

import android.Manifest.permission
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.alivcsolution.utils.PermissionUtils
import com.aliyun.svideo.editor.util.AlivcResUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct1
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.permissionx.guolindev.PermissionX
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import kotlinx.android.synthetic.main.act_min_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Activity that shows short videos in a two-column grid. The list is filtered by a query-type tab
 * row (tabVideoTitle) and a business-category tab row (tabVideo), and paged through srl refresh
 * and load-more. The presenter fetches the data and calls back setData and businessAll.
 */
class MinVideoAct : BaseMvpActivity<MinVideoView, MinVideoPresenter>(), MinVideoView {
    override fun initPresenter() = MinVideoPresenter(this as RxAppCompatActivity)
    override fun initViewId(): Int {
        return R.layout.act_min_video
    }

    /**
     * Assigned in initAdapter, which init calls before any presenter request, so setData always
     * finds it initialised.
     */
    lateinit var adapter: BaseQuickAdapter<Video, BaseViewHolder>
    /**
     * 0 stands for the "全部" tab; any other value is the id of the selected business entry.
     */
    var videoCategoryId = 0//视频分类id
    /**
     * Holds the raw index of the selected tabVideoTitle tab.
     */
    var videoQueryType = 0//视频查询类型
    /**
     * One-based page sent with every list request. It is reset to 1 on refresh or any tab change
     * and incremented on load-more.
     */
    var pageNum = 1

    /**
     * Call order matters here. initAdapter must run before getVideoList so the callback can use
     * adapter. The EventBus registration is undone in onDestroy.
     */
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        EventBus.getDefault().register(this)
        onClick()//监听
        initAdapter()
        getPresenter().columnVisits()//上传浏览次数
        getPresenter().getVideoList(pageNum, srl, videoQueryType, videoCategoryId)//视频列表
        getPresenter().business()//业务分类
    }

    /**
     * Replaces the whole grid with the given list. The empty layout is swapped in only for an
     * empty list. Both finish calls are made because this one callback ends either a refresh or a
     * load-more.
     */
    override fun setData(commentList: MutableList<Video>) {
        adapter.setNewData(commentList)
        if (ArrayUtil.isEmpty(commentList)) {
            adapter.setEmptyView(getEmptyView())
        }
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    /**
     * "全部" is added first, so tab index 0 means all and tab i maps to business[i-1]. For example,
     * three categories make four tabs, and tab 2 selects business[1].
     */
    override fun businessAll() {
        addTextview("全部")
        if (getPresenter().business.size > 0)
            for (i in getPresenter().business.indices) {
                val it = getPresenter().business[i]
                addTextview(it.title)
            }
    }

    /**
     * Tabs are appended in call order, so the order of calls fixes the index each tab reports to
     * the selection callback.
     */
    fun addTextview(text: String) {
        val textView = TextView(activity)
        textView.setPadding(40, 0, 40, 0)
        textView.textSize = 18f
        textView.gravity = Gravity.CENTER
        textView.text = text
        tabVideo.addView(textView)
    }

    //初始化adapter
    fun initAdapter() {
        // Sets up a two-column grid with 10 px spacing on every side of each item.
        RecyManager.setGridBase(activity, rcv, 2)
        RecyManager.setItemDecoration(rcv, 10, 10, 10, 10)
        adapter =
            object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_min_video, mutableListOf()) {
                override fun convert(holder: BaseViewHolder, item: Video) {
                    Glide.with(activity as FragmentActivity).load(item.videoCoverImg).into(holder.getView<ImageView>(R.id.riv))

                    // Source "1" shows the fixed official icon and name. Other videos show the
                    // user's avatar and realName, falling back to userNickName when realName is
                    // empty.
                    if (item.videoSource == "1") {
                        Glide.with(activity as FragmentActivity).load(R.mipmap.notice_official).error(R.mipmap.head).into(holder.getView<ImageView>(R.id.rivHeadr))
                        holder.setText(R.id.tvName, "示例职工协会")
                    } else {
                        Glide.with(activity as FragmentActivity).load(item.userAvatar).error(R.mipmap.head).into(holder.getView<ImageView>(R.id.rivHeadr))
                        holder.setText(R.id.tvName, if (StringUtil.isEmpty(item.realName)) item.userNickName  else item.realName)
                    }
                    holder.setText(R.id.tvNum, item.likedCount.toString())
                    holder.setText(com.dalrevex.qzapp.R.id.tvTitle, "${item.title}")
                    // The icon follows myAlreadyLiked, which onGetEventBus updates when a praise
                    // event arrives.
                    if (item.myAlreadyLiked) {
                        holder.setImageResource(R.id.ivLike, R.mipmap.dianz_icon)
                    } else {
                        holder.setImageResource(R.id.ivLike, R.mipmap.dianz_weidl_icon)
                    }
                    // Without a stored token the tap opens login. Otherwise it passes a copy of
                    // the current data, both filters, pageNum and the tapped position, so the
                    // player can keep paging the same query. The bundle keys must match what
                    // PlayerAct1 reads.
                    holder.getView<View>(R.id.llPlayer).setOnClickListener {
                        if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                            openActivity(LoginAct::class.java)
                        } else {
                            val bundle = Bundle()
                            bundle.putInt("videoType", videoQueryType)
                            bundle.putInt("categoryId", videoCategoryId)
                            bundle.putString("queryShowType", "homePage")
                            bundle.putSerializable("videoList", ArrayList(data))
                            bundle.putInt("pageNum", pageNum)
                            bundle.putInt("positon", holder.layoutPosition)
                            openActivity(PlayerAct1::class.java, bundle)
                        }
                    }
                }
            }
        rcv.adapter = adapter
        // The loading view stays until the first setData. If that data is empty, it is replaced by
        // the empty layout.
        adapter.setEmptyView(getLoadingView())
    }

    //绑定按钮点击事件
    fun onClick() {

        ivBack.setOnClickListener { finish() }
        // Reloading happens only when animate is true and fromUser is false. An index past the end
        // of business keeps the previous category id but still reloads.
        tabVideo.configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, fromUser, animate ->
                if (animate && !fromUser) {//判断是否为用户操作
                    if (selectIndexList.first() == 0) {//全部
                        videoCategoryId = selectIndexList.first()
                    } else if (selectIndexList.first() > 0 && selectIndexList.first() <= getPresenter().business.size) {
                        videoCategoryId = getPresenter().business[selectIndexList.first() - 1].id
                    }
                    //有操作就刷新列表
                    getPresenter().commentList.clear()//清空
                    pageNum = 1
                    getPresenter().getVideoList(pageNum, srl, videoQueryType, videoCategoryId)
                }
            }
        }
        tabVideoTitle.configTabLayoutConfig {
            onSelectIndexChange = { fromIndex, selectIndexList, fromUser, animate ->
                if (animate && !fromUser) {//判断是否为用户操作
                    videoQueryType = selectIndexList.first()
                    //有操作就刷新列表
                    getPresenter().commentList.clear()//清空
                    pageNum = 1
                    getPresenter().getVideoList(pageNum, srl, videoQueryType, videoCategoryId)
                }
            }
        }

        srl.setOnRefreshListener {
            getPresenter().commentList.clear()//清空
            pageNum = 1
            getPresenter().getVideoList(pageNum, srl, videoQueryType, videoCategoryId)
        }
        // pageNum is raised before the request, so the presenter receives the next page number.
        srl.setOnLoadMoreListener {
            pageNum++
            getPresenter().getVideoList(pageNum, srl, videoQueryType, videoCategoryId)
        }
        ivTelephone.setOnClickListener {
            // If the config demands real-name verification and realStatus is not "yishiming", a
            // popup appears. Label 1 opens CheckNameAct and other labels do nothing. Otherwise
            // recording starts directly.
            if (MyConstant.getFunctionConfig().publishVideoNeedRealName && "yishiming" != MyConstant.myInfo.realStatus) {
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

    fun record() {
        // All five permissions must be granted before PermissionUtils.starVedio runs. Any denial
        // ends silently after the explanation or settings dialog.
        PermissionX.init(activity as FragmentActivity).permissions(
                permission.WRITE_EXTERNAL_STORAGE,
                permission.READ_EXTERNAL_STORAGE,
                permission.ACCESS_NETWORK_STATE,
                permission.CAMERA,
                permission.RECORD_AUDIO
        )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "录制视频需要存储、相机、录音权限！", "同意", "拒绝")
                }
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        PermissionUtils.starVedio(activity)
                    }
                }
    }

    override fun onDestroy() {//销毁
        // AlivcResUtil.VIDEO_TYPE is shared static state. It is set to 0 on every resume and to -1
        // when this screen is destroyed.
        AlivcResUtil.VIDEO_TYPE = -1
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        AlivcResUtil.VIDEO_TYPE = 0
        super.onResume()
    }


    /**
     * Handles string events shaped like "praise|id|flag" and "follow|userId". Matching uses
     * contains, so the keyword may appear anywhere in the string. parseInt throws if the id field
     * is not numeric.
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        var intId: Int
        var isClick: Boolean
        // Flag "1" marks the item liked and adds one, and any other flag subtracts one. For
        // example, "praise|42|1" on item 42 with likedCount 5 gives 6 and a filled icon.
        if (event.contains("praise")) {
            val split = event.split("|")
            intId = Integer.parseInt(split[1])
            isClick = split[2] == "1"
            for (player in getPresenter().commentList) {
                if (player.id == intId) {
                    player.myAlreadyLiked = isClick
                    var count = player.likedCount
                    when {
                        isClick -> count++
                        else -> count--
                    }
                    player.likedCount = count
                }
            }
            // Redraws every row, since any number of items may have changed.
            adapter.notifyDataSetChanged()
        }
        var intUserId: Int
        // Marks every video by that user as followed. No notify call follows, so rows refresh only
        // when they are next bound.
        if (event.contains("follow")) {
            val split = event.split("|")
            intUserId = Integer.parseInt(split[1])
            adapter!!.data.forEach {
                if (it.userId == intUserId) {
                    it.myAlreadyFollow = true
                }
            }
        }
    }


    /**
     * rcv is passed as the parent only for layout params; attachToRoot is false because the
     * adapter attaches the view itself.
     */
    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }
}
