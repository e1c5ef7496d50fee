/*
 * Builds a full-screen video player widget by stacking a render view, a gesture layer, a cover
 * image and an inflated overlay inside a RelativeLayout. The overlay starts hidden. Tapping the
 * gesture layer shows it and calls playerST on the render view. Tapping the overlay starts
 * playback and hides it again. Player state changes drive visibility: reaching started hides the
 * cover image, and pausing shows the overlay. The render view is also set to loop and to cache
 * video on external storage.
 */
package com.aliyun.alivcsolution.playerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.alivcsolution.R;
import com.aliyun.alivcsolution.playertool.view.gesture.GestureView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;
import com.bumptech.glide.Glide;

import java.io.File;

public class MyAliyunvodView extends RelativeLayout {

    private View view;

    /**
     * Lets callers load sources and control playback directly on the view built in
     * initAliVcPlayer.
     */
    public AliyunRenderView getmAliyunRenderView() {
        return mAliyunRenderView;
    }

    // 播放器view
    private AliyunRenderView mAliyunRenderView;
    // 滑动等状态的view
    private GestureView mGestureView;
    private ImageView imageView;

    public MyAliyunvodView(Context context) {
        super(context);
        initVideoView(context);
    }

    public MyAliyunvodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MyAliyunvodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    public MyAliyunvodView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }
    /**
     * Children are added in this order, so each later one draws above the earlier ones: render
     * view, gesture layer, cover image, then the overlay. This puts the overlay on top, where it
     * receives its own clicks before the gesture layer.
     */
    private void initVideoView(Context context) {
        initAliVcPlayer();
        initGestureView();
        addImager();
        view = LayoutInflater.from(context).inflate(R.layout.view_player, null);
        addSubView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mAliyunRenderView.start();
                if(MyAliyunvodView.this.view!=null){
                    MyAliyunvodView.this.view.setVisibility(GONE);
                }
            }
        });
        // Hidden until a single tap or a pause reveals it.
        view.setVisibility(View.GONE);
    }

    /**
     * A wrap-content image centred over the video, filled by setImage and hidden once the player
     * reports started.
     */
    private void addImager() {
        imageView =new ImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(lp);
        addView(imageView);
    }

    private void initAliVcPlayer() {
        mAliyunRenderView = new AliyunRenderView(getContext());
        addSubView(mAliyunRenderView);
        mAliyunRenderView.setSurfaceType(AliyunRenderView.SurfaceType.SURFACE_VIEW);
        // The overlay field is only assigned after this method returns, so the listener relies on
        // no state callback arriving during construction.
        mAliyunRenderView.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if(state == IPlayer.started){
                    if(imageView!=null){
                        imageView.setVisibility(GONE);
                    }
                    if(view.getVisibility()== View.VISIBLE){
                        view.setVisibility(View.GONE);
                    }
                }else if(state == IPlayer.paused){
                    if(view.getVisibility()!=View.VISIBLE){
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mAliyunRenderView.setLoop(true);
        // 开启缓存，设置缓存路径
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        // Together with mMaxSizeMB below, this caps the cache at 100 seconds of duration and 1000
        // MB of size.
        cacheConfig.mMaxDurationS = 100;
        initCacheDir(cacheConfig);
        cacheConfig.mMaxSizeMB = 1000; // 最大1000MB
        mAliyunRenderView.setCacheConfig(cacheConfig);
    }
    /**
     * getExternalFilesDir returns null when external storage is unavailable; mDir is then left
     * unset on the config.
     */
    private void initCacheDir(CacheConfig cacheConfig) {
        File filesDir = getContext().getExternalFilesDir(null);
        if (filesDir != null) {
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            cacheConfig.mDir = filesDir.getAbsolutePath();
        }
    }

private void addSubView(View view) {
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(view, lp);
}
    /**
     * Installs the default tap handling. setOnGestureListener replaces this listener entirely, so
     * the overlay-on-tap behaviour is lost when a caller supplies its own.
     */
    private void initGestureView() {
        mGestureView = new GestureView(getContext());
        addSubView(mGestureView);
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onSingleTap() {
                if(mAliyunRenderView!=null){
                    if(view.getVisibility()!=View.VISIBLE){
                        view.setVisibility(View.VISIBLE);
                    }
                    mAliyunRenderView.playerST();
                }

            }

            @Override
            public void onGestureEnd() {

            }

            @Override
            public void onHorizontalDistance(float distance, float currentX) {

            }

            @Override
            public void onLeftVerticalDistance(float distance, float currentY) {
            }

            @Override
            public void onRightVerticalDistance(float distance, float currentY) {

            }

            @Override
            public void onDoubleTap() {

            }
        });
    }

    /**
     * Only replaces the listener; the previous one is not chained.
     */
    public void setOnGestureListener(GestureView.GestureListener listener) {
        if (mGestureView != null) {
            mGestureView.setOnGestureListener(listener);
        }
    }

    /**
     * The replacement is not added to the layout, but the overlay click and tap handlers act on
     * whatever this field holds.
     */
    public void setmAliyunRenderView(AliyunRenderView mAliyunRenderView) {
        this.mAliyunRenderView = mAliyunRenderView;
    }

    /**
     * Shows the overlay before stopping, so a later click on it calls start on the render view
     * again.
     */
    public void vedioPash() {
        view.setVisibility(VISIBLE);
        mAliyunRenderView.stop();
    }

    /**
     * Has no effect if imageView is null; addImager always creates it during construction, so in
     * practice the image always loads.
     */
    public void setImage(String url){
        if(imageView!=null){
            Glide.with(getContext()).load(url).into(imageView);
        }
    }

    public void goneView(){
        if(view!=null){
            view.setVisibility(View.GONE);
        }
    }
}
