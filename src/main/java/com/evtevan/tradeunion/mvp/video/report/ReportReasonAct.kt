/*
 * Lists a fixed set of report reasons for a video. Tapping one opens the report form with the
 * video id and the reason text, then closes this list, so going back from the form skips it.
 */
package com.evtevan.tradeunion.mvp.video.report

import android.os.Bundle
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_video_report_reason.*

class ReportReasonAct : BaseActivity() {

    override fun initViewId(): Int = R.layout.act_video_report_reason

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "举报理由"

        // Expects the same "bundle" extra as the report form, holding the videoId to pass along.
        val bundle = intent.getBundleExtra("bundle")!!
        videoId = bundle.getInt("videoId")

        onClick()
        initAdapter()
    }

    fun initAdapter() {
        // The tapped text itself becomes the reason, which the form displays and submits.
        val list = mutableListOf("色情低俗", "造谣传谣", "时政不实信息", "危险行为", "涉嫌泄密", "其他")
        RecyManager.setBaseVertical(activity, rcv)
        rcv.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video_report_reason, list) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.tvName, item)
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener {
                    val bundle = Bundle()
                    // These keys must match the ones ReportAct reads in its init, or the form gets
                    // a default id and an empty reason.
                    bundle.putInt("videoId", videoId)
                    bundle.putString("reason", item)
                    openActivity(ReportAct::class.java, bundle)
                    finish()
                }
            }
        }
    }

    var videoId = 0

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
    }

}
