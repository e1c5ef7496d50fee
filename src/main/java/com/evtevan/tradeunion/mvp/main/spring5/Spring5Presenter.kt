/*
 * Loads each section of a festival home screen for an ISpring5View. Every public method posts a
 * JSON body through OpickLoader.onHeadPost, bound to the given RxFragment, and gets its answer in
 * a DefaultObserver. Most loaders clear their own list field, parse data into beans inside a try
 * block and hand that same list to the matching mView setter in onSuccess, onException and onFail
 * alike, so the view gets one call per request whatever the outcome. liked changes one Posts item
 * only after the server accepts, while newMessage and systemMessage update badges and stay silent
 * on failure. No method reads another's list, so they can be called in any order.
 */
package com.evtevan.tradeunion.mvp.main.spring5

import android.view.View

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.Spring5Dynamic
import com.evtevan.tradeunion.bean.SpringHome
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.trello.rxlifecycle2.components.support.RxFragment

import org.json.JSONArray
import org.json.JSONObject

/**
 * fragment is the lifecycle owner passed to every OpickLoader call; mView comes from BasePresenter
 * and is always read with a safe call, so nothing is delivered while it is null.
 */
class Spring5Presenter(var fragment: RxFragment) : BasePresenter<ISpring5View>() {
    /**
     * Each list below is filled by one loader and passed to the view by reference, not copied, so
     * the next call's clear() also empties the instance the view already holds.
     */
    val springList: MutableList<Video> = mutableListOf()
    val programList: MutableList<Video> = mutableListOf()
    val triviaList: MutableList<Video> = mutableListOf()
    val dynamicList: MutableList<Spring5Dynamic> = mutableListOf()
    val bannerList: MutableList<BannerData> = mutableListOf()
    val videoList: MutableList<Video> = mutableListOf()
    var noticeList: MutableList<MyNotice> = mutableListOf()
    val newsList: MutableList<News> = mutableListOf()
    val circleList: MutableList<Circle> = mutableListOf()
    val postList: MutableList<Posts> = mutableListOf()

