/*
 * Fetches year-coin records twenty per page and keeps them in one list that grows across pages
 * until the activity clears it on refresh.
 */
package com.evtevan.tradeunion.mvp.spring.yearcoin_detail

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class YearcoinDetailPresenter(var activity: RxAppCompatActivity): BasePresenter<IYearcoinDetailView>() {
    /**
     * Owned here but cleared by the activity on refresh; every setData call passes this whole
     * list, not just the newest page.
     */
    var yearcoinlList:MutableList<Integral> = mutableListOf()
    fun yearCoinDetails(pageNum:Int,refreshLayout: RefreshLayout){
        val `object`=JSONObject()
        `object`.put("pageNum",pageNum)
        `object`.put("pageSize",20)
        OpickLoader.onHeadPost(activity, RequestURL.getYearCoinDetails(), `object`,object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val `object`= JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val integralArray = `object`.getJSONArray("records")
                    for (i in 0 until integralArray.length()) {
                        val integral = OpickLoader.getGson().fromJson<Integral>(integralArray.getJSONObject(i).toString(), Integral::class.java)
                        yearcoinlList.add(integral)
                    }
                    // Load-more stays on while more pages exist: with pages 3, page 2 keeps it on
                    // and page 3 turns it off.
                    var pages=`object`.getInt("pages")
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Called outside the try so the view's indicators stop even when parsing fails.
                mView?.setData(yearcoinlList)
            }
            override fun onFail(baseBean: BaseBean) {
                // On failure the rows already loaded are shown again and load-more is turned off.
                mView?.setData(yearcoinlList)
                refreshLayout.setEnableLoadMore(false)
            }
            override fun onException(error: Int, errorMeg: String) {
                mView?.setData(yearcoinlList)
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }
}
