/*
 * View contract the presenter uses to pass an uploaded picture's URL back to the screen.
 */
package com.evtevan.tradeunion.mvp.circle.posts_publish

import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface IPostsPublishView:IBaseView{
    fun onUploadPic(picUrl:String)
}
