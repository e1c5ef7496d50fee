/*
 * Shows a paged list of one of three kinds of notice and opens the screen each notice links to.
 * The kind is an int "type" in the launching Intent's "bundle" extra. init reads that type, picks
 * the list URL and title, wires the back and refresh handlers, builds the adapter, and then asks
 * the presenter for page 1. The presenter answers through setSystemData. The pageNum and url
 * fields are shared by init and the refresh handlers, so every request goes to the same endpoint.
 * The adapter is lateinit, so initSystemAdapter must run before the first request can call back
 * into setSystemData.
 */
package com.evtevan.tradeunion.mvp.notice.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.function.online.answer.AnswerAct
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.mvp.function.online.examine.ExamineAct
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.unione.news_detail.NewsDetailAct
import com.evtevan.tradeunion.mvp.video.player_list.PlayerAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.act_message.*

class MessageAct : BaseMvpActivity<MessageView, MessagePresenter>(),MessageView {
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // The extra is optional. Without it type stays -1, no branch below matches, url stays
        // empty and the title is blank, yet the request on the last line of init is still sent.
        if (intent.getBundleExtra("bundle") != null) {
            var bundle = intent.getBundleExtra("bundle")
            type = bundle!!.getInt("type")
        }
        var title = ""
        // Types 0, 1 and 2 each pick their own list endpoint and title. The URL chosen here is
        // reused for every later refresh and load-more.
        when (type) {
            0 -> {
                url = RequestURL.systemMessageNoticeList
                title = "示例机构"
            }
            1 -> {
                url = RequestURL.deptMessageNoticeList
                title = "单位通知"
            }
            2 -> {
                url = RequestURL.postMessageNoticeList
                title = "工种通知"
            }
        }
        tvTitle.text = title
        this.onClick()
        this.initSystemAdapter()
        // pageNum starts at 1, so this is always the first page.
        presenter.myNoticeList(pageNum, refreshLayout, url)
    }

    // Both refresh indicators are finished whichever one triggered the load. setNewData replaces
    // all rows rather than appending, so on load-more the list passed in must already hold the
    // earlier pages.
    override fun setSystemData(systemList: List<NoticeTotal>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.setNewData(systemList)
        // The empty view is only set here, on an empty result; a non-empty result does not remove
        // it.
        if (ArrayUtil.isEmpty(systemList)) {
            adapter.emptyView = getEmptyView()
        }
    }


    // Next page to request: set back to 1 on refresh and raised by one before each load-more.
    var pageNum = 1
    lateinit var adapter: BaseQuickAdapter<NoticeTotal, BaseViewHolder>
    var url = ""
    // -1 means no type was passed in.
    var type = -1

    override fun initViewId(): Int {
        return R.layout.act_message
    }

    override fun initPresenter(): MessagePresenter {
        return MessagePresenter(this)
    }

    // Left empty; videos are opened from a row's link tap instead.
    override fun goVideo(video: Video, type: String) {
    }

    fun initSystemAdapter() {
        RecyManager.setBaseVertical(this.activity, rcv)
        RecyManager.setItemDecoration(rcv, 0, 20, 0, 0)
        var list = mutableListOf<NoticeTotal>()
        // Starts with an empty list; rows only appear once setSystemData is called.
        adapter = object : BaseQuickAdapter<NoticeTotal, BaseViewHolder>(R.layout.item_mine_notice, list) {
            override fun convert(helper: BaseViewHolder, item: NoticeTotal) {
                helper.setText(com.dalrevex.qzapp.R.id.tvTitle, item.noticeContent)
                helper.setText(com.dalrevex.qzapp.R.id.tvContent0, item.createTime)
                // textType "1" or "2" shows noticePic loaded from noticeImage; any other value
                // hides it. Both branches set visibility because view holders are recycled and
                // would otherwise keep the previous row's state.
                if(item.textType=="1"||item.textType=="2"){
                    helper.getView<RoundedImageView>(R.id.noticePic).visibility= View.VISIBLE
                    Glide.with(activity!!).load(item.noticeImage).into(helper.getView<ImageView>(R.id.noticePic))
                } else{
                    helper.getView<RoundedImageView>(R.id.noticePic).visibility= View.GONE
                }
                // noticeRelation "3" hides the link line and text. Every other value shows them
                // and installs a tap handler. Values the when below does not list, such as "5",
                // show the link, but tapping it does nothing.
                if(item.noticeRelation=="3"){
                    helper.getView<View>(R.id.line).visibility=View.GONE
                    helper.getView<TextView>(R.id.tvContent1).visibility= View.GONE
                }else{
                    helper.getView<View>(R.id.line).visibility=View.VISIBLE
                    helper.getView<TextView>(R.id.tvContent1).visibility= View.VISIBLE
                    helper.getView<TextView>(R.id.tvContent1).setOnClickListener {
                        // A fresh Bundle per tap keeps one target's extras out of another's.
                        var bundle= Bundle()
                        when(item.noticeRelation){
                            "0"->{
                                //视频播放，关联值格式为 类型:视频ID
                                if (item.relationValue.isNotEmpty()) {
                                    // Playing a video needs a stored token; without one the login
                                    // screen opens and the tap ends there.
                                    if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
                                        openActivity(LoginAct::class.java)
                                        return@setOnClickListener
                                    }
                                    if (item.relationValue.indexOf(":") == -1) {
                                        SmartToast.emotion().success("没有找到第几季哦！")
                                        return@setOnClickListener
                                    }
                                    // Example: "2:15" splits into ["2","15"], giving typeVideo "2"
                                    // and videoId 15, with videoType always 8. Only the first two
                                    // parts are used, and the part after the first colon must
                                    // parse as an Int.
                                    var ids = item.relationValue.split(":")
                                    if (ids.size > 1) {
                                        bundle!!.putInt("videoType", 8)
                                        bundle!!.putInt("videoId", ids[1].toInt())
                                        bundle!!.putString("typeVideo", ids[0])
                                        openActivity(PlayerAct::class.java, bundle)
                                    }
                                } else {
                                    SmartToast.emotion().success("跳转ID为空！")
                                }
                            }
                            "1"->{
                                //新闻详情
                                if (item.relationValue.isNotEmpty()) {
                                    // relationValue must be an integer string here, because toInt
                                    // is applied to it.
                                    bundle!!.putInt("newsId", item.relationValue.toInt())
                                    openActivity(NewsDetailAct::class.java, bundle)
                                } else {
                                    SmartToast.emotion().success("跳转ID为空！")
                                }
                            }
                            "2"->{
                                //网页浏览页
                                 var url = item.relationValue
                                // An empty URL is ignored without a toast, unlike the other
                                // branches.
                                if (url.isNotEmpty()) {
                                    bundle!!.putString("title", "通知")
                                    bundle!!.putString("url", url)
                                    openActivity(HtmlPageAct1::class.java, bundle)
                                }
                            }
                            "4"->{
                                //圈子
                                if (item.relationValue.isNotEmpty()) {
                                    // The circle id goes under the key "circle" as an Int.
                                    bundle!!.putInt("circle", item.relationValue.toInt())
                                    openActivity(CircleDetailAct::class.java, bundle)
                                } else {
                                    SmartToast.emotion().success("跳转ID为空！")
                                }
                            }
                            "6"->{
                                //活动报名
                                if (item.relationValue.isNotEmpty()) {
                                    bundle!!.putInt("activityId", item.relationValue.toInt())
                                    openActivity(EnrollDetailAct::class.java, bundle)
                                } else {
                                    SmartToast.emotion().success("跳转ID为空！")
                                }
                            }
                            "7"->{
                                //答卷
                                if (item.relationValue.isNotEmpty()) {
                                    bundle!!.putInt("answerSheetId", item.relationValue.toInt())
                                    // Relations "7" and "9" both open AnswerAct with the same
                                    // answerSheetId key and differ only in type: 0 here and 1
                                    // under "9".
                                    bundle!!.putInt("type", 0)
                                    openActivity(AnswerAct::class.java, bundle)
                                } else {
                                    SmartToast.emotion().success("跳转ID为空！")
                                }
                            }
                            "8"->{
                                //问卷
                                if (item.relationValue.isNotEmpty()) {
                                    // The questionnaire id must be an integer string and is passed
                                    // under "questionnaireId".
                                    bundle!!.putInt("questionnaireId", item.relationValue.toInt())
                                    openActivity(ExamineAct::class.java, bundle)
                                } else {
                                    SmartToast.emotion().success("跳转ID为空！")
                                }
                            }
                            "9"->{
                                //答卷
                                if (item.relationValue.isNotEmpty()) {
                                    bundle!!.putInt("answerSheetId", item.relationValue.toInt())
                                    bundle!!.putInt("type", 1)
                                    openActivity(AnswerAct::class.java, bundle)
                                } else {
                                    SmartToast.emotion().success("跳转ID为空！")
                                }
                            }
                        }
                    }
                }
            }

        }
        // The adapter is attached only after the layout manager and item spacing are set.
        rcv.adapter = adapter
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        // Refresh resets to page 1 and clears the presenter's systemList before fetching, so the
        // presenter starts again from an empty list.
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            presenter.systemList.clear()
            presenter.myNoticeList(pageNum, refreshLayout, url)
        }
        refreshLayout.setOnLoadMoreListener {
            // The page number is raised before the request is made, so the request asks for the
            // next page.
            pageNum++
            presenter.myNoticeList(pageNum, refreshLayout, url)
        }
    }


    // The view is inflated with rcv as its parent for layout params but not attached to it; the
    // adapter takes it as its empty view. The text defaults to a no-messages notice.
    private fun getEmptyView(emptyText: String? = "暂无消息..."): View {
        val view = layoutInflater.inflate(R.layout.layout_empty, rcv, false)
        val textView = view.findViewById<TextView>(R.id.tv_notData)
        textView.text = emptyText
        return view
    }


    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }

}
