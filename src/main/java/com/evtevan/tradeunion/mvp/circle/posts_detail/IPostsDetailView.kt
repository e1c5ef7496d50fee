/*
 * Callbacks through which a post detail view receives a comment list with its total, a Posts item
 * and other updates.
 */
package com.evtevan.tradeunion.mvp.circle.posts_detail

import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.PostsComment

interface IPostsDetailView {
    fun setData(commentList: MutableList<PostsComment>, total: Int)
    fun setCircleData(posts: Posts)
    fun likedFile(msg:String)
    fun updata(ifFollow: Boolean)
    fun updataAll()
    fun likedUpdate()

}
