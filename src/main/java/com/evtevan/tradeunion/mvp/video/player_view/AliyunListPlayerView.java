/*
 * Shows a vertically paged video feed in a RecyclerView and plays it with one shared
 * AliListPlayer. Its output view, a TextureView with a pause icon, is moved into the flContent of
 * whichever item becomes current. Page events from the listener set on AliyunLayoutManager call
 * startPlay and stopPlay. The correlation table maps each adapter position to the key string given
 * to addUrl, so the list player can moveTo that source. Callers must set the adapter, the
 * correlation table and the data before paging, because startPlay reads videoList and
 * mSparseArray. OnPlayListener receives play start and stop with watched seconds, throttled
 * progress, and load-more requests.
 */
package com.evtevan.tradeunion.mvp.video.player_view;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coder.vincent.smart_toast.SmartToast;
import com.evtevan.tradeunion.R;
import com.evtevan.tradeunion.bean.Video;
import com.evtevan.tradeunion.utils.tools.ArrayUtil;
import com.evtevan.tradeunion.utils.tools.FileManager;
import com.permissionx.guolindev.PermissionX;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AliyunListPlayerView extends FrameLayout {

    /**
     * When fewer than this many items remain from the current page to the end of the adapter data,
     * loadMore is requested; with 20 items, selecting position 16 leaves 4 and triggers it.
     */
    private static final int DEFAULT_PRELOAD_NUMBER = 5;

    private BaseQuickAdapter<Video, BaseViewHolder> adapter;

    private RecyclerView rcvListPlayer;

    private AliyunLayoutManager layoutManager;

    private AliListPlayer mAliListPlayer;

    /**
     * Maps an adapter position to the key string that was passed with its URL to addUrl; startPlay
     * and moveTo look it up to switch the list player's source.
     */
    private SparseArray<String> mSparseArray;

    public List<Video> videoList;

    private View videoPlayer;
    private ImageView ivPlay;
    private Surface mSurface;

    private GestureDetector mGestureDetector;

    /**
     * Position whose playback was stopped by a page release, or -1; it lets onPageSelected replay
     * a page equal to mCurrentPosition after that page was released.
     */
    private int mLastStopPosition = -1;

    /**
     * When false, single taps no longer toggle pause, and setClickListener also turns scrolling
     * off.
     */
    public boolean isClickListener = true;

    /**
     * Seconds counted by the timer while not paused; reset to 0 when a new video starts with a
     * listener set, and reported through onPlayStop.
     */
    public long playTime = 0;
    private Timer timer;
    /**
     * Wall-clock milliseconds of the last info event that was handled, used to throttle progress
     * reports to one per second.
     */
    public long positionTime = 0;
    /**
     * Last duration, play position and buffered position read from the player; they are kept
     * between events because each info event updates only one of the two positions.
     */
    public long allPosition = 0;
    public long currentPosition = 0;
    public long bufferedPosition = 0;

    /**
     * True while the host is in the background; it blocks auto-start on prepare and the source
     * switch in startPlay.
     */
    private boolean mIsOnBackground;

    /**
     * Adapter position of the page that holds the player view; onPlayStop reports the video at
     * this position.
     */
    public int mCurrentPosition;

    /**
     * isEnd and mIsLoadingData gate loadMore so that only one request is outstanding; setData and
     * addMoreData clear both.
     */
    private boolean isEnd;
    private boolean mIsLoadingData;

    /**
     * Set by pausing and cleared by resuming or startPlay; while it is true the timer does not
     * count and a prepared video is not started.
     */
    public boolean mIsPause;

    private OnPlayListener onPlayListener;

    public AliyunListPlayerView(Context context) {
        super(context);
        initVideoView();
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    /**
     * The layout manager must exist before initRecyclerView installs it on the RecyclerView, so
     * initPagerLayoutManager runs first; the player is created before the views whose callbacks
     * use it.
     */
    private void initVideoView() {
        initListPlayer();
        initListPlayerView();
        initPagerLayoutManager();
        initRecyclerView();
    }

    private void initListPlayer() {
        // Ticks every second after a one-second delay, on the timer's own thread, adding one to
        // playTime unless paused; it runs until destroy cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!mIsPause) {
                    synchronized (AliyunListPlayerView.this) {
                        playTime += 1;
                    }
                }
            }
        }, 1000, 1000);
        mAliListPlayer = AliPlayerFactory.createAliListPlayer(getContext());
        // Each video loops, the frame is cleared on stop so a stopped surface shows no stale
        // picture, and three neighbouring sources are preloaded.
        mAliListPlayer.setLoop(true);
        PlayerConfig config = mAliListPlayer.getConfig();
        config.mClearFrameWhenStop = true;
        mAliListPlayer.setConfig(config);
        mAliListPlayer.setPreloadCount(3);
        setCache();

        // Starts only if the user has not paused and the view is not in the background, so a
        // source prepared in either state waits for resumePlay.
        mAliListPlayer.setOnPreparedListener(() -> {
            if (!mIsPause && !mIsOnBackground) {
                mAliListPlayer.start();
            }
        });

        // Once the first frame renders, the current item's play icon and loading line are hidden;
        // if that item is not laid out the holder is null and nothing changes.
        mAliListPlayer.setOnRenderingStartListener(() -> {
            BaseViewHolder holder = (BaseViewHolder) rcvListPlayer.findViewHolderForLayoutPosition(mCurrentPosition);
            if (holder == null) return;
            holder.getView(R.id.imgPlay).setVisibility(GONE);
            holder.getView(R.id.loadingLine).setVisibility(GONE);
        });

        mAliListPlayer.setOnInfoListener(infoBean -> {
            // Events are handled at most once per second; any event arriving within 1000 ms of the
            // last handled one is dropped, together with the position it carries.
            if (System.currentTimeMillis() - positionTime > 1000) {
                positionTime = System.currentTimeMillis();
                allPosition = mAliListPlayer.getDuration();
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    currentPosition = infoBean.getExtraValue();
                } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    bufferedPosition = infoBean.getExtraValue();
                }
                if (onPlayListener != null) {
                    // Values are clamped to the duration before reporting: a duration of -1
                    // becomes 0, and a current position of 61000 with a duration of 60000 is
                    // reported as 60000.
                    if (allPosition < 0) allPosition = 0;
                    if (currentPosition > allPosition) {
                        currentPosition = allPosition;
                    }
                    if (bufferedPosition > allPosition) {
                        bufferedPosition = allPosition;
                    }
                    onPlayListener.onPlaying(allPosition, currentPosition, bufferedPosition);
                }
            }
        });

        // Player errors are only shown as a toast with their code and message; playback state is
        // left unchanged.
        mAliListPlayer.setOnErrorListener(errorInfo ->
                SmartToast.emotion().error(errorInfo.getCode() + " --- " + errorInfo.getMsg()));

        mAliListPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                // Loading begin and end toggle the current item's loading line; a null holder
                // means the item is not laid out, so the event is ignored.
                BaseViewHolder holder = (BaseViewHolder) rcvListPlayer.findViewHolderForLayoutPosition(mCurrentPosition);
                if (holder == null) return;
                holder.getView(R.id.loadingLine).setVisibility(VISIBLE);
            }

            @Override
            public void onLoadingProgress(int i, float v) {

            }

            @Override
            public void onLoadingEnd() {
                BaseViewHolder holder = (BaseViewHolder) rcvListPlayer.findViewHolderForLayoutPosition(mCurrentPosition);
                if (holder == null) return;
                holder.getView(R.id.loadingLine).setVisibility(GONE);
            }
        });

        mAliListPlayer.setOnSeekCompleteListener(() -> {

        });
    }

    private void setCache() {
        // The disk cache is enabled only when both storage permissions are already granted, and
        // otherwise the player runs without it; it covers videos up to 300 seconds, stored in the
        // temporary directory, with at most 200 MB in total.
        if (PermissionX.isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionX.isGranted(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            CacheConfig mCacheConfig = new CacheConfig();
            mCacheConfig.mEnable = true;
            mCacheConfig.mMaxDurationS = 300;
            mCacheConfig.mDir = FileManager.getTemporaryFile().getPath();
            mCacheConfig.mMaxSizeMB = 200;
            mAliListPlayer.setCacheConfig(mCacheConfig);
        }
    }

    private void initListPlayerView() {
        // One player view is inflated without a parent; startPlay later attaches it to the current
        // item.
        videoPlayer = View.inflate(getContext(), R.layout.layout_video_player, null);
        ivPlay = videoPlayer.findViewById(com.dalrevex.qzapp.R.id.ivPlay);
        TextureView textureView = videoPlayer.findViewById(R.id.ttvListPlayer);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Each new surface texture is wrapped in a Surface and handed to the player, then
                // redraw repaints the current frame onto it.
                if (mSurface != null) {
                    mSurface.release();
                }
                Surface sf = new Surface(surface);
                mSurface = sf;
                if (mAliListPlayer != null) {
                    mAliListPlayer.setSurface(sf);
                    mAliListPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (mAliListPlayer != null) {
                    mAliListPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the SurfaceTexture be released once the view no longer
                // renders into it.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // A confirmed single tap, one that is not part of a double tap, toggles pause when
                // taps are enabled.
                if (isClickListener) {
                    onPauseClick();
                }
                return true;
            }
        });
        videoPlayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    private void initRecyclerView() {
        // The layout is inflated with attachToRoot set to true, so the returned view is this
        // FrameLayout and the RecyclerView is found inside it.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_video_player_recyclerview, this, true);

        rcvListPlayer = view.findViewById(R.id.rcvListPlayer);
        rcvListPlayer.setHasFixedSize(true);
        rcvListPlayer.setLayoutManager(layoutManager);
    }

    /**
     * The adapter's data size drives the preload check in the page listener, so the adapter must
     * be set before paging starts.
     */
    public void setAdapter(BaseQuickAdapter<Video, BaseViewHolder> adapter) {
        this.adapter = adapter;
        rcvListPlayer.setAdapter(adapter);
    }

    public BaseQuickAdapter<Video, BaseViewHolder> getAdapter() {
        return adapter;
    }

    private void initPagerLayoutManager() {
        // The manager is created once and its listener is installed only if none is set, so
        // repeated calls keep the existing wiring.
        if (layoutManager == null) {
            layoutManager = new AliyunLayoutManager(getContext());
            layoutManager.setItemPrefetchEnabled(true);
        }
        if (layoutManager.viewPagerListenerIsNull()) {
            layoutManager.setOnViewPagerListener(new AliyunViewPagerListener() {
                @Override
                public void onInitComplete() {
                    // After the first layout, the first visible position is adopted, or the
                    // previous mCurrentPosition is kept if none is visible. More data is requested
                    // when the list is near its end, that page starts playing, and
                    // mLastStopPosition is cleared.
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition != -1) {
                        mCurrentPosition = firstVisibleItemPosition;
                    }
                    if (adapter.getData().size() - firstVisibleItemPosition < DEFAULT_PRELOAD_NUMBER) {
                        if (!mIsLoadingData && !isEnd) {
                            mIsLoadingData = true;
                            loadMore();
                        }
                    }
                    startPlay(mCurrentPosition);
                    mLastStopPosition = -1;
                }

                @Override
                public void onPageRelease(boolean isNext, int position, View itemView) {
                    // Only releasing the page that is playing stops playback; the position is
                    // recorded so that a later reselection replays it, and the play icon is shown
                    // again.
                    if (mCurrentPosition == position) {
                        mLastStopPosition = position;

                        stopPlay();

                        BaseViewHolder holder = (BaseViewHolder) rcvListPlayer.findViewHolderForLayoutPosition(mCurrentPosition);
                        if (holder == null) return;
                        holder.getView(R.id.imgPlay).setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onPageSelected(int position, boolean isBottom, View itemView) {
                    // Reselecting the playing page is ignored unless it was released; for example,
                    // with 3 playing, releasing 3 sets mLastStopPosition to 3, so selecting 3
                    // again restarts it.
                    if (mCurrentPosition == position && mLastStopPosition != position) return;
                    if (adapter.getData().size() - position < DEFAULT_PRELOAD_NUMBER) {
                        if (!(mIsLoadingData || isEnd)) {
                            mIsLoadingData = true;
                            loadMore();
                        }
                    }
                    startPlay(position);
                    mCurrentPosition = position;
                }
            });
        }
    }

    private void startPlay(int position) {
        // Negative or out-of-range positions, or an empty videoList, return here with no state
        // change.
        if (position < 0) return;
        if (ArrayUtil.INSTANCE.isEmpty(videoList) || position >= videoList.size()) return;
        mIsPause = false;
        ivPlay.setVisibility(GONE);
        // The shared player view is detached from its previous item first, because a view can have
        // only one parent and addView would throw otherwise.
        ViewParent viewParent = videoPlayer.getParent();
        if (viewParent instanceof FrameLayout) {
            ((ViewGroup) viewParent).removeView(videoPlayer);
        }
        BaseViewHolder holder = (BaseViewHolder) rcvListPlayer.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            FrameLayout frameLayout = holder.getView(R.id.flContent);
            // Index 0 places the video beneath the item's other children.
            frameLayout.addView(videoPlayer, 0);
        }

        // In the background the player view still moves, but the player source is not switched.
        if (!mIsOnBackground) {
            mAliListPlayer.moveTo(mSparseArray.get(position));
        }

        // playTime is reset only when a listener is set, and only after onPlayVideo has been
        // called.
        if (onPlayListener != null) {
            onPlayListener.onPlayVideo(videoList.get(position));
            synchronized (this) {
                playTime = 0;
            }
        }
    }

    /**
     * Scrolls the list to a position and, 50 ms later, refreshes all items and switches the player
     * source; positions below 1, including 0, return without effect.
     */
    public void moveTo(int position) {
        if (mAliListPlayer == null || position < 1) {
            return;
        }
        rcvListPlayer.scrollToPosition(position);
        new Handler().postDelayed(() -> {
            rcvListPlayer.getAdapter().notifyDataSetChanged();
            mAliListPlayer.moveTo(mSparseArray.get(position));
        }, 50);
    }

    private void loadMore() {
        if (onPlayListener != null) {
            onPlayListener.onLoadMore();
        }
    }

    public void onPauseClick() {
        if (mIsPause) {
            resumePlay();
        } else {
            pausePlay();
        }
    }

    /**
     * Registers a source with the list player under the given key, which the correlation table
     * must map from the item's position.
     */
    public void addUrl(String url, String s) {
        if (mAliListPlayer != null) {
            mAliListPlayer.addUrl(url, s);
        }
    }

    /**
     * A new list clears the loading flags and replaces the adapter data; videoList is updated only
     * when an adapter is set.
     */
    public void setData(List<Video> data) {
        isEnd = false;
        mIsLoadingData = false;
        if (adapter != null) {
            adapter.setNewData(data);
            videoList = data;
        }
    }

    /**
     * Appending clears the loading flags so that the next near-end page can request more data;
     * videoList itself is not reassigned here.
     */
    public void addMoreData(List<Video> data) {
        isEnd = false;
        mIsLoadingData = false;
        if (adapter != null) {
            adapter.addData(data);
        }
    }

    public void setCorrelationTable(SparseArray<String> sparseArray) {
        mSparseArray = sparseArray;
    }

    public SparseArray<String> getCorrelationTable() {
        return mSparseArray;
    }

    /**
     * Taps and paging are enabled or disabled together.
     */
    public void setClickListener(boolean clickListener) {
        isClickListener = clickListener;
        layoutManager.setScrollEnabled(clickListener);
    }

    /**
     * Accurate mode seeks to the exact position rather than to the nearest key frame.
     */
    public void seekTo(int position) {
        mAliListPlayer.seekTo(position, IPlayer.SeekMode.Accurate);
    }

    private void pausePlay() {
        mIsPause = true;
        ivPlay.setVisibility(VISIBLE);
        mAliListPlayer.pause();
    }

    private void resumePlay() {
        mIsPause = false;
        ivPlay.setVisibility(GONE);
        mAliListPlayer.start();
    }

    /**
     * Detaches the player view, stops the player and unbinds its surface, then reports the watched
     * seconds for mCurrentPosition if that position is within videoList.
     */
    private void stopPlay() {
        ViewParent parent = videoPlayer.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(videoPlayer);
        }
        mAliListPlayer.stop();
        mAliListPlayer.setSurface(null);
        if (onPlayListener != null && !ArrayUtil.INSTANCE.isEmpty(videoList) && videoList.size() > mCurrentPosition) {
            onPlayListener.onPlayStop(playTime, videoList.get(mCurrentPosition));
        }
    }

    /**
     * Stops playback, reports the last watched seconds and cancels the timer, all only when the
     * player exists.
     */
    public void destroy() {
        if (mAliListPlayer != null) {
            mAliListPlayer.stop();
            if (onPlayListener != null && !ArrayUtil.INSTANCE.isEmpty(videoList) && videoList.size() > mCurrentPosition) {
                onPlayListener.onPlayStop(playTime, videoList.get(mCurrentPosition));
            }
            timer.cancel();
            mAliListPlayer.release();
        }
    }

    /**
     * Going to the background pauses playback; returning calls resumePlay, which starts the
     * player.
     */
    public void setOnBackground(boolean onBackground) {
        mIsOnBackground = onBackground;
        if (onBackground) {
            pausePlay();
        } else {
            resumePlay();
        }
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    /**
     * Host callbacks: onPlayVideo when a page starts, onPlayStop with seconds watched, onPlaying
     * with clamped duration, position and buffered values at most once per second, and onLoadMore
     * near the end of the data.
     */
    public interface OnPlayListener {
        void onPlayVideo(Video video);

        void onPlayStop(long playTime, Video video);

        void onPlaying(long allPosition, long currentPosition, long bufferedPosition);

        void onLoadMore();
    }

}
