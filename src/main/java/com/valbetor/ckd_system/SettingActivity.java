/*
 * An Android screen for editing the device number and server settings (mode, host, user, password,
 * path). Each field shows its stored value, and FTP/HTTP radio buttons stay in step with the
 * server mode field. Submitting copies every field into the settings map, writes the settings
 * file, and, if either the user list or the management list is empty, downloads the missing files
 * by FTP or HTTP. Downloads and both reset actions end in a dialog that closes the whole app. init
 * must run after setContentView because it looks up the layout's views.
 */
package com.valbetor.ckd_system;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valbetor.ckd_system.lib.Settings;
import com.valbetor.ckd_system.lib.common.AsyncFtpClient;
import com.valbetor.ckd_system.lib.common.AsyncHttpClient;
import com.valbetor.ckd_system.lib.common.FileUtil;
import com.valbetor.ckd_system.lib.common.MyAlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends AppCompatActivity {

    /**
     * Current value for each field, keyed by view id; init replaces it each time. Its key set
     * drives both filling the fields and collecting them on submit, and it is static, so it is
     * shared by every instance of this screen.
     */
    public static Map<Integer, String> prop_map = new HashMap<>();
    /**
     * Maps the same view ids to the key names used in the settings map. The submit loop looks up
     * every id of prop_map here, so both maps must list the same ids.
     */
    public static final Map<Integer, String> prop_key = new HashMap<Integer, String>() {{
        put(R.id.txt_settings_device_no, "device_no");
        put(R.id.txt_server_mode, "server_mode");
        put(R.id.txt_server, "server");
        put(R.id.txt_user, "user");
        put(R.id.txt_password, "password");
        put(R.id.txt_path, "path");
    }};
    /**
     * Only ever copied into the server mode text field. Submit reads that field and the HTTP radio
     * button, not this variable.
     */
    private String server_mode = "FTP";
    private Button btn_restore_default_factory;
    private Button btn_settings_cancel;
    private Button btn_settings_submit;

    /**
     * Loads stored values into the fields and checks the radio button that matches the stored
     * server mode, falling back to HTTP.
     */
    private void init() {
        prop_map = new HashMap<Integer, String>() {{
            put(R.id.txt_settings_device_no, Settings.getDeviceNo());
            put(R.id.txt_server_mode, Settings.getServerMode());
            put(R.id.txt_server, Settings.getServer());
            put(R.id.txt_user, Settings.getUser());
            put(R.id.txt_password, Settings.getPassword());
            put(R.id.txt_path, Settings.getPath());
        }};
        // HashMap iteration order is not fixed, but order does not matter here because each id
        // writes only its own field.
        for (int id: prop_map.keySet()) {
            ((EditText)findViewById(id)).setText(prop_map.get(id));
            Log.d(getString(R.string.tag), "prop key:" + prop_map.get(id));
            // A stored mode of "ftp" in any letter case checks the FTP button. Any other non-null
            // value, such as "HTTP" or "sftp", checks the HTTP button.
            if (id == R.id.txt_server_mode && prop_map.get(id) != null) {
                Log.d(getString(R.string.tag), "set server mode:" + prop_map.get(id));
                ((RadioButton)findViewById(prop_map.get(id).equalsIgnoreCase("ftp") ? R.id.rd_ftp : R.id.rd_http)).setChecked(true);
            }
        }
        // Reached when no stored mode checked a button. For example, with a null mode, HTTP is
        // checked and "HTTP" is written into the mode field so that submit saves it.
        if (!((RadioButton) findViewById(R.id.rd_ftp)).isChecked() && !((RadioButton) findViewById(R.id.rd_http)).isChecked()) {
            ((RadioButton) findViewById(R.id.rd_http)).setChecked(true);
            server_mode = "HTTP";
            ((EditText) findViewById(R.id.txt_server_mode)).setText(server_mode);
            Log.d(getString(R.string.tag), "Set server_mode to HTTP coz the either isn't checked.");
        }
    }

    /**
     * Writes the chosen mode into the mode text field. If the clicked button is not checked, the
     * field is still rewritten with the previous server_mode value.
     */
    public void onServerModeClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rd_ftp:
                if (checked) {
                    server_mode = "FTP";
                }
                ((EditText) findViewById(R.id.txt_server_mode)).setText(server_mode);
                break;
            case R.id.rd_http:
                if (checked) {
                    server_mode = "HTTP";
                }
                ((EditText) findViewById(R.id.txt_server_mode)).setText(server_mode);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        init();
        btn_settings_submit = findViewById(R.id.btn_settings_submit);
        btn_settings_cancel = findViewById(R.id.btn_settings_cancel);
        btn_restore_default_factory = findViewById(R.id.btn_restore_default_factory);
        btn_settings_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the full stored settings map and overwrites only the keys named in
                // prop_key, so any other entries are saved unchanged.
                Map<String, String> settingMap = Settings.getSettingList();
                for (int id: prop_map.keySet()) {
                    settingMap.put(prop_key.get(id), ((EditText) findViewById(id)).getText().toString());
                }
                // The settings file is written before the download branch, so the download calls
                // below read the values just entered through Settings.
                Settings.updateSettingsFile(settingMap, getApplicationContext().getFilesDir().getAbsolutePath());
                // A download is needed when either list is empty. Otherwise the saved settings are
                // simply reloaded.
                if (Settings.getUsrList().isEmpty() || Settings.getMgmtList().isEmpty()) {
                    Toast.makeText(getBaseContext(), "Please wait while downloading new files...", Toast.LENGTH_LONG).show();

                    final String filePath = getApplicationContext().getFilesDir().getAbsolutePath();
                    try {
                        // The HTTP button decides the transport; when it is unchecked, FTP is
                        // used.
                        boolean checked = ((RadioButton) findViewById(R.id.rd_http)).isChecked();
                        if (!checked) {
                            // The client reports "success" on a good transfer. Any other string is
                            // shown in the error toast.
                            AsyncFtpClient ftpClient = new AsyncFtpClient(new AsyncFtpClient.TaskListener() {
                                @Override
                                public void onFinished(final String result) {
                                    if (!result.equals("success")) {
                                        Toast.makeText(getBaseContext(), "FTP error! " + result, Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        // Confirming the dialog ends every activity and the
                                        // process, so the next launch reads the new files.
                                        new MyAlertDialog(SettingActivity.this, "Alert", "Operation completed. Restart the application to applied changes.", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finishAffinity();
                                                System.exit(0);
                                            }
                                        });
                                    }
                                }
                            });
                            // The arguments are server, user, password and the "download" command,
                            // then pairs of local target and remote source: first the management
                            // info file, then the user info file. The remote path joins the saved
                            // "path" entry and the file name, e.g. "ckd" gives "ckd/<name>".
                            ftpClient.execute(Settings.getServer(), Settings.getUser(), Settings.getPassword(), "download",
                                    filePath + "/" + Settings.getManagementInfo(),  //from server to file
                                    Settings.getSettingList().get("path") + "/" + Settings.getManagementInfo(),
                                    filePath + "/" + Settings.getUserInfo(),  //from server to file
                                    Settings.getSettingList().get("path") + "/" + Settings.getUserInfo());

                        }
                        else {
                            new AsyncHttpClient(getApplicationContext(), "http://" + Settings.getServer() + "/" + Settings.getPath() + "/" + Settings.getManagementInfo(), "") {

                                @Override
                                public void onFinished(String response, int code) {
                                    Log.d(getString(R.string.tag), String.format("response %d:\n%s",  code, response));
                                    // Only status 200 counts as success. Any other code, such as
                                    // 404, shows the connection error toast.
                                    if (code == HttpURLConnection.HTTP_OK) {
                                        Log.d(getString(R.string.tag), "write settings file...");
                                        try {
                                            // The response body is written as the management info
                                            // file in app storage. If the write fails, a toast
                                            // tells so and no dialog appears.
                                            FileUtil.writeFile(Settings.getManagementInfo(), getApplicationContext().getFilesDir().getAbsolutePath(), response);
                                            new MyAlertDialog(SettingActivity.this, "Alert", "Operation completed. Restart the application to applied changes.", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finishAffinity();
                                                    System.exit(0);
                                                }
                                            });
                                        } catch (IOException ex) {
                                            Log.d(getString(R.string.tag), "cannot write file, error:" + ex.getMessage());
                                            Toast.makeText(getBaseContext(), "cannot write file, error:" + ex.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else {
                                        Toast.makeText(getBaseContext(), "HTTP connection error! ", Toast.LENGTH_LONG).show();
                                    }

                                }
                            }.execute();
                        }
                    } catch (Exception ex) { }

                }
                else {
                    // The lists are already present, so the settings just written are read back to
                    // refresh in-memory values. The dialog then closes only this screen.
                    Settings.readSettingFile(getApplicationContext().getFilesDir());
                    new MyAlertDialog(SettingActivity.this, "Alert", "Settings saved.", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }
        });
        btn_settings_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without writing anything, so edits made in the fields are discarded.
                finish();
            }
        });
        btn_restore_default_factory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three choices: Yes removes every stored file, No removes every file except the
                // settings file, and Cancel only dismisses the dialog.
                new AlertDialog.Builder(SettingActivity.this)
                        .setTitle("Restore Default Factory")
                        .setMessage("Do you really want to remove all data?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Settings are removed too, so the next launch starts from
                                // defaults.
                                Settings.removeAllFile(getApplicationContext().getFilesDir());
                                new MyAlertDialog(SettingActivity.this, "Alert", "Operation completed. Need to restart the application.", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAffinity();
                                        System.exit(0);
                                    }
                                });
                            }})
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The settings file is kept, so the server settings survive while
                                // the downloaded data is cleared.
                                Settings.removeAllFileExceptSettings(getApplicationContext().getFilesDir());
                                new MyAlertDialog(SettingActivity.this, "Alert", "Operation completed. Need to restart the application.", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAffinity();
                                        System.exit(0);
                                    }
                                });
                            }
                        })
                        .setNeutralButton("Cancel", null).show();
            }
        });
    }
}
