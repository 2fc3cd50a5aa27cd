/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer-java is not
 * served by any registry, and its ffmpeg natives could not be loaded here). It plays through
 * android.media.MediaPlayer. As in ijkplayer, setDataSource only keeps the source: it is opened by
 * prepareAsync, and a source that cannot be opened is reported to the OnErrorListener rather than
 * thrown. Playback starts by itself once prepared unless the player option "start-on-prepared" is
 * 0, as in ijkplayer. Calls that MediaPlayer refuses in the current state are ignored.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";

    /** Option categories of setOption. */
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Value of the player option "overlay-format" for 32-bit RGBX frames. */
    public static final int SDL_FCC_RV32 = 0x32335652;

    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_ERROR = 6;

    /** Calls from the native player to the app; the stand-in has no native player, so none come. */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final Map<String, String> playerOptions = new HashMap<>();

    private MediaPlayer player;
    private String dataSource;
    private Context sourceContext;
    private Uri sourceUri;
    private Map<String, String> sourceHeaders;
    private Surface surface;
    private SurfaceHolder display;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private boolean screenOnWhilePlaying;
    private int audioStreamType = -1;

    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean released;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnNativeInvokeListener onNativeInvokeListener;

    public IjkMediaPlayer() {
    }

    /**
     * ijkplayer loads its ffmpeg libraries here; the stand-in plays through the platform's player
     * and has none to load.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** Profiling of the native player; there is no native player to profile. */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /** Log level of the native player; there is no native player to log. */
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    /**
     * Player options used here: "start-on-prepared" (0: wait for start()) and "loop" (0 or more
     * than 1: play again at the end). The other options tune ffmpeg, which the platform's player
     * does not use.
     */
    public void setOption(int category, String name, String value) {
        if (category == OPT_CATEGORY_PLAYER) {
            playerOptions.put(name, value);
            if ("loop".equals(name)) {
                // A "loop" value above 1 makes this stub loop without end, whereas ijkplayer takes
                // it as a play count and stops after playing the video that many times.
                setLooping(!"1".equals(value));
            }
        }
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        this.onNativeInvokeListener = listener;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
        this.surface = holder != null ? holder.getSurface() : null;
        if (player != null) {
            try {
                player.setDisplay(holder);
            } catch (RuntimeException e) {
                Log.w(TAG, "setDisplay", e);
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        this.display = null;
        if (player != null) {
            try {
                player.setSurface(surface);
            } catch (RuntimeException e) {
                Log.w(TAG, "setSurface", e);
            }
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (path == null) {
            throw new IllegalArgumentException("path is null");
        }
        this.dataSource = path;
        this.sourceContext = null;
        this.sourceUri = null;
        this.sourceHeaders = null;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (uri == null) {
            throw new IllegalArgumentException("uri is null");
        }
        this.dataSource = uri.toString();
        this.sourceContext = context;
        this.sourceUri = uri;
        this.sourceHeaders = headers;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        prepared = false;
        playWhenPrepared = !"0".equals(playerOptions.get("start-on-prepared"));
        MediaPlayer mp = newPlayer();
        try {
            if (sourceUri != null) {
                mp.setDataSource(sourceContext, sourceUri, sourceHeaders);
            } else {
                mp.setDataSource(dataSource);
            }
            if (display != null) {
                mp.setDisplay(display);
            } else if (surface != null) {
                mp.setSurface(surface);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + dataSource, e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                }
            });
        }
    }

    private MediaPlayer newPlayer() {
        if (player != null) {
            player.release();
        }
        MediaPlayer mp = new MediaPlayer();
        mp.setLooping(looping);
        mp.setVolume(leftVolume, rightVolume);
        mp.setScreenOnWhilePlaying(screenOnWhilePlaying);
        if (audioStreamType >= 0) {
            mp.setAudioStreamType(audioStreamType);
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                if (playWhenPrepared) {
                    m.start();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer m, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer m) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    // MediaPlayer gives no sample aspect ratio, so this stub always reports 1:1.
                    // ijkplayer passes the stream's own ratio, so a caller here cannot correct
                    // video with non-square pixels.
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                prepared = false;
                return onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer m, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
        player = mp;
        return mp;
    }

    /**
     * Before the player is prepared, start() only asks for playback once it is.
     */
    @Override
    public void start() throws IllegalStateException {
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        try {
            player.start();
        } catch (IllegalStateException e) {
            Log.w(TAG, "start", e);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        playWhenPrepared = false;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop", e);
            }
        }
        prepared = false;
    }

    @Override
    public void pause() throws IllegalStateException {
        playWhenPrepared = false;
        if (prepared) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                Log.w(TAG, "pause", e);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (prepared) {
            try {
                player.seekTo((int) msec);
            } catch (IllegalStateException e) {
                Log.w(TAG, "seekTo", e);
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return prepared ? player.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return prepared ? player.getDuration() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        try {
            return prepared ? player.getVideoWidth() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getVideoHeight() {
        try {
            return prepared ? player.getVideoHeight() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void release() {
        released = true;
        prepared = false;
        playWhenPrepared = false;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onNativeInvokeListener = null;
    }

    /**
     * Back to a player with no source; listeners and settings stay.
     */
    @Override
    public void reset() {
        prepared = false;
        playWhenPrepared = false;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        dataSource = null;
        sourceContext = null;
        sourceUri = null;
        sourceHeaders = null;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
        if (player != null) {
            player.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
        if (player != null) {
            player.setAudioStreamType(streamType);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }
}
