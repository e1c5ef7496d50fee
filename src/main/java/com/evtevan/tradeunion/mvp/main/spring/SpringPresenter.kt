/*
 * Backs a home screen by asking the server for its sections (a seasonal activity, video programs,
 * notices, news columns, videos, news, circles, recommended posts, message flags and a counter)
 * and handing each result to the attached view. Every request goes through OpickLoader.onHeadPost
 * with the held fragment. Its reply comes back through a DefaultObserver that has success, fail
 * and exception callbacks. Most loaders keep their result in a list field that this presenter
 * owns, refill it in place and pass the same list instance to the view each time. Because every
 * view call uses mView?., replies that arrive while no view is attached are dropped. Nothing
 * enforces an order between the loaders, except that videoProgram and videoProgramTidbits share
 * programList.
 */
package com.evtevan.tradeunion.mvp.main.spring

import android.view.View
import com.aliyun.svideo.editor.network.RequestClientBack
import com.aliyun.svideo.editor.network.RequestManager
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.BannerData
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.bean.NewsColumn
import com.evtevan.tradeunion.bean.Posts
import com.evtevan.tradeunion.bean.SpringHome
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.trello.rxlifecycle2.components.support.RxFragment
import org.json.JSONArray
import org.json.JSONObject

class SpringPresenter(fragment: RxFragment) : BasePresenter<ISpringView>() {

    /**
     * Passed as the first argument of every onHeadPost call in this class; it is reassignable, so
     * later requests use whatever fragment is set at call time.
     */
    var fragment: RxFragment = fragment

    /**
     * Filled by getHomeColumn with top-level columns whose childrenList already holds their parsed
     * children.
     */
    var columnList: MutableList<NewsColumn> = ArrayList()

    val bannerList: MutableList<BannerData> = ArrayList()

