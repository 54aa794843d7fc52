/*
 * Login screen that pairs this device with a handy device and registers both with a WebSocket
 * server. On creation it posts a search to the users endpoint to fill the user list, and it opens
 * the WebSocket when the management list has a node address. The server's HELLO starts a
 * device-list request, and the reply fills a map of devices that backs the device spinner; later
 * connect and disconnect notices edit that map and are acknowledged. Login checks the password
 * against the loaded user and stores the user and the chosen device in Settings, then sends a
 * register request. The register reply stores the area and opens the main screen; on return,
 * onResume resends a reset with the same fields. Settings.init must run before init() and
 * Connect_WS(), because both read the management list.
 */
package com.valbetor.ckd_system;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valbetor.ckd_system.lib.Device_HT;
import com.valbetor.ckd_system.lib.Settings;
import com.valbetor.ckd_system.lib.SpinAdapterDevice;
import com.valbetor.ckd_system.lib.SpinAdapterUser;
import com.valbetor.ckd_system.lib.SpinObjectDevice;
import com.valbetor.ckd_system.lib.User;
import com.valbetor.ckd_system.lib.common.AsyncHttpClient;
import com.valbetor.ckd_system.lib.common.CallbackListener;
import com.valbetor.ckd_system.lib.common.MessageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, callback and message listener roles itself, so the WebSocket client and
 * the views call back into this instance.
 */
