/*
 * Creates walking teams from TeamAct's llCreate. fill types the name, location and description,
 * then presses llSure. The first test takes a photo through takePhoto and waits for the upload to
 * set picUrl. It then checks that the team appears in TeamAct's list and that the server records
 * it as the caller's own, with that avatar. The second sets picUrl by hand and expects a duplicate
 * name to be refused with a toast while the screen stays open.
 */
package com.evtevan.tradeunion.mvp.walk.team

import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.hiking
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.row
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.takePhoto
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.teamAct
import com.evtevan.tradeunion.mvp.walk.team_create.TeamCreateAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Creating a walking team: TeamAct → TeamCreateAct, its photo taken and uploaded. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TeamCreateActTest : ScreenTest() {
    /**
     * fill presses submit as its last step, so picUrl has to be set before it is called.
     */
    private fun fill(create: TeamCreateAct, name: String) {
        type(create, R.id.etTeamName, name)
        type(create, R.id.etTeamLocation, "采油二厂")
        type(create, R.id.etTeamContent, "下班后绕厂区走五公里。")
        click(create, R.id.llSure)
    }

    @Test
    fun aTeamWithItsPhotoIsCreatedAndListedAsMine() {
        val teams = teamAct()
        click(teams, R.id.llCreate)
        val create = next(teams, TeamCreateAct::class.java)
        // The lambda lets the helper read temporaryImgName when the photo is taken, not when the
        // call is made.
        takePhoto(create, R.id.llAddPic) { create.temporaryImgName }
        waitFor("the upload") { create.picUrl.isNotEmpty() }
        assertTrue(create.picUrl.startsWith(StubServer.address() + "/files/"))
        fill(create, "二厂健步走")
        waitFor("the team created") { create.isFinishing }
        val created = row(teams, R.id.rcvTeam, "二厂健步走")
        // The row's texts are the name, the description, a member count of 1 and the location.
        assertEquals(listOf("二厂健步走", "下班后绕厂区走五公里。", "1", "采油二厂"), texts(created))
        val team = hiking("searchAllHikingTeams", """{"keyWord":"二厂健步走","pageNum":1,"pageSize":10}""")
            .getJSONObject("data").getJSONArray("records").getJSONObject(0)
        // myCreateTeam is "shi" for a team the caller created.
        assertEquals("shi", team.getString("myCreateTeam"))
        assertEquals(create.picUrl, team.getString("avatar"))
    }

    @Test
    fun aTeamNameAlreadyTakenIsRefused() {
        val teams = teamAct()
        click(teams, R.id.llCreate)
        val create = next(teams, TeamCreateAct::class.java)
        // Setting picUrl directly skips the photo step, so only the name can fail.
        create.picUrl = StubServer.address() + "/img/team-9.png"
        fill(create, "采油一厂健步队")
        waitFor("the answer") { toast() == "团队名称已存在" }
        // After the refusal the create screen does not finish.
        assertFalse(create.isFinishing)
    }
}
