/*
 * Binds each authorization entry to a row with two parts. One is a label naming the credential
 * type. The other is a nested vertical list of the requested attributes, drawn by AuthInfoAdapter.
 * When no specific attributes are chosen, the nested list holds one placeholder meaning all
 * information.
 */
package com.dordevik.digitalcard.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.AuthCodeTypeBean;
import com.dordevik.digitalcard.bean.AuthTypeVcDataBean;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;

import java.util.ArrayList;
import java.util.List;

public class AuthCredentialAdapter extends BaseQuickAdapter<AuthTypeVcDataBean, BaseViewHolder> {

    public AuthCredentialAdapter() {
        super(R.layout.dc_item_auth_credential);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthTypeVcDataBean item) {
        AuthCodeTypeBean authCodeTypeBean = item.getCodeType();
        String vcType = "";
        if (item.getVcType().equals("HeartwarmingBenefit")) {
            // The label is the mapped type name of the code type bean plus a fixed suffix.
            vcType = CredentialTypeMapUtil.getInstance().getChinese(authCodeTypeBean.getType()) + "中的：";
        } else {
            vcType = CredentialTypeMapUtil.getInstance().getChinese(authCodeTypeBean.getType()) + "中的：";
        }

        helper.setText(R.id.type_tv, vcType);
        //显示属性
        List<String> attrList = new ArrayList<>();
        // A null or empty property list means the whole credential is requested, so one
        // placeholder entry is shown. AuthInfoAdapter matches that exact string to colour it red,
        // so both strings must stay identical.
        if (authCodeTypeBean.getChooseProperty() != null && authCodeTypeBean.getChooseProperty().size() > 0) {
            for (AuthCodeTypeBean.SubProperty subProperty : authCodeTypeBean.getChooseProperty()) {
                attrList.add(subProperty.getCnName());
            }
        } else {
            attrList.add("所有信息");
        }

        RecyclerView recyclerView = helper.getView(R.id.attr_rv);
        // A new layout manager and adapter are made on every bind, so a recycled row's nested list
        // always reflects the current item.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        AuthInfoAdapter infoAdapter = new AuthInfoAdapter(attrList);
        recyclerView.setAdapter(infoAdapter);
    }
}
