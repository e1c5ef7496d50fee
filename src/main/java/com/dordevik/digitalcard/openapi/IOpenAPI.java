/*
 * The card wallet's entry points for a host app; DigitalPocket.instance() implements them.
 */
package com.dordevik.digitalcard.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;

public interface IOpenAPI {
    void init(Context context, EnvEnum env);

    /**
     * Like the two-argument init, plus the receiver that pushPhone hands the DID, phone number,
     * signature and signing key id to.
     */
    void init(Context context, EnvEnum env, KbPushAppNeedInfo kbPushAppNeedInfo);

    PocketInfo hasPocket();

    void openPocket(Activity activity, boolean returnDid);

    void authByDidAndVC(Activity activity, String code);

    void authByDid(Activity activity, String code);

    VcInfo getCertificateInfo(String vcType);

    void scanQrCode(Context context);

    /**
     * Passes the response found in data to the onResponse overload of eventHandler that matches
     * its type.
     */
    boolean handleIntent(Intent data, IKBAPIEventHandler eventHandler);

    /**
     * AuthBridgeActivity calls this with a null class name to answer vcAuth.
     */
    void sendResp(Activity activity, BaseResponse resp, String launchMiniProgramResqClassName);

    void exit();

    /**
     * Checks a signature of the kind AuthDidResponse carries: sign over code, with creator naming
     * the DID key that made it.
     */
    boolean verifySignature(String signData, String signValue, String creator);

    void vcAuth(Activity activity, String code);

    String getDid();

    ArrayList<String> getList();

    void release();

    void setWXAPI(IWXAPI api);

    void pushPhone(String did, String mobile);
}
