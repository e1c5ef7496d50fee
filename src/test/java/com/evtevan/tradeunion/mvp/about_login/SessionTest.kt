/*
 * Covers the two ways a session ends. When MainAct runs with a token the server does not know, it
 * shows an expiry popup, clears the stored token and leads to LoginAct on confirm. When the user
 * logs out from SettingAct, the app returns to LoginAct with the phone prefilled, and the old
 * token no longer works on the server.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.Manifest
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.mine.setting.SettingAct
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The end of a session: the server no longer knows the token, the user logs out. */
@RunWith(RobolectricTestRunner::class)
class SessionTest : ScreenTest() {
    @Test
    fun expiredTokenAsksToLogInAgain() {
        // This token is unknown to the server, so MainAct's first call with it is refused.
        SharedUtil.get().saveString("token", "expired-token")
        val main = AppTestSupport.open(MainAct::class.java)
        waitFor("the expiry notice") { texts(main.window.decorView).contains("登录失效，请重新登录") }
        assertEquals("", SharedUtil.get().getString("token"))
        // Pending main-looper work runs before the popup's confirm is tapped.
        AppTestSupport.idle(500)
        click(popup(main), com.lxj.xpopup.R.id.tv_confirm)
        next(main, LoginAct::class.java)
    }

    @Test
    fun logoutFromSettingsEndsTheSessionOnTheServer() {
        val token = AppTestSupport.loggedIn("13800000001")
        // storage was granted before: the screen sizes its cache without asking
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val setting = AppTestSupport.open(SettingAct::class.java)
        click(setting, R.id.tvLoginOut)
        click(popup(setting), com.lxj.xpopup.R.id.tv_confirm)
        val login = next(setting, LoginAct::class.java)
        // Logout keeps the phone number for the login form but drops the token.
        assertEquals("13800000001", login.findViewById<TextView>(R.id.etTel).text.toString())
        assertEquals("", SharedUtil.get().getString("token"))
        // The old token now gets code 401, so the session ended on the server as well as on the
        // device.
        assertEquals("401", serverPost("system/app/userInfo", token = token).getString("code"))
    }
}
