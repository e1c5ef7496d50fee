/*
 * Loads a circle's details and its paged post list from the server through OpickLoader, hands the
 * results to an ICircleDetailView, and toggles the follow and like states. Each request builds a
 * JSONObject body and posts it with the activity. A DefaultObserver then handles three outcomes:
 * success, a server failure shown as a toast or view message, and an exception. Posts from every
 * page build up in postsList, which goes to the view after each attempt. follow() reads circleID
 * and isFollow, so those fields must be set before it is called.
 */
package com.evtevan.tradeunion.mvp.circle.circle_detail

import android.view.View
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class CircleDetailPresenter(var activity: RxAppCompatActivity) : BasePresenter<ICircleDetailView>() {

    /**
     * Shared by all getPosts calls: each successful page is appended and nothing here removes
     * entries, so the view always receives the whole accumulated list.
     */
    val postsList = mutableListOf<Posts>()
    /**
     * Read only by follow(); getCircle and getPosts take the id as a parameter instead.
     */
    var circleID: Int = 0
    /**
     * Follow state as known locally; follow() sends its negation and flips it only after the
     * server accepts.
     */
    var isFollow = false

    /**
     * Page size is fixed at 20 and keyWord is sent empty, so no search filtering is applied here.
     */
    fun getPosts(circleId: Int, pageNum: Int, refreshLayout: SmartRefreshLayout, recommendType: Int) {
        val query = JSONObject()
        query.put("circleId", circleId)
        query.put("pageNum", pageNum)
        query.put("pageSize", 20)
        query.put("keyWord", "")
        query.put("recommendType", recommendType)
        OpickLoader.onHeadPost(activity, RequestURL.allPost, query, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is re-serialised through Gson and parsed as a JSONObject so that its
                    // records array and total can be read as JSON.
                    val responseJSON = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = responseJSON.getJSONArray("records")
                    val jsonArrayLength = jsonArray.length()
                    for (i in 0 until jsonArrayLength) {
                        val posts = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Posts::class.java)
                        postsList.add(posts)
                    }
                    val total = responseJSON.getInt("total")
                    // Load-more stays enabled only while fewer posts are held than the server's
                    // total. For example, with a total of 45, two pages hold 40 and it stays on,
                    // and a third page brings 45 and turns it off. An empty list also turns it
                    // off.
                    if (postsList.size != 0 && postsList.size < total) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                        // 加载完全部数据
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(postsList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Failure disables load-more and still sends the current list to the view.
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

    fun getCircle(circleId: Int) {
        val query = JSONObject()
        query.put("circleId", circleId)
        // Success passes the parsed Circle to setCircleData; failure and exception instead resend
        // the current post list through setData.
        OpickLoader.onHeadPost(activity, RequestURL.circleDetail, query, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val responseJSON = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val circle = OpickLoader.gson.fromJson(responseJSON.toString(), Circle::class.java)
                    mView?.setCircleData(circle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                mView?.setData(postsList)
            }
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.setData(postsList)
            }
        })
    }



    fun follow() {
        val query = JSONObject()
        query.put("circleId", circleID)
        query.put("follow", !isFollow)
        OpickLoader.onHeadPost(activity, RequestURL.followCircle, query, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // The state flips only on success, so a failed request leaves isFollow unchanged
                // and the next call sends the same value again.
                isFollow = !isFollow
                mView?.updata()
            }
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    /**
     * Sends the negation of item.ifLiked, and only on success mutates the item in place, moving
     * likedCount up or down by one to match.
     */
    fun liked(item: Posts, view: View) {
        val query = JSONObject()
        query.put("circlePostsId", item.circlePostsId)
        query.put("liked", !item.ifLiked)
        OpickLoader.onHeadPost(activity, RequestURL.like, query, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    item.ifLiked = !item.ifLiked
                    if (item.ifLiked) {
                        item.likedCount++
                    } else {
                        item.likedCount--
                    }
                    mView?.likedUpdate()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // view is set enabled again in all three outcomes.
                view.isEnabled = true
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.likedFile(baseBean.msg)
                view.isEnabled = true
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.likedFile(errorMeg)
                view.isEnabled = true
            }
        })
    }

}
