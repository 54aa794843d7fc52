/*
 * Robolectric tests of the settings screen. They cover opening it from the login title, saving
 * values, downloading the configuration files over HTTP or FTP when the app started without lists,
 * and the restore-factory and cancel buttons. Results are read from the latest dialog's message,
 * from toasts, from Settings getters after the settings file is read again, and from the presence
 * or content of the three CSV files in the app's files folder. settingsWithEmptyLists provides the
 * state with an empty management list in which the download tests expect submit to download.
 */
package com.valbetor.ckd_system;

import static com.valbetor.ckd_system.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valbetor.ckd_system.lib.Settings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FtpStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Reads the platform message view of the latest dialog. It throws if no dialog has been shown
     * or the dialog has no such view.
     */
    static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The app started with settings that reach no server, so no config list is loaded. */
    static SettingActivity settingsWithEmptyLists(String mode) throws Exception {
        server();
        settings(mode, "127.0.0.1:1");
        Robolectric.buildActivity(Login_Activity.class).setup();
        // A condition that never holds makes the wait run its full time, so the failing login load
        // can finish first. The result is ignored on purpose.
        until(() -> false);
        assertTrue(Settings.getMgmtList().isEmpty());
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void sevenTapsOpenSettingsThatShowAndSaveTheValues() throws Exception {
        provisioned();
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        // Six taps must not open settings; the seventh tap, below, is the one that does.
        for (int i = 0; i < 6; i++) {
            login.findViewById(R.id.lbl_main_title).performClick();
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.lbl_main_title).performClick();
        assertEquals("Settings mode!", ShadowToast.getTextOfLatestToast());
        SettingActivity s = next(login, SettingActivity.class);

        // The screen shows the provisioned values: the server's host and port, the config path and
        // the HTTP mode.
        assertEquals(server.hostPort(), text(s, R.id.txt_server));
        assertEquals("config", text(s, R.id.txt_path));
        assertTrue(((RadioButton) s.findViewById(R.id.rd_http)).isChecked());
        shot(s, "settings");
        enter(s, R.id.txt_settings_device_no, "TB-09");
        // Choosing the FTP radio button updates the mode label at once, before any submit.
        s.findViewById(R.id.rd_ftp).performClick();
        assertEquals("FTP", text(s, R.id.txt_server_mode));
        s.findViewById(R.id.btn_settings_submit).performClick();

        assertEquals("Settings saved.", message());
        // Reading the file again shows what submit wrote. The password checked below was not typed
        // on this screen, so submit is expected to keep the existing value.
        Settings.readSettingFile(files());
        assertEquals("TB-09", Settings.getDeviceNo());
        assertEquals("FTP", Settings.getServerMode());
        assertEquals("secret", Settings.getPassword());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(s.isFinishing());
    }

    @Test
    public void submitWithEmptyListsDownloadsTheConfigOverHttp() throws Exception {
        SettingActivity s = settingsWithEmptyLists("HTTP");
        // The reachable server replaces the unreachable one, so the download can succeed.
        enter(s, R.id.txt_server, server.hostPort());
        s.findViewById(R.id.btn_settings_submit).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("Operation completed. Restart the application to applied changes.", message());
        // The downloaded management file names a WebSocket node on the same host and port. The
        // settings file records the server that was entered.
        assertTrue(read("MngInfo.csv").contains("ws_node,ws://" + server.hostPort() + "/ws"));
        assertTrue(read("Settings.csv").contains("server," + server.hostPort()));
    }

    @Test
    public void submitWithEmptyListsDownloadsOverFtpOrToastsItsError() throws Exception {
        SettingActivity s = settingsWithEmptyLists("FTP");
        enter(s, R.id.txt_server, "127.0.0.1");
        s.findViewById(R.id.btn_settings_submit).performClick();
        assertTrue(until(() -> ShadowToast.getTextOfLatestToast().startsWith("FTP error! ")));

        File home = Files.createTempDirectory("ftp").toFile();
        server.writeConfig(home, "config");
        FtpStandIn ftp = new FtpStandIn(home, "ckd", "secret");
        try {
            s.findViewById(R.id.btn_settings_submit).performClick();
            assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
            assertEquals(server.mngInfo(), read("MngInfo.csv"));
            assertEquals(server.userInfo(), read("UserInfo.csv"));
        } finally {
            ftp.stop();
        }
    }

    @Test
    public void cancelClosesAndRestoreFactoryDeletesAsChosen() throws Exception {
        provisioned();
        Robolectric.buildActivity(Login_Activity.class).setup();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] choices = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        // kept[i][f] says whether file f still exists after choice i. The choices run in turn on
        // the same folder, so each row also reflects earlier deletions. Neutral keeps all three
        // files, negative removes the management and user files, and positive leaves none.
        boolean[][] kept = {{true, true, true}, {true, false, false}, {false, false, false}};
        for (int i = 0; i < choices.length; i++) {
            s.findViewById(R.id.btn_restore_default_factory).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(choices[i]).performClick();
            idle();
            String[] names = {"Settings.csv", "MngInfo.csv", "UserInfo.csv"};
            for (int f = 0; f < names.length; f++) {
                assertEquals(names[f] + " after choice " + i, kept[i][f], new File(files(), names[f]).exists());
            }
        }
        // After the last choice the message asks for a restart, but the screen stays open until
        // Cancel is pressed.
        assertEquals("Operation completed. Need to restart the application.", message());
        assertFalse(s.isFinishing());
        s.findViewById(R.id.btn_settings_cancel).performClick();
        assertTrue(s.isFinishing());
    }
}
