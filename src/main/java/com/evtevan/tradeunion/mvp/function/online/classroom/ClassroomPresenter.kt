/*
 * Fetches paged course lists and reports a column visit to the server. Every page received is kept
 * in classroomList, and that whole list is handed to the attached IClassroomView. getClassroomAll
 * appends each response's records to the list. It then turns the SmartRefreshLayout's load-more on
 * or off by comparing the number of courses held with the server's total. Callers must clear
 * classroomList before requesting page 1 again.
 */
package com.evtevan.tradeunion.mvp.function.online.classroom

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Classroom
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class ClassroomPresenter(var activity: RxAppCompatActivity) : BasePresenter<IClassroomView>() {
    val classroomList = mutableListOf<Classroom>()
    private var requestSeq = 0

    /**
     * Posts a visit for the topic column; success, failure and errors are all ignored.
     */
    fun columnVisits() {
        val requestJson = JSONObject()
        requestJson.put("columnType", "visits_setting_topic")
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, requestJson, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {}

            override fun onFail(baseBean: BaseBean) {}

            override fun onException(error: Int, errorMeg: String) {}
        })
    }

    fun getClassroomAll(type: Int, pageNum: Int, rsl: SmartRefreshLayout) {
        //课程列表
        val requestJson = JSONObject()
        requestJson.put("pageNum", pageNum)
        requestJson.put("pageSize", 20)
        // A type of 0 selects RequestURL.classAll, and any other value selects RequestURL.classMy.
        val url = if (type == 0) RequestURL.classAll else RequestURL.classMy
        // Only the newest request's response is applied to classroomList.
        val seq = ++requestSeq
        OpickLoader.onHeadPost(activity, url, requestJson, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                if (seq != requestSeq) return
                try {
                    // data is serialised with Gson and parsed again as JSON to reach its records
                    // array and total.
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = json.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val js = array.getJSONObject(i)
                        val classroom = OpickLoader.gson.fromJson(js.toString(), Classroom::class.java)
                        classroomList.add(classroom)
                    }

                    // Example with total 45: after pages 1, 2 and 3 the list holds 20, 40 and 45
                    // courses, so load-more is turned off only after the third page.
                    if (classroomList.size == 0 || classroomList.size >= json.getInt("total")) {//没有数据或数据全部加载完毕
                        rsl.setEnableLoadMore(false)
                    } else {
                        rsl.setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // This runs even when parsing threw, so the view's indicators still finish, and
                // any records added before the exception stay in the list.
                getMView()?.setData(classroomList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // The current list is sent again so that the loading states end, and load-more
                // stays off until a later successful response turns it on.
                rsl.setEnableLoadMore(false)
                getMView()?.setData(classroomList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                rsl.setEnableLoadMore(false)
                getMView()?.setData(classroomList)
            }
        })
    }
}
