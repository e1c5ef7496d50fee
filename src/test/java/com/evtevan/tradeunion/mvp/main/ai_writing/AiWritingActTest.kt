/*
 * Checks the AI writing entry of MainAct. The first test logs in through LoginAct, including its
 * code popup, then opens AiWritingAct. It compares the URL its WebView loaded with the staff
 * fields expected from the login, and fetches that URL to confirm the server received them. The
 * second test checks the gates: a guest tapping the centre button is sent to LoginAct, and a user
 * without verification gets a prompt whose action opens CheckNameAct, from both centre buttons.
 */
package com.evtevan.tradeunion.mvp.main.ai_writing

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.view.VerifyCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.net.URI
import java.net.URL

/** AI-assisted writing: the centre button opens the AI page for the logged-in, verified staff member. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AiWritingActTest : ScreenTest() {
    @Test
    fun theAiPageOpensWithTheStaffFieldsOfTheLogin() {
        // the staff fields come from the login's answer
        val login = AppTestSupport.open(LoginAct::class.java)
        type(login, R.id.etTel, "13800000001")
        type(login, R.id.etPass, "Test@123")
        click(login, R.id.btnLogin)
        popup(login).let {
            // The code is read from the same VerifyCode singleton that produced it, so the popup
            // accepts it without the image being read.
            it.findViewById<TextView>(R.id.etCode).text = VerifyCode.getInstance().code
            click(it, R.id.btnSure)
        }
        // The test takes LoginAct finishing as the sign that the login's answer was stored.
        // MainAct is started only after that, so it loads this user.
        waitFor("the login") { login.isFinishing }

        val main = MainTestSupport.start().get()
        waitFor("the user") { MyConstant.myInfo.id == 1 }
        click(main, R.id.ll_aiWriting)
        val ai = next(main, AiWritingAct::class.java)
        assertEquals("AI撰稿", ai.findViewById<TextView>(R.id.tvTitle).text)
        val web = ai.findViewById<ViewGroup>(R.id.llWeb).getChildAt(0) as WebView
        val url = shadowOf(web).lastLoadedUrl
        // Each query value goes through Uri.encode, so the expected string matches the loaded URL
        // exactly. Another field order or unencoded text fails the assertion.
        assertEquals(StubServer.address() + "/share?staffNo=DQ0001&staffName=" + Uri.encode("赵一鸣") + "&postName=" + Uri.encode("采油工")
                + "&group=" + Uri.encode("采油一厂"), url)
        // toASCIIString escapes the remaining non-ASCII characters so URL can open the address.
        // The page served back must contain the staff name, which shows the parameters reached the
        // server.
        assertTrue(URL(URI(url).toASCIIString()).readText().contains("赵一鸣"))
    }

    @Test
    fun theCentreButtonsAskAGuestToLogInAndAnUnverifiedUserToVerify() {
        var main = MainTestSupport.start().get()
        click(main, R.id.iv_aiWriting)
        assertEquals(LoginAct::class.java.name, opened(main).component!!.className)
        // Destroys the guest's MainAct before the next login, so it cannot react to events meant
        // for the next instance.
        MainTestSupport.closeAll()

        loggedIn("13800000002")
        main = MainTestSupport.start().get()
        waitFor("the user") { MyConstant.myInfo.id == 2 }
        // Both the row and the image button must lead through the same prompt to CheckNameAct.
        for (button in listOf(R.id.ll_aiWriting, R.id.iv_aiWriting)) {
            click(main, button)
            val prompt = popup(main)
            assertTrue(texts(prompt).contains("AI撰稿需要实名认证"))
            tap(prompt, "立即认证")
            assertEquals(CheckNameAct::class.java.name, opened(main).component!!.className)
        }
    }
}
