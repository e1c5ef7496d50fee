/*
 * Loads two paged lists for the notice screen, system messages and video likes, and marks a single
 * message as read. Each list request posts pageNum with a fixed page size of 20. It then unpacks
 * the reply's records into the matching field list, passes that whole list to the view and sets
 * the given RefreshLayout's load-more switch. The two lists live on the presenter and are only
 * appended to here, so successive pages build one list that the view receives in full each time.
 */
package com.evtevan.tradeunion.mvp.home.notice

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.Praise
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class NoticePresenter : BasePresenter<INoticeView>{
    var activity : RxAppCompatActivity
    var systemList : MutableList<MyNotice> = ArrayList()
    var praiseList : MutableList<Praise> = ArrayList()

    constructor(activity : RxAppCompatActivity){
        this.activity = activity
    }

    /**
     * Fetches one page of likes. The check pages > pageNum decides whether more can be loaded:
     * with 3 pages, pageNum 2 leaves load-more on and pageNum 3 turns it off.
     */
    fun praiseNoticeList(pageNum:Int, refreshLayout: RefreshLayout) {
        val jsonObject = JSONObject()
        jsonObject.put("pageNum",pageNum)
        jsonObject.put("pageSize",20)
        OpickLoader.onHeadPost(activity, RequestURL.videoLikedAllList, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Gson turns the reply's data back into JSON text so org.json can read its
                    // records array and pages count. A missing key or a bad record throws into the
                    // catch, which keeps the records already added and leaves load-more as it was.
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = jsonObject.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val videoNews = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), Praise::class.java)
                        praiseList.add(videoNews)
                    }
                    val pages = jsonObject.getInt("pages")
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs even after a parse failure, so the view always gets a callback with the
                // current list.
                mView?.setPraiseData(praiseList)
            }

            // On failure or exception the view still receives the unchanged list, and load-more is
            // switched off.
            override fun onFail(baseBean: BaseBean) {
                mView?.setPraiseData(praiseList)
                refreshLayout.setEnableLoadMore(false)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setPraiseData(praiseList)
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }

    /**
     * Same flow as praiseNoticeList, but for system messages, which are collected into systemList
     * and delivered through setSystemData.
     */
    fun myNoticeList(pageNum:Int,refreshLayout: RefreshLayout){
        val jsonObject = JSONObject()
        jsonObject.put("pageNum",pageNum)
        jsonObject.put("pageSize",20)
        OpickLoader.onHeadPost(activity, RequestURL.userSystemMessage, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = jsonObject.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val videoNews = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), MyNotice::class.java)
                        systemList.add(videoNews)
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

    /**
     * Asks the server to mark this message read. Only on success is userRead set to "1", on the
     * passed object itself, so any list holding that object shows the change. Failures leave it
     * untouched.
     */
    fun userSystemMessageById(notice: MyNotice){
        val jsonObject = JSONObject()
        jsonObject.put("id",notice.id)
        OpickLoader.onHeadPost(activity, RequestURL.userSystemMessageById, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                notice.userRead = "1"
            }
            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }

}
