/*
 * Runs work off the main thread on one shared pool, e.g. the blocking Glide loads that build share
 * thumbnails.
 */
package com.evtevan.tradeunion.utils.tools

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadPoolUtils {
    private val pool: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(runnable: Runnable) {
        pool.execute(runnable)
    }
}
