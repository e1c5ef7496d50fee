/*
 * Shows one welfare item's detail. It reads the item id from the intent's bundle, asks
 * WelfarePresenter to fetch it, and fills the title and HTML body when the presenter calls
 * setDetail.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.welfare

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.view.MyWebView

class WelfareAct : BaseMvpActivity<IWelfareView, WelfarePresenter>(), IWelfareView {
    /**
     * Stays 0 when the intent has no bundle or the bundle has no activityId; 0 is still sent to
     * the presenter.
     */
    var activityId: Int = 0

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        findViewById<TextView>(R.id.tvTitle).text = "福利详情"
        if (intent.getBundleExtra("bundle") != null) {
            val bundle = intent.getBundleExtra("bundle")
            activityId = bundle!!.getInt("activityId", 0)
        }
        // The back button is wired before the request, so it works while the detail is loading.
        onClick()
        presenter.getWelfareDetail(activityId)
    }

    override fun initViewId(): Int {
        return R.layout.act_function_hyfl_welfare
    }

    /**
     * 绑定控件点击事件
     */
    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    override fun initPresenter(): WelfarePresenter {
        return WelfarePresenter(this)
    }

    /**
     * 设置福利详情
     */
    override fun setDetail() {
        // Reads the presenter's lateinit activityList, which is assigned just before the presenter
        // calls this method.
        findViewById<TextView>(R.id.tvTitleWelfare).text = presenter.activityList.name
        findViewById<TextView>(R.id.tvDate).text = presenter.activityList.createTime
        val des =
            presenter.activityList.des
        // des is rendered as HTML in UTF-8 with no base URL.
        findViewById<MyWebView>(R.id.tvContent1).loadDataWithBaseURL(null, des, "text/html", "utf-8", null)
    }
}
