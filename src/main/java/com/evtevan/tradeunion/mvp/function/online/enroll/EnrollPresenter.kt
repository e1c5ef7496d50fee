/*
 * Loads the paged enrollment list for this screen and records a visit to this column, both as
 * posts through OpickLoader tied to the given activity. getEnroll appends each page to enrollList
 * and never clears it. Whichever callback fires, the whole list goes to the view. columnVisits
 * sends its post and ignores every outcome.
 */
package com.evtevan.tradeunion.mvp.function.online.enroll

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Enroll
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class EnrollPresenter(var activity: RxAppCompatActivity) : BasePresenter<IEnrollView>() {

    /**
     * Grows with every getEnroll response, and the view is handed this same list instance each
     * time.
     */
    val enrollList = mutableListOf<Enroll>()

    fun getEnroll(type: Int, pageNum: Int, rsl: SmartRefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("queryType", type)
        OpickLoader.onHeadPost(activity, RequestURL.signList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Gson writes data back to JSON so org.json can read records and total. If a
                    // key is missing or a record is bad, the exception is printed and the
                    // load-more switch is left unchanged, but records added before it stay.
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val arr = json.getJSONArray("records")
                    for (i in 0 until arr.length()) {
                        val bean =
                            OpickLoader.gson.fromJson(arr.getJSONObject(i).toString(), Enroll::class.java)
                        enrollList.add(bean)
                    }
                    // The running count is compared with the server total, not with the page
                    // length. With a total of 45, two pages give 40 and loading more stays on. A
                    // third page gives 45 and turns it off. An empty list also turns it off.
                    if (enrollList.size == 0 || enrollList.size >= json.getInt("total")) {
                        rsl.setEnableLoadMore(false)
                    } else {
                        rsl.setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(enrollList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // On failure, load more is turned off, yet the view still gets the list it already
                // holds.
                rsl.setEnableLoadMore(false)
                mView?.setData(enrollList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                rsl.setEnableLoadMore(false)
                mView?.setData(enrollList)
            }
        })
    }

    //栏目访问统计
    fun columnVisits() {
        val params = JSONObject()
        params.put("columnType", "visits_setting_registration")
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                }

                override fun onFail(baseBean: BaseBean) {
                }

                override fun onException(error: Int, errorMeg: String) {
                }

            })
    }
}
