/*
 * Fetches one page of couplet search results from the server and adds them to a list that the view
 * reads. Page 1 empties the list first and later pages append to it. Every outcome ends in
 * setData, so the view can redraw and stop its refresh indicators.
 */
package com.evtevan.tradeunion.mvp.spring5.couplets_search

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Spring5Couplets
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class CoupletsSearchPresenter(var activity: RxAppCompatActivity) : BasePresenter<ICoupletsSearchView>() {
    /**
     * The view reads this list in setData. It holds every page loaded since the last page-1
     * request.
     */
    val coupletsList : MutableList<Spring5Couplets> = ArrayList()
    fun yearCoupletsSearch(type : Int,searchType : Int,keyword : String,pageNum : Int, refreshLayout: RefreshLayout) {
        if (pageNum == 1) coupletsList.clear()
        var json = JSONObject().apply {
            put("pageNum",pageNum)
            put("pageSize",20)
            put("coupletsType",type)
            // A searchType of 2 is sent as 3 and any other value is sent unchanged, so 1 stays 1.
            put("searchType",if (searchType == 2) 3 else searchType)
            put("keyWord",keyword)
        }
        OpickLoader.onHeadPost(activity, RequestURL.yearCoupletsSearch,json,object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val object1 =JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val data = object1.getJSONArray("records")
                    for (i in 0 until  data.length()){
                        val obj = data.getJSONObject(i)
                        coupletsList.add(OpickLoader.gson.fromJson(obj.toString(), Spring5Couplets::class.java))
                    }
                    val total = object1.getInt("pages")
                    // Loading more stays possible only while the server's page count is greater
                    // than the page just fetched. With 3 pages, pageNum 2 enables it and pageNum 3
                    // disables it.
                    refreshLayout.setEnableLoadMore(total > pageNum)
                }catch (e: Exception){
                    e.printStackTrace()
                }
                getMView()?.setData()
            }

            override fun onFail(baseBean: BaseBean) {
                getMView()?.setData()
            }

            override fun onException(error: Int, errorMeg: String) {
                getMView()?.setData()
            }
        })
    }
}
