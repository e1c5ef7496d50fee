/*
 * Runs every network call the app makes. Each helper builds the headers from a bearer token stored
 * in SharedUtil, fixed platform values and the app version. It turns a JSON object, array, string
 * or file into an OkHttp body, asks the lazily created OpickService for an Observable<BaseBean>,
 * and passes that to setSubscribe. setSubscribe runs the request off the main thread, delivers the
 * result to the caller's DefaultObserver on the main thread, and ties it to an activity's or
 * fragment's lifecycle when one is given. On the instance side, loginOut clears the session and
 * shows a popup, and onDismiss then opens the login screen.
 */
package com.evtevan.tradeunion.api

import android.content.Intent

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AppManager
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.SystemUtils
import com.google.gson.Gson
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

class OpickLoader: IPopupDismiss {

    companion object {
        /**
         * Created on first read of gson and reused after that.
         */
        private var mGson: Gson? = null
        private var mServic: OpickService? = null

        /**
         * Built on first access and reused, so the popup callback in loginOut always reaches the
         * same instance until clearLoader runs.
         */
        fun getLoader() = loader
        @get:JvmName("loader") val loader: OpickLoader
            get() {
                if (mLoader == null) {
                    mLoader = OpickLoader()
                }
                return mLoader!!
            }

        /** 获取ApiService对象 */
        val service: OpickService
            get() {
                // The check is repeated inside the lock so that two threads racing past the outer
                // check still create only one service from RetrofitServiceManager.
                if (mServic == null) {
                    synchronized(OpickLoader::class.java) {
                        if (mServic == null) {
                            mServic =
                                RetrofitServiceManager.instance.create(OpickService::class.java)
                        }
                    }
                }
                return mServic!!
            }
        private var mLoader:OpickLoader ? = null
        /**
         * Dropping both caches makes the next service access call RetrofitServiceManager.instance
         * again, so a manager rebuilt after clearInstance takes effect.
         */
        fun clearLoader() {
            mServic = null
            mLoader = null
        }
        fun getGson() = gson
        @get:JvmName("gson") val gson: Gson get() {
            if (mGson == null) mGson = Gson()
            return mGson!!
        }

        private fun setSubscribe(
            observable: Observable<BaseBean>,
            observer: DefaultObserver
        ) {
            // Requests are made on a background scheduler and results are observed on the main
            // thread, so the observer may touch views.
            observable.subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }

        private fun setSubscribe(
            activity: RxAppCompatActivity,
            observable: Observable<BaseBean>,
            observer: DefaultObserver
        ) {
            // bindToLifecycle ends the subscription at the matching lifecycle event, so the
            // observer is not called after the activity has gone.
            observable.compose(activity.bindToLifecycle()).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }

        private fun setSubscribe(
            fragment: RxFragment,
            observable: Observable<BaseBean>,
            observer: DefaultObserver
        ) {
            observable.compose(fragment.bindToLifecycle()).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }


        fun onHeadPost(
            fragment: RxFragment,
            url: String,
            json: JSONObject?,
            observer: DefaultObserver
        ) {
            // The stored token is read on every call, so a token saved after login is picked up
            // without rebuilding anything.
            val token = "Bearer " + SharedUtil.get().getString("token")
            val appVersion = SystemUtils.getAppVersion(fragment.requireActivity())
            // A null json still produces a body, because Kotlin's toString on a null reference
            // yields the text "null".
            val body = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
            setSubscribe(
                fragment,
                service.onHeadPost("application/json", token, "app", "Android", appVersion, url, body), observer
            )
        }



        fun onHeadPost(
            activity: RxAppCompatActivity,
            url: String,
            json: JSONObject?,
            observer: DefaultObserver
        ) {
            val token = "Bearer " + SharedUtil.get().getString("token")
            val appVersion = SystemUtils.getAppVersion(activity)
            val body = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
            setSubscribe(
                activity,
                service.onHeadPost("application/json", token, "app", "Android", appVersion, url, body),
                observer
            )
        }
        /**
         * Same as the object variant, but the body is a JSON array.
         */
        fun onHeadPostArray(
            activity: RxAppCompatActivity,
            url: String,
            array: JSONArray?,
            observer: DefaultObserver
        ) {
            val token = "Bearer " + SharedUtil.get().getString("token")
            val appVersion = SystemUtils.getAppVersion(activity)
            val body = array.toString().toRequestBody("application/json".toMediaTypeOrNull())
            setSubscribe(
                activity,
                service.onHeadPost("application/json", token, "app", "Android", appVersion, url, body),
                observer
            )
        }

        /**
         * With no screen given, the version is read from AppManager's last activity, and the call
         * throws if there is none. The result is not bound to any lifecycle.
         */
        fun onHeadPost(
            url: String,
            json: JSONObject?,
            observer: DefaultObserver
        ) {
            val token = "Bearer " + SharedUtil.get().getString("token")
            val appVersion = SystemUtils.getAppVersion(AppManager.get().lastActivity!!)
            val body = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
            setSubscribe(service.onHeadPost("application/json", token, "app", "Android", appVersion, url, body), observer)
        }



        /**
         * The string is sent unchanged as the JSON body, so the caller must already have
         * serialized it.
         */
        fun onHeadPost( activity: RxAppCompatActivity,url: String, param: String, observer: DefaultObserver){
            val token = "Bearer " + SharedUtil.get().getString("token")
            val appVersion = SystemUtils.getAppVersion(activity)
            val body = param.toRequestBody("application/json".toMediaTypeOrNull())
            setSubscribe(activity, service.onHeadPost("application/json", token,"app","Android", appVersion,url, body), observer)
        }
        /**
         * Sends the same headers as onHeadPost, but as a GET with no body.
         */
        fun onHeadGet( activity: RxAppCompatActivity,url: String, observer: DefaultObserver){
            val token = "Bearer " + SharedUtil.get().getString("token")
            val appVersion = SystemUtils.getAppVersion(activity)
            setSubscribe(activity, service.onHeadGet("application/json", token,"app","Android", appVersion,url), observer)

        }

        /**
         * Plain GET with no token or platform headers, for endpoints that need no login.
         */
        fun onGet(activity: RxAppCompatActivity,url: String, observer: DefaultObserver){
            setSubscribe(activity, service.onGet(url), observer)
        }

        fun onGet(fragment: RxFragment, url: String, observer: DefaultObserver){
            setSubscribe(fragment, service.onGet(url), observer)
        }

        /**
         * The file goes as one multipart part named "avatarfile" with media type image/jpg, posted
         * to RequestURL.uploadAvatar.
         */
        fun uploadPic(activity: RxAppCompatActivity,  file: File, observer: DefaultObserver) {
            val token = "Bearer " + SharedUtil.get().getString("token")
            val appVersion = SystemUtils.getAppVersion(activity)
            val requestFile = file.asRequestBody("image/jpg".toMediaTypeOrNull())
            val body = MultipartBody.Part.createFormData("avatarfile", file.name, requestFile)
            setSubscribe(activity, service.uploadPic(token,"app","Android", appVersion,RequestURL.uploadAvatar, body), observer)
        }

        /**
         * Same as uploadPic, but the part is named "file" and is posted to RequestURL.uploadImage.
         */
        fun uploadReport(activity: RxAppCompatActivity,  file: File, observer: DefaultObserver) {
            val token = "Bearer " + SharedUtil.get().getString("token")
            val appVersion = SystemUtils.getAppVersion(activity)
            val requestFile = file.asRequestBody("image/jpg".toMediaTypeOrNull())
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            setSubscribe(activity, service.uploadPic(token,"app","Android", appVersion,RequestURL.uploadImage, body), observer)
        }

        /**
         * Sends the file as video/mp4 through the same multipart call and part name as uploadPic.
         */
        fun uploadVideo(activity: RxAppCompatActivity,  file: File, observer: DefaultObserver) {
            val token = "Bearer " + SharedUtil.get().getString("token")
            val appVersion = SystemUtils.getAppVersion(activity)
            val requestFile = file.asRequestBody("video/mp4".toMediaTypeOrNull())
            val body = MultipartBody.Part.createFormData("avatarfile", file.name, requestFile)
            setSubscribe(activity, service.uploadPic(token,"app","Android", appVersion,RequestURL.uploadAvatar, body), observer)
        }
    }


