package com.evtevan.tradeunion

import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.utils.app.MyConstant
import org.junit.After
import org.junit.Before

/** What most screen tests begin and end with: the stand-in started afresh and no user known; every screen closed, the stand-in stopped. */
abstract class ScreenTest {
    @Before fun startServerWithNoUser() {
        AppTestSupport.startServer()
        MyConstant.myInfo = MyInfo()
    }

    @After fun closeScreensAndStopServer() {
        AppTestSupport.closeAll()
        MainTestSupport.closeAll()
        AppTestSupport.stopServer()
    }
}
