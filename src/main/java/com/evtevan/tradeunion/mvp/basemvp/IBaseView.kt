/*
 * Contract for views that show a loading indicator with text and hide it.
 */
package com.evtevan.tradeunion.mvp.basemvp

interface IBaseView {
    fun hideLoading()

    fun showLoading(text: String)

}
