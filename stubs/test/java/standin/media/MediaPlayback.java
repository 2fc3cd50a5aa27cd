/*
 * Stand-in for the device's media decoders. Robolectric's MediaPlayer plays only the sources the
 * device has registered ("Don't know what to do with dataSource" otherwise); on a phone the
 * platform player opens any video or sound it is handed. Registered, every source the app hands
 * the platform player (android.media.MediaPlayer, and the ijkplayer stand-in over it) prepares at
 * once and plays for SECONDS seconds.
 */
package standin.media;

import org.robolectric.shadows.ShadowMediaPlayer;

public final class MediaPlayback {

    public static final int SECONDS = 10;

    private MediaPlayback() {
    }

    public static void register() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SECONDS * 1000, 0));
    }
}
