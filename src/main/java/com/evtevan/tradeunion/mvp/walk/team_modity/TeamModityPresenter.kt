/*
 * Sends a team name or description change to the server and reports the result to the view. The
 * loading indicator is hidden on every outcome.
 */
package com.evtevan.tradeunion.mvp.walk.team_modity

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class TeamModityPresenter(var activity: RxAppCompatActivity) : BasePresenter<ITeamModityView>() {

    fun teamUpdateInfo(type: Int, teamId: Long, text: String) {
        mView?.showLoading("正在提交")

        val json = JSONObject()
        // Only the field that matches type is added, so any other type posts just the team id.
        json.put("hikingTeamId", teamId)
        if (type == 1) {
            json.put("hikingTeamName", text)
        }
        if (type == 2) {
            json.put("remark", text)
        }
        OpickLoader.onHeadPost(activity, RequestURL.teamUpdateInfo, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                SmartToast.emotion().success("修改成功")
                // Passes the text that was submitted, not a value from the server, back to the
                // view.
                mView?.onSuccess(text)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.hideLoading()
                // A server rejection shows the server's own message.
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.hideLoading()
                SmartToast.emotion().error(errorMeg)
            }
        })
    }
}
