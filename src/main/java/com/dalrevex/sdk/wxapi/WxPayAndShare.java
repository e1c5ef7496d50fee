/*
 * The SDK's WeChat link, over the WeChat OpenSDK: init registers the app id and keeps one
 * instance; it shares web pages to a chat or to Moments and opens mini programs.
 */
package com.dalrevex.sdk.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayAndShare {
    public static final int WXSceneSession = SendMessageToWX.Req.WXSceneSession;
    public static final int WXSceneTimeline = SendMessageToWX.Req.WXSceneTimeline;

    private static WxPayAndShare instance;

    private final IWXAPI iwxapi;

    /**
     * The secret is not used on the device: it belongs to server-side calls.
     */
    private WxPayAndShare(Context context, String appId, String secretKey) {
        this.iwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        this.iwxapi.registerApp(appId);
    }

    public static WxPayAndShare init(Context context, String appId, String secretKey) {
        instance = new WxPayAndShare(context, appId, secretKey);
        return instance;
    }

    /**
     * The instance made by init; before init, one without an app id.
     */
    public static WxPayAndShare getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayAndShare(context, "", "");
        }
        return instance;
    }

    public IWXAPI getIWXApi() {
        return iwxapi;
    }

    public void openWxMiddle(String miniProgramId, String path, int miniProgramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        req.miniprogramType = miniProgramType;
        iwxapi.sendReq(req);
    }

    /**
     * Shares a web page; scene is WXSceneSession (a chat) or WXSceneTimeline (Moments).
     */
    public void shareToWXSceneSession(String url, byte[] thumbData, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumbData != null) {
            message.thumbData = thumbData;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        iwxapi.sendReq(req);
    }
}
