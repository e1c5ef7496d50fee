/*
 * Contract the presenter calls when a page request finishes, passing whether more pages exist.
 */
package com.evtevan.tradeunion.mvp.spring5.program

interface IProgramView {


    fun setData(hasMore:Boolean)


}
