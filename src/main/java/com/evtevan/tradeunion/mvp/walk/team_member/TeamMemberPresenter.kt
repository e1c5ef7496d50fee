/*
 * Requests one page of team members and collects them in memberList, which persists across calls
 * and is handed to the view after every response, whether it succeeds or fails. Callers clear
 * memberList before asking for page 1, and later pages merge into the same list. Each outcome also
 * sets whether refreshLayout may load more.
 */
package com.evtevan.tradeunion.mvp.walk.team_member

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.TeamMember
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class TeamMemberPresenter(var activity: RxAppCompatActivity) : BasePresenter<ITeamMemberView>() {

    val memberList: MutableList<TeamMember> = ArrayList()

    fun teamUserList(teamId: Long, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val json = JSONObject()
        json.put("pageNum", pageNum)
        json.put("pageSize", 50)
        json.put("hikingTeamId", teamId)

        OpickLoader.onHeadPost(activity, RequestURL.teamUserList, json, object :
            DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The data is re-serialized with Gson so that "records" and "total" can be
                    // read through JSONObject.
                    val obj = JSONObject(OpickLoader.gson.toJson(baseBean.data))

                    val jsonArray = obj.getJSONArray("records")
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val member = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), TeamMember::class.java)

                        // The index is recomputed for each member. For example, with 50 members
                        // plus the two tiles, new members go to index 50, then 51.
                        if (pageNum > 1) {
                            // keep the two trailing add/delete items at the end of the list
                            memberList.add(memberList.size - 2, member)
                        } else {
                            memberList.add(member)
                        }
                    }

                    val total = obj.getInt("total")
                    // On later pages the list holds the two tiles, so size minus 2 is the member
                    // count. For example, 52 items against a total of 50 turns load-more off.
                    // On page 1 the tiles are not added yet, so the size is the member count.
                    val memberCount = if (pageNum > 1) memberList.size - 2 else memberList.size
                    if (memberList.size == 0 || memberCount >= total) {
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    // Parse errors are only logged; setData still runs so the view stops
                    // refreshing.
                    e.printStackTrace()
                }

                getMView()?.setData(memberList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Failures disable load-more and still return the current list so that the
                // spinners stop.
                refreshLayout.setEnableLoadMore(false)
                getMView()?.setData(memberList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                getMView()?.setData(memberList)
            }
        })
    }
}
