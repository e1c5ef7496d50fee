/*
 * Loads the welfare home screen's data and hands it to an IHYFLHomeView: a paged welfare list that
 * grows with each page fetched, the full set of sub-column types, and a visit count whose reply is
 * ignored. Each method posts a JSON body through OpickLoader.onHeadPost with the activity. The
 * observer callbacks fill the shared lists and then notify the view through mView, so results
 * reach the view only after the asynchronous response arrives.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.hyfl_home

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.BusinessList
import com.evtevan.tradeunion.bean.Welfare
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class HYFLHomePresenter(var activity: RxAppCompatActivity) : BasePresenter<IHYFLHomeView>() {

    /**
     * Holds welfare entries from every page; getWelfare only appends, so the list passed to the
     * view holds every page fetched so far.
     */
    @get:JvmName("welfareList") val welfareList: MutableList<Welfare> = ArrayList()
    fun getWelfareList() = welfareList
    /**
     * Sub-column types from business(): emptied at the start of each call and filled when the
     * response arrives, and the view reads it after businessAll().
     */
    @get:JvmName("business") var business: MutableList<BusinessList> = ArrayList()
    fun getBusiness() = business
    /**
     * 浏览次数统计
     */
    fun columnVisits() {
        val params = JSONObject()
        // The callbacks below are empty, so the visit count is sent and any reply or error is
        // ignored.
        params.put("columnType", "visits_setting_benefits")
        OpickLoader.onHeadPost(
            activity, RequestURL.columnVisits, params, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {

                }

                override fun onFail(baseBean: BaseBean) {
                }

                override fun onException(error: Int, errorMeg: String) {
                }
            }
        )
    }

    /**
     * 获取福利列表
     */
    fun getWelfare(typeId: Int, pageNum: Int, rsl: SmartRefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        // Page size is fixed at 20; the load-more check below compares the accumulated count with
        // the server's total, not with this size.
        params.put("pageSize", 20)
        // A typeId of 0 sends no type filter, so the request covers all types.
        if (typeId != 0) {
            params.put("typeId", typeId)
        }
        OpickLoader.onHeadPost(
            activity, RequestURL.businessList, params, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // baseBean.data is turned back into JSON text through Gson so org.json can
                        // read its records array and total.
                        val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = data.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val welfare =
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    Welfare::class.java
                                )
                            welfareList.add(welfare)
                        }
                        // Load more stays on until everything is loaded: with total 45, pages give
                        // sizes 20, 40, then 45, and only the third reaches total and turns it
                        // off; an empty list also turns it off.
                        if (welfareList.size == 0 || welfareList.size >= data.getInt("total")) {
                            rsl.setEnableLoadMore(false)
                        } else {
                            rsl.setEnableLoadMore(true)
                        }
                    } catch (e: Exception) {
                        // A parse failure is only logged; entries added before it stay in the
                        // list.
                        e.printStackTrace()
                    }
                    // Runs even after a parse failure, so on success the view always gets the
                    // current list.
                    mView?.setData(welfareList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    // On failure or error paging stops, and the view still receives the list built
                    // so far.
                    rsl.setEnableLoadMore(false)
                    mView?.setData(welfareList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    rsl.setEnableLoadMore(false)
                    mView?.setData(welfareList)
                }
            }
        )
    }

    /**
     * 子栏目活动列表
     */
    fun business() {
        // Cleared before the request so that calling again does not duplicate types.
        business.clear()
        val params = JSONObject()
        params.put("pageNum", 1)
        // A single page of up to 1000 records is requested to fetch the whole type list at once.
        params.put("pageSize", 1000)
        OpickLoader.onHeadPost(
            activity, RequestURL.businessTypeList, params, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = data.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val list =
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    BusinessList::class.java
                                )
                            business.add(list)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Tells the view to read business; this is reached even if parsing threw
                    // partway.
                    mView?.businessAll()
                }

                // Failure and error only show a toast; businessAll is not called, so business
                // stays as cleared.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            }
        )
    }
}