public class Login_Activity extends AppCompatActivity
        implements
        View.OnClickListener, CallbackListener, MessageListener {

    TextView txt_version,lbl_main_title,txt_user;
    EditText edt_password;
    Button btn_login;
    Spinner spinner_ht;

    /**
     * Static, so the tap count lives on the class rather than on one activity instance and
     * survives re-creation; it returns to 0 on the seventh tap.
     */
    private static int title_click = 0;

    /**
     * Index of the last picked user within the dialog's filtered list, not within user_list.
     */
    int position_id;

    Dialog dialog;

    /**
     * User ids in the order the users response lists them; the search dialog adapter reads this
     * list directly.
     */
    ArrayList<String> user_list;

    /**
     * Assigned only when the users response holds at least one entry; login looks up the typed id
     * through it to get the stored password.
     */
    SpinAdapterUser spinAdapterUser;

    /**
     * Replaced by a new adapter each time the device map changes.
     */
    SpinAdapterDevice spinAdapterDevice;

    /**
     * LinkedHashMap keyed by device_id, so the spinner lists devices in first-arrival order and a
     * repeated id replaces its entry in place.
     */
    HashMap<String, Device_HT> Device_connect;

    WsClient wsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        user_list = new ArrayList<>();
        Device_connect = new LinkedHashMap<>();
        txt_version = findViewById(R.id.txt_version);
        txt_version.setText("ANI-CKD_System Version : 1.12.2");
        edt_password = findViewById(R.id.edt_password);
        lbl_main_title = findViewById(R.id.lbl_main_title);
        spinner_ht = findViewById(R.id.spinner_ht);
        btn_login = findViewById(R.id.btn_login);
        txt_user = findViewById(R.id.txt_user);
        // The user field opens the searchable picker instead of taking typed input.
        txt_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alert_Search();
            }
        });
        // Settings must be initialised before anything below reads the line number or the
        // management list.
        Settings.init(this);
        // Clears any line number from an earlier session.
        Settings.setLine_no("");
        init();
        // Runs after init() so the HTTP user search and the socket setup start together; device
        // data arrives later through onMessage.
        Connect_WS();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lbl_main_title:
                // Pre-increment, so taps one to six only count and the seventh resets the count
                // and opens settings.
                if (++title_click == 7) {
                    title_click = 0;
                    Toast.makeText(getApplicationContext(),"Settings mode!",Toast.LENGTH_LONG).show();
                    Log.d(getString(R.string.tag),"start settings activity");
                    Intent intent = new Intent(Login_Activity.this, SettingActivity.class);
                    startActivity(intent);
                    // Clears both fields so the form is empty when the settings screen closes.
                    txt_user.setText("");
                    edt_password.setText("");
                }
                break;
            case R.id.btn_login:
                // Both fields must be non-blank after trimming; otherwise the tap does nothing.
                if(!txt_user.getText().toString().trim().equals("") && !edt_password.getText().toString().trim().equals("")) {
                    // With no device reported by the server there is nothing to pair with, so
                    // login stops at a warning.
                    if(Device_connect.size() == 0) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText("WARNING");
                        pDialog.setContentText("Paired handy device's not found.");
                        pDialog.show();
                    } else {
                        String id = txt_user.getText().toString().trim();
                        Log.d(getString(R.string.tag), id);
                        // The id is trimmed but the password is compared untrimmed, so a password
                        // typed with a trailing space fails.
                        if(edt_password.getText().toString().equals(((User) spinAdapterUser.findItem(id)).getPassword())) {
                            Settings.setLoginUser((User) spinAdapterUser.findItem(id));
                            // The paired device is whatever sits at the spinner's selected
                            // position in the current device adapter.
                            Settings.setDeviceHT((Device_HT) spinAdapterDevice.getItem(spinner_ht.getSelectedItemPosition()));
                            try {
                                JSONObject jobj = new JSONObject();
                                jobj.put("device_id", Settings.getDeviceNo());
                                jobj.put("user_id", Settings.getLoginUser().getId());
                                jobj.put("device_type", getString(R.string.device_type));
                                jobj.put("pair_id", Settings.getDeviceHT().getDevice_id());
                                jobj.put("pair_dev_type", getString(R.string.pair_dev_type));
                                // Registration finishes asynchronously: success arrives as
                                // REGISTER_ACK in onMessage, which opens the main screen.
                                WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), jobj));
                            } catch (JSONException err) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("ERROR");
                                pDialog.setContentText(err.getMessage());
                                pDialog.show();
                            } catch (Exception err) {
                                // Only this exact message triggers a reconnect; other exceptions
                                // end here with no feedback.
                                if(err.getMessage().trim().equals("The server might crash")) {
                                    WsClient.getInstance().connect();
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),"Password wrong!",Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFinished(String response) {
    }

    private void Connect_WS() {
        // Without a ws_node entry no socket is created, so the device map stays empty and login
        // stops at the no-device warning.
        if (Settings.getMgmtList().containsKey("ws_node")) {
            // This activity is passed as the first two arguments, so it receives both client
            // callbacks and messages.
            wsClient = WsClient.getInstance(
                    this,
                    this,
                    getApplicationContext(),
                    Settings.getMgmtList().get("ws_node")
            );
        }
    }

    @Override
    public void onMessage(final WebSocket webSocket, final String text) {
        // Logged on the socket's own thread before handing off.
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"", getLocalClassName(), text));
        // View and adapter updates below must run on the Android main thread, so all handling is
        // posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jobj = new JSONObject(text);
                    // A cmd name the enum doesn't know throws from valueOf and ends in the general
                    // catch; known commands without a case are ignored.
                    WsProtocol.COMMAND cmd = WsProtocol.COMMAND.valueOf(jobj.getString("cmd"));
                    switch (cmd) {
                        case HELLO: {
                            Log.d(getString(R.string.tag),"cmd : HELLO");
                            JSONObject jobj_ext = new JSONObject(jobj.getString("ext"));
                            // Keeps the server-assigned id in a static field on the client class.
                            WsClient.client_id = jobj_ext.getInt("id");
                            jobj = new JSONObject();
                            jobj.put("device_id", Settings.getDeviceNo());
                            // No one has logged in yet at HELLO time, so the user id is sent
                            // empty.
                            jobj.put("user_id", "");
                            jobj.put("device_type", getString(R.string.device_type));
                            // Requests only devices of the pairing type, the same value later sent
                            // as pair_dev_type.
                            jobj.put("list_type", getString(R.string.pair_dev_type));
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.GET_DEVICE_LIST_REQUEST.toString(), jobj));
                            break;
                        }
                        case GET_DEVICE_LIST_ACK: {
                            Log.d(getString(R.string.tag),"cmd : GET_DEVICE_LIST_ACK");
                            // The ext field holds the device array as a JSON string, so it is
                            // parsed a second time.
                            JSONArray jarr = new JSONArray(jobj.getString("ext"));
                            for (int i = 0; i < jarr.length(); i++) {
                                String device_id = jarr.getJSONObject(i).getString("device_id");
                                String device_type = jarr.getJSONObject(i).getString("device_type");
                                String user_id = jarr.getJSONObject(i).getString("user_id");
                                String area = jarr.getJSONObject(i).getString("area");
                                String status = jarr.getJSONObject(i).getString("status");
                                // Ids already in the map are overwritten; devices missing from
                                // this reply are kept.
                                Device_connect.put(device_id, new Device_HT(device_id, device_type, user_id, area, status));
                            }
                            // Rebuilds the spinner from the whole map in insertion order, e.g.
                            // devices A then B give positions 0 and 1.
                            List<SpinObjectDevice> listCollection = new ArrayList<>();
                            for (String s : Device_connect.keySet()) {
                                listCollection.add(Device_connect.get(s));
                            }
                            spinAdapterDevice = new SpinAdapterDevice(
                                    getApplicationContext(),
                                    R.layout.spinner_usr_list,
                                    listCollection.toArray(new Device_HT[listCollection.size()])
                            );
                            spinner_ht.setAdapter(spinAdapterDevice);
                            break;
                        }
                        case REGISTER_ACK: {
                            Log.d(getString(R.string.tag),"cmd : REGISTER_ACK");
                            JSONObject jobj_ext = new JSONObject(jobj.getString("ext"));
                            // The area from the server is kept in Settings for the screens that
                            // follow.
                            Settings.setArea_stage(jobj_ext.getString("area"));
                            // The login screen is not finished, so returning from the main screen
                            // brings it back through onResume.
                            Intent intent = new Intent(Login_Activity.this, MainActivity.class);
                            startActivity(intent);
                            // Clears the credentials so they are not shown when the user comes
                            // back.
                            txt_user.setText("");
                            edt_password.setText("");
                            break;
                        }
                        case DEVICE_CONNECT_NOTIFY_REQUEST: {
                            Log.d(getString(R.string.tag),"cmd : DEVICE_CONNECT_NOTIFY_REQUEST");
                            JSONObject jobj_ext = new JSONObject(jobj.getString("ext"));
                            String device_id = jobj_ext.getString("device_id");
                            String device_type = jobj_ext.getString("device_type");
                            String user_id = jobj_ext.getString("user_id");
                            String area = jobj_ext.getString("area");
                            String status = jobj_ext.getString("status");
                            // Only unknown ids are added; a notice for a device already listed
                            // leaves its older data as is.
                            if(!Device_connect.containsKey(device_id)) {
                                Device_connect.put(device_id, new Device_HT(device_id, device_type, user_id, area, status));
                                List<SpinObjectDevice> listCollection = new ArrayList<>();
                                for (String s : Device_connect.keySet()) {
                                    listCollection.add(Device_connect.get(s));
                                }
                                spinAdapterDevice = new SpinAdapterDevice(
                                        getApplicationContext(),
                                        R.layout.spinner_usr_list,
                                        listCollection.toArray(new Device_HT[listCollection.size()])
                                );
                                spinner_ht.setAdapter(spinAdapterDevice);
                            }
                            // Acknowledged with no payload whether or not the map changed.
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.DEVICE_CONNECT_NOTIFY_ACK.toString(), null));
                            break;
                        }
                        case DEVICE_DISCONNECT_NOTIFY_REQUEST: {
                            Log.d(getString(R.string.tag),"cmd : DEVICE_DISCONNECT_NOTIFY_REQUEST");
                            JSONObject jobj_ext = new JSONObject(jobj.getString("ext"));
                            String device_id = jobj_ext.getString("device_id");
                            // An unknown id changes nothing, but the notice is still acknowledged
                            // below.
                            if(Device_connect.containsKey(device_id)) {
                                Device_connect.remove(device_id);
                                List<SpinObjectDevice> listCollection = new ArrayList<>();
                                for (String s : Device_connect.keySet()) {
                                    listCollection.add(Device_connect.get(s));
                                }
                                spinAdapterDevice = new SpinAdapterDevice(
                                        getApplicationContext(),
                                        R.layout.spinner_usr_list,
                                        listCollection.toArray(new Device_HT[listCollection.size()])
                                );
                                spinner_ht.setAdapter(spinAdapterDevice);
                            }
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.DEVICE_DISCONNECT_NOTIFY_ACK.toString(), null));
                            break;
                        }
                    }
                } catch (JSONException err) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(Login_Activity.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("ERROR");
                    pDialog.setContentText(err.getMessage());
                    pDialog.show();
                } catch (Exception err) {
                    // Same reconnect rule as in onClick: only this exact message reconnects.
                    if(err.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
            }
        });
    }

    private void init() {
        // Cleared first so calling init() again does not append the ids twice.
        user_list.clear();
        try {
            JSONObject jobj = new JSONObject();
            // The request body is {"cmd":"search"} posted to the web_api address plus /users.php.
            jobj.put("cmd", "search");
            new AsyncHttpClient(
                    getApplicationContext(),
                    Settings.getMgmtList().get("web_api") + "/users.php",
                    jobj.toString()
            ) {
                @Override
                public void onFinished(final String response, int errCode) {
                    // Runs when the request completes; errCode is only reported when parsing
                    // fails.
                    Log.d(getString(R.string.tag), "response length: " + response.length());
                    try {
                        JSONArray json = new JSONArray(response);
                        Log.d(getString(R.string.tag), "response json length: " + json.length());
                        // An empty array leaves spinAdapterUser as it was, so no login can succeed
                        // until a later load holds users.
                        if (json.length() > 0) {
                            User[] users = new User[json.length()];
                            for(int i = 0; i < json.length(); i++) {
                                Log.d(getString(R.string.tag), String.valueOf(i));
                                String id = json.getJSONObject(i).getString("id");
                                Log.d(getString(R.string.tag), id);
                                String name = json.getJSONObject(i).getString("name");
                                String dept_id = json.getJSONObject(i).getString("dept_id");
                                String auth_id = json.getJSONObject(i).getString("auth_id");
                                String password = json.getJSONObject(i).getString("password");
                                String status = json.getJSONObject(i).getString("status");
                                Log.d(getString(R.string.tag), id + " " + name);
                                // The constructor takes password third, before dept_id and
                                // auth_id, which differs from the order the fields are read.
                                users[i] = new User(id, name, password, dept_id, auth_id, status);
                                // Ids are added in the same order as the users array, so list and
                                // adapter stay aligned.
                                user_list.add(id);
                            }
                            Log.d(getString(R.string.tag), Arrays.deepToString(users));
                            spinAdapterUser = new SpinAdapterUser(
                                    getApplicationContext(),
                                    R.layout.spinner_usr_list,
                                    users
                            );
                        }
                    } catch (JSONException err) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(Login_Activity.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("ERROR");
                        // The error code is appended to help tell a bad response from a failed
                        // request.
                        pDialog.setContentText(err.getMessage() + ":" +errCode);
                        pDialog.show();
                    }
                }
            }.execute();
        } catch (JSONException err) {
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText("ERROR");
            pDialog.setContentText(err.getMessage());
            pDialog.show();
        }
    }

    private void Alert_Search() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_searchable_spinner);
        // Fixed size in pixels with a transparent window, so only the layout's own background
        // shows.
        dialog.getWindow().setLayout(800,900);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        EditText editText = dialog.findViewById(R.id.edit_text);
        ListView listView = dialog.findViewById(R.id.list_view);

        //Create an Adapter
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Login_Activity.this,
                android.R.layout.simple_list_item_1,user_list);
        listView.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; the filter runs asynchronously and then refreshes
                // the list.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position refers to the filtered list, e.g. typing narrows the list to one
                // id, which is position 0 whatever its index in user_list.
                String item = adapter.getItem(position);
                position_id = position;
                txt_user.setText(item);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(getString(R.string.tag),"onResume() on class "+getLocalClassName());
        // With no user logged in, as on first launch, the connection set up in onCreate is left as
        // it is.
        if(Settings.getLoginUser()==null)
            return;

        // The no-argument call returns the existing client or null when none has been made.
        WsClient webSocketClient = WsClient.getInstance();
        if(webSocketClient != null) {
            // Routes socket messages back to this activity, so REGISTER_ACK and device notices
            // reach it again after the main screen.
            webSocketClient.setOnMessageListener(this);
            // A dropped connection is rebuilt with the same arguments as Connect_WS.
            if(!webSocketClient.isConnected()) {
                if (Settings.getMgmtList().containsKey("ws_node") && Settings.getLoginUser() != null) {
                    wsClient = WsClient.getInstance(
                            this,
                            this,
                            getApplicationContext(),
                            Settings.getMgmtList().get("ws_node")
                    );
                }
            }
            try {
                // Carries the same fields as the register request, built from the user and device
                // still held in Settings.
                JSONObject jobj = new JSONObject();
                jobj.put("device_id", Settings.getDeviceNo());
                jobj.put("user_id", Settings.getLoginUser().getId());
                jobj.put("device_type", getString(R.string.device_type));
                jobj.put("pair_id", Settings.getDeviceHT().getDevice_id());
                jobj.put("pair_dev_type", getString(R.string.pair_dev_type));
                // Sent on every return to this screen while a user is still stored in Settings.
                WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.RESET_REQUEST.toString(), jobj));
            } catch (Exception err) {
                if(err.getMessage().trim().equals("The server might crash")) {
                    WsClient.getInstance().connect();
                }
            }
        } else {
            // No client exists yet, so one is created when the node address is known.
            if (Settings.getMgmtList().containsKey("ws_node") && Settings.getLoginUser() != null) {
                wsClient = WsClient.getInstance(
                        this,
                        this,
                        getApplicationContext(),
                        Settings.getMgmtList().get("ws_node")
                );
            }
        }
    }
}
