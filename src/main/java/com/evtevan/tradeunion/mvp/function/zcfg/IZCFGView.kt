/*
 * Callbacks the presenter uses to hand loaded news items and categories to the screen.
 */
package com.evtevan.tradeunion.mvp.function.zcfg

import com.evtevan.tradeunion.bean.News

interface IZCFGView {
    fun setData(newsList: MutableList<News>)
    fun businessAll()
}
