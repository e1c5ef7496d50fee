package com.dordevik.digitalcard

import android.app.Activity
import com.dordevik.common.util.MMKVUtil
import com.dordevik.digitalcard.databinding.DcFragmentCreateCardAddWordBinding
import com.dordevik.digitalcard.databinding.DcFragmentCreateCardPasswordBinding
import com.dordevik.digitalcard.openapi.DigitalPocket
import com.dordevik.digitalcard.openapi.EnvEnum
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity
import com.dordevik.digitalcard.ui.card.createcard.CreateCardActivity
import com.evtevan.tradeunion.AppTestSupport.click
import com.evtevan.tradeunion.AppTestSupport.next
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/** What the digital-card tests share: a fresh wallet store, a wallet made through openPocket, a kept credential. */
object CardTestSupport {
    /** MMKVUtil keeps the preferences of the first application it saw: each test has a new one, and no wallet. */
    fun freshStore() {
        MMKVUtil::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.ENV_GRAY)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> page(screen: Any, name: String): T = screen.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(screen) as T

    /** The user makes a wallet from the host's openPocket: the guide, "create", a password twice, the 12 words. */
    fun createWallet(host: Activity, password: String, returnDid: Boolean = false): CreateCardActivity {
        val guide = guide(host, returnDid)
        click(guide, R.id.create_card)
        val create = next(guide, CreateCardActivity::class.java)
        val pass = page<DcFragmentCreateCardPasswordBinding>(create, "passwordPage")
        pass.pass.setText(password)
        pass.confirmPass.setText(password)
        pass.nextButton.performClick()
        val words = page<DcFragmentCreateCardAddWordBinding>(create, "wordPage")
        check(words.word.adapter!!.itemCount == 12)
        words.finishButton.performClick()
        return create
    }

    /** The guide that openPocket opens when there is no wallet, past its first page. */
    fun guide(host: Activity, returnDid: Boolean): ImportOrCreateActivity {
        DigitalPocket.instance().openPocket(host, returnDid)
        val guide = next(host, ImportOrCreateActivity::class.java)
        click(guide, R.id.start_btn)
        return guide
    }

    /** A member credential in the wallet, kept as the wallet's credential screens (not in this SDK part) keep it. */
    fun keepMemberCredential(date: String) {
        val vc = """{"type":["VerifiableCredential","member"],"issuer":"did:ray:acftu","credentialSubject":{"content":{"name":"赵一鸣","unionName":"采油一厂工会","memberNo":"DQ0001"}}}"""
        MMKVUtil.get().put("LOCAL_VC_LIST", """[{"sort":"certificate","vcType":"VerifiableCredential,member","vcData":${JSONObject.quote(vc)}}]""")
        MMKVUtil.get().put("CARD_VC_DATE", date)
        MMKVUtil.get().put("CARD_VC_COUNT", 1)
    }
}
