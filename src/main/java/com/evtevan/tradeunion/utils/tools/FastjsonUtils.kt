/*
 * Wraps fastjson parsing so callers get typed mutable lists and maps: each inline reified function
 * builds an anonymous TypeReference subclass, whose captured generic type tells JSON.parseObject
 * which element types to produce.
 */
package com.evtevan.tradeunion.utils.tools

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

object FastjsonUtils {
    /**
     * 反序列化成[MutableList]
     */
    inline fun <reified T> parseMutableList(json: String): MutableList<T> =
        JSON.parseObject(json, object : TypeReference<MutableList<T>>() {}.type)

    /**
     *
     * 反序列化成[MutableList]
     * @param json String?
     * @return MutableList<T>?
     */
    inline fun <reified T> parseMutableListOrNull(json: String?): MutableList<T>? =
        if (json == null) {
            null
        } else {
            try {
                JSON.parseObject(json, object : TypeReference<MutableList<T>>() {}.type)
            } catch (e: Exception) {
                // A parse failure yields an empty list rather than null, so only null input gives
                // null.
                mutableListOf()
            }
        }


    /**
     * 反序列化成[MutableMap]
     */
    inline fun <reified K, reified V> parseMutableMap(json: String): MutableMap<K, V> =
        JSON.parseObject(json, object : TypeReference<MutableMap<K, V>>() {}.type)
}
