/*
 * Callbacks through which NewsListPresenter hands the view its full news, banner and notice lists
 * after each request.
 */
package com.evtevan.tradeunion.mvp.unione.news_list

import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News

interface INewsListView {
    fun setData(newsList: MutableList<News>)
    fun setBannerDate(bannerList: MutableList<BannerData>)
    fun setNotice(noticeList: MutableList<MyNotice>)
}
