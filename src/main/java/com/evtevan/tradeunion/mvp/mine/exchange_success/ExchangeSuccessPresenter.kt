/*
 * Presenter for the exchange-success screen; it adds nothing to BasePresenter beyond holding its
 * activity.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_success

import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class ExchangeSuccessPresenter(var activity: RxAppCompatActivity) : BasePresenter<IExchangeSuccessView>() {

}
