/*
 * Plays a video file from a path onto this view's own surface with a MediaPlayer. Every
 * constructor runs init, which registers the view as its surface callback and builds a player with
 * seek-complete and error listeners. When the surface is created, play resets the player and
 * applies looping, volume, display and source, then prepares it; start is called from the prepared
 * listener. play2 does the same and also hides a given ImageView shortly after start.
 * surfaceDestroyed releases the player, and either play method makes a new one when it is null.
 */
package com.callavio.imagepreview.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.callavio.imagepreview.utils.ImageUtils;

/**
 * 视频播放view
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mSurfaceHolder = null;
    private String path = null;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Static, so seek completions in every instance of this view add to one shared total.
     */
    private static int count = 0;
    /**
     * Read only in onSeekComplete: above 0 it caps the count, while 0 or less makes play run
     * again.
     */
    private int frequency = 0;
    private boolean loop = true;
    private boolean isMusic = true;

    public VideoSurfaceView(Context context) {
        super(context);
        init();
    }

    /**
     * path is set after this(context) has already run init, so init sees the default values.
     */
    public VideoSurfaceView(Context context,String path){
        this(context);
        this.path = path;
    }

    public VideoSurfaceView(Context context,String path,boolean loop,boolean isMusic){
        this(context);
        this.path = path;
        this.loop = loop;
        this.isMusic = isMusic;
    }

    /**
     * Playback waits for the surface, since setDisplay needs a holder whose surface exists.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        play();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        //do nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // The player is released in any state, stopped first while it still plays; the next
        // surface builds a new one through play.
        if(mMediaPlayer != null){
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            Log.d("VideoSurfaceView", "退出视频播放");
        }
    }

    public void play(){
        try {
            if (mMediaPlayer == null) {
                init();
            }
            // An empty path returns before reset, leaving the player in whatever state it had.
            if (!ImageUtils.get().isNotEmpty(path)) {
                return;
            }
            // reset returns a playing, paused or finished player to the idle state, which
            // setDataSource requires, and clears its looping.
            mMediaPlayer.reset();
            mMediaPlayer.setLooping(loop);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // With isMusic false both channels are set to 0, so the video plays silently.
            if(!isMusic){
                mMediaPlayer.setVolume(0,0);
            }
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play2(final ImageView imageView) {
        try {
            if (mMediaPlayer == null) {
                init();
            }
            if (!ImageUtils.get().isNotEmpty(path)) {
                return;
            }
            mMediaPlayer.reset();
            // Volume goes back to full before the mute check, so a player muted earlier plays with
            // sound when isMusic is true.
            mMediaPlayer.setVolume(1, 1);
            mMediaPlayer.setLooping(loop);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if(!isMusic){
                mMediaPlayer.setVolume(0,0);
            }
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    // The ImageView stays visible until 300 ms after start is called, then is
                    // hidden.
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(imageView != null){
                                imageView.setVisibility(GONE);
                            }
                        }
                    }, 300);
                }
            });
            mMediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    private void init(){
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setFixedSize(getWidth(), getHeight());
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mMediaPlayer = new MediaPlayer();
        // Looping is read here, while the constructor runs, so loop set by the longer constructor
        // does not reach this player; play and play2 apply it again.
        mMediaPlayer.setLooping(isLoop());//播放结束后是否重新开始播放
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Counts every seek completion, whatever the loop setting.
                count++;

                if (!isLoop()) {
                    if (getFrequency() > 0) {
                        // For example, with frequency 3, the third seek completion releases the
                        // player.
                        if (count >= getFrequency()) {
                            setLoop(false);
                            if (mMediaPlayer != null) {
                                mMediaPlayer.release();
                                // Nulling the field makes the next play or play2 build a new
                                // player through init.
                                mMediaPlayer = null;
                                Log.d("VideoSurfaceView", "已经播入了" + count + "次.退出.");
                            }
                        }
                    } else {
                        //间隔为0或小于0的情况下可一直播放
                        play();
                    }
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // reset returns the player to idle, and returning true tells MediaPlayer the error
                // was handled, so no completion callback follows.
                mMediaPlayer.reset();//这里出错后会把mediaplayer重置，不引起app的错误而退出
                Log.d("VideoSurfaceView", "播放中发生错误!");
                return true;
            }
        });
    }

    /**
     * 获取设置的视频路径
     */
    public String getPath(){
        return path;
    }

    /**
     * Takes effect only on the next play or play2.
     */
    public void setPath(String path){
        this.path = path;
    }

    public int getFrequency() {
        return frequency;
    }

    /**
     * Returns null after the surface is destroyed or after release by the frequency limit.
     */
    public MediaPlayer getMediaPlayer(){
        return mMediaPlayer;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * 是否循环播放
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void pause() {
        // Does nothing once the player has been released.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }
    
    public void setMusic(boolean music){
        this.isMusic = music;
    }
}
