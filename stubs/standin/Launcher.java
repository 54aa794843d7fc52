/*
 * Stand-in for the Android launcher (the host's part of README's start command, not part of the
 * test run): starts the stand-in servers and one handy terminal, provisions Settings.csv as the
 * settings screen writes it, launches Login_Activity under Robolectric as the launcher does,
 * restarts it once the config files are downloaded (as the app asks), then leaves a screenshot in
 * target/login.png and prints what the screen shows.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valbetor.ckd_system.Login_Activity;
import com.valbetor.ckd_system.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(Integer.getInteger("port", 0));
        HandyTerminal ht = new HandyTerminal("ws://" + server.hostPort() + "/ws", "HT-01", "U001", "STAGING");
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        Files.write(new File(files, "Settings.csv").toPath(), ("device_no,TB-01\nserver_mode,HTTP\nserver," + server.hostPort()
                + "\nuser,ckd\npassword,ckd\npath,config\n").getBytes());
        // A real launcher hands this intent to the system, which starts the activity in a new
        // task; here buildActivity().setup() runs Login_Activity's create, start and resume
        // directly on the test thread, and the intent only carries the main action and launcher
        // category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        try (ActivityController<Login_Activity> first = Robolectric.buildActivity(Login_Activity.class, launch).setup()) {
            waitFor(() -> new File(files, "MngInfo.csv").length() > 0 && new File(files, "UserInfo.csv").length() > 0);
        }
        try (ActivityController<Login_Activity> c = Robolectric.buildActivity(Login_Activity.class, launch).setup()) {
            Login_Activity a = c.get();
            Spinner ht_spinner = a.findViewById(R.id.spinner_ht);
            waitFor(() -> ht_spinner.getAdapter() != null);
            View decor = a.getWindow().getDecorView();
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream("target/login.png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Login screen (target/login.png): " + ((TextView) a.findViewById(R.id.txt_version)).getText());
            a.findViewById(R.id.txt_user).performClick();
            ListView users = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < users.getCount(); i++) {
                names.append(users.getItemAtPosition(i)).append(' ');
            }
            ShadowDialog.getLatestDialog().dismiss();
            System.out.println("Users (users.php): " + names);
            System.out.println("Paired handy terminal: " + (ht_spinner.getSelectedItem() == null ? "none"
                    : ((TextView) ht_spinner.getSelectedView()).getText()));
        }
        ht.close();
        server.stop();
    }
}
