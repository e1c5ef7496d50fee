/*
 * A base RxJava observer for API calls that turns each BaseBean or error into one of three
 * callbacks. onNext first lets OpickLoader's loader handle a logout response and otherwise routes
 * by code to onSuccess or onFail. onError maps the type of the throwable to a numeric code and a
 * message for onException. Subclasses implement only the three abstract callbacks.
 */
package com.evtevan.tradeunion.api

import android.text.TextUtils

import com.evtevan.tradeunion.utils.tools.MyLogUtils
import com.google.gson.JsonParseException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

/**
 * api请求回传
 */
abstract class DefaultObserver : Observer<BaseBean> {
    abstract fun onSuccess(baseBean: BaseBean)
    /**
     * 业务code不等于200
     * @param baseBean
     */
    abstract fun onFail(baseBean: BaseBean)

    /**
     * api返回失败
     */
    abstract fun onException(error: Int, errorMeg: String)

    /**
     * These values are passed to onException as its error argument.
     */
    private val PARSE_ERROR = 1//解析错误
    private val BAD_NETWORK = 2//网络问题
    private val CONNECT_ERROR = 3//连接错误
    private val CONNECT_TIMEOUT = 4//连接超时
    private val UNKNOWN_ERROR = 5//未知错误

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(baseBean: BaseBean) {

        // When loginOut returns true, neither onSuccess nor onFail runs for this response.
        if (!OpickLoader.getLoader().loginOut(baseBean)) {
            if (baseBean.succeed()) {
                onSuccess(baseBean)
            } else {
                onFail(baseBean)
            }
        }

    }

    override fun onError(e: Throwable) {
        if (!TextUtils.isEmpty(e.message)) {
            MyLogUtils.e("Retrofit", e.message!!)
        }
        // The checks run from top to bottom, so the first matching type decides. For example, a
        // SocketTimeoutException is an InterruptedIOException and reports CONNECT_TIMEOUT (4).
        if (e is HttpException) {
            onException(BAD_NETWORK, "请求失败")
        } else if (e is ConnectException || e is UnknownHostException) {
            onException(CONNECT_ERROR, "连接失败")
        } else if (e is InterruptedIOException) {
            onException(CONNECT_TIMEOUT, "连接超时")
        } else if (e is JsonParseException
            || e is JSONException
            || e is ParseException
        ) {
            onException(PARSE_ERROR, "解析失败")
        } else {
            // Any other throwable, including other IOExceptions, reports UNKNOWN_ERROR (5).
            onException(UNKNOWN_ERROR, "未知错误")
        }
        e.printStackTrace()
    }

    override fun onComplete() {

    }
}