    /**
     * 新年活动
     */
    fun newYearActivity() {
        OpickLoader.onHeadPost(fragment, RequestURL.newYearActivity, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is an untyped object, so it is turned back into JSON with gson and
                    // parsed again into the bean; JSONObject throws if data is not a JSON object,
                    // for example when it is null, which lands in the catch below.
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val data = OpickLoader.gson.fromJson(jsonObject.toString(), SpringHome::class.java)
                    mView?.setSpringHome(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A default SpringHome stands in for any parse error, so setSpringHome is
                    // still called once and the view never waits on a request that failed.
                    mView?.setSpringHome(SpringHome())
                }
            }

            // Transport errors and server-side failures get the same empty SpringHome as a parse
            // error.
            override fun onException(error: Int, errorMeg: String) {
                mView?.setSpringHome(SpringHome())
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setSpringHome(SpringHome())
            }
        })
    }

    fun springVideo() {
        // The list is cleared when the request starts, not in onSuccess, so onException or onFail
        // hand the view this emptied list unless another call has refilled it in the meantime.
        springList.clear()
        val mJSONObject = JSONObject()
        OpickLoader.onHeadPost(fragment, RequestURL.videoProgramCategory, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Here data must be a bare JSON array, unlike the paged loaders below that
                    // read a records field; if it is an object, JSONArray throws and the list
                    // stays empty.
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length()) {
                        val data = OpickLoader.gson
                            .fromJson(jsonArray.getJSONObject(i)
                            .toString(), Video::class.java)
                        // The category's coverImage is copied into videoCoverImg, so code that
                        // reads videoCoverImg shows the category cover.
                        data.videoCoverImg = data.coverImage
                        springList.add(data)
                    }
                } catch (e: Exception) {
                    // A parse error stops the loop but keeps the items added before it, and the
                    // setter below still delivers them.
                    e.printStackTrace()
                }
                mView?.setSpring(springList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setSpring(springList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setSpring(springList)
            }
        })
    }

    /**
     * 春晚精彩节目
     */
    fun videoProgram() {
        programList.clear()
        val mJSONObject = JSONObject()
        // The first page of ten programs is asked for, filtered by programCategoryId 2025.
        mJSONObject.put("pageNum", 1)
        mJSONObject.put("pageSize", 10)
        mJSONObject.put("programCategoryId", 2025)
        OpickLoader.onHeadPost(fragment, RequestURL.videoProgram, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = jsonObject.getJSONArray("records")
                    // The loop is capped at ten even if the server sends more: 14 records give 10
                    // iterations, 7 records give 7.
                    var size = 10
                    if (jsonArray.length() <= 10) {
                        size = jsonArray.length()
                    }
                    for (i in 0 until size) {
                        val data = OpickLoader.gson
                            .fromJson(jsonArray.getJSONObject(i)
                            .toString(), Video::class.java)
                        // Only records whose status is the string "0" are kept, so programList can
                        // end up shorter than the capped count, or empty.
                        if (data.status == "0") {
                            programList.add(data)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setProgram(programList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setProgram(programList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setProgram(programList)
            }
        })
    }

    /**
     * 春晚花絮
     */
    fun videoProgramTidbits() {
        triviaList.clear()
        val mJSONObject = JSONObject()
        mJSONObject.put("pageNum", 1)
        // Five tidbits are asked for, and the cap below enforces the same limit on the client.
        mJSONObject.put("pageSize", 5)
        OpickLoader.onHeadPost(fragment, RequestURL.videoProgramTidbits, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = jsonObject.getJSONArray("records")
                    // Example: 3 records give size 3, 8 records give size 5, so at most five Video
                    // items are added.
                    val size = if (jsonArray.length() <= 5) jsonArray.length() else 5
                    for (i in 0 until size) {
                        val data = OpickLoader.gson
                            .fromJson(jsonArray.getJSONObject(i)
                            .toString(), Video::class.java)
                        triviaList.add(data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setTrivia(triviaList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setTrivia(triviaList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setTrivia(triviaList)
            }
        })
    }

    fun getDynamic() {
        dynamicList.clear()
        val mJSONObject = JSONObject()
        mJSONObject.put("pageNum", 1)
        // Five entries are requested, and the response is capped at five again below.
        mJSONObject.put("pageSize", 5)
        OpickLoader.onHeadPost(fragment, RequestURL.newYearActivityDynamic, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = jsonObject.getJSONArray("records")
                    // Same cap as the tidbits: 2 records give 2 iterations, 9 give 5.
                    val size = if (jsonArray.length() <= 5) jsonArray.length() else 5
                    for (i in 0 until size) {
                        val dynamic = OpickLoader.gson
                            .fromJson(jsonArray.getJSONObject(i)
                            .toString(), Spring5Dynamic::class.java)
                        dynamicList.add(dynamic)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setDynamic(dynamicList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setDynamic(dynamicList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setDynamic(dynamicList)
            }
        })
    }

    fun getVideo() {
        videoList.clear()
        val mJSONObject = JSONObject()
        mJSONObject.put("pageNum", 1)
        // The body asks for 20 home-page videos with query type "1" and season 2.
        mJSONObject.put("pageSize", 20)
        mJSONObject.put("videoQueryType", "1")
        mJSONObject.put("queryShowType", "homePage")
        mJSONObject.put("seasonNumber", 2)
        OpickLoader.onHeadPost(fragment, RequestURL.videoList, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = jsonObject.getJSONArray("records")
                    // No cap is applied here: every record in the response is kept, however many
                    // the server returns.
                    for (i in 0 until jsonArray.length()) {
                        val video = OpickLoader.gson
                            .fromJson(jsonArray.getJSONObject(i)
                            .toString(), Video::class.java)
                        videoList.add(video)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setVideo(videoList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setVideo(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setVideo(videoList)
            }
        })
    }

    /**
     * 获取首页工会新闻列表
     */
    fun getHomeNews() {
        newsList.clear()
        val mJSONObject = JSONObject()
        mJSONObject.put("pageNum", 1)
        mJSONObject.put("pageSize", 10)
        // The status "0" filter is sent to the server; no filtering happens on the client, so
        // every returned record is shown.
        mJSONObject.put("status", "0")
        OpickLoader.onHeadPost(fragment, RequestURL.homeNews, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = jsonObject.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val news = OpickLoader.gson
                            .fromJson(jsonArray.getJSONObject(i)
                            .toString(), News::class.java)
                        newsList.add(news)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setNews(newsList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setNews(newsList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setNews(newsList)
            }
        })
    }

    /**
     * 圈子模块
     */
    fun getCircle() {
        circleList.clear()
        val mJSONObject = JSONObject()
        mJSONObject.put("pageNum", 1)
        mJSONObject.put("pageSize", 10)
        // showType 1 is sent as part of the request filter; the response records are all added
        // unchanged.
        mJSONObject.put("showType", 1)
        OpickLoader.onHeadPost(fragment, RequestURL.allCircleList1, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The fragment's onResume asks again while init's request is still out: each
                    // answer replaces the list, or both answers would show.
                    circleList.clear()
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = jsonObject.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val data = OpickLoader.gson
                            .fromJson(jsonArray.getJSONObject(i)
                            .toString(), Circle::class.java)
                        circleList.add(data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setCircleData(circleList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setCircleData(circleList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setCircleData(circleList)
            }
        })
    }

    /**
     * 推荐帖子列表
     */
    fun getPost() {
        postList.clear()
        val mJSONObject = JSONObject()
        mJSONObject.put("pageNum", 1)
        mJSONObject.put("pageSize", 10)
        // recommendType "0" is sent as part of the request filter; every returned post is added in
        // server order.
        mJSONObject.put("recommendType", "0")
        OpickLoader.onHeadPost(fragment, RequestURL.recommendPost1, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The fragment's onResume asks again while init's request is still out: each
                    // answer replaces the list, or both answers would show.
                    postList.clear()
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = jsonObject.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val post = OpickLoader.gson
                            .fromJson(jsonArray.getJSONObject(i)
                            .toString(), Posts::class.java)
                        postList.add(post)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setPostData(postList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setPostData(postList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setPostData(postList)
            }
        })
    }

    /**
     * 点赞
     */
    fun liked(item: Posts, view: View) {
        val mJSONObject = JSONObject()
        mJSONObject.put("circlePostsId", item.circlePostsId)
        // The request carries the state wanted, the opposite of the current ifLiked, while the
        // item itself is left untouched until the server answers.
        mJSONObject.put("liked", !item.ifLiked)
        OpickLoader.onHeadPost(fragment, RequestURL.like, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Only after success are the flag and count flipped: ifLiked false with
                    // likedCount 3 becomes true with 4, and true with 4 goes back to false with 3.
                    item.ifLiked = !item.ifLiked
                    if (item.ifLiked) {
                        item.likedCount++
                    } else {
                        item.likedCount--
                    }
                    mView?.likedUpdate()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The view is re-enabled in all three callbacks, so the button becomes usable
                // again whether the like succeeded or failed.
                view.isEnabled = true
            }

            override fun onException(error: Int, errorMeg: String) {
                // On failure the item keeps its old flag and count, and only a toast with the
                // error text is shown.
                SmartToast.emotion().fail(errorMeg)
                view.isEnabled = true
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                view.isEnabled = true
            }
        })
    }

    fun newMessage() {
        val mJSONObject = JSONObject()
        mJSONObject.put("pageSize", 20)
        OpickLoader.onHeadPost(fragment, RequestURL.newMessage, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObject = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // getJSONObject throws if any of the three keys is missing or not an object,
                    // and since all three are read before any showView call, no badge is shown at
                    // all in that case.
                    val officialMessage = jsonObject.getJSONObject("officialMessage")
                    val deptMessage = jsonObject.getJSONObject("deptMessage")
                    val postMessage = jsonObject.getJSONObject("postMessage")

                    // isNull is true for a missing key and for JSON null, so a badge is shown only
                    // when noticeTime holds a value; 0, 1 and 2 stand for the official, dept and
                    // post messages in that order.
                    if (!officialMessage.isNull("noticeTime")) {
                        mView?.showView(0)
                    }
                    if (!deptMessage.isNull("noticeTime")) {
                        mView?.showView(1)
                    }
                    if (!postMessage.isNull("noticeTime")) {
                        mView?.showView(2)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Errors are ignored here: no badge changes, and the view gets no call.
            override fun onException(error: Int, errorMeg: String) {

            }

            override fun onFail(baseBean: BaseBean) {

            }
        })
    }

    fun systemMessage() {
        val mJSONObject = JSONObject()
        mJSONObject.put("pageSize", 20)
        OpickLoader.onHeadPost(fragment, RequestURL.userSystemMessageUnReadCount, mJSONObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Any?.toString() yields "null" rather than throwing when data is null, so the
                    // result depends entirely on how MathUtil.getInt handles that text.
                    var i = MathUtil.getInt(baseBean.data.toString())
                    mView?.onSetNoitceCount(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Failures leave the current count in the view unchanged, because no setter is called.
            override fun onException(error: Int, errorMeg: String) {

            }

            override fun onFail(baseBean: BaseBean) {

            }
        })
    }
}
