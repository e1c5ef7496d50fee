/*
 * Loads a merchant's activity pages and its detail record by POST and reports results to the
 * attached IBusinessView. Each page's records are appended to welfareList, and the whole list is
 * sent back every time. The detail response is stored in welfareDetail before setDetail is called,
 * so the view reads it from here.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.business

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.ActivityList
import com.evtevan.tradeunion.bean.Welfare
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class BusinessPresenter(activity: RxAppCompatActivity) : BasePresenter<IBusinessView>() {
    var activity: RxAppCompatActivity = activity
    /**
     * Shared with BusinessAct, which clears it before a refresh, while each response appends to
     * it.
     */
    var welfareList: MutableList<ActivityList> = ArrayList()
    fun getWelfare(pageNum: Int, rsl: SmartRefreshLayout, storeId: Int) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("storeId", storeId)

        OpickLoader.onHeadPost(activity, RequestURL.activityList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The response data is serialized back to JSON so "records" and "total" can be
                    // read, and each record is then converted to ActivityList.
                    val jsonObject = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val array = jsonObject.getJSONArray("records")
                    val len: Int = array.length()
                    for (i in 0 until len) {
                        val json: JSONObject = array.getJSONObject(i)
                        val welfare = OpickLoader.getGson().fromJson(json.toString(), ActivityList::class.java)
                        welfareList.add(welfare)
                    }
                    // Load more stays on only while fewer items are held than the server's total.
                    // With total 45 and page size 20, sizes 20 and 40 keep it on, and 45 turns it
                    // off.
                    if (welfareList.size == 0) {
                        rsl.setEnableLoadMore(false)
                    } else if (welfareList.size < jsonObject.getInt("total")) {
                        rsl.setEnableLoadMore(true)
                    } else {
                        rsl.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mView?.setData(welfareList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                rsl.setEnableLoadMore(false)
                // The list is sent back unchanged so the view can stop its refresh indicators.
                mView?.setData(welfareList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                rsl.setEnableLoadMore(false)
                mView?.setData(welfareList)
            }
        })
    }

    /**
     * Assigned only on a successful detail response, just before setDetail. Reading it earlier
     * throws.
     */
    lateinit var welfareDetail: Welfare


    fun getWelfareDetail(welfareId: Int) {
        val params = JSONObject()
        params.put("id", welfareId)
        OpickLoader.onHeadPost(activity, RequestURL.businessDetail, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    welfareDetail = OpickLoader.getGson().fromJson(jsonObject.toString(), Welfare::class.java)
                    mView?.setDetail()
                } catch (e: Exception) {
                    e.printStackTrace()
                    SmartToast.emotion().error(e.message ?: e.toString())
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
}
