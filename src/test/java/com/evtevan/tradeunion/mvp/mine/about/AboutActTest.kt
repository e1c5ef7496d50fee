/*
 * Checks AboutAct's update button against the stored appVersions rows. With the rows as seeded,
 * the check reports that the installed version is the latest. After the 3.5.9 row is raised to
 * 3.6.1 with versionCode 361 and an empty downloadPath, the check refuses with a toast instead of
 * downloading. The first test reaches AboutAct through the mine tab, the second opens it directly.
 */
package com.evtevan.tradeunion.mvp.mine.about

import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** About: AboutAct and its manual update check against the stored releases. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AboutActTest : ScreenTest() {
    @Test
    fun theCheckFindsTheInstalledVersionIsTheLatest() {
        val main = MainTestSupport.start().get()
        click(main, R.id.ll_mine)
        idle(500)
        click(main, R.id.llAbout)
        val about = next(main, AboutAct::class.java)
        click(about, R.id.tvUpdate)
        // The toast comes only after the server answers, so the test waits for it rather than
        // asserting at once.
        waitFor("the answer") { toast() == "已经是最新版本啦~~~" }
    }

    @Test
    fun aNewerReleaseWithoutADownloadAddressIsRefused() {
        // Rewrites the stored row in place, so the next version request sees a release above 3.5.9
        // that has no download path.
        storedRows("appVersions").first { it.get("version").asString == "3.5.9" }.apply {
            addProperty("version", "3.6.1")
            addProperty("versionCode", 361)
            addProperty("downloadPath", "")
        }
        val about = AppTestSupport.open(AboutAct::class.java)
        click(about, R.id.tvUpdate)
        waitFor("the refusal") { toast() == "更新失败，下载地址为空" }
    }
}
