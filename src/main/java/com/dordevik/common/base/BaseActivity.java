/*
 * Base of the card wallet's screens. onCreate inflates the screen's ViewBinding (the VB type argument, through
 * its static inflate(LayoutInflater)), shows it, registers the screen with ActivityManager, then calls init and
 * initData.
 */
package com.dordevik.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.BarUtils;
import com.dordevik.common.util.ActivityManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    protected VB mBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
        mBinding = inflateBinding();
        setContentView(mBinding.getRoot());
        init();
        initData();
    }

    @SuppressWarnings("unchecked")
    private VB inflateBinding() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        Class<?> vb = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
        try {
            return (VB) vb.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (Exception e) {
            throw new RuntimeException("Cannot inflate " + vb.getName(), e);
        }
    }

    public abstract void init();

    public abstract void initData();

    /**
     * Colours the status bar, the status-bar spacer view (given the status bar's height) and the toolbar with
     * colorRes. With showBack the toolbar shows backIconRes and its click runs backListener, or onBackPressed
     * when backListener is null. A non-zero menuRes is inflated into the toolbar.
     */
    public void initToolBar(int colorRes, boolean showBack, int backIconRes, int menuRes, View statusView,
                            Toolbar toolbar, @Nullable View.OnClickListener backListener) {
        int color = ContextCompat.getColor(this, colorRes);
        getWindow().setStatusBarColor(color);
        statusView.getLayoutParams().height = BarUtils.getStatusBarHeight();
        statusView.setBackgroundColor(color);
        toolbar.setBackgroundColor(color);
        if (showBack) {
            toolbar.setNavigationIcon(backIconRes);
            toolbar.setNavigationOnClickListener(backListener != null ? backListener : v -> onBackPressed());
        }
        if (menuRes != 0) {
            toolbar.inflateMenu(menuRes);
        }
    }

    public void startActivity(Class<?> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
