package com.evtevan.tradeunion

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.time.Duration

/** What the tests share: the backend stand-in, the app's settings pointing at it, waiting, and finding views. */
object AppTestSupport {
    /** Starts a fresh backend stand-in and points the app at it (the "isTest" switch and the test host). */
    fun startServer() {
        StubServer.stop()
        StubServer.start(0)
        // SharedUtil keeps the context of the first application it saw: each test has a new one
        SharedUtil::class.java.getDeclaredField("sharedUtil").apply { isAccessible = true }.set(null, null)
        RuntimeEnvironment.getApplication().getSharedPreferences("dqyt", Context.MODE_PRIVATE).edit()
            .putBoolean("isTest", true).putString("testHost", StubServer.address()).commit()
    }

    fun stopServer() = StubServer.stop()

    /** Runs the main looper (and its clock) until the condition holds: server answers arrive on other threads. */
    fun waitFor(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    /** The next activity the given one started, created and resumed. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        waitFor("an activity started from $from") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        if (intent.component?.className != type.name) throw AssertionError("started ${intent.component}, not $type")
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Every text shown under the view, in order. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
