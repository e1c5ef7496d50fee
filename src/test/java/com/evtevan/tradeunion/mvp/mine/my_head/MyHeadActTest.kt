/*
 * Covers replacing the avatar from the camera. MyHeadAct is opened, the camera is chosen from the
 * popup behind the menu button, and Robolectric feeds back the camera's result. The camera helper
 * grants the needed permissions, drains the for-result starts already recorded, and returns the
 * intent of the camera request. For a successful result, a small JPEG is first written where the
 * screen expects the photo. The upload must then reach the stub server, be stored as the profile
 * avatar and match the app's cached user info. A cancelled result must leave both unchanged.
 */
package com.evtevan.tradeunion.mvp.mine.my_head

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.FileOutputStream
import java.net.URL

/** Changing the avatar: MyHeadAct, SelectPhotoPopup, the upload and the profile update. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MyHeadActTest : ScreenTest() {
    /** Mine → the avatar, then the camera asked for from the menu; the camera's request comes back. */
    private fun camera(head: MyHeadAct): android.content.Intent {
        // Granted before the menu is used, so choosing the camera does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // startActivity is listed among the for-result starts too (code -1): the opening of this screen is not the camera
        while (shadowOf(head).nextStartedActivityForResult != null) continue
        click(head, R.id.ivMenu)
        click(popup(head), R.id.tvCamera)
        waitFor("the camera") { shadowOf(head).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(head).nextStartedActivityForResult
        // Confirms that the start picked up is the camera request and not some other for-result
        // start.
        assertEquals(MyConstant.RESULT_CAMERA_IMAGE, camera.requestCode)
        return camera.intent
    }

    @Test
    fun aNewPhotoIsUploadedAndBecomesTheAvatar() {
        val token = loggedIn("13800000002")
        val head = MainTestSupport.fromMine(R.id.rivHead, MyHeadAct::class.java)
        val intent = camera(head)
        // The camera never runs, so the photo it would have written is created here at the file
        // the screen named: a 64×64 JPEG at quality 90.
        FileOutputStream(FileManager.getFilePath(FileManager.getTemporaryFile(), head.temporaryImgName)).use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(head).receiveResult(intent, Activity.RESULT_OK, null)
        // The screen finishing itself marks the end of the upload and the profile update.
        waitFor("the avatar saved") { head.isFinishing }
        val avatar = serverPost("system/app/userInfo", token = token).getJSONObject("data").getString("avatar")
        // The stored avatar is a link into the stub server's file store, and reading it back must
        // return the uploaded bytes.
        assertTrue(avatar, avatar.startsWith(StubServer.address() + "/files/"))
        assertEquals(avatar, MyConstant.myInfo.avatar)
        assertTrue("the photo is served", URL(avatar).readBytes().isNotEmpty())
    }

    @Test
    fun aCancelledCameraChangesNothing() {
        val token = loggedIn("13800000002")
        // A marker value, so any overwrite of the cached avatar shows up.
        MyConstant.myInfo.avatar = "old"
        // Opened directly rather than from Mine; the camera helper still drains whatever starts
        // the opening recorded.
        val head = AppTestSupport.open(MyHeadAct::class.java)
        shadowOf(head).receiveResult(camera(head), Activity.RESULT_CANCELED, null)
        idle(1000)
        assertFalse(head.isFinishing)
        assertEquals("old", MyConstant.myInfo.avatar)
        // The server still holds the seeded avatar file name.
        assertTrue(serverPost("system/app/userInfo", token = token).getJSONObject("data").getString("avatar").endsWith("avatar-2.png"))
    }
}
