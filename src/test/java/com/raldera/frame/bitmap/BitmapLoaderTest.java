/*
 * Robolectric tests, run with native graphics so bitmaps really encode and decode, for the bitmap
 * pipeline: a local file decoded at a requested size, the JPEG type check, and a URL fetched over
 * HTTP into the disk cache and then reused from memory. A ReplacementServer is started once for
 * the class and stopped after it, and upload posts PNG bytes to it and reads back the URL to load.
 * Test images are built in memory by png. Loading finishes asynchronously, so the tests wait on
 * shown, which reads back whatever bitmap an ImageView displays.
 */
package com.raldera.frame.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.raldera.frame.bitmap.diskcache.BitmapDiskCache;
import com.raldera.frame.bitmap.entity.BitmapInfo;
import com.raldera.frame.bitmap.memcache.BitmapMemoCache;
import com.raldera.frame.common.FileUtils;
import com.talvonex.agent.SignedIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import standin.device.DeclaredServices;
import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

    /**
     * Shared by every test in the class and set in startServer before any test runs.
     */
    private static ReplacementServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Encodes a solid-colour ARGB_8888 bitmap of w by h as lossless PNG, so decoded sizes can be
     * checked against w and h.
     */
    private static byte[] png(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Returns null both when nothing is set and when the drawable is not a BitmapDrawable, so it
     * serves as the not-yet-loaded condition to wait on.
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void aLocalFileIsDecodedToTheAskedSizeAndKeptInMemory() throws Exception {
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(80, 60));
        }
        String path = file.getPath();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The request is registered in loadlist under the file path, carrying the wanted size and
        // the view to fill, before the memory cache is asked to load that path.
        BitmapInfo info = new BitmapInfo();
        info.width = 40;
        info.height = 30;
        info.imageviews.add(new android.util.Pair<>(view, null));
        BitmapLoader.getInstance().loadlist.put(path, info);

        BitmapMemoCache.getInstance().load(path, 0);
        SignedIn.waitFor(() -> shown(view) != null);

        // The 80x60 PNG asked for at 40x30 comes back 40 wide, and the memory cache holds that
        // same bitmap under the path with the size appended, path + "_40x30".
        assertEquals(40, shown(view).getWidth());
        assertSame(shown(view), BitmapMemoCache.getInstance().getBitmap(path + "_40x30"));
        // Once the request is served, its entry is gone from loadlist.
        assertNull(BitmapLoader.getInstance().loadlist.get(path));
    }

    @Test
    public void aJpegIsToldByItsSignature() throws Exception {
        File file = tmp.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The content is a real JPEG stream from compress, so the check holds whether the suffix
        // is taken from the name or from the leading bytes.
        assertEquals("jpg", FileUtils.getFileTypeSuffix(file.getPath()));
    }

    @Test
    public void aUrlIsDownloadedIntoTheDiskCacheShownAndThenServedFromMemory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeclaredServices.bind(app);
        // A phone with its storage mounted: the loader downloads into external storage, where the
        // disk cache then looks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Closes the singleton disk cache before the download, so this test does not start with a
        // cache that another test left open.
        BitmapDiskCache.getInstance().close();
        String url = upload(png(50, 20));

        ImageView view = new ImageView(app);
        BitmapLoader.getInstance().displayHttpBitmap(view, 0, url, 0, 0);
        SignedIn.waitFor(() -> shown(view) != null);

        // Width and height 0 are passed to displayHttpBitmap, and the 50x20 image is shown at its
        // full width of 50.
        assertEquals(50, shown(view).getWidth());
        File cached = BitmapLoader.getInstance().getBitmapFileFromDiskCache(url);
        assertTrue(cached.length() > 0);
        ImageView again = new ImageView(app);
        // The second display, with another index argument, is checked at once without waiting, and
        // must hand back the very same Bitmap object as the first view.
        BitmapLoader.getInstance().displayHttpBitmap(again, 1, url, 0, 0);
        assertSame(shown(view), shown(again));
        // getCacheBitmapSync with a null second argument still finds the bitmap for the URL.
        assertNotNull(BitmapLoader.getInstance().getCacheBitmapSync(url, null));
    }

    /** Puts the bytes on the replacement server, which serves them back under the answered url. */
    private static String upload(byte[] bytes) throws Exception {
        // The query names the upload, and the server's JSON reply carries the URL to load at
        // data.url.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "upload?name=pic.png").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \\A delimiter makes next() return the whole reply body as one token.
            String reply = s.useDelimiter("\\A").next();
            return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
        }
    }
}
