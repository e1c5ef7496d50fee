package com.evtevan.tradeunion

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.mvp.main.MainAct
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start of the program, as the README's start command runs it (not a test: surefire doesn't pick this name up).
 * Robolectric is the host: it launches the launcher activity from the manifest, the example accepts the agreement,
 * follows the countdown to MainAct and opens each bottom tab; each screen's text is printed and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartExample {
    private val screens = File(System.getProperty("buildDir") ?: "target", "screens")

    @Before fun setUp() = AppTestSupport.startServer()
    @After fun tearDown() = AppTestSupport.stopServer()

    /** Prints the screen's text and draws it to screens/<name>.png, after a second for the images the server sends. */
    private fun show(name: String, activity: Activity, settle: Boolean = true) {
        if (settle) repeat(20) { idle(50); Thread.sleep(50) } else idle(100)
        val root = activity.window.decorView
        println("== $name (${activity.javaClass.simpleName})")
        texts(root).forEach { println("   $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        screens.mkdirs()
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcomeType = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val welcome = Robolectric.buildActivity(welcomeType, launch).setup().get()
        show("1-welcome", welcome, settle = false)
        waitFor("the agreement popup") { welcome.findViewById<View>(R.id.tvAgree) != null }
        show("2-agreement-privacy", welcome)
        click(welcome, R.id.tvAgree)
        show("3-agreement-user", welcome)
        click(welcome, R.id.tvAgree)
        show("4-countdown", welcome)

        val main = next(welcome, MainAct::class.java)
        waitFor("the home tab") { main.supportFragmentManager.findFragmentByTag(MainAct.HOME)?.isResumed == true }
        idle(1500)
        show("5-main-home", main)
        click(main, R.id.ll_video)
        waitFor("the video list") {
            main.supportFragmentManager.findFragmentByTag(MainAct.VIDEO)?.view?.findViewById<View>(R.id.rl_item) != null
        }
        show("6-main-video", main)
        click(main, R.id.ll_aiWriting)
        waitFor("the AI-writing button's screen") { shadowOf(main).peekNextStartedActivity() != null }
        val opened = shadowOf(main).peekNextStartedActivity().component!!.className
        show("7-ai-writing", next(main, Class.forName(opened).asSubclass(Activity::class.java)))
        click(main, R.id.ll_union)
        show("8-main-union", main)
        click(main, R.id.ll_mine)
        show("9-main-mine", main)
    }
}
