/*
 * Static helpers shared by the Robolectric tests. server() resets app state so each test starts
 * with no WebSocket client, login, paired device or area, and provisioned() then writes the
 * settings and config CSVs the login screen reads. The app works over real sockets and background
 * threads, so until, settle and sent poll the main looper in 50 ms steps instead of waiting once.
 * startLogin, login and next follow a user's path from the login screen through the menu to an
 * area screen, building each activity from the intent the one before it started.
 */
package com.valbetor.ckd_system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valbetor.ckd_system.lib.Settings;
import com.valbetor.ckd_system.lib.common.MessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.HandyTerminal;

/** Test helper: the stand-ins, provisioned settings, and the app's way from login to a screen. */
public class App {
    /**
     * Shared by every test in the JVM and created on first use.
     */
    static ApiServer server;

    static ApiServer server() throws Exception {
        if (server == null) {
            server = new ApiServer(0);
        }
        // each test is a fresh start of the app: no socket, client or login left by an earlier one
        if (WsClient.getInstance() != null) {
            WsClient.getInstance().disconnect();
            // A short pause lets the disconnect run before the singleton is dropped.
            Thread.sleep(300);
            // Clears WsClient's private static wsClient field by reflection, so the next test does
            // not reuse this client.
            Field instance = WsClient.class.getDeclaredField("wsClient");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Settings.setLoginUser(null);
        Settings.setDeviceHT(null);
        Settings.setArea_stage(null);
        // Messages recorded in an earlier test are dropped, so sent() matches only this test's
        // traffic.
        server.received.clear();
        return server;
    }

    static File files() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    static void write(String name, String content) throws Exception {
        Files.write(new File(files(), name).toPath(), content.getBytes());
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(files(), name).toPath()));
    }

    /** Settings.csv as the settings screen writes it. */
    static void settings(String mode, String serverHost) throws Exception {
        // mode is "HTTP" or "FTP" in these tests; the user, password and path values match what
        // the FTP login test serves (ckd, secret, config).
        write("Settings.csv", "device_no,TB-01\nserver_mode," + mode + "\nserver," + serverHost
                + "\nuser,ckd\npassword,secret\npath,config\n");
    }

    /** Settings and downloaded config files in place. */
    static ApiServer provisioned() throws Exception {
        ApiServer s = server();
        // Written before any activity starts, so the login screen finds the config present and
        // does not download it.
        settings("HTTP", s.hostPort());
        write("MngInfo.csv", s.mngInfo());
        write("UserInfo.csv", s.userInfo());
        return s;
    }

    static HandyTerminal ht(String id, String area) throws Exception {
        // Connects a handy terminal to the server's /ws endpoint as user U001 in the given area;
        // it reads the static server field, so server() must run first.
        return new HandyTerminal("ws://" + server.hostPort() + "/ws", id, "U001", area);
    }

    static void idle() {
        // Runs the tasks queued on Robolectric's main looper, such as runOnUiThread posts from
        // network threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a second and a half, for replies that should change nothing more. */
    static void settle() throws InterruptedException {
        // 30 rounds of 50 ms make about 1.5 s; each round drains the looper first, so late replies
        // are applied before the caller checks.
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until done holds (10 s at most). */
    static boolean until(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s limit; on timeout it returns false, and callers wrap
        // it in assertTrue.
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    static boolean sent(String cmd) throws InterruptedException {
        // Matches the compact form "cmd":"X", so it depends on the recorded text having no space
        // after the colon.
        return until(() -> server.received.stream().anyMatch(m -> m.contains("\"cmd\":\"" + cmd + "\"")));
    }

    static Login_Activity startLogin() throws Exception {
        Login_Activity a = Robolectric.buildActivity(Login_Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Waits for both the user list and the HT spinner's adapter, which are filled after setup
        // returns.
        assertTrue(until(() -> a.spinAdapterUser != null && ((Spinner) a.findViewById(R.id.spinner_ht)).getAdapter() != null));
        return a;
    }

    static void enter(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Logs U001 in with HT-01 and returns the main menu the app opens. */
    static ActivityController<MainActivity> login(Login_Activity a) throws Exception {
        enter(a, R.id.txt_user, "U001");
        enter(a, R.id.edt_password, "1111");
        a.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // The array slot carries the intent out of the lambda, because a lambda can only capture
        // effectively final locals.
        assertTrue(until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The menu is built from the started intent and fully set up, so its onResume runs and may
        // itself start an area screen.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /** The next screen started (after any return to the menu that an area screen asks for), set up. */
    static <T extends Activity> T next(Activity a, Class<T> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so every poll moves on to the
        // next started screen.
        assertTrue(until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && !next[0].getComponent().getClassName().equals(MainActivity.class.getName())));
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A layout pass is requested and the looper drained, so view holders exist for
        // findViewHolderForAdapterPosition.
        rv.requestLayout();
        idle();
        return rv;
    }

    static int rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // -1 separates a list with no adapter yet from an empty list's 0.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String cell(Activity a, int list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that has no bound holder, which
        // fails the test here.
        return ((TextView) list(a, list).findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    static void shot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; createBitmap throws on a zero width or
        // height, so the activity must have been laid out first.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // Screens go to target/screens under the working directory, one PNG per name, overwritten
        // on each run.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** A search, and a pushed message that queries again before the reply: the list holds one reply's rows. */
    static void searchOverlappedBy(Activity a, String cmd, JSONObject ext, int list, int expected) throws Exception {
        a.findViewById(R.id.btn_search).performClick();
        ((MessageListener) a).onMessage(null, WsProtocol.encapsulation(cmd, ext));
        settle();
        assertEquals(expected, rows(a, list));
        assertTrue(a.findViewById(R.id.btn_search).isEnabled());
    }

    /** With the web API unreachable a search shows the error and can be tried again. */
    static void searchFailsVisibly(Activity a) throws Exception {
        // Port 1 on loopback is expected to refuse connections; the live management list is
        // edited, so later calls in the same test also go to that address.
        Settings.getMgmtList().put("web_api", "http://127.0.0.1:1");
        a.findViewById(R.id.btn_search).performClick();
        assertTrue(until(() -> a.findViewById(R.id.btn_search).isEnabled()));
        assertEquals("ERROR", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }
}
