/*
 * Wraps one private SharedPreferences file named "dqyt" behind typed read and save calls, reached
 * through the single instance that get() creates on first use. Readers fall back to a fixed
 * default (empty string, 0, false, 0f) unless the caller passes one. Every writer opens its own
 * editor and commits with apply(), so later reads see the new value at once while the disk write
 * runs in the background.
 */
package com.evtevan.tradeunion.utils.tools

import android.content.Context
import android.content.SharedPreferences

import com.evtevan.tradeunion.MyApplication

/**
 * SP工具
 */

class SharedUtil private constructor(context: Context) {
    /**
     * Nullable only in its type: init assigns it, and every method dereferences it with !!.
     */
    private var preferences: SharedPreferences? = null

    init {
        if (preferences == null) {
            preferences = context.getSharedPreferences("dqyt", Context.MODE_PRIVATE)
        }
    }

    /**
     * 获取String值
     *
     * @param key key
     * @return value
     */
    fun getString(key: String): String {
        // A missing key yields the empty string, because a non-null default is passed to the
        // underlying read.
        return preferences!!.getString(key, "")!!
    }

    /**
     * 获取String值
     *
     * @param key      key
     * @param defValue default value
     * @return value
     */
    fun getString(key: String, defValue: String): String {
        return preferences!!
            .getString(key, defValue)!!
    }

    /**
     * 保存String
     *
     * @param key   key
     * @param value value
     */
    fun saveString(key: String, value: String) {
        // apply() updates the in-memory values at once, schedules the disk write in the background
        // and reports no failure; the other save methods do the same.
        preferences!!
            .edit()
            .putString(key, value)
            .apply()
    }

    /**
     * 获取Int值
     *
     * @param key key
     * @return value
     */
    fun getInt(key: String): Int {
        return preferences!!.getInt(key, 0)
    }

    /**
     * 获取Int值
     *
     * @param key      key
     * @param defValue default value
     * @return value
     */
    fun getInt(key: String, defValue: Int): Int {
        return preferences!!
            .getInt(key, defValue)
    }

    /**
     * 保存Int
     *
     * @param key   key
     * @param value value
     */
    fun saveInt(key: String, value: Int) {
        preferences!!
            .edit()
            .putInt(key, value)
            .apply()
    }

    /**
     * 获取boolean值
     *
     * @param key key
     * @return value
     */
    fun getBoolean(key: String): Boolean {
        return preferences!!.getBoolean(key, false)
    }

    /**
     * 获取boolean值
     *
     * @param key      key
     * @param defValue default value
     * @return value
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean {

        return preferences!!.getBoolean(key, defValue)
    }

    /**
     * 保存boolean
     *
     * @param key   key
     * @param value value
     */
    fun saveBoolean(key: String, value: Boolean) {
        preferences!!
            .edit()
            .putBoolean(key, value)
            .apply()
    }

    /**
     * 获取long值
     *
     * @param key key
     * @return value
     */
    fun getLong(key: String): Long {
        // Reads the stored long with 0 as the fallback.
        return preferences!!.getLong(key, 0)
    }

    /**
     * 保存long
     *
     * @param key   key
     * @param value value
     */
    fun saveLong(key: String, value: Long?) {
        val editor = preferences!!.edit()
        // A null value throws at the !! before anything is written.
        editor.putLong(key, value!!).apply()
    }

    /**
     * 获取float值
     *
     * @param key key
     * @return value
     */
    fun getFloat(key: String): Float {
        return preferences!!.getFloat(key, 0f)
    }

    /**
     * 保存float
     *
     * @param key   key
     * @param value value
     */
    fun saveFloat(key: String, value: Float) {
        preferences!!
            .edit()
            .putFloat(key, value)
            .apply()
    }

    /**
     * 删除删除一个元素
     *
     * @param key preferences name
     */
    fun remove(key: String) {
        preferences!!
            .edit().remove(key)
            .apply()
    }

    /**
     * Holds the one instance shared by all callers, since the constructor is private.
     */
    companion object {
        /**
         * 单例模式，获取SharedUtil实例
         */
        private var sharedUtil: SharedUtil? = null

        /**
         * Builds the instance from MyApplication.instance on the first call and returns that same
         * instance on every later call.
         */
        fun get(): SharedUtil {
            if (sharedUtil == null) {
                sharedUtil = SharedUtil(MyApplication.instance)
            }
            return sharedUtil!!
        }
    }
}
