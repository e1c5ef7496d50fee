/*
 * Drives the enrollment detail screen. getDetail fetches one activity into enroll, and getComment
 * and getStatistic page its comments and sign-up figures into lists that only grow. sendComment
 * posts a comment, and activityEnrollCancel withdraws the enrollment and resets a button.
 * getComment and getStatistic share one pageNum counter, so a call to either moves the page the
 * next one sends. activityEnrollCancel reads enroll, so getDetail must have succeeded first.
 */
package com.evtevan.tradeunion.mvp.function.online.enroll_detail

import android.widget.TextView

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.DTTPDComment
import com.evtevan.tradeunion.bean.Enroll
import com.evtevan.tradeunion.bean.EnrollData
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class EnrollDetailPresenter(var activity: RxAppCompatActivity) : BasePresenter<IEnrollDetailView>() {

    /**
     * Sent as it stands and then incremented, so the first request asks for page 0 and the next
     * for page 1. Nothing here resets it.
     */
    var pageNum = 0
    /**
     * Both lists only grow. Every response, whether it succeeds, fails or throws, hands the whole
     * list to the view.
     */
    val commentList = mutableListOf<DTTPDComment>()
    val statisticList = mutableListOf<EnrollData>()
    /**
     * Assigned only in getDetail's success path. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var enroll: Enroll

    fun getDetail(activityId: Int) {
        val params = JSONObject()
        params.put("activityId", activityId)
        OpickLoader.onHeadPost(activity, RequestURL.enrollDetail, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data goes through Gson and org.json before it is mapped to Enroll. If
                    // parsing throws, setData is skipped and the exception is discarded, so the
                    // view gets no call.
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    enroll = OpickLoader.gson.fromJson(json.toString(), Enroll::class.java)
                    mView?.setData()
                } catch (e: Exception) {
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

    fun getComment(rsl: SmartRefreshLayout, activityId: Int) {
        val params = JSONObject()
        // The counter advances when the request is built, not when it succeeds, so the next call
        // asks for the following page even after a failure.
        params.put("pageNum", pageNum++)
        params.put("pageSize", 20)
        params.put("activityId", activityId)
        OpickLoader.onHeadPost(activity, RequestURL.signCommentList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val arr = json.getJSONArray("records")
                    for (i in 0 until arr.length()) {
                        val bean =
                            OpickLoader.gson.fromJson(
                                arr.getJSONObject(i).toString(),
                                DTTPDComment::class.java
                            )
                        commentList.add(bean)
                    }
                    // With a total of 30, the first page brings 20 and load more stays on. The
                    // second adds 10 to reach 30 and turns it off.
                    if (commentList.size == 0 || commentList.size >= json.getInt("total")) {
                        rsl.setEnableLoadMore(false)
                    } else {
                        rsl.setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setCommentData(commentList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                rsl.setEnableLoadMore(false)
                mView?.setCommentData(commentList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                rsl.setEnableLoadMore(false)
                mView?.setCommentData(commentList)
            }
        })
    }

    fun getStatistic(rsl: SmartRefreshLayout, activityId: Int) {
        val params = JSONObject()
        // This is the same counter getComment uses. Calling getComment and then getStatistic sends
        // page 0 and then page 1.
        params.put("pageNum", pageNum++)
        params.put("pageSize", 20)
        params.put("activityId", activityId)
        OpickLoader.onHeadPost(activity, RequestURL.signNum, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val arr = json.getJSONArray("records")
                    for (i in 0 until arr.length()) {
                        val bean =
                            OpickLoader.gson.fromJson(
                                arr.getJSONObject(i).toString(),
                                EnrollData::class.java
                            )
                        statisticList.add(bean)
                    }
                    // Same stop rule as for comments, checked against this response's own total.
                    if (statisticList.size == 0 || statisticList.size >= json.getInt("total")) {
                        rsl.setEnableLoadMore(false)
                    } else {
                        rsl.setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setStatisticData(statisticList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                rsl.setEnableLoadMore(false)
                mView?.setStatisticData(statisticList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                rsl.setEnableLoadMore(false)
                mView?.setStatisticData(statisticList)
            }
        })
    }

    fun sendComment(content: String, activityId: Int) {
        val params = JSONObject()
        params.put("content", content)
        params.put("activityId", activityId)
        OpickLoader.onHeadPost(activity, RequestURL.signComment, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // The toast says the comment succeeded and awaits review. commentList is not
                // changed here.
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

    fun activityEnrollCancel(activityId: Int, textView: TextView) {
        val params = JSONObject()
        params.put("activityId", activityId)
        OpickLoader.onHeadPost(activity, RequestURL.activityEnrollCancel, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Relies on enroll having been set by getDetail. The local flag is cleared so the
                // model reflects the cancellation without a new fetch.
                enroll.setIfEnroll(false)
                textView.setBackgroundResource(R.drawable.bg_theme_round_5)
                textView.text="我要报名"
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }
}
