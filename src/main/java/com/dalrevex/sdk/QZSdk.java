/*
 * Holds the state that the host app shares with the card and web flows. init sets up DigitalPocket
 * in the gray environment, registers the WeChat API with it and clears cached files.
 * toOpenWebViewActivity opens the service page. KbCode, kbBackResult and kbBackCode are written by
 * the result-handling activity and read back by callers, and initUserCode resets them before a new
 * run.
 */
package com.dalrevex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalrevex.sdk.app.QZWebViewActivity;
import com.dalrevex.sdk.base.AppConfig;
import com.dalrevex.sdk.toolboxlibrary.ChooseFileUtils;
import com.dalrevex.sdk.toolboxlibrary.FileUtils;
import com.dalrevex.sdk.toolboxlibrary.LogUtil;
import com.dalrevex.sdk.wxapi.WxPayAndShare;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.EnvEnum;

public class QZSdk {

    /**
     * Created on the first getInstance call and reused after that; the check has no locking.
     */
    static QZSdk gbApplication;

    public static QZSdk getInstance() {
        if (gbApplication == null) {
            gbApplication = new QZSdk();
        }
        return gbApplication;
    }

    /**
     * -1 and the empty strings mean no result has been recorded yet.
     */
    private int KbCode = -1;
    private String kbBackResult = "";
    private String kbBackCode = "";

    // 初始化
    public void init(Context context, String appKey, String secretKey) {
        // Any exception here is only logged, so the steps after the failing one are skipped and
        // the caller gets no signal.
        try {
            // 初始化基础配置
            DigitalPocket.instance().init(context, EnvEnum.ENV_GRAY);

            // 微信初始化
            DigitalPocket.instance().setWXAPI(WxPayAndShare.init(context, appKey, secretKey).getIWXApi());

            ChooseFileUtils.deleteCacheFile(context);
            FileUtils.deleteExternalFile(context);

        } catch (Exception e) {
            LogUtil.showLog("初始化失败", e.getMessage());
        }
    }

    // 打开网页服务页面
    public void toOpenWebViewActivity(Context mContext, String platformName
    ) {
        Bundle extras = new Bundle();

        extras.putString(AppConfig.bundleUrlKey,
                "https://app.example/ydd/ghfwptapp/#/pages/embedded/index?platformName=" + platformName);
        // The platform name serves as both the page title and the query value.
        extras.putString(AppConfig.bundleTitle, platformName);

        extras.putString(AppConfig.fromType, AppConfig.FROM_TYPE_SELF);
        extras.putBoolean(AppConfig.isNeedReload, true);
        extras.putBoolean(AppConfig.isCloseAll, true);

        // mContext must be an Activity, because the launch casts it to start the page for a result
        // with request code 4104; any other Context throws ClassCastException.
        Intent intent = new Intent(mContext, QZWebViewActivity.class);
        intent.putExtras(extras);
        ((Activity) mContext).startActivityForResult(intent, 4104);
    }

    /**
     * Restores the defaults so that a value left by an earlier result is not read as a new one.
     */
    public void initUserCode() {
        setKbCode(-1);
        setKbBackResult("");
        setKbBackCode("");
    }


    public int getKbCode() {
        return KbCode;
    }

    public void setKbCode(int kbCode) {
        KbCode = kbCode;
    }

    public String getKbBackResult() {
        return kbBackResult;
    }

    public void setKbBackResult(String kbBackResult) {
        this.kbBackResult = kbBackResult;
    }

    public String getKbBackCode() {
        return kbBackCode;
    }

    public void setKbBackCode(String kbBackCode) {
        this.kbBackCode = kbBackCode;
    }


}
