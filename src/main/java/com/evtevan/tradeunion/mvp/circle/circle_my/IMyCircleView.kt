/*
 * Callbacks a view implements to receive loaded posts, loaded comments and the position of a
 * deleted comment.
 */
package com.evtevan.tradeunion.mvp.circle.circle_my

import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.PostsComment

interface IMyCircleView {
    // 动态列表
    fun setPostsData(postsList: MutableList<Posts>)

    // 留言列表
    fun setCommentData(commentList: MutableList<PostsComment>)

    fun onDeleteComment(position: Int)
}
