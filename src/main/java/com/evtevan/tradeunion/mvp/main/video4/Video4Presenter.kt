/*
 * Fetches the data behind a season-4 video screen through OpickLoader, with each request tied to
 * the given fragment, and keeps the results in shared mutable lists. videoGroup, videoTheme and
 * videoTopic fill groupList, themeList and topicList, each with synthetic lead entries. getVideo
 * later reads those lists by the positions the view passes in, so they must be loaded before a
 * video query is built. getVideoType loads categories and then requests page one. getVideo appends
 * each page to videoList and switches load-more on the refresh layout. Results go back through
 * IVideo4View only while a view is attached.
 */
package com.evtevan.tradeunion.mvp.main.video4

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SeasonImg
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoGroup
import com.evtevan.tradeunion.bean.VideoType
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxFragment
import org.json.JSONArray
import org.json.JSONObject

/**
 * fragment is passed to every OpickLoader call, so all requests made here are bound to it.
 */
class Video4Presenter(var fragment: RxFragment) : BasePresenter<IVideo4View>() {
    /**
     * Grows with every page getVideo receives and is handed to the view as this same list
     * instance; nothing in this class clears it.
     */
    val videoList = mutableListOf<Video>()
    /**
     * Refilled by getVideoType; getVideo only reads its first entry, and only for videoShowType 0.
     */
    val categoryList = mutableListOf<VideoType>()
    /**
     * groupList, topicList and themeList are read by position in getVideo, so their order,
     * including the inserted lead entries, has to match the positions the view sends.
     */
    val groupList = mutableListOf<VideoGroup>()
    val topicList = mutableListOf<VideoGroup>()
    val themeList = mutableListOf<VideoGroup>()

