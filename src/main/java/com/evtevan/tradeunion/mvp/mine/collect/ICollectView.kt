/*
 * Callbacks through which CollectPresenter hands each loaded list to the screen, one method per
 * kind of content.
 */
package com.evtevan.tradeunion.mvp.mine.collect

import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.FJFDCollect
import com.evtevan.tradeunion.bean.News

interface ICollectView {

     fun setData(newsList: List<News>)

    fun setData1(newsList: List<FJFDCollect>)



    fun setNewsData(newsList: List<News>)

    fun setCircleData(dataList: List<Circle>)

}
