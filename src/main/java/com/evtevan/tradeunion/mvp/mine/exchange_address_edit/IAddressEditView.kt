/*
 * Callbacks the address presenter fires only after the server accepts a change.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_address_edit

import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IAddressEditView : IBaseView {
    fun onAddEdit()
    fun onDelete()

}
