/*
 * Runs the hiking-team search and the join and leave actions, sending JSON requests through
 * OpickLoader.onHeadPost and passing the results to the attached ITeamSearchView. Search results
 * are appended to the shared teamList, which is handed to the view after every response, whether
 * it succeeded or not. Join and leave change the addTeam flag on the WalkTeam object the caller
 * passed in, then tell the view which index changed.
 */
package com.evtevan.tradeunion.mvp.walk.team_search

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

class TeamSearchPresenter(var activity: RxAppCompatActivity) : BasePresenter<ITeamSearchView>() {
    /**
     * Filled by searchAllHikingTeams and never cleared in this class, so each page appends to the
     * pages already loaded. The view always receives this same list instance.
     */
    val teamList: MutableList<WalkTeam> = mutableListOf()

    /**
     * Asks for a page of 20 teams that match keyword, then sets whether refreshLayout may load
     * more. Paging depends on the caller raising pageNum between calls.
     */
    fun searchAllHikingTeams(pageNum: Int, keyword: String, refreshLayout: SmartRefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("keyWord", keyword)
        OpickLoader.onHeadPost(activity, RequestURL.searchAllHikingTeams, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is turned back into JSON text with Gson so that org.json can read its
                    // records array and total count.
                    val resp = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val list = resp.getJSONArray("records")
                    for (i in 0 until list.length()) {
                        val team = OpickLoader.gson.fromJson(list.getJSONObject(i).toString(), WalkTeam::class.java)
                        teamList.add(team)
                    }

                    val totalCount = resp.getInt("total")
                    // Load-more stays on only while fewer teams are held than the server total.
                    // For example, with total 45 the list holds 20 and then 40, so it stays on,
                    // and at 45 it turns off. An empty result also turns it off.
                    if (teamList.size != 0 && teamList.size < totalCount) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    // If parsing fails, teams parsed before the failure stay in the list and the
                    // load-more state is left as it was.
                    e.printStackTrace()
                }
                // Runs even after a parse failure, so the view is always told once per successful
                // response.
                mView?.setData(teamList)

            }

            // On a server failure or a transport error the user gets a toast, load-more is
            // disabled, and the view still receives the unchanged list.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(teamList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(teamList)
            }
        })
    }

    /**
     * The join request sends the team under "id". Only on success is the local object marked and
     * the row index reported.
     */
    fun joinHikingTeam(team: WalkTeam, index: Int) {
        val params = JSONObject()
        params.put("id", team.id)
        OpickLoader.onHeadPost(activity, RequestURL.joinHikingTeam, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Changes the same WalkTeam instance the view holds, so the view only needs the
                // index to redraw that row.
                team.addTeam = "shi"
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

    /**
     * The leave request sends the team under "hikingTeamId". It reuses onAddTeam to report the row
     * change, just as join does.
     */
    fun outHikingTeam(team: WalkTeam, index: Int) {
        val params = JSONObject()
        params.put("hikingTeamId", team.id)
        OpickLoader.onHeadPost(activity, RequestURL.outHikingTeam, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                team.addTeam = "fou"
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
