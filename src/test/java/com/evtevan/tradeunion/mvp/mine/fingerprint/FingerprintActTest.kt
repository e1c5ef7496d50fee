/*
 * Turns fingerprint login on and off against Robolectric's simulated fingerprint sensor. setUp
 * installs FakeAndroidKeyStore and gives the sensor hardware and one enrolled print before each
 * test. Flipping the switch opens a prompt popup; a simulated successful scan then stores the
 * logged-in phone under the fingerprint key in SharedUtil. A reopened FingerprintAct shows the
 * switch checked, and turning it off clears that key to an empty string. The second test checks
 * two refusals: a user who is not real-name verified, and a phone with no enrolled prints. The
 * third checks that SetFingerprintAct stores the same key.
 */
package com.evtevan.tradeunion.mvp.mine.fingerprint

import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.widget.Switch
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.FakeAndroidKeyStore
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.about_login.SetFingerprintAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

/** Turning fingerprint login on and off: FingerprintAct and FingerprintPopup over the simulated sensor. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FingerprintActTest : ScreenTest() {
    /**
     * Controls the simulated sensor: whether hardware is detected, how many prints are enrolled,
     * and the outcome of the pending authentication.
     */
    private val sensor = Shadow.extract<ShadowFingerprintManager>(
        RuntimeEnvironment.getApplication().getSystemService(FingerprintManager::class.java))

    /**
     * Runs before each test so the screens it opens find the keystore, a detected sensor and one
     * print. The second test lowers the print count to 0 itself.
     */
    @Before fun setUp() {
        FakeAndroidKeyStore.install()
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
    }

    private fun switch(act: FingerprintAct) = act.findViewById<Switch>(R.id.stFingerprint)

    @Test
    fun theSensorsYesTurnsItOnForThisPhoneAndTheSwitchTurnsItOff() {
        loggedIn("13800000003")
        val act = MainTestSupport.fromMine(R.id.llFingerprint, FingerprintAct::class.java)
        assertFalse(switch(act).isChecked)
        switch(act).performClick()
        val prompt = popup(act)
        // The user is already logged in, so the prompt hides the option to log in another way.
        assertEquals("no other login here", View.GONE, prompt.findViewById<View>(R.id.llLoginOther).visibility)
        // This must follow popup, because the success is delivered to the authentication that the
        // prompt started.
        sensor.authenticationSucceeds()
        waitFor("the sensor's yes") { toast() == "指纹验证成功" }
        assertEquals("13800000003", SharedUtil.get().getString("fingerprint"))
        // A freshly opened FingerprintAct is checked too, so the state comes from the stored key
        // and not from the old screen.
        assertTrue(switch(AppTestSupport.open(FingerprintAct::class.java)).isChecked)

        switch(act).performClick()
        // Turning it off clears the key at once, with no prompt and no wait.
        assertEquals("", SharedUtil.get().getString("fingerprint"))
    }

    @Test
    fun anUnverifiedUserOrAPhoneWithoutFingerprintsCanNotTurnItOn() {
        val token = loggedIn("13800000002")
        // Loads user 2's profile as the server serves it into MyConstant.myInfo, so the switch
        // checks that user's real-name status.
        MyConstant.myInfo = OpickLoader.gson.fromJson(serverPost("system/app/userInfo", token = token)
            .getJSONObject("data").toString(), MyInfo::class.java)
        var act = AppTestSupport.open(FingerprintAct::class.java)
        switch(act).performClick()
        assertEquals("指纹登录需要实名认证", toast())
        assertFalse(switch(act).isChecked)

        // Forcing the verified status isolates the second refusal: now only zero enrolled prints
        // can block it, and the key must stay empty.
        MyConstant.myInfo.realStatus = "yishiming"
        sensor.setDefaultFingerprints(0)
        act = AppTestSupport.open(FingerprintAct::class.java)
        switch(act).performClick()
        assertFalse(switch(act).isChecked)
        assertEquals("", SharedUtil.get().getString("fingerprint"))
    }

    /** SetFingerprintAct, which nothing opens: by its intent, the sensor's yes keeps this phone for fingerprint login and goes on to MainAct. */
    @Test
    fun theSetUpScreenKeepsThePhoneOnTheSensorsYes() {
        loggedIn("13800000003")
        val act = AppTestSupport.open(SetFingerprintAct::class.java)
        click(act, R.id.ivFingerprint)
        popup(act)
        sensor.authenticationSucceeds()
        waitFor("the sensor's yes") { toast() == "设置成功" }
        assertEquals("13800000003", SharedUtil.get().getString("fingerprint"))
        // opened gives the intent that the screen started; after the stored key it must lead to
        // MainAct.
        assertEquals(MainAct::class.java.name, MainTestSupport.opened(act).component!!.className)
    }
}
