/*
 * Loads a walking team's details and rankings, and sends join or leave requests, all as
 * header-authenticated POSTs through OpickLoader bound to the activity. Each request reports back
 * through ITeamDetailView callbacks in its observer. Ranking pages are added to the shared
 * rankingList, which is passed whole to setData each time. The SmartRefreshLayout's load-more
 * switch is set from the page results. Failures show a toast, except for the user's own row, which
 * quietly falls back to null.
 */
package com.evtevan.tradeunion.mvp.walk.team_detail

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.WalkRanking
import com.evtevan.tradeunion.bean.WalkTeam
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class TeamDetailPresenter(var activity: RxAppCompatActivity) : BasePresenter<ITeamDetailView>() {
    /**
     * Holds every page loaded so far; nothing here clears it, so the caller must empty it before
     * reloading page 1 or switching tab, or the old rows stay in front of the new ones.
     */
    @get:JvmName("rankingList") val rankingList: MutableList<WalkRanking> = ArrayList()
    fun getRankingList() = rankingList

    fun teamDetails(teamId: Long) {
        // Only teamDetails shows the loading view, and every outcome of its request hides it
        // again.
        mView?.showLoading("正在加载...")
        val param = JSONObject()
        param.put("id", teamId)
        OpickLoader.onHeadPost(activity, RequestURL.teamDetails, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()
                try {
                    // The untyped data is serialized back to JSON and parsed into WalkTeam,
                    // because its runtime type is not known here.
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val walkTeam = OpickLoader.gson.fromJson(jsonObject.toString(), WalkTeam::class.java)
                    mView?.setTeamData(walkTeam)
                } catch (e: Exception) {
                    // A parse failure is only logged, so setTeamData is not called and the view
                    // keeps its previous team data.
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                mView?.hideLoading()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.hideLoading()
            }
        })
    }

    fun joinHikingTeam(team: WalkTeam) {
        val param = JSONObject()
        param.put("id", team.id)
        OpickLoader.onHeadPost(activity, RequestURL.joinHikingTeam, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // The passed team object itself is changed, so onAddTeam can re-read its addTeam
                // state without a new fetch.
                team.addTeam = "shi"
                mView?.onAddTeam()
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    fun outHikingTeam(team: WalkTeam) {
        val param = JSONObject()
        // Leaving sends the team id under hikingTeamId, while joining sends it under id.
        param.put("hikingTeamId", team.id)
        OpickLoader.onHeadPost(activity, RequestURL.outHikingTeam, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                team.addTeam = "fou"
                mView?.onAddTeam()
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
     * Fetches the current user's row for the selected period; every failure path passes null so
     * the view can hide that row.
     */
    fun teamDetailsRankingByMy(tabIndex: Int, teamId: Long) {
        // tab 0: daily, 1: weekly, otherwise monthly ranking
        val paihang = when (tabIndex) {
            0 -> "riPaiHang"
            1 -> "zhouPaiHang"
            else -> "yuePaiHang"
        }

        val param = JSONObject()
        param.put("landmarkWalkingRankingType", paihang)
        param.put("hikingTeamId", teamId)
        OpickLoader.onHeadPost(activity, RequestURL.teamDetailsRankingByMy, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val walkRanking = OpickLoader.gson.fromJson(jsonObject.toString(), WalkRanking::class.java)
                    // A row with an empty realName counts as no ranking and is passed as null.
                    mView?.setMyData(if (StringUtil.isEmpty(walkRanking.realName)) null else walkRanking)
                } catch (e: Exception) {
                    e.printStackTrace()
                    mView?.setMyData(null)
                }
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setMyData(null)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setMyData(null)
            }
        })
    }

    fun teamDetailsRanking(tabIndex: Int, teamId: Long, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        // tab 0: daily, 1: weekly, otherwise monthly ranking
        val paihang = when (tabIndex) {
            0 -> "riPaiHang"
            1 -> "zhouPaiHang"
            else -> "yuePaiHang"
        }

        val param = JSONObject()
        param.put("pageNum", pageNum)
        // Page size is fixed at 20, and the load-more check below compares the list size against
        // total.
        param.put("pageSize", 20)
        param.put("landmarkWalkingRankingType", paihang)
        param.put("hikingTeamId", teamId)

        OpickLoader.onHeadPost(activity, RequestURL.teamDetailsRanking, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))

                    val jsonArray = jsonObject.getJSONArray("records")
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        val walkRanking = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), WalkRanking::class.java)
                        // Rows are added to the end in server order, after those of earlier pages.
                        rankingList.add(walkRanking)
                    }
                    val total = jsonObject.getInt("total")
                    // With a total of 45, the list holds 20 after page 1 and 40 after page 2, so
                    // load-more stays on; after page 3 it holds 45 and load-more turns off. An
                    // empty list turns it off too.
                    if (rankingList.size == 0 || rankingList.size >= total) {
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This runs even after a parse exception, so the view still gets the rows loaded
                // before the failure.
                mView?.setData(rankingList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Load-more is turned off on failure, so a new page request has to come from a
                // fresh refresh.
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
