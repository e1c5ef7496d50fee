/*
 * Loads the current user's fans and followed users page by page from the server, appends each page
 * to fansFollowList and pushes that list to the attached IFansFollowView. It also follows or
 * unfollows a single user and asks the view to redraw that row. Both list loaders share
 * fansFollowList and total, and nothing here clears the list, so records from repeated calls pile
 * up. Every network outcome (success, failure or exception) ends with the view receiving the
 * current list. Load-more on the given SmartRefreshLayout is turned on only while fewer records
 * are held than the server's total.
 */
package com.evtevan.tradeunion.mvp.mine.fans_follow

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FansFollow
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONObject

class FansFollowPresenter(var activity: RxAppCompatActivity) : BasePresenter<IFansFollowView>() {
    /**
     * Holds the records from every page fetched so far; both list loaders append to it.
     */
    val fansFollowList: MutableList<FansFollow> = arrayListOf()
    /**
     * Keyword-filtered subset of fansFollowList, rebuilt by filterList.
     */
    val showList: MutableList<FansFollow> = arrayListOf()
    /**
     * Server-reported record count from the latest successful page, compared with
     * fansFollowList.size to decide load-more.
     */
    var total = 0

    /**
     * Requests a 20-record page of fans and appends it to fansFollowList.
     */
    fun userFansListMy(pageNum: Int, userId: Int, refreshLayout: SmartRefreshLayout) {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("userId", userId)

        OpickLoader.onHeadPost(activity, RequestURL.userFansListMy, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Round-trips data through Gson into a JSONObject so records and total can be
                    // read by key; a missing key throws into the catch below and skips the
                    // load-more update.
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = json.getJSONArray("records")

                    for (i in 0 until jsonArray.length()) {
                        val fansFollow = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), FansFollow::class.java)
                        fansFollowList.add(fansFollow)
                    }

                    total = json.getInt("total")

                    // Example: with total 45, load-more stays on after pages one (20) and two (40)
                    // and goes off after page three (45); an empty result also turns it off.
                    if (fansFollowList.size != 0 && fansFollowList.size < total) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs even after a parse error, so the view always gets the list as it stands.
                mView?.setData(fansFollowList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(fansFollowList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(fansFollowList)
            }
        })
    }

    /**
     * Works like userFansListMy but asks for up to 200 records per page with status 0, then hands
     * off to filterList; the empty default keyword matches every nickname.
     */
    fun userFollowListMy(pageNum: Int, userId: Int, refreshLayout: SmartRefreshLayout, keyword: String = "") {
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 200)
        params.put("userId", userId)
        params.put("status", "0")

        OpickLoader.onHeadPost(activity, RequestURL.userFollowListMy, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = json.getJSONArray("records")

                    for (i in 0 until jsonArray.length()) {
                        val fansFollow = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), FansFollow::class.java)
                        // Every record in this list is marked as mutually followed before it is
                        // stored.
                        fansFollow.mutualFollow = true
                        fansFollowList.add(fansFollow)
                    }

                    total = json.getInt("total")

                    if (fansFollowList.size != 0 && fansFollowList.size < total) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                filterList(keyword)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                filterList(keyword)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                filterList(keyword)
            }
        })
    }

    /**
     * A type of "fans" sends the row's fansUserId and any other value sends its followUserId. On
     * success it sets mutualFollow and asks the view to redraw that position. On failure only a
     * toast shows and the flag is left as is.
     */
    fun followUser(type: String, fansFollow: FansFollow, position: Int) {
        val params = JSONObject()
        params.put("followUserId", if (type == "fans") fansFollow.fansUserId else fansFollow.followUserId)

        OpickLoader.onHeadPost(activity, RequestURL.followUser, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                fansFollow.mutualFollow = true
                mView?.followUser(position)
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
     * Mirrors followUser but clears mutualFollow on success.
     */
    fun followUserCancel(type: String, fansFollow: FansFollow, position: Int) {
        val params = JSONObject()
        params.put("followUserId", if (type == "fans") fansFollow.fansUserId else fansFollow.followUserId)

        OpickLoader.onHeadPost(activity, RequestURL.followUserCancel, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                fansFollow.mutualFollow = false
                mView?.followUser(position)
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
     * An empty list goes straight to the view. Otherwise showList is rebuilt from the records
     * whose followNickName contains keyword, case-sensitively, and the view is handed
     * showList.
     */
    fun filterList(keyword: String) {
        if (ArrayUtil.isEmpty(fansFollowList)) {
            mView?.setData(fansFollowList)
        } else {
            showList.clear()
            showList.addAll(fansFollowList.filter { it.followNickName.contains(keyword) })
            mView?.setData(showList)
        }
    }
}
