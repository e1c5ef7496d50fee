/*
 * Shows one online activity's details and lets the user enroll, cancel an enrolment, comment and
 * navigate to the activity. onResume asks EnrollDetailPresenter for the detail by activityId. The
 * view methods setData, setCommentData and setStatisticData copy the presenter's enroll and lists
 * into the views. One RecyclerView, rcv, serves both the comment list and the enrollee list. The
 * tab listener swaps its adapter, resets the presenter's paging and starts a fetch, and srl's
 * load-more keeps paging whichever list is shown. Every button and popup handler reads
 * presenter.enroll, so each assumes the detail has already loaded.
 */
package com.evtevan.tradeunion.mvp.function.online.enroll_detail

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.DTTPDComment
import com.evtevan.tradeunion.bean.EnrollData
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MapSelectPopup
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.maputile.MapUtil
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_function_enroll_detail_new.*

class EnrollDetailAct : BaseMvpActivity<IEnrollDetailView, EnrollDetailPresenter>(), IEnrollDetailView {
    // Id of the activity to show, read from the launching intent in init and sent to getDetail on
    // every resume. All other handlers use presenter.enroll.activityId instead.
    var activityId = 0

    override fun initPresenter(): EnrollDetailPresenter {
        return EnrollDetailPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {

        initStatusBar(true, R.color.white)
        // The intent must carry a Bundle extra named "bundle", or the !! throws. A missing
        // "activityId" key yields 0.
        val bundle = intent.getBundleExtra("bundle")
        activityId = bundle!!.getInt("activityId", 0)

        tvTitle.text = "活动详情"

        onClick()

        RecyManager.setBaseVertical(activity, rcv)
        // Both adapters are built here, but only commentAdapter is attached to rcv.
        // statisticAdapter waits until a tab selects it.
        initCommentAdapter()
        initStatisticAdapter()

        // The user's own avatar is loaded only when the URL is non-empty; otherwise the layout's
        // default image stays.
        if (MyConstant.myInfo.avatar.length > 0) {
            Glide.with(activity).load(MyConstant.myInfo.avatar).into(rivHead)
        }
    }

    // Redraws the whole header from presenter.enroll, so it can run again after each reload on
    // resume. tv_comment is hidden when comments are switched off, and nothing here shows it
    // again.
    override fun setData() {
        if (!MyConstant.functionConfig.onlineActivityCommentOpen) {
            tv_comment.visibility = View.GONE
        }
        Glide.with(activity).load(presenter.enroll.coverImage).into(ivCover)
        // activityStatus is a string: "0" shows not started, "1" shows enrolment open and "2"
        // shows finished. For "0" and "2" btnJoin is disabled, and any other value leaves the
        // button as it was. For "1", ifEnroll picks the label, and the click handler later
        // branches on that label.
        when (presenter.enroll.activityStatus) {
            "0" -> {
                tvState.text = "敬请期待"
                btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
                btnJoin.text = "未开始"
                btnJoin.isEnabled = false
            }
            "1" -> {
                tvState.text = "报名进行中"
                btnJoin.isEnabled = true
                if (presenter.enroll.ifEnroll) {
                    btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
                    btnJoin.text = "取消报名"
                } else {
                    btnJoin.setBackgroundResource(R.drawable.bg_theme_round_5)
                    btnJoin.text = "我要报名"
                }
            }
            "2" -> {
                tvState.text = "精彩回顾"
                btnJoin.setBackgroundResource(R.drawable.bg_gray9_round_5)
                btnJoin.text = "已结束"
                btnJoin.isEnabled = false
            }
        }

        tvName.text = presenter.enroll.activityTitle
        tvStartDate1.text = presenter.enroll.enrollBeginTime
        tvEndDate1.text = presenter.enroll.enrollEndTime
        tvStartDate2.text = presenter.enroll.activityBeginTime
        tvEndDate2.text = presenter.enroll.activityEndTime
        tvAddress.text = "活动地址:" + presenter.enroll.address
        tvNum.text = presenter.enroll.enrollCount.toString() + " 人报名"

        val intro = presenter.enroll.content
        // The content is rendered as HTML in UTF-8 with a null base URL.
        tvIntroduce.loadDataWithBaseURL(null, intro, "text/html", "utf-8", null)
    }

    // setNewData replaces the list rather than appending to it, so commentList must hold every
    // page loaded so far. finishLoadMore stops srl's spinner after either a tab fetch or a
    // load-more fetch.
    override fun setCommentData(commentList: MutableList<DTTPDComment>) {
        commentAdapter.setNewData(commentList)
        if (ArrayUtil.isEmpty(commentList)) {
            commentAdapter.setEmptyView(this.getEmptyView())
        }
        srl.finishLoadMore()
    }

    // Same pattern as setCommentData, applied to the enrollee list.
    override fun setStatisticData(statisticList: MutableList<EnrollData>) {
        statisticAdapter.setNewData(statisticList)
        if (ArrayUtil.isEmpty(statisticList)) {
            statisticAdapter.setEmptyView(this.getEmptyView())
        }
        srl.finishLoadMore()
    }

    lateinit var commentAdapter: BaseQuickAdapter<DTTPDComment, BaseViewHolder>
    fun initCommentAdapter() {

        RecyManager.setBaseVertical(activity, rcv)

        // Binds content, createTime and realName into item_function_comment. Glide fetches the
        // avatar only when its URL is non-empty.
        commentAdapter = object : BaseQuickAdapter<DTTPDComment, BaseViewHolder>(R.layout.item_function_comment, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: DTTPDComment) {
                if (item.userAvatar.length > 0) {
                    Glide.with(activity).load(item.userAvatar).into(helper.getView<ImageView>(R.id.ivPhoto))
                } else {
                    Glide.with(activity).clear(helper.getView<ImageView>(R.id.ivPhoto))
                }

                helper.setText(R.id.tvTitle, item.content)
                helper.setText(R.id.tvTime, item.createTime)
                helper.setText(R.id.tvUserName, item.realName)
            }
        }

        rcv.adapter = commentAdapter

        // The loading view shows until the first setCommentData call replaces it.
        commentAdapter.setEmptyView(this.getLoadingView())
    }

