/*
 * Loads the days that have matches and builds the month groups for the calendar.
 * getCompetitionDate posts an empty JSON body and fills dateList from the response. Whatever the
 * outcome, it then calls setDateGroup. That method fills groupList and passes both lists to the
 * view through setDate.
 */
package com.evtevan.tradeunion.mvp.sports.sports_date

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsDateGroup
import com.evtevan.tradeunion.bean.SportsPlayOption
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import java.util.ArrayList
import java.util.Date

import org.json.JSONObject

class SportsDatePresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsDateView>() {

    /**
     * yyyy-MM-dd strings of days with matches; stays empty when the request fails.
     */
    val dateList: MutableList<String> = ArrayList()
    /**
     * Month groups; SportsDateAct also reads this list directly when it computes the scroll
     * position.
     */
    val groupList: MutableList<SportsDateGroup> = ArrayList()

    fun getCompetitionDate() {
        val responseJson = JSONObject()
        OpickLoader.onHeadPost(activity, RequestURL.getCompetitionDate, responseJson, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is serialised back to JSON with gson and parsed again to map it onto
                    // SportsPlayOption; any mapping error is only printed.
                    val obj: JSONObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val sportsPlayOption = OpickLoader.gson.fromJson(obj.toString(), SportsPlayOption::class.java)
                    dateList.addAll(sportsPlayOption.competitionDateList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Called on every outcome, so the calendar always appears, though with no
                // selectable days after a failure.
                setDateGroup()
            }

            override fun onFail(baseBean: BaseBean) {
                setDateGroup()
            }

            override fun onException(error: Int, errorMeg: String) {
                setDateGroup()
            }
        })
    }

    /**
     * 对日期按月分组
     */
    fun setDateGroup() {
        // Date's deprecated constructor counts years from 1900 and months from 0. These loops
        // therefore yield the first day of each month over eight years: 8 × 12 = 96 groups.
        for (indexStr in 123..130){
            for (i in 0..11) {
                var date = Date(indexStr, i, 1)
                var group = SportsDateGroup()
                group.date = date
                group.getMonthDetail()
                groupList.add(group)
            }
        }
        // The ?. skips delivery when mView is null.
        mView?.setDate(groupList, dateList)
    }
}
