/*
 * Holds the presenter's view: attach stores it, and dettach resets it to null.
 */
package com.evtevan.tradeunion.mvp.basemvp

abstract class BasePresenter<T> {
    @get:JvmName("mView") var mView: T? = null
    fun getMView() = mView

    fun attach(mView: T) {
        this.mView = mView
    }

    fun dettach() {
        this.mView = null
    }

}
