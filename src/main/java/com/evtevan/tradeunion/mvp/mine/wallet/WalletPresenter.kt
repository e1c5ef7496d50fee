/*
 * Loads pages of wallet entries from the server and adds them to walletList, which it passes whole
 * to the view after every response. The caller is responsible for resetting: it must clear
 * walletList before it requests page 1 again.
 */
package com.evtevan.tradeunion.mvp.mine.wallet

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Wallet
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class WalletPresenter(var activity: RxAppCompatActivity) : BasePresenter<IWalletView>() {

    /**
     * Shared with the activity, which clears it; this class only appends to it.
     */
    val walletList: MutableList<Wallet> = ArrayList()
    fun myRedPacketList(type: Int, pageNum: Int, refreshLayout: RefreshLayout) {
        val obj = JSONObject()
        obj.put("pageNum", pageNum)
        obj.put("pageSize", 20)
        // Tab 0 sends no filter; tab n sends n - 1.
        if (type > 0) obj.put("queryRedPacketType", type - 1)
        OpickLoader.onHeadPost(
                activity, RequestURL.myRedPacketList, obj, object : DefaultObserver() {

            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val object3 = JSONObject(OpickLoader.gson.toJson(baseBean.getData()))
                    val jsonArray = object3.getJSONArray("records")
                    var obj: JSONObject
                    var wallet: Wallet
                    for (i in 0 until jsonArray.length()) {
                        obj = jsonArray.getJSONObject(i)
                        wallet = OpickLoader.gson.fromJson(obj.toString(), Wallet::class.java)
                        walletList.add(wallet)

                    }
                    // More pages remain only while the server's page count is greater than the
                    // page just loaded. For example, pages 3 with pageNum 3 turns load more off.
                    refreshLayout.setEnableLoadMore(object3.getInt("pages") > pageNum)
                } catch (e: Exception) {
                    // A parse failure is only printed. Rows added before the failure stay, and the
                    // view is still updated.
                    e.printStackTrace()
                }
                mView?.setWalletData(walletList)
            }

            // The list is shown unchanged and load more is turned off until a later successful
            // response or a tab change turns it back on.
            override fun onFail(baseBean: BaseBean) {
                mView?.setWalletData(walletList)
                refreshLayout.setEnableLoadMore(false)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setWalletData(walletList)
                refreshLayout.setEnableLoadMore(false)
            }
        })

    }
}
