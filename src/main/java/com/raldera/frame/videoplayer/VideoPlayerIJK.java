package com.raldera.frame.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.antuan.utils.atplayer.VideoPlayerListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view: a SurfaceView inside this FrameLayout, played by an IjkMediaPlayer.
 * Set the path with {@link #setVideoPath}, the video's size ({@link #imageWidth},
 * {@link #imageHeight}) and the screen's size ({@link #widthPixels}, {@link #heightPixels}),
 * then {@link #createVideo()} builds the player, prepares it and starts playing once prepared.
 * The surface always spans the screen's width and is centred; a taller video is cropped at top
 * and bottom, a wider one leaves bars.
 */
public class VideoPlayerIJK extends FrameLayout {

    private static final String TAG = "VideoPlayerIJK";
    /** How often onPlayingUpdate is reported while playing, in ms. */
    private static final int PROGRESS_INTERVAL = 500;

    /** The video's own size in pixels (0 when unknown). */
    public int imageWidth;
    public int imageHeight;
    /** The screen's size in pixels (0 to use this view's size). */
    public int widthPixels;
    public int heightPixels;

    private String mPath;
    private IMediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private VideoPlayerListener mListener;
    private boolean mPrepared;
    private boolean mPlaying;
    /** Whether playback should begin as soon as the player is prepared. */
    private boolean mStartOnPrepared;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // This check runs before the repost, so once the player is gone or paused a pending
            // run ends the loop by itself.
            if (mMediaPlayer == null || !mPlaying) {
                return;
            }
            long duration = mMediaPlayer.getDuration();
            long position = mMediaPlayer.getCurrentPosition();
            // For example, 30,000 ms of 120,000 ms gives 25. Until the duration is known the
            // percent is 0. Long math avoids overflow.
            int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
            if (mListener != null) {
                mListener.onPlayingUpdate(mMediaPlayer, percent);
            }
            // The run reposts itself every PROGRESS_INTERVAL until the check above stops it.
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoPlayerIJK(Context context) {
        super(context);
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        mPath = path;
    }

    public void setListener(VideoPlayerListener listener) {
        mListener = listener;
    }

    /**
     * The current player, or null when none has been created or it was released.
     */
    public IMediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Releases any previous player, then builds a new surface and player for the path, prepares
     * it asynchronously and starts playing when prepared.
     */
    public void createVideo() {
        // Releasing first means an earlier player and its surface never outlive a new call.
        release();
        if (mPath == null || mPath.length() == 0) {
            Log.e(TAG, "no video path");
            return;
        }
        createSurfaceView();
        createPlayer();
        try {
            mMediaPlayer.setDataSource(mPath);
            // A SurfaceView that was just added usually has no surface yet. In that case
            // surfaceCreated attaches the display later.
            if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            }
            // This is set before prepareAsync so that a prepare finishing at once still starts
            // playback.
            mStartOnPrepared = true;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "createVideo", e);
        }
    }

    private void createSurfaceView() {
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        // Index 0 keeps the surface below any child views added over it.
        addView(mSurfaceView, 0, surfaceLayoutParams());
    }

    private LayoutParams surfaceLayoutParams() {
        // If widthPixels is unset and the view is not laid out yet, getWidth() is 0 and the
        // surface fills the view.
        int screenWidth = widthPixels > 0 ? widthPixels : getWidth();
        if (imageWidth <= 0 || imageHeight <= 0 || screenWidth <= 0) {
            return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        }
        // This keeps the video's aspect at screen width. For example, 1080 wide with a 1920x1080
        // video gives 1080*1080/1920 = 607. The long cast avoids overflow.
        int height = (int) ((long) screenWidth * imageHeight / imageWidth);
        return new LayoutParams(screenWidth, height, Gravity.CENTER);
    }

    private void createPlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // A callback from a player that has since been released is ignored. Otherwise it
                // would mark the current one prepared.
                if (mp != mMediaPlayer) {
                    return;
                }
                mPrepared = true;
                if (mStartOnPrepared) {
                    start();
                }
                if (mListener != null) {
                    mListener.onPrepared(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError " + what + " " + extra);
                mPlaying = false;
                removeCallbacks(mProgressRunnable);
                // It returns false when no listener handles the error.
                return mListener != null && mListener.onError(mp, what, extra);
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mPlaying = false;
                removeCallbacks(mProgressRunnable);
                if (mListener != null) {
                    mListener.onCompletion(mp);
                }
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (mListener != null) {
                    mListener.onSeekComplete(mp);
                }
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (mListener != null) {
                    mListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return mListener != null && mListener.onInfo(mp, what, extra);
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                // Without a size from the data, the player's own size lays the surface out.
                if ((imageWidth <= 0 || imageHeight <= 0) && width > 0 && height > 0 && mSurfaceView != null) {
                    imageWidth = width;
                    imageHeight = height;
                    mSurfaceView.setLayoutParams(surfaceLayoutParams());
                }
                if (mListener != null) {
                    mListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }
            }
        });
        // The player is assigned last, and the callbacks compare against it.
        mMediaPlayer = player;
    }

    /**
     * Plays, or if not prepared yet, plays as soon as prepared.
     */
    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        // Here only the request is recorded, and onPrepared calls start() again.
        if (!mPrepared) {
            mStartOnPrepared = true;
            return;
        }
        mMediaPlayer.start();
        mPlaying = true;
        // Removing before posting keeps a single progress loop even when start() is called
        // repeatedly.
        removeCallbacks(mProgressRunnable);
        post(mProgressRunnable);
    }

    /**
     * Pauses, or if not prepared yet, keeps it from starting when prepared.
     */
    public void pause() {
        if (mMediaPlayer == null) {
            return;
        }
        // The loop stops even when the player is not yet prepared.
        removeCallbacks(mProgressRunnable);
        if (!mPrepared) {
            mStartOnPrepared = false;
            return;
        }
        mMediaPlayer.pause();
        mPlaying = false;
    }

    /**
     * Toggles playback: 1 when it now plays, 2 when it is now paused, 0 without a prepared player.
     */
    public int isStart() {
        // Before prepare this returns 0 and changes nothing, even while a start is pending.
        if (mMediaPlayer == null || !mPrepared) {
            return 0;
        }
        if (mPlaying) {
            pause();
            return 2;
        }
        start();
        return 1;
    }

    /**
     * Stops and frees the player and removes its surface.
     */
    public void release() {
        removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null) {
            IMediaPlayer player = mMediaPlayer;
            // The field is cleared before release, so callbacks arriving meanwhile no longer match
            // it and do nothing.
            mMediaPlayer = null;
            try {
                player.setDisplay(null);
                player.release();
            } catch (Exception e) {
                Log.e(TAG, "release", e);
            }
        }
        // All flags are cleared so the next createVideo starts from nothing.
        mPrepared = false;
        mPlaying = false;
        mStartOnPrepared = false;
        if (mSurfaceView != null) {
            removeView(mSurfaceView);
            mSurfaceView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the progress loop stops here. The player keeps going until release() is called.
        removeCallbacks(mProgressRunnable);
    }
}
