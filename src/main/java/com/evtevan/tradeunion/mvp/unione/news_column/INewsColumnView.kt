/*
 * Callbacks a news column screen gets from its presenter, carrying the column tree, grouped news
 * and banner lists.
 */
package com.evtevan.tradeunion.mvp.unione.news_column

import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.NewsGroup

interface INewsColumnView {
    fun onNewsColumn(newsColumnList: MutableList<NewsColumn>)
    fun onNewsGroup(newsGroupList: MutableList<NewsGroup>)
    fun setBannerDate(bannerList: MutableList<BannerData>)
}
