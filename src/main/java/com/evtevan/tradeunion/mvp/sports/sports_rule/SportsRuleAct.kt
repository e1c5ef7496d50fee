/*
 * Displays guessing-rule text that the caller passes in, with a fixed title and a back button.
 * Nothing is loaded over the network.
 */
package com.evtevan.tradeunion.mvp.sports.sports_rule

import android.os.Bundle
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.act_sports_rule.*

class SportsRuleAct : BaseMvpActivity<ISportsRuleView, SportsRulePresenter>(), ISportsRuleView {
    override fun initPresenter() = SportsRulePresenter(this)

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(isDarkFont = true, statusBarColor = R.color.white)

        tvTitle.text = "竞猜规则"

        ivBack.setOnClickListener {
            finish()
        }

        // The "bundle" extra is required, or the !! throws. A missing "guessRule" key shows an
        // empty text.
        val bundle = intent.getBundleExtra("bundle")!!
        val rule = bundle.getString("guessRule", "")
        tvContent.text = rule
    }

    override fun initViewId() = R.layout.act_sports_rule
}
