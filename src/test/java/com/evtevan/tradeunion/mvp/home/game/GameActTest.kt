/*
 * Tests the card-game screen opened from the home grid's "油田棋牌" against Robolectric's package
 * manager. Without the game installed, the start button hands the download address to a browser
 * through a chooser. With the game's package installed and its launcher activity registered, the
 * button's text changes and the button opens that activity. Each setup is made before game()
 * starts the screen.
 */
package com.evtevan.tradeunion.mvp.home.game

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Card games: the home grid's "油田棋牌" hands the download address to a browser, or opens the installed game. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GameActTest : ScreenTest() {
    /**
     * A getter, so each use shadows the current application's package manager.
     */
    private val packages get() = shadowOf(RuntimeEnvironment.getApplication().packageManager)

    private fun game(): GameAct {
        loggedIn("13800000003")
        val main = com.evtevan.tradeunion.mvp.function.FunctionTestSupport.fromGrid("油田棋牌")
        return next(main, GameAct::class.java)
    }

    /**
     * Registers one activity that answers the intent, so the app's lookup finds it.
     */
    private fun resolves(intent: Intent, pkg: String, name: String) = packages.addResolveInfoForIntent(intent,
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; this.name = name } })

    @Test
    fun withoutTheGameTheDownloadAddressGoesToABrowser() {
        val url = "https://sapp.lfabu.com/e5l6"
        // A browser that can view the address is registered, and no game package is installed.
        resolves(Intent(Intent.ACTION_VIEW, Uri.parse(url)), "com.example.browser", "com.example.browser.Main")
        val game = game()
        // Opening the screen counts a visit, stored under the cards column type.
        waitFor("the visit counted") { storedRows("columnVisits").any { it.get("columnType").asString == "visits_setting_cards" } }
        click(game, R.id.btnStart)
        val chooser = opened(game)
        // The address is wrapped in a chooser, with the view intent as its extra.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(url, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.dataString)
    }

    @Test
    fun anInstalledGameIsOpened() {
        // The game package is installed here, and its launcher intent is registered just below.
        packages.installPackage(PackageInfo().apply { packageName = "com.chuangsheng.YTJJ"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.chuangsheng.YTJJ" } })
        resolves(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.chuangsheng.YTJJ"),
            "com.chuangsheng.YTJJ", "com.chuangsheng.YTJJ.Start")
        val game = game()
        // With the game installed, the button offers to open it.
        assertEquals("打开油田棋牌", game.findViewById<TextView>(R.id.btnStart).text)
        click(game, R.id.btnStart)
        assertEquals("com.chuangsheng.YTJJ.Start", opened(game).component!!.className)
    }
}
