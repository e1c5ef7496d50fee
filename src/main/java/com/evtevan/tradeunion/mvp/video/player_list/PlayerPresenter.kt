/*
 * Fetches paged video lists from the server for a list player screen and carries out per-video
 * actions: following the author, liking, unliking and reporting watch counts and durations. Each
 * list method builds a JSON request body, posts it through OpickLoader and parses the response's
 * "records" array into Video objects. It then hands the result to the attached view, either as a
 * full list via setData or as one extra page via addMoreData. videoList, moreVideoList and
 * canLoadMore are shared by every list method. Like and follow actions change the passed Video
 * objects and views only after the server accepts them, then post a plain string event on the
 * default EventBus.
 */
package com.evtevan.tradeunion.mvp.video.player_list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.mvp.video.player_view.AliyunListPlayerView
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Presenter bound to an RxAppCompatActivity, which every list and action request passes to
 * OpickLoader; only the two watch reporting calls post without it.
 */
class PlayerPresenter(var activity: RxAppCompatActivity) : BasePresenter<IPlayerView>() {
    /**
     * Collects videos from every non-load-more response of any list method and from both
     * bannerVideoList overloads. Nothing in this class removes entries, so a second first-page
     * request appends to what is already here, and setData receives the combined list.
     */
    val videoList = mutableListOf<Video>()
    /**
     * Holds only the page from the latest load-more request. Each list method clears it before
     * posting when isLoadMore is true, and the same list instance is passed to addMoreData.
     */
    val moreVideoList = mutableListOf<Video>()
    /**
     * Set to pages > pageNum after a successful parse, and forced false on failure, on exception
     * and by both bannerVideoList overloads. For example, a response with pages 3 gives true for
     * pageNum 2 and false for pageNum 3.
     */
    var canLoadMore = true

