/*
 * Drives the sports home's cloud-event list under Robolectric. Each test builds the home with
 * SportsMeetSupport, waits for the list through cloud(), taps an event by its text and checks
 * where the tap leads. Called without a phone number, the home reaches EnrollDetailAct. The other
 * two tests pass another login, which their names call unverified. With the gate in place that
 * login gets a prompt that opens CheckNameAct. After publishVideoNeedRealName is set to false in
 * the stored functionConfig, the same tap goes straight to enrolment.
 */
package com.evtevan.tradeunion.mvp.sports.sports_home

import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.storedSetting
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.function.online.enroll_detail.EnrollDetailAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.sports.SportsMeetSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sports home's cloud-sport events (SportsHomeAct's 云竞技 section) and their enrolment (EnrollDetailAct). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportsCloudTest : ScreenTest() {
    /**
     * Returns the list only once its texts include the walking event, so the callers' taps and
     * exact-list checks never run against a list that is still empty.
     */
    private fun cloud(home: SportsHomeAct) = home.findViewById<android.view.View>(R.id.rcvPlayYun).also { rcv ->
        waitFor("the cloud events") { texts(rcv).contains("云上健步走") }
    }

    @Test
    fun aCloudEventOpensTheEnrolmentOfItsActivity() {
        val home = SportsMeetSupport.home()
        val rcv = cloud(home)
        // the events in use, in their order; the disabled one is not shown
        assertEquals(listOf("云上健步走", "居家跳绳打卡"), texts(rcv))
        tap(rcv, "云上健步走")
        val detail = next(home, EnrollDetailAct::class.java)
        waitFor("the activity") { detail.findViewById<TextView>(R.id.tvName).text == "职工健步走比赛报名" }
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyFirst() {
        val home = SportsMeetSupport.home("13800000002")
        tap(cloud(home), "云上健步走")
        val prompt = popup(home)
        assertTrue(texts(prompt).contains("云竞技需要实名认证"))
        tap(prompt, "立即认证")
        assertEquals(CheckNameAct::class.java.name, opened(home).component!!.className)
    }

    @Test
    fun withoutTheGateInTheConfigAnUnverifiedUserEnrols() {
        // Changed before the home is opened, so the page starts with the gate already off.
        storedSetting("functionConfig").addProperty("publishVideoNeedRealName", false)
        val home = SportsMeetSupport.home("13800000002")
        tap(cloud(home), "云上健步走")
        // The test makes no other assertion: reaching EnrollDetailAct through next() is what it
        // checks.
        next(home, EnrollDetailAct::class.java)
    }
}
