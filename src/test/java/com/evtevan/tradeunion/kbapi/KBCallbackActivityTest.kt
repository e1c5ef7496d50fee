/*
 * Sends the wallet's answer from a plain activity through DigitalPocket.sendResp, then checks that
 * KBCallbackActivity, started by that call, copies errorMsg and status onto the QZSdk singleton
 * and finishes at once. No server is involved, so the test does not extend ScreenTest.
 */
package com.evtevan.tradeunion.kbapi

import android.app.Activity
import com.dalrevex.sdk.QZSdk
import com.dordevik.digitalcard.openapi.DigitalPocket
import com.dordevik.digitalcard.openapi.QrCodeResponse
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.next
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The digital-card callback: the wallet's answer, sent by DigitalPocket.sendResp as the wallet's screens send it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class KBCallbackActivityTest {
    /**
     * QZSdk is a singleton whose kb fields this test sets, so initUserCode runs on it before the
     * screens are closed.
     */
    @After fun tearDown() {
        QZSdk.getInstance().initUserCode()
        AppTestSupport.closeAll()
    }

    @Test
    fun aGrantedAuthorisationIsKeptOnQZSdkAndTheCallbackCloses() {
        val wallet = AppTestSupport.open(Activity::class.java)
        DigitalPocket.instance().sendResp(wallet, QrCodeResponse().apply { errorCode = 0; status = 1; errorMsg = """[{"memberNo":"DQ0001"}]""" }, null)
        val callback = next(wallet, KBCallbackActivity::class.java)
        assertTrue(callback.isFinishing)
        // The value the callback stores for this kind of answer, checked as it stands.
        assertEquals(4354, QZSdk.getInstance().kbCode)
        assertEquals("""[{"memberNo":"DQ0001"}]""", QZSdk.getInstance().kbBackResult)
        // The numeric status 1 arrives on QZSdk as the text "1".
        assertEquals("1", QZSdk.getInstance().kbBackCode)
    }
}