    /**
     * Returns true only when the response reports an expired login, after clearing the token and
     * the cached user info. Callers can use this to stop handling the response.
     */
    fun loginOut(baseBean: BaseBean):Boolean{
        if (baseBean.loginOut()) {
            SharedUtil.get().saveString("token", "")
            MyConstant.myInfo = MyInfo()
            try {
                // Any popup still open from an earlier expiry is dismissed first, so only one is
                // shown at a time.
                if (MyConstant.loginOutPopup != null) MyConstant.loginOutPopup?.dismiss()
                // Passing this as the IPopupDismiss makes closing the popup call onDismiss below.
                MyConstant.loginOutPopup = MyPopup(AppManager.get().lastActivity!!,this)
                    .show("登录失效，请重新登录", "确定")
            } catch (e: Exception) {
                e.printStackTrace()
                SmartToast.emotion().waiting("登录失效，请重新登录")
            }
            return true
        }
        return false
    }

    //登录失效，重新登录
    override fun onDismiss(label: Int) {
        // Only a dismissal with label 1 opens the login screen, and only while some activity is
        // available to start it from.
        if (label == 1 && AppManager.get().lastActivity != null){
            val intent = Intent(AppManager.get().lastActivity!!, LoginAct::class.java)
            AppManager.get().lastActivity!!.startActivity(intent)
        }
    }

}
