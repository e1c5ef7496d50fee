/*
 * Loads the history-video screen's data for a season index and pushes it to the attached
 * IHistoryVideoView through the nullable mView. getVideoType stores every category for the season
 * in categoryList, then requests the first page of type 2 videos, which filter by the first
 * category. getVideo appends each page to videoList and toggles load-more on the given refresh
 * layout. cloudNarrationBackground separately looks up the season's background image.
 */
package com.evtevan.tradeunion.mvp.video.history_video

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SeasonImg
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoType
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class HistoryVideoPresenter(var activity: RxAppCompatActivity) : BasePresenter<IHistoryVideoView>() {

    /**
     * Grows across getVideo calls, and the view receives this same instance every time.
     */
    val videoList: MutableList<Video> = ArrayList()
    /**
     * getVideo reads this list and, for type 2, uses its first entry as the category filter.
     */
    val categoryList: MutableList<VideoType> = ArrayList()

    fun cloudNarrationBackground(season: Int) {
        val seasonList = ArrayList<SeasonImg>()
        OpickLoader.onHeadPost(activity, RequestURL.cloudNarrationBackground, JSONObject(), object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Round-trips data through Gson so it can be walked as a JSONArray. A parse
                    // error stops the filling partway, and the search below still runs on what was
                    // added.
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length())
                        seasonList.add(OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), SeasonImg::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The server numbers seasons in reverse order of the local index
                val s = when (season) {
                    0 -> "4"
                    1 -> "3"
                    2 -> "2"
                    else -> "1"
                }
                // Matches by string, so season index 1 looks for seasonNumber "3" with platform
                // "APP". If nothing matches, the view gets null.
                mView?.setSeasonImg(seasonList.firstOrNull { it.seasonNumber == s && it.platform == "APP" })
            }

            override fun onFail(baseBean: BaseBean) = mView?.setSeasonImg(null) ?: Unit

            override fun onException(error: Int, errorMeg: String) = mView?.setSeasonImg(null) ?: Unit
        })
    }

    fun getVideoType(season: Int, refreshLayout: SmartRefreshLayout) {
        // Cleared before the request so a repeated call does not keep the previous season's
        // categories.
        categoryList.clear()
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", 1)
        jsonObject.put("pageSize", 9999)
        jsonObject.put(
            "seasonNumber", when (season) {
                0 -> 4
                1 -> 3
                2 -> 2
                else -> 1
            }
        )
        OpickLoader.onHeadPost(activity, RequestURL.videoType, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = json.getJSONArray("records")
                    for (i in 0 until jsonArray.length())
                        categoryList.add(
                            OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                VideoType::class.java
                            )
                        )
                    // Runs only after categories are stored, because type 2 reads the first one.
                    // The call is inside the try, so an exception while building that request is
                    // caught here.
                    getVideo(1, season, 2, refreshLayout)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // On failure, no categories are stored and no videos are requested, so the view gets
            // no setData from this path.
            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }

        })
    }

    fun getVideo(pageNum: Int, season: Int, videoType: Int, refreshLayout: SmartRefreshLayout) {
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", pageNum)
        jsonObject.put("pageSize", 20)
        jsonObject.put(
            "seasonNumber", when (season) {
                0 -> 4
                1 -> 3
                2 -> 2
                else -> 1
            }
        )
        jsonObject.put("queryShowType", "homePage")
        jsonObject.put("videoGroupIds", JSONArray())
        // Maps the caller's type index to the server's query code; for example, 1 sends "2" and 3
        // sends "4". Any other index adds no videoQueryType key.
        when (videoType) {
            0 -> jsonObject.put("videoQueryType", "0")
            1 -> jsonObject.put("videoQueryType", "2")
            2 -> jsonObject.put("videoQueryType", "1")
            3 -> jsonObject.put("videoQueryType", "4")
            4 -> jsonObject.put("videoQueryType", "3")
        }
        if (videoType == 2) {
            val category = categoryList.firstOrNull()
            if (category == null) {
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(videoList)
                return
            }
            jsonObject.put("videoCategoryId", category.id)
        }
        OpickLoader.onHeadPost(activity, RequestURL.videoList, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = json.getJSONArray("records")
                    for (i in 0 until jsonArray.length())
                        videoList.add(OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Video::class.java))
                    // Load-more stays on only while the accumulated list is non-empty and shorter
                    // than total. For example, 20 of 45 keeps it on, while 45 of 45 or an empty
                    // list turns it off.
                    val shouldLoad = (videoList.size != 0 && videoList.size < json.getInt("total"))
                    refreshLayout.setEnableLoadMore(shouldLoad)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setData(videoList)
            }

            // Errors show a toast, disable load-more and re-send the list as it stood before the
            // request.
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
