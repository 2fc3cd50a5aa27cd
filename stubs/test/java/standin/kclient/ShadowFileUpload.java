package standin.kclient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.solsalin.FileUpload;
import org.solsalin.udp.FileUdp;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Stands in for kclient's org.solsalin.FileUpload natives. AtUploadFile(id, localPath, ..) POSTs
 * the file's bytes to {file server}upload and answers through FileUpload.UploadFileCallback from a
 * background thread: progress 8011 "id,total,uploaded,speed", then 13002 "100,id,&lt;url&gt;" or
 * "102,id" when the file can't be read or the server refuses it. The file server is the one given
 * to SetFileServer when it is an http(s) URL, else the kclient server.
 */
@Implements(FileUpload.class)
public class ShadowFileUpload {

    private static volatile String fileServer = "";
    private static volatile boolean useHttps;

    @Implementation
    protected static void SetFileServer(String server) {
        fileServer = server;
    }

    @Implementation
    protected static void SetUseHttps(boolean use_https) {
        // kept; the stand-in server speaks plain HTTP on loopback
        useHttps = use_https;
    }

    @Implementation
    protected static boolean AtUploadFile(final String local_file, final String URL, int async_type, int net_type, int timeout) {
        // the callers pass (id, local path, ...): see FileUdp.AtUploadFile
        final String id = local_file;
        final String path = URL;
        Kclient.IO.execute(() -> {
            String result;
            try {
                File file = new File(path);
                byte[] bytes = Files.readAllBytes(file.toPath());
                long start = System.nanoTime();
                String server = fileServer != null && (fileServer.startsWith("http://") || fileServer.startsWith("https://"))
                        ? (fileServer.endsWith("/") ? fileServer : fileServer + "/") : Kclient.server();
                Kclient.Reply reply = Kclient.http("POST", server + "upload?name=" + URLEncoder.encode(file.getName(), "UTF-8"),
                        "application/octet-stream", bytes, 30000);
                com.google.gson.JsonObject r = com.google.gson.JsonParser.parseString(reply.body).getAsJsonObject();
                if (reply.status == 200 && r.get("code").getAsInt() == 0) {
                    long ms = Math.max(1, (System.nanoTime() - start) / 1000000);
                    FileUpload.UploadFileCallback(FileUdp.CMD_UPLOAD_PROGESS, id + "," + bytes.length + "," + bytes.length + "," + (bytes.length * 1000L / ms));
                    result = "100," + id + "," + r.getAsJsonObject("data").get("url").getAsString();
                } else {
                    result = "102," + id;
                }
            } catch (Exception e) {
                result = "102," + id;
            }
            FileUpload.UploadFileCallback(FileUdp.CMD_UPLOAD_RESULT, result);
        });
        return true;
    }
}
