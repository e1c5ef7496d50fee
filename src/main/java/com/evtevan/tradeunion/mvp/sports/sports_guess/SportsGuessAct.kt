/*
 * Shows the prize-guessing screen. It reads a header image URL and rule text from the launching
 * intent, then asks the presenter to load the guesses. The presenter calls back setData, which
 * puts the first guess in a fixed header block and the rest in a RecyclerView adapter. The
 * header's click handlers read the shared guess field that setData fills. Both the header and each
 * row open either the winners screen or the answer page in HtmlPageAct1, keyed by the guess id.
 */
package com.evtevan.tradeunion.mvp.sports.sports_guess

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsGuess
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.sports.sports_rule.SportsRuleAct
import com.evtevan.tradeunion.mvp.sports.sports_winners.SportsWinnersAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_sports_guess.*

/**
 * des:有奖竞猜
 */

class SportsGuessAct : BaseMvpActivity<ISportsGuessView, SportsGuessPresenter>(), ISportsGuessView {

    // Header image URL from the intent's bundle. When Glide fails to load it,
    // R.mipmap.sports_guess is shown instead.
    lateinit var guessUrl: String
    // Rule text, passed on unchanged to SportsRuleAct when the right title button is tapped.
    lateinit var guessRule: String
    // The guess shown in the header, assigned only by setData when the list is non-empty; the
    // winners and guess buttons read its id.
    lateinit var guess: SportsGuess
    lateinit var adapter: BaseQuickAdapter<SportsGuess, BaseViewHolder>

    override fun initPresenter(): SportsGuessPresenter {
        return SportsGuessPresenter(this)
    }

    override fun initViewId() = R.layout.act_sports_guess

    override fun init(savedInstanceState: Bundle?) {

        initStatusBar(true, R.color.white)

        tvTitle.text = "有奖竞猜"
        tvRight.text = "竞猜规则"

        // The launching intent must carry a "bundle" extra, since the !! throws otherwise; missing
        // keys inside it default to an empty string.
        val bundle = intent.getBundleExtra("bundle")
        guessUrl = bundle!!.getString("guessUrl", "")
        guessRule = bundle.getString("guessRule", "")

        Glide.with(activity).load(guessUrl)
            .error(R.mipmap.sports_guess)
            .into(ivGuess)

        // Listeners and the adapter are set up before the request starts, so setData always finds
        // an initialized adapter.
        onClick()

        initAdapter()

        // The result arrives later through setData, whether the request succeeds, fails or throws.
        presenter.competitionGuessingDetail()

    }


    override fun setData(guessList: MutableList<SportsGuess>) {
        // With nothing to show, the header block is hidden and the empty view replaces the loading
        // view.
        if (ArrayUtil.isEmpty(guessList)) {
            tvGuessTitle.visibility = View.GONE
            llGuess.visibility = View.GONE
            adapter.setEmptyView(getEmptyView())
        } else {
            // the first guess is shown in the header, the rest go to the list
            guess = guessList.first()

            tvGuessTitle.text = guess.guessTitle
            tvTime.text = guess.endtime

            // prizeStatus 1 is pending, 2 is not won and 3 is won; the winners link appears only
            // for 2 and 3. Any other value leaves the state text and link as they were.
            when (guess.prizeStatus) {
                1 -> {
                    /**待公布*/
                    tvState.text = "待公布"
                    tvState.setTextColor(
                            ContextCompat.getColor(
                                    activity, R.color.gray_9
                            )
                    )
                    tvWinners.visibility = View.GONE
                }
                2 -> {
                    /**未中奖*/
                    tvState.text = "未中奖"
                    tvState.setTextColor(
                            ContextCompat.getColor(
                                    activity, R.color.gray_9
                            )
                    )
                    tvWinners.visibility = View.VISIBLE
                }
                3 -> {
                    /**已中奖*/
                    tvState.text = "已中奖"
                    tvState.setTextColor(
                            ContextCompat.getColor(
                                    activity, R.color.green
                            )
                    )
                    tvWinners.visibility = View.VISIBLE
                }
            }

            // guessStatus is compared as a string: "1" offers to join and anything else offers to
            // view details. Both open the same page.
            tvGuess.text = if (guess.guessStatus == "1") "参与竞猜" else "竞猜详情"

            // guessList is the presenter's own list, so removing the header item here also removes
            // it there. With three guesses, the first goes to the header and the other two go to
            // the adapter.
            guessList.removeAt(0)
            adapter.setNewData(guessList)

            // Only one guess arrived, so the area below the header shows the empty view instead of
            // the loading view.
            if (ArrayUtil.isEmpty(guessList)) {
                adapter.setEmptyView(getEmptyView())
            }

        }
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tvRight.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("guessRule", guessRule)
            openActivity(SportsRuleAct::class.java, bundle)
        }
        tvWinners.setOnClickListener {
            if (!::guess.isInitialized) return@setOnClickListener
            val bundle = Bundle()
            bundle.putInt("guessId", guess.id)
            openActivity(SportsWinnersAct::class.java, bundle)
        }

