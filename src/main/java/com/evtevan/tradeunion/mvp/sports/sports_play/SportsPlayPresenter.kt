/*
 * Fetches the sports-schedule filter options (projects, competition dates, stadiums) and the
 * schedule itself through OpickLoader.onHeadPost, then hands the results to the attached
 * ISportsPlayView. Every response's data is serialised back to JSON with Gson, reparsed with
 * org.json, and each element is decoded into a bean. The option lists live in fields and only
 * grow, while playGroupList is emptied at the start of each schedule query. Most callbacks notify
 * the view on success, failure and exception alike; stadiumOption only fills stadiumList and never
 * calls the view.
 */
package com.evtevan.tradeunion.mvp.sports.sports_play

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsPlay
import com.evtevan.tradeunion.bean.SportsPlayGroup
import com.evtevan.tradeunion.bean.SportsPlayOption
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

class SportsPlayPresenter(
    var activity: RxAppCompatActivity,
) : BasePresenter<ISportsPlayView>() {
    /**
     * Labels in the order project, date, stadium, matching the type values 0, 1 and 2 that
     * queryCompetitionScheduleList accepts.
     */
    @get:JvmName("filterList") val filterList = mutableListOf<String>("赛事项目","赛事日期","赛事场馆")
    fun getFilterList() = filterList

    /**
     * Nothing here clears these lists, so repeated option calls append onto what earlier calls
     * loaded.
     */
    @get:JvmName("projectList") val projectList = mutableListOf<SportsPlayOption>()
    fun getProjectList() = projectList
    @get:JvmName("dateList") val dateList = mutableListOf<String>()
    fun getDateList() = dateList
    @get:JvmName("stadiumList") val stadiumList = mutableListOf<SportsPlayOption>()
    fun getStadiumList() = stadiumList
    @get:JvmName("playGroupList") val playGroupList = mutableListOf<SportsPlayGroup>()
    fun getPlayGroupList() = playGroupList
    private var scheduleQuery = 0

    /**
     * 获取项目列表
     */
    fun projectOption() {
        val map = JSONObject()
        OpickLoader.onHeadPost(activity, RequestURL.projectOption, map, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // If data is not a JSON array, the constructor throws, the catch logs it, and
                    // projectList keeps whatever it already held.
                    var arr = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until arr.length()) {
                        var obj = arr.getJSONObject(i)
                        projectList.add(
                            OpickLoader.gson.fromJson(
                                obj.toString(),
                                SportsPlayOption::class.java
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This runs outside the try, so the view still gets the list after a parse error,
                // including any items decoded before the failing element.
                mView?.setTab(projectList)
            }

            override fun onFail(baseBean: BaseBean) {
                // Failure and exception paths pass the current list, possibly empty, so the view
                // always receives a setTab call.
                mView?.setTab(projectList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setTab(projectList)
            }
        })
    }

    fun getCompetitionDate() {
        val map = JSONObject()
        OpickLoader.onHeadPost(activity, RequestURL.getCompetitionDate, map, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Unlike the other calls, this response's data is a single object, and the
                    // dates are read from its competitionDateList.
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    var item = OpickLoader.gson.fromJson(
                        obj.toString(),
                        SportsPlayOption::class.java
                    )
                    dateList.addAll(item.competitionDateList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setDateTab(dateList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setDateTab(dateList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setDateTab(dateList)
            }
        })
    }

    /**
     * 获取场馆列表
     */
    fun stadiumOption() {
        val map = JSONObject()
        OpickLoader.onHeadPost(activity, RequestURL.stadiumOption, map, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    var arr = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until arr.length()) {
                        var obj = arr.getJSONObject(i)
                        stadiumList.add(
                            OpickLoader.gson.fromJson(
                                obj.toString(),
                                SportsPlayOption::class.java
                            )
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }

    /**
     * 获取赛程列表
     */
    fun queryCompetitionScheduleList(type: Int, result: Int = 0, date: String = "") {
        // The list is cleared before the request, so a failed request leaves the view with an
        // empty schedule rather than the previous one.
        playGroupList.clear()
        val query = ++scheduleQuery
        val map = JSONObject()
        // Exactly one filter key is sent. For example, type 2 with result 5 posts {"smStadiumId":5},
        // and any other type posts an empty object.
        when (type) {
            0 -> map.put("projectClassifyId", result)
            1 -> map.put("competitionDate", date)
            2 -> map.put("smStadiumId", result)
        }
        OpickLoader.onHeadPost(activity, RequestURL.queryCompetitionScheduleList, map, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                if (query != scheduleQuery) return
                try {
                    var playList = mutableListOf<SportsPlay>()
                    var arr = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until arr.length()) {
                        var obj = arr.getJSONObject(i)
                        playList.add(
                            OpickLoader.gson.fromJson(
                                obj.toString(),
                                SportsPlay::class.java
                            )
                        )
                    }
                    // groupBy keeps the order in which dates first appear. For example, items
                    // dated A, B, A yield group A with two plays, then group B with one.
                    playList.groupBy { item ->
                        item.competitionDate
                    }.forEach { (key,value) ->
                        playGroupList.add(SportsPlayGroup().apply {
                            this.date = key
                            this.playList.addAll(value)
                        })
                    }
                    playGroupList.distinctBy {
                        it.date
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The view receives this same mutable list instance, which the next query clears
                // in place.
                mView?.setData(playGroupList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setData(playGroupList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setData(playGroupList)
            }
        })
    }
}
