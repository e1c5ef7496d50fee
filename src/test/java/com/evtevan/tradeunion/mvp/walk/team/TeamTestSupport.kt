package com.evtevan.tradeunion.mvp.walk.team

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.function.FunctionTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.mvp.walk.step_ranking.StepRankingAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.FileOutputStream

/** What the walking-team tests share: the way in, the rows of a list, a photo taken, the server's view. */
object TeamTestSupport {
    /** The seed user 3 (real-name verified, captain of 机关晨跑团), logged in. */
    const val PHONE = "13800000003"
    lateinit var token: String

    /** MainAct → the grid's 地标徒步 → StepRankingAct → its team entry → TeamAct, my teams listed. */
    fun teamAct(): TeamAct {
        MyConstant.myInfo = MyInfo()
        token = loggedIn(PHONE)
        val main = FunctionTestSupport.fromGrid("地标徒步")
        val steps = next(main, StepRankingAct::class.java)
        click(steps, R.id.llTeam)
        val teams = next(steps, TeamAct::class.java)
        waitFor("my teams") { texts(teams.findViewById(R.id.rcvTeam)).contains("机关晨跑团") }
        return teams
    }

    /** The texts of each row of the list, in order: the list scrolled through from its top (a ranking row is tall). */
    fun rows(root: Activity, id: Int): List<List<String>> {
        val list = root.findViewById<RecyclerView>(id)
        val seen = java.util.TreeMap<Int, List<String>>()
        list.scrollBy(0, -1_000_000)
        do {
            for (i in 0 until list.childCount) list.getChildAdapterPosition(list.getChildAt(i)).let {
                if (it >= 0) seen[it] = texts(list.getChildAt(i))
            }
            val more = list.canScrollVertically(1)
            if (more) list.scrollBy(0, maxOf(1, list.height / 2))
        } while (more)
        return seen.values.toList()
    }

    /** The row of the list that shows the text. */
    fun row(root: Activity, id: Int, text: String): View {
        val list = root.findViewById<View>(id)
        waitFor("\"$text\" listed") { withText(list, text) != null }
        return generateSequence(withText(list, text)) { it.parent as? View }.first { it.parent === list }
    }

    /** Taps the popup's button once the popup shows. */
    fun confirm(act: Activity, button: String) {
        waitFor("the popup") { runCatching { withText(popup(act), button) }.getOrNull() != null }
        tap(popup(act), button)
    }

    /** Takes a photo: the view that asks for one tapped, the popup's camera, a picture handed back as the camera would. */
    fun takePhoto(act: Activity, id: Int, fileName: () -> String) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        while (shadowOf(act).nextStartedActivityForResult != null) continue
        click(act, id)
        click(popup(act), R.id.tvCamera)
        waitFor("the camera") { shadowOf(act).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(act).nextStartedActivityForResult
        FileOutputStream(FileManager.getFilePath(FileManager.getTemporaryFile(), fileName())).use {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null)
    }

    /** A hiking endpoint called as the user with the token (the test user's by default): its answer. */
    fun hiking(path: String, json: String = "{}", user: String = token): JSONObject =
        serverPost("system/app/hiking/$path", json, user)

    /** The names of the teams the user is in, as the server holds them. */
    fun myTeams(): List<String> {
        val rows = hiking("myHikingTeams", """{"pageNum":1,"pageSize":50}""").getJSONObject("data").getJSONArray("records")
        return (0 until rows.length()).map { rows.getJSONObject(it).getString("hikingTeamName") }
    }

    /** The real names of the team's members, as the server holds them. */
    fun members(teamId: Long): List<String> {
        val rows = hiking("teamUserList", """{"hikingTeamId":$teamId,"pageNum":1,"pageSize":50}""")
            .getJSONObject("data").getJSONArray("records")
        return (0 until rows.length()).map { rows.getJSONObject(it).getString("realName") }
    }
}
