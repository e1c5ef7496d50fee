/*
 * Renders the apply-for-credential cards. Each card's background is sized from a width the host
 * sets, and its icon and title images are picked by the item's add type.
 */
package com.dordevik.digitalcard.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.ApplyCredentialBean;

public class ApplyCredentialAdapter extends BaseQuickAdapter<ApplyCredentialBean, BaseViewHolder> {
    /**
     * Target card width in pixels. It stays zero until setWidth is called, and then every
     * background would collapse to 0 by 0.
     */
    private int width;

    public ApplyCredentialAdapter() {
        super(R.layout.dc_item_apply_credential_add);
    }

    /**
     * Call this before items bind, or notify afterwards. convert reads this field on every bind,
     * and changing it alone does not relayout rows that are already bound.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyCredentialBean item) {
        View bgView = helper.getView(R.id.bg_iv);
        bgView.getLayoutParams().width = width;
        // The height is 60% of the width, so a width of 500 gives 300.
        bgView.getLayoutParams().height = (int) (width * 0.6f);
        // Types 0 to 4 each pick a matching icon and title pair. Any other value sets no image, so
        // a recycled row keeps whatever images its previous item left.
        if (item.getAddType() == 0) {
            helper.setImageResource(R.id.head_img, R.drawable.dc_icon_apply_member);
            helper.setImageResource(R.id.name_iv, R.drawable.dc_icon_apply_member_text);
        } else if (item.getAddType() == 1) {
            helper.setImageResource(R.id.head_img, R.drawable.dc_icon_apply_union);
            helper.setImageResource(R.id.name_iv, R.drawable.dc_icon_apply_union_text);
        } else if (item.getAddType() == 2) {
            helper.setImageResource(R.id.head_img, R.drawable.dc_icon_apply_company);
            helper.setImageResource(R.id.name_iv, R.drawable.dc_icon_apply_company_text);
        } else if (item.getAddType() == 3) {
            helper.setImageResource(R.id.head_img, R.drawable.dc_icon_apply_phone);
            helper.setImageResource(R.id.name_iv, R.drawable.dc_icon_apply_phone_text);
        } else if (item.getAddType() == 4) {
            helper.setImageResource(R.id.head_img, R.drawable.dc_icon_apply_worker);
            helper.setImageResource(R.id.name_iv, R.drawable.dc_icon_apply_worker_text);
        }
    }
}
