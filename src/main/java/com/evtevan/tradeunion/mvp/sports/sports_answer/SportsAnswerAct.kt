/*
 * Shows the prize-guess screen. It binds a SportsAnswerPresenter to this activity and inflates
 * act_sports_answer. It then sets a white status bar and the title, and lets the back arrow close
 * the screen.
 */
package com.evtevan.tradeunion.mvp.sports.sports_answer

import android.os.Bundle

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.act_sports_answer.*

/**
 * 有奖竞猜
 */
class SportsAnswerAct : BaseMvpActivity<ISportsAnswerView, SportsAnswerPresenter>(), ISportsAnswerView {
    override fun initPresenter(): SportsAnswerPresenter {
        return SportsAnswerPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_sports_answer
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "有奖竞猜"
        onClick()

        // The launching intent must carry a "bundle" extra; the !! throws if it is absent.
        var bundle = intent.getBundleExtra("bundle")!!
        var guessUrl = bundle.getString("guessUrl")
        var guessTitle = bundle.getString("guessTitle")
        var prizeStatus: Int = bundle.getInt("prizeStatus")
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
    }
}
