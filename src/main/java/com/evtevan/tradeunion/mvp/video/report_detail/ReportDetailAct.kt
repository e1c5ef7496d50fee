/*
 * Shows one video report that arrives in the intent's "bundle" extra under "report". It fills the
 * cover, title, reporter, reason and up to four evidence pictures from that ReportNotice, and asks
 * ReportDetailPresenter for the handling explanation. Tapping the manage row fetches the reported
 * video through the presenter, and its onGetVideo callback opens ManageApplyAct with manageType 2.
 * The screen registers on the default EventBus in init and unregisters in onDestroy. A
 * "videoManafe" event marks the report as handled and fetches the explanation again.
 */
package com.evtevan.tradeunion.mvp.video.report_detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.ReportNotice
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.manage_apply.ManageApplyAct
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.PopupImageLoader
import com.evtevan.tradeunion.utils.view.RecyManager
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.act_video_report_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.util.ArrayList

class ReportDetailAct : BaseMvpActivity<IReportDetailView, ReportDetailPresenter>(), IReportDetailView {

    /**
     * Assigned in init before any listener is attached; onGetEventBus changes its handleResult in
     * place, and onClick reads it on every tap.
     */
    lateinit var reportNotice: ReportNotice
    lateinit var adapter: BaseQuickAdapter<String, BaseViewHolder>

    override fun initViewId(): Int {
        return R.layout.act_video_report_detail
    }

    override fun initPresenter(): ReportDetailPresenter {
        return ReportDetailPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        tvTitle.text = "举报详情"
        val bundle = intent.getBundleExtra("bundle")
        // Throws if the activity was started without the "bundle" extra or without a ReportNotice
        // under "report".
        reportNotice = bundle!!["report"] as ReportNotice
        // Must run before adapter.setNewData at the end of init, because adapter is lateinit and
        // is created here.
        initAdapter()
        onClick()
        getPresenter().videoAccusationById(reportNotice.id)

        // A report whose handleResult is already "2" gets the theme-coloured label and a hidden
        // arrow, and onClick then ignores taps on llManage.
        if (reportNotice.handleResult=="2"){
            tvManage.text="已下架"
            tvManage.setTextColor(ContextCompat.getColor(activity,R.color.theme))
            ivManage.visibility=View.INVISIBLE
        }

        //显示详情
        Glide.with(activity).load(reportNotice.videoCoverImg).into(ivVideoCover)
        tvVideoTitle.text=reportNotice.videoTitle
        Glide.with(activity).load(reportNotice.accusationUserAvatar).error(R.mipmap.head).into(rivHead)
        tvNickName.text=reportNotice.accusationUserNickName
        tvDate.text=reportNotice.createTime
        tvReportReason.text=reportNotice.reason
        if (!StringUtil.isEmpty(reportNotice.remark))
            tvReportDetail.text="举报详情："+reportNotice.remark

        // Only non-empty image fields are kept, in order, so the grid shows zero to four pictures;
        // for example, with only reasonImg1 and reasonImg3 set, the list is [reasonImg1,
        // reasonImg3].
        val pics=ArrayList<String>()
        if (!StringUtil.isEmpty(reportNotice.reasonImg1))
            pics.add(reportNotice.reasonImg1)
        if (!StringUtil.isEmpty(reportNotice.reasonImg2))
            pics.add(reportNotice.reasonImg2)
        if (!StringUtil.isEmpty(reportNotice.reasonImg3))
            pics.add(reportNotice.reasonImg3)
        if (!StringUtil.isEmpty(reportNotice.reasonImg4))
            pics.add(reportNotice.reasonImg4)
        adapter.setNewData(pics)
    }

    @Subscribe
    fun onGetEventBus(event: String){
        if (event == "videoManafe"){
            // Setting handleResult to "2" makes later llManage taps do nothing, and the repeated
            // request picks up the new handling explanation.
            reportNotice.handleResult="2"
            tvManage.text="已处理"
            ivManage.visibility=View.INVISIBLE
            getPresenter().videoAccusationById(reportNotice.id)
        }
    }

    override fun setHandleExplain(handleExplain: String) {
        // An empty explanation leaves the label with its layout text.
        if (!StringUtil.isEmpty(handleExplain))
            tvHandleExplain.text="下架理由："+handleExplain
    }

    override fun onGetVideo(video: Video) {
        val bundle=Bundle()
        bundle.putInt("manageType",2)
        bundle.putSerializable("video",video)
        openActivity(ManageApplyAct::class.java,bundle)
    }

    fun initAdapter(){
        // Four columns, so all four possible evidence images fit in one row.
        RecyManager.setGridBase(activity,rcvPic,4)
        RecyManager.setItemDecoration(rcvPic,0,0,10,10)
        val pics=ArrayList<String>()
        adapter=object :BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_video_report_pic,pics){
            override fun convert(helper: BaseViewHolder, item: String) {
                // Each cell hides the progress and error views and shows only the image; tapping
                // it opens an XPopup full-screen viewer with no save button.
                helper.setGone(R.id.pbLoading,false)
                helper.setGone(R.id.ivError,false)
                helper.setGone(R.id.ivPic,true)
                Glide.with(activity).load(item).into(helper.getView<ImageView>(R.id.ivPic))
                helper.getView<ImageView>(R.id.ivPic).setOnClickListener {
                    val builder=XPopup.Builder(activity)
                    builder.asImageViewer(it as ImageView,item, PopupImageLoader(1))
                        .isShowSaveButton(false)
                        .show()
                }
            }
        }
        rcvPic.adapter=adapter
    }

    fun onClick(){
        ivBack.setOnClickListener { finish() }
        llManage.setOnClickListener {
            if (reportNotice.handleResult!="2"){
                getPresenter().getVideoById(reportNotice.videoId)
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
