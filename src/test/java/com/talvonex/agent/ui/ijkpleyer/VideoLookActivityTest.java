/*
 * Exercises the short-video feed VideoLookActivity against a local server from
 * ReplacementServer.start(), started before and stopped after each test. open() is called before
 * the activity is built, starts it at position 0, and waits until the RecyclerView has an adapter,
 * a first page view and that page's VideoPlayerIJK; page(), player() and playing() then read the
 * list's first attached child. The token field stays null unless a test signs in through
 * SignedIn.as, and firstVideo() passes it when reading the like state the server holds.
 * Server-side effects are checked by counting calls with a given method name and parameter value.
 */
package com.talvonex.agent.ui.ijkpleyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.like.LikeButton;
import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.ui.ijkpleyer.adapter.LookAdapter;
import com.talvonex.agent.ui.login.LoginActivity;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.videoplayer.VideoPlayerIJK;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

import standin.media.MediaPlayback;
import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class VideoLookActivityTest {

    private ReplacementServer server;
    /**
     * Set only by tests that sign in; otherwise firstVideo() sends a null token.
     */
    private String token;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private VideoLookActivity open() {
        // Called before the activity is built, and again in the failed-load test after a new
        // server has started.
        MediaPlayback.register();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLookActivity.class).putExtra("position", 0);
        VideoLookActivity a = Robolectric.buildActivity(VideoLookActivity.class, intent).setup().get();
        SignedIn.waitFor(() -> a.mRecyclerView.getAdapter() != null && page(a) != null && player(a) != null);
        return a;
    }

    private static View page(VideoLookActivity a) {
        // Child 0 is the first attached page, which is the visible one only while the list sits at
        // its start.
        return a.mRecyclerView.getChildAt(0);
    }

    private static VideoPlayerIJK player(VideoLookActivity a) {
        // Returns null until a page is attached, so open() can poll it without an exception.
        return page(a) == null ? null : (VideoPlayerIJK) page(a).findViewById(R.id.video_view);
    }

    private static boolean playing(VideoLookActivity a) {
        // A player whose media player is not yet created counts as not playing.
        return player(a).getmMediaPlayer() != null && player(a).getmMediaPlayer().isPlaying();
    }

    private static void tap(View v, long at) {
        // DOWN and UP at the same point, 50 ms apart, form one tap; two such taps 100 ms apart
        // form the double tap in the like test.
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Video 80001 as the server now lists it to the signed-in user. */
    private JsonObject firstVideo() {
        // Requests the same rowCount of 10 as the feed, so element 0 of the returned list is the
        // first video on the feed's first page.
        JsonObject page = server.call("gfd.ShortVideo.getShortVideoList", Collections.singletonMap("rowCount", "10"), token);
        return page.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    @Test
    public void theFeedShowsTheServersVideosPlaysTheFirstAndPreloadsTheNext() {
        // 4096 zero bytes become the second seeded video's file, so one cached file of exactly
        // that length shows the next video was preloaded while the first plays.
        byte[] next = new byte[4096];
        server.putFile("files/seed/v2.mp4", next);
        VideoLookActivity a = open();

        // With no added videos, the server's seed gives two items, fetched by a single list call.
        assertEquals(2, a.mRecyclerView.getAdapter().getItemCount());
        assertEquals(1, server.calls("gfd.ShortVideo.getShortVideoList", "rowCount", "10"));
        assertEquals("全屋定制案例", ((TextView) page(a).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("三室两厅", ((TextView) page(a).findViewById(R.id.tv_desc)).getText().toString());
        SignedIn.waitFor(() -> playing(a));
        File cache = new File(ContentValue.VIDEO_CACHE);
        // listFiles() is null until the cache directory exists, so that is checked before reading
        // the length.
        SignedIn.waitFor(() -> cache.listFiles() != null && cache.listFiles().length == 1 && cache.listFiles()[0].length() == next.length);
    }

    @Test
    public void swipingIntoTheLastSixLoadsTheNextPageAndPullToRefreshReloadsTheFirst() {
        // Ten added videos plus the two seeded ones make 12; the first page of rowCount 10 shows
        // 10.
        for (int i = 0; i < 10; i++) server.addVideo("案例 " + i);
        VideoLookActivity a = open();
        assertEquals(10, a.mRecyclerView.getAdapter().getItemCount());

        // Positions 4 to 9 are the last six of 10, so scrolling to 5 asks for page 2 once and
        // raises the count to 12.
        a.mRecyclerView.smoothScrollToPosition(5);
        SignedIn.waitFor(() -> a.mRecyclerView.getAdapter().getItemCount() == 12);
        assertEquals(1, server.calls("gfd.ShortVideo.getShortVideoList", "current", "2"));

        // the refreshed first page replaces the list; the page shown is still among its last six
        a.refreshLayout.autoRefresh();
        // The refresh must finish before the second page-2 request is counted, so the two waits
        // run one after the other.
        SignedIn.waitFor(() -> server.calls("gfd.ShortVideo.getShortVideoList", "current", "1") == 2
                && a.refreshLayout.getState() == RefreshState.None);
        SignedIn.waitFor(() -> server.calls("gfd.ShortVideo.getShortVideoList", "current", "2") == 2
                && a.mRecyclerView.getAdapter().getItemCount() == 12);
    }

    private static void settle(long millis) {
        // Waits on wall-clock time instead of idling the main looper, giving work on other threads
        // real time to finish.
        long end = System.currentTimeMillis() + millis;
        SignedIn.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aPageReboundBeforeItsCoverArrivesKeepsTheCoverOfItsNewVideo() throws Exception {
        VideoLookActivity a = open();
        // The same holder is rebound to different positions to act out recycling a page view.
        LookAdapter.ViewHolder holder = (LookAdapter.ViewHolder) a.mRecyclerView.getChildViewHolder(page(a));
        LookAdapter adapter = (LookAdapter) a.mRecyclerView.getAdapter();
        ImageView cover = page(a).findViewById(R.id.img_thumb);
        // Binding the page to the second video and waiting a second lets that video's cover load
        // first.
        adapter.bindViewHolder(holder, 1);
        settle(1000);
        ByteArrayOutputStream tall = new ByteArrayOutputStream();
        // An 8×80 PNG gives a tall cover; putFile's return value becomes the first video's
        // cover_pic, so the next bind of position 0 fetches it.
        ImageIO.write(new BufferedImage(8, 80, BufferedImage.TYPE_INT_RGB), "png", tall);
        adapter.getList().get(0).setCover_pic(server.putFile("files/seed/tall.png", tall.toByteArray()));

        // the tall cover is on its way when the page shows the second video's square one again
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        settle(1500);
        // FIT_CENTER is the scale type the test expects from the second video's cover, so the late
        // tall cover of the first video must not change it.
        assertEquals(ImageView.ScaleType.FIT_CENTER, cover.getScaleType());
    }

    @Test
    public void aTapPausesAndASecondTapPlaysAgain() {
        token = SignedIn.as(server, "13800000001");
        VideoLookActivity a = open();
        SignedIn.waitFor(() -> playing(a));
        View love = page(a).findViewById(R.id.lv_love);

        // Idling 400 ms after a single tap lets the wait for a possible second tap run out, so the
        // tap is handled as a single tap.
        tap(love, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(playing(a));
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.img_play).getVisibility());

        tap(love, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(playing(a));
        assertEquals(View.GONE, page(a).findViewById(R.id.img_play).getVisibility());
    }

    @Test
    public void aDoubleTapLikesAndTheLikeButtonUnlikesAndTheServerRemembersBoth() {
        token = SignedIn.as(server, "13800000001");
        VideoLookActivity a = open();
        LikeButton like = page(a).findViewById(R.id.likebutton);
        TextView count = page(a).findViewById(R.id.tv_like_nums);

        long t = SystemClock.uptimeMillis();
        View love = page(a).findViewById(R.id.lv_love);
        tap(love, t);
        // A second tap 100 ms after the first falls within the double-tap window, so the page
        // likes the video.
        tap(love, t + 100);
        assertTrue(like.isLiked());
        // The count changes at once from 12 to 13, while the server call is awaited separately.
        assertEquals("13", count.getText().toString());
        SignedIn.waitFor(() -> server.calls("gfd.ShortVideo.setShortVideoLike", "is_like", "1") == 1);
        // Reads the video back through the server with the signed-in token, so the stored state is
        // checked, not only the screen.
        assertEquals(1, firstVideo().get("is_like").getAsInt());
        assertEquals(13, firstVideo().get("like_nums").getAsInt());

        // Clicking the liked button unlikes the video, and the count returns to 12.
        like.performClick();
        assertEquals("12", count.getText().toString());
        SignedIn.waitFor(() -> server.calls("gfd.ShortVideo.setShortVideoLike", "is_like", "0") == 1);
        assertEquals(0, firstVideo().get("is_like").getAsInt());
        assertEquals(12, firstVideo().get("like_nums").getAsInt());
    }

    @Test
    public void withoutASignedInUserTheLikeIsUndoneAndTheLoginOpens() {
        VideoLookActivity a = open();
        LikeButton like = page(a).findViewById(R.id.likebutton);

        like.performClick();
        assertFalse(like.isLiked());
        boolean login = false;
        // Drains every started activity, because other launches may come before the login screen.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            login |= LoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(login);
        // Idling 500 ms gives any stray like request time to arrive before the zero-call check for
        // video 80001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, server.calls("gfd.ShortVideo.setShortVideoLike", "video_id", "80001"));
    }

    @Test
    public void theVolumeKeysAdjustTheMediaVolume() {
        VideoLookActivity a = open();
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, one volume-up should give 6 and two volume-downs then give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // Keys go through the window callback, as the system delivers them; true means the
        // activity consumed volume-up.
        assertTrue(a.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        a.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        a.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aFailedFirstLoadShowsTheFailViewAndItsButtonLoadsAgain() throws Exception {
        // Stopping the server before the activity is built makes its first list request fail.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLookActivity.class).putExtra("position", 0);
        VideoLookActivity a = Robolectric.buildActivity(VideoLookActivity.class, intent).setup().get();
        SignedIn.waitFor(() -> a.ll_failloading.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.loadingView.getVisibility());

        server = ReplacementServer.start();
        MediaPlayback.register();
        // The retry button repeats the load against the newly started server, which serves the two
        // seeded videos.
        a.bt_fail.performClick();
        SignedIn.waitFor(() -> a.mRecyclerView.getAdapter() != null && a.mRecyclerView.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, a.ll_failloading.getVisibility());
    }
}
