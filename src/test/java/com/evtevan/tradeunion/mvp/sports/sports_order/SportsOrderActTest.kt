/*
 * Follows a programme booklet from the sports home to its downloaded PDF. Storage permissions are
 * granted on the Robolectric application, the home's order link opens SportsOrderAct, and a row's
 * watch button opens PDFAct. The list must hold just the two expected titles in order, once the
 * repeated 查看 button texts are filtered out. The download is checked by comparing the file under
 * FileManager's download path byte for byte with the same file fetched straight from the stub
 * server.
 */
package com.evtevan.tradeunion.mvp.sports.sports_order

import android.Manifest
import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.PDFAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.sports.SportsMeetSupport
import com.evtevan.tradeunion.utils.tools.FileManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.File
import java.net.URL

/** The programme booklets (SportsOrderAct) and the PDF of the chosen one, downloaded and opened (PDFAct). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportsOrderActTest : ScreenTest() {
    @Test
    fun aBookletsPdfIsDownloadedAndOpened() {
        // Granted up front, so any permission check on the way to the download is already met.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = SportsMeetSupport.home()
        click(home, R.id.tvOrder)
        val order = next(home, SportsOrderAct::class.java)
        val rcv = order.findViewById<View>(R.id.rcv)
        waitFor("the booklets") { texts(rcv).contains("第十届职工运动会秩序册") }
        // the published ones, newest first; the withdrawn draft is not listed
        assertEquals(listOf("第十届职工运动会秩序册", "田径项目竞赛规程"), texts(rcv).filter { it != "查看" })
        // The title view's parent is taken as the row, so the watch button clicked is the one in
        // that row and not another.
        val row = MainTestSupport.withText(rcv, "第十届职工运动会秩序册")!!.parent as View
        row.findViewById<View>(R.id.tvWatch).performClick()
        val pdf = next(order, PDFAct::class.java)
        // PDFAct shows the booklet's title it was given.
        assertEquals("第十届职工运动会秩序册", pdf.findViewById<TextView>(R.id.tvTitle).text)
        val file = File(FileManager.getDownloadPath(), "sports-programme-10.pdf")
        // Checking the length as well as existence keeps a freshly created but still empty file
        // from ending the wait.
        waitFor("the download") { file.exists() && file.length() > 0 }
        // The stub server is read directly over HTTP for the expected bytes.
        assertArrayEquals(URL(StubServer.address() + "/files/sports-programme-10.pdf").readBytes(), file.readBytes())
    }
}
