/*
 * Shows the answer ranking for one answer sheet as a paged list with pull-to-refresh and
 * load-more. The activity keeps the page number and sheet id and asks the presenter for a page.
 * The presenter then calls setData with its whole accumulated list, which the adapter shows.
 * Refresh clears that shared list and restarts at page one, while load-more raises the page so the
 * presenter appends.
 */
package com.evtevan.tradeunion.mvp.function.online.answer_ranking

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.IntegralRanking
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_function_answer_ranking.*

//答题排行榜
class AnswerRankingAct : BaseMvpActivity<IAnswerRankingView, AnswerRankingPresenter>(), IAnswerRankingView {

    // Page to request next; it is reset to 1 on refresh and raised before each load-more request.
    var pageNum = 1
    // Stays 0 when no "bundle" extra carries an answerSheetId.
    var answerSheetId = 0
    override fun initPresenter(): AnswerRankingPresenter = AnswerRankingPresenter(this)

    lateinit var adapter: BaseQuickAdapter<IntegralRanking, BaseViewHolder>
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "答题排行榜"
        if (intent.getBundleExtra("bundle") != null) {
            val bundle = intent.getBundleExtra("bundle")
            answerSheetId = bundle!!.getInt("answerSheetId")
        }
        onClick()
        initAdapter()
        // Runs after initAdapter because setData writes to the lateinit adapter.
        presenter.getRanking(pageNum, srl, answerSheetId)
    }

    override fun setData(rankingList: MutableList<IntegralRanking>) {
        adapter.setNewData(rankingList)
        if (ArrayUtil.isEmpty(rankingList)) {
            // The adapter always gets the presenter's full list, so it is empty only when no page
            // since the last refresh returned rows.
            adapter.emptyView = emptyView
        }
        // Ends whichever indicator is active, so every presenter callback, success or failure,
        // stops the spinner.
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        adapter = object :
            BaseQuickAdapter<IntegralRanking, BaseViewHolder>(R.layout.item_ranking, arrayListOf()) {
            override fun convert(holder: BaseViewHolder, item: IntegralRanking) {
                // Rank comes from the row position, so the first row shows 1.
                holder.setText(R.id.tvSerial, (holder.adapterPosition + 1).toString())
                holder.setText(R.id.tvName, item.realName)
                holder.setText(R.id.tvBM, item.completeDeptName)
                holder.setText(R.id.tvZF, "${item.getScore}分")
            }
        }
        rcv.run {
            adapter = this@AnswerRankingAct.adapter
        }
        adapter.emptyView = loadingView
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        srl.setOnRefreshListener {
            pageNum = 1
            // Clears the shared list so page 1 replaces the old rows instead of being appended to
            // them.
            presenter.rankingList.clear()
            adapter.notifyDataSetChanged()
            adapter.emptyView = loadingView
            presenter.getRanking(pageNum, srl, answerSheetId)
        }
        srl.setOnLoadMoreListener {
            pageNum++
            presenter.getRanking(pageNum, srl, answerSheetId)
        }
    }

    override fun initViewId(): Int {
        return R.layout.act_function_answer_ranking
    }

    // Each access inflates a fresh view.
    private val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, rcv, false)

    private val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, rcv, false)
}
