/*
 * Receives DigitalPocket result callbacks, stores their outcome on the QZSdk singleton and then
 * closes. A first launch and a relaunch with a new intent both pass their intent to handleIntent
 * with this activity as the handler, and that call leads to onResponse. onResponse records a code
 * on QZSdk, plus a message and status for an authorization or a cancel, and then finishes the
 * activity so the caller can read those values.
 */
package com.dalrevex.kbCallBack;

import android.content.Intent;
import android.os.Bundle;

import com.dalrevex.qzapp.R;
import com.dalrevex.sdk.QZSdk;
import com.dalrevex.sdk.base.AppBaseActivity;
import com.dalrevex.sdk.toolboxlibrary.LogUtil;
import com.dordevik.digitalcard.openapi.BaseResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.IKBAPIEventHandler;
import com.dordevik.digitalcard.openapi.QrCodeResponse;

public class KbCallBaseActivity extends AppBaseActivity implements IKBAPIEventHandler {
    String TAG = "KbCallBaseActivity ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DigitalPocket.instance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this call, a result sent to an instance that is already running would go
        // unhandled, because getIntent() still returns the first intent.
        DigitalPocket.instance().handleIntent(intent, this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.kb_init_layout;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // 打印
        LogUtil.showLog(TAG + "onResponse errorMsg:" + baseResponse.errorMsg);
        LogUtil.showLog(TAG + "onResponse errorCode:" + baseResponse.errorCode);
        LogUtil.showLog(TAG + "onResponse getType:" + baseResponse.getType());
        // Only errorCode 0 dispatches on type. Type 5 stores the reset code, type 6 stores the
        // message and status only when the response is a QrCodeResponse, and type 4 just finishes.
        // Any other type or error code except -2 leaves QZSdk unchanged and the activity open.
        if (baseResponse.errorCode == 0) { // 成功
            if (baseResponse.getType() == 5) { // 修改密码结果
                onKbReset();
            } else if (baseResponse.getType() == 6) { // 授权结果
                if (baseResponse instanceof QrCodeResponse) {
                    QrCodeResponse authResponse = (QrCodeResponse) baseResponse;
                    // authResponse 授权结果
                    QZSdk.getInstance().setKbBackResult(authResponse.errorMsg);
                    // The status is stored as a string; for example, a status of 1 becomes "1".
                    QZSdk.getInstance().setKbBackCode(authResponse.status + "");
                    onKbAuthFinish();
                }
            } else if (baseResponse.getType() == 4) { // 登录结果
                finish();
            }
        }
        if (baseResponse.errorCode == -2) { // 取消
            QZSdk.getInstance().setKbBackResult(baseResponse.errorMsg);
            // For a cancel the stored back code is always the string "-2".
            QZSdk.getInstance().setKbBackCode(baseResponse.errorCode + "");
            onKbCancelAuth();
        }
    }

    // 6 结束
    private void onKbAuthFinish() {
        // 授权成功
        QZSdk.getInstance().setKbCode(4354);
        finish();
    }

    // -2 结束
    private void onKbCancelAuth() {
        // 取消操作
        QZSdk.getInstance().setKbCode(4358);
        finish();
    }

    // 5 结束
    private void onKbReset() {
        // 修改密码
        QZSdk.getInstance().setKbCode(4355);
        finish();
    }
}
