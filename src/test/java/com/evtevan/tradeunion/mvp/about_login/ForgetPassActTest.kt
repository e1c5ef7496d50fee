package com.evtevan.tradeunion.mvp.about_login

import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Reset a forgotten password by SMS code. */
@RunWith(RobolectricTestRunner::class)
class ForgetPassActTest : ScreenTest() {
    private fun loginCode(password: String) = serverPost("auth/login/app/password",
        """{"username":"13800000004","password":"$password","type":"0"}""").getString("code")

    @Test
    fun resetBySmsCodeChangesThePasswordOnTheServer() {
        val login = AppTestSupport.open(LoginAct::class.java)
        click(login, R.id.tvForgetPass)
        val forget = next(login, ForgetPassAct::class.java)
        type(forget, R.id.etTel, "13800000004")
        click(forget, R.id.tvGetCode)
        // lastSmsCode is keyed by phone and a type; this flow uses "1", where the login tests use
        // "0".
        waitFor("the SMS") { StubServer.lastSmsCode("13800000004", "1") != null }
        val code = StubServer.lastSmsCode("13800000004", "1")!!
        type(forget, R.id.etPass1, "Renewed@2024x")
        type(forget, R.id.etPass2, "Renewed@2024x")

        // a wrong code changes nothing
        type(forget, R.id.etCode, code.dropLast(1) + (code.last() + 1))
        click(forget, R.id.btnSure)
        waitFor("the refusal") { toast() == "验证码错误" }
        assertFalse(forget.isFinishing)
        // After the refusal the old password still logs in.
        assertEquals("200", loginCode("Test@123"))

        type(forget, R.id.etCode, code)
        click(forget, R.id.btnSure)
        waitFor("the reset") { forget.isFinishing }
        assertEquals("密码修改成功", toast())
        // The app keeps the new password under "pass", the same key password login fills.
        assertEquals("Renewed@2024x", SharedUtil.get().getString("pass"))
        assertEquals("200", loginCode("Renewed@2024x"))
        assertEquals("500", loginCode("Test@123"))
    }
}
