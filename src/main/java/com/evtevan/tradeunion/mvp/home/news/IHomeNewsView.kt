/*
 * Callback through which the presenter delivers the accumulated news list.
 */
package com.evtevan.tradeunion.mvp.home.news

import com.evtevan.tradeunion.bean.News

interface IHomeNewsView {
    fun setNews(newsList: MutableList<News>)
}
