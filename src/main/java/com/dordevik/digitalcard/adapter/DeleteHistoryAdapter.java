/*
 * Shows deleted credentials as CredentialView cards. They use the same sizing as the manage list:
 * 80% of screen width with a 600:220 aspect. The display mode passed to the view is chosen from
 * the item's status.
 */
package com.dordevik.digitalcard.adapter;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.view.CredentialView;

public class DeleteHistoryAdapter extends BaseQuickAdapter<MemberCardBean, BaseViewHolder> {
    private int credentialWidth = (int) (ScreenUtils.getScreenWidth() * 0.80f);
    /**
     * With a 1080 px screen, the width is 864 and the height 316.
     */
    private int itemHeight = (int) (credentialWidth * (220f / 600f));

    public DeleteHistoryAdapter() {
        super(R.layout.dc_item_member_template_license);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberCardBean item) {
        CredentialView credentialView = helper.getView(R.id.credential_view);
        credentialView.getLayoutParams().width = credentialWidth;
        credentialView.getLayoutParams().height = itemHeight;
        // Status 3 passes mode 3, and every other status passes mode 1.
        credentialView.setCredentialData(item, item.getStatus() == 3 ? 3 : 1);
    }
}
