/*
 * Tests creating a circle from the circle home's publish popup, which is how create opens
 * CircleCreateAct. circleNames asks the server for one page of up to 50 circles using the stored
 * token, so each outcome is judged by what the server lists. The first test feeds in a camera
 * photo, waits for its upload to fill picUrl, then submits a name and text and finds the circle
 * listed. The second test submits with no photo and then with a one-character name, and checks
 * that each is refused by toast and nothing is created.
 */
package com.evtevan.tradeunion.mvp.circle.circle_create

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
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
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circleHome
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
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.io.FileOutputStream

/** Creating a circle (CircleCreateAct) from the circle home's publish popup. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CircleCreateActTest : ScreenTest() {
    private fun create(): CircleCreateAct {
        val home = circleHome()
        click(home, R.id.ivPublish)
        click(popup(home), R.id.llCircle)
        return next(home, CircleCreateAct::class.java)
    }

    private fun circleNames(): List<String> {
        val rows = serverPost("system/app/circle/circleList", """{"pageNum":1,"pageSize":50,"showType":"0"}""",
            SharedUtil.get().getString("token", "")).getJSONObject("data").getJSONArray("records")
        // The names are read from data.records, in the order the server returns them.
        return (0 until rows.length()).map { rows.getJSONObject(it).getString("circleName") }
    }

    @Test
    fun aCircleWithItsPhotoIsCreatedAndListed() {
        val create = create()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Any for-result intents started earlier are drained, so the next one taken is the
        // camera's.
        while (shadowOf(create).nextStartedActivityForResult != null) continue
        click(create, R.id.llAddPic)
        click(popup(create), R.id.tvCamera)
        waitFor("the camera") { shadowOf(create).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(create).nextStartedActivityForResult
        // This request code is what tells the result handler the data is a camera photo.
        assertEquals(MyConstant.RESULT_CAMERA_IMAGE, camera.requestCode)
        // The JPEG is written under temporaryImgName, where the app reads the photo, and this
        // happens before the result is delivered.
        FileOutputStream(FileManager.getFilePath(FileManager.getTemporaryFile(), create.temporaryImgName)).use {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // picUrl stays empty until the upload returns, and then it points at StubServer's /files/.
        waitFor("the upload") { create.picUrl.isNotEmpty() }
        assertTrue(create.picUrl.startsWith(StubServer.address() + "/files/"))
        type(create, R.id.etName, "登山")
        type(create, R.id.etContent, "周末一起去爬山吧。")
        click(create, R.id.ivSure)
        // The screen finishing is the sign of success, and the server's list then shows the circle
        // was stored.
        waitFor("the circle created") { create.isFinishing }
        assertTrue(circleNames().contains("登山"))
    }

    @Test
    fun aCircleNeedsAPhotoAndANameOfTwoCharacters() {
        val create = create()
        type(create, R.id.etName, "登山")
        type(create, R.id.etContent, "周末一起去爬山吧。")
        click(create, R.id.ivSure)
        // The photo check comes first, so a valid name still fails without picUrl.
        assertEquals("请上传圈子照片", toast())
        // picUrl is set directly, which skips the upload and leaves only the name check to fail.
        create.picUrl = StubServer.address() + "/img/circle-1.png"
        type(create, R.id.etName, "登")
        click(create, R.id.ivSure)
        // One character breaks the 2-5 character rule.
        assertEquals("请输入2-5个字的圈子名称", toast())
        // Delayed work gets time to run before the test checks that the screen stayed open.
        AppTestSupport.idle(500)
        assertFalse(create.isFinishing)
        assertFalse(circleNames().contains("登"))
    }
}
