/*
 * Callbacks the spring home screen implements so its data can be pushed in. Each kind of content
 * (home summary, circles, posts, news, columns, notices, videos, programs and the notice count)
 * arrives through its own setter. showView switches what is displayed, and likedUpdate reports
 * that a like has finished.
 */
package com.evtevan.tradeunion.mvp.main.spring

import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.SpringHome
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ISpringView : IBaseView {
    fun showView(type: Int)

    fun setSpringHome(springHome: SpringHome)

    fun setCircleData(circleList :MutableList<Circle>)

    fun setPostData(posts :MutableList<Posts>)

    fun onSetNoitceCount(num: Int)

    fun setNews(newsList: MutableList<News>)

    fun setPsychology(data : String)

    fun setHomeColumn(columnList: MutableList<NewsColumn>)

    fun setHomeNotice(noticeList :MutableList<MyNotice>)

    fun setVideo(videoList :MutableList<Video>)

    fun setProgram(programList: MutableList<Video>)

    fun likedUpdate()
}
