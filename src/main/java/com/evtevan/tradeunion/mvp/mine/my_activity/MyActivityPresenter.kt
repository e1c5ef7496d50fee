/*
 * Loads paged lists of the user's enrollments, classes, and questionnaire, answer and vote records
 * from the server and hands them to the view. Each public method posts a page request through
 * OpickLoader, passing the activity. The observer then parses the records array with Gson and
 * appends it to one of the list fields. It also decides whether the SmartRefreshLayout may load
 * more, and passes the whole accumulated list to mView. The success, failure and exception paths
 * all end by delivering the list, so the view gets a callback for every type it knows about.
 */
package com.evtevan.tradeunion.mvp.mine.my_activity

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Answer
import com.evtevan.tradeunion.bean.Classroom
import com.evtevan.tradeunion.bean.DTTPDC
import com.evtevan.tradeunion.bean.Enroll
import com.evtevan.tradeunion.bean.VoteSheet
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the activity so every request is made with it. The view is reached through mView from
 * BasePresenter; when mView is null the safe calls skip delivery, but results are still stored in
 * the lists.
 */
class MyActivityPresenter(var activity: RxAppCompatActivity) :
    BasePresenter<IMyActivityView>() {

    /**
     * Pages accumulate in these five lists: each successful response appends its records and
     * nothing in this class removes them, so the view always receives every record loaded so far
     * rather than only the latest page.
     */
    val enrollList: MutableList<Enroll> = mutableListOf()
    val classroomList: MutableList<Classroom> = mutableListOf()
    val dttpdcList: MutableList<DTTPDC> = mutableListOf()
    val answers: MutableList<Answer> = mutableListOf()
    val voteSheet: MutableList<VoteSheet> = mutableListOf()

    /**
     * Requests page pageNum, with 20 enrollments per page, from myActivity. The answer arrives
     * asynchronously, so this returns before enrollList changes.
     */
    fun getEnroll(pageNum: Int, rsl: SmartRefreshLayout) {
        val params =
            JSONObject().put("pageNum", pageNum).put("pageSize", 20)
        OpickLoader.onHeadPost(
            activity, RequestURL.myActivity, params,
            object : DefaultObserver() {

                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // Re-serializes baseBean.data with Gson and reparses it as a JSONObject so
                        // records and total can be read with org.json. If data is not an object
                        // holding both, the JSONException is caught below.
                        val responseData =
                            JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val dataArray = responseData.getJSONArray("records")
                        for (index in 0 until dataArray.length()) {
                            // Each record is turned back into a string so Gson can map it onto
                            // Enroll.
                            val data =
                                OpickLoader.gson.fromJson(
                                    dataArray.getJSONObject(index).toString(),
                                    Enroll::class.java
                                )
                            enrollList.add(data)
                        }

                        // Load-more stays on only while fewer items are held than the server's
                        // total. Example: total 45 with pages of 20 gives 20, then 40 (on), then
                        // 45 (off). An empty list also turns it off, so a total of 0 never offers
                        // more pages.
                        if (enrollList.size == 0 || enrollList.size >= responseData.getInt("total")) {
                            rsl.setEnableLoadMore(false)
                        } else {
                            rsl.setEnableLoadMore(true)
                        }

                    } catch (e: java.lang.Exception) {
                        // A parse failure skips the load-more update, leaving the layout's earlier
                        // setting in place. Records added before the failure stay in the list.
                        e.printStackTrace()
                    }
                    // Sits outside the try so the view gets the list even when parsing failed.
                    mView?.setEnrollData(enrollList)
                }

                // A server-reported failure shows its message and turns load-more off. It then
                // re-sends the unchanged list to the view.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    rsl.setEnableLoadMore(false)
                    mView?.setEnrollData(enrollList)
                }

                // Transport and other errors take the same route as onFail, with an error toast.
                // The error code is not used.
                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    rsl.setEnableLoadMore(false)
                    mView?.setEnrollData(enrollList)
                }
            }
        )
    }

    @Throws(JSONException::class)
    fun getClassroom(pageNum: Int, rsl: SmartRefreshLayout) {
        val params =
            JSONObject().put("pageNum", pageNum).put("pageSize", 20)
        OpickLoader.onHeadPost(
            activity, RequestURL.myClass, params,
            object : DefaultObserver() {

                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val responseData =
                            JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val dataArray = responseData.getJSONArray("records")
                        for (index in 0 until dataArray.length()) {
                            val data =
                                OpickLoader.gson.fromJson(
                                    dataArray.getJSONObject(index).toString(),
                                    Classroom::class.java
                                )
                            classroomList.add(data)
                        }

                        // Same total-based rule as for enrollments, applied to classroomList.
                        if (classroomList.size == 0 || classroomList.size >= responseData.getInt(
                                "total"
                            )
                        ) {
                            rsl.setEnableLoadMore(false)
                        } else {
                            rsl.setEnableLoadMore(true)
                        }

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    mView?.setClassroomData(classroomList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    rsl.setEnableLoadMore(false)
                    mView?.setClassroomData(classroomList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    rsl.setEnableLoadMore(false)
                    mView?.setClassroomData(classroomList)
                }
            }
        )
    }

    /**
     * type picks both the endpoint and the target list: 1 sends questionnaires into dttpdcList, 2
     * sends answers into answers, and 3 sends votes into voteSheet.
     */
    fun getDTTPDC(pageNum: Int, rsl: SmartRefreshLayout, type: Int) {
        val params = JSONObject().put("pageNum", pageNum).put("pageSize", 20)
            .put("VoteSheet",20)

        // Any other type gets an empty URL. For such a type, the record loop adds nothing and
        // every callback's when matches no branch, so the view is never called.
        val url = when (type) {
            //调查问卷
            1 -> RequestURL.myQuestionnaire
            //问题
            2 -> RequestURL.myAnswer
            //投票
            3 -> RequestURL.myVote
            else -> ""
        }
        OpickLoader.onHeadPost(
            activity, url, params,
            object : DefaultObserver() {

                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val responseData =
                            JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val dataArray = responseData.getJSONArray("records")
                        for (index in 0 until dataArray.length()) {
                            // The type is checked per record, and only the branch for the
                            // requested type adds, so one call fills exactly one list.
                            when (type) {
                                //调查问卷
                                1 -> {
                                    val data =
                                        OpickLoader.gson.fromJson(
                                            dataArray.getJSONObject(index)
                                                .toString(), DTTPDC::class.java
                                        )
                                    dttpdcList.add(data)
                                }
                                //问题
                                2 -> {
                                    val data =
                                        OpickLoader.gson.fromJson(
                                            dataArray.getJSONObject(index).toString(),
                                            Answer::class.java
                                        )
                                    answers.add(data)
                                }
                                //投票
                                3 -> {
                                    val data = OpickLoader.gson.fromJson(
                                        dataArray.getJSONObject(index).toString(),
                                        VoteSheet::class.java
                                    )
                                    voteSheet.add(data)
                                }
                            }
                        }

                        // size of the list that belongs to the requested type
                        val loadedSize = when (type) {
                            2 -> answers.size
                            3 -> voteSheet.size
                            else -> dttpdcList.size
                        }
                        // For type 1 and any unknown type, the else branch measures dttpdcList.
                        // Example: type 2 with total 25 and 20 answers held keeps load-more on;
                        // the next page brings the count to 25 and turns it off.
                        if (loadedSize == 0 || loadedSize >= responseData.getInt(
                                "total"
                            )
                        ) {
                            rsl.setEnableLoadMore(false)
                        } else {
                            rsl.setEnableLoadMore(true)
                        }

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // Each type has its own view method, so the view receives only the list it
                    // asked for.
                    when (type) {
                        //调查问卷
                        1 -> {
                            mView?.setData(dttpdcList)
                        }
                        //问题
                        2 -> {
                            mView?.setDataAnswer(answers)
                        }
                        //投票
                        3 -> {
                            mView?.setDataVoteSheet(voteSheet)
                        }
                    }
                }

                // Failure leaves all lists as they were and redelivers the requested type's list,
                // matching the other methods.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    rsl.setEnableLoadMore(false)
                    when (type) {
                        //调查问卷
                        1 -> {
                            mView?.setData(dttpdcList)
                        }
                        //问题
                        2 -> {
                            mView?.setDataAnswer(answers)
                        }
                        //投票
                        3 -> {
                            mView?.setDataVoteSheet(voteSheet)
                        }
                    }
                }

                // Same handling as onFail, but with an error toast built from errorMeg.
                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    rsl.setEnableLoadMore(false)
                    when (type) {
                        //调查问卷
                        1 -> {
                            mView?.setData(dttpdcList)
                        }
                        //问题
                        2 -> {
                            mView?.setDataAnswer(answers)
                        }
                        //投票
                        3 -> {
                            mView?.setDataVoteSheet(voteSheet)
                        }
                    }
                }
            }
        )
    }
}
