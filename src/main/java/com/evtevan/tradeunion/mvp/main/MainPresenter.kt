/*
 * Drives the main screen's network and step-counting work: each request goes through
 * OpickLoader.onHeadPost with this activity, and results reach the optional view mView or are
 * broadcast as EventBus string events. Every response's generic data field is turned back into
 * JSON with the shared gson and parsed into a bean. getMyInfo stores the user in
 * MyConstant.myInfo, and the red packet, video points and notice calls read its realStatus, so
 * they expect that object to be loaded first. The popup chain runs getMyInfo(false), an optional
 * birthday popup, receiveRedPacketRemind, then homeVideoIntegral, and ends by posting
 * "closeHomePopup". startStep and stopStep start and stop StepService.
 */
package com.evtevan.tradeunion.mvp.main

import android.Manifest
import android.content.Intent
import android.os.Build

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FunctionConfig
import com.evtevan.tradeunion.bean.Integral
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.bean.MyNotice
import com.evtevan.tradeunion.bean.NoticeTotal
import com.evtevan.tradeunion.bean.StepEntity
import com.evtevan.tradeunion.bean.UpdateApp
import com.evtevan.tradeunion.bean.Wallet
import com.evtevan.tradeunion.dialog.BirthdayPopup
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.myservice.StepService
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.MathUtil
import com.evtevan.tradeunion.utils.tools.MyLogUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StepCountCheckUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.tools.SystemUtils
import com.evtevan.tradeunion.utils.tools.UpdateAppUtil
import com.permissionx.guolindev.PermissionX
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.litepal.LitePal

/**
 * Presenter bound to one activity, which serves as the lifecycle owner and Context for requests,
 * popups, the permission request and service intents.
 */
class MainPresenter(activity: RxAppCompatActivity) : BasePresenter<IMainView>() {

    var activity: RxAppCompatActivity = activity
    /**
     * Scratch list of unread notice ids, rebuilt on each successful myNoticeList response and
     * handed to readMessage.
     */
    var jsonArray1: JSONArray? = null
    /**
     * Holds only the latest winPrize result, because winPrize clears it before each request.
     */
    @get:JvmName("noticeList") var noticeList: MutableList<MyNotice> = ArrayList()
    fun getNoticeList() = noticeList
    /**
     * Filled by myNoticeList, which appends every record it parses and passes this same list to
     * the view.
     */
    var systemList: MutableList<NoticeTotal> = ArrayList()

    /**
     * 版本更新检测
     */
    fun checkUpdate() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", "1")
            // Sends the body {"type":"1"} and decides what to do in the callbacks below.
            OpickLoader.onHeadPost(activity, RequestURL.checkUpdate, jsonObject,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            // data is an untyped object, so it is written back to JSON and read as
                            // UpdateApp; a malformed body lands in the catch, which still posts
                            // "appUpdateOk".
                            val dataJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                            val app: UpdateApp = OpickLoader.gson.fromJson(dataJson.toString(), UpdateApp::class.java)
                            //检测app更新
                            if (!StringUtil.isEmpty(app.version) && !StringUtil.isEmpty(app.downloadPath)
                                && SystemUtils.getAppVersion(activity) != app.version
                            ) {
                                // Reached only when both version and downloadPath are non-empty
                                // and the version differs from the installed one. For example,
                                // installed "1.2.0" and server "1.3.0" starts the update, and no
                                // "appUpdateOk" is posted on this path.
                                UpdateAppUtil.updateApp(app)
                            } else {
                                // Every other outcome, including equal versions, failure and
                                // exception, posts "appUpdateOk", so listeners always get a signal
                                // unless an update starts.
                                EventBus.getDefault().post("appUpdateOk")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            EventBus.getDefault().post("appUpdateOk")
                        }
                    }

