/*
 * Bound helper service whose binder hands back the single running instance, which it records in a
 * companion field during onCreate.
 */
package com.evtevan.tradeunion.myservice

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class AssistService : Service() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onBind(intent: Intent): IBinder {
        return LocalBinder()
    }

    class LocalBinder : Binder() {
        /**
         * Reads the companion instance, so it throws if onCreate has not run yet.
         */
        val service: AssistService
            get() = instance
    }

    companion object {
        lateinit var instance: AssistService
    }
}
