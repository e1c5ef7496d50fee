/*
 * Shows the result of a points exchange. It reads the exchanged IntegralGoods from the launching
 * intent and shows its exchangeIntergral in two views. Every way out (the back arrow, the exchange
 * button and the system back key) leads to IntegralMallAct. Only the sheet button goes elsewhere,
 * passing the same goods to ExchangeSheetDetailAct.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_success

import android.os.Bundle

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.IntegralGoods
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.exchange_sheet_detial.ExchangeSheetDetailAct
import com.evtevan.tradeunion.mvp.mine.integral_mall.IntegralMallAct
import kotlinx.android.synthetic.main.act_mine_exchange_success.*

class ExchangeSuccessAct : BaseMvpActivity<IExchangeSuccessView, ExchangeSuccessPresenter>(), IExchangeSuccessView {
    lateinit var goods: IntegralGoods
    override fun initPresenter(): ExchangeSuccessPresenter {
        return ExchangeSuccessPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // Precondition: the launcher must put a Bundle under the "bundle" extra, holding an
        // IntegralGoods under "goods". ExchangeSureActivity.onSubmit does this.
        val bundle = intent.getBundleExtra("bundle")
        goods = bundle.getSerializable("goods") as IntegralGoods

        tv_integral.text = goods.exchangeIntergral.toString()
        tv_integralPay.text = goods.exchangeIntergral.toString()
        ivBack.setOnClickListener {
            openActivity(IntegralMallAct::class.java)
        }
        tv_exchange.setOnClickListener {
            openActivity(IntegralMallAct::class.java)
        }
        tv_sheet.setOnClickListener {
            val bundle1 = Bundle()
            bundle1.putSerializable("goods", goods)
            openActivity(ExchangeSheetDetailAct::class.java, bundle1)
        }
    }

    // super is not called, so the default back behaviour never runs here, and back always opens
    // IntegralMallAct.
    override fun onBackPressed() {
        openActivity(IntegralMallAct::class.java)
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_exchange_success
    }
}
