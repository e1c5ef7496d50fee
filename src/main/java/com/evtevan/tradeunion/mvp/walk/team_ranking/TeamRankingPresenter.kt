/*
 * Fetches leaderboard data for TeamRankingAct and keeps it in one growing list that the view
 * clears before a full reload. teamRankingByMy loads the user's own team rows, marks them isMyTeam
 * and then always calls teamRanking, whether its request succeeds, fails or throws. teamRanking
 * appends one page of general rows, decides whether load-more stays enabled, and always ends by
 * passing the list to the view.
 */
package com.evtevan.tradeunion.mvp.walk.team_ranking

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.WalkRanking
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

class TeamRankingPresenter(var activity: RxAppCompatActivity) : BasePresenter<ITeamRankingView>() {

    /**
     * Handed to the view by reference on every load; cleared only by TeamRankingAct.
     */
    val rankingList= mutableListOf<WalkRanking>()

    /**
     * Count of own-team rows at the head of rankingList, subtracted when comparing against the
     * server's total.
     */
    var myRankingSize=0

    /**
     * The pageNum parameter is not used for this request; it is only forwarded to teamRanking.
     */
    fun teamRankingByMy(tabIndex: Int, pageNum: Int,refreshLayout: SmartRefreshLayout){
        // Reset first, so a failed request leaves 0 and the load-more check counts no own-team
        // rows.
        myRankingSize=0
        val jsonObject= JSONObject()
        // Own-team rows are always fetched as one page of up to 100.
        jsonObject.put("pageNum",1)
        jsonObject.put("pageSize",100)
        // Tab 1 and tab 2 each map to their own type; every other index uses the default.
        jsonObject.put("landmarkWalkingRankingType",when (tabIndex) {
            1 -> {
                "zhouPaiHang"
            }
            2 -> {
                "yuePaiHang"
            }
            else -> {
                "riPaiHang"
            }
        })
        OpickLoader.onHeadPost(activity, RequestURL.teamRankingByMy, jsonObject,object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                //去除分页部分的数据解析
                try {
                    // The data field is re-serialized through Gson and read back as a JSON array
                    // of rows.
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    myRankingSize=jsonArray.length()
                    for (i in 0 until jsonArray.length()) {
                        val walkRanking=OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), WalkRanking::class.java)
                        walkRanking.isMyTeam=true
                        rankingList.add(walkRanking)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Called from every outcome, so the general page is requested and setData is
                // reached even without own-team rows.
                teamRanking(tabIndex,pageNum,refreshLayout)
            }//end success

            override fun onFail(baseBean: BaseBean) {
                teamRanking(tabIndex,pageNum,refreshLayout)
            }

            override fun onException(error: Int, errorMeg: String) {
                teamRanking(tabIndex,pageNum,refreshLayout)
            }
        })
    }

    /**
     * Appends one page of 20 rows to rankingList and ends every outcome with setData.
     */
    fun teamRanking(tabIndex: Int, pageNum: Int,refreshLayout: SmartRefreshLayout){
        val jsonObject= JSONObject()
        jsonObject.put("pageNum",pageNum)
        jsonObject.put("pageSize",20)
        jsonObject.put("landmarkWalkingRankingType",when (tabIndex) {
            1 -> {
                "zhouPaiHang"
            }
            2 -> {
                "yuePaiHang"
            }
            else -> {
                "riPaiHang"
            }
        })
        OpickLoader.onHeadPost(activity, RequestURL.teamRanking, jsonObject,object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject1= JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // The page's rows sit under "records"; a missing key throws into the catch,
                    // which still reaches setData.
                    val jsonArray = jsonObject1.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val walkRanking=OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), WalkRanking::class.java)
                        rankingList.add(walkRanking)
                    }

                    //分页的加载
                    val dataSize = jsonObject1.getInt("total")//数据总条数
                    // Example: 2 own-team rows and total 45. After page 1 the list holds 22, and
                    // 22 - 2 = 20 < 45 keeps load-more on. After page 3 it holds 47, and 47 - 2 =
                    // 45 turns it off. An empty list also turns it off.
                    if(rankingList.size!=0&& rankingList.size-myRankingSize<dataSize){//表示还有分页的时候
                        //开启加载更多功能
                        refreshLayout.setEnableLoadMore(true)
                    }else {//极端情况，所有的数据本身就只有一页
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Sent even after a parse error, so the view still gets whatever rows were added.
                mView?.setData(rankingList)
            }//end success

            // On failure load-more is switched off, and the rows already held are shown again.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(rankingList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(rankingList)
            }
        })
    }
}
