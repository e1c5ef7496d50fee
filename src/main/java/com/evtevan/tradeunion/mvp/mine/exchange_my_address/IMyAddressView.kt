/*
 * Screen contract that receives the queried address list from MyAddressPresenter.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_my_address

import com.evtevan.tradeunion.bean.Address

interface IMyAddressView {
    fun setData(addressList: List<Address>)
}
