/*
 * Loads paged lists of quizzes, votes or surveys and reports a visit to one of those columns, with
 * type 0, 1 or 2 picking the kind in both methods. getDTTPDC posts the page request, parses the
 * "records" array into the list for that type, and enables load-more on the refresh layout by
 * comparing the running count with "total". It then passes the whole list to the view. Nothing
 * here clears the three lists, so each successful call appends to what earlier calls loaded.
 */
package com.evtevan.tradeunion.mvp.function.online.dttpdc

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Answer
import com.evtevan.tradeunion.bean.DTTPDC
import com.evtevan.tradeunion.bean.VoteSheet
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

/**
 * 在线答题、调研、投票 Presenter
 */
class DTTPDCPresenter(var activity: RxAppCompatActivity) : BasePresenter<IDTTPDCView>() {

    /**
     * Results for type 2, while answers holds type 0 and voteSheet holds type 1. They are only
     * appended to here, so pages accumulate across calls.
     */
    val dttpdcList: MutableList<DTTPDC> = ArrayList()
    val answers: MutableList<Answer> = ArrayList()
    val voteSheet: MutableList<VoteSheet> = ArrayList()


    /**
     * 栏目访问次数
     */
    fun columnVisits(type: Int) {
        val params = JSONObject()
        // A type outside 0..2 sends the request with no columnType.
        when (type) {
            0 -> {
                params.put("columnType", "visits_setting_quizzes")
            }
            1 -> {
                params.put("columnType", "visits_setting_voting")
            }
            2 -> {
                params.put("columnType", "visits_setting_survey")
            }
        }
        // All three callbacks are empty, so the visit is posted and its result is ignored.
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }
        })

    }


    /**
     * 获取答题、投票、调研列表
     */
    fun getDTTPDC(pageNum: Int, rsl: SmartRefreshLayout, type: Int) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        // Page size is fixed at 20, which the load-more check below relies on when comparing
        // against total.
        params.put("pageSize", 20)
        params.put("VoteSheet", 20)
        //0答题列表1投票列表2调研列表
        val url = when (type) {
            0 -> {
                RequestURL.answerList
            }
            1 -> {
                RequestURL.voteSheetList
            }
            2 -> {
                RequestURL.dttpdcList
            }
            else -> {
                ""
            }
        }
        OpickLoader.onHeadPost(activity, url, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data is turned back into JSON text with gson and reparsed with org.json
                    // so that "records" and "total" can be read without a typed wrapper.
                    val jsonData = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = jsonData.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {

                        // Each record is deserialised into the class for this type; any other type
                        // parses nothing.
                        when (type) {
                            0 -> {
                                val answer = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Answer::class.java)
                                answers.add(answer)
                            }
                            1 -> {
                                val voteSheets = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), VoteSheet::class.java)
                                voteSheet.add(voteSheets)
                            }
                            2 -> {
                                val dttpdc = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), DTTPDC::class.java)
                                dttpdcList.add(dttpdc)
                            }
                        }
                    }
                    // 当前类型已加载的条数
                    val loadedSize = when (type) {
                        0 -> answers.size
                        1 -> voteSheet.size
                        else -> dttpdcList.size
                    }
                    // For example, with total 45, page 1 gives 20 and enables load-more, and page
                    // 3 reaches 45 and disables it. Zero loaded items also disable it.
                    if (loadedSize != 0 && loadedSize < jsonData.getInt("total")) {
                        rsl.setEnableLoadMore(true)
                    } else {
                        rsl.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The view always receives the full accumulated list, not just this page.
                when (type) {
                    0 -> {
                        mView?.setDataAnswer(answers)
                    }
                    1 -> {
                        mView?.setDataVoteSheet(voteSheet)
                    }
                    2 -> {
                        mView?.setData(dttpdcList)
                    }
                }

            }

            // Shows the server message and stops further paging. Types 0 and 2 re-send their
            // current list, while type 1 leaves the view as it is.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                rsl.setEnableLoadMore(false)
                when (type) {
                    0 -> {
                        mView?.setDataAnswer(answers)
                    }
                    1 -> {
                    }
                    2 -> {
                        mView?.setData(dttpdcList)
                    }
                }
            }

            // Handles network or parse errors the same way as onFail, but shows errorMeg instead.
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                rsl.setEnableLoadMore(false)
                when (type) {
                    0 -> {
                        mView?.setDataAnswer(answers)
                    }
                    1 -> {
                    }
                    2 -> {
                        mView?.setData(dttpdcList)
                    }
                }
            }
        })
    }

}
