/*
 * Tests moving an account to a new phone number on ModifyTelAct. fill types the old and new
 * numbers and requests a code for the new number. It then waits until the stub server has recorded
 * that code, types the password and the code, and submits; the code is only known after the
 * request. Success is checked in local storage, in MyConstant.myInfo, on the old token and through
 * real logins. The second test walks the form's checks in order, then two server refusals that
 * must leave the session and the number unchanged.
 */
package com.evtevan.tradeunion.mvp.mine.modify

import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Moving the account to a new phone number: ModifyTelAct. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ModifyTelActTest : ScreenTest() {
    /**
     * Tries Test@123 for the given phone; true only when the server answers code 200.
     */
    private fun logsIn(phone: String) = serverPost("auth/login/app/password",
        """{"username":"$phone","password":"Test@123","type":"0"}""").getString("code") == "200"

    private fun fill(tel: ModifyTelAct, old: String, new: String, password: String) {
        type(tel, R.id.etOldTel, old)
        type(tel, R.id.etNewTel, new)
        click(tel, R.id.tvGetCode)
        // The code is looked up for the new number, not the old one.
        waitFor("the SMS") { StubServer.lastSmsCode(new, "2") != null }
        type(tel, R.id.etPass, password)
        type(tel, R.id.etCode, StubServer.lastSmsCode(new, "2")!!)
        click(tel, R.id.btnSubmit)
    }

    @Test
    fun theAccountMovesToTheNewNumberAndLogsInAgain() {
        val token = loggedIn("13800000002")
        // A stored fingerprint phone lets the test check that fingerprint login follows the
        // account to its new number.
        SharedUtil.get().saveString("fingerprint", "13800000002")
        val tel = MainTestSupport.fromMine(R.id.llModifyTel, ModifyTelAct::class.java)
        fill(tel, "13800000002", "13900000009", "Test@123")
        // A successful move ends on LoginAct.
        next(tel, LoginAct::class.java)
        assertEquals("手机号修改成功,请重新登录", toast())
        // phone and fingerprint both take the new number, and token is cleared to an empty string.
        assertEquals(listOf("13900000009", "13900000009", ""), listOf("phone", "fingerprint", "token").map { SharedUtil.get().getString(it) })
        assertEquals("13900000009", MyConstant.myInfo.phonenumber)
        // The old token is rejected with code 401 afterwards.
        assertEquals("401", serverPost("system/app/userInfo", token = token).getString("code"))
        assertEquals(listOf(true, false), listOf(logsIn("13900000009"), logsIn("13800000002")))
    }

    @Test
    fun theFormIsCheckedInOrderAndAWrongPasswordOrATakenNumberChangeNothing() {
        val token = loggedIn("13800000002")
        val tel = AppTestSupport.open(ModifyTelAct::class.java)
        click(tel, R.id.btnSubmit)
        assertEquals("请输入原手机号", toast())
        // A partial number fails the old-phone check.
        type(tel, R.id.etOldTel, "1380000")
        click(tel, R.id.btnSubmit)
        assertEquals("原手机号输入错误", toast())
        type(tel, R.id.etOldTel, "13800000002")
        // Ten digits starting with 2 fail the new-number check before any code is sent, which the
        // null lookup confirms.
        type(tel, R.id.etNewTel, "2390000000")
        click(tel, R.id.tvGetCode)
        assertEquals("新手机号输入错误", toast())
        assertNull(StubServer.lastSmsCode("2390000000", "2"))

        // The form is valid apart from the password, so it is the server that refuses it.
        fill(tel, "13800000002", "13900000008", "Wrong@123")
        waitFor("the refusal") { toast() == "登录密码错误" }
        // 13800000001 already belongs to user 1, so the server refuses the move.
        fill(tel, "13800000002", "13800000001", "Test@123")
        waitFor("the refusal") { toast() == "该手机号已注册" }
        assertFalse(tel.isFinishing)
        // After both refusals the token and the server's phone number are unchanged.
        assertEquals(token, SharedUtil.get().getString("token"))
        assertEquals("13800000002", serverPost("system/app/userInfo", token = token).getJSONObject("data").getString("phonenumber"))
    }
}
