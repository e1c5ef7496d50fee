/*
 * Backs the online questionnaire screen: each public method builds a JSON body keyed by
 * questionnaireId, posts it through OpickLoader.onHeadPost, and reports back to the attached view
 * through mView. Comments and results are kept in lists held by the presenter, and the same list
 * objects are handed to the view each time. getComment pages forward with pageNum and keeps
 * appending to commentList. Nothing in this class resets pageNum or clears commentList, so a fresh
 * reload needs the caller to do both. queryResultById instead replaces resultList on every call.
 */
package com.evtevan.tradeunion.mvp.function.online.examine

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.DTTPDC
import com.evtevan.tradeunion.bean.DTTPDComment
import com.evtevan.tradeunion.bean.ExamineResult
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class ExaminePresenter(var activity: RxAppCompatActivity) : BasePresenter<IExamineView>() {

    /**
     * Index of the next comment page to request; it starts at 0 and only ever increases here.
     */
    var pageNum = 0
    val commentList: MutableList<DTTPDComment> = ArrayList()
    val resultList: MutableList<ExamineResult> = ArrayList()

    /**
     * 获取评论
     */
    fun getComment(rsl: SmartRefreshLayout, activityId: Int) {
        val param = JSONObject()
        // The current value is sent and then incremented, so the first request asks for page 0.
        // The increment also happens when the request later fails, so a failed page is not asked
        // for again.
        param.put("pageNum", pageNum++)
        param.put("pageSize", 20)
        param.put("questionnaireId", activityId)

        OpickLoader.onHeadPost(activity, RequestURL.dttpdcCommentList, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The response data is turned back into JSON text with Gson and parsed with
                    // org.json, so the "records" array and the "total" count can be read by name.
                    val `obj` = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val dataArray = `obj`.getJSONArray("records")
                    for (i in 0 until dataArray.length()) {
                        val item = dataArray.getJSONObject(i)
                        commentList.add(OpickLoader.getGson().fromJson(item.toString(), DTTPDComment::class.java))
                    }
                    // Load-more is decided on the accumulated size across all pages, not on this
                    // page alone. For example, with total 45, after two pages the size is 40 and
                    // load-more stays on; after the third page the size is 45 and it is turned
                    // off. An empty list also turns it off.
                    if (commentList.size == 0 || commentList.size >= `obj`.getInt("total")) {
                        rsl.setEnableLoadMore(false)
                    } else {
                        rsl.setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This sits outside the try, so the view still receives the list, unchanged or
                // partly filled, when parsing throws.
                mView?.setComment(commentList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // On failure, load-more is switched off and the view still gets the comments it
                // already had.
                rsl.setEnableLoadMore(false)
                mView?.setComment(commentList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                rsl.setEnableLoadMore(false)
                mView?.setComment(commentList)
            }
        })
    }

    /**
     * 查询结果
     */
    fun queryResultById(activityId: Int) {
        // The list is cleared before the request, so a failed or unparsable response leaves the
        // view with an empty result list.
        resultList.clear()
        val param = JSONObject()
        param.put("questionnaireId", activityId)

        OpickLoader.onHeadPost(activity, RequestURL.queryResultById, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val `obj` = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val dataArray = `obj`.getJSONArray("items")
                    for (i in 0 until dataArray.length()) {
                        val item = dataArray.getJSONObject(i)
                        resultList.add(OpickLoader.getGson().fromJson(item.toString(), ExamineResult::class.java))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setResult(resultList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                mView?.setResult(resultList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.setResult(resultList)
            }
        })
    }

    /**
     * 在线答题详情
     */
    fun getDetail(questionnaireId: Int) {
        val param = JSONObject()
        param.put("questionnaireId", questionnaireId)

        OpickLoader.onHeadPost(activity, RequestURL.dttpdcDetail, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val `obj` = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val data = OpickLoader.getGson().fromJson(`obj`.toString(), DTTPDC::class.java)
                    // setData is only reached on a successful parse; on failure, an exception or a
                    // parse error, the view gets no call at all.
                    mView?.setData(data)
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

    /**
     * 评论
     */
    fun sendComment(content: String, courseId: Int) {
        val param = JSONObject()
        param.put("content", content)
        // The courseId argument is sent under the questionnaireId key.
        param.put("questionnaireId", courseId)

        OpickLoader.onHeadPost(activity, RequestURL.dttpdcComment, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Success only shows a toast that the comment awaits review; commentList and the
                // view are not updated.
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
}
