/*
 * Fetches one page of answer rankings for a sheet and appends it to a list the presenter owns.
 * Every response, good or bad, ends with the view's setData receiving that whole list. The screen
 * therefore shows every page loaded since the last clear. The caller supplies the page number and
 * the refresh layout whose load-more switch is set here.
 */
package com.evtevan.tradeunion.mvp.function.online.answer_ranking

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.IntegralRanking
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class AnswerRankingPresenter(var activity: RxAppCompatActivity) : BasePresenter<IAnswerRankingView>() {

    val rankingList = mutableListOf<IntegralRanking>()  //答题积分排行榜

    fun getRanking(pageNum: Int, rsl: SmartRefreshLayout, answerSheetId: Int) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        // Fixed page size of 20 rows per request.
        params.put("pageSize", 20)
        params.put("answerSheetId", answerSheetId)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.answerRanking,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // Re-serialises the data payload with Gson so it can be read as a
                        // JSONObject holding records and total.
                        val object4 = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = object4.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val itemData: IntegralRanking = OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                IntegralRanking::class.java
                            )
                            rankingList.add(itemData)
                        }
                        // Load-more stays on only while rows are fewer than total: with total 45,
                        // pages give 20, 40 and 45 rows, and the third page disables it.
                        if (rankingList.size == 0 || rankingList.size >= object4.getInt("total")) {
                            rsl.setEnableLoadMore(false)
                        } else {
                            rsl.setEnableLoadMore(true)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.setData(rankingList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    rsl.setEnableLoadMore(false)
                    mView?.setData(rankingList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    rsl.setEnableLoadMore(false)
                    mView?.setData(rankingList)
                }

            })
    }
}
