/*
 * The card wallet's process-wide state: the host's context and environment (set by init), the WeChat API, and
 * the wallet kept in MMKVUtil: the card info (the current DID) under "CARD_INFO" and the local credentials
 * under "LOCAL_VC_LIST", both as JSON.
 */
package com.dordevik.digitalcard;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.openapi.EnvEnum;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public class App {
    private static final App app = new App();
    private Context context;
    private EnvEnum env;
    private IWXAPI wxapi;

    public static App get() {
        return app;
    }

    /** The host's application context, or null before init. */
    public static Context getContext() {
        return app.context;
    }

    public void init(Context context, EnvEnum env) {
        this.context = context.getApplicationContext();
        this.env = env;
        MMKVUtil.init(this.context);
    }

    public EnvEnum getEnv() {
        return env;
    }

    /** The wallet, or null when none was created or imported. */
    public CardInfoBean getCardInfo() {
        String json = MMKVUtil.get().getString("CARD_INFO");
        return TextUtils.isEmpty(json) ? null : GsonUtils.fromJson(json, CardInfoBean.class);
    }

    public void setCardInfo(CardInfoBean cardInfo) {
        MMKVUtil.get().put("CARD_INFO", GsonUtils.toJson(cardInfo));
    }

    public List<LocalVcBean> getLocalCredentialList() {
        String json = MMKVUtil.get().getString("LOCAL_VC_LIST");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return GsonUtils.fromJson(json, new TypeToken<List<LocalVcBean>>() {}.getType());
    }

    public void setWXAPI(IWXAPI api) {
        this.wxapi = api;
    }
}
