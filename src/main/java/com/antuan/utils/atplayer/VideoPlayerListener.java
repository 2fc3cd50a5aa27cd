package com.antuan.utils.atplayer;

import android.os.Bundle;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Everything a player view reports about its player: the player's own events, plus
 * onPlayingUpdate, the playback progress in percent while playing.
 */
public interface VideoPlayerListener {

    /**
     * Called once the player is prepared.
     */
    void onPrepared(IMediaPlayer mp);

    boolean onError(IMediaPlayer mp, int what, int extra);

    void onCompletion(IMediaPlayer mp);

    void onSeekComplete(IMediaPlayer mp);

    /**
     * percent is how much of the stream is buffered, not the playback position.
     */
    void onBufferingUpdate(IMediaPlayer mp, int percent);

    boolean onInfo(IMediaPlayer mp, int what, int extra);

    /**
     * sarNum/sarDen is the sample aspect ratio: shown width is width * sarNum / sarDen.
     */
    void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);

    void onPlayingUpdate(IMediaPlayer mp, int percent);

    boolean onNativeInvoke(int what, Bundle bundle);
}
