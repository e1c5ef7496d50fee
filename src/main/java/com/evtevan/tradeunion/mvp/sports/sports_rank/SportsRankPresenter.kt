/*
 * Fetches the medal ranking and the points ranking with two independent POST requests, turns each
 * reply into SportsRank objects and hands the result to the view. Every outcome, whether success,
 * failure or exception, calls back into the view, so its loading placeholder is always replaced.
 */
package com.evtevan.tradeunion.mvp.sports.sports_rank

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsRank
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity is passed to OpickLoader with each request.
 */
class SportsRankPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsRankView>() {

    /**
     * These lists live as long as the presenter. Each reply appends to them and nothing here
     * clears them.
     */
    val goldList = mutableListOf<SportsRank>()
    val integralList = mutableListOf<SportsRank>()

    fun queryGoldMedalRank() {
        OpickLoader.onHeadPost(activity, RequestURL.queryGoldMedalRank, JSONObject(), object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The reply data is serialized back to JSON text so it can be read as a
                    // JSONArray. Each element is then parsed by Gson into SportsRank.
                    val array = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until array.length()) {
                        val bean = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), SportsRank::class.java)
                        goldList.add(bean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // mView may be null, for example once the view is gone. Then the update is
                // skipped.
                mView?.setGold(goldList)
            }

            // A failed request still delivers the current list. On a first load that list is
            // empty, so the view shows its empty layout.
            override fun onFail(baseBean: BaseBean) {
                mView?.setGold(goldList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setGold(goldList)
            }
        })
    }

    /**
     * This repeats the medal flow for points: it fills integralList and reports through
     * setIntegral.
     */
    fun queryIntegralRank() {
        OpickLoader.onHeadPost(activity, RequestURL.queryIntegralRank, JSONObject(), object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val array = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until array.length()) {
                        val bean = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), SportsRank::class.java)
                        integralList.add(bean)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setIntegral(integralList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setIntegral(integralList)
            }

            // A transport exception is handled like a failure, so the points tab never stays on
            // the loading view.
            override fun onException(error: Int, errorMeg: String) {
                mView?.setIntegral(integralList)
            }
        })
    }
}
