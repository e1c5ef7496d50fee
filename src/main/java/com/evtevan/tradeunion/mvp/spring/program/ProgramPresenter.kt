/*
 * Fetches one page of a category's videos, filters them, and accumulates them across calls. Each
 * call posts the page number, a page size of 20 and the category id. The success handler appends
 * items whose status is "0" to the shared videoList and decides whether more pages exist. Every
 * outcome, success or not, hands the whole accumulated list to the view.
 */
package com.evtevan.tradeunion.mvp.spring.program

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class ProgramPresenter(var activity: RxAppCompatActivity) : BasePresenter<IProgramView>() {

    /**
     * Grows across pages and is never cleared here, so each setData receives every page fetched so
     * far.
     */
    val videoList: MutableList<Video> = ArrayList()

    fun videoProgram(programCategoryId: Long, pageNum: Int, refreshLayout: RefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("programCategoryId", programCategoryId)
        OpickLoader.onHeadPost(activity, RequestURL.videoProgram, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Re-serialises data with Gson so it can be read as a JSONObject holding
                    // "records" and "pages".
                    val o = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray: JSONArray = o.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val dailyPracticalItem: Video = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Video::class.java)
                        if (dailyPracticalItem.status == "0")
                            videoList.add(dailyPracticalItem)
                    }
                    // Example: with pages 3, pageNum 3 turns load-more off, while pageNum 2 keeps
                    // it on.
                    refreshLayout.setEnableLoadMore(o.getInt("pages") > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Server failures and errors still deliver the current list so the spinners close,
                // and they stop further load-more.
                mView?.setData(videoList)
                refreshLayout.setEnableLoadMore(false)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.setData(videoList)
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }


}