    /**
     * Fetches one SpringHome object with no request body. On fail or exception the view still gets
     * an empty SpringHome() so it can render a default state.
     */
    fun newYearActivity() {
        OpickLoader.onHeadPost(fragment, RequestURL.newYearActivity, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // The already-deserialised data is turned back into JSON text with Gson and
                    // reparsed as a JSONObject, so a non-object payload throws here and is only
                    // logged. In that case setSpringHome is never called on success.
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val springHome = OpickLoader.gson.fromJson(data.toString(), SpringHome::class.java)
                    mView?.setSpringHome(springHome)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setSpringHome(SpringHome())
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setSpringHome(SpringHome())
            }
        })
    }

    /**
     * Loads the first page (10 items) of program highlights into programList with no status
     * filter, unlike videoProgram.
     */
    fun videoProgramTidbits() {
        // Cleared before the request is sent, so a fail or exception callback hands the view an
        // empty list unless another loader refilled programList meanwhile.
        programList.clear()
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 10)
        OpickLoader.onHeadPost(fragment, RequestURL.videoProgramTidbits, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = data.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        programList.add(OpickLoader.gson.fromJson<Video>(jsonArray.getJSONObject(i).toString(), Video::class.java))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs after the try block, so a parse failure part-way still delivers the items
                // added before the throw.
                mView?.setProgram(programList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setProgram(programList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setProgram(programList)
            }
        })
    }

    /**
     * Shared by videoProgramTidbits and videoProgram; whichever call clears or fills it last
     * decides what both of their callbacks report.
     */
    val programList: MutableList<Video> = ArrayList()



    /**
     * Same paging as videoProgramTidbits, plus a fixed programCategoryId, and it keeps only
     * records whose status equals "0". For example, records with status "0", "1", "0" leave two
     * videos in programList.
     */
    fun videoProgram() {
        programList.clear()
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 10)
        json.put("programCategoryId", 2023)
        OpickLoader.onHeadPost(fragment, RequestURL.videoProgram, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = data.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        val video = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), Video::class.java)
                        // only programs with status "0" are shown
                        if (video.status == "0") {
                            programList.add(video)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mView?.setProgram(programList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setProgram(programList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setProgram(programList)
            }
        })
    }

    /**
     * Refilled by getHomeNotice with up to one requested page of 20 notices.
     */
    var noticeList: MutableList<MyNotice> = ArrayList()

    /**
     * Clears noticeList up front and always reports it to the view, whether the call succeeds,
     * fails or throws, so the view never keeps stale notices.
     */
    fun getHomeNotice() {
        noticeList.clear()
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 20)
        OpickLoader.onHeadPost(fragment, RequestURL.homeNotice, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = data.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        noticeList.add(OpickLoader.gson.fromJson<MyNotice>(jsonArray.getJSONObject(i).toString(), MyNotice::class.java))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mView?.setHomeNotice(noticeList)
            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setHomeNotice(noticeList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setHomeNotice(noticeList)
            }
        })
    }

    /**
     * Unlike the paged loaders, the payload here is a bare JSON array of columns, each carrying a
     * nested "children" array.
     */
    fun getHomeColumn() {
        columnList.clear()
        OpickLoader.onHeadPost(fragment, RequestURL.homeColumn, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Throws if data is not an array; the catch then leaves columnList empty, and
                    // the view still receives it below.
                    val jsonArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val column = OpickLoader.gson.fromJson(jsonObject.toString(), NewsColumn::class.java)
                        // Read with getJSONArray, so a column with no "children" key throws.
                        // Columns before it stay in columnList, and that one and every later
                        // column are lost.
                        val childrenJsonArray = jsonObject.getJSONArray("children")
                        for (j in 0 until childrenJsonArray.length()) {
                            val children = OpickLoader.gson.fromJson(childrenJsonArray.getJSONObject(j).toString(), NewsColumn::class.java)
                            column.childrenList.add(children)
                        }
                        // The column is added only after all its children parse, so a partially
                        // parsed column never reaches the list.
                        columnList.add(column)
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

    val videoList: MutableList<Video> = ArrayList()

    /**
     * Requests 20 records of type "1" for the home page with a fixed seasonNumber, rebuilding
     * videoList from scratch on every call.
     */
    fun getVideo() {
        videoList.clear()
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 20)
        json.put("videoQueryType", "1")
        json.put("queryShowType", "homePage") //homePage 首页
        json.put("seasonNumber", 2)

        OpickLoader.onHeadPost(fragment, RequestURL.videoList, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = data.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        videoList.add(OpickLoader.gson.fromJson<Video>(jsonArray.getJSONObject(i).toString(), Video::class.java))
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

    val newsList: MutableList<News> = ArrayList()
    /**
     * Asks for the first 10 news records with status "0"; the filtering is done by the server, not
     * here, unlike videoProgram.
     */
    fun getHomeNews() {
        newsList.clear()
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 10)
        json.put("status", "0")
        OpickLoader.onHeadPost(fragment, RequestURL.homeNews, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = data.getJSONArray("records")
                    for (i in 0 until jsonArray.length()) {
                        newsList.add(OpickLoader.gson.fromJson<News>(jsonArray.getJSONObject(i).toString(), News::class.java))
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

    val circleList: MutableList<Circle> = ArrayList()
    /**
     * Unlike the earlier loaders, circleList is not cleared before sending, so on fail or
     * exception the view receives the previous circles again.
     */
    fun getCircle() {
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 10)
        json.put("showType", 1)
        OpickLoader.onHeadPost(fragment, RequestURL.allCircleList1, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = data.getJSONArray("records")
                    // Cleared only after "records" has been read, so a malformed reply keeps the
                    // old list intact.
                    circleList.clear()
                    for (i in 0 until jsonArray.length()) {
                        circleList.add(OpickLoader.gson.fromJson<Circle>(jsonArray.getJSONObject(i).toString(), Circle::class.java))
                    }
                    // Inside the try, so if any record fails to parse, the success path never
                    // calls setCircleData and the partly rebuilt list is left unreported.
                    mView?.setCircleData(circleList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFail(baseBean: BaseBean) {
                mView?.setCircleData(circleList)
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.setCircleData(circleList)
            }
        })
    }

    val postList: MutableList<Posts> = ArrayList()
    /**
     * Follows the same pattern as getCircle: postList is replaced only on a parsable success, and
     * fail or exception re-sends the previous posts.
     */
    fun getPost() {
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 10)
        json.put("recommendType", "0")
        OpickLoader.onHeadPost(fragment, RequestURL.recommendPost1, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    val jsonArray = data.getJSONArray("records")
                    postList.clear()
                    for (i in 0 until jsonArray.length()) {
                        postList.add(OpickLoader.gson.fromJson<Posts>(jsonArray.getJSONObject(i).toString(), Posts::class.java))
                    }
                    mView?.setPostData(postList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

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
     * Sends the opposite of the post's current liked state. Only a success response flips ifLiked
     * and adjusts likedCount locally. For example, ifLiked=false and likedCount=5 sends
     * liked=true, and on success gives ifLiked=true and likedCount=6.
     */
    fun liked(item: Posts, view: View) {
        val json = JSONObject()
        json.put("circlePostsId", item.circlePostsId)
        // Computed from the pre-toggle value; the item is not changed until the server confirms,
        // so a failed request leaves the item as it was.
        json.put("liked", !item.ifLiked)

        OpickLoader.onHeadPost(fragment, RequestURL.like, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    item.ifLiked = !item.ifLiked
                    if (item.ifLiked) {
                        item.likedCount = item.likedCount + 1
                    } else {
                        item.likedCount = item.likedCount - 1
                    }
                    mView?.likedUpdate()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Every outcome (success, fail, exception) ends by setting the passed view enabled
                // again.
                view.isEnabled = true
            }

            // Shows the server's msg as a failure toast and leaves item unchanged.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                view.isEnabled = true
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().fail(errorMeg)
                view.isEnabled = true
            }
        })
    }

    /**
     * Checks three message categories and asks the view to show indicator 0, 1 or 2 for official,
     * department and post messages whose noticeTime is non-null. Failures are ignored.
     */
    fun newMessage() {
        val json = JSONObject()
        json.put("pageSize", 20)

        OpickLoader.onHeadPost(fragment, RequestURL.newMessage, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val data = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    // All three objects are fetched before any check, so if one key is missing,
                    // getJSONObject throws and no indicator is shown, even for categories that
                    // exist.
                    val officialMessage = data.getJSONObject("officialMessage")
                    val deptMessage = data.getJSONObject("deptMessage")
                    val postMessage = data.getJSONObject("postMessage")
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

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onException(error: Int, errorMeg: String) {

            }
        })
    }

    /**
     * Reads an unread system-message count and passes it to onSetNoitceCount. Fail and exception
     * callbacks do nothing, so the view keeps its last count.
     */
    fun systemMessage() {
        val json = JSONObject()
        json.put("pageSize", 20)

        OpickLoader.onHeadPost(fragment, RequestURL.userSystemMessageUnReadCount, json, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {

                    // The raw data is stringified before conversion, so the payload is expected to
                    // be a bare number rather than an object.
                    val count = MathUtil.getInt(baseBean.data.toString())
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
     * Looks up an account using the stored user's phone number and id through RequestManager
     * rather than OpickLoader, so the fragment's request path and DefaultObserver are not
     * involved.
     */
    fun psychology(){
        // Without a phone number no request is made: a failure toast is shown and the view
        // receives an empty account.
        if(MyConstant.myInfo.phonenumber.isEmpty()){
            SmartToast.emotion().fail("您还没有绑定手机号！")
            mView?.setPsychology("")
            return
        }
        RequestManager.getInstance()
            .getData(
                MyConstant.myInfo.phonenumber,
                MyConstant.myInfo.id,
                object : RequestClientBack {
                    override fun onResponse(response: JSONObject) {
                        try {
                            // Only a "200" code reaches setPsychology with the returned account.
                            // Other codes, or a reply missing "code" or "account", make no view
                            // call.
                            if (response.getString("code")=="200"){
                                val account=response.getString("account")
                                mView?.setPsychology(account)
                            }
                        }catch (e:java.lang.Exception){

                        }

                    }

                    // A transport-level failure reports an empty account, the same value as the
                    // missing-phone case above.
                    override fun onFail(e: String) {
                        mView?.setPsychology("")
                    }

                })

    }


}
