/*
 * Opens CheckPhoneAct directly with a profile whose phone is preset. It checks that the screen
 * names that phone and that btnNext is clickable only while a code is typed. A tap with a code
 * finishes the screen. The server is started and stopped around the test, and every opened screen
 * is closed after it.
 */
package com.evtevan.tradeunion.mvp.mine.check_phone

import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** CheckPhoneAct, which nothing opens: by its intent it names the bound phone, and a typed code lets it go on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CheckPhoneActTest {
    @Before fun setUp() {
        AppTestSupport.startServer()
        // The screen reads the bound phone from MyConstant.myInfo, so the number is set before it
        // opens.
        MyConstant.myInfo = MyInfo().apply { phonenumber = "13800000003" }
    }

    @After fun tearDown() {
        AppTestSupport.closeAll()
        AppTestSupport.stopServer()
    }

    @Test
    fun itNamesTheBoundPhoneAndATypedCodeGoesOn() {
        val act = AppTestSupport.open(CheckPhoneAct::class.java)
        assertTrue(act.findViewById<TextView>(R.id.tvBindPhone).text.endsWith("13800000003"))
        type(act, R.id.etCode, "123456")
        // Clickability follows the code field: it is on with six digits and off again once the
        // field is emptied.
        assertTrue(act.findViewById<TextView>(R.id.btnNext).isClickable)
        type(act, R.id.etCode, "")
        assertFalse(act.findViewById<TextView>(R.id.btnNext).isClickable)
        type(act, R.id.etCode, "123456")
        click(act, R.id.btnNext)
        assertTrue(act.isFinishing)
    }
}
