/*
 * Callbacks a home screen implements so its presenter can push loaded data to it. The data covers
 * category, column, banner, notice, post, circle, news and video lists, plus app settings. It also
 * covers an unread notice count, like and click state, a text value and a view selector.
 */
package com.evtevan.tradeunion.mvp.main.home

import com.evtevan.tradeunion.bean.AppSetting
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.HomeTypeData
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IHomeView : IBaseView {
    fun setHomeType(list: List<HomeTypeData>)
    /**
     * The null default lets callers invoke this without passing a setting.
     */
    fun setAPPSetting(appSetting: AppSetting? = null)
    fun setHomeColumn(list: List<NewsColumn>)
    fun setBanner(list: List<BannerData>)
    fun setHomeNotice(list: List<MyNotice>)
    fun setPostData(posts: List<Posts>)
    fun onSetNoitceCount(count: Int)
    fun likedUpdate()
    fun setIsDianji(dianji: Boolean)
    fun setPsychology(string: String)
    fun setCircleData(list: List<Circle>)
    fun setNews(list: List<News>)
    fun setVideo(list: List<Video>)

    fun showView(type: Int)
}
