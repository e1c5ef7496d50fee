/*
 * Empty view contract that ExchangeSuccessAct implements for its presenter's type parameter.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_success

interface IExchangeSuccessView {

}
