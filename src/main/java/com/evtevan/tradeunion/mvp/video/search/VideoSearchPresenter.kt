/*
 * Fetches video groups, keyword matches and paged video lists for a search screen, and hands the
 * accumulated results to the attached IVideoSearchView. Each request goes through OpickLoader,
 * parses the records array of the response data with Gson, and appends to one of three lists kept
 * on the presenter. Page 1 clears a list and later pages append to it, while load more on the
 * passed RefreshLayout follows the server's pages count. videoGroup should finish before
 * videoSearch gets a nonzero videoLabel, since that label indexes groupList.
 */
package com.evtevan.tradeunion.mvp.video.search

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.bean.VideoGroup
import com.evtevan.tradeunion.bean.VideoSearch
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject

class VideoSearchPresenter(activity: RxAppCompatActivity) : BasePresenter<IVideoSearchView>() {

    val videoSearchList: MutableList<VideoSearch> = ArrayList()
    val videoList: MutableList<Video> = ArrayList()
    /**
     * Groups shown as labels: once filled, index 0 is the synthetic entry with id 0 and the
     * fetched groups follow, so a label position maps straight to an index here.
     */
    val groupList: MutableList<VideoGroup> = ArrayList()
    var activity = activity

    /**
     * The view gets setGroup(1) on success, failure and exception alike, and groupList stays empty
     * until a response is parsed.
     */
    fun videoGroup() {
        groupList.clear()
        OpickLoader.onGet(activity, RequestURL.videoGroup, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    var json = JSONObject(OpickLoader.getGson().toJson(baseBean.data))

                    val records = json.getJSONArray("records")
                    // The id-0 catch-all entry is added only when the server returns at least one
                    // group, so an empty response leaves groupList empty.
                    if (records.length() > 0) {
                        val group = VideoGroup()
                        group.title = "全部"
                        group.id = 0
                        groupList.add(group)
                    }
                    for (i in 0 until records.length()) {
                        val group = OpickLoader.getGson().fromJson(records.getJSONObject(i).toString(), VideoGroup::class.java)
                        groupList.add(group)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setGroup(1)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setGroup(1)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setGroup(1)
            }
        })
    }

    /**
     * searchType 0 queries userList with an extra realStatus filter, 1 queries post, and any other
     * value queries dept; all of them match words as title, 20 records per page.
     */
    fun keywordSearch(searchType: Int, words: String, pageNum: Int, refreshLayout: RefreshLayout) {
        if (pageNum == 1)
            videoSearchList.clear()
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("title", words)
        if (searchType == 0) params.put("realStatus", "yishiming")
        val url = if (searchType == 0) {
            RequestURL.userList
        } else if (searchType == 1) {
            RequestURL.post
        } else {
            RequestURL.dept
        }
        OpickLoader.onHeadPost(activity, url, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                mView?.hideLoading()

                try {
                    var json = JSONObject(OpickLoader.getGson().toJson(baseBean.data))

                    val records = json.getJSONArray("records")
                    for (i in 0 until records.length()) {
                        val bean = OpickLoader.getGson().fromJson(records.getJSONObject(i).toString(), VideoSearch::class.java)
                        videoSearchList.add(bean)
                    }
                    val pages = json.getInt("pages")
                    // Load more stays on only while pages remain: pages 3 with pageNum 2 enables
                    // it, and pageNum 3 disables it. If parsing throws, the switch is left
                    // untouched, but the list is still delivered.
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setSearchData(videoSearchList)
            }

            // On failure the earlier pages are delivered again and load more is turned off, so
            // paging stops on a failed query.
            override fun onFail(baseBean: BaseBean) {
                mView?.hideLoading()
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setSearchData(videoSearchList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.hideLoading()
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setSearchData(videoSearchList)
            }
        })
    }

    /**
     * searchType decides whether id is sent as videoUserId, postId or deptId; any other value
     * sends none of them.
     */
    fun videoSearch(season: Int, videoLabel: Int, topic: VideoGroup?, searchType: Int, id: Int, keyword: String, pageNum: Int, refreshLayout: RefreshLayout) {
        if (pageNum == 1)
            videoList.clear()
        // Reverses the season index: 0 gives 5, 1 gives 4, 2 gives 3 and 3 gives 2. Any other
        // value, negatives included, gives 1, which also drops the group and topic filters below.
        val seasonNumber = when (season) {
            0 -> {
                5
            }
            1 -> {
                4
            }
            2 -> {
                3
            }
            3 -> {
                2
            }
            else -> {
                1
            }
        }
        val params = JSONObject()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        params.put("seasonNumber", seasonNumber)
        if (searchType == 0) params.put("videoUserId", id)
        if (searchType == 1) params.put("postId", id)
        if (searchType == 2) params.put("deptId", id)
        // A keyword title filter is sent only when no id is selected, so picking a user, post or
        // department ignores the keyword.
        if (id == 0) params.put("title", keyword)
        //seasonNumber >=2时才有的参数
        if (seasonNumber >= 2 && videoLabel > 0) {
            val array = JSONArray()
            // videoLabel indexes groupList including the id-0 entry, so label 1 is the first
            // fetched group. A label beyond the loaded groups throws IndexOutOfBoundsException.
            array.put(groupList[videoLabel].id)
            params.put("videoGroupIds", array)
        }
        if (seasonNumber >= 2 && null != topic && topic.id > 0) {
            val array = JSONArray()
            array.put(topic.id)
            params.put("videoTopicIds", array)
        }
        OpickLoader.onHeadPost(activity, RequestURL.videoList, params, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    var json = JSONObject(OpickLoader.getGson().toJson(baseBean.data))

                    val records = json.getJSONArray("records")
                    for (i in 0 until records.length()) {
                        val record = OpickLoader.getGson().fromJson(records.getJSONObject(i).toString(), Video::class.java)
                        videoList.add(record)
                    }
                    val pages = json.getInt("pages")
                    refreshLayout.setEnableLoadMore(pages > pageNum)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setVideoData(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setVideoData(videoList)
                refreshLayout.setEnableLoadMore(false)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setVideoData(videoList)
                refreshLayout.setEnableLoadMore(false)
            }
        })
    }
}
