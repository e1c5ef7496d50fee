/*
 * Runs the keyword post search and post liking for the search screen: searchPosts posts a paged
 * request through OpickLoader, appends each returned record to postsList and hands that same list
 * to the view, while liked toggles a post's like state on the server and mirrors it locally. The
 * refresh layout passed in by the caller has load-more switched on or off by comparing how many
 * posts are held with the server's total. Nothing here clears postsList, so results from
 * successive pages accumulate.
 */
package com.evtevan.tradeunion.mvp.circle.posts_search

import android.view.View
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class SearchPostsPresenter(var activity : RxAppCompatActivity) : BasePresenter<ISearchPostsView>() {

    /* 搜索到的帖子 */
    val postsList: MutableList<Posts> = mutableListOf()

    //搜索帖子
    fun searchPosts(pageNum:Int, keyword: String, refreshLayout: SmartRefreshLayout) {
        // Pages are fixed at 20 records; pageNum is sent exactly as the caller gives it.
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", pageNum)
        jsonObject.put("pageSize", 20)
        jsonObject.put("keyWord", keyword)
        OpickLoader.onHeadPost(activity, RequestURL.allPost, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val dataJson = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val records = dataJson.getJSONArray("records")
                    for (i in 0 until records.length()) {
                        val item = records.getJSONObject(i)
                        val bean: Posts = OpickLoader.getGson().fromJson(item.toString(), Posts::class.java)
                        postsList.add(bean)
                    }
                    // Load-more stays on only while some posts are held and fewer than the server
                    // total, e.g. total 45: 20 held after page one enables it, 45 after page three
                    // disables it; an empty result also disables it.
                    val total = dataJson.getInt("total")
                    if (postsList.size != 0 && postsList.size < total) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    // A parse failure keeps whatever records were appended before it and still
                    // falls through to setData below.
                    e.printStackTrace()
                }
                mView?.setData(postsList)
            }

            // On failure the server message is toasted, load-more is turned off and the unchanged
            // list is sent to the view again.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(postsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(postsList)
            }
        })
    }

    //帖子点赞
    fun liked(item: Posts, view: View) {
        val jsonObject = JSONObject()
        jsonObject.put("circlePostsId", item.circlePostsId)
        // Requests the opposite of the current state; the local item is only flipped after the
        // server accepts it.
        jsonObject.put("liked", !item.ifLiked)
        OpickLoader.onHeadPost(activity, RequestURL.like, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    item.ifLiked = !item.ifLiked
                    if (item.ifLiked) {
                        item.likedCount += 1
                    } else {
                        item.likedCount -= 1
                    }
                    mView?.updatePosts()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The clicked view is re-enabled in every outcome, including when the local update
                // throws.
                view.isEnabled = true
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                view.isEnabled = true
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().fail(errorMeg)
                view.isEnabled = true
            }
        })
    }

}
