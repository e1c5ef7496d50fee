/*
 * Declares the callbacks a presenter uses to push home-screen data into the view: a notice count,
 * the SpringHome bundle, a like refresh, a view-type switch, and several lists, three of
 * which share the Video type.
 */
package com.evtevan.tradeunion.mvp.main.spring5

import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.Spring5Dynamic
import com.evtevan.tradeunion.bean.SpringHome
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ISpring5View: IBaseView {
    fun onSetNoitceCount(num: Int)

    fun setSpringHome(springHome: SpringHome)

    fun likedUpdate()

    /**
     * 显示View
     */
    fun showView(type: Int)

    fun setVideo(videoList: List<Video>)

    fun setCircleData(circleList: MutableList<Circle>)

    fun setPostData(posts: MutableList<Posts>)

    fun setSpring(springList: List<Video>)

    fun setTrivia(triviaList: List<Video>)

    fun setProgram(programList: List<Video>)

    fun setDynamic(dynamicList: List<Spring5Dynamic>)

    fun setNews(newsList: List<News>)

}
