/*
 * Checks the walking leaderboard's step upload and its rankings against the stub server. A local
 * StepEntity for today without updateState is uploaded when the ranking screen opens. Afterwards
 * exactly one local row has updateState 1. The server then ranks seeded walkers by week and units
 * by month. myToday reads the server's hikingSteps for user 1 on today's date, so each test sees
 * whether its upload replaced the seeded 8200. A direct upload whose sign covers different data is
 * refused and leaves that count alone.
 */
package com.evtevan.tradeunion.mvp.walk

import android.content.ContentValues
import android.view.View
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.bean.StepEntity
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.walk.WalkTestSupport.text
import com.evtevan.tradeunion.utils.tools.AESUtils
import com.evtevan.tradeunion.utils.tools.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The landmark-walking leaderboard: my unsent days uploaded under the app's sign, then ranked by day, week, month and unit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StepRankingActTest : ScreenTest() {
    /**
     * Today's date string from DateUtils is shared by the local rows, the server-side filter and
     * the signed payload.
     */
    private val today = DateUtils.getToday()

    /** What the server holds for 赵一鸣 today (the seed has 8200). */
    private fun myToday() = AppTestSupport.storedRows("hikingSteps")
        .filter { it.get("userId").asInt == 1 && it.get("hikingDate").asString == today }.map { it.get("stepNumber").asInt }

    @Test
    fun myUnsentDayIsUploadedAndRanked() {
        // Saved without updateState, so this row starts out unsent. allStep is set too, but only
        // todayStep is checked.
        StepEntity().apply { curDate = today; todayStep = 9100; allStep = 15000 }.save()
        val ranking = WalkTestSupport.stepRanking()
        waitFor("today's steps sent") { text(ranking, R.id.tvWalkCount) == "9100步" }
        // The server holds a single row for today with 9100, so the upload replaced the seeded
        // 8200 and did not add a second row.
        assertEquals(listOf(9100), myToday())
        assertEquals(1, LitePal.where("updateState = ?", "1").find(StepEntity::class.java).size)
        assertEquals(listOf("日排行", "周排行", "月排行", "单位排行"),
            listOf(R.id.tvRankingDay, R.id.tvRankingWeek, R.id.tvRankingMonth, R.id.tvRankingUnit).map { text(ranking, it) })
        tap(ranking.window.decorView, "周排行")
        waitFor("my place this week") { ranking.findViewById<View>(R.id.llMyRanking).visibility == View.VISIBLE }
        // On the weekly board the user is third with the uploaded 9100, between two walkers with
        // more steps and two with fewer.
        assertEquals(listOf("3", "9100步"), listOf(text(ranking, R.id.tvRanking), text(ranking, R.id.tvWalkCount1)))
        waitFor("the week's walkers, most steps first") { ranking.adapter.data.map { it.realName } == listOf("郑一三", "周四海", "赵一鸣", "钱一百", "吴一二") }
        tap(ranking.window.decorView, "单位排行")
        // units by this month's steps: 综合办公室 19800, 第一作业区 9100 + 6300, 第二作业区 12500
        waitFor("my unit's place") { ranking.findViewById<View>(R.id.llMyRanking).visibility == View.VISIBLE }
        // 第一作业区 sums 9100 + 6300 = 15400, which falls between 19800 and 12500 and gives place 2.
        assertEquals(listOf("2", "15400步", "第一作业区", "采油一厂"),
            listOf(R.id.tvRanking, R.id.tvWalkCount1, R.id.tvName1, R.id.tvDepartment).map { text(ranking, it) })
        click(ranking, R.id.tvRight)
        // The top-right tvRight opens a popup whose texts include the step rules.
        assertTrue(texts(popup(ranking)).contains("步数规则"))
    }

    @Test
    fun aDaySentAgainCountsOnce() {
        StepEntity().apply { curDate = today; todayStep = 9100 }.save()
        val ranking = WalkTestSupport.stepRanking()
        waitFor("the first count sent") { text(ranking, R.id.tvWalkCount) == "9100步" }
        // the service counts on and marks the row unsent again; back on the screen it is sent again
        LitePal.updateAll(StepEntity::class.java, ContentValues().apply { put("todayStep", 9600); put("updateState", 0) }, "curDate = ?", today)
        // Returning to the ranking screen is what sends the row again in this test.
        AppTestSupport.backTo(ranking)
        waitFor("the day sent again") { text(ranking, R.id.tvWalkCount) == "9600步" }
        // One row holding 9600 shows that the second upload overwrote the day's count rather than
        // adding to it.
        assertEquals(listOf(9600), myToday())
    }

    @Test
    fun anUploadWithAWrongSignIsRefused() {
        // The token lets the test post to the upload endpoint directly, without the screen.
        val token = AppTestSupport.loggedIn("13800000001")
        // signed for 9100 steps, sent with 19100
        val sign = AESUtils.md5("deviceId=5f2b9c07d1e3a846&hikingDate=$today&stepNumber=9100&SIGN_SALT_PLACEHOLDER")
        val answer = AppTestSupport.serverPost("system/app/hiking/uploadHikingData",
            """[{"deviceId":"5f2b9c07d1e3a846","hikingDate":"$today","stepNumber":19100,"sign":"$sign"}]""", token)
        assertEquals("签名错误", answer.getString("msg"))
        // The stored count stays at the seeded 8200.
        assertEquals(listOf(8200), myToday())
    }
}
