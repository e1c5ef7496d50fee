/*
 * Fetches pages of circle posts and comments through OpickLoader, deletes a comment, and hands
 * results to the attached view through mView. Each list fetch appends its page to a list held by
 * the presenter. It then passes that whole list to the view, not just the new page, so the view
 * sees everything loaded so far. The fetch also switches load-more on the given SmartRefreshLayout
 * by comparing the list's size with the server's total.
 */
package com.evtevan.tradeunion.mvp.circle.circle_my

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.PostsComment
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class MyCirclePresenter(var activity: RxAppCompatActivity): BasePresenter<IMyCircleView>(){

    /**
     * Holds the posts from every page getPosts has loaded, in arrival order; nothing in this class
     * clears it.
     */
    val postsList: MutableList<Posts> = mutableListOf()
    /**
     * Holds the comments from every page getComment has loaded; nothing in this class clears it
     * either.
     */
    val commentList: MutableList<PostsComment> = mutableListOf()

    //社区动态
    fun getPosts(pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)

        params.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.createCirclePostsList, params, object: DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data field is serialized again with Gson and parsed as a JSONObject so
                    // that records and total can be read; a missing key throws and lands in the
                    // catch below.
                    val result = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // 获取json数据
                    val jsonArray = result.getJSONArray("records")
                    // 遍历循环
                    for (i in 0 until jsonArray.length()) {
                        val posts = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Posts::class.java)
                        postsList.add(posts)
                    }

                    val total = result.getInt("total")

                    // Load-more stays on only while fewer items are held than the server reports.
                    // With total 45, pages 1 and 2 leave 40 items, which is less than 45, so it is
                    // enabled; page 3 brings the count to 45 and disables it. An empty list also
                    // disables it.
                    if (postsList.size != 0 && postsList.size < total) {
                        refreshLayout.setEnableLoadMore(true)
                    }else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                }catch (e:Exception){
                    // If parsing fails partway, records already added stay in the list and the
                    // load-more state is left as it was; the view is still updated below.
                    e.printStackTrace()
                }

                // The view receives the full accumulated list, not only this page.
                mView?.setPostsData(postsList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)

                // On a server failure load-more is turned off and the view is handed the unchanged
                // list.
                refreshLayout.setEnableLoadMore(false)
                mView?.setPostsData(postsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)

                refreshLayout.setEnableLoadMore(false)
                mView?.setPostsData(postsList)
            }
        })
    }

    //社区留言
    fun getComment(pageNum: Int, refreshLayout: SmartRefreshLayout) {
        // Follows the same steps as getPosts, but for comments: pages go into commentList and the
        // view is updated through setCommentData.
        val params = JSONObject()
        params.put("pageNum", pageNum)

        params.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, RequestURL.createCirclePostsCommentList, params, object: DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val result = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // 获取json数据
                    val jsonArray = result.getJSONArray("records")
                    // 遍历循环
                    for (i in 0 until jsonArray.length()) {
                        val comment = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), PostsComment::class.java)
                        commentList.add(comment)
                    }

                    val total = result.getInt("total")

                    if (commentList.size != 0 && commentList.size < total) {
                        refreshLayout.setEnableLoadMore(true)
                    }else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

                mView?.setCommentData(commentList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)

                refreshLayout.setEnableLoadMore(false)
                mView?.setCommentData(commentList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)

                refreshLayout.setEnableLoadMore(false)
                mView?.setCommentData(commentList)
            }
        })
    }

    fun deleteCirclePostsComment(comment: PostsComment, position: Int) {
        val params = JSONObject()
        // The comment's id is the only parameter sent.
        params.put("id", comment.id)

        OpickLoader.onHeadPost(activity, RequestURL.deleteCirclePostsComment, params, object: DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                // Reports the position the caller passed in without checking it against
                // commentList; commentList itself is not changed here.
                mView?.onDeleteComment(position)
            }

            override fun onFail(baseBean: BaseBean) {
                // On failure only a toast is shown and the view is not notified.
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }
}
