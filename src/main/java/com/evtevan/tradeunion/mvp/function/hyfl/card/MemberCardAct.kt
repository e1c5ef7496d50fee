/*
 * Shows a list of member cards with pull-to-refresh and load-more, plus a phone icon for the card
 * enquiry number. On start it builds the adapter with a loading placeholder, then asks the
 * presenter for page 1 and the phone number. The presenter adds records to its own list and calls
 * setData. setData replaces the adapter data, shows an empty view if nothing came back, and ends
 * any refresh or load-more. Tapping a row opens the detail screen with that card's id.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.card

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MemberCard
import com.evtevan.tradeunion.dialog.CallPhonePopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.function.hyfl.carddetail.CardDetailAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_member_card.*

class MemberCardAct : BaseMvpActivity<MemberCardView, MemberCardPresenter>(),MemberCardView {


    lateinit var adapter: BaseQuickAdapter<MemberCard, BaseViewHolder>

    override fun initPresenter(): MemberCardPresenter {
        return MemberCardPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_member_card
    }

    // Page sent to the presenter: reset to 1 on refresh and incremented on load-more.
    var pageNum = 1

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "会员卡咨询"
        ivTelephone.visibility = View.VISIBLE
        onClick()
        initAdapter()
        presenter.getMemberCardList(pageNum)
        presenter.getTelephone()
    }


    override fun setData(welfareList: MutableList<MemberCard>) {
        // The presenter passes its whole accumulated list, not only the latest page, so replacing
        // the data here still shows every page loaded.
        adapter?.setNewData(welfareList)
        if (ArrayUtil.isEmpty(welfareList)) {
            adapter.setEmptyView(getEmptyView())
        }
        // Both are finished because this one callback serves the first load, refresh and load-more
        // alike.
        srl.finishRefresh()
        srl.finishLoadMore()
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        adapter = object :
            BaseQuickAdapter<MemberCard, BaseViewHolder>(R.layout.item_member_kard, mutableListOf()) {
            override fun convert(holder: BaseViewHolder, item: MemberCard) {
                holder.setText(R.id.tvTitle, item.name)

                holder.getView<LinearLayout>(R.id.llAll).setOnClickListener {
                    val bundle = Bundle()
                    // The detail screen receives the card under the key "cardID".
                    bundle.putInt("cardID", item.id)
                    openActivity(CardDetailAct::class.java, bundle)
                }
            }
        }
        rcv.adapter = adapter
        // This placeholder stays until the first setData either fills the list or swaps in the
        // empty view.
        adapter?.setEmptyView(getLoadingView())
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        srl.setOnRefreshListener {
            pageNum = 1
            // The presenter's list is cleared first so that page 1 does not get appended after the
            // old records.
            presenter.business.clear()
            presenter.getMemberCardList(pageNum)
        }
        srl.setOnLoadMoreListener {
            pageNum++
            presenter.getMemberCardList(pageNum)
        }
        ivTelephone.setOnClickListener {
            // telephon stays empty until getTelephone succeeds, so a tap before that, or after a
            // failed fetch, shows the error toast.
            if (presenter.telephon.isNotEmpty()) {
                CallPhonePopup(activity)
                    .call(presenter.telephon, "需要拨打会员卡咨询电话吗")
            } else {
                SmartToast.emotion().error("未找到咨询电话！")
            }
        }
    }


    private fun getEmptyView(): View {
        return layoutInflater.inflate(
            R.layout.layout_empty,
            rcv,
            false
        )
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(
            R.layout.layout_loading,
            rcv,
            false
        )
    }

}
