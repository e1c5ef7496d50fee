package com.evtevan.tradeunion

import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.After
import org.junit.Before
import org.robolectric.shadows.ShadowChoreographer

/**
 * What most screen tests begin and end with: the stand-in started afresh and no user known; every screen closed, the stand-in
 * stopped, and the frame clock running again for a test that paused it (players that animate forever).
 */
abstract class ScreenTest {
    @Before fun startServerWithNoUser() {
        AppTestSupport.startServer()
        MyConstant.myInfo = MyInfo()
    }

    @After fun closeScreensAndStopServer() {
        AppTestSupport.closeAll()
        MainTestSupport.closeAll()
        AppTestSupport.stopServer()
        ShadowChoreographer.setPaused(false)
    }
}
