// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves (native player):
// the player behind AliPlayerFactory. It decodes and renders nothing: it keeps its state (sources by uid,
// current source, player state, loop, position, surface, configs) and fires the callbacks as the calls go.
package com.aliyun.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;

import java.util.LinkedHashMap;
import java.util.Map;

class StandInPlayer implements AliListPlayer {

    private final Map<String, String> mSources = new LinkedHashMap<>();
    private String mCurrentUid;
    private String mCurrentUrl;
    private int mState = idle;
    private boolean mRendered = false;
    private boolean mLoop = false;
    private long mPosition = 0;
    private int mPreloadCount = 0;
    private Surface mSurface;
    private PlayerConfig mConfig = new PlayerConfig();
    private CacheConfig mCacheConfig;

    private OnPreparedListener mOnPreparedListener;
    private OnRenderingStartListener mOnRenderingStartListener;
    private OnStateChangedListener mOnStateChangedListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnLoadingStatusListener mOnLoadingStatusListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;

    private void setState(int state) {
        if (mState == state) return;
        mState = state;
        if (mOnStateChangedListener != null) mOnStateChangedListener.onStateChanged(state);
    }

    @Override
    public void addUrl(String url, String uid) {
        mSources.put(uid, url);
    }

    /**
     * Switches to the source added under uid (unknown uids are ignored) and prepares it: state initalized,
     * loading begins, state prepared, loading ends, onPrepared.
     */
    @Override
    public void moveTo(String uid) {
        if (!mSources.containsKey(uid)) return;
        if (mState == started || mState == paused) setState(stopped);
        mCurrentUid = uid;
        mCurrentUrl = mSources.get(uid);
        mPosition = 0;
        mRendered = false;
        setState(initalized);
        if (mOnLoadingStatusListener != null) mOnLoadingStatusListener.onLoadingBegin();
        setState(prepared);
        if (mOnLoadingStatusListener != null) mOnLoadingStatusListener.onLoadingEnd();
        if (mOnPreparedListener != null) mOnPreparedListener.onPrepared();
    }

    @Override
    public void setPreloadCount(int count) {
        mPreloadCount = count;
    }

    /** From prepared or paused: the state becomes started; the first start after a prepare renders. */
    @Override
    public void start() {
        if (mState != prepared && mState != paused) return;
        setState(started);
        if (!mRendered) {
            mRendered = true;
            if (mOnRenderingStartListener != null) mOnRenderingStartListener.onRenderingStart();
        }
    }

    @Override
    public void pause() {
        if (mState == started) setState(paused);
    }

    /** Back to the start of the source; it must be moved to again before it plays. */
    @Override
    public void stop() {
        if (mState == idle || mState == stopped) return;
        mPosition = 0;
        mRendered = false;
        setState(stopped);
    }

    @Override
    public void release() {
        stop();
        mSources.clear();
        mOnPreparedListener = null;
        mOnRenderingStartListener = null;
        mOnStateChangedListener = null;
        mOnInfoListener = null;
        mOnErrorListener = null;
        mOnLoadingStatusListener = null;
        mOnSeekCompleteListener = null;
    }

    /** With a source: moves the position, then fires seek complete and an info with the new position. */
    @Override
    public void seekTo(long position, SeekMode mode) {
        if (mCurrentUrl == null) return;
        mPosition = Math.max(0, position);
        if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete();
        if (mOnInfoListener != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(InfoCode.CurrentPosition);
            bean.setExtraValue(mPosition);
            mOnInfoListener.onInfo(bean);
        }
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mSurface = holder == null ? null : holder.getSurface();
    }

    @Override
    public void surfaceChanged() {
    }

    @Override
    public void redraw() {
    }

    @Override
    public PlayerConfig getConfig() {
        return mConfig;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        mConfig = config;
    }

    @Override
    public void setCacheConfig(CacheConfig config) {
        mCacheConfig = config;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        mOnRenderingStartListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        mOnLoadingStatusListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }
}
