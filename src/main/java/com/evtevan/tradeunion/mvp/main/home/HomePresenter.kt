/*
 * Loads each section of a home screen from the server and hands the results to the IHomeView held
 * in mView. Each list loader clears its field list when called, posts a request through
 * OpickLoader bound to the fragment's lifecycle, and re-serializes baseBean.data with Gson into
 * org.json objects before parsing beans. It then calls the matching view setter. The failure and
 * exception callbacks call that same setter with the list that was cleared at call time, so the
 * view always gets an answer. The image helpers instead load straight into the views passed in,
 * and liked mutates the given post in place.
 */
package com.evtevan.tradeunion.mvp.main.home

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.aliyun.svideo.editor.network.RequestClientBack
import com.aliyun.svideo.editor.network.RequestManager
import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.AppSetting
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.HomeTypeData
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.SportsHomeIcon
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import org.json.JSONArray
import org.json.JSONObject

class HomePresenter( var fragment:RxFragment): BasePresenter<IHomeView>() {
    var isDianji =false

    /**
     * Each list is owned by the presenter and reused across refreshes: its loader clears it and
     * refills it, and the view is handed this same instance, so a view that keeps the reference
     * sees it emptied when the next refresh starts.
     */
    var noticeList = mutableListOf<MyNotice>()
    var columnList = mutableListOf<NewsColumn>()
    val bannerList = mutableListOf<BannerData>()
    val newsList = mutableListOf<News>()
    val videoList = mutableListOf<Video>()
    val circleList = mutableListOf<Circle>()
    val postList = mutableListOf<Posts>()
    /**
     * Assigned only by homePageIcon after a successful parse.
     */
    lateinit var appSetting: AppSetting
    /**
     * A var because moveapplyType replaces it with a freshly parsed list instead of filling it in
     * place.
     */
    var homeType = mutableListOf<HomeTypeData>()


    /**
     * Sends an empty body and reveals ivSports only when the returned banner URL is non-empty;
     * otherwise, and on failure, the view's visibility is left as it was.
     */
    fun sportMeetingConfig(ivSports: RoundedImageView) {
        val data = JSONObject()
        OpickLoader.onHeadPost(fragment, RequestURL.sportMeetingConfig, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // baseBean.data is turned back into JSON text by Gson and wrapped in a
                    // JSONObject, so a payload that is not a JSON object throws here and is caught
                    // below.
                    val jsonObj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val sportsHomeIcon = OpickLoader.getGson().fromJson(jsonObj.toString(), SportsHomeIcon::class.java)
                    if (!StringUtil.isEmpty(sportsHomeIcon.homePageGoBannerUrl)) {
                        // Made visible before the load starts; Glide.with(fragment) ties the
                        // request to the fragment's lifecycle.
                        ivSports.visibility=View.VISIBLE
                        Glide.with(fragment).load(sportsHomeIcon.homePageGoBannerUrl).into(ivSports)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }
    /**
     * The payload is used directly as the image source; the string template turns data into its
     * printed text before the emptiness check and the Glide load.
     */
    fun homePageVideoBackground(ivVideo: ImageView) {
        val data = JSONObject()
        OpickLoader.onHeadPost(fragment, RequestURL.homePageVideoBackground, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                if (!StringUtil.isEmpty("${baseBean.data}")) {
                    Glide.with(fragment).load("${baseBean.data}").into(ivVideo)
                }
            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }

    /**
     * Requests the first page of 20 notices; later pages are never requested here.
     */
    fun getHomeNotice() {
        // Cleared before the request so the failure callbacks deliver an empty list rather than
        // stale notices.
        noticeList.clear()
        val data = JSONObject()
        data.put("pageNum", 1)
        data.put("pageSize", 20)
        OpickLoader.onHeadPost(fragment, RequestURL.homeNotice, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    // Paged responses keep their rows under "records". A missing key or a bad row
                    // throws into the catch. Rows parsed before that point stay, so if the third
                    // record fails, the first two are still delivered.
                    val jsonArray = jsonObj.getJSONArray("records")
                    val length = jsonArray?.length() ?: 0
                    for (i in 0 until length) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val noticeType = OpickLoader.getGson().fromJson(jsonObject.toString(), MyNotice::class.java)
                        noticeList.add(noticeType)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Outside the try so the view is notified even when parsing stopped partway.
                mView?.setHomeNotice(noticeList)
            }

            // Passes the list as it was cleared at call time, normally empty.
            override fun onFail(baseBean: BaseBean) {
                mView?.setHomeNotice(noticeList)

            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setHomeNotice(noticeList)

            }
        })
    }


    /**
     * Sends a null body and expects data to be a top-level array of columns. Each column carries a
     * "children" array, giving a two-level tree.
     */
    fun getHomeColumn() {
        columnList.clear()

        OpickLoader.onHeadPost(fragment, RequestURL.homeColumn, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonArray = JSONArray(OpickLoader.getGson().toJson(baseBean.data))
                    val length = jsonArray?.length() ?: 0
                    for (i in 0 until length) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        // The parent bean is parsed from the whole object; its children are then
                        // parsed one by one and appended to childrenList by the loop below.
                        val noticeType = OpickLoader.getGson().fromJson(jsonObject.toString(), NewsColumn::class.java)
                        // A column without a "children" array throws here, so that column and
                        // every later one are dropped, while earlier columns are kept.
                        val jsonArray1 = jsonObject.getJSONArray("children")
                        val length1 = jsonArray1?.length() ?: 0
                        for (j in 0 until length1) {
                            val jsonObject1 = jsonArray1.getJSONObject(j)
                            val noticeType1 = OpickLoader.getGson().fromJson(jsonObject1.toString(), NewsColumn::class.java)
                            noticeType.childrenList.add(noticeType1)
                        }
                        // Added only after all its children are attached, so the view never
                        // receives a half-built column.
                        columnList.add(noticeType)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mView?.setHomeColumn(columnList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setHomeColumn(columnList)

            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setHomeColumn(columnList)

            }
        })
    }

