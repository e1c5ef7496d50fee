/*
 * Presenter for a post detail screen that turns each user action into a POST sent through
 * OpickLoader.onHeadPost with the activity, and reports results to the attached view through
 * mView. The actions are loading a page of comments, loading the post, following or unfollowing
 * its author, posting a comment and toggling a like. Comment pages pile up in commentList, which
 * getComment never clears. Follow and like change the passed Posts object in place, and only after
 * the server reports success. Most failures show a SmartToast with the server message or error
 * text.
 */
package com.evtevan.tradeunion.mvp.circle.posts_detail

import android.view.View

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

class PostsDetailPresenter(var activity: RxAppCompatActivity) : BasePresenter<IPostsDetailView>() {
    @set:JvmName("circleID") var circleID = 0
    fun setCircleID(circleID: Int) { this.circleID = circleID }

    /**
     * Shared by all getComment calls; the same list instance is handed to setData every time, so
     * the view always sees every page appended so far.
     */
    val commentList: MutableList<PostsComment> = ArrayList()

    /**
     * Requests page pageNum at 20 comments per page, appends the returned records and switches
     * load-more on or off from the reported total.
     */
    fun getComment(circlePostsId: Int, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val par = JSONObject()
        par.put("pageNum", pageNum)
        par.put("pageSize", 20)
        par.put("circlePostsId", circlePostsId)
        OpickLoader.onHeadPost(activity, RequestURL.commentList, par, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                var total = 0
                try {
                    // data is serialized back to JSON with gson and reparsed as a JSONObject so
                    // that its "records" and "total" fields can be read.
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = obj.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val data: PostsComment = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), PostsComment::class.java)
                        commentList.add(data)
                    }
                    // Load more only while fewer comments are loaded than the server reports in total
                    if (commentList.size != 0 && commentList.size < obj.getInt("total")) {
                        // Example: with total 45, two pages hold 40 < 45 so load-more stays on; a
                        // third page brings 45 and the else branch turns it off, as it does for an
                        // empty list.
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                    // If parsing throws before this line, total stays 0, yet any comments already
                    // added remain in the list.
                    total = obj.getInt("total")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs on every success path, including after a caught exception.
                mView?.setData(commentList, total)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                // On failure the view still gets the unchanged list, with total 0.
                mView?.setData(commentList, 0)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(commentList, 0)
            }
        })

    }

    /**
     * Fetches one post by id and passes it to setCircleData; a null result or a parse error is
     * dropped without telling the view.
     */
    fun getCircleInfor(circlePostsId: Int) {
        val par = JSONObject()
        par.put("circlePostsId", circlePostsId)
        OpickLoader.onHeadPost(activity, RequestURL.allCircleInfor, par, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val data: Posts? = OpickLoader.gson.fromJson(obj.toString(), Posts::class.java)
                    if (data != null) {
                        mView?.setCircleData(data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })

    }

    fun followUser(posts: Posts) {
        val par = JSONObject()
        par.put("followUserId", posts.userId)
        OpickLoader.onHeadPost(activity, RequestURL.followUser, par, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // The follow flag changes only after the server confirms, then the view receives
                // the new state.
                posts.ifFollow = true
                mView?.updata(posts.ifFollow)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    fun followUserCancel(posts: Posts) {
        val par = JSONObject()
        par.put("followUserId", posts.userId)
        OpickLoader.onHeadPost(activity, RequestURL.followUserCancel, par, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Mirrors followUser: the flag is cleared only after the server confirms.
                posts.ifFollow = false
                mView?.updata(posts.ifFollow)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })

    }

    fun setComment(circlePostsId: Int, content: String) {
        val par = JSONObject()
        par.put("circlePostsId", circlePostsId)
        par.put("content", content)
        OpickLoader.onHeadPost(activity, RequestURL.setComment, par, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // The comment list is not touched here; the view is asked to reload through
                // updataAll.
                mView?.updataAll()
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })

    }

    fun liked(item: Posts, view: View) {
        val par = JSONObject()
        par.put("circlePostsId", item.circlePostsId)
        // Sends the opposite of the current state, so a second tap before success would send the
        // same value again.
        par.put("liked", !item.ifLiked)
        OpickLoader.onHeadPost(activity, RequestURL.like, par, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Example: ifLiked false with likedCount 3 sends liked=true; on success the
                    // flag becomes true and the count 4.
                    item.ifLiked = !item.ifLiked
                    if (item.ifLiked) {
                        item.likedCount += 1
                    } else {
                        item.likedCount -= 1
                    }
                    mView?.likedUpdate()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The view is re-enabled in all three callbacks, so it is restored whatever the
                // result.
                view.isEnabled = true
            }

            override fun onFail(baseBean: BaseBean) {
                // Like failures go to the view through likedFile instead of a toast.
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
