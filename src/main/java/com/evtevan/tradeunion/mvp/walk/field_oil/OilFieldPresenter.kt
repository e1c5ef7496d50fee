/*
 * Loads landmark data for the oil-field walk screen and passes it to IOilFieldView. Both requests
 * go through OpickLoader.onHeadPost with a DefaultObserver whose three callbacks separate success,
 * server failure and exception. Parsed landmarks collect in the shared fieldList, and every
 * outcome of landmarkAllInfo hands that list to setData. landmarkShow reaches the view only when
 * its payload parses.
 */
package com.evtevan.tradeunion.mvp.walk.field_oil

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Field
import com.evtevan.tradeunion.bean.SportAnalysis
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.json.JSONArray
import org.json.JSONObject

class OilFieldPresenter(var activity: RxAppCompatActivity) : BasePresenter<IOilFieldView>() {

    /**
     * Never cleared in this class, so each successful landmarkAllInfo call appends to the entries
     * left by earlier calls.
     */
    val fieldList = mutableListOf<Field>()

    /**
     * 获取地标信息列表
     */
    fun landmarkAllInfo() {
        OpickLoader.onHeadPost(activity, RequestURL.landmarkAllInfo, null,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // baseBean.data is serialized back to JSON with Gson and reparsed as a
                        // JSONArray, so a payload that is not an array throws here and goes to the
                        // catch. Each element is then converted to a Field; if element 3 fails,
                        // the first three stay in fieldList.
                        val jsonArray = JSONArray(OpickLoader.getGson().toJson(baseBean.data))
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            val tempField = OpickLoader.getGson().fromJson(
                                    jsonArray.getJSONObject(i).toString(),
                                    Field::class.java
                                )
                            fieldList.add(tempField)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs after the catch, so the view gets the list even when parsing stopped
                    // partway.
                    mView?.setData(fieldList)
                }

                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                    mView?.setData(fieldList)

                }

                // The failure and exception paths also call setData with whatever fieldList
                // already holds, so the view always gets a result.
                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                    mView?.setData(fieldList)
                }

            }
        )
    }
    /**
     * 获取底部运动统计数据
     */
    fun landmarkShow() {
        OpickLoader.onHeadPost(activity, RequestURL.landmarkShow, JSONObject(),
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The same Gson round trip as above, here into a single SportAnalysis; a
                        // parse error skips setBottomView entirely.
                        val jsonObject = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                        val sportAnalysis= OpickLoader.getGson().fromJson(
                            jsonObject.toString(),
                            SportAnalysis::class.java
                        )
                        mView?.setBottomView(sportAnalysis)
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

            }
        )
    }



}
