/*
 * A credential card: the credential type's name on the card. Mode 3 (deleted or expired) shows it greyed.
 */
package com.dordevik.digitalcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;

public class CredentialView extends FrameLayout {
    /**
     * The card's only child, built in code rather than from a layout.
     */
    private final TextView nameTv;

    public CredentialView(Context context, AttributeSet attrs) {
        // The two-argument constructor lets the view be declared in XML layouts. The background
        // and text view are still set here.
        super(context, attrs);
        setBackgroundResource(R.drawable.dc_bg_credential);
        nameTv = new TextView(context);
        nameTv.setTextColor(0xFFFFFFFF);
        nameTv.setTextSize(18);
        // WRAP_CONTENT with centre gravity keeps the name centred on the card whatever its length.
        addView(nameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCredentialData(MemberCardBean bean, int mode) {
        // For example, vcType "phone" shows 手机号身份证明, and an unmapped type "x" shows x身份证明.
        nameTv.setText(CredentialTypeMapUtil.getInstance().getChinese(bean.getVcType()) + "身份证明");
        // Alpha is set on every call, so a view shown in mode 3 and then reused in another mode
        // returns to full opacity. Every mode other than 3 looks the same.
        setAlpha(mode == 3 ? 0.5f : 1f);
    }
}
