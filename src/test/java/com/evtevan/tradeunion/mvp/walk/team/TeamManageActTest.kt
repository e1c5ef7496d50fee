/*
 * Manages the user's own team, id 2, through TeamDetailAct and TeamManageAct. manage opens TeamAct
 * and taps the team, then waits for the detail's top-right to read 团队管理. It opens the management
 * screen once the first two member names show, keeping teams and detail in fields so tests can
 * check those screens reload. The tests rename the team, shut joining and add a member, set a new
 * avatar from a photo, remove a member, request dissolution, and list every member of a larger
 * team. team() and members() read the server's state back.
 */
package com.evtevan.tradeunion.mvp.walk.team

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.confirm
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.hiking
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.members
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.row
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.rows
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.takePhoto
import com.evtevan.tradeunion.mvp.walk.team.TeamTestSupport.teamAct
import com.evtevan.tradeunion.mvp.walk.team_detail.TeamDetailAct
import com.evtevan.tradeunion.mvp.walk.team_edit.TeamEditAct
import com.evtevan.tradeunion.mvp.walk.team_head.TeamHeadAct
import com.evtevan.tradeunion.mvp.walk.team_manage.TeamManageAct
import com.evtevan.tradeunion.mvp.walk.team_member.TeamMemberAct
import com.evtevan.tradeunion.mvp.walk.team_modity.TeamModityAct
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** Managing my walking team: TeamDetailAct → TeamManageAct → TeamModityAct, TeamHeadAct, TeamEditAct. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TeamManageActTest : ScreenTest() {
    /**
     * Set by manage(); reading them before it runs throws UninitializedPropertyAccessException.
     */
    private lateinit var teams: TeamAct
    private lateinit var detail: TeamDetailAct

    /** My team 机关晨跑团 (id 2) opened from TeamAct, then its 团队管理, its members shown. */
    private fun manage(): TeamManageAct {
        teams = teamAct()
        row(teams, R.id.rcvTeam, "机关晨跑团").findViewById<View>(R.id.llItem).performClick()
        detail = next(teams, TeamDetailAct::class.java)
        waitFor("my team") { detail.findViewById<TextView>(R.id.tvTopRight).text == "团队管理" }
        click(detail, R.id.llTopRight)
        val manage = next(detail, TeamManageAct::class.java)
        // Only the first two names are compared, so whatever follows the members in the grid does
        // not matter.
        waitFor("the members") { names(manage).take(2) == listOf("孙三强", "吴一二") }
        return manage
    }

    private fun names(act: android.app.Activity) = rows(act, R.id.rcvMember).mapNotNull { it.firstOrNull() }

    /** The grid's tile at the position: the members, then the add and the remove tiles. */
    private fun tile(manage: TeamManageAct, position: Int) =
        manage.findViewById<RecyclerView>(R.id.rcvMember).getChildAt(position).findViewById<View>(R.id.llItem).performClick()

    /**
     * The team's details as the server holds them, read fresh on each call.
     */
    private fun team() = hiking("teamDetails", """{"id":2}""").getJSONObject("data")

    @Test
    fun theCaptainRenamesTheTeamShutsItAndAddsAMember() {
        val manage = manage()
        click(manage, R.id.llTeamName)
        val modify = next(manage, TeamModityAct::class.java)
        type(modify, R.id.etContent, "机关健步团")
        click(modify, R.id.tvRight)
        waitFor("renamed") { modify.isFinishing }
        // Robolectric does not hand a finished activity's result back by itself, so receiveResult
        // passes the rename screen's result code and intent to TeamManageAct.
        shadowOf(manage).receiveResult(modify.intent, shadowOf(modify).resultCode, shadowOf(modify).resultIntent)
        assertEquals("机关健步团", manage.findViewById<TextView>(R.id.tvTeamName).text.toString())
        // The detail screen behind the manage screen shows the new name too.
        waitFor("the detail reloaded") { detail.findViewById<TextView>(R.id.tvTeamName).text == "机关健步团" }
        click(manage, R.id.stProhibit)
        // After the stProhibit switch, the server's allowJoin for the team is "1".
        waitFor("joining shut") { team().getString("allowJoin") == "1" }
        tile(manage, 2)
        val edit = next(manage, TeamEditAct::class.java)
        row(edit, R.id.rcvMember, "周四海").findViewById<View>(R.id.llItem).performClick()
        click(edit, R.id.llSure)
        confirm(edit, "立即添加")
        waitFor("the member listed") { names(manage) == listOf("孙三强", "吴一二", "周四海") }
        // The server's member list has the added member last.
        assertEquals(listOf("孙三强", "吴一二", "周四海"), members(2))
    }

    @Test
    fun aNewPhotoBecomesTheTeamsAvatar() {
        val manage = manage()
        click(manage, R.id.llHead)
        val head = next(manage, TeamHeadAct::class.java)
        takePhoto(head, R.id.ivMenu) { head.temporaryImgName }
        waitFor("the avatar saved") { head.isFinishing }
        val avatar = team().getString("avatar")
        assertTrue(avatar, avatar.startsWith(StubServer.address() + "/files/"))
        // The new avatar URL is returned to the caller as the "avatar" extra of the result.
        assertEquals(avatar, shadowOf(head).resultIntent.getStringExtra("avatar"))
    }

    @Test
    fun aRemovedMemberIsNoLongerListed() {
        val manage = manage()
        tile(manage, 3)
        val edit = next(manage, TeamEditAct::class.java)
        row(edit, R.id.rcvMember, "吴一二").findViewById<View>(R.id.llItem).performClick()
        click(edit, R.id.llSure)
        confirm(edit, "立即移除")
        // The edit screen's own list reloads, and then the grid behind it does.
        waitFor("the team's list reloaded") { names(edit) == listOf("孙三强") }
        waitFor("the grid reloaded") { names(manage) == listOf("孙三强") }
        assertEquals(listOf("孙三强"), members(2))
    }

    @Test
    fun aDissolutionRequestPutsTheTeamUnderReview() {
        val manage = manage()
        click(manage, R.id.tvDissolution)
        confirm(manage, "确定")
        // Confirming dissolution closes the detail screen beneath the manage screen.
        waitFor("the detail closed") { detail.isFinishing }
        assertEquals(View.GONE, manage.findViewById<View>(R.id.tvDissolution).visibility)
        // While dissolution is under review, the server refuses a teamUpdateInfo request with
        // 团队解散审核中.
        assertEquals("团队解散审核中", hiking("teamUpdateInfo", """{"hikingTeamId":2,"remark":"周末也一起晨跑。"}""").getString("msg"))
        row(teams, R.id.rcvTeam, "机关晨跑团").findViewById<View>(R.id.llItem).performClick()
        val again = next(teams, TeamDetailAct::class.java)
        // Reopening the team shows 待审核 where the captain's 团队管理 was.
        waitFor("under review") { again.findViewById<TextView>(R.id.tvTopRight).text == "待审核" }
    }

    @Test
    fun aTeamOfMoreThanEighteenListsAllItsMembersOnTheirOwnScreen() {
        // Seventeen added members plus the two seeded ones make 19. Their userIds run 301 to 317,
        // and their join times rise with n, so 队员17 joins last.
        for (n in 1..17) {
            storedRows("users").add(JsonObject().apply {
                addProperty("id", 300 + n); addProperty("realName", "队员$n"); addProperty("realStatus", "yishiming"); addProperty("status", "0")
            })
            storedRows("hikingTeamMembers").add(JsonObject().apply {
                addProperty("hikingTeamId", 2); addProperty("userId", 300 + n); addProperty("joinTime", "2026-10-%02d 07:00:00".format(n))
            })
        }
        val manage = manage()
        // The grid shows 18 of the 19 names; the full list is reached through llMoreMember.
        assertEquals(18, names(manage).size)
        click(manage, R.id.llMoreMember)
        val all = next(manage, TeamMemberAct::class.java)
        waitFor("all the members") { names(all).size == 19 }
        // The member who joined last is listed last.
        assertEquals("队员17", names(all).last())
    }
}
