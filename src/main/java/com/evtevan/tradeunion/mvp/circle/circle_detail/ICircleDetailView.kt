/*
 * Callbacks through which CircleDetailPresenter delivers the post list, circle details, and follow
 * and like results to its screen.
 */
package com.evtevan.tradeunion.mvp.circle.circle_detail

import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ICircleDetailView : IBaseView {
    fun setData(postsList: List<Posts>)
    fun setCircleData(circle: Circle)
    fun updata()
    fun likedUpdate()
    fun likedFile(msg: String)
}
