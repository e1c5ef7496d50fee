/*
 * Loads paged short-video lists and the category titles used to filter them, and reports a column
 * visit, each through OpickLoader.onHeadPost with a JSONObject body. The DefaultObserver callbacks
 * read the response's data.records array into beans held in presenter fields. Results reach the
 * view through mView: getVideoList ends in setData with the accumulated videos, and business ends
 * in businessAll. The SmartRefreshLayout passed to getVideoList is updated in place, so the
 * caller's load-more control follows the server totals.
 */
package com.evtevan.tradeunion.mvp.function.minvideo

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoTitleList
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class MinVideoPresenter(var activity: RxAppCompatActivity) : BasePresenter<MinVideoView>() {


    /**
     * Shared by all getVideoList calls. Each successful page is appended and nothing here clears
     * it, so the view always receives every video loaded so far.
     */
    val commentList: MutableList<Video> = mutableListOf()
    /**
     * Sends only a fixed columnType. All three callbacks are empty, so the response and any error
     * are ignored.
     */
    fun columnVisits() {
        val jsonObject = JSONObject()
        jsonObject.put("columnType", "visits_setting_microvision");
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }
        })
    }
    fun getVideoList(
        pageNum: Int,
        rsl: SmartRefreshLayout,
        videoQueryType: Int,
        videoCategoryId: Int
    ) {
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", pageNum)
        jsonObject.put("pageSize", 20)
        //业务title，不筛选为null
        if (videoCategoryId != 0) {
            // A videoCategoryId of 0 leaves the key out of the body entirely.
            jsonObject.put("videoCategoryId", videoCategoryId)
        }
        jsonObject.put("videoQueryType", videoQueryType)
        OpickLoader.onHeadPost(activity, RequestURL.minVideoList, jsonObject,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // Data is re-serialised with Gson and parsed again to read records and
                        // total. A missing key throws into the catch, which keeps the items
                        // already appended, leaves load more unchanged and still reaches setData.
                        val jsonObjectSource = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val array = jsonObjectSource.getJSONArray("records")
                        for (i in 0 until array.length()) {
                            val item = array.getJSONObject(i)
                            commentList.add(
                                OpickLoader.gson.fromJson(
                                    item.toString(),
                                    Video::class.java
                                )
                            );
                        }
                        // Load more stays on only while the list is shorter than total. For
                        // example, with total 45 the list grows 20, 40 (enabled), 45 (disabled).
                        // An empty list always disables it.
                        if (commentList.size != 0 && commentList.size < jsonObjectSource.getInt("total")) {
                            rsl.setEnableLoadMore(true)
                        } else {
                            rsl.setEnableLoadMore(false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.setData(commentList)

                }

                // Failures show a toast, switch load more off and re-send the unchanged list.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    rsl.setEnableLoadMore(false)
                    mView?.setData(commentList)

                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    rsl.setEnableLoadMore(false)
                    mView?.setData(commentList)
                }
            })
    }
    var business:MutableList<VideoTitleList> = mutableListOf()
    /**
     * Clearing comes before the request, so business stays empty until a response arrives. A page
     * size of 1000 asks for all titles at once.
     */
    fun business() {business.clear()
        val params = JSONObject()
        params.put("pageNum", 1)
        params.put("pageSize", 1000)
        OpickLoader.onHeadPost(activity, RequestURL.videoTitleList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObjectSource = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val array = jsonObjectSource.getJSONArray("records")
                    for (i in 0 until array.length()) {
                        val item = array.getJSONObject(i)
                        val list: VideoTitleList? = OpickLoader.gson.fromJson(
                            item.toString(),
                            VideoTitleList::class.java
                        )
                        // A null bean throws here and jumps to the catch, keeping the titles
                        // parsed before it.
                        business.add(list!!)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // businessAll passes no data, so the titles are reachable only through the
                // business field. It runs after a parse error too, but not after onFail or
                // onException.
                mView?.businessAll()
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