    /**
     * Requests banners with resourceConfig "0"; the response is a plain array, not a paged
     * "records" object.
     */
    fun bannerList() {
        bannerList.clear()
        val data = JSONObject()
        data.put("resourceConfig", "0")
        OpickLoader.onHeadPost(fragment, RequestURL.bannerList, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonArray = JSONArray(OpickLoader.getGson().toJson(baseBean.data))
                    val length = jsonArray?.length() ?: 0
                    for (i in 0 until length) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val noticeType = OpickLoader.getGson().fromJson(jsonObject.toString(), BannerData::class.java)
                        bannerList.add(noticeType)

                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mView?.setBanner(bannerList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setBanner(bannerList)

            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setBanner(bannerList)

            }
        })
    }
    /**
     * Uses a GET with no body, unlike the other loaders. The old list is cleared first, and that
     * cleared list is what the failure callbacks deliver.
     */
    fun moveapplyType(activity: RxAppCompatActivity) {
        homeType.clear()
        Log.d("devlog","data=="+RequestURL.moveapplyType)

        OpickLoader.onGet(fragment, RequestURL.moveapplyType, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                val jsonstr = JSON.toJSONString(baseBean.data)
                // The anonymous TypeReference keeps the generic element type, so fastjson builds
                // HomeTypeData elements for the list.
                homeType = JSON.parseObject(jsonstr, object : TypeReference<MutableList<HomeTypeData>>(){}.type)
                mView?.setHomeType(homeType)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setHomeType(homeType)

            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setHomeType(homeType)

            }
        })
    }
    /**
     * Requests the first 20 videos with fixed home-page filters; these values are sent to the
     * server exactly as written.
     */
    fun getVideo() {
        videoList.clear()
        val data = JSONObject()
        data.put("pageNum", 1)
        data.put("pageSize", 20)
        data.put("videoQueryType", "1")
        data.put("queryShowType", "homePage")
        data.put("seasonNumber", 5)
        data.put("videoThemeType", 0)
        OpickLoader.onHeadPost(fragment, RequestURL.videoList, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    // Same paging shape as the notices: rows under "records", partial results kept
                    // on a parse error.
                    val jsonArray = jsonObj.getJSONArray("records")
                    val length = jsonArray?.length() ?: 0
                    for (i in 0 until length) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val noticeType = OpickLoader.getGson().fromJson(jsonObject.toString(), Video::class.java)

                        videoList.add(noticeType)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mView?.setVideo(videoList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setVideo(videoList)

            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setVideo(videoList)

            }
        })
    }
    /**
     * Requests the first 10 news items with status "0"; parsing follows the same records pattern
     * as the notices.
     */
    fun getHomeNews() {
        newsList.clear()
        val data = JSONObject()
        data.put("pageNum", 1)
        data.put("pageSize", 10)
        data.put("status", "0")
        OpickLoader.onHeadPost(fragment, RequestURL.homeNews, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val jsonArray = jsonObj.getJSONArray("records")
                    val length = jsonArray?.length() ?: 0
                    for (i in 0 until length) {
                         val jsonObject = jsonArray.getJSONObject(i)
                        val news = OpickLoader.getGson().fromJson(jsonObject.toString(), News::class.java)
                        newsList.add(news)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setNews(newsList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setNews(newsList)

            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setNews(newsList)

            }
        })
    }
    /**
     * Requests the first 10 circles with showType 1 and delivers them through setCircleData.
     */
    fun getCircle() {
        circleList.clear()
        val data = JSONObject()
        data.put("pageNum", 1)
        data.put("pageSize", 10)
        data.put("showType", 1)
        OpickLoader.onHeadPost(fragment, RequestURL.allCircleList1, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The fragment's onResume asks again while init's request is still out: each
                    // answer replaces the list, or both answers would show.
                    circleList.clear()
                    val jsonObj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val jsonArray = jsonObj.getJSONArray("records")
                    val length = jsonArray?.length() ?: 0
                    for (i in 0 until length) {
                        val jsonObject = jsonArray.getJSONObject(i)
                         val circle = OpickLoader.getGson().fromJson(jsonObject.toString(), Circle::class.java)
                        circleList.add(circle)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setCircleData(circleList)

            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setCircleData(circleList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setCircleData(circleList)
            }
        })
    }
    /**
     * Requests the first 10 posts with recommendType "0" and delivers them through setPostData.
     */
    fun getPost() {
        postList.clear()
        val data = JSONObject()
        data.put("pageNum", 1)
        data.put("pageSize", 10)
        data.put("recommendType", "0")
        OpickLoader.onHeadPost(fragment, RequestURL.recommendPost1, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The fragment's onResume asks again while init's request is still out: each
                    // answer replaces the list, or both answers would show.
                    postList.clear()
                    val jsonObj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val jsonArray = jsonObj.getJSONArray("records")
                    val length = jsonArray?.length() ?: 0
                    for (i in 0 until length) {
                         val jsonObject = jsonArray.getJSONObject(i)
                         val posts = OpickLoader.getGson().fromJson(jsonObject.toString(), Posts::class.java)

                        postList.add(posts)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setPostData(postList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setPostData(postList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setPostData(postList)
            }
        })
    }
    /**
     * Sends the state the user wants, the inverse of ifLiked, and changes the item only after the
     * server accepts. For example, with ifLiked false and likedCount 7, liked=true is sent, and
     * success leaves ifLiked true and likedCount 8. The view is re-enabled in every callback, so a
     * caller that disables it before calling always gets it back.
     */
    fun liked(item: Posts,view: View) {
        val data = JSONObject()
        data.put("circlePostsId", item.circlePostsId)
        data.put("liked", !item.ifLiked)
        OpickLoader.onHeadPost(fragment, RequestURL.like, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Flipped first so the branch below reads the new state when adjusting the
                    // count.
                    item.ifLiked = !item.ifLiked
                    if (item.ifLiked) {
                        item.likedCount++
                    } else {
                        item.likedCount--
                    }
                    // No data is passed; the view redraws from the item that was just mutated.
                    mView?.likedUpdate()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                view.isEnabled=true
            }

            override fun onFail(baseBean: BaseBean) {
                // The server's message is shown, and the item keeps its old like state and count.
                SmartToast.emotion().fail(baseBean.msg)
                view.isEnabled=true
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().fail(errorMeg)
                view.isEnabled=true
            }
        })
    }
    /**
     * 最新消息更新
     */
    fun newMessage() {
        // Checks three message groups in the response and asks the view to show an indicator for
        // each group that has a noticeTime.
        val data = JSONObject()
        data.put("pageSize", 20)
        OpickLoader.onHeadPost(fragment, RequestURL.newMessage, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))

                    // All three objects are fetched before any indicator is shown, so if any group
                    // is missing, none are shown.
                    val officialMessage = jsonObj.getJSONObject("officialMessage")
                    val deptMessage = jsonObj.getJSONObject("deptMessage")
                    val postMessage = jsonObj.getJSONObject("postMessage")
                    // isNull is true both for an absent key and for an explicit JSON null, so
                    // either counts as no new message. Indices 0, 1 and 2 map to the official,
                    // dept and post groups in that order.
                    if(!officialMessage.isNull("noticeTime")){
                        mView?.showView(0)
                    }
                    if(!deptMessage.isNull("noticeTime")){
                        mView?.showView(1)
                    }
                    if(!postMessage.isNull("noticeTime")){
                        mView?.showView(2)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }

    /**
     * Fetches the unread system-message count and forwards it to onSetNoitceCount; failures leave
     * the view's count untouched.
     */
    fun systemMessage() {
        val data = JSONObject()
        data.put("pageSize", 20)
        OpickLoader.onHeadPost(fragment, RequestURL.userSystemMessageUnReadCount, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is read as text and converted by MathUtil.getInt.
                    val count = MathUtil.getInt("${baseBean.data}")
                    mView?.onSetNoitceCount(count)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }
    /**
     * Fetches the app settings object. On success it is kept in appSetting and passed to the view;
     * on failure the view's no-argument setAPPSetting is called instead.
     */
    fun homePageIcon() {
        val data = JSONObject()
        OpickLoader.onHeadPost(fragment, RequestURL.homePageIcon, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonObj = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    appSetting = OpickLoader.getGson().fromJson(jsonObj.toString(), AppSetting::class.java)
                    mView?.setAPPSetting(appSetting)
                } catch (e: Exception) {
                    e.printStackTrace()
                    mView?.setAPPSetting()
                }

            }

            override fun onFail(baseBean: BaseBean) {
                // The no-argument overload tells the view that no settings were received.
                mView?.setAPPSetting()

            }

            override fun onException(error: Int, errorMeg: String) {
            mView?.setAPPSetting()

            }
        })
    }

    /**
     * Needs a bound phone number: if it is empty, a toast is shown ("You have not bound a phone
     * number!") and the view gets an empty account without any request being made.
     */
    fun psychology() {
        if (MyConstant.myInfo.phonenumber.length == 0) {
            SmartToast.emotion().fail("您还没有绑定手机号！")
            mView?.setPsychology("")
            return
        }
        // Goes through RequestManager rather than OpickLoader, using the current user's phone
        // number and id from MyConstant.myInfo.
        RequestManager.getInstance().getData(MyConstant.myInfo.phonenumber, MyConstant.myInfo.id, object : RequestClientBack {
            override fun onFail(e: String) {
                mView?.setPsychology("")

            }

            override fun onResponse(response: JSONObject) {
                try {
                    // The code is compared as text; org.json's getString also converts a numeric
                    // 200 to "200", so either form matches. Any other code gives the view an empty
                    // account.
                    if (response.getString("code") == "200") {
                        val string = response.getString("account")
                        mView?.setPsychology(string)
                    } else {
                        mView?.setPsychology("")

                    }
                } catch (e: Exception) {
                    // A missing "code" or "account" key lands here: only an error toast is shown,
                    // and setPsychology is not called.
                    SmartToast.emotion().error("出错了")
                }
            }
        })
    }

    /**
     * Posts a visit for columnType "visits_rongtong". Success, failure and exception all call
     * setIsDianji(true), so the view's flag is set whatever the server answers.
     */
    fun columnVisits() {
        val data = JSONObject()
        data.put("columnType", "visits_rongtong")
        OpickLoader.onHeadPost(fragment, RequestURL.columnVisits, data, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                Log.d("devlog", "ssssssssss")
                mView!!.setIsDianji(true)


            }

            override fun onFail(baseBean: BaseBean) {
                Log.d("devlog", "onFail")
                mView!!.setIsDianji(true)

            }

            override fun onException(error: Int, errorMeg: String) {
                mView!!.setIsDianji(true)

            }
        })
    }

}
