package com.evtevan.tradeunion.mvp.video

import android.view.ViewGroup
import com.angcyo.tablayout.DslTabLayout
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.video5.Video5Fragment
import com.evtevan.tradeunion.utils.app.MyConstant

/** What the tests of the video jobs share. */
object VideoMoreSupport {
    /** MainAct with the user logged in (a guest for null), its profile loaded, on the VIDEO tab. */
    fun videoTab(phone: String?): Video5Fragment {
        if (phone != null) loggedIn(phone)
        val main = MainTestSupport.start().get()
        if (phone != null) waitFor("the profile") { MyConstant.myInfo.phonenumber == phone }
        click(main, R.id.ll_video)
        waitFor("the video tab") { main.supportFragmentManager.findFragmentByTag(MainAct.VIDEO)?.isResumed == true }
        return main.supportFragmentManager.findFragmentByTag(MainAct.VIDEO) as Video5Fragment
    }

    /** Taps the tab at the index as a finger would. */
    fun tab(tabs: DslTabLayout, index: Int) = (tabs as ViewGroup).getChildAt(index).performClick()
}
