/*
 * The search presenter calls this after each request ends, whatever the outcome.
 */
package com.evtevan.tradeunion.mvp.spring5.couplets_search

import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ICoupletsSearchView : IBaseView {
    fun setData()
}
