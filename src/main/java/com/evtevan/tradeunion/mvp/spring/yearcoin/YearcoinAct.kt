/*
 * Shows the user's year-coin balance and links to its detail list, the lottery and the celebrate
 * screen. The presenter fetches a YearCoin on every onStart and returns it through setData, which
 * stores it in yearCoin. The lottery button then reads that stored object to decide whether to
 * open LuckAct directly or ask for verification first.
 */
package com.evtevan.tradeunion.mvp.spring.yearcoin

import android.os.Bundle
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.YearCoin
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.home.luck.LuckAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.spring.celebrate.CelebrateAct
import com.evtevan.tradeunion.mvp.spring.yearcoin_detail.YearcoinDetailAct
import com.evtevan.tradeunion.utils.app.MyConstant
import kotlinx.android.synthetic.main.act_spring_yearcoin.*

class YearcoinAct: BaseMvpActivity<IYearcoinView,YearcoinPresenter>(), IYearcoinView {
    // Starts as a default YearCoin, so a lottery tap before the first response uses its default
    // flags.
    var yearCoin=YearCoin()
    override fun initPresenter(): YearcoinPresenter {
        return YearcoinPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true,R.color.white)
        tvTitle.text="我的阳光值"
        tvRule.text=MyConstant.getFunctionConfig().yearCoinAcquisitionRules
        onClick()
    }

    // Refetching on every start updates the balance and verification flag after returning from
    // CheckNameAct or LuckAct.
    override fun onStart() {
        super.onStart()
        presenter.newYearActivity()
    }
    override fun setData(yearCoin: YearCoin) {
        this.yearCoin=yearCoin
        tvYearcoin.text=yearCoin.yearCoin.toString()
    }

    fun onClick(){
        ivBack.setOnClickListener { finish() }
        tvDetail.setOnClickListener { openActivity(YearcoinDetailAct::class.java) }
        ivLuck.setOnClickListener {
            // The lottery requires real-name verification unless the user is already authenticated
            if(!yearCoin.userAuthenticationComplete){
                // A second check against the cached profile's realStatus; a match opens the
                // lottery without the popup.
                if("yishiming"==MyConstant.getMyInfo().realStatus){
                    val bundle=Bundle()
                    bundle.putInt("type",1)
                    openActivity(LuckAct::class.java,bundle)
                }else{
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            // Only label 1 opens verification; any other dismissal just closes the
                            // popup.
                            if(label==1){
                                openActivity(CheckNameAct::class.java)
                            }
                        }

                    }).show("抽奖需要实名认证","稍后认证","立即认证",1,true)
                }
            }else{
                val bundle=Bundle()
                bundle.putInt("type",1)
                openActivity(LuckAct::class.java,bundle)
            }

        }
        tvHelp.setOnClickListener { openActivity(CelebrateAct::class.java) }
    }
    override fun initViewId(): Int=R.layout.act_spring_yearcoin
}
