/*
 * Shows the management centre for the signed-in user. It fills the header from MyConstant.myInfo
 * and hides each entry row whose permission flag is false. Each visible row opens its own screen,
 * and manageType tells ManageListAct which list to show. ManagePresenter fetches the pending
 * counts on every onStart and delivers them through setCount, which toggles the two badges.
 */
package com.evtevan.tradeunion.mvp.video.manage

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.video.manage_list.ManageListAct
import com.evtevan.tradeunion.mvp.video.report_notice.ReportNoticeAct
import com.evtevan.tradeunion.mvp.video.tatistic.StatisticAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.makeramen.roundedimageview.RoundedImageView

class ManageAct : BaseMvpActivity<IManageView, ManagePresenter>(), IManageView {

    override fun initPresenter(): ManagePresenter = ManagePresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        findViewById<TextView>(R.id.tvTitle).text = "管理中心"
        // Glide loads the avatar and falls back to R.mipmap.head when loading fails.
        Glide.with(getActivity()).load(MyConstant.myInfo.avatar).error(R.mipmap.head).into(findViewById<RoundedImageView>(R.id.rivHead))
        // Shows realName only when realStatus equals "yishiming"; any other value shows nickName.
        findViewById<TextView>(R.id.tvName).text = (if (MyConstant.myInfo.realStatus == "yishiming") MyConstant.myInfo.realName else MyConstant.myInfo.nickName)
        findViewById<TextView>(R.id.tvDepartment).text = (MyConstant.myInfo.deptName + "授权内容管理员")
        onClick()
        // Listeners are attached before the rows are hidden, and a row set to GONE cannot be
        // tapped, so its listener never fires.
        if (!MyConstant.myInfo.accusationStatus) findViewById<RelativeLayout>(R.id.rlReport).visibility = View.GONE
        if (!MyConstant.myInfo.approvalStatus) findViewById<RelativeLayout>(R.id.rlApply).visibility = View.GONE
        if (!MyConstant.myInfo.manageStatus) findViewById<RelativeLayout>(R.id.rlManage).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Requested in onStart rather than init, so the badges refresh whenever the screen returns
        // to view, for example after handling items in ManageListAct.
        presenter.videoDataCenter()
    }

    override fun setCount(reportCount: Int, applyCount: Int) {
        // Zero or negative counts hide the badge. Positive counts show it again, because an
        // earlier call may have hidden it.
        if (reportCount <= 0) findViewById<TextView>(R.id.tvReportCount).visibility = View.GONE
        else {
            findViewById<TextView>(R.id.tvReportCount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvReportCount).text = reportCount.toString()
        }
        if (applyCount <= 0) findViewById<TextView>(R.id.tvApplyCount).visibility = View.GONE
        else {
            findViewById<TextView>(R.id.tvApplyCount).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvApplyCount).text = applyCount.toString()
        }
    }

    override fun initViewId() = R.layout.act_video_manage

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rlReport).setOnClickListener { openActivity(ReportNoticeAct::class.java) }
        findViewById<RelativeLayout>(R.id.rlApply).setOnClickListener {
            val bundle = Bundle()
            // The apply row passes manageType 0 to ManageListAct, and the manage row passes 1.
            bundle.putInt("manageType", 0)
            openActivity(ManageListAct::class.java, bundle)
        }
        findViewById<RelativeLayout>(R.id.rlManage).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("manageType", 1)
            openActivity(ManageListAct::class.java, bundle)
        }
        findViewById<RelativeLayout>(R.id.rlTatistic).setOnClickListener { openActivity(StatisticAct::class.java) }
    }

}
