/*
 * Tests the app's network path against a ReplacementServer: HttpUtils requests sent with a seeded
 * session, the connect timeout of FileDownloader connections, and DownloadHttp saving a served
 * file or reporting a missing one. Heard records what a RetrofitListener received, and each test
 * polls it through SignedIn.waitFor, which runs the main looper between checks and fails after 15
 * s. The download test first uploads bytes to the server, then downloads them back from the URL it
 * returns.
 */
package com.talvonex.agent.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.retrofit.HttpUtils;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.FileDownloadListener;
import com.raldera.listener.RetrofitListener;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.model.RoleEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import standin.device.DeclaredServices;
import standin.server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HttpPathTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What a RetrofitListener heard. */
    static class Heard<T> extends RetrofitListener<T> {
        T result;
        String msg;
        int code;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onFailure(String msg) {
            this.msg = msg;
        }

        /**
         * Only the code is kept here, the message comes from the one-argument overload, so
         * checking both fields shows that both failure callbacks ran.
         */
        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
        }
    }

    @Test
    public void aRequestOverTheHttpPathCarriesTheSessionAndItsErrorsReachBothFailures() {
        // Seeds a stored login, so the requests below go out with its session.
        SignedIn.as(server, "13800000001");
        Map<String, Object> role = new HashMap<>();
        role.put("role", "设计师");
        role.put("work_age", "3");
        role.put("invite_code", "");
        Heard<HttpResult> set = new Heard<>();
        HttpUtils.get().toSubscribe(Method.setUserRole, role, HttpResult.class, set);
        // Waiting for the role to be saved before reading the role list keeps the two requests in
        // order.
        SignedIn.waitFor(() -> set.result != null);

        Map<String, Object> open = new HashMap<>();
        open.put("is_open", 1);
        Heard<HttpResult<List<RoleEntity>>> roles = new Heard<>();
        // The TypeToken hands Gson the full generic type, so the data field is built as a List of
        // RoleEntity instead of untyped maps.
        HttpUtils.get().toSubscribe(Method.getUserRoleCfg, open, new TypeToken<HttpResult<List<RoleEntity>>>() {
        }.getType(), roles);
        SignedIn.waitFor(() -> roles.result != null);
        // The open-role list has two entries, and its first is the role just set, marked as the
        // user's own.
        assertEquals(2, roles.result.getData().size());
        assertEquals("设计师", roles.result.getData().get(0).name);
        assertEquals(true, roles.result.getData().get(0).isRole);

        Heard<HttpResult> none = new Heard<>();
        // An empty map leaves out the role; the server answers with code 1005 and an error
        // message, and the listener hears both.
        HttpUtils.get().toSubscribe(Method.setUserRole, new HashMap<>(), HttpResult.class, none);
        SignedIn.waitFor(() -> none.msg != null);
        assertEquals("请选择角色", none.msg);
        assertEquals(1005, none.code);
    }

    @Test
    public void downloadsGiveUpConnectingAfterTwentySeconds() throws Exception {
        // Builds a connection through FileDownloader's component holder and reads its private
        // OkHttp client by reflection to check the 20000 ms connect timeout.
        Object connection = CustomComponentHolder.getImpl().createConnection(server.base() + "files/seed/v1.png");
        OkHttpClient client = ReflectionHelpers.getField(connection, "client");
        assertEquals(20000, client.connectTimeoutMillis());
    }

    @Test
    public void downloadHttpSavesAServedFileAndReportsAMissingOneAfterItsRetry() throws Exception {
        // Binds the application's declared services before the download starts.
        DeclaredServices.bind(RuntimeEnvironment.getApplication());
        byte[] apk = "a new version of the app".getBytes(StandardCharsets.UTF_8);
        // setDoOutput turns the request into a POST; the server stores the body and answers with
        // JSON whose data.url is where the file can be fetched.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "upload?name=agent-1.0.9.apk").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(apk);
        }
        String url = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").get("url").getAsString();

        // Index 0 takes the saved path and index 1 the error; an array lets the anonymous listener
        // write to it.
        String[] saved = new String[2];
        DownloadHttp.get().downloadFile(url, new FileDownloadListener() {
            @Override
            public void onSuccess(String savePath) {
                saved[0] = savePath;
            }

            @Override
            public void onFailure(String error) {
                saved[1] = error;
            }

            @Override
            public void onLoading(long total, long current) {
            }
        });
        // Waiting for either outcome lets a failure end the wait at once instead of timing out.
        SignedIn.waitFor(() -> saved[0] != null || saved[1] != null);
        // The saved file lies under ContentValue.DOWNLOAD_PATH, keeps the uploaded name, and holds
        // the exact bytes that were uploaded.
        assertTrue(saved[0], saved[0].startsWith(ContentValue.DOWNLOAD_PATH) && saved[0].endsWith("agent-1.0.9.apk"));
        assertArrayEquals(apk, Files.readAllBytes(new File(saved[0]).toPath()));

        String[] missing = new String[1];
        // The returned download id is used below to poll FileDownloader's status for this task.
        int id = DownloadHttp.get().downloadFile(server.base() + "files/none/gone.apk", new FileDownloadListener() {
            @Override
            public void onSuccess(String savePath) {
            }

            @Override
            public void onFailure(String error) {
                missing[0] = error;
            }

            @Override
            public void onLoading(long total, long current) {
            }
        });
        // the app retries from the error callback at once, and FileDownloader only warns (which the app ignores) at a
        // start while the failed task's thread still runs: the callback runs once that thread has ended
        long end = System.currentTimeMillis() + 15000;
        // Polls until the task is in error and the download service is idle, giving up after 15 s,
        // so the failure callback is only awaited once the retry's thread has ended.
        while (FileDownloadServiceProxy.getImpl().getStatus(id) != FileDownloadStatus.error || !FileDownloadServiceProxy.getImpl().isIdle()) {
            assertTrue("the download of a missing file did not end", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        SignedIn.waitFor(() -> missing[0] != null);
    }
}
