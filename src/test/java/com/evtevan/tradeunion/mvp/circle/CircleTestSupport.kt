package com.evtevan.tradeunion.mvp.circle

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.open
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.circle.circle_home.CircleFragment
import com.evtevan.tradeunion.mvp.circle.circle_home.CircleHomeAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.utils.app.MyConstant

/** What the circle tests share: the way in from MainAct, and the rows of a list. */
object CircleTestSupport {
    /** MainAct, as the seed user, real-name verified, with the home grid shown. */
    fun main(phone: String = "13800000003"): MainAct {
        MyConstant.myInfo = MyInfo()
        loggedIn(phone)
        val main = MainTestSupport.start().get()
        waitFor("the user's info and the grid") {
            MyConstant.myInfo.id != 0 && main.supportFragmentManager.findFragmentByTag(MainAct.HOME)?.view != null
                    && withText(grid(main), "圈子") != null
        }
        return main
    }

    fun grid(main: MainAct): View =
        main.supportFragmentManager.findFragmentByTag(MainAct.HOME)!!.requireView().findViewById(R.id.rcvFunction)

    /** MainAct → the grid's 圈子 → CircleHomeAct, its circles and posts loaded. */
    fun circleHome(phone: String = "13800000003"): CircleHomeAct {
        val main = main(phone)
        tap(grid(main), "圈子")
        val home = open(CircleHomeAct::class.java, opened(main))
        waitFor("circles and posts") { rows(home, R.id.rcvCircle).isNotEmpty() && rows(home, R.id.rcvPosts).isNotEmpty() }
        return home
    }

    fun circles(home: CircleHomeAct): View =
        (home.supportFragmentManager.findFragmentByTag(CircleHomeAct.CIRCLE) as CircleFragment).requireView()

    /** The texts of each row of the list with the id, on the activity's window. */
    fun rows(root: android.app.Activity, id: Int): List<List<String>> = rows(root.window.decorView.findViewById(id))

    fun rows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    /** The titles shown in a list of posts, in order. */
    fun titles(list: RecyclerView): List<String> =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvCircelTitle)?.text?.toString() }
}
