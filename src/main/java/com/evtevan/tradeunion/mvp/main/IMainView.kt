/*
 * Callbacks MainPresenter uses to hand the main screen its results: the unread count, lottery
 * winners, the loaded feature config, the wallet and video-points reminders, the start-up notices
 * and refreshed user data.
 */
package com.evtevan.tradeunion.mvp.main

import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.bean.Wallet

interface IMainView {
    fun onSetNoitceCount(count: Int)

    fun setLuckNotice(noticeList: MutableList<MyNotice>)

    fun onGetFunctionConfig()

    fun onGetWallet(wallet: Wallet)

    fun onGetIntegral(integral: Integral)

    fun setSystemData(systemList: MutableList<NoticeTotal>)

    fun onRefresh()
}
