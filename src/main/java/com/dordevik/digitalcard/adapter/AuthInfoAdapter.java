/*
 * Shows one attribute name per row. The placeholder string that AuthCredentialAdapter uses for all
 * information is coloured red, and every other name dark grey.
 */
package com.dordevik.digitalcard.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevik.digitalcard.R;

import java.util.List;

public class AuthInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AuthInfoAdapter() {
        super(R.layout.dc_item_auth_info);
    }

    public AuthInfoAdapter(List<String> data) {
        super(R.layout.dc_item_auth_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // This is an exact string match. A colour is set in both branches, so a recycled row never
        // keeps the previous item's colour.
        if (item.equals("所有信息")) {
            helper.setTextColor(R.id.name_tv, Color.parseColor("#BD1B2D"));
        } else {
            helper.setTextColor(R.id.name_tv, Color.parseColor("#333333"));
        }

        helper.setText(R.id.name_tv, item);
    }
}
