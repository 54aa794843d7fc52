/*
 * Robolectric tests of the login screen. They cover downloading missing config over HTTP or FTP at
 * start, searching for and choosing a user, password checks, and the hand-off to the main menu.
 * They also check how the WebSocket listener and the handy-terminal spinner respond to socket
 * events. Each test resets shared state through server() or provisioned() from App, so the tests
 * do not depend on running order.
 */
package com.valbetor.ckd_system;

import static com.valbetor.ckd_system.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valbetor.ckd_system.lib.Settings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import okhttp3.WebSocket;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.FtpStandIn;
import standin.HandyTerminal;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void startDownloadsMissingConfigOverHttp() throws Exception {
        // Only Settings.csv is written, so the login screen must fetch both config CSVs from the
        // server it names.
        settings("HTTP", server().hostPort());
        Robolectric.buildActivity(Login_Activity.class).setup();
        // length > 0 waits for content, not just for the file to be created.
        assertTrue(until(() -> new File(files(), "UserInfo.csv").length() > 0 && new File(files(), "MngInfo.csv").length() > 0));
        assertTrue(read("MngInfo.csv").contains("web_api,http://" + server.hostPort()));
        assertTrue(read("UserInfo.csv").contains("U002,Anan"));
        // loaded at once, no restart needed
        assertTrue(until(() -> "Anan".equals(Settings.getUsrList().get("U002"))));
        // The loaded management list includes the server's ws_node address.
        assertEquals("ws://" + server.hostPort() + "/ws", Settings.getMgmtList().get("ws_node"));

        // a server that answers with an error: nothing is stored as config
        MockWebServer failing = new MockWebServer();
        // Every request gets a 500, so the check is that an error body is never saved as config.
        failing.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500).setBody("Internal Server Error");
            }
        });
        failing.start();
        try {
            new File(files(), "MngInfo.csv").delete();
            new File(files(), "UserInfo.csv").delete();
            settings("HTTP", "127.0.0.1:" + failing.getPort());
            Robolectric.buildActivity(Login_Activity.class).setup();
            // Two requests, one per file, show both downloads were tried; settle gives any late
            // write time to happen before the files are checked.
            assertTrue(until(() -> failing.getRequestCount() >= 2));
            settle();
            assertFalse(new File(files(), "MngInfo.csv").exists());
            assertFalse(new File(files(), "UserInfo.csv").exists());
        } finally {
            failing.shutdown();
        }
    }

    @Test
    public void startDownloadsMissingConfigOverFtp() throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        // The config files go into the FTP home under config, the path that Settings.csv names.
        server().writeConfig(home, "config");
        FtpStandIn ftp = new FtpStandIn(home, "ckd", "secret");
        try {
            settings("FTP", "127.0.0.1");
            Robolectric.buildActivity(Login_Activity.class).setup();
            // The FTP download ends with this toast, and the stored file must equal what the
            // server serves, byte for byte.
            assertTrue(until(() -> "Config files updated. Restart required!".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(server.mngInfo(), read("MngInfo.csv"));
            assertTrue(read("UserInfo.csv").contains("U003,Kanya"));
        } finally {
            ftp.stop();
        }
    }

    @Test
    public void loginWithSearchedUserOpensMainMenuAndBackResets() throws Exception {
        provisioned();
        HandyTerminal ht = ht("HT-01", "");
        try {
            ActivityController<Login_Activity> c = Robolectric.buildActivity(Login_Activity.class).setup();
            Login_Activity a = c.get();
            // A count of 1 means the one connected terminal, HT-01, is listed.
            assertTrue(until(() -> a.spinAdapterUser != null && ((Spinner) a.findViewById(R.id.spinner_ht)).getCount() == 1));

            // the search dialog filters the users as one types and fills the chosen one
            a.findViewById(R.id.txt_user).performClick();
            // The search list starts with all three users from UserInfo.csv.
            ListView users = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
            assertEquals(3, users.getCount());
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("U002");
            assertTrue(until(() -> users.getCount() == 1));
            shadowOf(users).performItemClick(0);
            assertEquals("U002", a.txt_user.getText().toString());

            // empty password: nothing happens
            a.findViewById(R.id.btn_login).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
            enter(a, R.id.edt_password, "1111");
            a.findViewById(R.id.btn_login).performClick();
            // 1111 is U001's password in these tests, so it is wrong for U002.
            assertEquals("Password wrong!", ShadowToast.getTextOfLatestToast());

            enter(a, R.id.edt_password, "2222");
            a.findViewById(R.id.btn_login).performClick();
            Intent[] next = new Intent[1];
            assertTrue(until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("U002", com.valbetor.ckd_system.lib.Settings.getLoginUser().getId());
            assertEquals("HT-01", com.valbetor.ckd_system.lib.Settings.getDeviceHT().getDevice_id());

            // A pause and resume of the login screen after login must send RESET_REQUEST.
            c.pause().resume();
            assertTrue(sent("RESET_REQUEST"));
            // the users' passwords never reach the log
            assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("\"password\"")));
        } finally {
            ht.close();
        }
    }

    @Test
    public void aSocketThatWasReplacedClosesOrFailsWithoutTouchingTheCurrentOne() throws Exception {
        provisioned();
        startLogin();
        WebSocket current = WsClient.ws;
        // The proxy answers false to boolean methods and null to all others, so it acts as an old
        // socket that is no longer WsClient.ws.
        WebSocket stale = (WebSocket) Proxy.newProxyInstance(WebSocket.class.getClassLoader(), new Class[]{WebSocket.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
        WsClientListener listener = new WsClientListener(RuntimeEnvironment.getApplication());
        // Events from a socket other than WsClient.ws must leave the current one in place; only a
        // failure on the current socket clears it.
        listener.onClosing(stale, 1000, "");
        listener.onFailure(stale, new IOException("reset"), null);
        assertSame(current, WsClient.ws);
        listener.onFailure(current, new IOException("reset"), null);
        assertNull(WsClient.ws);
    }

    @Test
    public void noPairedHtWarnsAndTheSpinnerFollowsConnections() throws Exception {
        provisioned();
        Login_Activity a = startLogin();
        Spinner spinner = a.findViewById(R.id.spinner_ht);
        enter(a, R.id.txt_user, "U001");
        enter(a, R.id.edt_password, "1111");
        a.findViewById(R.id.btn_login).performClick();
        // With no terminal connected, login shows this warning instead of starting the menu.
        SweetAlertDialog d = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Paired handy device's not found.", d.getContentText());

        // The spinner gains a terminal when it connects and loses it when it closes, with no
        // action on the login screen.
        HandyTerminal ht = ht("HT-02", "RECEIVING");
        assertTrue(until(() -> spinner.getCount() == 1));
        ht.close();
        assertTrue(until(() -> spinner.getCount() == 0));
    }
}