                    override fun onFail(baseBean: BaseBean) {
                        EventBus.getDefault().post("appUpdateOk")
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        EventBus.getDefault().post("appUpdateOk")
                    }
                })
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * 获取用户信息
     */
    fun getMyInfo(isStart: Boolean) {
        // With no stored token no request is made; on start the view is still refreshed so it is
        // not left waiting.
        val token = SharedUtil.get().getString("token", "")
        if (StringUtil.isEmpty(token)) {
            if (isStart) {
                mView?.onRefresh()
            }
            return
        }
        OpickLoader.onHeadPost(activity, RequestURL.userInfo, null,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            val dataJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                            // Overwrites the shared user; realStatus from this object gates
                            // receiveRedPacketRemind, homeVideoIntegral and myNoticeList.
                            MyConstant.myInfo = OpickLoader.gson.fromJson(dataJson.toString(), MyInfo::class.java)
                            // On start it only refreshes the view; otherwise it begins the home
                            // popup chain.
                            if (isStart) {
                                mView?.onRefresh()
                            } else {
                                val today = DateUtils.getToday()
                                // Plain string equality, so birthdayTime must use the same format
                                // as DateUtils.getToday.
                                if (today == MyConstant.myInfo.birthdayTime) {
                                    // The red packet check is deferred until the popup is
                                    // dismissed, whatever label it reports.
                                    BirthdayPopup(activity, object : IPopupDismiss {
                                        override fun onDismiss(label: Int) {
                                            receiveRedPacketRemind()
                                        }
                                    }).show()
                                } else {
                                    receiveRedPacketRemind()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Failures are ignored, so with isStart true the view gets no onRefresh from
                    // this path.
                    override fun onFail(baseBean: BaseBean) {

                    }

                    override fun onException(error: Int, errorMeg: String) {

                    }
                })
    }

    /**
     * 是否灰度
     */
    fun functionAccessConfig() {
        OpickLoader.onHeadPost(activity, RequestURL.functionAccessConfig, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val dataJson = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    MyConstant.functionConfig = OpickLoader.gson.fromJson(dataJson.toString(), FunctionConfig::class.java)
                    // Persists onlyWhiteBlack under "gray" so it can be read later from
                    // SharedUtil.
                    SharedUtil.get().saveBoolean("gray", MyConstant.functionConfig.onlyWhiteBlack)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Called after the try, so the view continues even when parsing fails;
                // MyConstant.functionConfig then keeps its previous value.
                mView?.onGetFunctionConfig()
            }

            override fun onFail(baseBean: BaseBean) {
                // Failure and exception also notify the view, so onGetFunctionConfig fires exactly
                // once per call.
                mView?.onGetFunctionConfig()
            }

            override fun onException(error: Int, errorMeg: String) {
                mView?.onGetFunctionConfig()
            }
        })
    }

    /**
     * 获取消息数量
     */
    fun noticeCount() {
        if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            return
        }
        OpickLoader.onHeadPost(activity, RequestURL.userSystemMessageUnReadCount, null,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            // The count arrives as data; its string form is parsed by
                            // MathUtil.getInt before reaching the view.
                            val i = MathUtil.getInt(baseBean.data.toString())
                            mView?.onSetNoitceCount(i)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onException(error: Int, errorMeg: String) {

                    }

                    override fun onFail(baseBean: BaseBean) {

                    }

                })
    }

    /**
     * 中奖啦
     */
    fun winPrize() {
        // Cleared before the request, so failure callbacks hand the view an empty list rather than
        // stale notices.
        noticeList.clear()
        OpickLoader.onHeadPost(activity, RequestURL.winPrize, null,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            val jsonArray: JSONArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                            val length: Int = jsonArray.length()
                            for (i in 0 until length) {
                                // A parse error mid-loop keeps the notices already added, and the
                                // view below receives that partial list.
                                val notice: MyNotice = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), MyNotice::class.java)
                                noticeList.add(notice)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        mView?.setLuckNotice(noticeList)
                    }

                    override fun onFail(baseBean: BaseBean) {
                        mView?.setLuckNotice(noticeList)
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        mView?.setLuckNotice(noticeList)
                    }
                })
    }

    /**
     * 首页红包信息
     */
    fun receiveRedPacketRemind() {
        // Needs both a token and the realStatus value below; if either check fails, the chain
        // stops here and homeVideoIntegral is not reached.
        if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            return
        }
        if (MyConstant.myInfo.realStatus != "yishiming") {
            return
        }
        OpickLoader.onHeadPost(activity, RequestURL.receiveRedPacketRemind, null,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            val jsonArray: JSONArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                            // Only the first wallet in the array is shown; an empty array falls
                            // through to the video points step.
                            if (jsonArray.length() > 0) {
                                val jsonObject = jsonArray.getJSONObject(0)
                                val wallet: Wallet = OpickLoader.gson.fromJson(jsonObject.toString(), Wallet::class.java)
                                mView?.onGetWallet(wallet)
                            } else {
                                homeVideoIntegral()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            homeVideoIntegral()
                        }
                    }

                    // Failure and exception also continue to homeVideoIntegral, so the popup chain
                    // never stalls on this request.
                    override fun onFail(baseBean: BaseBean) {
                        homeVideoIntegral()
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        homeVideoIntegral()
                    }
                })
    }

    /**
     * 获取视频积分奖励
     */
    fun homeVideoIntegral() {
        // Checks only realStatus, not the token, because it is reached from
        // receiveRedPacketRemind, which already checked the token.
        if (MyConstant.myInfo.realStatus != "yishiming") {
            return
        }
        OpickLoader.onHeadPost(activity, RequestURL.homeVideoIntegral, null,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            val jsonArray: JSONArray = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                            if (jsonArray.length() > 0) {
                                val jsonObject = jsonArray.getJSONObject(0)
                                // As with wallets, only the first Integral is used and passed to
                                // the view to show as a dialog.
                                val integral: Integral = OpickLoader.gson.fromJson(jsonObject.toString(), Integral::class.java)
                                //dialog展示
                                mView?.onGetIntegral(integral)
                            } else {
                                // "closeHomePopup" ends the chain whenever there is no points
                                // reward to show.
                                EventBus.getDefault().post("closeHomePopup")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            //关闭首页弹窗
                            EventBus.getDefault().post("closeHomePopup")
                        }
                    }

                    override fun onFail(baseBean: BaseBean) {
                        //关闭首页弹窗
                        EventBus.getDefault().post("closeHomePopup")
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        //关闭首页弹窗
                        EventBus.getDefault().post("closeHomePopup")
                    }
                })
    }

    /**
     * 首页消息数据 已登录并且已经实名
     */
    @Throws(JSONException::class)
    fun myNoticeList() {
        if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            return
        }
        if (MyConstant.myInfo.realStatus != "yishiming") {
            return
        }
        val jsonObject = JSONObject()
        // Requests page 1 with 100 records, so notices past the first 100 are never loaded or
        // marked read.
        jsonObject.put("pageNum", 1)
        jsonObject.put("pageSize", 100)
        OpickLoader.onHeadPost(activity, RequestURL.homeMessage, jsonObject,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        try {
                            // Starts each response with an empty id list so ids from an earlier
                            // response are not sent again.
                            jsonArray1 = null
                            jsonArray1 = JSONArray()
                            systemList.clear()
                            // The records sit in a "records" array inside data; a missing key
                            // throws and skips to the catch.
                            val jsonArray: JSONArray = JSONObject(OpickLoader.gson.toJson(baseBean.data)).getJSONArray("records")
                            val length: Int = jsonArray.length()
                            for (i in 0 until length) {
                                val total: NoticeTotal = OpickLoader.gson.fromJson(jsonArray.getJSONObject(i).toString(), NoticeTotal::class.java)
                                // Ids of unread records are collected as strings, while every
                                // record, read or not, is added to systemList.
                                if (!total.ifRead) {
                                    jsonArray1!!.put(total.id.toString())
                                }
                                systemList.add(total)
                            }
                            // readMessage runs only when there is at least one unread id; its
                            // result does not affect what is shown.
                            if (jsonArray1!!.length() > 0) {
                                readMessage(jsonArray1!!)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Runs after the try, so the view gets whatever was added even when
                        // parsing stopped partway.
                        mView?.setSystemData(systemList)
                    }

                    override fun onException(error: Int, errorMeg: String) {

                    }

                    override fun onFail(baseBean: BaseBean) {

                    }
                })
    }

    /**
     * 消息已读
     */
    @Throws(JSONException::class)
    fun readMessage(messageNoticeIds: JSONArray) {
        val jsonObject = JSONObject()
        // On a fresh object, accumulate simply stores the array under "messageNoticeIds".
        jsonObject.accumulate("messageNoticeIds", messageNoticeIds)
        // All three callbacks are empty, so the outcome of marking notices read is not acted on.
        OpickLoader.onHeadPost(activity, RequestURL.readMessage, jsonObject,
                object : DefaultObserver() {
                    override fun onException(error: Int, errorMeg: String) {

                    }

                    override fun onFail(baseBean: BaseBean) {

                    }

                    override fun onSuccess(baseBean: BaseBean) {

                    }
                })
    }

    /**
     * 开启计步
     */
    fun startStep() {
        // 删除30天前的计步记录
        LitePal.deleteAll(StepEntity::class.java, "curDate < ?",
                DateUtils.getOldDate(DateUtils.getToday(), -30))
        // The pruning above runs first on every call, even without the sensor; it deletes
        // StepEntity rows whose curDate is below the date 30 days before today. The service is
        // started only when the step sensor is present.
        if (StepCountCheckUtil.isSupportStepCountSensor(activity)) { //传感器是否可用
            // Requests ACTIVITY_RECOGNITION with explanation and settings dialogs; StepService
            // starts only when every requested permission is granted.
            PermissionX.init(activity)
                    .permissions(Manifest.permission.ACTIVITY_RECOGNITION)
                    .onExplainRequestReason { scope, deniedList -> //权限说明
                        scope.showRequestReasonDialog(deniedList, "计步需要获您的取健身运动权限！", "同意", "拒绝")
                    }
                    .onForwardToSettings { scope, deniedList ->
                        scope.showForwardToSettingsDialog(deniedList, "计步需要获您的取健身运动权限！", "同意", "拒绝")
                    }
                    .request { allGranted, grantedList, deniedList ->
                        if (allGranted) {
                            val i = Intent(activity, StepService::class.java)
                            // Above Oreo the service is started with startForegroundService;
                            // otherwise startService is used.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                                activity.startForegroundService(i)
                            } else {
                                activity.startService(i)
                            }
                            MyLogUtils.i("计步","打开计步服务")
                        }
                    }
        }
    }
    /**
     * 停止计步
     */
    fun stopStep() {
        // Stops StepService without the sensor or permission checks used by startStep; if the
        // service is not running, Android's stopService simply returns false.
        val i = Intent(activity, StepService::class.java)
        activity.stopService(i)
        MyLogUtils.i("计步","关闭计步服务")
    }
}
