/*
 * Runs three independent requests for a fragment's view through OpickLoader.onHeadPost, passing
 * the RxFragment along with each. Each method builds a JSONObject body, posts it to its RequestURL
 * endpoint and parses response.data on success. The parsed result goes to mView through a safe
 * call, so nothing is delivered when no view is attached. Failure and exception callbacks do
 * nothing, and parsing errors are only printed. The calls need no particular order.
 */
package com.evtevan.tradeunion.mvp.main.mine

import android.annotation.SuppressLint
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.VideoUser
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AESUtils
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.trello.rxlifecycle2.components.support.RxFragment

import org.json.JSONObject

class MinePresenter(var fragment: RxFragment) : BasePresenter<IMineView>() {

    fun videoUserInfo() {
        val jsonObject = JSONObject()
        // The user's id is sent as "userKey" after being converted to text and encrypted with
        // AESUtils.
        jsonObject.put("userKey", AESUtils.AES_Encrypt(MyConstant.myInfo.id.toString()))
        OpickLoader.onHeadPost(fragment, RequestURL.videoUserInfo, jsonObject, object : DefaultObserver() {
            override fun onSuccess(response: BaseBean) {
                try {
                    // response.data is serialised back to JSON with gson and then parsed into a
                    // VideoUser. This turns whatever object gson produced for data into the typed
                    // bean.
                    val target = JSONObject(OpickLoader.gson.toJson(response.data))
                    val videoUser = OpickLoader.gson.fromJson(target.toString(), VideoUser::class.java)
                    mView?.setUserInfo(videoUser)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(response: BaseBean) {
            }

            override fun onException(code: Int, errorMsg: String) {
            }
        })
    }

    fun newMessage() {
        val jsonObject = JSONObject()
        jsonObject.put("pageSize", 20)
        OpickLoader.onHeadPost(fragment, RequestURL.newMessage, jsonObject, object : DefaultObserver() {
            override fun onSuccess(response: BaseBean) {
                try {
                    val target = JSONObject(OpickLoader.gson.toJson(response.data))
                    // All three getJSONObject calls run before any showView, so one missing key
                    // throws and no indicator is shown at all.
                    val officialMessage = target.getJSONObject("officialMessage")
                    val deptMessage = target.getJSONObject("deptMessage")
                    val postMessage = target.getJSONObject("postMessage")
                    // isNull is true for a missing or JSON-null noticeTime. For example, only
                    // officialMessage having a time results in a single showView(0) call.
                    if (!officialMessage.isNull("noticeTime"))
                        mView?.showView(0)
                    if (!deptMessage.isNull("noticeTime"))
                        mView?.showView(1)
                    if (!postMessage.isNull("noticeTime"))
                        mView?.showView(2)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(response: BaseBean) {
            }

            override fun onException(code: Int, errorMsg: String) {
            }
        })

    }

    fun systemMessage() {
        val jsonObject = JSONObject()
        // The body is the same as in newMessage, a pageSize of 20.
        jsonObject.put("pageSize", 20)
        OpickLoader.onHeadPost(fragment, RequestURL.userSystemMessageUnReadCount, jsonObject, object : DefaultObserver() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: BaseBean) {
                try {
                    // data is turned into its text form before MathUtil.getInt converts it into
                    // the count passed to the view.
                    val result = MathUtil.getInt(response.data.toString())
                    mView?.onSetNoitceCount(result)
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }

            override fun onFail(response: BaseBean) {
            }

            override fun onException(code: Int, errorMsg: String) {
            }

        })

    }
}
