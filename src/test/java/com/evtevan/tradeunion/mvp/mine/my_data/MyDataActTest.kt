/*
 * Exercises profile editing as an unverified seed user. MyDataAct is reached from the Mine tab,
 * and each edit is checked both on screen and against the stub server's userInfo record. Sex is
 * set through a popup and birthday through a date dialog whose confirm button keeps today's date.
 * Nickname and email go through EditMyDataAct, which the edit helper opens, fills and submits. The
 * second test checks the nickname editor's input rules: a blank value is refused, the clear button
 * follows the text, and typed input is cut to a fixed length.
 */
package com.evtevan.tradeunion.mvp.mine.my_data

import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.backTo
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.mine.edit_data.EditMyDataAct
import com.evtevan.tradeunion.utils.tools.DateUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Editing the profile: MyDataAct (sex popup, birthday picker) and EditMyDataAct (nickname, email). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MyDataActTest : ScreenTest() {
    /**
     * Set by loggedIn in setUp and reused by me() to read the profile back from the server.
     */
    private lateinit var token: String

    @Before fun setUp() {
        // an unverified user: no start-up reminders pop up over the screens
        token = loggedIn("13800000002")
    }

    /** Mine → 我的资料, as the user gets there. */
    private fun myData(): MyDataAct {
        return MainTestSupport.fromMine(R.id.llMyDate, MyDataAct::class.java)
    }

    private fun text(act: MyDataAct, id: Int) = act.findViewById<TextView>(id).text.toString()
    /**
     * Reads the server's copy of the profile, so a check can tell a saved value from one that was
     * only displayed.
     */
    private fun me(): JSONObject = serverPost("system/app/userInfo", token = token).getJSONObject("data")

    /**
     * Taps a row of MyDataAct, takes the EditMyDataAct it started, types the value and presses the
     * title bar's right button. It returns without waiting, so each caller decides whether to
     * expect a toast or the editor finishing.
     */
    private fun edit(data: MyDataAct, row: Int, value: String): EditMyDataAct {
        click(data, row)
        val edit = next(data, EditMyDataAct::class.java)
        type(edit, R.id.etContent, value)
        click(edit, R.id.tvRight)
        return edit
    }

    @Test
    fun sexBirthdayNicknameAndEmailAreSavedOnTheServerAndShown() {
        val data = myData()
        // Starting values of the seeded user, in the order of the ids below; email and birthday
        // start empty and the phone is shown masked.
        assertEquals(listOf("井场新人", "", "女", "", "未认证", "138****0002"), listOf(R.id.tvNickname, R.id.tvEmail,
            R.id.tvSex, R.id.tvBirthday, R.id.tvCheckName, R.id.tvPhone).map { text(data, it) })

        click(data, R.id.llSex)
        click(popup(data), R.id.tvMan)
        waitFor("the sex saved") { text(data, R.id.tvSex) == "男" }
        // The server stores sex as a code, and the male choice is saved as "0".
        assertEquals("0", me().getString("sex"))

        click(data, R.id.llBirthday)
        // The date picker is a dialog, so it is found through Robolectric's latest dialog rather
        // than the activity's views. Confirming without scrolling keeps its default date, which
        // the next checks expect to be today.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        tap(picker, "确定")
        waitFor("the birthday saved") { text(data, R.id.tvBirthday).isNotEmpty() }
        assertEquals(DateUtils.getToday(), text(data, R.id.tvBirthday))
        assertEquals(DateUtils.getToday(), me().getString("birthdayTime"))

        val nickname = edit(data, R.id.llNickname, "采油小将")
        assertEquals("设置昵称", nickname.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The editor finishes itself once the save succeeds; backTo then brings MyDataAct forward
        // so its label can be read.
        waitFor("the nickname saved") { nickname.isFinishing }
        backTo(data)
        assertEquals("采油小将", text(data, R.id.tvNickname))
        assertEquals("采油小将", me().getString("nickName"))

        val email = edit(data, R.id.llEmail, "wang@example")
        // The first address is refused with a toast and the editor stays open, so the corrected
        // address is typed into the same screen.
        assertEquals("邮箱格式输入错误", toast())
        type(email, R.id.etContent, "wang@example.com")
        click(email, R.id.tvRight)
        waitFor("the email saved") { email.isFinishing }
        backTo(data)
        assertEquals("wang@example.com", text(data, R.id.tvEmail))
        assertEquals("wang@example.com", me().getString("email"))
    }

    @Test
    fun aBlankNicknameIsNotSentAndALongOneIsCut() {
        val data = myData()
        val edit = edit(data, R.id.llNickname, "   ")
        assertEquals("请输入昵称", toast())
        // Three spaces count as text for the clear button but not as a nickname.
        assertEquals("the clear sign shows for any text", View.VISIBLE, edit.findViewById<View>(R.id.ivClean).visibility)
        click(edit, R.id.ivClean)
        assertEquals(View.INVISIBLE, edit.findViewById<View>(R.id.ivClean).visibility)
        // Fourteen characters are typed and eleven remain, so the field caps input at eleven.
        type(edit, R.id.etContent, "一二三四五六七八九十十一十二")
        assertEquals("一二三四五六七八九十十", edit.findViewById<TextView>(R.id.etContent).text.toString())
        // Half a second later the editor is still open and the server still holds the seeded
        // nickname, so the blank one was never submitted.
        idle(500)
        assertFalse(edit.isFinishing)
        assertEquals("井场新人", me().getString("nickName"))
    }
}
