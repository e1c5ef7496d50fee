/*
 * Binds each authorization record to a list row. The app name goes straight into one text view.
 * The record's pipe-separated credential type string is expanded into a readable list for the
 * second text view.
 */
package com.dordevik.digitalcard.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.AuthListBean;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;

public class AppAuthAdapter extends BaseQuickAdapter<AuthListBean, BaseViewHolder> {

    public AppAuthAdapter() {
        super(R.layout.dc_item_app_auth);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthListBean item) {
        helper.setText(R.id.name_tv, item.getAppName());
        // Stays empty when vcType is null or empty, so such a row shows a blank info line.
        String authVcType = "";
        if (!TextUtils.isEmpty(item.getVcType())) {
            // The pipe is escaped because split takes a regex. For example "A|B" gives two parts,
            // and each is mapped through CredentialTypeMapUtil and suffixed. The parts are joined
            // by the enumeration comma, with none after the last.
            String[] type = item.getVcType().split("\\|");
            for (int i = 0; i < type.length; i++) {
                authVcType += CredentialTypeMapUtil.getInstance().getChinese(type[i]) + "身份证明";
                if (i < type.length - 1) {
                    authVcType += "、";
                }
            }
        }

        helper.setText(R.id.info_tv, authVcType);
    }
}
