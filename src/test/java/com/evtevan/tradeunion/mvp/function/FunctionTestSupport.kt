package com.evtevan.tradeunion.mvp.function

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.utils.app.MyConstant

/** What the tests of the function grid's services share. */
object FunctionTestSupport {
    /** MainAct for the user logged in before, its home grid and the user's data loaded, then the grid entry tapped. */
    fun fromGrid(entry: String): MainAct {
        val main = MainTestSupport.start().get()
        fun grid() = main.supportFragmentManager.findFragmentByTag(MainAct.HOME)?.view?.findViewById<View>(R.id.rcvFunction)
        waitFor("the grid and my data") { (grid() as RecyclerView?)?.adapter?.itemCount ?: 0 > 15 && MyConstant.myInfo.realStatus.isNotEmpty() }
        // the grid pages sideways, two rows high: swiped along until the entry shows
        val grid = grid() as RecyclerView
        repeat(12) { if (withText(grid, entry) == null) grid.scrollBy(grid.width / 3, 0).also { AppTestSupport.idle(50) } }
        tap(grid, entry)
        return main
    }

    /** Taps the list row that shows the text where the row listens (its view of the id). */
    fun tapRow(list: View, text: String, id: Int = R.id.llItem) {
        waitFor("\"$text\" listed") { withText(list, text) != null }
        generateSequence(withText(list, text)) { it.parent as? View }.first { it.parent === list }.findViewById<View>(id).performClick()
    }
}
