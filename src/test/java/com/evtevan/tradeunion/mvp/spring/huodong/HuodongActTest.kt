/*
 * Opens HuodongAct directly, grants the storage permissions and clicks the save-QR button, then
 * checks both the toast and the bytes written. Robolectric's content resolver shadow is given an
 * output stream for the first images entry, so the saved picture lands in a byte buffer that the
 * test can measure.
 */
package com.evtevan.tradeunion.mvp.spring.huodong

import android.Manifest
import android.net.Uri
import android.provider.MediaStore
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream

/** The older activity page (HuodongAct), which nothing opens: by its intent it saves its QR picture to the gallery. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HuodongActTest : ScreenTest() {
    @Test
    fun theQrPictureIsSavedToTheGalleryOnceStorageIsAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the gallery takes the picture under the first address it hands out
        val picture = ByteArrayOutputStream()
        shadowOf(RuntimeEnvironment.getApplication().contentResolver)
            .registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), picture)
        val page = AppTestSupport.open(HuodongAct::class.java)
        click(page, R.id.rlSaveQrcode)
        // Polls until some toast is shown, so the text is compared only after one exists.
        waitFor("the answer") { toast() != null }
        assertEquals("已保存到相册", toast())
        // A nonempty buffer shows the picture's bytes reached the resolver.
        assertTrue(picture.size() > 0)
    }
}
