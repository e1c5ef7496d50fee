/*
 * Shows two department rankings, medal counts and points, each in its own RecyclerView, and
 * switches between them with a tab bar. On start it builds both adapters with a loading
 * placeholder, reads the initial tab from the launching intent and asks SportsRankPresenter for
 * both rankings at once. The presenter answers through setGold and setIntegral, which replace the
 * rows or show an empty view. Switching tabs only toggles which container is visible; it never
 * refetches. Both lists are filled in the same way: the first three positions get medal images,
 * and every row gets a one-based rank number.
 */
package com.evtevan.tradeunion.mvp.sports.sports_rank

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SportsRank
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_sports_rank.*

//体育——奖牌与积分排行
class SportsRankAct : BaseMvpActivity<ISportsRankView, SportsRankPresenter>(), ISportsRankView {

    // The value is a tab index: 0 shows llModal and 1 shows llIntegral. Any other value hides
    // both.
    var type = 0 //排行类型 0为奖牌排行 1为积分排行
    // Both adapters are assigned in init before any request starts, because the presenter
    // callbacks use them straight away.
    lateinit var goldAdapter: BaseQuickAdapter<SportsRank, BaseViewHolder>
    lateinit var intergralAdapter: BaseQuickAdapter<SportsRank, BaseViewHolder>


    override fun initViewId(): Int = R.layout.act_sports_rank

    override fun initPresenter(): SportsRankPresenter = SportsRankPresenter(this)

    // The adapters must exist before the two queries are sent, since a fast reply calls setGold or
    // setIntegral. Both rankings load no matter which tab is open.
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        onClick()
        initMedalAdapter()
        initIntergralAdapter()
        // The launching intent must carry a Bundle under "bundle", or the !! throws. A missing
        // rankType gives 0, the medal tab.
        type = intent.getBundleExtra("bundle")!!.getInt("rankType", 0)
        tabRank.setTabDefaultIndex(type)
        llModal.visibility = if (type == 0) View.VISIBLE else View.GONE
        llIntegral.visibility = if (type == 1) View.VISIBLE else View.GONE
        presenter.queryGoldMedalRank()
        presenter.queryIntegralRank()
    }

    // A list that is not empty replaces the loading view with rows. An empty list swaps in the
    // empty layout, so the spinner never stays.
    override fun setGold(goldList: List<SportsRank>) {
        goldAdapter.setNewData(goldList)
        if (ArrayUtil.isEmpty(goldList)) goldAdapter.setEmptyView(getEmptyView(rcvMedal))
    }

    override fun setIntegral(intergralList: List<SportsRank>) {
        intergralAdapter.setNewData(intergralList)
        if (ArrayUtil.isEmpty(intergralList)) intergralAdapter.setEmptyView(getEmptyView(rcvIntegral))
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tabRank.configTabLayoutConfig {
            // Only a user tap on a different tab changes type. The first selected index picks the
            // container: 0 is medals, 1 is points.
            setOnSelectIndexChange { fromIndex, selectIndexList, reselect, fromUser ->
                if (fromUser && !reselect) {
                    type = selectIndexList.first()
                    llModal.visibility = if (type == 0) View.VISIBLE else View.GONE
                    llIntegral.visibility = if (type == 1) View.VISIBLE else View.GONE
                }
            }
        }

    }

    fun initMedalAdapter() {
        RecyManager.setBaseVertical(activity, rcvMedal)
        val medalList = ArrayList<SportsRank>()
        goldAdapter = object : BaseQuickAdapter<SportsRank, BaseViewHolder>(R.layout.item_sports_rank_medal, medalList) {
            override fun convert(helper: BaseViewHolder, item: SportsRank) {
                // In this adapter library the boolean of setGone means visible. So positions 0–2
                // hide the number and show a medal image, and all later rows show the number
                // instead.
                when (helper.layoutPosition) {
                    0 -> {
                        helper.setGone(R.id.tvRank, false)
                        helper.setGone(R.id.ivRank, true)
                        helper.setImageResource(R.id.ivRank, R.mipmap.sports_rank_1)
                    }
                    1 -> {
                        helper.setGone(R.id.tvRank, false)
                        helper.setGone(R.id.ivRank, true)
                        helper.setImageResource(R.id.ivRank, R.mipmap.sports_rank_2)
                    }
                    2 -> {
                        helper.setGone(R.id.tvRank, false)
                        helper.setGone(R.id.ivRank, true)
                        helper.setImageResource(R.id.ivRank, R.mipmap.sports_rank_3)
                    }
                    else -> {
                        helper.setGone(R.id.tvRank, true)
                        helper.setGone(R.id.ivRank, false)
                    }
                }
                // The rank text is set even when it is hidden, and is one-based: position 4 shows
                // "5".
                helper.setText(R.id.tvRank, (helper.layoutPosition + 1).toString())
                helper.setText(R.id.tvDepart, item.deptName)
                helper.setText(R.id.tvJP, item.goldMedalNum.toString())
                helper.setText(R.id.tvYP, item.silverMedalNum.toString())
                helper.setText(R.id.tvTP, item.bronzeMedalNum.toString())
                helper.setText(R.id.tvTotal, item.medalTotal.toString())
            }
        }

        rcvMedal.adapter = goldAdapter
        // The loading layout is the empty view until setGold delivers data.
        goldAdapter.setEmptyView(getLoadingView(rcvMedal))
    }

    // Same ranking layout as the medal list, but each row shows a single score instead of medal
    // counts.
    fun initIntergralAdapter() {
        RecyManager.setBaseVertical(activity, rcvIntegral)
        val medalList = ArrayList<SportsRank>()
        intergralAdapter = object : BaseQuickAdapter<SportsRank, BaseViewHolder>(R.layout.item_sports_rank_intergral, medalList) {
            override fun convert(helper: BaseViewHolder, item: SportsRank) {
                when (helper.layoutPosition) {
                    0 -> {
                        helper.setGone(R.id.tvRank, false)
                        helper.setGone(R.id.ivRank, true)
                        helper.setImageResource(R.id.ivRank, R.mipmap.sports_rank_1)
                    }
                    1 -> {
                        helper.setGone(R.id.tvRank, false)
                        helper.setGone(R.id.ivRank, true)
                        helper.setImageResource(R.id.ivRank, R.mipmap.sports_rank_2)
                    }
                    2 -> {
                        helper.setGone(R.id.tvRank, false)
                        helper.setGone(R.id.ivRank, true)
                        helper.setImageResource(R.id.ivRank, R.mipmap.sports_rank_3)
                    }
                    else -> {
                        helper.setGone(R.id.tvRank, true)
                        helper.setGone(R.id.ivRank, false)
                    }
                }
                helper.setText(R.id.tvRank, (helper.layoutPosition + 1).toString())
                helper.setText(R.id.tvDepart, item.deptName)
                // The score goes through MathUtil.getDoubleDownStr rather than toString.
                helper.setText(R.id.tvScore, MathUtil.getDoubleDownStr(item.integral))

            }
        }

        rcvIntegral.adapter = intergralAdapter
        intergralAdapter.setEmptyView(getLoadingView(rcvIntegral))
    }

    // Inflated with the RecyclerView as parent but not attached, so its layout params fit the
    // list. The adapter adds it itself.
    private fun getEmptyView(rcv: RecyclerView): View {
        return layoutInflater.inflate(R.layout.layout_empty, rcv, false)
    }

    private fun getLoadingView(rcv: RecyclerView): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcv, false)
    }


}
