/*
 * Builds a week of date labels for the sport analysis chart and fetches the analysis record from
 * the server for the attached view. initWeekDateList only fills weekDateList, and
 * kinematicAnalysis only touches the network and the view, so they can be called in either order.
 */
package com.evtevan.tradeunion.mvp.walk.sport_analysis

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportAnalysis
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.github.mikephil.charting.data.Entry
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

/**
 * 运动分析
 */
class SportAnalysisPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportAnalysisView>() {

    /**
     * Filled by initWeekDateList, which appends without clearing, so a second call leaves fourteen
     * labels.
     */
    val weekDateList: MutableList<String> = ArrayList()
    val stepList: MutableList<Entry> = ArrayList()
    val consumeList: MutableList<Entry> = ArrayList()

    /**
     * 初始化运动分析一周时间
     */
    fun initWeekDateList() {
        // The getWeekDate date comes first, then getSpecifiedDay with offsets 1 to 6, each
        // formatted by getMD, so index n holds offset n.
        val data = DateUtils.getWeekDate()
        val curDate = DateUtils.getMD(data)
        val firstDate = DateUtils.getMD(DateUtils.getSpecifiedDay(data, 1))
        val twoDate = DateUtils.getMD(DateUtils.getSpecifiedDay(data, 2))
        val threeDate = DateUtils.getMD(DateUtils.getSpecifiedDay(data, 3))
        val fourDate = DateUtils.getMD(DateUtils.getSpecifiedDay(data, 4))
        val fiveDate = DateUtils.getMD(DateUtils.getSpecifiedDay(data, 5))
        val sixDate = DateUtils.getMD(DateUtils.getSpecifiedDay(data, 6))

        weekDateList.add(curDate)
        weekDateList.add(firstDate)
        weekDateList.add(twoDate)
        weekDateList.add(threeDate)
        weekDateList.add(fourDate)
        weekDateList.add(fiveDate)
        weekDateList.add(sixDate)
    }

    /**
     * 查询运动分析
     */
    fun kinematicAnalysis() {
        // Posts with no parameters; Gson writes the data payload back to JSON and reads it as a
        // SportAnalysis, so the field names must match that class.
        OpickLoader.onHeadPost(activity, RequestURL.kinematicAnalysis, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val dataJson = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val analysis = OpickLoader.getGson().fromJson(dataJson.toString(), SportAnalysis::class.java)
                    mView?.setData(analysis)
                } catch (e: Exception) {
                    e.printStackTrace()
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
