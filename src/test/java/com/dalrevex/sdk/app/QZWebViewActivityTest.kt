/*
 * Robolectric tests of QZWebViewActivity: each test starts the test server and a fresh wallet
 * store, opens the container through QZSdk.toOpenWebViewActivity from a plain host Activity, and
 * then plays bridge calls into it. fromPage reaches the WebView's QZAppNative interface by
 * reflection and calls send with "appCall", a JSON message and a new callback id. It then idles
 * 100 ms and reads the reply from the last JavaScript the WebView evaluated. answer does that read
 * on its own, for replies that come later. tearDown clears the SDK user code and the wallet, then
 * closes the activities and stops the server.
 */
package com.dalrevex.sdk.app

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.database.MatrixCursor
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dalrevex.qzapp.R
import com.dalrevex.sdk.QZSdk
import com.dalrevex.sdk.jsbridge.BridgeWebView
import com.dordevik.digitalcard.CardTestSupport
import com.dordevik.digitalcard.openapi.CommonResponse
import com.dordevik.digitalcard.openapi.DigitalPocket
import com.dordevik.digitalcard.ui.auth.AuthBridgeActivity
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity
import com.evtevan.tradeunion.AppTestSupport
import com.evtevan.tradeunion.AppTestSupport.next
import com.evtevan.tradeunion.kbapi.KBCallbackActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The union-service web container, opened by QZSdk.toOpenWebViewActivity; its page's bridge calls sent as the page sends them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class QZWebViewActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Counts bridge calls in this test so that each call gets its own callback id, cb_1, cb_2 and
     * so on; answer defaults to the latest one.
     */
    private var calls = 0

    @Before fun setUp() {
        AppTestSupport.startServer()
        CardTestSupport.freshStore()
    }

    @After fun tearDown() {
        // QZSdk.getInstance() and DigitalPocket.instance() are reached again by the next test, so
        // their state is cleared here before activities and server go.
        QZSdk.getInstance().initUserCode()
        DigitalPocket.instance().exit()
        AppTestSupport.closeAll()
        AppTestSupport.stopServer()
    }

    /**
     * The default host is a blank Activity; next returns the QZWebViewActivity that the call
     * started from it.
     */
    private fun container(host: Activity = AppTestSupport.open(Activity::class.java)): QZWebViewActivity {
        QZSdk.getInstance().toOpenWebViewActivity(host, "职工服务")
        return next(host, QZWebViewActivity::class.java)
    }

    private fun web(page: Activity) = page.findViewById<BridgeWebView>(R.id.show_view)

    /** The page's WebViewJavascriptBridge.callHandler as it reaches the app (QZAppNative.send); the answer to its callback. */
    private fun fromPage(page: Activity, json: String): String? {
        // The interface object comes from the WebView's shadow, and send is invoked by reflection
        // with isAccessible set, the way the page's script reaches the app.
        val native = shadowOf(web(page)).getJavascriptInterface("QZAppNative")
        val cb = "cb_" + (++calls)
        native.javaClass.getMethod("send", String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(native, "appCall", json, cb)
        // Idling lets work posted to the main looper run; a reply that takes longer than this
        // gives null here and is read later with answer.
        AppTestSupport.idle(100)
        return answer(page, cb)
    }

    private fun answer(page: Activity, cb: String = "cb_$calls"): String? {
        // A reply {"code":"1"} to cb_3 arrives as
        // window.WebViewJavascriptBridge._response("cb_3","{\"code\":\"1\"}"); removing the prefix
        // and the ");" leaves the quoted string, and wrapping it in [ ] lets JSONArray unescape it
        // back to {"code":"1"}.
        val prefix = "window.WebViewJavascriptBridge._response(" + JSONObject.quote(cb) + ","
        // Only the last evaluated script is checked: null comes back when there is none, or when
        // it belongs to another callback.
        val js = shadowOf(web(page)).lastEvaluatedJavascript?.takeIf { it.startsWith(prefix) } ?: return null
        return JSONArray("[" + js.removePrefix(prefix).removeSuffix(");") + "]").getString(0)
    }

    @Test
    fun theServicePageOpensPagesAndClosesAsItsPageAsks() {
        val page = container()
        assertEquals("职工服务", page.findViewById<TextView>(R.id.top_title_center_tv).text.toString())
        // The loaded URL carries the title given to toOpenWebViewActivity as its platformName
        // query parameter.
        assertEquals("https://app.example/ydd/ghfwptapp/#/pages/embedded/index?platformName=职工服务", shadowOf(web(page)).lastLoadedUrl)
        fromPage(page, """{"type":"closeLoading"}""")
        assertEquals(View.GONE, page.findViewById<View>(R.id.loading_layout).visibility)

        fromPage(page, """{"type":"showUrl","url":"https://app.example/ydd/ghfwptapp/#/pages/help/index","title":"帮扶救助"}""")
        // showUrl starts another container for result; opening that intent gives a second page
        // titled from the message.
        val help = AppTestSupport.open(QZWebViewActivity::class.java, shadowOf(page).nextStartedActivityForResult.intent)
        assertEquals("帮扶救助", help.findViewById<TextView>(R.id.top_title_center_tv).text.toString())
        fromPage(help, """{"type":"finish","isNeedReload":true}""")
        assertTrue(help.isFinishing)
        // A finish with isNeedReload sets the result 4099 + 4 for the page that opened it.
        assertEquals(4099 + 4, shadowOf(help).resultCode)

        fromPage(page, """{"type":"appLogoutAndBackHome"}""")
        assertTrue(page.isFinishing)
        // appLogoutAndBackHome closes the service page itself, with the result 4134.
        assertEquals(4134, shadowOf(page).resultCode)
    }

    /** WeChat's provider, through which the OpenSDK launches mini programs: what it was asked. */
    class WeChatProvider : ContentProvider() {
        /**
         * Holds the selection args of each mini-program launch; installWeChat clears it, so each
         * test sees only its own launches.
         */
        companion object { val asked = ArrayList<List<String>>() }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?): Cursor {
            // Only the launchWXMiniprogram path is recorded, and every query gets back an empty
            // cursor with a single _id column.
            if (uri.path == "/launchWXMiniprogram") asked.add(args!!.toList())
            return MatrixCursor(arrayOf("_id"))
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** WeChat installed on the device: its package with its signing certificate and SDK level, and its provider. */
    private fun installWeChat() {
        // The package name, the certificate and the OpenSDK level in the metadata make the OpenSDK
        // see WeChat installed at a supported level.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(WECHAT_CERT))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT) }
            }
        })
        WeChatProvider.asked.clear()
        // The provider is registered under the authority that the OpenSDK queries to launch mini
        // programs.
        Robolectric.setupContentProvider(WeChatProvider::class.java, "com.tencent.mm.sdk.comm.provider")
    }

    @Test
    fun sharesAndMiniProgramsAreHandedToWeChat() {
        installWeChat()
        val page = container()
        // The share data travels as a JSON string inside the message, which is why it is quoted;
        // its cover image is on the test server.
        val share = JSONObject.quote("""{"shareTitle":"职工书屋","shareDesc":"好书共读","shareCorver":"${StubServer.address()}/img/book.png","shareUrl":"https://app.example/ydd/book"}""")
        assertEquals("""{"code":"1","msg":"初始化成功"}""", fromPage(page, """{"type":"setupShareData","shareData":$share}"""))
        assertEquals("""{"code":"1","msg":"弹窗成功"}""", fromPage(page, """{"type":"showShareDialog","shareData":$share}"""))
        // Drains the activities started so far, so the next one read is the one started by the
        // share tap.
        while (shadowOf(app).nextStartedActivity != null) continue
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.qz_share_session).performClick()
        val toWeChat = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", toWeChat.component!!.packageName)
        // The OpenSDK's message extras carry the shared URL and title, which shows that shareUrl
        // and shareTitle were passed through.
        assertEquals("https://app.example/ydd/book", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"))
        assertEquals("职工书屋", toWeChat.getStringExtra("_wxobject_title"))

        fromPage(page, """{"type":"LaunchMiniProgram","miniProgramID":"gh_union01","path":"pages/index","miniProgramType":0}""")
        // Exactly one launch was asked for, and its args at positions 1 and 2 are the mini-program
        // id and the path.
        assertEquals(listOf("gh_union01", "pages/index"), WeChatProvider.asked.single().subList(1, 3))
    }

    @Test
    fun aScannedCodeGoesBackToThePage() {
        val page = container()
        fromPage(page, """{"type":"scanQRCode"}""")
        // scanQRCode starts a scan activity for result, with the zxing SCAN action.
        val scan = shadowOf(page).nextStartedActivityForResult
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.action)
        // Handing the result back to the page makes it answer the pending callback with the raw
        // SCAN_RESULT text.
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "union:checkin:42"))
        assertEquals("union:checkin:42", answer(page))
    }

    @Test
    fun theWalletsCallsRunFromThePage() {
        val host = AppTestSupport.open(Activity::class.java)
        val page = container(host)
        // With no wallet, getDidAndAuthTime replies with an empty string, and toKbFillUserInfo
        // opens the wallet's import-or-create guide.
        assertEquals("", fromPage(page, """{"type":"getDidAndAuthTime"}"""))
        fromPage(page, """{"type":"toKbFillUserInfo"}""")
        assertEquals(ImportOrCreateActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // Once a wallet exists and a member credential is kept, the reply carries the wallet's did
        // and the credential's date, and the type list names that one credential.
        CardTestSupport.createWallet(host, "135790")
        CardTestSupport.keepMemberCredential("2026-03-01")
        val card = JSONObject(fromPage(page, """{"type":"getDidAndAuthTime"}""")!!)
        assertEquals(DigitalPocket.instance().did, card.getString("did"))
        assertEquals("2026-03-01", card.getString("authTime"))
        assertEquals("[member]", fromPage(page, """{"type":"getKbTypeList"}"""))

        val rule = JSONObject.quote("""[{"type":"member","chooseProperty":[{"name":"memberNo","cnName":"会员编号"}]}]""")
        fromPage(page, """{"type":"toOpenKbAuthGetAuthInfo","authCode":$rule}""")
        // The auth reply arrives only after the wallet screens return, so this call's callback id
        // is kept to match it.
        val cb = "cb_$calls"
        val ask = next(page, AuthBridgeActivity::class.java)
        // Granting in AuthBridgeActivity sends the answer on to KBCallbackActivity; going back to
        // the page then lets the pending reply reach it.
        ask.findViewById<View>(com.dordevik.digitalcard.R.id.submit).performClick()
        next(ask, KBCallbackActivity::class.java)
        AppTestSupport.backTo(page)
        // The reply lists only memberNo, the one property the rule asked for.
        assertEquals("""{"code":"1","msg":"[{"memberNo":"DQ0001"}]"}""", answer(page, cb))

        // the wallet's password was reset (an answer of type 5): back on the page, the page is told to reset
        DigitalPocket.instance().sendResp(ask, CommonResponse(5).apply { errorCode = 0 }, null)
        next(ask, KBCallbackActivity::class.java)
        AppTestSupport.backTo(page)
        // The reset notice reaches the page as an appCallH5 message through _fromNative, not as a
        // reply to a callback.
        assertTrue(shadowOf(web(page)).lastEvaluatedJavascript.contains("_fromNative(\"appCallH5\",\"{\\\"type\\\":\\\"kbReset\\\"}\""))
    }

    @Test
    fun aLocationIsAskedOfAMapOnlyWithTheGpsOnAndItsFailureAnswered() {
        // Permissions are granted first, so the first reply depends only on the location providers
        // being off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val gps = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val page = container()
        // With the GPS and network providers off, the page gets {code:-1} at once.
        assertEquals("{code:-1}", fromPage(page, """{"type":"getAppLocation"}"""))
        // with the GPS on, AMap's client (its service registered) is started; with no fix from AMap here, it answers its failure
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // No reply yet: a toast says locating is under way, and the answer comes later.
        assertEquals(null, fromPage(page, """{"type":"getAppLocation"}"""))
        assertEquals("定位中,请稍后……", AppTestSupport.toast())
        // AMap's client can take long to report its failure, so the wait has a long timeout.
        AppTestSupport.waitFor("AMap's answer", 60000) { answer(page) != null }
        assertEquals("{code:-1}", answer(page))
    }

    @Test
    fun aTypeTheBridgeDoesNotKnowIsAnsweredWithAnError() {
        val page = container()
        // An unknown type gets {"code":"-1"}, and the page stays open.
        assertEquals("""{"code":"-1"}""", fromPage(page, """{"type":"openAlipay"}"""))
        assertFalse(page.isFinishing)
    }

    /**
     * WECHAT_CERT is the hex text that installWeChat passes to Signature.
     */
    companion object {
        /** WeChat's signing certificate, as the OpenSDK checks it. */
        const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
