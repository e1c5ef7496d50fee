/*
 * Shows one member card's name, creation time and HTML description. init reads cardID from the
 * intent's "bundle" extra and wires the back button. It then asks the presenter to load that card.
 * The presenter answers through setData, which fills the text views and renders the description in
 * the web view.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.carddetail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MemberCard
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.act_card_detail.*

class CardDetailAct : BaseMvpActivity<CardDetailView, CardDetailPresenter>(), CardDetailView {
    override fun initPresenter(): CardDetailPresenter {
        return CardDetailPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_card_detail
    }

    var cardID: Int = 0
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.setText("会员卡咨询")
        // Without a "bundle" extra, cardID stays 0 and card 0 is still requested.
        if (intent.getBundleExtra("bundle") != null) {
            var bundle = intent.getBundleExtra("bundle")!!
            cardID = bundle.getInt("cardID")
        }
        onClick()
        presenter.getMemberCard(cardID)
    }

    override fun setData(memberCard: MemberCard) {
        tvName.setText(memberCard.name)
        tvTime.setText(memberCard.createTime)
        var des = memberCard.des
        // The description is rendered as UTF-8 HTML, with no base URL and no history URL.
        wbDes.loadDataWithBaseURL(
            null,
            des,
            "text/html",
            "utf-8",
            null
        )
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    private fun getEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.layout_empty, rcv as ViewGroup, false)
        return view
    }

    private fun getLoadingView(): View {
        val view = layoutInflater.inflate(R.layout.layout_loading, rcv as ViewGroup, false)
        return view
    }
}
