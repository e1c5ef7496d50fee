/*
 * Shows a paged list of wallet entries with tabs that filter by type, pull to refresh and load
 * more. The activity keeps the tab index and page number and asks the presenter for a page. The
 * presenter appends each page to its own walletList and passes the whole list back through
 * setWalletData. Before page 1 is requested again, the activity must clear presenter.walletList,
 * or the old rows would stay.
 */
package com.evtevan.tradeunion.mvp.mine.wallet

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Wallet
import com.evtevan.tradeunion.dialog.WalletPopup
import com.evtevan.tradeunion.dialog.WalletRulePopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_mine_wallet.*

class WalletAct : BaseMvpActivity<IWalletView, WalletPresenter>(), IWalletView {

    // init calls initAdapter before the first request, so the adapter exists by the time
    // setWalletData runs.
    lateinit var adapter: BaseQuickAdapter<Wallet, BaseViewHolder>
    override fun initPresenter(): WalletPresenter = WalletPresenter(this)
    // Selected tab index; 0 sends no type filter, and any other index n is sent by the presenter
    // as type n - 1.
    var type = 0
    // Next page to request, starting at 1; it is reset to 1 whenever the list is rebuilt from
    // scratch.
    var pageNum = 1

    override fun initViewId(): Int = R.layout.act_mine_wallet

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        // The status bar is made transparent, so this spacer view is given the status bar height
        // to keep the header below it.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params
        tvRight.text = "规则"
        initAdapter()
        onClick()
        presenter.myRedPacketList(type, pageNum,refreshLayout)
    }

    // Receives the whole accumulated list, not only the latest page, so replacing the adapter data
    // is correct for both refresh and load more. Both finish calls run so that whichever indicator
    // is active stops. The empty view replaces the loading view only when nothing came back.
    override fun setWalletData(walletList: List<Wallet>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.setNewData(walletList)
        if (ArrayUtil.isEmpty(walletList)) {
            adapter.emptyView = emptyView
        }
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcvWallet)
        RecyManager.setItemDecoration(rcvWallet, 0, 20, 0, 0)
        // Starts with an empty list, so the loading view set below stays visible until the first
        // response arrives.
        adapter = object : BaseQuickAdapter<Wallet, BaseViewHolder>(R.layout.item_mine_wallet, ArrayList<Wallet>()) {
            override fun convert(helper: BaseViewHolder, item: Wallet) {
                helper.setText(R.id.tvExchangeCode, item.exchangeCode)
                helper.setText(R.id.tvWalletMoney, MathUtil.getDoubleStr(item.money))
                helper.setText(R.id.tvWalletTitle, item.gainSourceDesc)
                helper.setText(R.id.tvWalletDesc, item.gainSourceDesc + "奖励")
                helper.setText(R.id.receiveTime, item.createTime)
                // Both branches set colors and visibility because recycled rows keep the previous
                // item's settings. With status "5" the title and money turn gray and the action
                // and copy buttons are hidden, since setGone with false hides a view.
                if (item.status == "5") {
                    helper.setTextColor(R.id.tvWalletTitle, ContextCompat.getColor(activity, R.color.gray_9))
                    helper.setTextColor(R.id.tvWalletMoney, ContextCompat.getColor(activity, R.color.gray_9))
                    helper.setGone(R.id.tvHandle, false)
                    helper.setGone(R.id.tvCopy, false)
                } else {
                    helper.setTextColor(R.id.tvWalletTitle, ContextCompat.getColor(activity, R.color.gray_3))
                    helper.setTextColor(R.id.tvWalletMoney, Color.parseColor("#E02A00"))
                    helper.setGone(R.id.tvHandle, true)
                    helper.setGone(R.id.tvCopy, true)
                }

                // Picks the icon and action label by status. Status "5" sets only the icon because
                // its action button was hidden above.
                when (item.status) {
                    "0", "6" -> {
                        helper.setImageResource(R.id.ivType, R.mipmap.mine_wallet_duihuan)
                        helper.setText(R.id.tvHandle, "去兑换")
                    }
                    "1", "3", "4" -> {
                        helper.setImageResource(R.id.ivType, R.mipmap.mine_wallet_shenhe)
                        helper.setText(R.id.tvHandle, "查看")
                    }
                    "2" -> {
                        helper.setImageResource(R.id.ivType, R.mipmap.mine_wallet_bohui)
                        helper.setText(R.id.tvHandle, "去兑换")
                    }
                    "5" -> {
                        helper.setImageResource(R.id.ivType, R.mipmap.mine_wallet_fafang)
                    }
                }

                // Listeners are set again on every bind so that they capture this row's current
                // item. This one copies the row's exchange code to the clipboard and shows a
                // success toast.
                helper.getView<TextView>(R.id.tvCopy).setOnClickListener {
                    val cm = activity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    var mClipData = ClipData.newPlainText("Label", item.exchangeCode)
                    cm.setPrimaryClip(mClipData)
                    SmartToast.emotion().success("复制成功")
                }

                // Opens the popup for this row's item.
                helper.getView<TextView>(R.id.tvHandle).setOnClickListener {
                    WalletPopup(activity).show(item)
                }

            }

        }
        rcvWallet.adapter = adapter
        // Shown while the list is empty, which holds until the first page arrives.
        adapter.emptyView = loadingView

    }


    fun onClick() {
        ivBack.setOnClickListener { finish() }

        tvRight.setOnClickListener {
            WalletRulePopup(activity).show()

        }

        tab.configTabLayoutConfig {
            // Reloads from page 1 only when the callback reports a reselect that the user did not
            // make. The selected index becomes the type filter; for example, index 2 is sent as
            // type 1. Load more is turned back on because an earlier failure or a last page may
            // have disabled it.
            onSelectIndexChange = { fromIndex, selectIndexList, fromUser, reselect ->
                if (reselect && !fromUser) {
                    type = selectIndexList.first()
                    refreshLayout.setEnableLoadMore(true)
                    presenter.walletList.clear()
                    pageNum = 1
                    presenter.myRedPacketList(type, pageNum,refreshLayout)
                }
            }
        }

        // Clears the presenter list and the adapter and shows the loading view before it asks for
        // page 1.
        refreshLayout.setOnRefreshListener {
            presenter.walletList.clear()
            pageNum = 1
            adapter.setNewData(ArrayList<Wallet>())
            adapter.emptyView = loadingView
            presenter.myRedPacketList(type, pageNum,refreshLayout)
        }
        refreshLayout.setOnLoadMoreListener {
            // The presenter appends the next page to its list, so the adapter receives the earlier
            // pages plus the new one.
            pageNum++
            presenter.myRedPacketList(type, pageNum,refreshLayout)
        }


    }

    // Each access inflates a new view, so every assignment to emptyView gets a fresh instance.
    private val loadingView: View
        get() = layoutInflater.inflate(R.layout.layout_loading, rcvWallet, false)
    private val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, rcvWallet, false)

}
