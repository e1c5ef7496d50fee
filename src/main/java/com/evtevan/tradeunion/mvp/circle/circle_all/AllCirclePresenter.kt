/*
 * Loads all circles in one request, then sorts and groups them by first letter into lists shared
 * with the screen and its adapter. Grouping and the setData callback run on success, failure and
 * error alike, so the screen always leaves its loading state. After a failure the lists are simply
 * left without new circles.
 */
package com.evtevan.tradeunion.mvp.circle.circle_all

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.CircleGroup
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class AllCirclePresenter(var activity: RxAppCompatActivity) : BasePresenter<IAllCircleView>() {

    val circleList: MutableList<Circle> = ArrayList()
    val circleGroupList: MutableList<CircleGroup> = ArrayList()
    val letterList: MutableList<String> = ArrayList()


    fun getAllCircle() {
        val params = JSONObject()
        params.put("pageNum", 1)
        // Requesting page 1 with a page size of 9999 fetches the whole list in one call.
        params.put("pageSize", 9999)
        params.put("showType", "0")
        OpickLoader.onHeadPost(activity, RequestURL.allCircleList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data payload is serialised back to JSON with Gson and read record by
                    // record; a parse error ends the loop but keeps the circles already added.
                    val jsonObjectData = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArrayCircle = jsonObjectData.getJSONArray("records")
                    val length = jsonArrayCircle.length()
                    for (i in 0 until length) {
                        val jsonObjectCircle = jsonArrayCircle.getJSONObject(i)
                        val circle = OpickLoader.gson.fromJson<Circle>(jsonObjectCircle.toString(), Circle::class.java)
                        circleList.add(circle)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                groupByCircle()
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                groupByCircle()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                groupByCircle()
            }
        })
    }

    fun groupByCircle() {
        // Sorting first, then grouping into a LinkedHashMap, keeps groups in letter order. Adding
        // each key to letterList in the same loop keeps each letter's index equal to its group's
        // index.
        if (circleList.size > 1) {
            circleList.sortBy { it.firstLetter }
        }
        val map = circleList.groupByTo(LinkedHashMap()) { it.firstLetter }
        map.entries.forEach {
            val circleGroup = CircleGroup()
            circleGroup.letter = it.key
            circleGroup.circleList.addAll(it.value)
            circleGroupList.add(circleGroup)
            letterList.add(it.key)
        }
        mView?.setData(circleGroupList)
    }
}
