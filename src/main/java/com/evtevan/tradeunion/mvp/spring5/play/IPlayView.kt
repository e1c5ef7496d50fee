/*
 * The contract the play screen implements so a presenter can hand it a first list of videos and
 * then further pages to append.
 */
package com.evtevan.tradeunion.mvp.spring5.play

import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IPlayView : IBaseView{


    fun setData(videoList: List<Video>)

    fun addMoreData(moreVideoList : List<Video>)
}
