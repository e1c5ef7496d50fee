// Stands in for WeChat's sign-in service (api.weixin.qq.com sns/oauth2/access_token and sns/userinfo, called by
// WXEntryActivity), which can't be had. The WeChat accounts, each with the one-time code WeChat hands the app once
// the user agrees, are the seed's "wechatAccounts"; answers are WeChat's bare JSON, errors {errcode, errmsg}.
package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

final class WeChatApi {
    private WeChatApi() {
    }

    static void register(Router r) {
        r.open("sns/oauth2/access_token", WeChatApi::accessToken);
        r.open("sns/userinfo", WeChatApi::userInfo);
    }

    private static Ctx.Raw error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("errcode", code);
        out.addProperty("errmsg", msg);
        return new Ctx.Raw(out);
    }

    /** A code serves once: it is then spent and refused, as WeChat does. */
    private static Object accessToken(Ctx c) {
        String code = c.str("code");
        List<JsonObject> found = c.store.where("wechatAccounts", a -> !code.isEmpty() && code.equals(Store.str(a, "code")));
        if (found.isEmpty()) return error(40029, "invalid code");
        JsonObject a = found.get(0);
        a.addProperty("code", "");
        a.addProperty("accessToken", UUID.randomUUID().toString());
        JsonObject out = new JsonObject();
        out.addProperty("access_token", Store.str(a, "accessToken"));
        out.addProperty("expires_in", 7200);
        out.addProperty("openid", Store.str(a, "openid"));
        out.addProperty("scope", "snsapi_userinfo");
        return new Ctx.Raw(out);
    }

    private static Object userInfo(Ctx c) {
        String token = c.str("access_token");
        List<JsonObject> found = c.store.where("wechatAccounts", a -> !token.isEmpty()
                && token.equals(Store.str(a, "accessToken")) && c.str("openid").equals(Store.str(a, "openid")));
        if (found.isEmpty()) return error(40001, "invalid credential, access_token is invalid or not latest");
        JsonObject out = new JsonObject();
        for (String f : new String[]{"openid", "nickname", "headimgurl"}) out.addProperty(f, Store.str(found.get(0), f));
        return new Ctx.Raw(out);
    }
}
