package com.evtevan.tradeunion.utils.tools

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The fingerprint login (and the video user key) send AESUtils' cipher text: it must decrypt to what was sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AESUtilsTest {
    @Test
    fun encryptThenDecryptGivesThePlainTextBack() {
        val plain = "13800000000_" + DateUtils.getToday()
        val secret = AESUtils.AES_Encrypt(plain)
        assertNotEquals(plain, secret)
        assertEquals(plain, AESUtils.AES_Decrypt(secret))
        assertEquals("", AESUtils.AES_Encrypt(""))
    }
}
