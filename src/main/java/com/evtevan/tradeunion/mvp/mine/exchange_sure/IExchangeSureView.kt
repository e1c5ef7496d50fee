/*
 * View contract for the confirmation screen: the base view plus onSubmit, which is called once the
 * order succeeds.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_sure

import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IExchangeSureView : IBaseView {
    fun onSubmit()
}
