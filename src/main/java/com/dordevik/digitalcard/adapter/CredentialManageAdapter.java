/*
 * Lists credentials on a manage screen. Each row is a CredentialView beside a delete area, both
 * sized from the screen width. Member and worker-member credentials show a greyed, not-deletable
 * delete area, and all others an active one. Taps on the delete area reach the adapter's child
 * click listener.
 */
package com.dordevik.digitalcard.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.view.CredentialView;

public class CredentialManageAdapter extends BaseQuickAdapter<MemberCardBean, BaseViewHolder> {
    /**
     * Card width is 80% of the screen, so 1080 px gives 864.
     */
    private int credentialWidth = (int) (ScreenUtils.getScreenWidth() * 0.80f);
    /**
     * Delete area width is 11.3% of the screen, so 1080 px gives 122.
     */
    private int deleteWidth = (int) (ScreenUtils.getScreenWidth() * 0.113f);
    /**
     * Keeps the 600:220 card aspect, so 864 × 220/600 = 316.8, truncated to 316.
     */
    private int itemHeight = (int) (credentialWidth * (220f / 600f));

    public CredentialManageAdapter() {
        super(R.layout.dc_item_delete_license);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberCardBean item) {
        LinearLayout deleteLayout = helper.getView(R.id.delete_ll);
        deleteLayout.getLayoutParams().width = deleteWidth;
        deleteLayout.getLayoutParams().height = itemHeight;
        CredentialView credentialView = helper.getView(R.id.credential_view);
        credentialView.getLayoutParams().width = credentialWidth;
        credentialView.getLayoutParams().height = itemHeight;
        credentialView.setCredentialData(item, 2);
        // Only the look changes for these two types. The click listener below is still registered
        // on every row, so the host must check the type before deleting.
        if (item.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()) || item.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
            helper.setImageResource(R.id.delete_image_iv, R.drawable.dc_icon_delete_n);
            helper.setText(R.id.delete_text_tv, "不可\n删除");
            helper.setTextColor(R.id.delete_text_tv, Color.parseColor("#C5C5C5"));
        } else {
            helper.setImageResource(R.id.delete_image_iv, R.drawable.dc_icon_delete_s);
            helper.setText(R.id.delete_text_tv, "删除");
            helper.setTextColor(R.id.delete_text_tv, Color.parseColor("#333333"));
        }

        // Lets the host receive delete taps through the adapter's child click callback, with the
        // clicked position.
        helper.addOnClickListener(R.id.delete_ll);
    }
}
