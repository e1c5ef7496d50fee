/*
 * Creates a wallet in two steps. The password page takes a six-digit password twice; the wallet is then made
 * from 12 new words (Utils.createCard) and the words page shows them for the user to copy. Done closes the
 * wallet's screens and, when the extra returnDid (from openPocket) is true, sends the new DID to the host.
 */
package com.dordevik.digitalcard.ui.card.createcard;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.ActivityManager;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.PageViewAdapter;
import com.dordevik.digitalcard.bean.DidBean;
import com.dordevik.digitalcard.databinding.DcActivityCreateCardBinding;
import com.dordevik.digitalcard.databinding.DcFragmentCreateCardAddWordBinding;
import com.dordevik.digitalcard.databinding.DcFragmentCreateCardPasswordBinding;
import com.dordevik.digitalcard.openapi.DidResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.ui.card.OnSingleClickListener;
import com.dordevik.digitalcard.util.Utils;

import java.util.List;

/**
 * The two pages are views inflated by this activity rather than fragments, and they are handed to
 * PageViewAdapter; the password page is position 0 and the words page is position 1.
 */
public class CreateCardActivity extends BaseActivity<DcActivityCreateCardBinding> {
    private DcFragmentCreateCardPasswordBinding passwordPage;
    private DcFragmentCreateCardAddWordBinding wordPage;
    /**
     * The wallet that create() made. done() reads it, and done() can only be reached from the
     * words page, which create() shows only after setting this field.
     */
    private DidBean did;

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("创建卡包");
        passwordPage = DcFragmentCreateCardPasswordBinding.inflate(getLayoutInflater());
        wordPage = DcFragmentCreateCardAddWordBinding.inflate(getLayoutInflater());
        // With swiping off, the pager moves only through setCurrentItem. The user therefore cannot
        // reach the words page before a wallet exists.
        mBinding.viewPager.setUserInputEnabled(false);
        mBinding.viewPager.setAdapter(new PageViewAdapter(passwordPage.getRoot(), wordPage.getRoot()));

        // One toggle switches both fields. Utils.togglePassword decides from the first field's
        // state and applies that result to both, so the two fields stay in step.
        passwordPage.showPwdTv.setOnClickListener(v -> Utils.togglePassword(passwordPage.pass, passwordPage.confirmPass));
        // A double tap within 500 ms gets through only once, so create() cannot run twice and make
        // two wallets from different words.
        passwordPage.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                create();
            }
        });
        // The words stay hidden under the mask until the user asks to see them. Nothing here shows
        // the mask again.
        wordPage.showWordsBtn.setOnClickListener(v -> wordPage.maskLl.setVisibility(View.GONE));
        wordPage.finishButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                done();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * The checks run in order: format first, then the match. For example, "12345" fails on length,
     * "12a456" fails on digits, and "123456" against "123465" fails on the match.
     */
    private void create() {
        String pass = String.valueOf(passwordPage.pass.getText());
        if (pass.length() != 6 || !TextUtils.isDigitsOnly(pass)) {
            ToastUtils.showShort("请输入6位数字密码");
            return;
        }
        if (!pass.equals(String.valueOf(passwordPage.confirmPass.getText()))) {
            ToastUtils.showShort("两次输入的密码不一致");
            return;
        }
        // Each call draws new words. A failed createCard followed by a retry therefore shows words
        // different from any earlier attempt.
        List<String> words = Utils.createWords();
        try {
            // The name is null here. createCard stores the keys, the password hash and a new card
            // info as the current wallet.
            did = Utils.createCard(words, pass, null);
        } catch (Exception e) {
            ToastUtils.showShort("创建失败，请重试");
            return;
        }
        // Three columns turn the 12 words into four rows.
        wordPage.word.setLayoutManager(new GridLayoutManager(this, 3));
        wordPage.word.setAdapter(new WordAdapter(words));
        // Passing false jumps straight to the words page without the slide animation.
        mBinding.viewPager.setCurrentItem(1, false);
    }

    private void done() {
        // The extra defaults to false. Without it, nothing is sent and the screens just close.
        if (getIntent().getBooleanExtra("returnDid", false)) {
            DidResponse response = new DidResponse();
            // errorCode 0 marks success. This response carries only the new DID string.
            response.errorCode = 0;
            response.did = did.getDid();
            DigitalPocket.instance().sendResp(this, response, null);
        }
        // The answer is sent before the screens are finished, while this activity is still alive
        // to serve as sendResp's context.
        ActivityManager.getInstance().finishAllActivity();
    }

    /** The words, numbered, three to a row. */
    private static class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * This is the same list that create() passed to createCard, so the order shown is the
         * order joined into the seed.
         */
        private final List<String> words;

        WordAdapter(List<String> words) {
            this.words = words;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a plain TextView built in code. The anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setTextColor(0xFF333333);
            // setPadding takes pixels, while setTextSize(18) above is in sp.
            tv.setPadding(0, 24, 0, 24);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        /**
         * Positions start at 0, so the label adds 1: position 0 shows "1. " followed by the first
         * word, and position 11 shows "12. ".
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText((position + 1) + ". " + words.get(position));
        }

        @Override
        public int getItemCount() {
            // This is 12 for lists that come from Utils.createWords.
            return words.size();
        }
    }
}
