/*
 * Provides null-safe emptiness checks for lists, sparse arrays and maps, plus a deep copy of a
 * list made by serializing it and reading it back.
 */
package com.evtevan.tradeunion.utils.tools

import android.util.SparseArray
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object ArrayUtil {
    /**
     * Each isEmpty overload treats null the same as an empty collection.
     */
    fun isEmpty(arrayList: List<*>?): Boolean {
        return arrayList == null || arrayList.isEmpty()
    }

    fun isEmpty(arrayList: SparseArray<*>?): Boolean {
        return arrayList == null || arrayList.size() <= 0
    }

    fun isEmpty(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }

    fun <T> deepCopy(src: List<T>): List<T> {
        return try {
            val byteOut = ByteArrayOutputStream()
            val out = ObjectOutputStream(byteOut)
            // Serialization needs the list and each element to be Serializable; otherwise the
            // failure is rethrown as IllegalArgumentException.
            out.writeObject(src)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val oi = ObjectInputStream(byteIn)
            // The cast is unchecked because readObject returns Object.
            oi.readObject() as List<T>
        } catch (e: Exception) {
            throw IllegalArgumentException("List could not be deep copied", e)
        }
    }
}
