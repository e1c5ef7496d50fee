package com.evtevan.tradeunion.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.robolectric.RuntimeEnvironment
import com.tencent.mm.opensdk.channel.a.a as MMessageChecksum

/** WeChat's part: the intent it starts the app's entry with. */
object WxTestSupport {
    /** The answer's bundle (resp.toBundle) and the message fields the OpenSDK's handleIntent checks, signed as WeChat signs them. */
    fun fromWeChat(entry: Class<*>, resp: BaseResp): Intent {
        val content = "weixin://sendresp?appid=WECHAT_APP_ID"
        return Intent(RuntimeEnvironment.getApplication(), entry).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", MMessageChecksum.a(content, Build.SDK_INT, "com.tencent.mm"))
    }
}
