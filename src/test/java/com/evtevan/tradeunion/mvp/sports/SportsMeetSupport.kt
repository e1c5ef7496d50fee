package com.evtevan.tradeunion.mvp.sports

import android.view.View
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.sports.sports_home.SportsHomeAct
import com.evtevan.tradeunion.utils.app.MyConstant

/** What the tests of the sports meet's tables, stories, highlights, booklet and cloud events share. */
object SportsMeetSupport {
    /** The sports meet as a seed user enters it: MainAct's home tab, then its sports picture (config openNewSportsMeet). */
    fun home(phone: String = "13800000003"): SportsHomeAct {
        AppTestSupport.loggedIn(phone)
        val main = MainTestSupport.start().get()
        val home = MainTestSupport.homeView(main)
        waitFor("the user and the sports picture") {
            MyConstant.myInfo.id != 0 && home.findViewById<View>(R.id.ivSports).visibility == View.VISIBLE
        }
        AppTestSupport.click(home, R.id.ivSports)
        return AppTestSupport.next(main, SportsHomeAct::class.java)
    }
}
