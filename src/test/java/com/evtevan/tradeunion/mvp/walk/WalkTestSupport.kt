package com.evtevan.tradeunion.mvp.walk

import android.app.Activity
import android.provider.Settings
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.mvp.function.FunctionTestSupport
import com.evtevan.tradeunion.mvp.walk.step_ranking.StepRankingAct
import org.robolectric.RuntimeEnvironment

/** What the walking tests share. */
object WalkTestSupport {
    /** StepRankingAct as the real-name 赵一鸣 opens it from the home grid's 地标徒步, on a device with an id (what the upload signs). */
    fun stepRanking(): StepRankingAct {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f2b9c07d1e3a846")
        AppTestSupport.loggedIn("13800000001")
        return AppTestSupport.next(FunctionTestSupport.fromGrid("地标徒步"), StepRankingAct::class.java)
    }

    fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()
}
