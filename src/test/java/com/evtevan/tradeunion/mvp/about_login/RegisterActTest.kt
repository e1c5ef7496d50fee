/*
 * Drives sign-up from end to end. openRegister reaches RegisterAct from LoginAct, verify passes
 * the SMS stage by reading the code StubServer recorded for the number, and passwords fills both
 * fields and submits. The first test then goes on to SetMyDataAct with a camera photo and a
 * nickname, and checks the new account through the server's userInfo call and SharedUtil. The
 * second test checks that a wrong code, three bad password pairs and a profile step for an
 * unverified number are each refused with a toast. The helpers must run in this order, since each
 * acts on the stage the last one reached.
 */
package com.evtevan.tradeunion.mvp.about_login

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.FileOutputStream

/** Sign-up: RegisterAct verifies the number and takes the password, SetMyDataAct the avatar and nickname. */
@RunWith(RobolectricTestRunner::class)
class RegisterActTest : ScreenTest() {
    private fun openRegister(): RegisterAct {
        val login = AppTestSupport.open(LoginAct::class.java)
        click(login, R.id.tvRegister)
        return next(login, RegisterAct::class.java)
    }

    /** Stage one: the SMS code sent for registering (smsType "2"), typed back. */
    private fun verify(register: RegisterAct, phone: String, wrong: Boolean = false) {
        type(register, R.id.etTel, phone)
        click(register, R.id.tvGetCode)
        // The code is known only once the app's request reaches StubServer, so the test polls for
        // it instead of reading it at once.
        waitFor("the SMS") { StubServer.lastSmsCode(phone, "2") != null }
        val code = StubServer.lastSmsCode(phone, "2")!!
        // A wrong code keeps all but the last character and adds one to that Char, so "123456"
        // becomes "123457", and a final '9' becomes ':'.
        type(register, R.id.etCode, if (wrong) code.dropLast(1) + (code.last() + 1) else code)
        click(register, R.id.btnSure)
    }

    /**
     * second defaults to first, so one argument gives a matching pair; both fields are filled
     * before the single submit.
     */
    private fun passwords(register: RegisterAct, first: String, second: String = first) {
        type(register, R.id.etPass1, first)
        type(register, R.id.etPass2, second)
        click(register, R.id.btnSure)
    }

    @Test
    fun signUpWithAPhotoEndsLoggedInOnMain() {
        val register = openRegister()
        // The password fields stay hidden until the number is verified, because the screen shows
        // one stage at a time.
        assertFalse(register.findViewById<View>(R.id.etPass1).isShown)
        verify(register, "13900000001")
        waitFor("the password stage") { register.findViewById<TextView>(R.id.tvTitle).text.toString() == "设置密码" }
        assertFalse(register.findViewById<View>(R.id.etCode).isShown)
        assertTrue(register.findViewById<View>(R.id.etPass2).isShown)
        passwords(register, "Union@2024abc")
        val profile = next(register, SetMyDataAct::class.java)

        // the avatar: the camera writes the photo where the app asked, then returns
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(profile, R.id.rlHead)
        click(popup(profile), R.id.tvCamera)
        waitFor("the camera") { shadowOf(profile).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(profile).nextStartedActivityForResult
        // The camera intent is taken again, this time from the plain started-activity queue, so
        // that next(profile, MainAct) below finds MainAct.
        shadowOf(profile).nextStartedActivity
        assertEquals(MyConstant.RESULT_CAMERA_IMAGE, camera.requestCode)
        // A real 64×64 JPEG is written under profile.temporaryImgName, where the app looks for the
        // photo once the result arrives.
        FileOutputStream(FileManager.getFilePath(FileManager.getTemporaryFile(), profile.temporaryImgName)).use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result carries no data intent, so the app has to read the photo from that file.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // ivCamera turning GONE marks the avatar as uploaded.
        waitFor("the upload") { profile.findViewById<View>(R.id.ivCamera).visibility == View.GONE }

        type(profile, R.id.etNickname, "新会员")
        click(profile, R.id.btnSure)
        next(profile, MainAct::class.java)
        // The stored token is used to query the server directly, so the test checks what the
        // account holds and not what the screen shows.
        val me = serverPost("system/app/userInfo", token = SharedUtil.get().getString("token")).getJSONObject("data")
        assertEquals("新会员", me.getString("nickName"))
        assertEquals("13900000001", me.getString("phonenumber"))
        // The avatar must be a StubServer /files/ URL. The value itself is the failure message.
        assertTrue(me.getString("avatar"), me.getString("avatar").startsWith(StubServer.address() + "/files/"))
        assertEquals("Union@2024abc", SharedUtil.get().getString("pass"))
    }

    @Test
    fun wrongCodeWeakPasswordsAndUnverifiedNumbersAreRefused() {
        val register = openRegister()
        verify(register, "13900000002", wrong = true)
        waitFor("the refusal") { toast() == "验证码错误" }
        // The phone field stays visible, so a wrong code keeps the screen on the verification
        // stage.
        assertEquals(View.VISIBLE, register.findViewById<View>(R.id.etTel).visibility)

        // The code that was already sent is typed again, and it passes without a new SMS request.
        type(register, R.id.etCode, StubServer.lastSmsCode("13900000002", "2")!!)
        click(register, R.id.btnSure)
        waitFor("the password stage") { register.findViewById<View>(R.id.rlPass1).visibility == View.VISIBLE }
        // Each Triple is a password, its confirmation and the expected toast. They cover a
        // password that is too short (10 characters, under 12), a mismatch, and one of 13
        // characters with no upper case letter and no symbol.
        for ((pass, second, message) in listOf(
                Triple("Union@2024", "Union@2024", "请输入至少12位密码"),
                Triple("Union@2024abc", "Union@2024abd", "两次密码输入不一致"),
                Triple("union2024abcd", "union2024abcd", "密码必须12位以上，并且包含大小字母、数字、特殊符号"))) {
            passwords(register, pass, second)
            assertEquals(message, toast())
        }
        // None of the refusals started another activity.
        assertEquals(null, shadowOf(register).peekNextStartedActivity())

        // the profile step for a number that never passed the SMS check
        val bundle = Bundle().apply { putString("phonenumber", "13900000003"); putString("password", "Union@2024abc") }
        // SetMyDataAct is opened directly with the "bundle" extra, which skips the SMS stage for
        // 13900000003.
        val intent = android.content.Intent(register, SetMyDataAct::class.java).putExtra("bundle", bundle)
        val profile = AppTestSupport.open(SetMyDataAct::class.java, intent)
        type(profile, R.id.etNickname, "冒名")
        click(profile, R.id.btnSure)
        waitFor("the refusal") { toast() == "请先验证手机号" }
        // No token is stored, and the account was never created, so a password login for it is
        // refused.
        assertEquals("", SharedUtil.get().getString("token"))
        assertEquals("账号或密码错误", serverPost("auth/login/app/password",
            """{"username":"13900000003","password":"Union@2024abc"}""").getString("msg"))
    }
}
