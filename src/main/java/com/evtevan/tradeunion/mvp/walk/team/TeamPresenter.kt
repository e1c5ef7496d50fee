/*
 * Fetches the user's hiking teams page by page and keeps the running result in teamList, which the
 * caller must clear before asking for page 1 again. Each response's records are appended, and
 * load-more on the given refresh layout is enabled or disabled by comparing against the server's
 * total. The whole list is pushed to the view whatever the outcome, so the screen always stops its
 * spinners.
 */
package com.evtevan.tradeunion.mvp.walk.team

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.WalkTeam
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class TeamPresenter(activity: RxAppCompatActivity) : BasePresenter<ITeamView>() {
    var activity: RxAppCompatActivity

    /**
     * Holds every page fetched since the last clear; TeamAct clears it directly.
     */
    val teamList = mutableListOf<WalkTeam>()

    init {
           this.activity=activity
    }
    fun myHikingTeams(pageNum:Int,refreshLayout: SmartRefreshLayout) {
        val map = JSONObject()
        map.put("pageNum",pageNum)
        // Fixed page size of 20.
        map.put("pageSize",20)

        OpickLoader.onHeadPost(activity, RequestURL.myHikingTeams,map, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is serialized back to JSON with gson so it can be read as a JSONObject
                    // holding records and total.
                    val response = OpickLoader.gson.toJson(baseBean.data)
                    val jsonObject=JSONObject(response)
                    val recordJson=jsonObject.getJSONArray("records")
                    for (i in 0 until recordJson.length()) {
                        val jsonObject = recordJson.getJSONObject(i)
                        val team= OpickLoader.gson.fromJson(jsonObject.toString(), WalkTeam::class.java)
                        teamList.add(team)
                    }
                    val total=jsonObject.getInt("total")
                    // Example: with total 45, the list grows to 20, 40, then 45 items. Load-more
                    // stays on until the third page makes the size reach the total. An empty
                    // result also turns it off.
                    if (teamList.size==0 || teamList.size>=total) {
                        refreshLayout.setEnableLoadMore(false)
                    }else{
                        refreshLayout.setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    // A parse error is only logged; the view still gets whatever was appended
                    // before the error.
                    e.printStackTrace()
                }
                mView?.setData(teamList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Load-more is switched off, and the list as it stands is shown again.
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(teamList)
            }

            // Same handling as onFail, with errorMeg shown as the toast text.
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(teamList)
            }
        })
    }


}
