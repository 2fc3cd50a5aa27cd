/*
 * Robolectric tests for the photo picker, the file picker and the image and video preview screens,
 * driven through their views. setUp writes three PNGs whose modified times fix their order into a
 * temporary media folder, registers it with MediaFolderProvider and runs io work in place. Each
 * test starts a screen with start or next, acts on it, and reads its answer with result. When one
 * screen starts another, the test joins them by answering the pending request with receiveResult,
 * either from a real finished screen through back or from a hand-built Intent.
 */
package com.callavio.imagepreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvonex.agent.SignedIn;
import com.callavio.imagepreview.ui.FileDetailActivity;
import com.callavio.imagepreview.ui.FileListActivity;
import com.callavio.imagepreview.ui.PhotoDetailActivity;
import com.callavio.imagepreview.ui.PhotoListActivity;
import com.callavio.imagepreview.ui.PhotoPreviewActivity;
import com.callavio.imagepreview.ui.PhotoSelectActivity;
import com.callavio.imagepreview.ui.VideoPreviewActivity;
import com.callavio.imagepreview.utils.DataValue;
import com.callavio.imagepreview.utils.ImageUtils;
import com.callavio.imagepreview.view.PhotoGridView;
import com.callavio.imagepreview.view.VideoSurfaceView;
import com.raldera.frame.common.PhotoSelectUtil;
import com.talvonex.agent.ui.img.PreviewImageActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import java.nio.file.Files;

