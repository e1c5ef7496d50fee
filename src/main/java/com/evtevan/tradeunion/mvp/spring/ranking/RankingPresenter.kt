/*
 * Fetches the program ranking with a POST through OpickLoader, turns each element of the response
 * data into a Video, and collects them in videoList. Success, failure and exception all pass that
 * list to the view, so the screen leaves its loading state on every outcome. Failures also show a
 * toast with the server or error message.
 */
package com.evtevan.tradeunion.mvp.spring.ranking

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray

class RankingPresenter(var activity: RxAppCompatActivity) : BasePresenter<IRankingVew>() {

    /**
     * The view receives this same instance and removes the top three items from it.
     */
    val videoList = mutableListOf<Video>()
    /***
     * 节目排名
     */
    fun videoProgramRanking() {
        // Cleared first so that a refresh does not append to earlier results.
        videoList.clear()
        OpickLoader.onHeadPost(activity, RequestURL.videoProgramRanking, null, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The data is serialized back to JSON text and parsed as an array, and
                        // each element is then mapped to a Video.
                        val objectArr = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                        for (i in 0 until objectArr.length()) {
                            val atler = OpickLoader.gson.fromJson(objectArr.getJSONObject(i).toString(), Video::class.java)
                            videoList.add(atler)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    // The list is still empty from the clear, so the view shows its empty state.
                    mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    mView?.setData(videoList)
                }
            }
        )
    }


}
