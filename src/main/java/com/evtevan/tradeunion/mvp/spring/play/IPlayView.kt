/*
 * Declares the callbacks PlayPresenter uses to hand video lists to the screen.
 */
package com.evtevan.tradeunion.mvp.spring.play

import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IPlayView:IBaseView {
    fun setData(videoList: List<Video>)
    fun addMoreData(moreVideoList: List<Video>)
}