import standin.media.MediaFolderProvider;
import standin.media.MediaPlayback;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File camera;
    private String a, b, c;

    @Before
    public void setUp() throws Exception {
        // The album query runs on the io scheduler; here it runs in place, the result still
        // reaches the screen through the main looper.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // ImageUtils is a singleton, so its listString is reset here to keep one test's value from
        // reaching the next.
        ImageUtils.get().listString = "";
        File media = tmp.newFolder("media");
        camera = new File(media, "Camera");
        // Times are in seconds, c 1000, a 2000, b 3000, so newest first the grid reads b, a, c; a
        // and b share the Camera folder, and c sits alone in Shots.
        c = image(new File(media, "Shots/c.png"), 1000);
        a = image(new File(camera, "a.png"), 2000);
        b = image(new File(camera, "b.png"), 3000);
        // Registered after the files are written and before any screen starts.
        MediaFolderProvider.register(media);
    }

    @After
    public void tearDown() {
        // The io scheduler handler is global to RxJava and would otherwise stay trampolined after
        // this class.
        RxJavaPlugins.reset();
    }

    private static String image(File file, long modified) throws Exception {
        file.getParentFile().mkdirs();
        // A real 40 by 30 bitmap written as PNG, so decoding and compressing in the picker have
        // actual pixels to work on.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setLastModified takes milliseconds, hence the factor 1000.
        file.setLastModified(modified * 1000);
        return file.getPath();
    }

    private static void idle() {
        // Runs work posted to the main looper, such as the album result handed back from the io
        // work, before assertions read the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // attached to a window before the test touches them.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen under test opened a different activity from the one
        // expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private static Intent result(Activity activity) {
        // A screen counts as answered only when it is finishing with RESULT_OK; the result Intent
        // is returned for the extras checks.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** Hands a finished screen's result to the one that started it. */
    private static void back(Activity to, Activity from, int requestCode) {
        // Robolectric matches the first argument against the intents `to` started for a result to
        // find the request code, so from's intent is passed with its component set.
        shadowOf(to).receiveResult(from.getIntent().setComponent(from.getComponentName()), Activity.RESULT_OK, result(from));
        idle();
    }

    private PhotoSelectActivity picker(int pageCount) {
        // pageCount is the selection limit that the refusal toasts quote, and the empty
        // imgsPathList means nothing starts selected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class)
                .putExtra("leftText", "最近照片").putExtra("pageCount", pageCount)
                .putCharSequenceArrayListExtra("imgsPathList", new ArrayList<CharSequence>());
        return start(PhotoSelectActivity.class, intent);
    }

    private static PhotoGridView grid(Activity activity) {
        return activity.findViewById(R.id.gridview);
    }

    /** Opens the album list and answers it with the album name. */
    private static void album(PhotoSelectActivity picker, String name) {
        picker.findViewById(R.id.top_rightLy).performClick();
        // The album screen is not run: its pending start is answered directly, with displayname
        // and leftText both set to the album name.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("displayname", name).putExtra("leftText", name));
        idle();
    }

    @Test
    public void albumFromTheDialogListsTheMediaStoreNewestFirstAndReturnsThePickedPaths() {
        // A plain FragmentActivity hosts the dialog, and the dialog's choose button starts the
        // picker from it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoSelectUtil.createPhotoSelectDialog(host, new File(tmp.getRoot(), "cam/photo.jpg"), new ArrayList<CharSequence>(), 9);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.talvonex.agent.R.id.tv_choose).performClick();
        PhotoSelectActivity picker = next(host, PhotoSelectActivity.class);

        PhotoGridView grid = grid(picker);
        // Grid order is newest first: b (3000), a (2000), c (1000).
        assertEquals(Arrays.asList(b, a, c), Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1), grid.getItemAtPosition(2)));
        picker.selectView(2);
        picker.selectView(0);
        picker.selectView(1);
        // Taps go c, b, a, a; the second tap on a drops it, leaving two.
        picker.selectView(1);
        assertEquals("2", ((TextView) picker.findViewById(R.id.tv_size)).getText().toString());
        picker.findViewById(R.id.ll_upload).performClick();

        Intent data = result(picker);
        // Paths come back in the order they were selected, c before b, not in grid order; type is
        // "3" here, against "1" when original size is switched off.
        assertArrayEquals(new String[]{c, b}, data.getStringArrayExtra("imageList"));
        assertEquals("3", data.getStringExtra("type"));
    }

    @Test
    public void cameraIsAskedToWriteTheGivenFile() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With camera permission already granted, the capture tap goes straight to the camera
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PhotoSelectUtil.createPhotoSelectDialog(host, new File(host.getCacheDir(), "cam/photo.jpg"), new ArrayList<CharSequence>(), 9);
        ShadowDialog.getLatestDialog().findViewById(com.talvonex.agent.R.id.tv_capture).performClick();
        idle();

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
        // EXTRA_OUTPUT carries a Uri for the file handed to the dialog, so the camera writes
        // there.
        assertTrue(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("photo.jpg"));
    }

    @Test
    public void selectionRefusesMissingFilesAndOneOverTheLimit() {
        PhotoSelectActivity picker = picker(1);
        // b is grid cell 0; deleting its file after the grid has loaded makes that cell refuse
        // selection.
        new File(b).delete();
        picker.selectView(0);
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        picker.selectView(1);
        // a fills the single slot, so c is refused and only a comes back.
        picker.selectView(2);
        assertEquals("一次最多只能上传1张", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.ll_upload).performClick();
        assertArrayEquals(new String[]{a}, result(picker).getStringArrayExtra("imageList"));
    }

    @Test
    public void dragAcrossTheGridSelectsTheRange() {
        PhotoSelectActivity picker = picker(9);
        PhotoGridView grid = grid(picker);
        View first = grid.getChildAt(0), third = grid.getChildAt(2);
        float x = first.getLeft() + 10, y = first.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        // A drag that starts in the first cell and ends in the third selects cells 0 to 2, giving
        // a count of 3.
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 40, y + 20, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, third.getLeft() + 50, y + 40, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, third.getLeft() + 50, y + 40, 0));
        idle();

        assertEquals("3", ((TextView) picker.findViewById(R.id.tv_size)).getText().toString());

        // a level drag from the first item to the second unselects both
        View second = grid.getChildAt(1);
        grid.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 30, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, second.getLeft() + 10, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, second.getLeft() + 10, y, 0));
        idle();
        // Cells 0 and 1 are cleared, leaving only cell 2: count 1.
        assertEquals("1", ((TextView) picker.findViewById(R.id.tv_size)).getText().toString());

        // the same drag back onto the first item leaves that one selected and the second as it was
        grid.onTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_MOVE, x + 30, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, second.getLeft() + 10, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Cell 0 is selected again and cell 1 stays cleared, so cells 0 and 2 make 2.
        assertEquals("2", ((TextView) picker.findViewById(R.id.tv_size)).getText().toString());
    }

    @Test
    public void originalSizeOffReturnsTheCompressedCopies() {
        PhotoSelectActivity picker = picker(9);
        // Position 1 is a.
        picker.selectView(1);
        // One tap on original_size turns original size off.
        picker.findViewById(R.id.original_size).performClick();
        picker.findViewById(R.id.ll_upload).performClick();
        idle();

        Intent data = result(picker);
        assertEquals("1", data.getStringExtra("type"));
        // The copy is written next to the source, with _temp before the extension: Camera/a.png
        // gives Camera/a_temp.png.
        File copy = new File(camera, "a_temp.png");
        assertArrayEquals(new String[]{copy.getPath()}, data.getStringArrayExtra("imageList"));
        assertTrue(copy.length() > 0);
        // Despite the .png name, the copy is expected to be reported as jpg.
        assertEquals("jpg", ImageUtils.get().getFileTypeSuffix(copy.getPath()));
    }

    @Test
    public void aFileNameWithoutExtensionIsCompressedToo() throws Exception {
        // scan has no extension and the newest time, 4000, so it becomes grid cell 0.
        String plain = image(new File(camera, "scan"), 4000);
        PhotoSelectActivity picker = picker(9);
        grid(picker).performItemClick(grid(picker).getChildAt(0), 0, 0);
        Intent preview = new Intent().putStringArrayListExtra("selectPath", new ArrayList<>(Arrays.asList(plain)))
                .putExtra("phototypeValue", "1").putExtra("isUpload", true);
        // The preview is not run: its pending start is answered with a hand-built result naming
        // scan.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, preview);
        idle();
        // With no extension, _temp is simply appended: scan gives scan_temp.
        assertArrayEquals(new String[]{plain + "_temp"}, result(picker).getStringArrayExtra("imageList"));
    }

    @Test
    public void singleChoiceReturnsThePreselectedPathAndThePathChosenInThePreview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class).putExtra("onechoice", true)
                .putCharSequenceArrayListExtra("imgsPathList", new ArrayList<CharSequence>(Arrays.asList(a)));
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, intent);
        // The preselected a is returned as onechoicePath.
        picker.findViewById(R.id.original_size).performClick();
        picker.findViewById(R.id.ll_upload).performClick();
        idle();
        assertEquals(a, result(picker).getStringExtra("onechoicePath"));

        // The second run copies the intent but starts with nothing preselected.
        picker = start(PhotoSelectActivity.class, new Intent(intent).putCharSequenceArrayListExtra("imgsPathList", new ArrayList<CharSequence>()));
        // Cell 0 is b, tapped in the grid; cell 1, a, is then opened in the preview.
        picker.selectView(0);
        PhotoGridView grid = grid(picker);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PhotoPreviewActivity preview = next(picker, PhotoPreviewActivity.class);
        androidx.viewpager.widget.ViewPager pager = preview.findViewById(R.id.viewPager);
        pager.setCurrentItem(0);
        preview.findViewById(R.id.ll_select).performClick();
        pager.setCurrentItem(1);
        preview.findViewById(R.id.ll_select).performClick();
        preview.findViewById(R.id.top_rightLy).performClick();
        back(picker, preview, 1);
        // After the preview's select taps on pages 0 and 1 and its confirm, the single path
        // returned is a, not b picked in the grid.
        assertEquals(a, result(picker).getStringExtra("onechoicePath"));
    }

    @Test
    public void previewPagesFromTheTappedImageAndItsConfirmReturnsTheSelection() {
        PhotoSelectActivity picker = picker(2);
        // pageCount is 2: b is selected in the grid, then a in the preview, and c at page 2 is
        // refused.
        picker.selectView(0);
        PhotoGridView grid = grid(picker);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PhotoPreviewActivity preview = next(picker, PhotoPreviewActivity.class);

        TextView title = preview.findViewById(R.id.top_content);
        // The preview opens on the tapped cell, so index 1 of the three images shows as 2/3.
        assertEquals("2/3", title.getText().toString());
        preview.findViewById(R.id.ll_select).performClick();
        ((androidx.viewpager.widget.ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        preview.findViewById(R.id.ll_select).performClick();
        assertEquals("一次最多只能上传2张", ShadowToast.getTextOfLatestToast());
        preview.findViewById(R.id.original_checkbox).performClick();
        preview.findViewById(R.id.top_rightLy).performClick();
        back(picker, preview, 1);

        // Order is b then a, the order they were selected in.
        Intent data = result(picker);
        // original size switched off in the preview: the compressed copies come back
        assertArrayEquals(new String[]{b.replace(".png", "_temp.png"), a.replace(".png", "_temp.png")}, data.getStringArrayExtra("imageList"));
    }

    @Test
    public void anotherAlbumReplacesTheGrid() throws Exception {
        PhotoSelectActivity picker = picker(9);
        picker.findViewById(R.id.top_rightLy).performClick();
        PhotoListActivity albums = next(picker, PhotoListActivity.class);
        ListView list = albums.findViewById(R.id.photo_list);
        // The album list fills after the screen starts, so the count of three is checked through
        // SignedIn.until rather than at once.
        SignedIn.until(() -> list.getAdapter() != null && list.getCount() == 3);
        int shots = -1;
        // The Shots row is found by its item rather than assumed to sit at a fixed position.
        for (int i = 0; i < list.getCount(); i++) {
            if ("Shots".equals(list.getItemAtPosition(i))) shots = i;
        }
        // A null view is enough, since only the position and id are used by the list's item click.
        list.performItemClick(null, shots, shots);
        // The album screen has finished with its answer, which back hands to the picker.
        back(picker, albums, 2);

        PhotoGridView grid = grid(picker);
        // The new album loads after the result arrives, so the test waits until the grid holds c
        // alone.
        SignedIn.until(() -> grid.getCount() == 1);
        assertEquals(c, grid.getItemAtPosition(0));
        assertEquals("Shots", ((TextView) picker.findViewById(R.id.top_content)).getText().toString());
    }

    @Test
    public void anAlbumAfterAnEmptyOneFillsTheGridAndAnEmptyOneClearsIt() throws Exception {
        // Opening each image for writing truncates it to zero bytes, and the grid then starts
        // empty.
        for (String path : Arrays.asList(a, b, c)) new FileOutputStream(path).close();
        File video = new File(tmp.getRoot(), "media/Movies/v.mp4");
        video.getParentFile().mkdirs();
        // A 2048-byte video in a Movies folder is the only non-empty media.
        Files.write(video.toPath(), new byte[2048]);
        PhotoSelectActivity picker = picker(9);
        PhotoGridView grid = grid(picker);
        assertEquals(0, grid.getCount());

        // This album name lists the video; switching to Shots afterwards, whose only image is now
        // empty, clears the grid again.
        album(picker, "id10000_videophoto");
        assertEquals(1, grid.getCount());
        assertEquals(video.getPath(), grid.getItemAtPosition(0));
        album(picker, "Shots");
        assertEquals(0, grid.getCount());
    }

    @Test
    public void videoPreviewSendsAVideoUpTo50MbAndRefusesAnEmptyOne() throws Exception {
        File video = new File(tmp.getRoot(), "v.mp4");
        // 2048 bytes is far under 50 MB, so send returns the path and the duration unchanged.
        Files.write(video.toPath(), new byte[2048]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                .putExtra("videoPath", video.getPath()).putExtra("totalTime", 125);
        VideoPreviewActivity preview = start(VideoPreviewActivity.class, intent);
        preview.findViewById(R.id.send).performClick();
        Intent data = result(preview);
        assertEquals(video.getPath(), data.getStringExtra("videoPath"));
        assertEquals(125, data.getIntExtra("totalTime", 0));

        File empty = tmp.newFile("e.mp4");
        // A zero-byte file is refused with the same toast as an oversized one, and the screen
        // stays open.
        preview = start(VideoPreviewActivity.class, new Intent(intent).putExtra("videoPath", empty.getPath()));
        preview.findViewById(R.id.send).performClick();
        assertFalse(preview.isFinishing());
        assertEquals("暂不支持大于50M的短视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoViewPlaysAgainAfterAPauseWithoutLoopingAndReleasesAPausedPlayer() throws Exception {
        // Registered before the view creates its player.
        MediaPlayback.register();
        File video = tmp.newFile("v.mp4");
        VideoSurfaceView view = new VideoSurfaceView(RuntimeEnvironment.getApplication(), video.getPath(), false, true);
        // EMULATE makes calls in the wrong player state fail as they would on a device instead of
        // being ignored, so the pause and replay below must follow the player's real state rules.
        shadowOf(view.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        view.play();
        idle();
        assertTrue(view.getMediaPlayer().isPlaying());
        assertFalse(view.getMediaPlayer().isLooping());
        view.pause();
        view.play();
        idle();
        assertTrue(view.getMediaPlayer().isPlaying());
        view.pause();
        view.surfaceDestroyed(view.getHolder());
        // Destroying the surface while paused releases the player and drops the reference to it.
        assertNull(view.getMediaPlayer());
    }

    @Test
    public void fileListSendsThePhotosChosenInItsPhotoGrid() {
        FileListActivity files = start(FileListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class));
        Button send = files.findViewById(R.id.sendBT);
        // Nothing is chosen yet, so send starts disabled.
        assertFalse(send.isEnabled());
        files.findViewById(R.id.photoLy).performClick();
        PhotoDetailActivity photos = next(files, PhotoDetailActivity.class);
        AdapterView<?> grid = photos.findViewById(R.id.gridview);
        // Cells 0 and 2 are b and c in newest-first order.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        // Back, not a confirm button, carries the two picks back to the file list.
        photos.onBackPressed();
        back(files, photos, 1);

        // The button shows the number of picks.
        assertEquals("确定(2)", send.getText().toString());
        send.performClick();
        assertArrayEquals(new String[]{b, c}, result(files).getStringArrayExtra("pathList"));
    }

    @Test
    public void fileListBrowsesTheDownloadFolderAndSendsAFileFromASubfolder() throws Exception {
        // The download folder is DataValue.DOWNLOAD_PATH itself, not the temporary folder, so
        // these files are written straight there.
        File download = new File(DataValue.DOWNLOAD_PATH);
        File doc = new File(download, "docs/report.pdf");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "%PDF".getBytes());
        Files.write(new File(download, "notes.txt").toPath(), "text".getBytes());
        FileListActivity files = start(FileListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class));
        files.findViewById(R.id.downloadLy).performClick();
        FileDetailActivity detail = next(files, FileDetailActivity.class);
        ListView list = detail.findViewById(R.id.listview);
        // docs and notes.txt make two entries, with docs first.
        SignedIn.until(() -> list.getAdapter() != null && list.getCount() == 2);
        assertEquals("docs", ((com.callavio.imagepreview.adapter.FileEntity) list.getItemAtPosition(0)).getName());

        list.performItemClick(null, 0, 0);
        // Tapping the folder lists its contents in the same screen.
        SignedIn.until(() -> list.getCount() == 1 && "report.pdf".equals(((com.callavio.imagepreview.adapter.FileEntity) list.getItemAtPosition(0)).getName()));
        list.performItemClick(null, 0, 0);
        detail.findViewById(R.id.sendBT).performClick();
        // detail finishes with its answer, which back passes to the file list.
        back(files, detail, 4);

        assertArrayEquals(new String[]{doc.getPath()}, result(files).getStringArrayExtra("pathList"));
    }

    @Test
    public void fileDetailListsManyFilesNewestFirstAndBackFromASubfolderLeavesAtTheStartFolder() throws Exception {
        File folder = tmp.newFolder("files");
        new File(folder, "docs").mkdir();
        for (int i = 0; i < 100; i++) {
            File file = new File(folder, "f" + i + ".txt");
            Files.write(file.toPath(), "text".getBytes());
            // i % 3 gives only three times, 1000, 1001 and 1002 seconds, so many files tie, and
            // the check below uses >= to allow for ties.
            file.setLastModified((1000 + i % 3) * 1000L);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDetailActivity.class).putExtra("disPath", folder.getPath() + "/");
        FileDetailActivity detail = start(FileDetailActivity.class, intent);
        ListView list = detail.findViewById(R.id.listview);
        SignedIn.until(() -> list.getAdapter() != null && list.getCount() == 101);
        // 100 files plus docs make 101 entries; checks start at entry 1 because entry 0 is the
        // docs folder, whose time is not set.
        for (int i = 2; i < 101; i++) {
            assertTrue(((com.callavio.imagepreview.adapter.FileEntity) list.getItemAtPosition(i - 1)).getModifiedtime()
                    >= ((com.callavio.imagepreview.adapter.FileEntity) list.getItemAtPosition(i)).getModifiedtime());
        }

        // Entry 0 is the empty docs folder, so the list empties.
        list.performItemClick(null, 0, 0);
        SignedIn.until(() -> list.getAdapter().getCount() == 0);
        // The first back returns to the start folder; the second, at the start folder, finishes
        // the screen.
        detail.onBackPressed();
        SignedIn.until(() -> list.getAdapter().getCount() == 101);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void previewImageCountsPagesAndATapCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class)
                .putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList(a, b, c))).putExtra("index", 1);
        ActivityController<PreviewImageActivity> controller = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup();
        PreviewImageActivity preview = controller.get();
        idle();
        TextView current = preview.findViewById(com.talvonex.agent.R.id.tv_current);
        TextView total = preview.findViewById(com.talvonex.agent.R.id.tv_img_num);
        // index 1 shows as page 2: tv_current holds 2 and tv_img_num holds /3, read together as
        // 2/3.
        assertEquals("2/3", current.getText().toString() + total.getText());

        androidx.viewpager.widget.ViewPager pager = preview.findViewById(com.talvonex.agent.R.id.viewPager);
        pager.setCurrentItem(2);
        idle();
        assertEquals("3", current.getText().toString());
        // ViewPager keeps neighbouring pages as children too, so the page on screen is the child
        // whose left edge equals the scroll offset.
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) page = child;
        }
        assertNotNull(page);
        // Tapping the image on the page shown closes the preview.
        page.findViewById(com.talvonex.agent.R.id.image).performClick();
        assertTrue(preview.isFinishing());
    }
}