    /**
     * Reports a visit for the column type below; all three callbacks are empty, so success and
     * failure are both ignored.
     */
    fun columnVisits() {
        val json = JSONObject()
        json.put("columnType", "visits_setting_coud_storytelling")
        OpickLoader.onHeadPost(fragment, RequestURL.columnVisits, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {

            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }

        })
    }

    /**
     * Picks the season-4 APP background image and passes it to the view, or null when the request
     * fails or no item matches.
     */
    fun cloudNarrationBackground() {
        val listSeasonImg = mutableListOf<SeasonImg>()
        OpickLoader.onHeadPost(
            fragment,
            RequestURL.cloudNarrationBackground,
            JSONObject(),
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The response data is re-serialized with Gson so org.json can walk it as
                        // an array; each element is then mapped back through Gson.
                        val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                        for (i in 0 until jsonArray.length()) {
                            val seasonImg = OpickLoader.gson.fromJson(
                                jsonArray.getJSONObject(i).toString(),
                                SeasonImg::class.java
                            )
                            listSeasonImg.add(seasonImg)
                        }
                    } catch (e: Exception) {
                        // A parse failure part-way keeps the items already added, and the filter
                        // below still runs on them.
                        e.printStackTrace()
                    }
                    // When several items have seasonNumber "4" and platform "APP", firstOrNull
                    // keeps the earliest one in response order.
                    mView?.setSeasonImg(listSeasonImg.filter { "4" == it.seasonNumber && "APP" == it.platform }
                        .firstOrNull())
                }

                override fun onFail(baseBean: BaseBean) {
                    mView?.setSeasonImg(null)
                }

                override fun onException(error: Int, errorMeg: String) {
                    mView?.setSeasonImg(null)
                }

            })
    }


    /**
     * Clears groupList at once, so it stays empty until the response arrives; nothing is sent to
     * the view, because getVideo reads the list later.
     */
    fun videoGroup() {
        groupList.clear()
        OpickLoader.onGet(
            fragment,
            RequestURL.videoGroup,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val `object` = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = `object`.getJSONArray("records")
                        // The id-0 lead entry is inserted only when there are records, so records
                        // [A, B] become [lead, A, B] and position 2 means B.
                        if (jsonArray.length() > 0) {
                            val videoGroup = VideoGroup()
                            videoGroup.title = "全部"
                            videoGroup.id = 0
                            groupList.add(videoGroup)
                        }
                        for (i in 0 until jsonArray.length()) {
                            val videoGroup =
                                OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoGroup::class.java)
                            groupList.add(videoGroup)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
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
     * Unlike videoGroup, the id-0 lead entry is added before the request, so themeList[0] exists
     * even when the request fails.
     */
    fun videoTheme() {
        themeList.clear()
        var videoGroup = VideoGroup()
        videoGroup.title = "全部"
        videoGroup.remark = "全部"
        videoGroup.id = 0
        themeList.add(videoGroup)
        OpickLoader.onGet(
            fragment,
            RequestURL.videoTheme + "?pageNum=1&pageSize=9999&seasonNumber=4",
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = json.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val videoGroup =
                                OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoGroup::class.java)
                            themeList.add(videoGroup)
                        }
                        // The id -1 entry is appended last and only when the config flag is on;
                        // getVideo treats id -1 as a separate theme mode.
                        if (MyConstant.functionConfig.openDeptPageVideo) {
                            // 自主选题
                            videoGroup = VideoGroup()
                            videoGroup.title = "自主选题"
                            videoGroup.remark = "自主选题"
                            videoGroup.id = -1
                            themeList.add(videoGroup)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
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
     * Clears topicList and rebuilds it ordered by typeKey with two synthetic entries; the view
     * receives the list on success, failure and exception alike.
     */
    fun videoTopic() {
        topicList.clear()
        OpickLoader.onGet(
            fragment,
            RequestURL.videoSubject,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val json = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = json.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val videoGroup =
                                OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoGroup::class.java)
                            topicList.add(videoGroup)
                        }

                        if (topicList.size>1){
                            // sortByDescending is stable, so records that share a typeKey keep
                            // their response order.
                            topicList.sortByDescending { it.typeKey }
                        }

                        //全部
                        var videoTopic = VideoGroup()
                        videoTopic.title = "全部"
                        videoTopic.id = -1
                        videoTopic.typeKey = "QB"
                        // The lead entry (id -1, typeKey "QB") is inserted first and only the
                        // records after it are re-sorted, so it stays at the front.
                        topicList.add(0, videoTopic)

                        if (topicList.size>1){
                            topicList.subList(1, topicList.size).sortByDescending { it.typeKey }
                        }

                        //记录生活
                        videoTopic = VideoGroup()
                        videoTopic.title = "记录生活"
                        videoTopic.id = 0
                        videoTopic.typeKey = "JLGZ"
                        // This id-0 "JLGZ" entry goes to position 2 after sorting; getVideo
                        // recognizes it by id 0 plus that typeKey and expands it into every JLGZ
                        // record id.
                        topicList.add(minOf(2, topicList.size), videoTopic)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView?.setTopic(topicList)
                }

                override fun onFail(baseBean: BaseBean) {
                    mView?.setTopic(topicList)
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    mView?.setTopic(topicList)
                    SmartToast.emotion().error(errorMeg)
                }

            })
    }

    //获取type
    fun getVideoType(
        videoShowType: Int,
        videoGroId: Int,
        topId: Int,
        themeId: Int,
        refreshLayout: SmartRefreshLayout
    ) {
        // A page size of 9999 requests all categories at once.
        categoryList.clear()
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 9999)
        json.put("seasonNumber", 4)
        OpickLoader.onHeadPost(fragment, RequestURL.videoType, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val js_data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = js_data.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val videoType =
                            OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), VideoType::class.java)
                        categoryList.add(videoType)
                    }
                    // Page one is requested only when parsing succeeds; on failure, on exception
                    // or after a parse error no video query is made.
                    getVideo(1, videoShowType, videoGroId, topId, themeId, refreshLayout)
                } catch (e: Exception) {
                    e.printStackTrace()
                    refreshLayout.setEnableLoadMore(false)
                    mView?.setData(videoList)
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }


    //获取分类视频
    fun getVideo(
        pageNum: Int,
        videoShowType: Int,
        videoGroId: Int,
        topId: Int,
        themeId: Int,
        refreshLayout: SmartRefreshLayout
    ) {
        // Builds a query for a page of 20 from the current selections; videoGroId, themeId and
        // topId are positions in groupList, themeList and topicList as the loaders above filled
        // them.
        val json = JSONObject()
        json.put("pageNum", pageNum)
        json.put("pageSize", 20)
        json.put("seasonNumber", 4)
        json.put("queryShowType", "homePage")
        val groArray = JSONArray()
        // Position 0 or an empty groupList leaves videoGroupIds empty; for example, videoGroId 2
        // sends the id of groupList[2].
        if (!ArrayUtil.isEmpty(groupList)) {
            if (videoGroId > 0) {
                groArray.put(groupList[videoGroId].id)
            }
        }
        json.put("videoGroupIds", groArray)

        // Choosing the id -1 theme sets videoThemeType to "1" with no theme ids. Any other theme
        // uses type "0" and adds its id only for positions above 0, so the id-0 lead entry sends
        // an empty list.
        if (themeList[themeId].id == -1) { //自主选题
            json.put("videoThemeType", "1")
            val topeArray = JSONArray()
            json.put("videoThemeIds", topeArray)
        } else {
            json.put("videoThemeType", "0")
            val topArray = JSONArray()
            if (!ArrayUtil.isEmpty(themeList) && themeId > 0) {
                topArray.put(themeList[themeId].id)
            }
            json.put("videoThemeIds", topArray)
        }

        val topArray = JSONArray()
        if (!ArrayUtil.isEmpty(topicList) && topId > 0) {
            // The synthetic "JLGZ" entry expands to every real JLGZ topic: with JLGZ records of
            // ids 5 and 7 the array becomes [5, 7]. Any other position sends only its own id.
            if (topicList[topId].id == 0 && topicList[topId].typeKey == "JLGZ") {
                topicList.forEach {
                    if (it.typeKey == "JLGZ" && it.id > 0) {
                        topArray.put(it.id)
                    }
                }
            } else {
                topArray.put(topicList[topId].id)
            }
        }
        json.put("videoTopicIds", topArray)

        // Maps the view's show type to the query type: 0 to "1", 1 to "2", 2 to "4", 3 to "0" and
        // 4 to "3". Any other value leaves videoQueryType out.
        when (videoShowType) {
            0 -> json.put("videoQueryType", "1")
            1 -> json.put("videoQueryType", "2")
            2 -> json.put("videoQueryType", "4")
            3 -> json.put("videoQueryType", "0")
            4 -> json.put("videoQueryType", "3")
        }
        // Show type 0 is the only one that filters by category, and it always uses the first
        // category loaded.
        if (videoShowType == 0 && !ArrayUtil.isEmpty(categoryList)) {
            json.put("videoCategoryId", categoryList.first().id)
        }
        OpickLoader.onHeadPost(fragment, RequestURL.videoList, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val extra = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = extra.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val video =
                            OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Video::class.java)
                        // Records are appended, so videoList holds every page loaded so far.
                        videoList.add(video)
                    }
                    val pages = extra.getInt("total")
                    // Load-more stays on while the accumulated count is below total. With total
                    // 45, pages of 20 give 20 and 40 (on), then 45 (off); an empty result turns it
                    // off.
                    if (videoList.size != 0 && videoList.size < pages) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The view gets the list even after a parse error, holding whatever was added
                // before it.
                mView?.setData(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                // A failure stops further paging and still hands the view the list loaded so far.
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
