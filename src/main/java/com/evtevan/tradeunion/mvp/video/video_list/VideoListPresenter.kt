/*
 * Loads a department, then video categories, then paged videos from the server, and pushes each
 * result to an IVideoListView. getDeptBySecond is the entry point: on success it picks a
 * department and chains into getVideoType with the same season, while any failure shows a popup
 * that finishes the activity when dismissed. getVideo is called per page and appends into the
 * shared videoList, switching the refresh layout's load-more on or off against the server total.
 * All requests go through OpickLoader.onHeadPost and parse the data.records array with Gson.
 */
package com.evtevan.tradeunion.mvp.video.video_list

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.DeptSecond
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoType
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * The view is handed these same list instances, so later changes to them are visible through the
 * references it holds.
 */
class VideoListPresenter(var activity:RxAppCompatActivity) : BasePresenter<IVideoListView>() {
    val videoList: MutableList<Video> = ArrayList()
    val categoryList: MutableList<VideoType> = ArrayList()
    val deptList: MutableList<DeptSecond> = ArrayList()


    /**
     * Fetches up to 1000 departments in one page; deptList is never cleared here, so calling this
     * again appends to the earlier results.
     */
    fun getDeptBySecond(season: Int) {
        val `object` = JSONObject()
        `object`.put("pageNum", 1)
        `object`.put("pageSize", 1000)
        OpickLoader.onHeadPost(activity, RequestURL.getDeptBySecond(), `object`, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Turns data back into JSON text so records can be read with org.json; a
                    // missing records field throws and is caught below, leaving deptList as it
                    // was.
                    val data: JSONObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val records: JSONArray = data.getJSONArray("records")
                    for (i in 0 until records.length()) {
                        val body = OpickLoader.gson.fromJson<DeptSecond>(
                            records.getJSONObject(i).toString(),
                            DeptSecond::class.java
                        )
                        deptList.add(body)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // An empty list, whether from no records or a parse failure, ends the screen once
                // the popup is dismissed.
                if (ArrayUtil.isEmpty(deptList)) {
                    MyPopup(activity, object : IPopupDismiss {
                        override fun onDismiss(label: Int) {
                            activity.finish()
                        }

                    }).show("未找到部门信息","返回")
                } else {
                    // When realStatus equals "yishiming" the department comes from
                    // MyConstant.myInfo instead of the fetched list; otherwise the first fetched
                    // entry is used, which the check above guarantees exists.
                    if("yishiming" == MyConstant.myInfo.realStatus){
                        val deptSecond = DeptSecond()
                        deptSecond.id = MyConstant.myInfo.secondDeptId
                        deptSecond.deptName = MyConstant.myInfo.secondDeptName
                        mView?.setDept(deptSecond)
                    }else{
                        mView?.setDept(deptList[0])
                    }

                    // Categories are requested only after a department has been set, and the
                    // original season value is passed through unchanged.
                    getVideoType(season)
                }
            }

            // Server-side failures and exceptions are handled the same way, since no department
            // can be shown.
            override fun onFail(baseBean: BaseBean) {
                MyPopup(activity, object : IPopupDismiss {
                    override fun onDismiss(label: Int) {
                        activity.finish()
                    }

                }).show(baseBean.msg,"返回")
            }

            override fun onException(error: Int, errorMeg: String) {
                MyPopup(activity, object : IPopupDismiss {
                    override fun onDismiss(label: Int) {
                        activity.finish()
                    }

                }).show(errorMeg,"返回")
            }

        })
    }

    /**
     * Replaces categoryList with a fresh fetch; the view is called back on every outcome, with an
     * empty list on failure or with whatever was parsed before an exception.
     */
    fun getVideoType(season:Int) {
        categoryList.clear()
        val `object` = JSONObject()
        `object`.put("pageNum", 1)
        `object`.put("pageSize", 9999)
        // any other season value is sent as 0
        var seasonNumber = 0
        // Example: season 0 sends seasonNumber 2, and season 1 sends 1.
        when(season){
            0->{
                seasonNumber = 2
            }
            1->{
                seasonNumber = 1
            }
        }
        `object`.put("seasonNumber", seasonNumber)
        OpickLoader.onHeadPost(activity, RequestURL.getVideoType(), `object`, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data: JSONObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val records: JSONArray = data.getJSONArray("records")

                    for (i in 0 until records.length()) {
                        val body = OpickLoader.gson.fromJson<VideoType>(
                            records.getJSONObject(i).toString(),
                            VideoType::class.java
                        )
                        categoryList.add(body)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setCategory(categoryList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setCategory(categoryList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setCategory(categoryList)
            }
        })
    }

    /**
     * Requests one page of 20 videos for a department; the records are appended to videoList, so
     * the view receives every page loaded so far.
     */
    fun getVideo(seasonType: Int, videoType: Int, categoryId: Int,deptId: Int, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val `object` = JSONObject()
        `object`.put("pageNum", pageNum)
        `object`.put("pageSize", 20)
        // Unlike getVideoType, any seasonType other than 0 is sent as 1, not 0.
        `object`.put("seasonNumber", if (seasonType == 0) 2 else 1)
        `object`.put("queryShowType", "dept")
        `object`.put("deptId", deptId)
        // map the tab index to the server's query type
        when (videoType) {
            0 -> {
                `object`.put("videoQueryType", "1")
            }
            1 ->
                `object`.put("videoQueryType", "2")
            // A videoType outside 0, 1 and 2 sends no videoQueryType.
            2 ->
                `object`.put("videoQueryType", "4")
        }
        // Only tab 0 filters by category; categoryId is ignored for the other tabs.
        if (videoType == 0) {
            `object`.put("videoCategoryId", categoryId)
        }
        OpickLoader.onHeadPost(activity, RequestURL.getVideoList(), `object`, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data: JSONObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val records: JSONArray = data.getJSONArray("records")
                    for (i in 0 until records.length()) {
                        val body = OpickLoader.gson.fromJson<Video>(
                            records.getJSONObject(i).toString(),
                            Video::class.java
                        )
                        videoList.add(body)
                    }
                    // A missing total throws here, so load-more keeps its previous state while the
                    // list is still delivered below.
                    val total: Int = data.getInt("total")
                    // Compares the accumulated count, not this page's size, with total. Example:
                    // with total 45, pages bring the count to 20 and then 40, and load-more stays
                    // on; at 45 it turns off. An empty list always turns it off.
                    if (videoList.isNotEmpty() && videoList.size < total) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(videoList)
            }

            // Failure shows a toast, disables load-more and passes the unchanged videoList to the
            // view again.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(videoList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(videoList)
            }
        })
    }
}
