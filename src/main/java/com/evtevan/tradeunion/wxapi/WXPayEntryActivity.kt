/*
 * Shows the result of a WeChat Pay request on a recharge screen. A WXAPI handle is created and the
 * SDK dispatches the intent to onResp, which writes the outcome into tvPayState. The amount shown
 * comes from the launching intent's "bundle" extra. A successful payment posts the string
 * "refreshBlance" on the default EventBus for any subscriber. Back navigation does nothing, so
 * tvBackHome is the only way out.
 */
package com.evtevan.tradeunion.wxapi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

//微信支付回调页
class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {
    var api: IWXAPI? = null
    override fun initViewId(): Int {
        return R.layout.act_wxpayentry
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        findViewById<TextView>(R.id.tvTitle).text = "充值"
        // The handle must exist before handleIntent; onNewIntent reuses it for later results.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID")
        api?.handleIntent(intent, this)
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            // The stored int is divided by 100 before formatting, so 1050 becomes 10.5; a missing
            // key shows 0.
            val money = bundle.getInt("money", 0)
            findViewById<TextView>(R.id.tvMoney).text = "¥" + MathUtil.getDoubleStr(money / 100.0)
        }
        findViewById<ImageView>(R.id.ivBack).visibility=View.GONE
        findViewById<TextView>(R.id.tvBackHome).setOnClickListener {
            finish()
        }

    }

    //setIntent不能少，这个是处理前台时调用
    override fun onNewIntent(data: Intent) {
        super.onNewIntent(data)
        setIntent(data)
        api?.handleIntent(data, this)
    }

    override fun onResp(resp: BaseResp) {
        // Codes 0, -1 and -2 map to success, failure and cancel texts, any other code writes an
        // empty string, and non-payment responses leave the view unchanged.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            var string = ""
            when (resp.errCode) {
                0 -> {
                    string = "支付成功"
                    //发送广播
                    EventBus.getDefault().post("refreshBlance")
                }
                -1 -> {
                    string = "支付失败"
                }
                -2 -> {
                    string = "取消支付"
                }
                else -> {
                }
            }
            findViewById<TextView>(R.id.tvPayState).text = string
        }
    }

    // 返回键在此页不起作用
    override fun onBackPressed() {}

    override fun onReq(req: BaseReq) {

    }


}