    lateinit var statisticAdapter: BaseQuickAdapter<EnrollData, BaseViewHolder>
    // Builds the enrollee adapter, which shows sign time and name, without attaching it. The tab
    // handler sets it on rcv when the list opens.
    fun initStatisticAdapter() {
        statisticAdapter = object : BaseQuickAdapter<EnrollData, BaseViewHolder>(R.layout.item_function_sign, ArrayList()) {

            override fun convert(helper: BaseViewHolder, item: EnrollData) {
                if (item.userAvatar.length > 0) {
                    Glide.with(activity).load(item.userAvatar).into(helper.getView<ImageView>(R.id.ivPhoto))
                } else {
                    Glide.with(activity).clear(helper.getView<ImageView>(R.id.ivPhoto))
                }

                helper.setText(R.id.tvSignTime, item.createTime)
                helper.setText(R.id.tvUserName, item.realName)
            }
        }
    }

    // The load-more listener also reads this to choose which list to page.
    var tabIndex = 0// 0:详情 1:评论  2:名单
    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }

        tab.configTabLayoutConfig {
            onSelectIndexChange = { _, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    tabIndex = selectIndexList.first()
                    // Tab 0 shows the HTML intro. Tabs 1 and 2 share llComment, which holds rcv.
                    nsvIntroduce.visibility = if (tabIndex == 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    llComment.visibility = if (tabIndex == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    if (tabIndex == 1) {
                        // With comments switched off in functionConfig, tab 1 loads the enrollee
                        // list exactly as tab 2 does. Otherwise it shows comments with the send
                        // bar and hides the enroll count.
                        if (!MyConstant.functionConfig.onlineActivityCommentOpen) {
                            // pageNum is reset and the presenter's list cleared before the adapter
                            // swap and fetch, so the first request starts again and earlier rows
                            // are not mixed in. The empty list plus a loading view hide stale rows
                            // until data arrives.
                            presenter.pageNum = 0
                        presenter.statisticList.clear()
                        llSendComent.visibility = View.GONE
                        tvNum.visibility = View.VISIBLE
                        rcv.adapter = statisticAdapter
                        statisticAdapter.setNewData(ArrayList<EnrollData>())
                        statisticAdapter.emptyView = getLoadingView()
                        presenter.getStatistic(srl, presenter.enroll.activityId)
                        } else {
                            presenter.pageNum = 0
                            presenter.commentList.clear()

                            rcv.adapter = commentAdapter
                            llSendComent.visibility = View.VISIBLE
                            tvNum.visibility = View.GONE
                            commentAdapter.setNewData(ArrayList<DTTPDComment>())
                            commentAdapter.emptyView = getLoadingView()
                            presenter.getComment(srl, presenter.enroll.activityId)
                        }
                    }
                    if (tabIndex == 2) {
                        presenter.pageNum = 0
                        presenter.statisticList.clear()
                        llSendComent.visibility = View.GONE
                        tvNum.visibility = View.VISIBLE
                        rcv.adapter = statisticAdapter
                        statisticAdapter.setNewData(ArrayList<EnrollData>())
                        statisticAdapter.emptyView = getLoadingView()
                        presenter.getStatistic(srl, presenter.enroll.activityId)
                    }
                }
            }
        }

        // The keyboard's Send action only hides the keyboard and reports the action as handled.
        // Comments are sent through btnSendPost1.
        etComment.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                true
            } else
                false
        }
        // Load-more pages whichever list is showing. On tab 0 nothing is fetched.
        srl.setOnLoadMoreListener {
            if (tabIndex == 1) presenter.getComment(srl, presenter.enroll.activityId)
            if (tabIndex == 2) presenter.getStatistic(srl, presenter.enroll.activityId)
        }

        // Statuses "0" and "2" only show a toast. Status "1" either cancels or opens enrolment,
        // depending on the label set in setData.
        btnJoin.setOnClickListener {
            when(presenter.enroll.activityStatus) {
                "0" -> {
                    SmartToast.emotion().success("未在报名时间段！")
                }
                "1" -> {
                    if (btnJoin.text == "取消报名") {
                        // Cancelling needs confirmation: only label 0 from the popup calls
                        // activityEnrollCancel, which is handed btnJoin. Any other label just
                        // closes the popup.
                        MyPopup(activity, object : IPopupDismiss {
                            override fun onDismiss(label: Int) {
                                if (label == 0) {
                                    presenter.activityEnrollCancel(presenter.enroll.activityId, btnJoin)
                                }
                            }
                        }).show("确定要取消当前活动报名吗？","确定","取消",1)
                    } else {
                        // Enrolment happens in a web page: HtmlPageAct1 gets a title and a URL
                        // built from RequestURL.bm, the stored token and the activity id. Nothing
                        // changes locally, but onResume calls getDetail again when the user comes
                        // back.
                        val bundle = Bundle()
                        bundle.putString("title", "报名")
                        bundle.putString("url", RequestURL.bm + SharedUtil.get().getString("token") + "&id=" + presenter.enroll.activityId)
                        openActivity(HtmlPageAct1::class.java, bundle)
                    }
                }
                "2" -> {
                    SmartToast.emotion().success("未在报名时间段！")
                }
            }
        }
        // Tapping the placeholder field hides the enroll button, shows the full comment bar
        // rlGoComment, and focuses etComment1 with the keyboard open.
        etComment.setOnClickListener {
            rlGoComment.visibility = View.VISIBLE
            btnJoin.visibility = View.GONE
            etComment1.requestFocus()
            showKeyboard(etComment1)
        }
        // The bar closes on every tap, even when the text is empty. Non-empty text goes to
        // sendComment, and the field is cleared at once without waiting for a result.
        btnSendPost1.setOnClickListener {
            rlGoComment.visibility = View.GONE
            btnJoin.visibility = View.VISIBLE
            if (etComment1.text.isEmpty()) SmartToast.emotion().waiting("请填写评论内容！")
            else {
                presenter.sendComment(etComment1.text.toString(), presenter.enroll.activityId)
                etComment1.setText("")
            }
        }
        ivDaohang.setOnClickListener {
            // Labels 0, 1 and 2 from MapSelectPopup each pick one map app, which opens only if
            // installed; otherwise a toast appears. The start point is passed as 0.0, 0.0 with no
            // name, and the destination is enroll's latitude, longitude and address.
            MapSelectPopup(activity).show(object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    when(label) {
                        0 -> {
                            if (MapUtil.isBaiduMapInstalled()) MapUtil.openBaiDuNavi(activity, 0.0, 0.0, null, presenter.enroll.latitude.toDouble(), presenter.enroll.longitude.toDouble(), presenter.enroll.address)
                            else SmartToast.emotion().success("还没有安装百度地图！")
                        }
                        1 -> {
                            if (MapUtil.isTencentMapInstalled()) MapUtil.openTencentMap(activity, 0.0, 0.0, null, presenter.enroll.latitude.toDouble(), presenter.enroll.longitude.toDouble(), presenter.enroll.address)
                            else SmartToast.emotion().success("还没有安装腾讯地图！")
                        }
                        2 -> {
                            if (MapUtil.isGdMapInstalled()) MapUtil.openGaoDeNavi(activity, 0.0, 0.0, null, presenter.enroll.latitude.toDouble(), presenter.enroll.longitude.toDouble(), presenter.enroll.address)
                            else SmartToast.emotion().success("还没有安装高德地图！")
                        }
                    }
                }
            })
        }
    }

    override fun initViewId(): Int {
        return R.layout.act_function_enroll_detail_new
    }

    override fun onResume() {
        // The detail is fetched on every resume, not once in init, so returning from HtmlPageAct1
        // loads it again. The call runs before super.onResume.
        presenter.getDetail(activityId)

        super.onResume()
    }

    // Both helpers inflate a fresh view with rcv as parent for layout params, without attaching
    // it, because each adapter takes the view it is given as its own empty view.
    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }
}
