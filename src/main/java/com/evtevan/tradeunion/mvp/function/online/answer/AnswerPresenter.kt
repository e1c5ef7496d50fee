/*
 * Serves a detail screen shared by answer sheets and vote sheets. It loads a sheet's details,
 * pages through its comments and posts new comments, each via OpickLoader.onHeadPost with a
 * JSONObject body. The methods come in pairs that differ in endpoint and in whether the id goes
 * out as answerSheetId or voteSheetId. Comment pages accumulate in commentList while pageNum
 * advances on every call, and results reach the view through mView's overloaded setData and
 * setData1.
 */
package com.evtevan.tradeunion.mvp.function.online.answer

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Answer
import com.evtevan.tradeunion.bean.FunctionComment
import com.evtevan.tradeunion.bean.VoteSheet
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class AnswerPresenter(var activity: RxAppCompatActivity) : BasePresenter<IAnswerView>() {

    /**
     * Page counter shared by all getComment calls. It is post-incremented per request, so the
     * first call asks for page 0 and the next for page 1. It advances even when a request fails.
     */
    var pageNum = 0
    val commentList: MutableList<FunctionComment> = mutableListOf()
    /**
     * A type of 1 selects the vote-sheet endpoint and the voteSheetId key, and any other value
     * selects the answer-sheet ones. Because pageNum and commentList are fields, a later call with
     * another type or id continues from the current page and appends to the same list.
     */
    fun getComment(rsl: SmartRefreshLayout, answerSheetId: Int, type: Int) {
        val params = JSONObject()
        params.put("pageNum", pageNum++)
        params.put("pageSize", 20)
        val url = if (type == 1) {
            RequestURL.voteSheetComment
        } else {
            RequestURL.answerCommentList
        }

        if (type == 1) {
            params.put("voteSheetId", answerSheetId)

        } else {
            params.put("answerSheetId", answerSheetId)

        }
        OpickLoader.onHeadPost(activity, url, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Re-serialising data with Gson and parsing it again yields a JSONObject
                    // holding records and total. A missing key throws into the catch, which skips
                    // the load-more update but still reaches setData.
                    val jsonObjectSource = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = jsonObjectSource.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val item = array.getJSONObject(i)
                        commentList.add(
                            OpickLoader.gson.fromJson(
                                item.toString(),
                                FunctionComment::class.java
                            )
                        );
                    }
                    // Load more stays on while the list is shorter than total. For example, with
                    // total 30 the first page gives 20 (enabled) and the second brings it to 30
                    // (disabled). Zero items always disable it.
                    if (commentList.size != 0 && commentList.size < jsonObjectSource.getInt("total")) {
                        rsl.setEnableLoadMore(true)
                    } else {
                        rsl.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(commentList)
            }

            // Errors show a toast, turn load more off and re-send the existing list unchanged.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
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

    fun getDetail(answerSheetId: Int) {
        val params = JSONObject()
        params.put("answerSheetId", answerSheetId)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.answerDetail,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The data is turned into an Answer by a JSON round trip. If that throws,
                        // only a stack trace is printed and the view gets nothing, just as with
                        // onFail and onException, which only show a toast.
                        val jsonObjectSource = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val answer: Answer = OpickLoader.gson.fromJson(
                            jsonObjectSource.toString(),
                            Answer::class.java
                        )
                        mView?.setData(answer)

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

    fun getDetail1(answerSheetId: Int) {
        val params = JSONObject()
        // The argument is sent under the key voteSheetId, and the result goes to setData1 as a
        // VoteSheet.
        params.put("voteSheetId", answerSheetId)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.voteDetail,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val jsonObjectSource = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val answer: VoteSheet = OpickLoader.gson.fromJson(
                            jsonObjectSource.toString(),
                            VoteSheet::class.java
                        )
                        mView?.setData1(answer)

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
     * Only a toast reports the outcome, and commentList is not reloaded. The success message tells
     * the user the comment awaits review.
     */
    fun sendComment(content: String, answerSheetId: Int) {
        val params = JSONObject()
        params.put("content", content)
        params.put("answerSheetId", answerSheetId)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.answerSendComment,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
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

    /**
     * Same flow as sendComment, but it posts to the vote-sheet comment endpoint with the id sent
     * as voteSheetId.
     */
    fun sendTPComment(content: String, answerSheetId: Int) {
        val params = JSONObject()
        params.put("content", content)
        params.put("voteSheetId", answerSheetId)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.voteComment,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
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
