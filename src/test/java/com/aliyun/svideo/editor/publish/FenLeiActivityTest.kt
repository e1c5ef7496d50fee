package com.aliyun.svideo.editor.publish

import android.content.Intent
import android.view.View
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.aliyun.svideo.editor.bean.VideoGroup
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.aliyun.svideo.editor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The publish step's pickers (FenLeiActivity), as the recorder (not in this build) opens them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FenLeiActivityTest {
    @Before fun setUp() = AppTestSupport.startServer()

    @After fun tearDown() {
        AppTestSupport.closeAll()
        AppTestSupport.stopServer()
    }

    @Test
    fun theThemeTypePickerReturnsCaseTopicsOnceTheServerSaysTheUnitHasThem() {
        AppTestSupport.loggedIn("13800000001")
        val act = AppTestSupport.open(FenLeiActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FenLeiActivity::class.java)
            .putExtra("type", 5).putExtra("seasonText", "第五季"))
        // until the server's answer arrives, the case topics are refused with a toast
        waitFor("the unit's case topics allowed") { act.findViewById<View>(R.id.tvZyTheme).performClick(); act.isFinishing }
        assertEquals(600, shadowOf(act).resultCode)
        assertEquals("案例选题讲述", shadowOf(act).resultIntent.getStringExtra("themeType"))
    }

    @Test
    fun theThemePickerListsTheUnitsThemesAndReturnsTheOneChosen() {
        AppTestSupport.loggedIn("13800000001")
        SharedUtil.get().saveInt("secondDeptId", 110) // as LoginAct keeps it
        val act = AppTestSupport.open(FenLeiActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FenLeiActivity::class.java)
            .putExtra("type", 1).putExtra("seasonText", "第五季").putExtra("themeType", "案例选题讲述"))
        val themes = act.findViewById<View>(R.id.rcvTheme)
        waitFor("the unit's themes") { AppTestSupport.texts(themes).contains("我身边的好班组") }
        MainTestSupport.tap(themes, "我身边的好班组")
        act.findViewById<View>(R.id.tvSave).performClick()
        assertEquals(200, shadowOf(act).resultCode)
        assertEquals(101, (shadowOf(act).resultIntent.getSerializableExtra("videoTheme") as VideoGroup).id)
    }
}
