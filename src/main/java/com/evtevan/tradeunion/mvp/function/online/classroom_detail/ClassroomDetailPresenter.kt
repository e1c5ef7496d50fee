/*
 * Loads one course's detail and its comment list from the server, posts new comments, and reports
 * results to an IClassroomDetailView. Each request goes through OpickLoader.onHeadPost, tied to
 * the activity. On success, the response data is turned back into JSON and parsed with Gson into
 * beans; failures show up as toasts. getDetail sends the shared pageNum without changing it, and
 * getComment sends it and then increments it, so only a comment load advances the page. Comments
 * pile up in commentList across calls, and the view always receives the whole list.
 */
package com.evtevan.tradeunion.mvp.function.online.classroom_detail

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.ClassroomDetail
import com.evtevan.tradeunion.bean.FunctionComment
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class ClassroomDetailPresenter(var activity: RxAppCompatActivity) :
    BasePresenter<IClassroomDetailView>() {

    /**
     * Set only when getDetail succeeds, so the view should read it only after setDetail; reading
     * an unset lateinit property throws.
     */
    @get:JvmName("classroomDetail") lateinit var classroomDetail: ClassroomDetail
    fun getClassroomDetail() = classroomDetail
    /**
     * Page counter shared by getDetail and getComment; it starts at 0 and is only ever
     * incremented.
     */
    var pageNum = 0
    /**
     * Grows with every successful getComment page and is never cleared here, so repeated calls
     * append to it.
     */
    val commentList: MutableList<FunctionComment> = mutableListOf()

    fun getDetail(curriculum: Int) {
        OpickLoader.onHeadPost(
            activity,
            RequestURL.classroomDetailAct,
            JSONObject().apply {
                put("pageNum", pageNum)
                put("pageSize", 20)
                put("courseId", curriculum)
            },
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // baseBean.data is serialized back to JSON text so Gson can bind it to
                        // ClassroomDetail; any parse error is only printed, and setDetail is then
                        // not called.
                        val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        classroomDetail =
                            OpickLoader.gson.fromJson(data.toString(), ClassroomDetail::class.java)
                        mView?.setDetail()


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

    fun sendComment(content: String, courseId: Int) {
        OpickLoader.onHeadPost(
            activity,
            RequestURL.commentClass,
            JSONObject().apply {
                put("content", content)
                put("courseId", courseId)
            },
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    // Only shows a toast; commentList is not updated, so the new comment appears
                    // only after a later getComment.
                    SmartToast.emotion().success("评论成功！请等待审核！")
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            })
    }

    fun getComment(
        curriculum: Int, rsl: SmartRefreshLayout
    ) {
        OpickLoader.onHeadPost(
            activity,
            RequestURL.classroomComment,
            JSONObject().apply {
                put("pageNum", pageNum++)
                put("pageSize", 1000)
                put("courseId", curriculum)
            },
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val commentJArr = data.getJSONArray("records")
                        for (i in 0 until commentJArr.length()) {
                            val obj = commentJArr.getJSONObject(i)
                            val comment = OpickLoader.gson.fromJson(obj.toString(), FunctionComment::class.java)
                            commentList.add(comment)
                        }
                        // Load-more stays on only while fewer than total comments are held: with a
                        // total of 25, it is enabled after 20 comments and disabled after 25. An
                        // empty list also disables it.
                        if (commentList.size == 0 || commentList.size >= data.getInt("total")) {
                            rsl.setEnableLoadMore(false)
                        } else {
                            rsl.setEnableLoadMore(true)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Outside the try, so the view still gets the current list when parsing fails
                    // partway.
                    mView?.setData(commentList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    // On failure, load-more is turned off and the list already held is shown again
                    // unchanged.
                    rsl.setEnableLoadMore(false)
                    mView?.setData(commentList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    rsl.setEnableLoadMore(false)
                    mView?.setData(commentList)
                }
            })
    }
}
