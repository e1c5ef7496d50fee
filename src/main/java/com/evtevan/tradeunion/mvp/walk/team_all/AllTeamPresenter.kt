/*
 * Sends the hiking-team requests for the all-teams screen and keeps the team list the screen
 * shows. Each page request appends its records to teamList and turns load-more on or off against
 * the server's total. Success, failure and error all call setData so the view can stop its
 * spinners. Join and leave change the given team object in place and report its row index.
 */
package com.evtevan.tradeunion.mvp.walk.team_all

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

/**
 * 全部团队
 */
class AllTeamPresenter(activity: RxAppCompatActivity) : BasePresenter<IAllTeamView>() {
    /**
     * Passed to every request as its lifecycle owner.
     */
    var activity=activity
    /**
     * Filled across pages and never cleared here. The activity clears it before it reloads page 1.
     */
    val teamList:MutableList<WalkTeam> =ArrayList()

    //队伍-查询所有徒步团队信息
    fun searchAllHikingTeams(pageNum:Int,refreshLayout: SmartRefreshLayout){
        var jsonObject= JSONObject()
        jsonObject.put("pageNum",pageNum)
        // The page size is fixed at 20, so page n covers records 20·(n−1)+1 to 20·n.
        jsonObject.put("pageSize",20)
        OpickLoader.onHeadPost(activity,RequestURL.searchAllHikingTeams,jsonObject,object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The response data is turned back into JSON text so that "records" and
                    // "total" can be read as a JSON object.
                    var jsonObject=JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    var jsonArray=jsonObject.getJSONArray("records")
                    for(i in 0 until jsonArray.length()){
                        var json=jsonArray.getJSONObject(i)
                        var team= OpickLoader.gson.fromJson(json.toString(),WalkTeam::class.java)
                        teamList.add(team)
                    }
                    var total =jsonObject.getInt("total")
                    // For example, with total 45: after page 1 the list holds 20, so load-more is
                    // on, and after page 3 it holds 45, so load-more is off. An empty list also
                    // turns it off.
                    if(teamList.size!=0&&teamList.size<total) refreshLayout.setEnableLoadMore(true)
                    else refreshLayout.setEnableLoadMore(false)
                }catch (e:Exception){
                    // A parse error keeps whatever records were added before it failed. The view
                    // is still updated below.
                    e.printStackTrace()
                }
                mView?.setData(teamList)
            }
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                // Load-more is turned off and the unchanged list is sent back, so the view's
                // spinners stop.
                mView?.setData(teamList)
            }
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(teamList)
            }
        })
    }

    //队伍-加入徒步团队
    fun joinHikingTeam(team:WalkTeam, index:Int){
        var jsonObject= JSONObject()
        // Joining sends the team id under "id", while leaving sends it under "hikingTeamId".
        jsonObject.put("id",team.id)
        OpickLoader.onHeadPost(activity,RequestURL.joinHikingTeam,jsonObject,object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                // The change is made on the item that the adapter is showing, so notifying that
                // one row makes it redraw in its joined state.
                team.addTeam="shi"
                mView?.onAddTeam(index)
            }
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    //队伍-退出徒步团队
    fun outHikingTeam(team: WalkTeam, index: Int){
        var jsonObject= JSONObject()
        jsonObject.put("hikingTeamId",team.id)
        OpickLoader.onHeadPost(activity,RequestURL.outHikingTeam,jsonObject,object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                // Setting "fou" makes the row redraw: for allowJoin "0" it shows the join button
                // again, and for "1" it hides both controls.
                team.addTeam="fou"
                mView?.onAddTeam(index)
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
