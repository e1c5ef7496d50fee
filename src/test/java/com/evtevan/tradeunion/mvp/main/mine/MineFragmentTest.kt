/*
 * Tests MainAct's MINE tab for a guest, a verified user, an unverified user and a manager. A
 * shared helper starts MainAct, waits for the user's info when a token is stored, switches to the
 * tab and returns the fragment's view. Each test then reads texts and visibilities and clicks
 * rows, checking the class or extras of the Intent each click starts. The expected counts are
 * fetched from the stub server with the same token, so the assertions follow the data instead of
 * fixed numbers.
 */
package com.evtevan.tradeunion.mvp.main.mine

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.text
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.mine.about.AboutAct
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.mine.fans_follow.FansFollowAct
import com.evtevan.tradeunion.mvp.mine.my_data.MyDataAct
import com.evtevan.tradeunion.mvp.video.manage.ManageAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AESUtils
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The MINE tab (MineFragment, MinePresenter): profile summary and counts, the service line, the rows' gates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MineFragmentTest : ScreenTest() {
    /**
     * Set by mine(), and openedClass reads started activities through it, so mine() must run first
     * in every test.
     */
    private lateinit var main: MainAct

    /** MainAct with its user loaded, on the MINE tab. */
    private fun mine(): View {
        main = MainTestSupport.start().get()
        // A guest has an empty token and myInfo never gets an id, so waiting would time out. Only
        // a logged-in run waits.
        if (SharedUtil.get().getString("token") != "") waitFor("the user") { MyConstant.myInfo.id != 0 }
        click(main, R.id.ll_mine)
        // Lets the tab switch and the presenter's first requests settle before the view is read.
        idle(500)
        return main.supportFragmentManager.findFragmentByTag(MainAct.MINE)!!.requireView()
    }

    private fun openedClass() = opened(main).component!!.className

    @Test
    fun profileShowsTheUsersCountsFromTheServerAndRowsOpenTheirScreens() {
        val token = loggedIn("13800000001")
        val tab = mine()
        // The user key is the AES encryption of id 1, the same user whose counts the tab shows.
        val counts = serverPost("video/app/videoUserInfo", """{"userKey":"${AESUtils.AES_Encrypt("1")}"}""", token)
            .getJSONObject("data")
        // The counts show "--" until the answer arrives. The wait ends on the follow count alone,
        // then all three counts are compared.
        waitFor("the counts") { text(tab, R.id.tvFollow) != "--" }
        assertEquals(counts.getInt("followCount").toString(), text(tab, R.id.tvFollow))
        assertEquals(counts.getInt("fansCount").toString(), text(tab, R.id.tvFans))
        assertEquals(counts.getInt("praiseCount").toString(), text(tab, R.id.tvPraise))
        assertEquals(listOf("赵一鸣", "第一作业区", "120"), listOf(text(tab, R.id.tvName), text(tab, R.id.tvDepartment),
            text(tab, R.id.tvIntegral)))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.llCheckName).visibility)
        // A non-manager's manage row is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, tab.findViewById<View>(R.id.llManage).visibility)
        assertEquals("the hidden feedback row", View.GONE, tab.findViewById<View>(R.id.llFeedback).visibility)
        // unread system messages show the dot
        waitFor("the notice dot") { tab.findViewById<View>(R.id.vNotice).visibility == View.VISIBLE }

        click(tab, R.id.llFollow)
        val follow = opened(main)
        assertEquals(FansFollowAct::class.java.name, follow.component!!.className)
        // Both count rows open FansFollowAct for user 1 and differ only in the type string.
        assertEquals(1, follow.getBundleExtra("bundle")!!.getInt("userId"))
        assertEquals("follow", follow.getBundleExtra("bundle")!!.getString("type"))
        click(tab, R.id.llFans)
        assertEquals("fans", opened(main).getBundleExtra("bundle")!!.getString("type"))
        click(tab, R.id.llMyDate)
        assertEquals(MyDataAct::class.java.name, openedClass())
        click(tab, R.id.llUser)
        assertEquals(MyDataAct::class.java.name, openedClass())
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyAndAManagerSeesTheManageRow() {
        loggedIn("13800000002")
        var tab = mine()
        // The unverified account shows the unverified label where a verified user's department
        // goes, and its verify row is visible.
        assertEquals(listOf("井场新人", "未实名认证"), listOf(text(tab, R.id.tvName), text(tab, R.id.tvDepartment)))
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.llCheckName).visibility)
        click(tab, R.id.llCheckName)
        assertEquals(CheckNameAct::class.java.name, openedClass())
        MainTestSupport.closeAll()

        loggedIn("13800000003")
        // Clears the previous user's info. Without this, the id check in mine() would pass at once
        // on the second user instead of waiting for the third.
        MyConstant.myInfo = MyInfo()
        tab = mine()
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.llManage).visibility)
        click(tab, R.id.llManage)
        assertEquals(ManageAct::class.java.name, openedClass())
    }

    @Test
    fun aGuestSeesNoCountsAndEveryRowButAboutAsksToLogIn() {
        val tab = mine()
        assertEquals(listOf("未登录", "--", "--", "--", "--"), listOf(text(tab, R.id.tvName), text(tab, R.id.tvFollow),
            text(tab, R.id.tvFans), text(tab, R.id.tvPraise), text(tab, R.id.tvIntegral)))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.llCheckName).visibility)
        // Every listed row, the avatar included, must send a guest to LoginAct. Only About opens
        // without a login.
        for (row in listOf(R.id.rivHead, R.id.llMyDate, R.id.llMyCollect, R.id.llActivity, R.id.llModifyPass,
                R.id.llFingerprint, R.id.llSetting, R.id.llServiceTel)) {
            click(tab, row)
            assertEquals(LoginAct::class.java.name, openedClass())
        }
        click(tab, R.id.llAbout)
        assertEquals(AboutAct::class.java.name, openedClass())
    }

    @Test
    fun serviceLineIsOfferedAndDialledOnceCallingIsAllowed() {
        // an unverified user: no start-up reminders pop over the call popup
        loggedIn("13800000002")
        val tab = mine()
        // The service number comes from the feature config, so the popup can only be checked once
        // that config has loaded.
        waitFor("the feature config") { MyConstant.functionConfig.contactUs.isNotEmpty() }
        // Granting CALL_PHONE lets the popup's call action start ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        click(tab, R.id.llServiceTel)
        val call = popup(main)
        assertEquals("0459-0000000", call.findViewById<TextView>(R.id.tvTel).text.toString())
        click(call, R.id.tvCall)
        val dial = opened(main)
        assertEquals(Intent.ACTION_CALL, dial.action)
        assertEquals("tel:0459-0000000", dial.data.toString())

        // no number configured: nothing to dial
        MyConstant.functionConfig.contactUs = ""
        // contactUs was emptied in memory, so this tap finds no number and must show the toast
        // instead of the popup.
        click(tab, R.id.llServiceTel)
        assertEquals("暂无联系电话", toast())
    }
}
