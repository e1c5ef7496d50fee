/*
 * Shown when no wallet exists: a three-page guide with title, text and dot indicator, and a start
 * button that swaps the guide for the import and create options. Both option buttons forward this
 * activity's Intent extras, such as returnDid from DigitalPocket.openPocket, to the next screen.
 * Camera permission is requested as soon as the screen initialises.
 */
package com.dordevik.digitalcard.ui.card;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.GuideAdapter;
import com.dordevik.digitalcard.databinding.DcActivtiyImportOrCreateBinding;
import com.dordevik.digitalcard.ui.card.createcard.CreateCardActivity;
import com.dordevik.digitalcard.ui.card.importcard.ImportCardActivity;

import java.util.ArrayList;
import java.util.List;

public class ImportOrCreateActivity extends BaseActivity<DcActivtiyImportOrCreateBinding> {

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.importCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Extras are read when the button is clicked and may be null if the screen was
                // started without any.
                Bundle extras = getIntent().getExtras();
                startActivity(ImportCardActivity.class, extras);
            }
        });

        mBinding.createCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Bundle extras = getIntent().getExtras();
                startActivity(CreateCardActivity.class, extras);
            }
        });

        mBinding.startBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides the guide and shows the two options; this screen has no way back to the
                // guide.
                mBinding.guideLl.setVisibility(View.GONE);
                mBinding.optionLayout.setVisibility(View.VISIBLE);
            }
        });

        //申请相机权限
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    // The grant callback is empty and no denial handler is overridden, so the
                    // permission result changes nothing on this screen.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                    }
                });
    }

    @Override
    public void initData() {
        // Image order must match positions 0 to 2 in setShowData.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.dc_guide_pic1);
        list.add(R.drawable.dc_guide_pic2);
        list.add(R.drawable.dc_guide_pic3);


        GuideAdapter guideAdapter = new GuideAdapter(list);
        mBinding.guideVp.setAdapter(guideAdapter);
        mBinding.guideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // setShowData runs only on page changes, so what page 0 shows before any swipe
                // comes from the layout.
                setShowData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The active page's dot gets dc_bg_333_circle and the other two get dc_bg_d2_circle; a
     * position outside 0 to 2 leaves every view unchanged.
     */
    private void setShowData(int position) {
        if (position == 0) {
            mBinding.guideTitleTv.setText("欢迎使用工会数字身份卡包");
            mBinding.guideInfoTv.setText("工会数字身份卡包由中华全国总工会提供，是一款可以让广大职工、会员畅享全国工会服务的安全卡包。");
            mBinding.dot1Iv.setImageResource(R.drawable.dc_bg_333_circle);
            mBinding.dot2Iv.setImageResource(R.drawable.dc_bg_d2_circle);
            mBinding.dot3Iv.setImageResource(R.drawable.dc_bg_d2_circle);
        } else if (position == 1) {
            mBinding.guideTitleTv.setText("管理您的工会数字身份卡包");
            mBinding.guideInfoTv.setText("存储和出示工会数字身份证明、工会服务权益凭证，如会员身份证明、工会福利兑换券等。");
            mBinding.dot1Iv.setImageResource(R.drawable.dc_bg_d2_circle);
            mBinding.dot2Iv.setImageResource(R.drawable.dc_bg_333_circle);
            mBinding.dot3Iv.setImageResource(R.drawable.dc_bg_d2_circle);
        } else if (position == 2) {
            mBinding.guideTitleTv.setText("您通往“工会系”互联网服务的门户");
            mBinding.guideInfoTv.setText("使用工会数字身份卡包登录并享受工会服务，如入会转会、普惠福利、帮扶救助、工会活动等。");
            mBinding.dot1Iv.setImageResource(R.drawable.dc_bg_d2_circle);
            mBinding.dot2Iv.setImageResource(R.drawable.dc_bg_d2_circle);
            mBinding.dot3Iv.setImageResource(R.drawable.dc_bg_333_circle);
        }
    }
}
