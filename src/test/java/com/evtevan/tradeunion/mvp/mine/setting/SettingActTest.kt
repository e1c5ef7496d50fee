/*
 * Tests the settings screen's cache row and its links. A file of known size is written into the
 * download folder before the screen opens. With storage granted, the screen is reached from Mine
 * and shows the cache in whole megabytes. Clearing it removes the file and leaves the base folder
 * empty, and the password and phone rows must then start their screens. Without storage, the deny
 * helper answers the screen's permission request with refusals and dismisses PermissionX's
 * follow-up dialog; the size then stays at zero and the file is kept.
 */
package com.evtevan.tradeunion.mvp.mine.setting

import android.Manifest
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.idle
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.mine.modify.ModifyPassAct
import com.evtevan.tradeunion.mvp.mine.modify.ModifyTelAct
import com.evtevan.tradeunion.utils.tools.FileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.permissionx.guolindev.dialog.RationaleDialog
import java.io.File

/** Settings: the cache size and clearing it; the rows to the password and phone screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingActTest : ScreenTest() {
    /**
     * Writes mb megabytes of zeros to a file in the download folder and returns the file so a test
     * can check it later; for example, 3 gives 3 × 1024 × 1024 = 3145728 bytes.
     */
    private fun cached(mb: Int) = File(FileManager.getDownloadFile(), "cached.bin").apply { writeBytes(ByteArray(mb * 1024 * 1024)) }

    @Test
    fun theCacheIsSizedAndClearedAndTheRowsOpenTheirScreens() {
        loggedIn("13800000002")
        // Written before the screen opens, so the size it reads on start includes this file.
        val file = cached(3)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = MainTestSupport.start().get()
        click(main, R.id.ll_mine)
        idle(500)
        click(main, R.id.llSetting)
        val setting = next(main, SettingAct::class.java)
        // The 3 MB written shows as the label "3".
        waitFor("the cache size") { setting.findViewById<TextView>(R.id.tvCache).text.toString() == "3" }
        click(setting, R.id.llCache)
        waitFor("the cache cleared") { toast() == "已清理" }
        assertEquals("0", setting.findViewById<TextView>(R.id.tvCache).text.toString())
        assertFalse(file.exists())
        // The base folder's size reads zero afterwards, not only the written file's.
        assertEquals(0L, FileManager.getFileSize(FileManager.getBaseFile()))

        click(setting, R.id.llModifyPass)
        next(setting, ModifyPassAct::class.java)
        // Both rows are clicked on the settings screen itself; next takes each started activity in
        // turn.
        click(setting, R.id.llModifyTel)
        next(setting, ModifyTelAct::class.java)
    }

    /** The user refuses the storage request the screen made, and then PermissionX's follow-up dialog. */
    private fun deny(setting: SettingAct) {
        // the group PermissionX's dialog names, as the device knows it
        shadowOf(setting.packageManager).addPermissionGroupInfo(PermissionGroupInfo().apply {
            // The storage group is registered with a system string label, so the dialog has a
            // group to name.
            name = "android.permission-group.STORAGE"
            labelRes = android.R.string.untitled
        })
        // The request the screen made on opening; every permission in it is answered as denied.
        val asked = shadowOf(setting).lastRequestedPermission
        setting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle(100)
        (ShadowDialog.getLatestDialog() as? RationaleDialog)?.takeIf { it.isShowing }?.negativeButton?.performClick()
        idle(100)
    }

    @Test
    fun withoutStorageTheCacheIsNotSized() {
        loggedIn("13800000002")
        val file = cached(1)
        val setting = AppTestSupport.open(SettingAct::class.java)
        deny(setting)
        // With storage refused, the label stays at zero and the 1 MB file is left in place.
        assertEquals("0", setting.findViewById<TextView>(R.id.tvCache).text.toString())
        assertEquals(1024L * 1024, file.length())
    }
}
