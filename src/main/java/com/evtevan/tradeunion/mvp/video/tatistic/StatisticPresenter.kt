/*
 * Builds a paged statistics request from page, tab and season, posts it, and appends each returned
 * record to statisticList, which is kept across calls and handed to the view. The activity owns
 * paging and must clear statisticList before asking for page 1 again. Every outcome ends in
 * setData, so the view re-enables clicks and stops the refresh layout. Load-more is only left
 * enabled while the server reports more pages than the one just fetched.
 */
package com.evtevan.tradeunion.mvp.video.tatistic

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Statistic
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class StatisticPresenter(activity: RxAppCompatActivity) :
    BasePresenter<IStatisticView>() {
    var activity: RxAppCompatActivity = activity
    /**
     * Grows with each page fetched and is never cleared here, so callers reset it.
     */
    val statisticList = mutableListOf<Statistic>()
    fun getStatistic(
        pageNum: Int,
        tabIndex: Int,
        season: Int,
        refreshLayout: SmartRefreshLayout
    ) {
        val obj = JSONObject()
        obj.put("pageNum", pageNum)
        obj.put("pageSize", 20)
        obj.put("videoType", tabIndex)//0:未发布 1:已发布
        // The season index is shifted by one: an index of 4 is sent as 5.
        obj.put("seasonNumber", season + 1)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.userVideoManageStatistics,
            obj,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // data arrives as an untyped object, so it is round-tripped through Gson
                        // to JSON text to read records, pages and total.
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonObject.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val statistic =
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    Statistic::class.java
                                )
                            // Appended, not replaced, so page 2 follows page 1's rows.
                            this@StatisticPresenter.statisticList.add(statistic)
                        }
                        val totalPage = jsonObject.getInt("pages")
                        // For example, pages 3 with pageNum 3 turns load-more off, while pageNum 2
                        // leaves it on.
                        refreshLayout.setEnableLoadMore(totalPage > pageNum)
                        mView?.setCount(jsonObject.getInt("total"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.setData(statisticList)

                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    // Load-more stays off until a later success sets it again, and the list keeps
                    // what it already held.
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(statisticList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(statisticList)
                }

            })
    }

}
