/*
 * Covers publishing a post into the 书法 circle with PostsPublishAct. publish walks from the circle
 * home to the circle page to the publish screen, grants camera and storage permissions and clears
 * pending activity starts. addPhoto writes a small JPEG to the file the activity reads after a
 * camera capture, delivers RESULT_OK and waits for the upload to fill the slot. The adapter data
 * holds one URL per uploaded picture, followed by an empty string for the add slot while fewer
 * than nine are present. circlePosts reads circle 7's posts straight from the server to check what
 * was published.
 */
package com.evtevan.tradeunion.mvp.circle.posts_publish

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circles
import com.evtevan.tradeunion.mvp.circle.circle_detail.CircleDetailAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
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

/** Publishing a post (PostsPublishAct, SelectPhotoPopup) from a circle's page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PostsPublishActTest : ScreenTest() {
    /** Circle home → 书法 → its publish button. */
    private fun publish(): PostsPublishAct {
        val home = circleHome()
        tap(circles(home).findViewById(R.id.rcvCircle), "书法")
        val circle = next(home, CircleDetailAct::class.java)
        // cricle is set once the circle's data has loaded, and the publish button is clicked only
        // after that.
        waitFor("the circle") { circle.cricle != null }
        click(circle, R.id.ivCreatePost)
        val publish = next(circle, PostsPublishAct::class.java)
        assertEquals("书法", publish.findViewById<TextView>(R.id.tvCircleName).text.toString())
        // The permissions are granted on the application shadow before any photo is taken, so the
        // camera path runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Drains any activity-for-result starts already queued, so addPhoto's wait sees only the
        // camera intent it triggers itself.
        while (shadowOf(publish).nextStartedActivityForResult != null) continue
        return publish
    }

    /** Taps the empty slot, takes a photo with the camera and waits for its upload. */
    private fun addPhoto(act: PostsPublishAct) {
        // The last data entry is the empty add slot, so its position is size - 1; with no pictures
        // yet, that is position 0.
        val pictures = act.adapter.data.size
        val slot = act.findViewById<RecyclerView>(R.id.rcvPic).findViewHolderForAdapterPosition(pictures - 1)!!.itemView
        slot.findViewById<android.view.View>(R.id.rlItem).performClick()
        click(popup(act), R.id.tvCamera)
        waitFor("the camera") { shadowOf(act).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(act).nextStartedActivityForResult
        assertEquals(MyConstant.RESULT_CAMERA_IMAGE, camera.requestCode)
        // Writes a 32×32 JPEG at the path built from temporaryImgName, where the activity reads
        // the captured image once the result arrives.
        FileOutputStream(FileManager.getFilePath(FileManager.getTemporaryFile(), act.temporaryImgName)).use {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // Delivering RESULT_OK on the camera's own intent makes the activity read that file and
        // start the upload.
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // The slot that was empty holds the uploaded URL once the upload finishes; the short idle
        // then lets the adapter settle before the next photo.
        waitFor("the upload") { act.adapter.data[pictures - 1].isNotEmpty() }
        AppTestSupport.idle(300)
    }

    private fun circlePosts(): List<org.json.JSONObject> {
        // Reads the first page of up to 20 posts in circle 7; the tests take first() to be the
        // post just published.
        val rows = serverPost("system/app/circle/circlePostsList", """{"circleId":7,"pageNum":1,"pageSize":20}""",
            SharedUtil.get().getString("token", "")).getJSONObject("data").getJSONArray("records")
        return (0 until rows.length()).map { rows.getJSONObject(it) }
    }

    @Test
    fun aPostWithAPhotoIsPublishedInItsCircle() {
        val publish = publish()
        addPhoto(publish)
        assertTrue(publish.adapter.data[0].startsWith(StubServer.address() + "/files/"))
        // After one photo, the data is the uploaded URL followed by a fresh empty slot.
        assertEquals(listOf(publish.adapter.data[0], ""), publish.adapter.data)
        type(publish, R.id.etTitle, "楷书练习")
        type(publish, R.id.etContent, "今天写了一页。")
        click(publish, R.id.ivSure)
        // The activity finishing is the sign that the publish request succeeded.
        waitFor("the post sent") { publish.isFinishing }
        val post = circlePosts().first()
        assertEquals("楷书练习", post.getString("postsTitle"))
        assertEquals("今天写了一页。", post.getString("remark"))
        assertEquals(publish.adapter.data[0], post.getJSONArray("imageUrls").getString(0))
        assertEquals(1, post.getJSONArray("imageUrls").length())
    }

    @Test
    fun aTitleNeedsTwoCharactersAndNinePicturesAreTheMostAndAllAreSent() {
        val publish = publish()
        type(publish, R.id.etTitle, "楷")
        type(publish, R.id.etContent, "今天写了一页。")
        click(publish, R.id.ivSure)
        // A one-character title is refused with a toast, and the screen stays open.
        assertEquals("请输入最少2个字的标题！", toast())
        assertFalse(publish.isFinishing)

        // Nine photos fill every slot: the size stays at 9 and no empty slot is added, so nine is
        // the most a post takes.
        repeat(9) { addPhoto(publish) }
        assertEquals(9, publish.adapter.data.size)
        assertTrue(publish.adapter.data.none { it.isEmpty() })
        type(publish, R.id.etTitle, "九张作品")
        click(publish, R.id.ivSure)
        waitFor("the post sent") { publish.isFinishing }
        assertEquals(9, circlePosts().first().getJSONArray("imageUrls").length())
    }
}
