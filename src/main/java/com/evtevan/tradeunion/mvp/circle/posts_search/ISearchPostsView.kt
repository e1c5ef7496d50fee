/*
 * Contract the search screen implements so its presenter can hand back results and refresh them.
 */
package com.evtevan.tradeunion.mvp.circle.posts_search

import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ISearchPostsView : IBaseView {
    fun setData(postsList:List<Posts>)
    fun updatePosts()
}
