/*
 * Imports a wallet in two steps. The first page takes the 12 words the wallet was created with and a new
 * six-digit password twice; the same words give back the same keys and DID (Utils.createCard). The second page
 * shows the DID and takes an optional name. Done closes the wallet's screens and, when the extra returnDid
 * (from openPocket) is true, sends the DID to the host.
 */
package com.dordevik.digitalcard.ui.card.importcard;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.ActivityManager;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.PageViewAdapter;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.DidBean;
import com.dordevik.digitalcard.databinding.DcActivityImportCardBinding;
import com.dordevik.digitalcard.databinding.DcFragmentImportStepFinishBinding;
import com.dordevik.digitalcard.databinding.DcFragmentImportStepOneBinding;
import com.dordevik.digitalcard.databinding.DcItemAddWordBinding;
import com.dordevik.digitalcard.openapi.DidResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.ui.card.OnSingleClickListener;
import com.dordevik.digitalcard.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The same two-page pager as wallet creation is used here: input page at position 0, DID and name
 * page at position 1, with swiping off.
 */
public class ImportCardActivity extends BaseActivity<DcActivityImportCardBinding> {
    private DcFragmentImportStepOneBinding stepOne;
    private DcFragmentImportStepFinishBinding stepFinish;
    /**
     * Set by importCard() only when createCard succeeds. done() reads it from the second page.
     */
    private DidBean did;

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("导入卡包");
        stepOne = DcFragmentImportStepOneBinding.inflate(getLayoutInflater());
        stepFinish = DcFragmentImportStepFinishBinding.inflate(getLayoutInflater());
        // With swiping disabled, the second page is reachable only through a successful
        // importCard().
        mBinding.viewPager.setUserInputEnabled(false);
        mBinding.viewPager.setAdapter(new PageViewAdapter(stepOne.getRoot(), stepFinish.getRoot()));

        stepOne.showPwdTv.setOnClickListener(v -> Utils.togglePassword(stepOne.pass, stepOne.confirmPass));
        stepOne.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                importCard();
            }
        });
        stepFinish.finishBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                done();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void importCard() {
        // The fields are listed in on-screen order. createCard joins the words in list order into
        // the seed, so swapping two words gives different keys and a different DID.
        DcItemAddWordBinding[] fields = {stepOne.word1Layout, stepOne.word2Layout, stepOne.word3Layout,
                stepOne.word4Layout, stepOne.word5Layout, stepOne.word6Layout, stepOne.word7Layout,
                stepOne.word8Layout, stepOne.word9Layout, stepOne.word10Layout, stepOne.word11Layout,
                stepOne.word12Layout};
        List<String> words = new ArrayList<>();
        for (DcItemAddWordBinding field : fields) {
            // trim drops spaces around an entry, so " 字 " counts as "字". A field holding only
            // spaces becomes empty and stops the import.
            String word = String.valueOf(field.wordEt.getText()).trim();
            // The first empty field ends the check with a toast. Later fields and the password are
            // not looked at.
            if (TextUtils.isEmpty(word)) {
                ToastUtils.showShort("请输入完整的12个助记词");
                return;
            }
            words.add(word);
        }
        // The password is checked only after all 12 words are present, with the same rules as
        // wallet creation.
        String pass = String.valueOf(stepOne.pass.getText());
        if (pass.length() != 6 || !TextUtils.isDigitsOnly(pass)) {
            ToastUtils.showShort("请输入6位数字密码");
            return;
        }
        if (!pass.equals(String.valueOf(stepOne.confirmPass.getText()))) {
            ToastUtils.showShort("两次输入的密码不一致");
            return;
        }
        try {
            // Any 12 non-empty entries reach this call. createCard joins them as typed, so the DID
            // depends on the exact text entered. The name is left null here and may be set in
            // done().
            did = Utils.createCard(words, pass, null);
        } catch (Exception e) {
            ToastUtils.showShort("导入失败，请重试");
            return;
        }
        // The derived DID is shown so the user can see which wallet the words gave back.
        stepFinish.did.setText(did.getDid());
        mBinding.viewPager.setCurrentItem(1, false);
    }

    private void done() {
        // An empty or blank name leaves the stored card info untouched.
        String name = String.valueOf(stepFinish.name.getText()).trim();
        if (!TextUtils.isEmpty(name)) {
            // This reads the card info that createCard stored as current and renames its current
            // DID. The change is then written back through setCardInfo.
            CardInfoBean cardInfo = App.get().getCardInfo();
            cardInfo.getCurrentDID().setName(name);
            App.get().setCardInfo(cardInfo);
        }
        // The extra defaults to false. Without it, nothing is sent to the host.
        if (getIntent().getBooleanExtra("returnDid", false)) {
            DidResponse response = new DidResponse();
            response.errorCode = 0;
            response.did = did.getDid();
            DigitalPocket.instance().sendResp(this, response, null);
        }
        // This runs after any rename and response, so both happen before the screens close.
        ActivityManager.getInstance().finishAllActivity();
    }
}
