/*
 * Syncs locally stored step records to the server and loads walking ranking data for the step
 * ranking screen. uploadHikingData ends by calling landmarkWalkingMyInfo whether there was nothing
 * to send or the request failed or succeeded. The two ranking methods map a type number to the
 * same type strings, and columnVisits ignores its reply. rankingList is shared state that
 * getWalkRanking only appends to.
 */
package com.evtevan.tradeunion.mvp.walk.step_ranking

import android.content.ContentValues
import android.provider.Settings
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.StepEntity
import com.evtevan.tradeunion.bean.WalkRanking
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.AESUtils
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject
import org.litepal.LitePal

class StepRankingPresenter(var activity: RxAppCompatActivity) : BasePresenter<IStepRankingView>() {
    /**
     * Holds every page fetched by getWalkRanking; nothing here clears it, so it must be emptied
     * before page 1 is loaded again or rows repeat.
     */
    val rankingList: MutableList<WalkRanking> = ArrayList()

    /**
     * 上送统计数
     */
    fun columnVisits() {
        val param = JSONObject()
        param.put("columnType", "visits_setting_hiking")
        // All three callbacks are empty, so a failed count is neither retried nor shown.
        OpickLoader.onHeadPost(activity, RequestURL.columnVisits, param, object : DefaultObserver() {

            override fun onException(error: Int, errorMeg: String) {

            }

            override fun onFail(baseBean: BaseBean) {

            }

            override fun onSuccess(baseBean: BaseBean) {

            }

        })
    }

    /**
     * 上传离线步数
     */
    fun uploadHikingData() {
        //查询没有上传成功的数据
        val stepEntityList = LitePal.where("updateState = ?", "0").find(StepEntity::class.java)

        // With nothing pending the upload is skipped, but the personal info is still loaded.
        if (ArrayUtil.isEmpty(stepEntityList)) {
            landmarkWalkingMyInfo()
            return
        }

        // The same ANDROID_ID goes into every record and into its signature.
        var deviceId =
            Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)

        val jsonArray = JSONArray()

        for (stepEntity in stepEntityList) {
            var step = stepEntity.todayStep

            // The cap is applied before both the payload and the signature, e.g. 25000 is sent and
            // signed as 20000, so the sign matches the number sent.
            if (step > 20000) {
                step = 20000
            }

            val param = JSONObject()
            param.put("deviceId", deviceId)
            param.put("hikingDate", stepEntity.curDate)
            param.put("stepNumber", step)


            // md5(设备识别码+hikingDate+当前步数+签名盐)
            var enCode = "deviceId=${deviceId}&hikingDate=${stepEntity.curDate}&stepNumber=${step}&SIGN_SALT_PLACEHOLDER"
            // MD5 of the same deviceId, hikingDate and stepNumber values placed in the JSON,
            // joined in a fixed query-string form with a fixed suffix; changing the fields or
            // their order changes the sign.
            var sign = AESUtils.md5(enCode)

            param.put("sign", sign)

            jsonArray.put(param)
        }

        // All records go in one array request, so they succeed or fail together.
        OpickLoader.onHeadPostArray(activity, RequestURL.uploadHikingData, jsonArray, object : DefaultObserver() {

            // On failure updateState stays "0", so these records are sent again on the next call.
            override fun onException(error: Int, errorMeg: String) {
                landmarkWalkingMyInfo()
            }

            override fun onFail(baseBean: BaseBean) {
                landmarkWalkingMyInfo()
            }

            override fun onSuccess(baseBean: BaseBean) {
                // updateAll with no conditions sets updateState to 1 on all StepEntity rows, so
                // the next query for "0" finds none.
                val values = ContentValues()
                values.put("updateState", 1)
                LitePal.updateAll(StepEntity::class.java, values)

                landmarkWalkingMyInfo()
            }
        })
    }

    /**
     * Loads the user's own "riPaiHang" info; a parse error shows a generic toast instead of
     * calling setMyData.
     */
    fun landmarkWalkingMyInfo() {
        val param = JSONObject()
        param.put("landmarkWalkingRankingType", "riPaiHang")

        OpickLoader.onHeadPost(activity, RequestURL.landmarkWalkingMyInfo, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val dataJson = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val walkRanking =
                        OpickLoader.getGson().fromJson(dataJson.toString(), WalkRanking::class.java)
                    mView?.setMyData(walkRanking)
                } catch (e: Exception) {
                    e.printStackTrace()
                    SmartToast.emotion().error("加载失败")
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
     * 获取个人排名
     */
    fun landmarkWalkingRankingByMy(rankingTyep: Int) {
        val param = JSONObject()

        // 1, 2 and 3 pick their own type strings; any other value, such as 0, falls back to
        // "riPaiHang".
        val type = when (rankingTyep) {
            1 -> "zhouPaiHang"
            2 -> "yuePaiHang"
            3 -> "danWeiYuePaiHang"
            else -> "riPaiHang"
        }

        param.put("landmarkWalkingRankingType", type)

        OpickLoader.onHeadPost(activity, RequestURL.landmarkWalkingRankingByMy, param, object :
            DefaultObserver() {

            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val dataJson = JSONObject(OpickLoader.getGson().toJson(baseBean.data))

                    val walkRanking =
                        OpickLoader.getGson().fromJson(dataJson.toString(), WalkRanking::class.java)

                    //排名和步数其中一个不大于0的话则无排名
                    if (walkRanking.ranking > 0 && walkRanking.stepNumber > 0) {
                        mView?.setMyRanking(walkRanking)
                    } else {
                        mView?.setMyRanking(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Every path, including parse errors, fail and exception, ends in a
                    // setMyRanking call, so the view hears back on each outcome.
                    mView?.setMyRanking(null)
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                mView?.setMyRanking(null)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                mView?.setMyRanking(null)
            }
        })
    }


    /**
     * 获取排名列表
     */
    fun getWalkRanking(rankingTyep: Int, pageNum: Int, refreshLayout: SmartRefreshLayout) {
        val param = JSONObject()
        // Pages are 20 rows; pageNum is sent unchanged, so the caller picks the page.
        param.put("pageNum", pageNum)
        param.put("pageSize", 20)

        val type = when (rankingTyep) {
            1 -> "zhouPaiHang"
            2 -> "yuePaiHang"
            3 -> "danWeiYuePaiHang"
            else -> "riPaiHang"
        }

        param.put("landmarkWalkingRankingType", type)

        //获取健步走排名
        OpickLoader.onHeadPost(activity, RequestURL.landmarkWalkingRanking, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val dataJson = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    val jsonArray = dataJson.getJSONArray("records")

                    val size = jsonArray.length()

                    for (i in 0..size - 1) {
                        val walkRanking =
                            OpickLoader.getGson().fromJson(jsonArray.getJSONObject(i).toString(), WalkRanking::class.java)
                        rankingList.add(walkRanking)
                    }

                    val total = dataJson.getInt("total")

                    // Load more stays on while fewer rows than total are held: with total 45,
                    // pages give 20 and 40 (on), then 45 (off); an empty list turns it off.
                    if (rankingList.size != 0 && rankingList.size < total) {
                        refreshLayout.setEnableLoadMore(true)
                    } else {
                        refreshLayout.setEnableLoadMore(false)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    refreshLayout.setEnableLoadMore(false)
                }

                // The view receives the whole accumulated list, not just this page, on success,
                // fail and exception alike.
                mView?.setData(rankingList)
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(rankingList)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                refreshLayout.setEnableLoadMore(false)
                mView?.setData(rankingList)
            }
        })
    }
}
