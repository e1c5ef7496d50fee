/*
 * Loads a course's chapter list and study progress for a view, and reports a single timer as
 * studied, each through OpickLoader.onHeadPost with the activity given at construction. Results
 * are stored in the presenter's fields (curriculums, learned, allNum), and the view is told
 * through a no-argument callback to read them, so the fields are filled before that callback runs.
 * getClassroomAll notifies the view on success, failure and exception alike, while study and
 * studyAll reach the view only on success and otherwise just show a toast.
 */
package com.evtevan.tradeunion.mvp.function.online.curriculum

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Curriculum
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONObject

class CurriculumPresenter(activity: RxAppCompatActivity) : BasePresenter<CurriculumView>(){
    var activity: RxAppCompatActivity

    /**
     * Chapters parsed by getClassroomAll; each call appends, so records from earlier calls stay in
     * the list.
     */
    @get:JvmName("curriculums") var curriculums: MutableList<Curriculum> = arrayListOf()
    fun getCurriculums() = curriculums
    /**
     * Finished and total counts from the last successful studyAll; both stay 0 until one succeeds.
     */
    @get:JvmName("learned") var learned = 0
    fun getLearned() = learned
    @get:JvmName("allNum") var allNum = 0
    fun getAllNum() = allNum

    init{

        this.activity = activity
    }



    fun getClassroomAll(courseId:Int){
        val json = JSONObject()
        json.put("pageNum", 1)
        // One page of up to 1000 records is requested, so chapters past the 1000th are not
        // fetched.
        json.put("pageSize", 1000)
        json.put("courseId", courseId)
        OpickLoader.onHeadPost(activity,
            RequestURL.chapterList, json, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // baseBean.data is reserialized with Gson and reparsed so its records
                        // array can be walked with org.json.
                        val json =
                            JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val array = json.getJSONArray("records")
                        for (i in 0 until array.length()) {
                            val jsonObject: JSONObject =
                                array.getJSONObject(i)
                            val curriculum: Curriculum =
                                    OpickLoader.gson.fromJson(
                                        jsonObject.toString(),
                                        Curriculum::class.java
                                    )
                            curriculums.add(curriculum)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                   // Outside the try, so the view is notified even when parsing fails; chapters
                   // added before the failing record remain.
                   getMView()?.setData()
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    // The failure and exception paths also call setData, so the view ends its wait
                    // with whatever curriculums holds.
                    getMView()?.setData()
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    getMView()?.setData()
                }
            })

    }

    fun study(timerId:Int){
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 10)
        json.put("timerId", timerId)
        OpickLoader.onHeadPost(activity, RequestURL.study,json,object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                getMView()?.studyOk()
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)

            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }

        })
    }

    fun studyAll(courseId:Int){
        val json = JSONObject()
        json.put("pageNum", 1)
        json.put("pageSize", 10)
        json.put("courseId", courseId)
        OpickLoader.onHeadPost(activity, RequestURL.studyAll,json,object : DefaultObserver(){
            override fun onSuccess(baseBean: BaseBean) {
                // The data object must hold integer fields all and finish; getInt throws otherwise
                // and studyAllOk is not reached.
                JSONObject(OpickLoader.gson.toJson(baseBean.data)).let {
                    allNum = it.getInt("all")
                    learned = it.getInt("finish")
                }
                getMView()?.studyAllOk()
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)

            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }

        })
    }
}
