package com.valbetor.ckd_system.lib.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.FtpStandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Gives up after 200 rounds of 50 ms, about 10 s, and then returns with the slot still null so
     * the caller's asserts fail instead of hanging. Only result[0] is watched, so with more slots
     * the caller must make sure slot 0 is filled last.
     */
    static void await(Object[] result) throws InterruptedException {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            // Runs what has been posted to Robolectric's paused main looper; without it, a
            // callback posted there would never run and every wait would time out.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void ftpUploadStoresEachPairOrReturnsTheFailure() throws Exception {
        File local = File.createTempFile("scan", ".csv");
        Files.write(local.toPath(), "PCLOT-100,C-001\n".getBytes());
        String[] result = new String[1];
        new AsyncFtpClient(r -> result[0] = r).execute("127.0.0.1", "ckd", "secret", AsyncFtpClient.ACTION.UPLOAD, local.getPath(), "scan.csv");
        await(result);
        // no server: the failure's message comes back
        assertNotEquals("success", result[0]);
        // The wording of the failure is left open; only that some text came back is checked.
        assertTrue(result[0].length() > 0);

        File home = Files.createTempDirectory("ftp").toFile();
        FtpStandIn ftp = new FtpStandIn(home, "ckd", "secret");
        try {
            // Cleared before each call because await stops as soon as the slot is non-null, and a
            // leftover value would end the wait at once.
            result[0] = null;
            new AsyncFtpClient(r -> result[0] = r).execute("127.0.0.1", "ckd", "secret", "upload", local.getPath(), "scan.csv");
            await(result);
            assertEquals("success", result[0]);
            // The file arrives under the remote name, the last parameter, with the local file's
            // bytes unchanged.
            assertEquals("PCLOT-100,C-001\n", new String(Files.readAllBytes(new File(home, "scan.csv").toPath())));

            result[0] = null;
            new AsyncFtpClient(r -> result[0] = r).execute("127.0.0.1", "ckd", "secret", "move", local.getPath(), "scan.csv");
            await(result);
            // An action other than upload or download, such as "move", gives back the plain string
            // "error" rather than a failure message.
            assertEquals("error", result[0]);

            // a refused login, store or retrieve comes back as the failure
            assertTrue(ftp("wrong", "upload", local.getPath(), "scan.csv").startsWith("Login failed: 530"));
            assertTrue(ftp("wrong", "download", local.getPath(), "scan.csv").startsWith("Login failed: 530"));
            // The folder no/such does not exist under home, so the store is refused; only the
            // first digit, 5, of the reply code is checked.
            assertTrue(ftp("secret", "upload", local.getPath(), "no/such/scan.csv").startsWith("Upload failed: no/such/scan.csv 5"));
            // missing.csv was never put in home, so the retrieve gets reply 550 and the message
            // names the file.
            assertTrue(ftp("secret", "download", local.getPath(), "missing.csv").startsWith("Download failed: missing.csv 550"));
        } finally {
            ftp.stop();
        }
    }

    static String ftp(String password, String... action) throws InterruptedException {
        String[] result = new String[1];
        String[] params = new String[3 + action.length];
        System.arraycopy(new String[]{"127.0.0.1", "ckd", password}, 0, params, 0, 3);
        System.arraycopy(action, 0, params, 3, action.length);
        new AsyncFtpClient(r -> result[0] = r).execute(params);
        await(result);
        return result[0];
    }

    @Test
    public void ftpUrlUploadTakesAPasswordWithUrlCharacters() throws Exception {
        File local = File.createTempFile("scan", ".csv");
        Files.write(local.toPath(), "PCLOT-100,C-001\n".getBytes());
        File home = Files.createTempDirectory("ftp").toFile();
        FtpStandIn ftp = new FtpStandIn(home, "ckd", "p@ss:w/rd");
        try {
            // The password holds @, : and /, which all have a meaning inside an ftp URL; the file
            // arriving shows the server accepted it unchanged.
            new FtpClient("127.0.0.1", "ckd", "p@ss:w/rd").upload("scan.csv", local);
            assertEquals("PCLOT-100,C-001\n", new String(Files.readAllBytes(new File(home, "scan.csv").toPath())));
        } finally {
            ftp.stop();
        }
    }

    @Test
    public void httpClientsSendUtf8AndReportTheStatusTheyGot() throws Exception {
        MockWebServer server = new MockWebServer();
        // Responses are handed out in enqueue order: the POST gets a 200 with body [], the GET the
        // 404.
        server.enqueue(new MockResponse().setBody("[]"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            Object[] post = new Object[1];
            // The two escaped characters are outside ASCII, so the body only matches below if the
            // client sends it as UTF-8.
            String json = "{\"part_name\":\"\u0e1d\u0e32\"}";
            new AsyncHttpClient(RuntimeEnvironment.getApplication(), server.url("/api_tablet.php").toString(), json) {
                @Override
                protected void onFinished(String response, int responseCode) {
                    post[0] = responseCode;
                }
            }.execute();
            await(post);
            assertEquals(200, post[0]);
            assertEquals(json, server.takeRequest().getBody().readUtf8());

            Object[] get = new Object[1];
            new AsyncHttpClient_GET(RuntimeEnvironment.getApplication(), server.url("/chksum.php").toString()) {
                @Override
                protected void onFinished(String response, int responseCode) {
                    get[0] = responseCode;
                }
            }.execute();
            await(get);
            // An error status comes back as the code itself, not as -1, so a reply with an error
            // status stays distinct from no reply.
            assertEquals(404, get[0]);
        } finally {
            server.shutdown();
        }

        // no server at all: no client reports 200
        Object[] codes = new Object[3];
        new AsyncHttpClient(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/api_tablet.php", "{}") {
            @Override
            protected void onFinished(String response, int responseCode) {
                codes[1] = responseCode;
            }
        }.execute();
        new AsyncHttpClient_GET(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/chksum.php") {
            @Override
            protected void onFinished(String response, int responseCode) {
                codes[2] = responseCode;
            }
        }.execute();
        new AsyncHttpClientMultipart(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/upload.php", new LinkedHashMap<>()) {
            @Override
            protected void onFinished(String response, int responseCode) {
                codes[0] = responseCode;
            }
        }.execute();
        // the clients run one after another, so the multipart one answers last
        await(codes);
        // -1 from all three is the code each client reports when it got no response at all.
        assertEquals(Arrays.asList(-1, -1, -1), Arrays.asList(codes));
    }

    @Test
    public void multipartPostsItsJsonAndJpegParts() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(201).setBody("{\"ok\":true}"));
        server.start();
        try {
            // Bytes 0xFF are not valid UTF-8 on their own, so these reach the server unchanged
            // only if the client writes the array as raw bytes.
            byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
            Map<String, Object> parts = new LinkedHashMap<>();
            parts.put("data_json", "{\"pc_no\":\"PCLOT-100\"}");
            parts.put("photo_jpeg", jpeg);
            parts.put("note", "skipped");
            // Both slots are set in one onFinished call that runs during idle() on this thread, so
            // slot 1 is filled by the time await sees slot 0.
            Object[] result = new Object[2];
            new AsyncHttpClientMultipart(RuntimeEnvironment.getApplication(), server.url("/upload.php").toString(), parts) {
                @Override
                protected void onFinished(String response, int responseCode) {
                    result[0] = response;
                    result[1] = responseCode;
                }
            }.execute();
            await(result);
            // The client returns the body with a trailing carriage return after the JSON.
            assertEquals("{\"ok\":true}\r", result[0]);
            assertEquals(201, result[1]);

            RecordedRequest r = server.takeRequest();
            String boundary = r.getHeader("Content-Type").split("boundary=")[1];
            byte[] body = r.getBody().readByteArray();
            // ISO-8859-1 maps each byte to exactly one char, so an index in text equals the byte
            // offset in body, which the arraycopy below relies on.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            assertTrue(text.contains("name=\"data_json\"\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n{\"pc_no\":\"PCLOT-100\"}\r\n"));
            // 43 is the length of the searched marker: "Content-Type: image/jpeg; charset=UTF-8"
            // is 39 characters plus 4 for the two CRLFs, so start is the first JPEG byte. If the
            // marker is missing, indexOf gives -1, start is 42 and the array compare fails.
            int start = text.indexOf("Content-Type: image/jpeg; charset=UTF-8\r\n\r\n") + 43;
            byte[] sent = new byte[jpeg.length];
            System.arraycopy(body, start, sent, 0, jpeg.length);
            assertArrayEquals(jpeg, sent);
            // The body must close with the boundary between two leading and two trailing dashes,
            // then CRLF.
            assertTrue(text.endsWith("--" + boundary + "--\r\n"));
            // The String under "note" is never sent, while the String under data_json is, so not
            // every String entry of the map becomes a part.
            assertTrue(!text.contains("skipped"));
            assertEquals("application/web-service", r.getHeader("X-Requested-With"));
        } finally {
            server.shutdown();
        }
    }
}
