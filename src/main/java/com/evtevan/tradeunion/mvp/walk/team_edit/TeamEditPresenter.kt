/*
 * Loads paged lists of members for a team edit screen and submits the selected ones to be added to
 * or removed from a team. userList and teamUserList post a page request, parse the reply's
 * "records" array into TeamMember objects, append them to the shared memberList and hand that same
 * list to the view, while turning the refresh layout's load-more on or off. teamUserAdd and
 * teamUserRemove read the select flag of each entry in memberList, so a page must be loaded and
 * entries marked before either is called. Nothing in this class clears memberList, so a caller
 * reloading from page one must clear it first.
 */
package com.evtevan.tradeunion.mvp.walk.team_edit

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.TeamMember
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class TeamEditPresenter(var activity: RxAppCompatActivity) : BasePresenter<ITeamEditView>() {

    /**
     * Holds every member loaded so far across pages. Both list methods append to it, and the view
     * is always given this same instance, even after a failure.
     */
    @get:JvmName("memberList") val memberList = mutableListOf<TeamMember>()
    fun getMemberList() = memberList

    fun userList(title: String, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        // Requests one page of 20 users with the fixed realStatus value shown, filtered by title.
        // pageNum picks the page.
        val jsonMap = JSONObject()
        jsonMap.put("realStatus", "yishiming")
        jsonMap.put("title", title)
        jsonMap.put("pageNum", pageNum)
        jsonMap.put("pageSize", 20)

        OpickLoader.onHeadPost(activity, RequestURL.userList, jsonMap, object : DefaultObserver() {

            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The reply's data is re-serialized with gson and parsed again as a JSONObject
                    // so "records" and "total" can be read by key. A missing key throws into the
                    // catch and leaves load-more as it was.
                    val rootObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = rootObject.getJSONArray("records")
                    val sizeTemp = jsonArray.length()
                    for (i in 0 until sizeTemp) {
                        val info = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), TeamMember::class.java)
                        memberList.add(info)
                    }

                    val total = rootObject.getInt("total")
                    // Load-more stays on only while fewer members are held than the server total.
                    // For example, with a total of 45, two pages give 40 < 45, so it stays on;
                    // after the third page, 45 is not < 45, so it turns off. An empty list also
                    // turns it off.
                    if (memberList.size != 0 && memberList.size < total)
                        refreshLayout.setEnableLoadMore(true)
                    else
                        refreshLayout.setEnableLoadMore(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // This call sits outside the try, so the view gets the list even when parsing
                // failed.
                mView?.setData(memberList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)

                // On a failed or errored request, load-more is switched off and the unchanged list
                // is still handed to the view.
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(memberList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)

                refreshLayout.setEnableLoadMore(false)
                mView?.setData(memberList)
            }
        })
    }

    /**
     * Same paging, parsing and load-more rule as userList, but the request is keyed by
     * hikingTeamId instead of the realStatus filter.
     */
    fun teamUserList(teamId: Long, title: String, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val jsonMap = JSONObject()
        jsonMap.put("hikingTeamId", teamId)
        jsonMap.put("title", title)
        jsonMap.put("pageNum", pageNum)
        jsonMap.put("pageSize", 20)

        OpickLoader.onHeadPost(activity, RequestURL.teamUserList, jsonMap, object : DefaultObserver() {

            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val rootObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = rootObject.getJSONArray("records")
                    val sizeTemp = jsonArray.length()
                    for (i in 0 until sizeTemp) {
                        val info = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), TeamMember::class.java)
                        memberList.add(info)
                    }

                    val total = rootObject.getInt("total")
                    if (memberList.size != 0 && memberList.size < total)
                        refreshLayout.setEnableLoadMore(true)
                    else
                        refreshLayout.setEnableLoadMore(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mView?.setData(memberList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)

                refreshLayout.setEnableLoadMore(false)
                mView?.setData(memberList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)

                refreshLayout.setEnableLoadMore(false)
                mView?.setData(memberList)
            }
        })
    }

    /**
     * Posts the team id with the userId of every entry in memberList whose select flag is set. If
     * none are selected, an empty userIds array is still sent.
     */
    fun teamUserAdd(teamId: Long) {
        mView?.showLoading("正在提交")

        val userIds = JSONArray()
        memberList.filter { it.select }.forEach {
            userIds.put(it.userId)
        }
        val jsonMap = JSONObject()
        jsonMap.put("hikingTeamId", teamId)
        jsonMap.put("userIds", userIds)

        OpickLoader.onHeadPost(activity, RequestURL.teamUserAdd, jsonMap, object : DefaultObserver() {

            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()

                SmartToast.emotion().success("添加成功")
                // The view's onSuccess is reached only here. On fail or exception, the loading
                // dialog is hidden and a toast is shown.
                mView?.onSuccess()
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.hideLoading()

                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.hideLoading()

                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    /**
     * Mirrors teamUserAdd against the remove endpoint. The selection is read from memberList at
     * call time, so it reflects the select flags as they are at that moment.
     */
    fun teamUserRemove(teamId: Long) {
        mView?.showLoading("正在提交")

        val userIds = JSONArray()
        memberList.filter { it.select }.forEach {
            userIds.put(it.userId)
        }
        val jsonMap = JSONObject()
        jsonMap.put("hikingTeamId", teamId)
        jsonMap.put("userIds", userIds)

        OpickLoader.onHeadPost(activity, RequestURL.teamUserRemove, jsonMap, object : DefaultObserver() {

            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()

                SmartToast.emotion().success("移除成功")
                mView?.onSuccess()
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.hideLoading()

                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.hideLoading()

                SmartToast.emotion().error(errorMeg)
            }
        })
    }
}
