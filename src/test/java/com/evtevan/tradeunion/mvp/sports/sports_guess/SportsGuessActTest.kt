/*
 * Checks the guessing feature of the sports meet. SportsGuessAct is opened from the guess banner
 * on the sports home page and shows the running guess along with the user's earlier ones. From it
 * the test opens the rules screen, the guess page and the winners of one earlier guess, each
 * reached by a click and then the started activity. A second test starts SportsAnswerAct directly
 * with a bundle, since no screen in these tests leads to it.
 */
package com.evtevan.tradeunion.mvp.sports.sports_guess

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.texts
import com.evtevan.tradeunion.AppTestSupport.waitFor
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.ScreenTest
import com.evtevan.tradeunion.mvp.htmlnew.HtmlPageAct1
import com.evtevan.tradeunion.mvp.main.MainTestSupport
import com.evtevan.tradeunion.mvp.main.MainTestSupport.opened
import com.evtevan.tradeunion.mvp.sports.SportsMeetSupport
import com.evtevan.tradeunion.mvp.sports.sports_answer.SportsAnswerAct
import com.evtevan.tradeunion.mvp.sports.sports_rule.SportsRuleAct
import com.evtevan.tradeunion.mvp.sports.sports_winners.SportsWinnersAct
import com.evtevan.tradeunion.utils.tools.SharedUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Guess the winners (SportsGuessAct) with its rules (SportsRuleAct), winners (SportsWinnersAct) and guess page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SportsGuessActTest : ScreenTest() {
    @Test
    fun theGuessesShowTheUsersPrizesTheRulesTheWinnersAndTheGuessPage() {
        val home = SportsMeetSupport.home()
        waitFor("the guess banner and the rules") {
            // The home page must hold the competition rule as well as the banner title before the
            // banner is clicked.
            home.findViewById<TextView>(R.id.tvGuessTitle).text.isNotEmpty() && home.presenter.getHomeIcon().getCompetitionRule().isNotEmpty()
        }
        click(home, R.id.llGuessBanner)
        val guess = next(home, SportsGuessAct::class.java)
        waitFor("the guesses") { guess.findViewById<TextView>(R.id.tvGuessTitle).text == "男子篮球冠军竞猜" }
        // the running guess is still open and pending; of the earlier ones this user won the 100 m one
        assertEquals("待公布", guess.findViewById<TextView>(R.id.tvState).text)
        assertEquals("参与竞猜", guess.findViewById<TextView>(R.id.tvGuess).text)
        val rcv = guess.findViewById<View>(R.id.rcv)
        waitFor("the earlier guesses") { texts(rcv).contains("男子100米冠军竞猜") }
        // Each earlier guess shows whether this user won it: one lost and one won.
        assertTrue(texts(rcv).containsAll(listOf("拔河冠军竞猜", "未中奖", "已中奖")))
        click(guess, R.id.tvRight)
        val rule = next(guess, SportsRuleAct::class.java)
        assertTrue(rule.findViewById<TextView>(R.id.tvContent).text.startsWith("每场比赛开赛前可竞猜一次"))
        click(guess, R.id.tvGuess)
        // opened reads the intent the guess button started, whose bundle carries the page url.
        val page = opened(guess).getBundleExtra("bundle")!!.getString("url")!!
        // The url must end with the stored login token and the running guess's id of 3 as query
        // parameters.
        assertTrue(page, page.endsWith("/daqingShare/competition.html?token=" + SharedUtil.get().getString("token") + "&id=3"))
        // Climbs from the guess's title text through its parents to the item layout, so that row's
        // winners link is clicked and not another row's.
        generateSequence(MainTestSupport.withText(rcv, "男子100米冠军竞猜")) { it.parent as? View }.first { it.id == R.id.llItem }
            .findViewById<View>(R.id.tvWinners).performClick()
        val winners = next(guess, SportsWinnersAct::class.java)
        val list = winners.findViewById<View>(R.id.rcvWinner)
        waitFor("the winners") { texts(list).contains("周四海") }
        assertTrue(texts(list).containsAll(listOf("孙三强", "运动水杯")))
    }

    @Test
    fun theOrphanAnswerScreenOpensByItsIntent() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SportsAnswerAct::class.java)
            .putExtra("bundle", Bundle().apply { putString("guessTitle", "男子篮球冠军竞猜"); putInt("prizeStatus", 1) })
        val answer = AppTestSupport.open(SportsAnswerAct::class.java, intent)
        assertEquals("有奖竞猜", answer.findViewById<TextView>(R.id.tvTitle).text)
    }
}
