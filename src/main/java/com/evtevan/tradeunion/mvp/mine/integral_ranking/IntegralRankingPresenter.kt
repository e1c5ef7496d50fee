/*
 * Fetches one page of ranking rows, with a fixed page size of 20, from one of two endpoints chosen
 * by type. It parses the response into rankingList, which the view reads. Rows are always
 * appended, so callers must clear the list before asking for page 1. The method turns load-more on
 * or off on the refresh layout passed in. On success, failure or exception it always ends by
 * calling the view's setData.
 */
package com.evtevan.tradeunion.mvp.mine.integral_ranking

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.IntegralRanking
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class IntegralRankingPresenter(var activity: RxAppCompatActivity) :
    BasePresenter<IIntegralRankingView>() {

    val rankingList = mutableListOf<IntegralRanking>()


    fun getRanking(type: Int, pageNum: Int, rsl: SmartRefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)

        // Type 0 uses the department endpoint; any other value uses the personal one.
        val url = if (type == 0) {
            RequestURL.deptRanking
        } else {
            RequestURL.personalRanking
        }

        OpickLoader.onHeadPost(activity, url, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    if (type == 0) {
                        // Department data is a plain array. It is converted to JSON again by gson
                        // and read row by row into IntegralRanking objects.
                        val array = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                        for (i in 0 until array.length()) {
                            val ranking = OpickLoader.gson.fromJson(
                                array.getJSONObject(i).toString(),
                                IntegralRanking::class.java
                            )
                            rankingList.add(ranking)
                        }
                        // The department response carries no total, so load-more is turned off
                        // after any department page.
                        rsl.setEnableLoadMore(false)
                    } else {
                        // Personal data is a paged object: rows come under "records" and the full
                        // count under "total".
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonObject.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val ranking = OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                IntegralRanking::class.java
                            )
                            rankingList.add(ranking)
                        }
                        // Load-more stays on while fewer rows are held than the total. For
                        // example, with a total of 45, the list holds 20 rows after page 1 and 40
                        // after page 2, so load-more stays on. Page 3 brings it to 45, so
                        // load-more is turned off.
                        if (rankingList.size != 0 && rankingList.size < jsonObject.getInt("total")) {
                            rsl.setEnableLoadMore(true)
                        } else {
                            rsl.setEnableLoadMore(false)
                        }
                    }

                } catch (e: Exception) {
                    // On a parse error, rows added before the error are kept and the view is still
                    // updated.
                    e.printStackTrace()
                }
                mView?.setData()
            }

            // Server-reported failures show the message, stop paging and still call setData so the
            // indicators stop.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                rsl.setEnableLoadMore(false)
                mView?.setData()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                rsl.setEnableLoadMore(false)
                mView?.setData()
            }
        })
    }

}
