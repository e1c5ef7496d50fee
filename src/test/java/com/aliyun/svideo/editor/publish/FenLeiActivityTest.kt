/*
 * Robolectric tests of FenLeiActivity, the publish step's pickers, where the Intent's "type" extra
 * picks which picker opens. Each test opens the activity, waits with waitFor until its list fills,
 * taps or saves, and then checks the result code and the extras it finished with. In these tests
 * the result code follows the type: 0 answers 300, 1 answers 200, 2 answers 100, 3 answers 400, 4
 * answers 500, 5 answers 600 and 6 answers 700. picker opens a type for the fifth season with an
 * empty earlier-choice list. pick waits for a text to show in a list and then taps it.
 */
package com.aliyun.svideo.editor.publish

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.aliyun.svideo.editor.bean.VideoCategory
import com.aliyun.svideo.editor.bean.VideoGroup
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.aliyun.svideo.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The publish step's pickers (FenLeiActivity), as the recorder (not in this build) opens them, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FenLeiActivityTest : ScreenTest() {
    @Test
    fun theThemeTypePickerReturnsCaseTopicsOnceTheServerSaysTheUnitHasThem() {
        AppTestSupport.loggedIn("13800000001")
        val act = AppTestSupport.open(FenLeiActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FenLeiActivity::class.java)
            .putExtra("type", 5).putExtra("seasonText", "第五季"))
        // until the server's answer arrives, the case topics are refused with a toast
        waitFor("the unit's case topics allowed") { act.findViewById<View>(R.id.tvZyTheme).performClick(); act.isFinishing }
        // Reaching this line means one of the clicks repeated inside waitFor made the activity
        // finish, so only the code and the returned theme type are left to check.
        assertEquals(600, shadowOf(act).resultCode)
        assertEquals("案例选题讲述", shadowOf(act).resultIntent.getStringExtra("themeType"))
    }

    @Test
    fun theThemePickerListsTheUnitsThemesAndReturnsTheOneChosen() {
        AppTestSupport.loggedIn("13800000001")
        // The themes listed depend on the second-level department id kept in SharedUtil, so it is
        // saved before the screen opens.
        SharedUtil.get().saveInt("secondDeptId", 110) // as LoginAct keeps it
        // Type 1 with a themeType extra opens the theme list for that theme type.
        val act = AppTestSupport.open(FenLeiActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FenLeiActivity::class.java)
            .putExtra("type", 1).putExtra("seasonText", "第五季").putExtra("themeType", "案例选题讲述"))
        val themes = act.findViewById<View>(R.id.rcvTheme)
        waitFor("the unit's themes") { AppTestSupport.texts(themes).contains("我身边的好班组") }
        MainTestSupport.tap(themes, "我身边的好班组")
        act.findViewById<View>(R.id.tvSave).performClick()
        // Saving answers 200, with the tapped theme as a serialized VideoGroup whose id is that
        // theme's id.
        assertEquals(200, shadowOf(act).resultCode)
        assertEquals(101, (shadowOf(act).resultIntent.getSerializableExtra("videoTheme") as VideoGroup).id)
    }

    /**
     * This passes an empty videoTopicList, while the record test further down leaves the extra
     * out, so both the empty case and the absent case are run.
     */
    private fun picker(type: Int): FenLeiActivity = AppTestSupport.open(FenLeiActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FenLeiActivity::class.java).putExtra("type", type).putExtra("seasonText", "第五季")
            .putExtra("videoTopicList", ArrayList<VideoGroup>()))

    /** Taps the text once the picker's list shows it. */
    private fun pick(act: FenLeiActivity, list: Int, text: String) {
        // The lists fill after the screen opens, so tapping before the text shows would find no
        // row to tap.
        waitFor(text) { AppTestSupport.texts(act.findViewById(list)).contains(text) }
        MainTestSupport.tap(act.findViewById(list), text)
    }

    @Test
    fun theGroupRecordCategorySummaryAndSeasonPickersReturnWhatIsTapped() {
        val group = picker(2)
        pick(group, R.id.rcvGroup, "个人作品")
        // the model workers' group, ticked on its own, needs their highest honour in the fifth season
        group.findViewById<View>(R.id.llWorker).performClick()
        group.findViewById<View>(R.id.tvSave).performClick()
        // Saving with the workers' group ticked but no title leaves the screen open; only after
        // etWorkerTitle is filled does the second save finish it.
        assertFalse(group.isFinishing)
        group.findViewById<TextView>(R.id.etWorkerTitle).text = "全国劳动模范"
        group.findViewById<View>(R.id.tvSave).performClick()
        // Type 2 answers 100 and returns the group (id 2), the workers' group (id 3) and the title
        // as separate extras.
        assertEquals(100, shadowOf(group).resultCode)
        assertEquals(2, (shadowOf(group).resultIntent.getSerializableExtra("videoGroup") as VideoGroup).id)
        assertEquals(3, (shadowOf(group).resultIntent.getSerializableExtra("videoGroupWorker") as VideoGroup).id)
        assertEquals("全国劳动模范", shadowOf(group).resultIntent.getStringExtra("workerTitle"))
        // the work records of this season only, ticked, then saved
        val record = picker(3)
        pick(record, R.id.rcvTopic, "家庭生活")
        // The list holds only this season's two records, in this order; saving then returns the
        // tapped one alone, as a one-element list with id 3.
        assertEquals(listOf("我的一天", "家庭生活"), AppTestSupport.texts(record.findViewById(R.id.rcvTopic)))
        record.findViewById<View>(R.id.tvSave).performClick()
        assertEquals(400, shadowOf(record).resultCode)
        assertEquals(listOf(3), (shadowOf(record).resultIntent.getSerializableExtra("videoTopicList") as List<*>).map { (it as VideoGroup).id })
        // a micro video's category, and the season's summaries with 其它 last, return at the tap
        val category = picker(4)
        pick(category, R.id.rcvCategory, "安全提示")
        assertEquals(500, shadowOf(category).resultCode)
        assertEquals(2, (shadowOf(category).resultIntent.getSerializableExtra("videoCategory") as VideoCategory).id)
        val summary = picker(6)
        pick(summary, R.id.rcvTitle, "其它")
        assertEquals(listOf("一线工匠的绝活", "安全生产每一天", "其它"), AppTestSupport.texts(summary.findViewById(R.id.rcvTitle)))
        assertEquals(700, shadowOf(summary).resultCode)
        // The 其它 entry comes back as a VideoGroup with id 0.
        assertEquals(0, (shadowOf(summary).resultIntent.getSerializableExtra("videoTitle") as VideoGroup).id)
        val season = picker(0)
        // The season picker also finishes on a single tap, returning the season's text under
        // "season".
        season.findViewById<View>(R.id.tvSeason3).performClick()
        assertEquals(300, shadowOf(season).resultCode)
        assertEquals("第三季", shadowOf(season).resultIntent.getStringExtra("season"))
    }

    @Test
    fun theRecordPickerOpenedWithNoEarlierRecordsListsTheSeasonsRecords() {
        val record = AppTestSupport.open(FenLeiActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FenLeiActivity::class.java)
            .putExtra("type", 3).putExtra("seasonText", "第五季"))
        // With no videoTopicList extra the record list still loads, and the wait passes only when
        // it equals exactly these two records, in order.
        waitFor("the work records") { AppTestSupport.texts(record.findViewById(R.id.rcvTopic)) == listOf("我的一天", "家庭生活") }
    }

    @Test
    fun anEarlierLifeRecordComesBackOnceWhenSavedAgain() {
        // The earlier record carries id 101 and typeKey JLSH; the wait below passes once rbJLSH
        // has been checked from it.
        val earlier = VideoGroup().apply { id = 101; typeKey = "JLSH" }
        val record = AppTestSupport.open(FenLeiActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FenLeiActivity::class.java)
            .putExtra("type", 3).putExtra("seasonText", "第五季").putExtra("videoTopicList", arrayListOf(earlier)))
        waitFor("the earlier choice restored") { record.findViewById<RadioButton>(R.id.rbJLSH).isChecked }
        record.findViewById<View>(R.id.tvSave).performClick()
        // Saving without touching anything returns exactly one record, id 101, not two copies of
        // it.
        assertEquals(listOf(101), (shadowOf(record).resultIntent.getSerializableExtra("videoTopicList") as List<*>).map { (it as VideoGroup).id })
    }
}
