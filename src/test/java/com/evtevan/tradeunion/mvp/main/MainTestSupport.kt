package com.evtevan.tradeunion.mvp.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.utils.app.MyConstant
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the main-shell tests share. */
object MainTestSupport {
    private val started = ArrayList<ActivityController<MainAct>>()

    /**
     * MainAct as LoginAct or a later start opens it (WelcomeAct's own start is StartTest's); its first tab shown.
     * With Bugly not started here, a fault fails the test instead of ending the JVM.
     */
    fun start(): ActivityController<MainAct> {
        val main = Robolectric.buildActivity(MainAct::class.java).also { started.add(it) }.setup()
        waitFor("the first tab") { main.get().supportFragmentManager.fragments.any { it.isResumed } }
        return main
    }

    /** MainAct with the stored user's info loaded, on the MINE tab, as the user gets there. */
    fun mineTab(): MainAct {
        val main = start().get()
        waitFor("the user") { MyConstant.myInfo.id != 0 }
        AppTestSupport.click(main, R.id.ll_mine)
        AppTestSupport.idle(500)
        return main
    }

    /** The screen that a row of the Mine tab opens, as the user gets there. */
    fun <T : Activity> fromMine(row: Int, type: Class<T>): T {
        val main = mineTab()
        AppTestSupport.click(main, row)
        return AppTestSupport.next(main, type)
    }

    /** Destroys the MainActs started, so that none of them hears the next test's EventBus strings. */
    fun closeAll() {
        started.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        started.clear()
    }

    /** The HOME tab's view, once the config's answer has picked it (on a busy machine it comes late). */
    fun homeView(main: MainAct): View {
        waitFor("the home tab") { main.supportFragmentManager.findFragmentByTag(MainAct.HOME)?.view != null }
        return main.supportFragmentManager.findFragmentByTag(MainAct.HOME)!!.requireView()
    }

    /** The shown view whose text is the given one. */
    fun withText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the text as a finger would: the nearest view under it that listens for clicks. */
    fun tap(root: View, text: String) {
        var v: View = withText(root, text) ?: throw AssertionError("no \"$text\" shown")
        while (!v.hasOnClickListeners()) v = v.parent as? View ?: throw AssertionError("\"$text\" can't be tapped")
        v.performClick()
    }

    /** The intent of the next screen the activity (or one of its fragments or popups) opened, in order. */
    fun opened(activity: Activity): Intent {
        waitFor("a screen opened from $activity") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }
}
