/*
 * Loads category names and paged couplets by POST through OpickLoader and keeps the results in two
 * public lists that the view reads. Every outcome (success, failure or exception) ends with a view
 * callback, so the view can always settle its UI. A request for page 1 clears the couplet list
 * before it is sent, and later pages append to it.
 */
package com.evtevan.tradeunion.mvp.spring5.couplets

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Spring5Couplets
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class CoupletsPresenter(var activity: RxAppCompatActivity) : BasePresenter<ICoupletsView>() {

    /**
     * Filled only by yearCoupletsCategoryNames and never cleared, so a second call would add the
     * names twice.
     */
    val coupletsCategoryList = mutableListOf<String>()
    fun yearCoupletsCategoryNames() {
        val jo = JSONObject()
        OpickLoader.onHeadPost(activity, RequestURL.yearCoupletsCategoryNames,
            jo, object : DefaultObserver() {
                override fun onSuccess(bean: BaseBean) {
                    try {
                        // bean.data is serialized back with gson and parsed as an array; each
                        // element's toString becomes a name, and a parse error keeps the names
                        // added so far.
                        val aJson = JSONArray(OpickLoader.gson.toJson(bean.data))
                        for (i in 0 until aJson.length()) {
                            val itemName = aJson.get(i).toString()
                            coupletsCategoryList.add(itemName)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.setCategory()
                }

                override fun onFail(bean: BaseBean) {
                    mView?.setCategory()
                }

                override fun onException(code: Int, msg: String) {
                    mView?.setCategory()
                }
            }
        )
    }

    val coupletsList = mutableListOf<Spring5Couplets>()
    fun yearCouplets(
        type: Int, personType: String, pageNum: Int, refreshLayout: RefreshLayout
    ) {
        // Clearing happens before the request, so a failed page-1 load leaves the view with an
        // empty list.
        if (pageNum == 1) coupletsList.clear()
        val jo = JSONObject()
        jo.put("pageNum", pageNum)
        jo.put("pageSize", 20)
        jo.put("coupletsType", type)
        // categoryName is sent for type 1 only.
        if (type == 1) jo.put("categoryName", personType)
        OpickLoader.onHeadPost(activity, RequestURL.yearCouplets,
            jo, object : DefaultObserver() {
                override fun onSuccess(bean: BaseBean) {
                    try {
                        val result = JSONObject(OpickLoader.gson.toJson(bean.data))
                        val aJson = result.getJSONArray("records")
                        for (i in 0 until aJson.length()) {
                            val item = OpickLoader.gson.fromJson(
                                aJson.getJSONObject(i).toString(), Spring5Couplets::class.java
                            )
                            coupletsList.add(item)
                        }
                        // pages is the total page count; with pages 3, page 2 keeps load-more on
                        // and page 3 turns it off.
                        val pages = result.getInt("pages")
                        refreshLayout.setEnableLoadMore(pages > pageNum)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.setData()
                }

                override fun onFail(bean: BaseBean) {
                    mView?.setData()
                }

                override fun onException(code: Int, msg: String) {
                    mView?.setData()
                }
            }
        )
    }

}
