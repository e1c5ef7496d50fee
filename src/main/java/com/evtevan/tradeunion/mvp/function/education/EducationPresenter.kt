/*
 * Loads education news pages for EducationAct: newsPage1 posts a 20-item page request through
 * OpickLoader, parses the records array into FJFDCollect beans, appends them to fjfdCollectList
 * and returns that list through setData1 on every outcome. The caller's refresh layout has
 * load-more enabled only while the held count is below the server total.
 */
package com.evtevan.tradeunion.mvp.function.education

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FJFDCollect
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

/**
 * 宣传教育
 */
class EducationPresenter(var activity: RxAppCompatActivity) : BasePresenter<EducationView>() {
    /**
     * 宣传教育 list
     */
    val fjfdCollectList: MutableList<FJFDCollect> = mutableListOf()
    /**
     * fjfdCollectList is cleared only by the activity on refresh, so each call just appends its
     * page to it.
     */
    fun newsPage1(pageNum: Int, rsl: SmartRefreshLayout) {
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", pageNum)
        jsonObject.put("pageSize", 20)
        jsonObject.put("token", "token")
        OpickLoader.onHeadPost(
            activity,
            RequestURL.educationList,
            jsonObject,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val dataJson = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                        val jsonArray = dataJson.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val item = jsonArray.getJSONObject(i)
                            val bean: FJFDCollect = OpickLoader.getGson().fromJson(
                                item.toString(),
                                FJFDCollect::class.java
                            )
                            fjfdCollectList.add(bean)
                        }
                        // For example, with total 30, page one gives 20 < 30 and keeps load-more
                        // on, page two gives 30 and turns it off; zero records always turn it off.
                        val total = dataJson.getInt("total")
                        if (fjfdCollectList.size != 0 && fjfdCollectList.size < total) {
                            rsl.setEnableLoadMore(true)
                        } else {
                            rsl.setEnableLoadMore(false)
                        }
                    } catch (e: Exception) {
                        // If parsing stops partway, the records already added remain and setData1
                        // still runs.
                        e.printStackTrace()
                    }
                    mView?.setData1(fjfdCollectList)
                }

                // Failures show a toast, block load-more and send the existing list again
                // unchanged.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    rsl.setEnableLoadMore(false)
                    mView?.setData1(fjfdCollectList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    rsl.setEnableLoadMore(false)
                    mView?.setData1(fjfdCollectList)
                }
            })
    }
}
