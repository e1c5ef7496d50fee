/*
 * Asks for the wallet password, then answers the request that opened it (extra "from"): "splash" (openPocket)
 * gets a login result (type 4); "did" (authByDid) and "didvc" (authByDidAndVC) get the DID with a signature
 * over the extra "code" by key 0, and for "didvc" the wallet's credentials. Going back answers with a cancel
 * (errorCode -2).
 */
package com.dordevik.digitalcard.ui.main;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.DidBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.databinding.DcActivityLoginBinding;
import com.dordevik.digitalcard.openapi.AuthDidAndVCResponse;
import com.dordevik.digitalcard.openapi.AuthDidResponse;
import com.dordevik.digitalcard.openapi.BaseResponse;
import com.dordevik.digitalcard.openapi.CommonResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.ui.card.OnSingleClickListener;
import com.dordevik.digitalcard.util.Utils;

import java.util.ArrayList;

/**
 * Each successful login sends one response and finishes. Going back sends a cancel of the same
 * response type.
 */
public class LoginActivity extends BaseActivity<DcActivityLoginBinding> {
    /**
     * newResponse() reads this value. A null or unrecognised value gets the plain login result.
     */
    private String from;
    /**
     * The text that is signed. It is copied into the response only for "did" and "didvc".
     */
    private String code;
    private DidBean did;

    @Override
    public void init() {
        from = getIntent().getStringExtra("from");
        code = getIntent().getStringExtra("code");
        // The current DID is read once at start. The header shows its name, or the DID string when
        // the name is empty.
        did = App.get().getCardInfo().getCurrentDID();
        mBinding.nameTv.setText(TextUtils.isEmpty(did.getName()) ? did.getDid() : did.getName());
        mBinding.showPwdTv.setOnClickListener(v -> Utils.togglePassword(mBinding.pwdEt));
        mBinding.loginBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                login();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void login() {
        // The SHA-256 hex of the typed text is compared with the stored CARD_PWD. A wrong password
        // keeps the screen open for another try.
        if (!Utils.checkPassword(String.valueOf(mBinding.pwdEt.getText()))) {
            ToastUtils.showShort("密码错误！");
            return;
        }
        BaseResponse response = newResponse();
        // This also matches the "didvc" case: the cast below shows that AuthDidAndVCResponse is an
        // AuthDidResponse, so both cases get did, code, creator and signature.
        if (response instanceof AuthDidResponse) {
            AuthDidResponse auth = (AuthDidResponse) response;
            auth.did = did.getDid();
            auth.code = code;
            // "#keys-0" matches the first authentication id that createCard writes into the DID
            // document, and key 0 is the one used by the sign call below.
            auth.creator = did.getDid() + "#keys-0";
            try {
                // If signing throws, the response keeps did, code and creator but has no sign and
                // has errorCode -1. It is still sent.
                auth.sign = Utils.sign(0, code);
            } catch (Exception e) {
                auth.errorCode = -1;
                auth.errorMsg = "签名失败";
            }
            if (auth instanceof AuthDidAndVCResponse) {
                ArrayList<String> vcList = new ArrayList<>();
                // The credential list is filled even when signing failed. Each entry is the stored
                // credential data string.
                for (LocalVcBean vc : App.get().getLocalCredentialList()) {
                    vcList.add(vc.getVcData());
                }
                ((AuthDidAndVCResponse) auth).vcList = vcList;
            }
        }
        // Only this activity finishes here, unlike the create and import flows.
        DigitalPocket.instance().sendResp(this, response, null);
        finish();
    }

    /**
     * Both login and back use this method, so the host gets the same response type for success and
     * cancel.
     */
    private BaseResponse newResponse() {
        if ("didvc".equals(from)) {
            return new AuthDidAndVCResponse();
        } else if ("did".equals(from)) {
            return new AuthDidResponse();
        }
        // Any other value of from, including a missing extra, gets CommonResponse(4).
        return new CommonResponse(4);
    }

    @Override
    public void onBackPressed() {
        BaseResponse response = newResponse();
        // The -2 cancel goes on a fresh response, so it carries no DID, signature or credentials.
        response.errorCode = -2;
        response.errorMsg = "用户取消";
        DigitalPocket.instance().sendResp(this, response, null);
        // The cancel is sent before the default back handling closes the screen.
        super.onBackPressed();
    }
}
