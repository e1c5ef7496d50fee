/*
 * Tests the online classroom reached from the home grid's "在线课堂": the course list, one course's
 * detail, its chapter list with the study progress, an audio lesson, a PDF lesson download and the
 * course comments. The course helper logs in the seed user and stops once the join button reads
 * "学习中", which is how the detail shows a course already joined. Each test checks both the screen
 * and what the stub server stored. The chapter test also checks the player's intent and compares
 * the downloaded file with the server's bytes.
 */
package com.evtevan.tradeunion.mvp.function.online.classroom

import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.storedRows
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.function.online.classroom_detail.ClassroomDetailAct
import com.evtevan.tradeunion.mvp.function.online.curriculum.CurriculumAct
import com.evtevan.tradeunion.mvp.htmlnew.ShowPDFFileAct
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.mvp.main.MainTestSupport.withText
import com.evtevan.tradeunion.utils.tools.FileManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.StubServer
import java.io.File
import java.io.IOException
import java.net.URL

/** The online classroom: the home grid's "在线课堂", a course, its comments, its chapters and the study progress. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ClassroomActTest : ScreenTest() {
    /** The course "安全生产十讲" as the seed user 3, who has finished its first lesson. */
    private fun course(): ClassroomDetailAct {
        loggedIn("13800000003")
        val main = com.evtevan.tradeunion.mvp.function.FunctionTestSupport.fromGrid("在线课堂")
        val list = next(main, ClassroomAct::class.java)
        waitFor("the courses") { withText(list.findViewById(R.id.rcv), "安全生产十讲") != null }
        // Before a row is tapped, the list is checked for the other course and for each course's
        // lesson count.
        assertTrue(texts(list.findViewById(R.id.rcv)).containsAll(listOf("劳动法律常识", "3课时", "1课时")))
        com.evtevan.tradeunion.mvp.function.FunctionTestSupport.tapRow(list.findViewById(R.id.rcv), "安全生产十讲")
        val detail = next(list, ClassroomDetailAct::class.java)
        // Waiting on the button text, not just the screen, makes sure the detail data has loaded
        // before a test clicks it.
        waitFor("the course") { detail.findViewById<TextView>(R.id.btnJoin).text == "学习中" }
        return detail
    }

    @Test
    fun studyingALessonOpensItsPlayerAndRaisesTheProgress() {
        val detail = course()
        // On a course already joined, the join button leads to the chapter list instead of joining
        // again.
        click(detail, R.id.btnJoin)
        val chapters = next(detail, CurriculumAct::class.java)
        val progress = chapters.findViewById<TextView>(R.id.tvProgress)
        // 33% is the progress with one lesson done; the chapter rows must also be present before
        // one is tapped.
        waitFor("the chapters and progress") { progress.text == "33%" && withText(chapters.findViewById(R.id.rcv), "事故案例讲解") != null }
        assertTrue(texts(chapters.findViewById(R.id.rcv)).containsAll(listOf("回顾", "开始学习")))
        tap(chapters.findViewById(R.id.rcv), "开始学习")
        // The lesson is not started in place: opened returns the intent the chapter screen
        // launched, and its bundle carries the audio path.
        val audio = opened(chapters)
        assertEquals(com.evtevan.tradeunion.mvp.spring.music.MusicPlayAct::class.java.name, audio.component!!.className)
        assertTrue(audio.getBundleExtra("bundle")!!.getString("musicPath")!!.endsWith("/files/course-2.mp3"))
        // a lesson the device can't read sets up no play button that would start it
        ShadowMediaPlayer.addException(DataSource.toDataSource(audio.getBundleExtra("bundle")!!.getString("musicPath")), IOException())
        // The player is started from that very intent, so it gets the same path the failing data
        // source was registered for.
        click(AppTestSupport.open(com.evtevan.tradeunion.mvp.spring.music.MusicPlayAct::class.java, audio), R.id.ivButton)
        assertNotEquals("播放完毕！", toast())
        // Progress rises from 33% to 66% even though the audio could not be read, so the study is
        // recorded apart from playback.
        waitFor("the progress raised") { progress.text == "66%" }
        // Exactly one study row exists for user 3 and lesson 2, so studying the lesson is stored
        // once.
        assertEquals(1, storedRows("courseStudies").count { it.get("userId").asInt == 3 && it.get("timerId").asInt == 2 })
        // the document lesson is downloaded from the stand-in and kept by its chapter
        (withText(chapters.findViewById(R.id.rcv), "安全操作规程")!!.parent as View).findViewById<View>(R.id.tvButton).performClick()
        // The PDF screen is launched from the intent the chapter screen sent, as the system would.
        AppTestSupport.open(ShowPDFFileAct::class.java, opened(chapters))
        // The file is named after the chapter's id, 2, not after the server file's name.
        val file = File(FileManager.getDownloadPath(), "2.pdf")
        waitFor("the download") { file.exists() && file.length() > 0 }
        // The saved bytes must equal what the server serves at the same path, so a partial or
        // altered download fails.
        assertArrayEquals(URL(StubServer.address() + "/files/course-3.pdf").readBytes(), file.readBytes())
    }

    @Test
    fun aCommentIsStoredAndAnEmptyOneRefused() {
        val detail = course()
        // Switching to the comment tab must make the comment box visible.
        tap(detail.findViewById(R.id.tab), "课程评论")
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.llComment).visibility)
        // Sending with the box still empty is refused with a toast.
        click(detail, R.id.btnSendPost1)
        assertEquals("请填写评论内容！", toast())
        type(detail, R.id.etComment1, "讲得很透彻")
        click(detail, R.id.btnSendPost1)
        waitFor("the comment sent") { toast() == "评论成功！请等待审核！" }
        // The last stored row is the one just sent; its courseId 1 ties it to the course that was
        // opened.
        val stored = storedRows("courseComments").last()
        assertEquals("讲得很透彻", stored.get("content").asString)
        assertEquals(1, stored.get("courseId").asInt)
    }
}
