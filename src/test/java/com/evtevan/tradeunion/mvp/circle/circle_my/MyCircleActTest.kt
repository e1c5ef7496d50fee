/*
 * Drives MyCircleAct under Robolectric as a seeded logged-in user. It waits for the posts list and
 * checks that published posts hide their status tag. It then switches to the comments tab and
 * deletes the single comment through the confirmation popup. Finally it reopens the screen to show
 * the deletion was stored by the server, not only dropped from the adapter. The comments helper
 * reads only the rows attached to the RecyclerView at that moment, so each assertion on it follows
 * a waitFor that lets loading and layout finish.
 */
package com.evtevan.tradeunion.mvp.circle.circle_my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.loggedIn
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.titles
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My posts and comments (MyCircleAct, which nothing opens: it opens by its intent). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MyCircleActTest : ScreenTest() {
    /**
     * Collects the message text of each attached comment row. mapNotNull skips rows without a
     * tvCommentMsg view, such as an empty-state row, so an empty result means no comment rows
     * rather than no rows at all.
     */
    private fun comments(my: MyCircleAct) = my.findViewById<RecyclerView>(R.id.rcvComment)
        .let { l -> (0 until l.childCount).mapNotNull { l.getChildAt(it).findViewById<TextView>(R.id.tvCommentMsg)?.text?.toString() } }

    @Test
    fun itListsMyPostsUntaggedAndMyCommentsAndADeletedCommentStaysGone() {
        loggedIn("13800000003")
        val my = AppTestSupport.open(MyCircleAct::class.java)
        // Waiting for exactly two titles keeps the order check from running on a half-loaded list.
        waitFor("my posts") { titles(my.findViewById(R.id.rcvPosts)).size == 2 }
        assertEquals(listOf("夕阳下的抽油机", "临帖一周的练习"), titles(my.findViewById(R.id.rcvPosts)))
        // published posts carry no review tag
        val posts = my.findViewById<RecyclerView>(R.id.rcvPosts)
        assertTrue((0 until posts.childCount).all { posts.getChildAt(it).findViewById<View>(R.id.tvStatus).visibility == View.GONE })
        tap(my.findViewById(R.id.tab), "留言")
        waitFor("my comments") { comments(my) == listOf("厉害！") }

        // The delete icon on the first row only opens a confirmation popup; nothing is removed
        // until its confirm button is tapped.
        my.findViewById<RecyclerView>(R.id.rcvComment).getChildAt(0).findViewById<View>(R.id.ivDelCom).performClick()
        tap(popup(my), "立即删除")
        waitFor("the row removed") { comments(my).isEmpty() }
        my.finish()
        // A fresh instance loads from the server again, so finding no comments here shows the
        // deletion was stored.
        val again = AppTestSupport.open(MyCircleAct::class.java)
        tap(again.findViewById(R.id.tab), "留言")
        // The empty-state row is awaited through texts, while comments ignores that row; together
        // the two checks confirm no comment rows remain.
        waitFor("my comments listed again") { texts(again.findViewById(R.id.rcvComment)) == listOf("暂无数据") }
        assertTrue(comments(again).isEmpty())
    }
}
