/*
 * Fetches the winner list for one competition and passes it to the attached view. The guessId goes
 * out as a JSON body through OpickLoader. On success the response data is converted into a
 * SportsWinners object and delivered with setData.
 */
package com.evtevan.tradeunion.mvp.sports.sports_winners

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsWinners
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class SportsWinnersPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsWinnersView>() {
    fun splendidDynamic(guessId: Int) {
        val paramsJson = JSONObject()
        paramsJson.put("guessId", guessId)
        OpickLoader.onHeadPost(activity, RequestURL.competitionPrizeList, paramsJson, object :
            DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The untyped data is serialized back to JSON and then parsed into
                    // SportsWinners, because Gson needs a string to bind the target class.
                    val resultJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val detail = OpickLoader.gson.fromJson(
                        resultJson.toString(),
                        SportsWinners::class.java
                    )
                    // The safe call skips the update when no view is attached.
                    mView?.setData(detail)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Network errors and failed responses are ignored, so the screen keeps its prior
            // content.
            override fun onException(error: Int, errorMeg: String) {}

            override fun onFail(baseBean: BaseBean) {}
        })
    }
}
