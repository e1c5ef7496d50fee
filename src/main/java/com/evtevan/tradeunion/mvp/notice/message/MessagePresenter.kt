/*
 * Loads pages of one kind of notice (official, department or post, chosen by the url the screen
 * passes) with a fixed page size of 20. Each page's records are appended to systemList, and the
 * whole list goes to the view; the screen clears systemList itself before a refresh. Load-more
 * stays on while pages > pageNum.
 */
package com.evtevan.tradeunion.mvp.notice.message

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class MessagePresenter(var activity: RxAppCompatActivity) : BasePresenter<MessageView>() {
    var systemList: MutableList<NoticeTotal> = ArrayList()

    fun myNoticeList(pageNum: Int, refreshLayout: RefreshLayout, url: String) {
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", pageNum)
        jsonObject.put("pageSize", 20)
        OpickLoader.onHeadPost(activity, url, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = jsonObject.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val notice = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), NoticeTotal::class.java)
                        systemList.add(notice)
                    }
                    val pages = jsonObject.getInt("pages")
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setSystemData(systemList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setSystemData(systemList)
                refreshLayout.setEnableLoadMore(false)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setSystemData(systemList)
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }
}
