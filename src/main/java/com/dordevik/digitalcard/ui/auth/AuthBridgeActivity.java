/*
 * Asks the user to grant the credentials named by the rule in the extra "code" (vcAuth, extra "from" "local").
 * Granting answers the host with a QrCodeResponse: status 1 and, in errorMsg, the JSON of each asked
 * credential (only the chosen properties of its subject when the rule names some), or status 0 and the
 * reason when the wallet lacks one. Refusing or going back answers with a cancel (errorCode -2).
 */
package com.dordevik.digitalcard.ui.auth;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.AuthCodeTypeBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.databinding.DcDialogCommonVerificationBinding;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.QrCodeResponse;
import com.dordevik.digitalcard.ui.card.OnSingleClickListener;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;
import com.dordevik.digitalcard.util.Utils;
import com.raydid.sdk.protocol.VerifiableCredential;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthBridgeActivity extends BaseActivity<DcDialogCommonVerificationBinding> {
    /**
     * The rule parsed from the extra "code". init fills it and grant walks it in the same order.
     */
    private List<AuthCodeTypeBean> rule;

    @Override
    public void init() {
        // Without a wallet there is nothing to grant, so the host gets a cancel at once (errorCode
        // -2) and the screen finishes. The return keeps the rule from being parsed and the dialog
        // from being filled.
        if (App.get().getCardInfo() == null) {
            ToastUtils.showShort("请先创建卡包！");
            cancel("请先创建卡包！");
            return;
        }
        rule = Utils.parseAuth(getIntent().getStringExtra("code"));
        StringBuilder asked = new StringBuilder();
        // Builds one line per rule entry, joined by newlines with none before the first. For
        // example, an entry whose properties have cnNames A and B gives "<type's Chinese
        // name>身份证明：A、B", and an entry with no chosen properties gives the all-information text.
        for (AuthCodeTypeBean item : rule) {
            if (asked.length() > 0) {
                asked.append("\n");
            }
            asked.append(name(item)).append("：");
            List<String> properties = new ArrayList<>();
            if (item.getChooseProperty() != null) {
                for (AuthCodeTypeBean.SubProperty property : item.getChooseProperty()) {
                    properties.add(property.getCnName());
                }
            }
            asked.append(properties.isEmpty() ? "所有信息" : TextUtils.join("、", properties));
        }
        mBinding.title.setText("授权申请");
        mBinding.content.setText("申请获取您的：\n" + asked);
        mBinding.tip.setText("请确认对方可信后再授权");
        mBinding.cancelTv.setText("拒绝");
        mBinding.submitTv.setText("同意授权");
        // Refusing sends the same cancel as the back button.
        mBinding.cancel.setOnClickListener(v -> cancel("用户取消授权"));
        mBinding.submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                grant();
            }
        });
    }

    @Override
    public void initData() {
    }

    private static String name(AuthCodeTypeBean item) {
        return CredentialTypeMapUtil.getInstance().getChinese(item.getType()) + "身份证明";
    }

    private void grant() {
        QrCodeResponse response = new QrCodeResponse();
        response.errorCode = 0;
        List<Object> granted = new ArrayList<>();
        // Entries are checked in rule order. The first one the wallet lacks ends the grant with
        // status 0 and that credential's name in the reason, so nothing is sent for entries
        // already matched.
        for (AuthCodeTypeBean item : rule) {
            LocalVcBean vc = find(item.getType());
            if (vc == null) {
                response.status = 0;
                response.errorMsg = "您还没有" + name(item);
                send(response);
                return;
            }
            if (item.getChooseProperty() == null || item.getChooseProperty().isEmpty()) {
                // JSON.parse turns the stored text into an object, so the credential is nested as
                // JSON in errorMsg rather than as a quoted string.
                granted.add(JSON.parse(vc.getVcData()));
            } else {
                Map<String, Object> content = JSON.parseObject(vc.getVcData(), VerifiableCredential.class)
                        .getCredentialSubject().getContent();
                // LinkedHashMap keeps the rule's property order. A property the subject lacks is
                // put with a null value.
                Map<String, Object> chosen = new LinkedHashMap<>();
                for (AuthCodeTypeBean.SubProperty property : item.getChooseProperty()) {
                    chosen.put(property.getName(), content.get(property.getName()));
                }
                granted.add(chosen);
            }
        }
        response.status = 1;
        // errorMsg holds a JSON array with one element per rule entry, in rule order. For two
        // entries it is, for example, [full credential, {"name": value}].
        response.errorMsg = JSON.toJSONString(granted);
        send(response);
    }

    /** The wallet's credential of this type ("type" or "x,type"), or null. */
    private static LocalVcBean find(String type) {
        // The first credential in stored order wins, and entries with no vcType are skipped. The
        // split makes "x,type" match either "x" or "type" exactly, not as a substring.
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            if (vc.getVcType() != null && Arrays.asList(vc.getVcType().split(",")).contains(type)) {
                return vc;
            }
        }
        return null;
    }

    private void cancel(String msg) {
        QrCodeResponse response = new QrCodeResponse();
        // status stays at its default 0 in a cancel.
        response.errorCode = -2;
        response.errorMsg = msg;
        send(response);
    }

    private void send(QrCodeResponse response) {
        // No mini-program class name is passed. Finishing right after sending closes the screen on
        // every answer path.
        DigitalPocket.instance().sendResp(this, response, null);
        finish();
    }

    /**
     * super is not called; cancel finishes the screen itself after answering, so back sends the
     * host a cancel before closing.
     */
    @Override
    public void onBackPressed() {
        cancel("用户取消授权");
    }
}
