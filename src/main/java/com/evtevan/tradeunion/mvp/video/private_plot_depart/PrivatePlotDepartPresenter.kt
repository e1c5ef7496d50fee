/*
 * Fetches one page of videos for a single theme and keeps every page fetched so far in videoList,
 * which the view receives whole after each response. The activity calls getVideo for each refresh
 * or load-more and clears videoList itself before a refresh. Every outcome, whether success,
 * failure or exception, ends with setData so the view can stop the refresh layout's spinners. Only
 * a successful response can turn load-more back on.
 */
package com.evtevan.tradeunion.mvp.video.private_plot_depart

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoTheme
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class PrivatePlotDepartPresenter(activity: RxAppCompatActivity) : BasePresenter<IPrivatePlotDepartView>() {
    var activity = activity
    /**
     * Grows across calls; only the activity's refresh handler clears it.
     */
    val videoList: MutableList<Video> = ArrayList()
    fun getVideo(pageNum: Int, theme: VideoTheme, refreshLayout: SmartRefreshLayout) {
        // Request body: 20 per page, seasonNumber 0, and a one-element videoThemeIds array holding
        // the theme's id.
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("seasonNumber", 0)
        val array = JSONArray()
        array.put(theme.id)
        params.put("videoThemeIds", array)
        OpickLoader.onHeadPost(activity, RequestURL.videoList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The response data is turned back into JSON through Gson so that records and
                    // total can be read from a JSONObject.
                    var data = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    var jsonArray = data.getJSONArray("records")
                    for (i in 0..jsonArray.length() - 1) {
                        val video = OpickLoader.getGson().fromJson(jsonArray.getJSONObject(i).toString(), Video::class.java)
                        videoList.add(video)
                    }
                    val total = data.getInt("total")
                    // Load-more stays on while fewer than total rows are held; with total 45,
                    // pages give 20 and 40 (on), then 45 (off).
                    if (videoList.size != 0 && videoList.size < total) refreshLayout.setEnableLoadMore(true) else refreshLayout.setEnableLoadMore(false)
                } catch (e: Exception) {
                    // A parse error keeps the records already appended and still falls through to
                    // setData.
                    e.printStackTrace()
                }
                getMView()?.setData(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // Load-more is turned off, and setData still runs so the spinners stop and the
                // loaded rows stay.
                refreshLayout.setEnableLoadMore(false)
                getMView()?.setData(videoList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                getMView()?.setData(videoList)
            }
        })
    }
}
