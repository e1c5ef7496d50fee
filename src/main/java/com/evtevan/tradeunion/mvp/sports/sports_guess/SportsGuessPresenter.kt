/*
 * Loads the guess list for the prize-guessing screen with a POST carrying an empty JSON body and
 * hands the list to the attached view. Gson serializes the reply's data back to JSON, which is
 * read as an array. Each element is converted to a SportsGuess and appended to guessList. Every
 * outcome ends in setData, so the view always leaves its loading state.
 */
package com.evtevan.tradeunion.mvp.sports.sports_guess

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SportsGuess
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class SportsGuessPresenter(var activity: RxAppCompatActivity) : BasePresenter<ISportsGuessView>() {

    /**
     * This list is handed to the view itself rather than as a copy, and the view removes its first
     * element.
     */
    val guessList: MutableList<SportsGuess> = ArrayList()

    fun competitionGuessingDetail() {
        OpickLoader.onHeadPost(
                activity,
                RequestURL.competitionGuessingDetail,
                JSONObject(),
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        // A parse error stops the loop, but any guesses added before it are still
                        // delivered below.
                        try {
                            val jsonArray =
                                JSONArray(
                                    OpickLoader.getGson().toJson(baseBean.data)
                                )
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)

                                val guess =
                                    OpickLoader.getGson().fromJson(
                                        jsonObject.toString(),
                                        SportsGuess::class.java
                                    )

                                guessList.add(guess)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        mView?.setData(guessList)
                    }

                    override fun onFail(baseBean: BaseBean) {
                        // On failure or error the list is passed on unchanged, so the view still
                        // replaces its loading view.
                        mView?.setData(guessList)
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        mView?.setData(guessList)
                    }

                })
    }

}
