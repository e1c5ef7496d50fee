/*
 * Tests changing the password with an SMS code on ModifyPassAct against the stub server. Success
 * is judged by real logins, not by the screen alone. logsIn posts to the password login endpoint
 * and is true only for reply code 200. submit types the code and both passwords, then presses
 * submit; the second password defaults to the first. The happy path reads the code that the stub
 * server recorded for the account's phone. The failure test walks the local checks in order, then
 * a code the server never sent.
 */
package com.evtevan.tradeunion.mvp.mine.modify

import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Changing the password by an SMS code: ModifyPassAct. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ModifyPassActTest : ScreenTest() {
    /**
     * Each call is a fresh login, so after a change both the new and the old password can be
     * tried.
     */
    private fun logsIn(phone: String, password: String) = serverPost("auth/login/app/password",
        """{"username":"$phone","password":"$password","type":"0"}""").getString("code") == "200"

    private fun submit(pass: ModifyPassAct, code: String, first: String, second: String = first) {
        type(pass, R.id.etCode, code)
        type(pass, R.id.etPass1, first)
        type(pass, R.id.etPass2, second)
        click(pass, R.id.btnSubmit)
    }

    @Test
    fun aCodeSentToTheAccountsPhoneSetsANewPassword() {
        loggedIn("13800000002")
        val pass = MainTestSupport.fromMine(R.id.llModifyPass, ModifyPassAct::class.java)
        // The phone is shown masked, with its middle four digits hidden.
        assertEquals("138****0002", pass.findViewById<TextView>(R.id.tvTel).text.toString())
        // This screen's SMS flow hides the old-password row.
        assertEquals(View.GONE, pass.findViewById<View>(R.id.rlOlderPass).visibility)
        click(pass, R.id.tvGetCode)
        // lastSmsCode for this phone stays null until the screen's code request has reached the
        // stub server.
        waitFor("the SMS") { StubServer.lastSmsCode("13800000002", "1") != null }
        submit(pass, StubServer.lastSmsCode("13800000002", "1")!!, "Union@2024abc")
        waitFor("the change") { pass.isFinishing }
        assertEquals("密码修改成功", toast())
        // The new password is also saved locally under pass.
        assertEquals("Union@2024abc", SharedUtil.get().getString("pass"))
        // The new password logs in and Test@123 no longer does.
        assertEquals(listOf(true, false), listOf(logsIn("13800000002", "Union@2024abc"), logsIn("13800000002", "Test@123")))
    }

    @Test
    fun weakOrMismatchedPasswordsAndAWrongCodeChangeNothing() {
        loggedIn("13800000002")
        // The screen is opened directly here, so the phone it works with is set on myInfo first.
        MyConstant.myInfo.phonenumber = "13800000002"
        val pass = AppTestSupport.open(ModifyPassAct::class.java)
        // An empty form fails first on the missing code.
        click(pass, R.id.btnSubmit)
        assertEquals("请输入验证码", toast())
        // union2024 fails the strength rule: it has 9 characters, no upper-case letter and no
        // special sign.
        submit(pass, "123456", "union2024")
        assertEquals("密码必须12位以上，并且包含大小字母、数字、特殊符号", toast())
        submit(pass, "123456", "Union@2024abc", "Union@2024abd")
        assertEquals("两次新密码输入不一致", toast())
        // 123456 passes every local check but was never sent, so only the server refuses it and
        // the screen stays open.
        submit(pass, "123456", "Union@2024abc")
        waitFor("the refusal") { toast() == "验证码错误" }
        assertFalse(pass.isFinishing)
        // After all refusals the old password still logs in.
        assertEquals(listOf(false, true), listOf(logsIn("13800000002", "Union@2024abc"), logsIn("13800000002", "Test@123")))
    }
}
