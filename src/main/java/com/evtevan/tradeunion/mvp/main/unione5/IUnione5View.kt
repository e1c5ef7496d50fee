/*
 * Receives the accumulated home news list to show.
 */
package com.evtevan.tradeunion.mvp.main.unione5

import com.evtevan.tradeunion.bean.News

interface IUnione5View {
    fun setNews(newsList:MutableList<News>)
}
