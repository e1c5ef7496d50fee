/*
 * Fetches member-card pages and the enquiry phone number with OpickLoader POST calls and keeps the
 * results in its own fields. Each list response is parsed from the records array of its data
 * object and appended to business. The view then receives the whole list, and the activity clears
 * it before a refresh. The phone number goes into telephon, which the activity reads when the icon
 * is tapped. Failures and exceptions only show a toast and do not call back the view.
 */
package com.evtevan.tradeunion.mvp.function.hyfl.card

import android.annotation.SuppressLint
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.MemberCard
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class MemberCardPresenter(activity: RxAppCompatActivity) : BasePresenter<MemberCardView>() {

    /**
     * Holds every page fetched since the last clear, and the same list instance is handed to the
     * view each time.
     */
    var business: MutableList<MemberCard> = mutableListOf()

    var activity = activity


    /**
     * 会员卡列表
     */
    @SuppressLint("CheckResult")
    fun getMemberCardList(pagNum: Int) {
        val params = JSONObject()
        params.put("pageNum", pagNum)
        params.put("pageSize", 1000)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.memberCardList,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // data is turned back into JSON with Gson so the records array can be
                        // walked item by item.
                        val objec = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                        var array = objec.getJSONArray("records")
                        var size = array.length()
                        for (i in 0 until size) {
                            val card = array.getJSONObject(i)
                            var memberCard: MemberCard =
                                OpickLoader.getGson()
                                    .fromJson(card.toString(), MemberCard::class.java)
                            business.add(memberCard)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    getMView()?.setData(business)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            })

    }

    var telephon: String = ""

    /**
     * 拿电话
     */
    @SuppressLint("CheckResult")
    fun getTelephone() {
        val params = JSONObject()
        params.put("pageSize", 1000)
        OpickLoader.onHeadPost(
            activity,
            RequestURL.getTelephon,
            params,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        telephon =baseBean.data.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Sends the current list to the view again. Before any cards arrive this list
                    // is empty, so setData shows the empty view.
                    getMView()?.setData(business)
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
