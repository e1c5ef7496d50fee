/*
 * Exercises PostsDetailAct, opened from the circle home's hot-post list. One test comments on the
 * post, takes back the user's existing like and unfollows the author. It then queries the server's
 * post-info endpoint with the session token to confirm the counts and flags were stored. The other
 * test checks that an empty comment is refused with a toast, and that the reply popup does not
 * list the post's own comments. openPost returns only once the title and comments are on screen,
 * so the tests can read views directly.
 */
package com.evtevan.tradeunion.mvp.circle.posts_detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.popup
import com.evtevan.tradeunion.AppTestSupport.serverPost
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.toast
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circleHome
import com.evtevan.tradeunion.mvp.circle.CircleTestSupport.circles
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.tap
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Reading a post (PostsDetailAct): its comments, commenting, liking, following the author, the reply popup. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PostsDetailActTest : ScreenTest() {
    private fun text(act: PostsDetailAct, id: Int) = act.findViewById<TextView>(id).text.toString()
    /**
     * Reads tvTitle from every attached comment row with map, not mapNotNull, so it expects the
     * list to hold comment rows only.
     */
    private fun comments(act: PostsDetailAct) = act.findViewById<RecyclerView>(R.id.rcvComment)
        .let { l -> (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() } }

    /** Circle home → the hot post "今天走了两万步，打卡！" (by 赵一鸣, whom the user follows), loaded. */
    private fun openPost(): PostsDetailAct {
        val home = circleHome()
        tap(circles(home).findViewById(R.id.rcvPosts), "今天走了两万步，打卡！")
        val post = next(home, PostsDetailAct::class.java)
        // The title alone does not prove the comments have loaded, so the wait requires both.
        waitFor("the post and its comments") { text(post, R.id.tvPostsTitle) == "今天走了两万步，打卡！" && comments(post).isNotEmpty() }
        return post
    }

    @Test
    fun aReaderCommentsLikesAndUnfollowsTheAuthor() {
        val post = openPost()
        // The token saved at login is reused to ask the server directly, independently of what the
        // screen shows.
        val token = SharedUtil.get().getString("token", "")
        assertEquals("赵一鸣", text(post, R.id.tvUserName))
        assertEquals("健步走", text(post, R.id.tv_circleName))
        assertEquals("共1条评论", text(post, R.id.tvCommentCount))
        assertEquals(listOf("厉害！"), comments(post))
        // The count of 2 includes the user's own like, which is why one tap further down brings it
        // to 1.
        assertEquals("2", text(post, R.id.tvCircleLike))

        click(post, R.id.tvComment)
        assertEquals(View.VISIBLE, post.findViewById<View>(R.id.llInputComment).visibility)
        type(post, R.id.etComment, "一起走！")
        click(post, R.id.btnSendPost)
        // The new comment is expected first, ahead of the existing one, and the header count moves
        // from 1 to 2.
        waitFor("the comment listed") { comments(post) == listOf("一起走！", "厉害！") }
        assertEquals("共2条评论", text(post, R.id.tvCommentCount))

        // the user had liked it: a tap takes the like back
        click(post, R.id.llLiked)
        waitFor("the like taken back") { text(post, R.id.tvCircleLike) == "1" }
        click(post, R.id.ivFollow)
        // Polls the server rather than the follow icon, so the wait ends only once the unfollow
        // has been stored.
        waitFor("the author unfollowed") {
            !serverPost("system/app/circle/circlePostsInfo", """{"circlePostsId":1}""", token).getJSONObject("data").getBoolean("ifFollow")
        }
        // A final read checks that the likes and comments persisted together: 2 likes minus the
        // withdrawn one gives 1, and 1 comment plus the new one gives 2.
        val stored = serverPost("system/app/circle/circlePostsInfo", """{"circlePostsId":1}""", token).getJSONObject("data")
        assertEquals(1, stored.getInt("likedCount"))
        assertFalse(stored.getBoolean("ifLiked"))
        assertEquals(2, stored.getInt("commentCount"))
    }

    @Test
    fun anEmptyCommentIsNotSentAndTheReplyPopupAsksTheVideoComments() {
        val post = openPost()
        click(post, R.id.tvComment)
        click(post, R.id.btnSendPost)
        assertEquals("请输入评论内容！", toast())
        // After the refused send, the bottom bar is expected to be visible.
        assertEquals(View.VISIBLE, post.findViewById<View>(R.id.llBottom).visibility)
        // A fixed idle is used here instead of a wait, because the check is that nothing changes
        // and no condition could signal that.
        AppTestSupport.idle(500)
        assertEquals(listOf("厉害！"), comments(post))

        // the reply popup lists what videoComent answers: with no video asked, the server's refusal
        tap(post.findViewById(R.id.rcvComment), "回复")
        val reply = popup(post)
        // The popup's request counts as answered once the toast differs from the earlier refusal
        // message; only then is the popup's text inspected.
        waitFor("the video comments' answer") { toast() != "请输入评论内容！" }
        assertFalse(texts(reply).contains("厉害！"))
    }
}
