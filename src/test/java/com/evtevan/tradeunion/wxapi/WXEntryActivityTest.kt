/*
 * Delivers WeChat's answers to WXEntryActivity as intents built by fromWeChat, then checks where
 * the app goes and what the server holds. A sign-in code can be bound to an account, unbound
 * (leading to a nickname page and BindingPhoneAct), or refused, and share answers and denied
 * sign-ins simply close the activity. Each test starts the server and sets MyConstant.wxapi first,
 * and teardown resets both static fields and stops the server, so nothing carries into the next
 * test. Results are checked through the account behind the token the app saved in SharedUtil.
 */
package com.evtevan.tradeunion.wxapi

import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.about_login.BindingPhoneAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.wxapi.WxTestSupport.fromWeChat
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer

/** WeChat's answers to the app (sign-in and binding, share results), delivered to WXEntryActivity as WeChat does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WXEntryActivityTest {
    @Before fun setUp() {
        AppTestSupport.startServer()
        // what LoginAct and the share screens set up before they send their request to WeChat
        MyConstant.wxapi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "WECHAT_APP_ID")
    }

    /**
     * MyConstant's fields are static and outlive a test, and a leftover wxType of 1 would turn
     * later sign-ins into bindings.
     */
    @After fun tearDown() {
        MyConstant.wxType = 0
        MyConstant.wxapi = null
        AppTestSupport.closeAll()
        AppTestSupport.stopServer()
    }

    /** The user agreed in WeChat: its sign-in answer carries the one-time code. */
    private fun agreed(code: String): WXEntryActivity = AppTestSupport.open(WXEntryActivity::class.java,
        fromWeChat(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code }))

    /**
     * Asks the server who the saved token belongs to, so it only works once the app has stored a
     * token.
     */
    private fun me() = serverPost("system/app/userInfo", token = SharedUtil.get().getString("token", "")).getJSONObject("data")

    @Test
    fun aBoundWeChatAccountSignsInToMain() {
        // The server has wx-code-0003 bound to the user with phone 13800000003, so signing in
        // lands on MainAct as that user.
        next(agreed("wx-code-0003"), MainAct::class.java)
        assertEquals("13800000003", me().getString("phonenumber"))
    }

    @Test
    fun anUnboundAccountGoesToBindingPhoneActAndRegistersANewAccount() {
        // wx-code-0101 belongs to no account, so the entry asks for a nickname that is prefilled
        // from WeChat.
        val entry = agreed("wx-code-0101")
        waitFor("the nickname asked") { entry.findViewById<View>(R.id.btnNext).isShown }
        assertEquals("油田新人小周", entry.findViewById<TextView>(R.id.etNickname).text.toString())
        assertEquals("微信登录", entry.findViewById<TextView>(R.id.tvLable).text.toString())
        click(entry, R.id.btnNext)
        val bind = next(entry, BindingPhoneAct::class.java)
        // BindingPhoneAct hides both password fields until the phone is verified by SMS.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.etPass1, R.id.etPass2).map { bind.findViewById<View>(it).visibility })
        type(bind, R.id.etTel, "13900000101")
        click(bind, R.id.tvGetCode)
        // The app sends the code request to the stub server, so the test reads the code from it
        // instead of from a phone.
        waitFor("the SMS") { StubServer.lastSmsCode("13900000101", "2") != null }
        type(bind, R.id.etCode, StubServer.lastSmsCode("13900000101", "2")!!)
        click(bind, R.id.btnSure)
        // After the code is accepted, the same screen switches to setting a password, with the
        // title 设置密码.
        waitFor("the password stage") { bind.findViewById<TextView>(R.id.tvTitle).text.toString() == "设置密码" }
        type(bind, R.id.etPass1, "Union@2024abc")
        type(bind, R.id.etPass2, "Union@2024abc")
        click(bind, R.id.btnSure)
        next(bind, MainAct::class.java)
        // The new account keeps the WeChat open id and nickname taken from the sign-in answer.
        assertEquals("wx-open-id-0101", me().getString("wechatOpenId"))
        assertEquals("油田新人小周", me().getString("nickName"))
    }

    @Test
    fun aLoggedInUserBindsWeChatToTheAccount() {
        // A logged-in user, with wxType set to 1, turns the same answer into a binding to that
        // account.
        AppTestSupport.loggedIn("13800000002")
        MyConstant.wxType = 1
        val entry = agreed("wx-code-0101")
        waitFor("the bind button") { entry.findViewById<View>(R.id.btnNext).isShown }
        assertEquals("立即绑定", entry.findViewById<TextView>(R.id.btnNext).text.toString())
        click(entry, R.id.btnNext)
        // The entry closes itself once the server has bound the account.
        waitFor("the binding") { entry.isFinishing }
        assertEquals("wx-open-id-0101", me().getString("wechatOpenId"))
    }

    @Test
    fun aRefusedCodeSignsNoOneIn() {
        // The server rejects wx-code-spent, so the app shows a toast and nothing else.
        val entry = agreed("wx-code-spent")
        waitFor("the refusal") { AppTestSupport.toast() != null }
        // Waits a little longer so that any late navigation would have been started before the
        // check.
        AppTestSupport.idle(500)
        assertEquals(null, org.robolectric.Shadows.shadowOf(entry).nextStartedActivity)
        // No sign-in means no token is saved, and the default empty string comes back.
        assertEquals("", SharedUtil.get().getString("token", ""))
    }

    @Test
    fun aShareAnswerOrADeniedSignInJustCloses() {
        // A share answer needs no follow-up, so the activity is already finishing once it is
        // opened.
        val shared = AppTestSupport.open(WXEntryActivity::class.java,
            fromWeChat(WXEntryActivity::class.java, SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK }))
        assertTrue(shared.isFinishing)
        val denied = AppTestSupport.open(WXEntryActivity::class.java,
            fromWeChat(WXEntryActivity::class.java, SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED }))
        assertTrue(denied.isFinishing)
    }
}
