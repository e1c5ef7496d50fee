/*
 * Wraps android.util.Log so that all logging can be switched off together: every call first reads
 * the "showLog" flag from SharedUtil, which defaults to true, and logs only when it holds.
 * Messages and tags that StringUtil.isEmpty flags are replaced by placeholders through getMsg and
 * getTag.
 */
package com.evtevan.tradeunion.utils.tools

import android.util.Log

object MyLogUtils {
    /**
     * Mutable default tag used by the one-argument overloads, so changing it affects all later
     * calls.
     */
    var TAG = "dqyt_log"

    fun v(msg: String) {
        if (SharedUtil.get().getBoolean("showLog", true)) Log.v(TAG, getMsg(msg))
    }

    fun d(msg: String) {
        if (SharedUtil.get().getBoolean("showLog", true)) Log.d(TAG, getMsg(msg))
    }

    fun i(msg: String) {
        if (SharedUtil.get().getBoolean("showLog", true)) Log.i(TAG, getMsg(msg))
    }

    fun w(msg: String) {
        if (SharedUtil.get().getBoolean("showLog", true)) Log.w(TAG, getMsg(msg))
    }

    fun e(msg: String) {
        if (SharedUtil.get().getBoolean("showLog", true)) Log.e(TAG, getMsg(msg))
    }

    /**
     * 可指定标签
     */
    fun v(tag: String, msg: String) {
        // The overloads that take a tag pass it through getTag instead of using TAG.
        if (SharedUtil.get().getBoolean("showLog", true)) Log.v(getTag(tag), getMsg(msg))
    }

    fun d(tag: String, msg: String) {
        if (SharedUtil.get().getBoolean("showLog", true)) Log.d(getTag(tag), getMsg(msg))
    }

    fun i(tag: String, msg: String) {
        if (SharedUtil.get().getBoolean("showLog", true)) Log.i(getTag(tag), getMsg(msg))
    }

    fun w(tag: String, msg: String) {
        if (SharedUtil.get().getBoolean("showLog", true)) Log.w(getTag(tag), getMsg(msg))
    }

    fun e(tag: String, msg: String) {
        if (SharedUtil.get().getBoolean("showLog", true)) Log.e(getTag(tag), getMsg(msg))
    }

    fun getMsg(msg: String): String {
        return if (StringUtil.isEmpty(msg)) "msg=null" else msg
    }

    fun getTag(tag: String): String {
        return if (StringUtil.isEmpty(tag)) "tag=null" else tag
    }
}
