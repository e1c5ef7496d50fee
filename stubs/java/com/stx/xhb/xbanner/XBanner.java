// Stand-in for XBanner (com.stx.xhb.xbanner), which no registry serves: a view that pages (ViewPager) through
// one view per item, has the app load each item into its view, and reports item clicks with the item.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/** Items are shown one per page, in order; the user swipes between them (no auto-play, no endless loop). */
public class XBanner extends RelativeLayout {

    private final List<Object> mModels = new ArrayList<>();
    /** The layout of one item, or 0 for a plain ImageView (setData). */
    private int mLayoutResId = 0;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets who fills each item's view (called when the page's view is made). */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        if (mPagerAdapter != null) mPagerAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mViewPager != null) {
            if (mOnPageChangeListener != null) mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
            if (listener != null) mViewPager.addOnPageChangeListener(listener);
        }
        mOnPageChangeListener = listener;
    }

    /** One page per model, each inflated from layoutResId. */
    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> models) {
        show(layoutResId, models);
    }

    /** One ImageView page per model; the tips are not shown. */
    public void setData(List<?> models, List<String> tips) {
        show(0, models);
    }

    private void show(int layoutResId, List<?> models) {
        mLayoutResId = layoutResId;
        mModels.clear();
        if (models != null) mModels.addAll(models);
        if (mViewPager != null && mViewPager.getParent() == this) removeView(mViewPager);
        mViewPager = new ViewPager(getContext());
        mPagerAdapter = new BannerPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        if (mOnPageChangeListener != null) mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Only the pager is added, so no indicator dots are drawn, unlike XBanner, which shows
        // them by default.
        addView(mViewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View view;
            if (mLayoutResId != 0) {
                view = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view = imageView;
            }
            final Object model = mModels.get(position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(XBanner.this, model, v, position);
                    }
                }
            });
            if (mAdapter != null) mAdapter.loadBanner(XBanner.this, model, view, position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
