/*
 * Presenter for a video screen: it loads the filter lists (groups, themes, topics, categories), a
 * season background image and pages of videos, and hands each result to the attached IVideo2View.
 * The filter lists are fields because getVideo later reads them by the index the view reports, so
 * videoGroup, videoTheme and videoTopic must finish before getVideo is called with a non-zero
 * index. getVideoType refills categoryList and only then calls getVideo for page 1, since the
 * category filter reads from that list. Every request is tied to the given fragment, and failures
 * still push the current lists to the view so it can render.
 */
package com.evtevan.tradeunion.mvp.main.video2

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
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxFragment
import org.json.JSONArray
import org.json.JSONObject

class Video2Presenter(var fragment: RxFragment)
    : BasePresenter<IVideo2View>() {

    /**
     * Accumulates video records across pages; getVideo appends each page here and passes the whole
     * list to the view.
     */
    val videoList = mutableListOf<Video>()

    /**
     * Filled by getVideoType; getVideo reads its first element as the category filter when
     * videoType is 2.
     */
    val categoryList = mutableListOf<VideoType>()

    /**
     * Group filter options; index 0 is a locally added entry with id 0 whenever the server
     * returned any records.
     */
    val groupList = mutableListOf<VideoGroup>()

    /**
     * Topic options sorted by typeKey with a local placeholder at index 1; see videoTopic and
     * getVideo.
     */
    val topicList = mutableListOf<VideoGroup>()

    /**
     * Theme filter options, laid out like groupList with a local id-0 entry at index 0.
     */
    val themeList = mutableListOf<VideoGroup>()

    /**
     * Posts the column type to the visits endpoint; every callback is empty, so the result is
     * ignored and the view is never updated.
     */
    fun columnVisits(){
        val params = JSONObject()
            .put("columnType", "visits_setting_coud_storytelling")
        OpickLoader.onHeadPost(fragment, RequestURL.columnVisits, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
            }

            override fun onException(error: Int, errorMeg: String) {
            }

        })
    }

    /**
     * Fetches background images and gives the view the first one for season "3" on platform "APP",
     * or null when none matches or the request fails.
     */
    fun cloudNarrationBackground(){
        val list = mutableListOf<SeasonImg>()
        OpickLoader.onHeadPost(fragment, RequestURL.cloudNarrationBackground, JSONObject(), object :
            DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The parsed body is turned back into JSON text so each element can be read
                    // into a SeasonImg.
                    val array = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (index in 0 until array.length()){
                        val seasonImg = OpickLoader.gson.fromJson(array.getJSONObject(index).toString(), SeasonImg::class.java)
                        list.add(seasonImg)
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // Runs after the catch, so a parse error partway still searches whatever entries
                // were added before it.
                mView?.setSeasonImg(list.firstOrNull { it.seasonNumber == "3" && it.platform == "APP" })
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
     * Clearing before the request means the view briefly sees an empty list if it reads groupList
     * while the call is pending.
     */
    fun videoGroup(){
        groupList.clear()
        OpickLoader.onGet(fragment, RequestURL.videoGroup, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val records = JSONObject(OpickLoader.gson.toJson(baseBean.data)).getJSONArray("records")
                    // The id-0 entry is added only when records exist, so an empty response leaves
                    // groupList empty rather than holding a lone entry.
                    if (records.length() > 0){
                        groupList.add(VideoGroup().apply {
                            title = "全部"
                            id = 0
                        })
                    }
                    for (index in 0 until records.length()){
                        groupList.add(OpickLoader.gson.fromJson(records.getJSONObject(index).toString(), VideoGroup::class.java))
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // Called outside the try so the view is updated even when parsing threw.
                mView?.setGroup(groupList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setGroup(groupList)
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setGroup(groupList)
                SmartToast.emotion().error(errorMeg)
            }

        })
    }

    /**
     * Same flow as videoGroup, with the leading id-0 entry also carrying a remark.
     */
    fun videoTheme(){
        themeList.clear()
        OpickLoader.onGet(fragment, RequestURL.videoTheme, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val records = JSONObject(OpickLoader.gson.toJson(baseBean.data)).getJSONArray("records")
                    if (records.length() > 0){
                        themeList.add(VideoGroup().apply {
                            title = "全部主题"
                            remark = "全部主题"
                            id = 0
                        })
                    }
                    for (index in 0 until records.length()){
                        themeList.add(OpickLoader.gson.fromJson(records.getJSONObject(index).toString(), VideoGroup::class.java))
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
                mView?.setTheme(themeList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setTheme(themeList)
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setTheme(themeList)
                SmartToast.emotion().error(errorMeg)
            }

        })
    }

    /**
     * Unlike groups and themes, topics get no id-0 entry at index 0; the server records come
     * first.
     */
    fun videoTopic(){
        topicList.clear()
        OpickLoader.onGet(fragment, RequestURL.videoSubject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val records = JSONObject(OpickLoader.gson.toJson(baseBean.data)).getJSONArray("records")
                    for (index in 0 until records.length()){
                        topicList.add(OpickLoader.gson.fromJson(records.getJSONObject(index).toString(), VideoGroup::class.java))
                    }
                    // Sorting by typeKey descending groups topics of the same type together before
                    // the placeholder is inserted.
                    if (topicList.size > 1) {
                        topicList.sortByDescending { it.typeKey }
                    }
                    // Placeholder entry that stands for all topics with the "JLGZ" type key
                    topicList.add(1, VideoGroup().apply {
                        title = "记录生活"
                        id = 0
                        typeKey = "JLGZ"
                    })
                }catch (e: Exception){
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

    /**
     * Loads all categories for season 3 in one page of up to 9999, then starts the first video
     * page with the caller's filters.
     */
    fun getVideoType(videoType: Int, videoGroup: Int, topicIndex: Int, videoTheme: Int, refreshLayout
    : SmartRefreshLayout){
        categoryList.clear()
        val params = JSONObject()
            .put("pageNum", 1)
            .put("pageSize", 9999)
            .put("seasonNumber", 3)
        OpickLoader.onHeadPost(fragment, RequestURL.videoType, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val records = JSONObject(OpickLoader.gson.toJson(baseBean.data)).getJSONArray("records")
                    for (index in 0 until records.length()){
                        categoryList.add(OpickLoader.gson.fromJson(records.getJSONObject(index).toString(), VideoType::class.java))
                    }
                    // Called only after categoryList is filled, because getVideo reads it when
                    // videoType is 2; a failed category request therefore never loads videos.
                    getVideo(1, videoType, videoGroup, topicIndex, videoTheme, refreshLayout)
                }catch (e: Exception){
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

    /**
     * Builds the filter body from the index-based selections and appends the returned page to
     * videoList.
     */
    fun getVideo(pageNum: Int, videoType: Int, groupIndex: Int, topicIndex: Int, themeIndex: Int, refreshLayout
    : SmartRefreshLayout){
        val params = JSONObject()
            .put("pageNum", pageNum)
            .put("pageSize", 20)
            .put("seasonNumber", 3)
            .put("queryShowType", "homePage")
        val groupParam = JSONArray()
        // Index 0 means the id-0 entry, so no group id is sent; e.g. groupIndex 2 sends the id of
        // the second server record.
        if (!ArrayUtil.isEmpty(groupList) && groupIndex > 0){
            groupParam.put(groupList[groupIndex].id)
        }
        params.put("videoGroupIds", groupParam)
        val themeParam = JSONArray()
        if (!ArrayUtil.isEmpty(themeList) && themeIndex > 0){
            themeParam.put(themeList[themeIndex].id)
        }
        params.put("videoThemeIds", themeParam)
        val topicParam = JSONArray()
        if (!ArrayUtil.isEmpty(topicList)){
            // Selecting the placeholder expands to every real JLGZ topic id; e.g. topics with ids
            // 7 and 9 under JLGZ send [7, 9].
            if (topicList[topicIndex].id == 0 && topicList[topicIndex].typeKey == "JLGZ"){
                topicList.forEach {
                    if (it.typeKey == "JLGZ" && it.id > 0){
                        topicParam.put(it.id)
                    }
                }
            }else {
                topicParam.put(topicList[topicIndex].id)
            }
        }
        params.put("videoTopicIds", topicParam)
        // The view's tab index is remapped to the server code: 1 sends "2", 2 sends "1", 3 sends
        // "4", 4 sends "3", and 0 sends "0"; any other value sends no query type.
        when(videoType){
            0 -> params.put("videoQueryType", "0")
            1 -> params.put("videoQueryType", "2")
            2 -> params.put("videoQueryType", "1")
            3 -> params.put("videoQueryType", "4")
            4 -> params.put("videoQueryType", "3")
        }
        if (videoType == 2){
            categoryList.firstOrNull()?.let { params.put("videoCategoryId", it.id) }
        }
        OpickLoader.onHeadPost(fragment, RequestURL.videoList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val result = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val records = result.getJSONArray("records")
                    for (index in 0 until records.length()){
                        videoList.add(OpickLoader.gson.fromJson(records.getJSONObject(index).toString(), Video::class.java))
                    }
                    // Load-more stays on while fewer items are held than the server total; e.g.
                    // total 45 enables it after pages of 20 and 40, and disables it at 45.
                    val total = result.getInt("total")
                    if (videoList.isNotEmpty() && videoList.size < total){
                        refreshLayout.setEnableLoadMore(true)
                    }else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
                mView?.setData(videoList)
            }

            // Failures turn off load-more so the layout stops requesting further pages, and the
            // unchanged list is still pushed to the view.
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
