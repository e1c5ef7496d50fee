/*
 * Loads the user's YearCoin from the server and passes it to the attached view; failures show up
 * only as toasts.
 */
package com.evtevan.tradeunion.mvp.spring.yearcoin

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.YearCoin
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class YearcoinPresenter(var activity: RxAppCompatActivity): BasePresenter<IYearcoinView>() {
    fun newYearActivity(){
        OpickLoader.onHeadPost(activity, RequestURL.getYearCoin(), null, object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data field arrives untyped, so Gson serializes it again and parses it
                    // into YearCoin; a parse error is only logged, and the view keeps its old
                    // value.
                    val `object`= JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val yearcoin=OpickLoader.getGson().fromJson<YearCoin>(`object`.toString(),YearCoin::class.java)
                    // The ?. call drops the result when no view is attached.
                    mView?.setData(yearcoin)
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
