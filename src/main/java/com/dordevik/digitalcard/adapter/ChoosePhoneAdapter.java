/*
 * Lists phone-number credentials for selection. Each row parses the stored credential JSON and
 * reads the mobile number from the subject content. It then masks the number for display and shows
 * a checked or unchecked icon from the item's flag.
 */
package com.dordevik.digitalcard.adapter;

import cn.hutool.core.util.DesensitizedUtil;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raydid.sdk.protocol.VerifiableCredential;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.PhoneCheckBean;

import java.util.List;

public class ChoosePhoneAdapter extends BaseQuickAdapter<PhoneCheckBean, BaseViewHolder> {

    public ChoosePhoneAdapter(List<PhoneCheckBean> data) {
        super(R.layout.dc_item_choose_phone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneCheckBean item) {
        VerifiableCredential verifiableCredential = JSON.parseObject(item.getLocalVcBean().getVcData(), VerifiableCredential.class);
        String phoneNumber = "";
        // If the credential or its content is null, phoneNumber stays the empty string, and that
        // empty string is what gets masked.
        if (verifiableCredential != null && verifiableCredential.getCredentialSubject().getContent() != null) {
            // The cast assumes the value under mobileNumber is a String. Any other type fails here
            // with a ClassCastException.
            phoneNumber = (String) verifiableCredential.getCredentialSubject().getContent().get("mobileNumber");
        }
        helper.setText(R.id.phone_tv, DesensitizedUtil.mobilePhone(phoneNumber));
        // Both states set an image, so a recycled row always shows the current check state.
        if (item.isCheck()) {
            helper.setImageResource(R.id.check_iv, R.drawable.dc_icon_check_right);
        } else {
            helper.setImageResource(R.id.check_iv, R.drawable.dc_icon_check_unright);
        }
    }
}
