/*
 * Sends the team management requests for TeamManageAct and reports back through the attached view.
 * teamUserList clears memberList, fetches the first page of 18 members into it and hands it to
 * setData on success, failure or exception alike. teamDeleteApply wraps its request in showLoading
 * and hideLoading, while teamSetAllowJoin only posts "teamEdit" on the EventBus when it succeeds.
 * Every view call checks mView for null first.
 */
package com.evtevan.tradeunion.mvp.walk.team_manage

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.TeamMember
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class TeamManagePresenter(var activity: RxAppCompatActivity) : BasePresenter<ITeamManageView>() {
    /**
     * Reused across reloads and passed by reference to the view, which appends its edit entries to
     * it.
     */
    val memberList: MutableList<TeamMember> = ArrayList()
    var isMore = false
    fun teamUserList(teamId: Long) {
        // Clearing first means a failed reload shows a grid holding only the add cell.
        memberList.clear()
        val j = JSONObject()
        j.put("pageNum", 1)
        // The page size matches the total > 18 check below.
        j.put("pageSize", 18)
        j.put("hikingTeamId", teamId)
        OpickLoader.onHeadPost(activity, RequestURL.teamUserList, j, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array: JSONArray = json.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val member = OpickLoader.gson.fromJson(array.getJSONObject(i).toString(), TeamMember::class.java)
                        memberList.add(member)
                    }
                    val total = json.getInt("total")
                    // Example: total 25 gives true with 18 shown; total 18 gives false.
                    isMore = total > 18
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (mView != null) {
                    mView!!.setData(memberList, isMore)
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Reset so the more-members link hides when the list cannot load.
                isMore = false
                if (mView != null) {
                    mView!!.setData(memberList, isMore)
                }
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                isMore = false
                if (mView != null) {
                    mView!!.setData(memberList, isMore)
                }
            }
        })
    }

    fun teamDeleteApply(teamId: Long) {
        // Loading shows before the request, and every outcome hides it.
        if (mView != null)
            mView!!.showLoading("正在提交")
        val j = JSONObject()
        j.put("hikingTeamId", teamId)
        OpickLoader.onHeadPost(activity, RequestURL.teamDeleteApply, j, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                if (mView != null)
                    mView!!.hideLoading()
                if (mView != null)
                    mView!!.onTeamDeleteApply()
            }

            override fun onFail(baseBean: BaseBean) {
                if (mView != null)
                    mView!!.hideLoading()
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                if (mView != null)
                    mView!!.hideLoading()
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    fun teamSetAllowJoin(teamId: Long, isJoin: Boolean) {
        val j = JSONObject()
        j.put("hikingTeamId", teamId)
        // Sent as "1" or "0", the same encoding TeamManageAct reads into the switch in init.
        j.put("allowJoin", if (isJoin) "1" else "0")
        OpickLoader.onHeadPost(activity, RequestURL.teamSetAllowJoin, j, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Only success is broadcast; failures just show a toast.
                EventBus.getDefault().post("teamEdit")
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
