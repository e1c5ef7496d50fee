/*
 * Declares the callbacks the union home presenter uses to hand the view news columns, banner data
 * and grouped news lists.
 */
package com.evtevan.tradeunion.mvp.main.unione

import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.NewsGroup

interface IUnioneView {
    /**
     * 返回首页新闻栏目列表
     */
    fun onNewsColumn(newsColumnList: MutableList<NewsColumn>)

    /**
     * 首页轮播
     */
    fun setBannerDate(bannerList: MutableList<BannerData>)

    /**
     * 返回新闻
     */
    fun onNewsGroup(newsGroupList: MutableList<NewsGroup>)
}
