/*
 * Declares the callback a presenter uses to hand wallet entries to a screen.
 */
package com.evtevan.tradeunion.mvp.mine.wallet

import com.evtevan.tradeunion.bean.Wallet

interface IWalletView {
    fun setWalletData(walletList: List<Wallet>)

}
