/*
 * Loads one member card by id through a POST whose body is {"id": id} and hands the parsed card to
 * the attached view. On failure it shows a toast instead.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.carddetail

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.MemberCard
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class CardDetailPresenter(var activity: RxAppCompatActivity) : BasePresenter<CardDetailView>() {

    lateinit var memberCard: MemberCard
    fun getMemberCard(id: Int) {
        val obj = JSONObject()
        obj.put("id", id)
        OpickLoader.onHeadPost(activity, RequestURL.memberCard, obj, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The generic data payload is serialized back to JSON with Gson and then
                    // parsed again as a MemberCard. Any parse error is only printed.
                    val `object` = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    memberCard = OpickLoader.getGson()
                        .fromJson(`object`.toString(), MemberCard::class.java)

                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                // mView is null-checked, so if no view is attached the loaded card is not shown.
                mView?.setData(memberCard)
            }
            override fun onFail(baseBean: BaseBean) {
                // A server-side failure shows the returned message as a toast, and the view is not
                // updated.
                SmartToast.emotion().fail(baseBean.msg)
            }
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }


}