    /**
     * 获取视频列表
     * @param season 频道索引
     * @param categoryId 分类Id
     * @param videoType 视频类型
     * @param queryShowType 频道查询方式，为dept时按部门查询
     * @param pageNum 页码
     * @param isLoadMore
     */
    fun getVideo(
        season: Int,
        categoryId: Int,
        videoType: Int,
        deptId: Int,
        queryShowType: String,
        pageNum: Int,
        groupId: Int,
        themeId: Int,
        topicId: Int,
        isLoadMore: Boolean = false
    ) {
        // Clearing happens before the request, so moreVideoList is already empty while the request
        // is in flight; the first-page list is left untouched here.
        if (isLoadMore) {
            moreVideoList.clear()
        }
        // Page size is fixed at 20 for every list request in this class.
        val data = JSONObject().apply {
            put("pageNum", pageNum)
            put("pageSize", 20)
            // season is a zero-based channel index, while the body carries a one-based season
            // number, so index 0 is sent as 1 and index 3 as 4.
            put("seasonNumber", season + 1)
            //频道查询方式
            if (!StringUtil.isEmpty(queryShowType)) {
                // A blank queryShowType is left out of the body entirely rather than sent as an
                // empty string.
                put("queryShowType", queryShowType)
            }
            // deptId is sent only for the "dept" query type; for any other value the deptId
            // argument is ignored.
            if (queryShowType == "dept") {
                put("deptId", deptId)
            }
            //视频类型换算为接口的查询类型
            when (videoType) {
                // The screen's video type index and the query type sent do not share numbering. 1
                // and 2 swap to "2" and "1", 3 and 4 swap to "4" and "3", and 0 stays "0". Any
                // other index sends no videoQueryType at all. For example, videoType 3 posts
                // videoQueryType "4".
                0 -> put("videoQueryType", "0")
                1 -> put("videoQueryType", "2")
                2 -> put("videoQueryType", "1")
                3 -> put("videoQueryType", "4")
                4 -> put("videoQueryType", "3")
            }
            // categoryId is sent only for videoType 2, which maps to query type "1"; for every
            // other type it is dropped.
            if (videoType == 2) {
                put("videoCategoryId", categoryId)
            }
            //第3、4季附带分组、主题、话题筛选
            if (season == 2 || season == 3) {
                // Only season indexes 2 and 3 (season numbers 3 and 4) send the group, theme and
                // topic arrays, and they are always sent for those seasons, even when empty. An id
                // of 0 or below adds nothing and yields an empty array, while groupId 5 yields
                // [5].
                val videoGroupIds = JSONArray()
                if (groupId > 0) videoGroupIds.put(groupId)
                put("videoGroupIds", videoGroupIds)

                val themeIds = JSONArray()
                if (themeId > 0) themeIds.put(themeId)
                put("videoThemeIds", themeIds)

                val topicIds = JSONArray()
                if (topicId > 0) topicIds.put(topicId)
                put("videoTopicIds", topicIds)
            }
        }
        // The response handlers below are the same in every list method of this class, so a change
        // to parsing or view notification has to be made in each of them.
        OpickLoader.onHeadPost(activity, RequestURL.videoList, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // baseBean.data is re-serialised with Gson and read back as a JSONObject
                        // so that its "records" array and "pages" count can be read. Each record
                        // is then turned back into a JSON string and mapped onto Video.
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonObject.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val video =
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    Video::class.java
                                )
                            // The isLoadMore value captured from the call picks the target list: a
                            // first-page request always fills videoList, and a load-more request
                            // fills moreVideoList.
                            if (isLoadMore) {
                                moreVideoList.add(video)
                            } else {
                                videoList.add(video)
                            }
                        }
                        // pages is read after the loop. If parsing throws part-way, canLoadMore
                        // keeps its previous value, and any videos already added stay in the list.
                        val pages = jsonObject.getInt("pages")
                        canLoadMore = pages > pageNum
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The view is notified even when parsing threw, so a malformed response still
                    // delivers whatever was collected; the call is skipped when mView is null.
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    // No further pages are offered until a later successful response sets
                    // canLoadMore again. The view still gets a list, and for load-more that is the
                    // already cleared moreVideoList, so addMoreData receives an empty list.
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    // The error code is not used; only the message is shown.
                    SmartToast.emotion().error(errorMeg)
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }
            })
    }

    /**
     * 获取每日一拍视频
     * @param categoryId 分类ID
     * @param videoType 视频类型
     */
    fun getVideo(
        categoryId: Int,
        videoType: Int,
        pageNum: Int,
        isLoadMore: Boolean = false
    ) {
        // Follows the same paging and notification rules as the channel list above, but posts to
        // minVideoList and sends no season.
        if (isLoadMore) {
            moreVideoList.clear()
        }
        val data = JSONObject().apply {
            // pageNum is also the value compared with the response's pages count to decide
            // canLoadMore.
            put("pageNum", pageNum)
            put("pageSize", 20)
            put("videoCategoryId", categoryId)
            // Unlike the channel list, videoType is sent as given, with no index mapping, and as
            // an integer rather than a string.
            put("videoQueryType", videoType)
        }
        OpickLoader.onHeadPost(activity, RequestURL.minVideoList, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonObject.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val video =
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    Video::class.java
                                )
                            if (isLoadMore) {
                                moreVideoList.add(video)
                            } else {
                                videoList.add(video)
                            }
                        }
                        val pages = jsonObject.getInt("pages")
                        canLoadMore = pages > pageNum
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }
            })
    }

    /**
     * 获取界面搜索得来的视频
     * @param season 频道索引
     * @param searchType 搜索类型 （0按用户Id 1按岗位Id 2按部门Id）
     * @param searchId 搜索结果的Id，为0时按关键字搜索标题
     * @param pageNum 页码
     * @param isLoadMore
     */
    fun searchVideo(
        season: Int,
        searchType: Int,
        searchId: Int,
        keyword: String,
        pageNum: Int,
        isLoadMore: Boolean = false
    ) {
        // Search shares videoList and moreVideoList with the other list methods, so search results
        // are appended to whatever an earlier list request stored.
        if (isLoadMore) {
            moreVideoList.clear()
        }
        val data = JSONObject().apply {
            put("pageNum", pageNum)
            put("pageSize", 20)
            put("seasonNumber", season + 1)
            // searchType 0, 1 and 2 choose which id field carries searchId; any other searchType
            // sends no id field.
            if (searchType == 0) {
                put("videoUserId", searchId)
            }
            if (searchType == 1) {
                put("postId", searchId)
            }
            if (searchType == 2) {
                put("deptId", searchId)
            }
            // The title keyword is added whenever searchId is 0, whatever the searchType. For
            // example, searchType 0 with searchId 0 posts both videoUserId 0 and the keyword as
            // title.
            if (searchId == 0) {
                put("title", keyword)
            }
        }
        // Search posts to the same videoList endpoint as the channel list and uses the same
        // response handling.
        OpickLoader.onHeadPost(activity, RequestURL.videoList, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonObject.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val video =
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    Video::class.java
                                )
                            if (isLoadMore) {
                                moreVideoList.add(video)
                            } else {
                                videoList.add(video)
                            }
                        }
                        val pages = jsonObject.getInt("pages")
                        canLoadMore = pages > pageNum
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }
            })
    }

    /**
     * 获取我的上传视频
     * @param userId 用户Id
     */
    fun videoListMy(
        userId: Int,
        pageNum: Int,
        isLoadMore: Boolean = false
    ) {
        // Follows the same paging and notification rules as the other list methods, filtered only
        // by userId and posted to videoListMy.
        if (isLoadMore) {
            moreVideoList.clear()
        }
        val data = JSONObject().apply {
            put("pageNum", pageNum)
            put("pageSize", 20)
            // userId comes from the caller; this method reads no stored user.
            put("userId", userId)
        }
        OpickLoader.onHeadPost(activity, RequestURL.videoListMy, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonObject.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val video =
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    Video::class.java
                                )
                            if (isLoadMore) {
                                moreVideoList.add(video)
                            } else {
                                videoList.add(video)
                            }

                        }
                        val pages = jsonObject.getInt("pages")
                        canLoadMore = pages > pageNum
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }
            })
    }

    /**
     * Mirrors videoListMy with the same body of page, size and userId, but posts to
     * videoLikedListMy.
     */
    fun videoLikedListMy(
        userId: Int,
        pageNum: Int,
        isLoadMore: Boolean = false
    ) {
        if (isLoadMore) {
            moreVideoList.clear()
        }
        val data = JSONObject().apply {
            put("pageNum", pageNum)
            put("pageSize", 20)
            put("userId", userId)
        }
        OpickLoader.onHeadPost(activity, RequestURL.videoLikedListMy, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonObject.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val video =
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    Video::class.java
                                )
                            if (isLoadMore) {
                                moreVideoList.add(video)
                            } else {
                                videoList.add(video)
                            }

                        }
                        val pages = jsonObject.getInt("pages")
                        canLoadMore = pages > pageNum
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    canLoadMore = false
                    if (isLoadMore) mView?.addMoreData(moreVideoList)
                    else mView?.setData(videoList)
                }
            })
    }

    /**
     * 从单一视频播放界面播放轮播图的视频
     * @param videoId Int
     */
    fun bannerVideoList(videoId: Int) {
        // canLoadMore is cleared before posting because this request only ever asks for page 1,
        // and no handler here sets it back.
        this.canLoadMore = false
        val data = JSONObject().apply {
            put("pageNum", 1)
            put("pageSize", 20)
            // Only page 1, with up to 20 records, is requested, filtered by videoId and with no
            // season.
            put("videoId", videoId)
        }
        OpickLoader.onHeadPost(activity, RequestURL.videoList, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonObject.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            // Each record is mapped in its own try, so a record that fails to
                            // parse is skipped silently and the loop goes on to the next one.
                            try {
                                val video =
                                    OpickLoader.gson.fromJson(
                                        jsonArray.getJSONObject(i).toString(),
                                        Video::class.java
                                    )
                                videoList.add(video)
                            } catch (e: Exception) {
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Results always go to videoList through setData; neither bannerVideoList
                    // overload touches moreVideoList.
                    mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    mView?.setData(videoList)
                }
            })
    }

    /**
     * 从单一视频播放界面播放轮播图的视频
     * @param videoId Int
     * @param typeVideo 季度编号
     */
    fun bannerVideoList(videoId: Int,typeVideo:String) {
        // Works like the single-argument overload, with an added season filter.
        this.canLoadMore = false
        val data = JSONObject().apply {
            put("pageNum", 1)
            put("pageSize", 20)
            // typeVideo is sent as given, with no +1 shift, unlike the season index that getVideo
            // and searchVideo take.
            put("seasonNumber", typeVideo)
            put("videoId", videoId)
        }
        OpickLoader.onHeadPost(activity, RequestURL.videoList, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val jsonArray = jsonObject.getJSONArray("records")
                        // Here a record that fails to parse ends the whole loop through the outer
                        // catch; records added before it stay in videoList.
                        for (i in 0 until jsonArray.length()) {
                            val video =
                                OpickLoader.gson.fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    Video::class.java
                                )
                            videoList.add(video)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // setData is called on success, failure and exception alike.
                    mView?.setData(videoList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    mView?.setData(videoList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    mView?.setData(videoList)
                }
            })
    }


    /**
     * 关注用户
     * @param video 关注的用户的视频
     * @param ivFollow
     */
    fun followUser(video: Video, ivFollow: ImageView, listPlayer: AliyunListPlayerView) {
        // The body carries only the author's id taken from the passed video.
        val data = JSONObject().apply {
            put("followUserId", video.userId)
        }
        OpickLoader.onHeadPost(activity, RequestURL.followUser, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    // GONE hides the follow icon and also removes its space from the layout.
                    ivFollow.visibility = View.GONE
                    // Every entry in the player's list by the same author is marked as followed,
                    // not just the tapped one, so the flag stays consistent across that user's
                    // videos in listPlayer.videoList.
                    listPlayer.videoList.forEach {
                        if (it.userId == video.userId) {
                            it.myAlreadyFollow = true
                        }
                    }
                    SmartToast.emotion().success("关注成功")
                    // The event is a plain String, for example "follow|42" for userId 42.
                    EventBus.getDefault().post("follow|${video.userId}")
                }

                // On failure or exception only a toast is shown; the follow icon and the list
                // entries are left as they were.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().fail(errorMeg)
                }
            })
    }

    /**
     * 点赞视频
     * @param video 喜欢的视频
     * @param ivLike
     */
    fun videoCollection(video: Video, ivLike: ImageView, tvLike: TextView) {
        // The like state and count change only after the server accepts the request.
        val data = JSONObject().apply {
            put("videoId", video.id)
        }
        OpickLoader.onHeadPost(activity, RequestURL.videoCollection, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    video.myAlreadyLiked = true
                    // likedCount is changed locally by one rather than re-read from the server.
                    // For example, a count of 7 becomes 8 and is shown at once in tvLike.
                    video.likedCount++
                    ivLike.setImageResource(R.mipmap.video_like_on)
                    tvLike.text = video.likedCount.toString()
                    // Posts "praise|<videoId>|1", where the trailing 1 marks a like and 0 an
                    // unlike; for example, "praise|15|1".
                    EventBus.getDefault().post("praise|${video.id}|1")
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().fail(errorMeg)
                }
            })
    }

    /**
     * 视频取消点赞
     * @param video 喜欢的视频
     * @param ivLike
     */
    fun videoCancelLiked(video: Video, ivLike: ImageView, tvLike: TextView) {
        val data = JSONObject().apply {
            put("videoId", video.id)
        }

        OpickLoader.onHeadPost(activity, RequestURL.videoCancelLiked, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    video.myAlreadyLiked = false
                    // Mirrors videoCollection in reverse: the count drops by one, for example 8
                    // becomes 7, and "praise|<videoId>|0" is posted.
                    video.likedCount--
                    ivLike.setImageResource(R.mipmap.video_like_off)
                    tvLike.text = video.likedCount.toString()
                    EventBus.getDefault().post("praise|${video.id}|0")
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().fail(errorMeg)
                }
            })
    }

    /**
     * 每日一拍点赞视频
     * @param video 喜欢的视频
     * @param ivLike
     */
    fun videoCollection1(video: Video, ivLike: ImageView, tvLike: TextView) {
        val data = JSONObject().apply {
            put("videoId", video.id)
        }
        // Makes the same local update and posts the same "praise" event as videoCollection, but
        // sends the request to minVideoLike. Subscribers therefore get an identical event for
        // either kind of video.
        OpickLoader.onHeadPost(activity, RequestURL.minVideoLike, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    video.myAlreadyLiked = true
                    video.likedCount++
                    ivLike.setImageResource(R.mipmap.video_like_on)
                    tvLike.text = video.likedCount.toString()
                    EventBus.getDefault().post("praise|${video.id}|1")
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().fail(errorMeg)
                }
            })
    }

    /**
     * 每日一拍视频取消点赞
     * @param video 喜欢的视频
     * @param ivLike
     */
    fun videoCancelLiked1(video: Video, ivLike: ImageView, tvLike: TextView) {
        val data = JSONObject().apply {
            put("videoId", video.id)
        }

        // Works like videoCancelLiked but posts to minVideoNoLike; the event still has the
        // "praise|<videoId>|0" form.
        OpickLoader.onHeadPost(activity, RequestURL.minVideoNoLike, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    video.myAlreadyLiked = false
                    video.likedCount--
                    ivLike.setImageResource(R.mipmap.video_like_off)
                    tvLike.text = video.likedCount.toString()
                    EventBus.getDefault().post("praise|${video.id}|0")
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().fail(errorMeg)
                }
            })
    }

    /**
     * 上报视频观看次数
     * @param video 播放过的视频
     */
    fun userWatchVideoAddCount(video: Video) {
        val data = JSONObject().apply {
            put("videoId", video.id)
        }

        // Posted through the onHeadPost form that takes no activity. Every outcome is ignored, so
        // the caller gets no feedback and the view is never notified.
        OpickLoader.onHeadPost(RequestURL.userWatchVideoAddCount, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                }

                override fun onFail(baseBean: BaseBean) {
                }

                override fun onException(error: Int, errorMeg: String) {
                }
            })
    }

    /**
     * 上报视频观看时长
     * @param video 播放过的视频
     * @param playTime 播放时长
     */
    fun userWatchVideoDuration(video: Video, playTime: Long) {
        // playTime is sent as the Long the caller passes, with no unit conversion in this class.
        // The title is sent along with the id, and as with the watch count, all outcomes are
        // ignored.
        val data = JSONObject().apply {
            put("videoId", video.id)
            put("videoTitle", video.title)
            put("playTime", playTime)
        }
        OpickLoader.onHeadPost(RequestURL.userWatchVideoDuration, data,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                }

                override fun onFail(baseBean: BaseBean) {
                }

                override fun onException(error: Int, errorMeg: String) {
                }
            })
    }
}
