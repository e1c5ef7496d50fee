package com.evtevan.tradeunion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.lxj.xpopup.core.BasePopupView
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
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
            .putBoolean("isTest", true).putString("testHost", StubServer.address())
            .putString("aiHost", StubServer.address()).commit()
        // What WelcomeAct.init does with these settings, for tests that open a later screen directly
        RequestURL.ISTEST = true
        RequestURL.TESTHOST = StubServer.address()
        // PermissionX runs one request at a time under a static flag: one an earlier test left unanswered would drop all later ones
        com.permissionx.guolindev.request.PermissionBuilder::class.java.getDeclaredField("inRequestFlow")
            .apply { isAccessible = true }.setBoolean(null, false)
        // FileProvider keeps the roots it first saw (an earlier test's files folder): each test has new ones
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
    }

    fun stopServer() = StubServer.stop()

    private val hostCrashHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * Runs the main looper (and its clock) until the condition holds: server answers arrive on other threads.
     * Accepting the agreement starts Bugly, whose crash handler would end the test JVM: the host's stays in place.
     */
    fun waitFor(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            Thread.setDefaultUncaughtExceptionHandler(hostCrashHandler)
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
        return open(type, intent)
    }

    private val opened = ArrayList<ActivityController<*>>()

    /** Builds, creates and resumes the activity; closeAll() destroys it again. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /** Destroys what open() and next() started: nothing of a test (EventBus subscribers, late answers) reaches the next. */
    fun closeAll() {
        opened.reversed().forEach { if (!it.get().isDestroyed) runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** Posts JSON straight to the stand-in (not through the app): what the server now holds. */
    fun serverPost(path: String, json: String = "{}", token: String? = null): JSONObject {
        val c = URL(StubServer.address() + "/daqing/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        if (token != null) c.setRequestProperty("Authorization", "Bearer $token")
        c.outputStream.use { it.write(json.toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** Logs a seed user in on the server and stores the session as the app does (for jobs that start logged in). */
    fun loggedIn(phone: String, password: String = "Test@123"): String {
        val token = serverPost("auth/login/app/password", """{"username":"$phone","password":"$password","type":"0"}""")
            .getJSONObject("data").getString("accessToken")
        SharedUtil.get().saveString("token", token)
        SharedUtil.get().saveString("phone", phone)
        return token
    }

    /** The popup showing last on the activity's window. */
    fun popup(activity: Activity): View {
        val decor = activity.window.decorView as ViewGroup
        return (decor.childCount - 1 downTo 0).map { decor.getChildAt(it) }.firstOrNull { it is BasePopupView }
            ?: throw AssertionError("no popup on $activity")
    }

    /** Types into the text field with the id. */
    fun type(root: Activity, id: Int, text: String) = root.findViewById<TextView>(id).setText(text)

    fun click(root: View, id: Int) = root.findViewById<View>(id).performClick()
    fun click(root: Activity, id: Int) = root.findViewById<View>(id).performClick()

    /** The text of the last toast shown (SmartToast shows its message in a plain Toast). */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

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

    /** The running stand-in's data (Store), which the tests below change in-process: the next startServer loads the seed afresh. */
    private fun store(): Any = StubServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(null)!!

    /** A stored setting object (e.g. "functionConfig"): what a test changes in it holds until the server restarts. */
    fun storedSetting(name: String): com.google.gson.JsonObject = (store().javaClass.getDeclaredField("settings")
        .apply { isAccessible = true }.get(store()) as com.google.gson.JsonObject).getAsJsonObject(name)

    /** The live rows of a stored table: what a test changes in them holds until the server restarts. */
    @Suppress("UNCHECKED_CAST")
    fun storedRows(table: String): MutableList<com.google.gson.JsonObject> = store().javaClass
        .getDeclaredMethod("table", String::class.java).apply { isAccessible = true }.invoke(store(), table) as MutableList<com.google.gson.JsonObject>

    /** The first stored row of the table whose fields hold the values given (compared as text), or null. */
    fun storedRow(table: String, vararg pairs: Pair<String, Any>): com.google.gson.JsonObject? =
        storedRows(table).firstOrNull { r -> pairs.all { (k, v) -> r.get(k)?.asString == v.toString() } }

    /** The text of the TextView with the id under the view. */
    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    /** The activity in front again once the screen it opened has closed: its onRestart, onStart and onResume run. */
    fun backTo(activity: Activity) {
        opened.first { it.get() === activity }.pause().stop().restart().start().resume()
    }

    /** A finger's pull up over the view, from its lower part to its upper, as at the end of a list for a further page. */
    fun pullUp(view: View) {
        fun touch(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 500f)
        for (y in 480 downTo 200 step 20) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 200f)
    }

    /** The activity closed as back closes it: paused, stopped and destroyed. */
    fun close(activity: Activity) {
        opened.first { it.get() === activity }.pause().stop().destroy()
    }
}