        // The token is appended directly after RequestURL.sportsGuessAnswer, followed by the id as
        // a second query parameter. For id 7 the URL is the prefix, then the token, then "&id=7".
        tvGuess.setOnClickListener {
            if (!::guess.isInitialized) return@setOnClickListener
            val token = SharedUtil.get().getString("token")

            val bundle = Bundle()
            bundle.putString("title", "有奖竞猜")
            bundle.putString(
                    "url",
                    RequestURL.sportsGuessAnswer + token + "&id=" + guess.id
            )
            openActivity(HtmlPageAct1::class.java, bundle)
        }
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)

        // The adapter starts with an empty list, and rows use the same status mapping as the
        // header. setGone with true shows the winners link and false hides it.
        adapter = object : BaseQuickAdapter<SportsGuess, BaseViewHolder>(
                R.layout.item_sports_guess, ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder, item: SportsGuess) {
                helper.setText(R.id.tvTitle, item.guessTitle)
                helper.setText(R.id.tvEndTime, item.endtime)

                when (item.prizeStatus) {
                    1 -> {
                        /**待公布*/
                        helper.setText(R.id.tvState, "待公布")
                        helper.setTextColor(
                                R.id.tvState, ContextCompat.getColor(
                                activity, R.color.gray_9
                        )
                        )
                        helper.setGone(R.id.tvWinners, false)
                    }
                    2 -> {
                        /**未中奖*/
                        helper.setText(R.id.tvState, "未中奖")
                        helper.setTextColor(
                                R.id.tvState, ContextCompat.getColor(
                                activity, R.color.gray_9
                        )
                        )
                        helper.setGone(R.id.tvWinners, true)
                    }
                    3 -> {
                        /**已中奖*/
                        helper.setText(R.id.tvState, "已中奖")
                        helper.setTextColor(
                                R.id.tvState, ContextCompat.getColor(
                                activity, R.color.green
                        )
                        )
                        helper.setGone(R.id.tvWinners, true)

                    }
                }

                // Listeners are set again on every bind, so each row's clicks use that row's own
                // item id even when a view holder is reused.
                val tvWinners = helper.getView<TextView>(R.id.tvWinners)
                tvWinners.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("guessId", item.id)
                    openActivity(SportsWinnersAct::class.java, bundle)
                }

                val llItem = helper.getView<LinearLayout>(R.id.llItem)
                llItem.setOnClickListener {
                    val token = SharedUtil.get().getString("token")

                    val bundle = Bundle()
                    bundle.putString("title", "有奖竞猜")
                    bundle.putString(
                            "url",
                            RequestURL.sportsGuessAnswer + token + "&id=" + item.id
                    )
                    openActivity(HtmlPageAct1::class.java, bundle)
                }
            }

        }
        rcv.adapter = adapter
        // The loading view stays until setData swaps in data or the empty view.
        adapter.setEmptyView(getLoadingView())
    }

    // A new view is inflated on every call, using rcv for layout params without attaching to it.
    private fun getEmptyView(): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }

}
