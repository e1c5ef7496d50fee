package com.evtevan.tradeunion.mvp.about_login

import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.FakeAndroidKeyStore
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.view.VerifyCode
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import stubserver.StubServer

/** LoginAct: agreements, password, SMS code, fingerprint, guest, server switch. */
@RunWith(RobolectricTestRunner::class)
class LoginActTest : ScreenTest() {
    /**
     * Opening through AppTestSupport registers the controller, so ScreenTest's closeAll destroys
     * the screen afterwards.
     */
    private fun open(): LoginAct = AppTestSupport.open(LoginAct::class.java)

    /** Answers the image captcha of the LoginCodePopup now showing. */
    private fun passCaptcha(login: LoginAct, answer: String = VerifyCode.getInstance().code) {
        // The default answer is VerifyCode's current code, the one the app drew; popup() takes the
        // topmost BasePopupView on the window.
        val captcha = popup(login)
        captcha.findViewById<TextView>(R.id.etCode).text = answer
        click(captcha, R.id.btnSure)
    }

    /**
     * Asking the server with the token proves it is a live session for the expected user, not just
     * a stored string.
     */
    private fun nickNameOnServer(token: String) =
        serverPost("system/app/userInfo", token = token).getJSONObject("data").getString("nickName")

    @Test
    fun agreementLinksOpenTheBundledPages() {
        val login = open()
        for ((link, title, page) in listOf(Triple(R.id.tvUserAgreement, "用户协议", "user_agreement.html"),
                Triple(R.id.tvPrivacyPolicy, "隐私协议", "privacy_policy.html"))) {
            click(login, link)
            val agreement = next(login, AgreementAct::class.java)
            assertEquals(title, agreement.findViewById<TextView>(R.id.tvTitle).text.toString())
            // The shadow records the last URL loadTasks handed to the WebView, so no page actually
            // has to render.
            val url = shadowOf(agreement.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            assertEquals("file:///android_asset/$page", url)
            // the page holds the text itself, not a placeholder
            val text = RuntimeEnvironment.getApplication().assets.open(page).bufferedReader().readText()
            // Reads the asset itself, since the WebView shadow does not load it.
            assertTrue(text.contains("手机号") && text.contains("实名") && !text.contains("尚未提供"))
        }
    }

    @Test
    fun passwordLoginPassesTheCaptchaAndKeepsTheSession() {
        val login = open()
        // The hint shows the attempt limit; one wrong password lowers it to four, as
        // wrongCaptchaSendsNothingAndWrongPasswordKeepsNoToken checks.
        waitFor("the lock-out hint") { login.findViewById<TextView>(R.id.tvLoginNum).text.contains("5次") }
        type(login, R.id.etTel, "13800000001")
        type(login, R.id.etPass, "Test@123")
        click(login, R.id.btnLogin)
        passCaptcha(login)
        waitFor("the login to end") { login.isFinishing }
        val token = SharedUtil.get().getString("token")
        assertEquals("石油小哥", nickNameOnServer(token))
        assertEquals("13800000001", SharedUtil.get().getString("phone"))
        assertEquals("Test@123", SharedUtil.get().getString("pass"))
        // Login also fills MyConstant from the user info the server returns.
        assertEquals("赵一鸣", MyConstant.staffName)
        assertEquals("石油小哥", MyConstant.myInfo.nickName)
    }

    @Test
    fun wrongCaptchaSendsNothingAndWrongPasswordKeepsNoToken() {
        val login = open()
        type(login, R.id.etTel, "13800000002")
        type(login, R.id.etPass, "Wrong@123")
        click(login, R.id.btnLogin)
        // "####" never matches the drawn code, and the toast is checked without waiting, so the
        // check runs locally before any request.
        passCaptcha(login, "####")
        assertEquals("验证码错误", toast())
        // Closing this popup lets the next tap on btnLogin show a fresh captcha.
        popup(login).findViewById<View>(R.id.ivClose).performClick()
        click(login, R.id.btnLogin)
        passCaptcha(login)
        waitFor("the refusal") { toast()!!.startsWith("账号或密码错误") }
        assertEquals("账号或密码错误，还可尝试4次", toast())
        assertEquals("", SharedUtil.get().getString("token"))
        assertFalse(login.isFinishing)
    }

    @Test
    fun smsCodeLogin() {
        val login = open()
        assertFalse(login.findViewById<View>(R.id.etCode).isShown)
        (login.findViewById<ViewGroup>(R.id.tabLogin)).getChildAt(1).performClick()
        assertTrue(login.findViewById<View>(R.id.etCode).isShown)
        assertFalse(login.findViewById<View>(R.id.etPass).isShown)
        type(login, R.id.etTel, "13800000002")
        click(login, R.id.tvGetCode)
        passCaptcha(login)
        waitFor("the SMS") { StubServer.lastSmsCode("13800000002", "0") != null }
        type(login, R.id.etCode, StubServer.lastSmsCode("13800000002", "0"))
        click(login, R.id.btnLogin)
        waitFor("the login to end") { login.isFinishing }
        assertEquals("井场新人", nickNameOnServer(SharedUtil.get().getString("token")))
        assertEquals("13800000002", SharedUtil.get().getString("phone"))
    }

    @Test
    fun smsRefusals() {
        val login = open()
        (login.findViewById<ViewGroup>(R.id.tabLogin)).getChildAt(1).performClick()
        // an unregistered number: the server refuses and the countdown gives the button back
        type(login, R.id.etTel, "13900000009")
        click(login, R.id.tvGetCode)
        passCaptcha(login)
        waitFor("the refusal") { toast() == "该手机号未注册" }
        assertEquals("获取验证码", login.findViewById<TextView>(R.id.tvGetCode).text.toString())
        // a wrong code: no session
        type(login, R.id.etTel, "13800000002")
        click(login, R.id.tvGetCode)
        passCaptcha(login)
        waitFor("the SMS") { StubServer.lastSmsCode("13800000002", "0") != null }
        // Types a code certain to differ from the one sent: "111111" if the SMS was "000000",
        // otherwise "000000".
        type(login, R.id.etCode, if (StubServer.lastSmsCode("13800000002", "0") == "000000") "111111" else "000000")
        click(login, R.id.btnLogin)
        waitFor("the refusal") { toast() == "验证码错误" }
        assertEquals("", SharedUtil.get().getString("token"))
    }

    @Test
    fun storedFingerprintLogsInOnceTheSensorAccepts() {
        // FingerprintPopup creates an AES key in "AndroidKeyStore", which must exist before the
        // popup shows on open.
        FakeAndroidKeyStore.install()
        val sensor = Shadow.extract<ShadowFingerprintManager>(
            RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        // A phone stored under "fingerprint" makes LoginAct offer fingerprint login as soon as it
        // opens.
        SharedUtil.get().saveString("fingerprint", "13800000003")
        val login = open()
        val prompt = popup(login)
        assertTrue(AppTestSupport.texts(prompt).contains("请验证指纹"))
        // A failed reading only shows a message and keeps the screen; the later success logs in as
        // the stored phone.
        sensor.authenticationFails()
        assertEquals("指纹认证失败，请再试一次", prompt.findViewById<TextView>(R.id.tvError).text.toString())
        assertFalse(login.isFinishing)
        sensor.authenticationSucceeds()
        waitFor("the login to end") { login.isFinishing }
        assertEquals("宣传干事", nickNameOnServer(SharedUtil.get().getString("token")))
        assertEquals("13800000003", SharedUtil.get().getString("phone"))
    }

    @Test
    fun guestGoesToMainAndAGatedTapBringsLoginBack() {
        val login = open()
        click(login, R.id.tvTourist)
        val main = next(login, MainAct::class.java)
        assertEquals("", SharedUtil.get().getString("token"))
        // With no token, the gated tab sends the guest back to LoginAct instead of opening the
        // writing screen.
        click(main, R.id.ll_aiWriting)
        next(main, LoginAct::class.java)
    }

    @Test
    fun fiveQuickTapsOnTheTitleSwitchServersAndEndTheSession() {
        // A session is stored first, so the switch can be seen ending it.
        AppTestSupport.loggedIn("13800000001")
        // a bus of its own: no screen left by another test may reload from the production host
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val login = open()
        val stub = StubServer.address()!!
        // Four taps leave the host unchanged; the fifth makes the switch.
        repeat(4) { click(login, R.id.tvLogin) }
        assertTrue(RequestURL.baseUrl.startsWith(stub))
        click(login, R.id.tvLogin)
        // Whatever fails inside, the five taps in finally switch back, so the later checks and
        // tests do not start on the production host.
        try {
            assertEquals("已切换到正式服", toast())
            assertFalse(SharedUtil.get().getBoolean("isTest", true))
            assertFalse(RequestURL.baseUrl.startsWith(stub))
            assertEquals("", SharedUtil.get().getString("token"))
        } finally {
            repeat(5) { click(login, R.id.tvLogin) }
        }
        assertEquals("已切换到测试服", toast())
        assertTrue(SharedUtil.get().getBoolean("isTest", false))
        assertTrue(RequestURL.baseUrl.startsWith(stub))
    }
}
