/*
 * Loads four kinds of saved or followed content for the user and passes each list to an attached
 * ICollectView. Every loader clears its own list and posts through OpickLoader.onHeadPost. It then
 * turns the response data back into JSON with Gson and parses each element into a bean. The view
 * always gets the list, whether the request succeeds, fails or throws. On failure the list is the
 * one just cleared, so the view gets it empty. The lists are public and are handed to the view by
 * reference, so the view sees the same instances that the next load clears.
 */
package com.evtevan.tradeunion.mvp.mine.collect

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.bean.FJFDCollect
import com.evtevan.tradeunion.bean.News
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity is passed to every OpickLoader request this presenter makes.
 */
class CollectPresenter(activity: RxAppCompatActivity) : BasePresenter<ICollectView>() {

    var activity: RxAppCompatActivity

    init {
        this.activity = activity
    }

    /**
     * Each list is cleared when its request starts, not when the response arrives. Two overlapping
     * calls to the same loader therefore both append into one list.
     */
    val newsList: MutableList<News> = ArrayList()
    val newsList1: MutableList<News> = ArrayList()
    val fjfdCollectList: MutableList<FJFDCollect> = ArrayList()
    val circleList: MutableList<Circle> = ArrayList()

    /**
     * Posts with no body. Unlike the other loaders, it expects the response data to be the array
     * itself, not an object holding "records".
     */
    fun getNews() {
        newsList.clear()
        OpickLoader.onHeadPost(activity, RequestURL.newsCollectList, null, object : DefaultObserver() {

            override fun onSuccess(beanBase: BaseBean) {
                try {
                    // getData is serialized back to a JSON string with Gson and then parsed by
                    // org.json. If any step throws, the exception is only printed. Items added
                    // before the failure stay in the list, and the rest are dropped.
                    val array = JSONArray(OpickLoader.gson.toJson(beanBase.getData()))
                    run {
                        var i = 0
                        val len = array.length()
                        while (i < len) {
                            val n = OpickLoader.gson.fromJson<News>(array.getJSONObject(i).toString(), News::class.java)
                            newsList.add(n)
                            i++
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // This runs after the try block, so a parse failure still delivers a list, which
                // may be partial or empty.
                if (mView != null) mView!!.setNewsData(newsList)

            }//success

            override fun onFail(beanBase: BaseBean) {
                SmartToast.emotion().fail(beanBase.getMsg())
                // On a server failure the message is shown as a toast. The view then gets the
                // cleared list, so an old result is replaced by an empty one.
                if (mView != null) mView!!.setNewsData(newsList)

            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                if (mView != null) mView!!.setNewsData(newsList)
            }

        })
    }

    //关注圈子
    fun getcircle() {
        // Loads the circles the user follows and delivers them through setCircleData.
        circleList.clear()
        var obj = JSONObject()
        obj.put("pageNum", 1)
        // Page 1 with a page size of 9999 asks for every record in a single request, so there is
        // no paging logic here.
        obj.put("pageSize", 9999)
        OpickLoader.onHeadPost(activity, RequestURL.followCircleList, obj, object : DefaultObserver() {

            override fun onSuccess(beanBase: BaseBean) {
                try {
                    // This response wraps its items in a "records" array inside the data object. A
                    // missing key throws into the catch below.
                    val array = JSONObject(OpickLoader.gson.toJson(beanBase.getData())).getJSONArray("records")

                    run {
                        var i = 0
                        val len = array.length()
                        while (i < len) {
                            val n = OpickLoader.gson.fromJson<Circle>(array.getJSONObject(i).toString(), Circle::class.java)
                            circleList.add(n)
                            i++
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (mView != null) mView!!.setCircleData(circleList)

            }//success

            override fun onFail(beanBase: BaseBean) {
                SmartToast.emotion().fail(beanBase.getMsg())
                if (mView != null) mView!!.setCircleData(circleList)

            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                if (mView != null) mView!!.setCircleData(circleList)
            }

        })
    }

    /**
     * Requests myZCFG filtered by the channel name "政策法规". It parses the records as News and
     * delivers them through setData, kept apart from newsList.
     */
    fun newsPage() {
        newsList1.clear()
        var obj = JSONObject()
        obj.put("pageNum", 1)
        obj.put("pageSize", 9999)
        obj.put("channelName", "政策法规")
        OpickLoader.onHeadPost(activity, RequestURL.myZCFG, obj, object : DefaultObserver() {

            override fun onSuccess(beanBase: BaseBean) {
                try {
                    val array = JSONObject(OpickLoader.gson.toJson(beanBase.getData())).getJSONArray("records")

                    run {
                        var i = 0
                        val len = array.length()
                        while (i < len) {
                            val n = OpickLoader.gson.fromJson<News>(array.getJSONObject(i).toString(), News::class.java)
                            newsList1.add(n)
                            i++
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (mView != null) mView!!.setData(newsList1)

            }//success

            override fun onFail(beanBase: BaseBean) {
                SmartToast.emotion().fail(beanBase.getMsg())
                if (mView != null) mView!!.setData(newsList1)

            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                if (mView != null) mView!!.setData(newsList1)
            }

        })
    }

    /**
     * Requests myZJFD with a "token" field in the body. It parses the records as FJFDCollect and
     * delivers them through setData1.
     */
    fun newsPage1() {
        fjfdCollectList.clear()
        var obj = JSONObject()
        obj.put("pageNum", 1)
        obj.put("pageSize", 9999)
        obj.put("token", "token")
        OpickLoader.onHeadPost(activity, RequestURL.myZJFD, obj, object : DefaultObserver() {

            override fun onSuccess(beanBase: BaseBean) {
                try {
                    val array = JSONObject(OpickLoader.gson.toJson(beanBase.getData())).getJSONArray("records")

                    run {
                        var i = 0
                        val len = array.length()
                        while (i < len) {
                            val n = OpickLoader.gson.fromJson<FJFDCollect>(array.getJSONObject(i).toString(), FJFDCollect::class.java)
                            fjfdCollectList.add(n)
                            i++
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (mView != null) mView!!.setData1(fjfdCollectList)

            }//success

            override fun onFail(beanBase: BaseBean) {
                SmartToast.emotion().fail(beanBase.getMsg())
                if (mView != null) mView!!.setData1(fjfdCollectList)

            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                if (mView != null) mView!!.setData1(fjfdCollectList)
            }

        })
    }



}
