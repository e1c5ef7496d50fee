/*
 * Callbacks for a news detail screen: the loaded news, then the collect and like results.
 */
package com.evtevan.tradeunion.mvp.unione.news_detail

import com.evtevan.tradeunion.bean.News

interface INewsDetailView {

    fun onSetNews(news: News)
    fun onNewsCollect(operType: String)
    fun onNewsLike(operType: String)
}
