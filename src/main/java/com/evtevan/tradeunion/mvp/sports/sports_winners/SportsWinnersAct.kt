/*
 * Shows the prize winners of one guessing competition. On start it sizes the status-bar spacer,
 * wires the back button and builds an empty list adapter. It then asks SportsWinnersPresenter to
 * load data for the guessId taken from the launching intent. The presenter calls back setData,
 * which fills the title, the HTML description in the WebView and the winner rows. The adapter is
 * lateinit and setData uses it, so initAdapter must run before any request is made.
 */
package com.evtevan.tradeunion.mvp.sports.sports_winners

import android.os.Bundle
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsWinners
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.MyLogUtils
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_sports_winners.*

import java.util.ArrayList

class SportsWinnersAct : BaseMvpActivity<ISportsWinnersView, SportsWinnersPresenter>(), ISportsWinnersView {

    override fun initPresenter(): SportsWinnersPresenter {
        return SportsWinnersPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        val layoutParams = vStateBar.layoutParams as LinearLayout.LayoutParams
        // The spacer view takes the status bar's height so the page content starts below the
        // status bar area.
        layoutParams.height = statusBarHeight
        vStateBar.layoutParams = layoutParams

        onClick()
        // This runs before the request so that adapter is already assigned when setData arrives.
        initAdapter()
        // The !! throws if the launcher sent no "bundle" extra, and getInt gives 0 when "guessId"
        // is absent.
        val guessId = intent.getBundleExtra("bundle")!!.getInt("guessId")
        presenter.splendidDynamic(guessId)
    }

    fun onClick() {
        ivBack.setOnClickListener {
            this.finish()
        }
    }

    /**
     * Called by the presenter after a successful load and parse; it replaces everything shown.
     */
    override fun setData(winners: SportsWinners) {
        tvGuessTitle.text = winners.guessTitle
        MyLogUtils.i("html:${winners.content}")
        // Wrap the content so images fit the screen width
        val html = "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "<meta charset=\"UTF-8\">\n" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n" +
                "</head>\n" +
                "<style>\n" +
                "    body img {\n" +
                "        max-width: 100% !important;\n" +
                "        height: auto !important;\n" +
                "    }\n" +
                "    body {background-color: #FDF0EE !important;}\n" +
                "</style>\n" +
                "<body>\n" +
                "${winners.content}" +
                "<p style=\"display:none;\" data-background=\"background-repeat:no-repeat; background-position:center center; background-color:transparent;\"><br/></p >\n" +
                "</body>\n" +
                "</html>"
        // The null base URL means the content loads with no origin, so links or images in it must
        // be absolute URLs to resolve.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        // This swaps in the new list rather than appending, so a repeated load never shows
        // duplicate rows.
        adapter.setNewData(winners.prizeNameList)
    }

    /**
     * It is assigned in initAdapter and read in setData; reading it earlier throws.
     */
    lateinit var adapter: BaseQuickAdapter<SportsWinners.PrizeName, BaseViewHolder>
    fun initAdapter() {
        val activity = getActivity()
        val rcv = rcvWinner
        RecyManager.setBaseVertical(activity, rcv)
        val dataList = ArrayList<SportsWinners.PrizeName>()
        adapter = object :
            BaseQuickAdapter<SportsWinners.PrizeName, BaseViewHolder>(R.layout.item_sports_winners, dataList) {
            override fun convert(holder: BaseViewHolder, item: SportsWinners.PrizeName) {
                holder.setText(R.id.tvGuessName, item.name)
                // The raw phone number passes through StringUtil.getPhoneNum before it is shown,
                // not as stored.
                holder.setText(R.id.tvPhone, StringUtil.getPhoneNum(item.phonenumber))
                holder.setText(R.id.tvDepart, item.deptName)
                holder.setText(R.id.tvAwardName, item.prizeName)
            }
        }
        rcvWinner.adapter = adapter
    }

    override fun initViewId(): Int {
        return R.layout.act_sports_winners
    }
}
