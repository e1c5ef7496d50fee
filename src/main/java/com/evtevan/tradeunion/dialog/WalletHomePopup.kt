/*
 * Shows a centered wallet dialog with the wallet's money amount. It closes only through its close
 * icon, because show turns off outside taps and Back. Creating the view also posts the wallet id
 * to the read-reminder endpoint, and the receive area opens the wallet screen.
 */
package com.evtevan.tradeunion.dialog

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Wallet
import com.evtevan.tradeunion.mvp.mine.wallet.WalletAct
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class WalletHomePopup(var activity: RxAppCompatActivity, var iPopupDismiss: IPopupDismiss) {

    fun show(wallet: Wallet) {
        XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(MyCenterPopupView(wallet)).show()
    }

    inner class MyCenterPopupView(var wallet: Wallet) : CenterPopupView(activity) {
        override fun onCreate() {
            // The request is sent each time the view is created, before the amount is filled in,
            // and nothing waits for its reply.
            readRedPacketRemind()
            findViewById<TextView>(R.id.tvMoney).text = MathUtil.getDoubleStr(wallet.money)
            findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                // The listener gets code 0 before the popup closes.
                iPopupDismiss.onDismiss(0)
                dismiss()
            }
            findViewById<View>(R.id.vReceive).setOnClickListener {
                // Starting the wallet screen does not dismiss this popup, so it stays up behind
                // the new activity.
                val intent = Intent(activity, WalletAct::class.java)
                activity.startActivity(intent)
            }
        }

        fun readRedPacketRemind() {
            val requestBodyJson = JSONObject().apply {
                put("id", wallet.id)
            }
            OpickLoader.onHeadPost(activity, RequestURL.readRedPacketRemind, requestBodyJson, object : DefaultObserver() {

                // All three callbacks are empty, so success, failure and errors leave the dialog
                // unchanged.
                override fun onSuccess(baseBean: BaseBean) {
                }

                override fun onFail(baseBean: BaseBean) {
                }

                override fun onException(error: Int, errorMeg: String) {
                }

            })
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_wallet_home
        }

    }

}
