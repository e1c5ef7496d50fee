/*
 * A view that shows one Aliyun player: it owns the AliPlayer, gives it a surface of the chosen
 * type, keeps the player's current state and passes the player's calls and state changes through.
 * playerST toggles between playing and paused.
 */
package com.aliyun.alivcsolution.playerview;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.CacheConfig;

public class AliyunRenderView extends FrameLayout {
    public enum SurfaceType {
        SURFACE_VIEW
    }

    private final AliPlayer aliPlayer;
    private int currentState = IPlayer.idle;
    private IPlayer.OnStateChangedListener onStateChangedListener;

    public AliyunRenderView(Context context) {
        super(context);
        aliPlayer = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                currentState = newState;
                if (onStateChangedListener != null) {
                    onStateChangedListener.onStateChanged(newState);
                }
            }
        });
    }

    /**
     * Puts a surface of this type in the view and hands it to the player while it exists.
     */
    public void setSurfaceType(SurfaceType surfaceType) {
        removeAllViews();
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                aliPlayer.setDisplay(holder);
                aliPlayer.redraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                aliPlayer.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                aliPlayer.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    public void setLoop(boolean loop) {
        aliPlayer.setLoop(loop);
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        aliPlayer.setCacheConfig(cacheConfig);
    }

    public void start() {
        aliPlayer.start();
    }

    public void stop() {
        aliPlayer.stop();
    }

    /**
     * Pauses while playing, otherwise starts.
     */
    public void playerST() {
        if (currentState == IPlayer.started) {
            aliPlayer.pause();
        } else {
            aliPlayer.start();
        }
    }
}
