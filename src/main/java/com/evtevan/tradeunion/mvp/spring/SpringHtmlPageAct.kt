/*
 * Shows a titled web page inside an AgentWeb container. The launching intent supplies the title
 * and the URL in its "bundle" extra.
 */
package com.evtevan.tradeunion.mvp.spring

import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.tools.MyLogUtils
import com.just.agentweb.AgentWeb
import kotlinx.android.synthetic.main.act_spring_html_page.*

class SpringHtmlPageAct : BaseActivity() {

    var url = ""
    lateinit var agentWeb: AgentWeb

    override fun init(savedInstanceState: Bundle?) {
        // The screen stays on while the page is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initStatusBar(true, R.color.white)
        ivBack.setOnClickListener {
            // The back button destroys the web view before finishing; onDestroy destroys it again.
            agentWeb.destroy()
            this.finish()
        }
        val bundle = intent.getBundleExtra("bundle")
        val title = bundle!!.getString("title", "")
        // This local value is the one loaded; the url field is left as it was.
        val url = bundle.getString("url", "")
        MyLogUtils.i(url)
        tvTitle.text = title
        // A width and height of -1 (MATCH_PARENT) make the web view fill llWeb. The progress
        // indicator is turned off.
        agentWeb = AgentWeb.with(getActivity())
            .setAgentWebParent(llWeb, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun onDestroy() {
        agentWeb.destroy()
        super.onDestroy()
    }

    override fun initViewId(): Int {
        return R.layout.act_spring_html_page
    }
}
