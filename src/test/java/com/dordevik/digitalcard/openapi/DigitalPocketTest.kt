/*
 * Robolectric tests of DigitalPocket's public calls made from a plain host Activity, with a fresh
 * wallet store before each test and exit plus closing all activities after it. Each wallet flow
 * ends by starting KBCallbackActivity. answer takes that started intent and passes it to
 * handleIntent, whose callback receives the typed BaseResponse, which the tests cast to
 * DidResponse, AuthDidResponse and the like. login types a password into the LoginActivity the
 * pocket opened and taps login. Tests that sign or authorise first create a wallet through
 * CardTestSupport.
 */
package com.dordevik.digitalcard.openapi

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.dordevik.digitalcard.CardTestSupport
import com.dordevik.digitalcard.R
import com.dordevik.digitalcard.databinding.DcFragmentCreateCardAddWordBinding
import com.dordevik.digitalcard.databinding.DcFragmentImportStepFinishBinding
import com.dordevik.digitalcard.databinding.DcFragmentImportStepOneBinding
import com.dordevik.digitalcard.ui.card.importcard.ImportCardActivity
import com.dordevik.digitalcard.ui.auth.AuthBridgeActivity
import com.dordevik.digitalcard.ui.main.LoginActivity
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.AppTestSupport.type
import com.evtevan.tradeunion.kbapi.KBCallbackActivity
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The digital-card SDK's public calls (IOpenAPI), made by a calling app as the README's example makes them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DigitalPocketTest {
    private val pocket = DigitalPocket.instance()

    @Before fun setUp() = CardTestSupport.freshStore()

    @After fun tearDown() {
        pocket.exit()
        AppTestSupport.closeAll()
    }

    /** The calling app's callback: the answer the wallet sent to KBCallbackActivity, read with handleIntent. */
    private fun answer(from: Activity): BaseResponse {
        // Reads the next activity started by the given screen, so the caller must pass the screen
        // whose action sent the answer.
        val sent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(KBCallbackActivity::class.java.name, sent.component!!.className)
        var got: BaseResponse? = null
        // The assertion requires handleIntent to accept the intent, and the callback stores the
        // response for return.
        assertTrue(pocket.handleIntent(sent, IKBAPIEventHandler { got = it }))
        return got!!
    }

    private fun login(from: Activity, password: String): LoginActivity {
        // Lets the pocket's start of LoginActivity run before next looks for it.
        AppTestSupport.idle(100)
        val login = next(from, LoginActivity::class.java)
        type(login, R.id.pwd_et, password)
        click(login, R.id.login_btn)
        return login
    }

    @Test
    fun aHostWithoutAWalletCreatesOneGetsItsDidAndThenSignsIn() {
        val host = AppTestSupport.open(Activity::class.java)
        // hasPocket is null before any wallet exists; afterwards its did matches the one that
        // creation returned.
        assertNull(pocket.hasPocket())
        val create = CardTestSupport.createWallet(host, "135790", returnDid = true)
        val did = (answer(create) as DidResponse).did
        assertTrue(did.startsWith("did:ray:"))
        assertEquals(did, pocket.hasPocket().did)
        assertEquals(did, pocket.getDid())
        // With a wallet in place, openPocket goes to LoginActivity; the right password closes it
        // and answers type 4.
        pocket.openPocket(host, false)
        val login = login(host, "135790")
        assertTrue(login.isFinishing)
        assertEquals(4, answer(login).type)
    }

    @Test
    fun theTwelveWordsOfALostWalletImportItAgainUnderItsDid() {
        val host = AppTestSupport.open(Activity::class.java)
        val create = CardTestSupport.createWallet(host, "135790")
        val did = pocket.getDid()
        // The twelve words are read by reflection from the private words field of the word page's
        // adapter.
        val words = CardTestSupport.page<List<String>>(
            CardTestSupport.page<DcFragmentCreateCardAddWordBinding>(create, "wordPage").word.adapter!!, "words")
        // Clearing the dc_mmkv preferences drops the stored wallet, so openPocket shows the guide
        // again.
        RuntimeEnvironment.getApplication().getSharedPreferences("dc_mmkv", 0).edit().clear().commit()
        val guide = CardTestSupport.guide(host, returnDid = true)
        click(guide, R.id.import_card)
        val import = next(guide, ImportCardActivity::class.java)
        val one = CardTestSupport.page<DcFragmentImportStepOneBinding>(import, "stepOne")
        listOf(one.word1Layout, one.word2Layout, one.word3Layout, one.word4Layout, one.word5Layout, one.word6Layout, one.word7Layout,
            one.word8Layout, one.word9Layout, one.word10Layout, one.word11Layout, one.word12Layout)
            .forEachIndexed { i, field -> field.wordEt.setText(words[i]) }
        // a new password: the words alone make the keys
        one.pass.setText("246810")
        one.confirmPass.setText("246810")
        one.nextButton.performClick()
        val finish = CardTestSupport.page<DcFragmentImportStepFinishBinding>(import, "stepFinish")
        // The finish page of the import shows the same did as the lost wallet.
        assertEquals(did, finish.did.text.toString())
        finish.finishBtn.performClick()
        assertEquals(did, (answer(import) as DidResponse).did)
        assertEquals(did, pocket.hasPocket().did)
    }

    @Test
    fun aDidAuthorisationIsSignedWithTheWalletsKeyAndCarriesItsCredentials() {
        val host = AppTestSupport.open(Activity::class.java)
        CardTestSupport.createWallet(host, "135790")
        CardTestSupport.keepMemberCredential("2026-03-01")
        // The kept credential makes getList name member and getCertificateInfo give its date.
        assertEquals(arrayListOf("member"), pocket.getList())
        assertEquals("2026-03-01", pocket.getCertificateInfo("member").vcDate)

        pocket.authByDid(host, "challenge-42")
        // A wrong password leaves LoginActivity open, and the same screen is then tried again with
        // the right one.
        val wrong = login(host, "000000")
        assertFalse(wrong.isFinishing)
        type(wrong, R.id.pwd_et, "135790")
        Thread.sleep(500) // the login button lets one tap through per half second
        click(wrong, R.id.login_btn)
        val signed = answer(wrong) as AuthDidResponse
        // The signature verifies against the signed challenge with its creator, and fails for any
        // other challenge.
        assertTrue(pocket.verifySignature("challenge-42", signed.sign, signed.creator))
        assertFalse(pocket.verifySignature("challenge-43", signed.sign, signed.creator))

        pocket.authByDidAndVC(host, "challenge-43")
        val withVc = answer(login(host, "135790")) as AuthDidAndVCResponse
        // With VC, the response's vcList holds the kept credential, whose JSON includes the member
        // number.
        assertTrue(withVc.vcList[0].contains("DQ0001"))

        var pushed: Array<String?> = arrayOf()
        // The callback given to init receives did, mobile, sign and signId when pushPhone runs,
        // and sign covers the JSON of the did and the mobile.
        pocket.init(host, EnvEnum.ENV_GRAY) { did, mobile, sign, signId -> pushed = arrayOf(did, mobile, sign, signId) }
        pocket.pushPhone(pocket.getDid(), "13800000001")
        assertTrue(pocket.verifySignature("""{"did":"${pocket.getDid()}","mobile":"13800000001"}""", pushed[2], pushed[3]))
        pocket.release()
    }

    @Test
    fun vcAuthGrantsOnlyTheChosenPropertiesOfTheAskedCredential() {
        val host = AppTestSupport.open(Activity::class.java)
        CardTestSupport.createWallet(host, "135790")
        CardTestSupport.keepMemberCredential("2026-03-01")
        // The rule asks for the member credential with memberNo alone.
        pocket.vcAuth(host, """[{"type":"member","chooseProperty":[{"name":"memberNo","cnName":"会员编号"}]}]""")
        val ask = next(host, AuthBridgeActivity::class.java)
        // The prompt names the credential and the cnName of the chosen property.
        assertEquals("申请获取您的：\n工会会员身份证明：会员编号", ask.findViewById<TextView>(R.id.content).text.toString())
        click(ask, R.id.submit)
        val granted = answer(ask) as QrCodeResponse
        assertEquals(1, granted.status)
        // errorMsg carries the granted properties as a JSON array: memberNo is there, and name,
        // though in the credential, is left out.
        assertEquals("DQ0001", JSONArray(granted.errorMsg).getJSONObject(0).getString("memberNo"))
        assertFalse(JSONArray(granted.errorMsg).getJSONObject(0).has("name"))
    }

    @Test
    fun anAuthorisationCodeThatIsNoRuleIsRefused() {
        val host = AppTestSupport.open(Activity::class.java)
        // A plain string that is not a JSON rule starts no screen.
        pocket.vcAuth(host, "member")
        AppTestSupport.idle(100)
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
