/*
 * Main menu activity that launches screens on button taps and also reacts to server pushes
 * arriving through the shared WsClient. Each onResume makes this activity the message listener and
 * opens the current area's screen. A HELLO push stores the client id and answers with a
 * REGISTER_REQUEST naming this device, the logged-in user and the paired handy terminal. An
 * AREA_CHANGE_NOTIFY_REQUEST stores the new area, acknowledges it and opens that area's screen.
 * str_area_opened is shared by onResume and the push handler, and keeps the same area from being
 * opened twice.
 */
package com.valbetor.ckd_system;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valbetor.ckd_system.lib.Settings;
import com.valbetor.ckd_system.lib.common.CallbackListener;
import com.valbetor.ckd_system.lib.common.MessageListener;

import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main menu: opens the monitors, and the area screen of the paired handy terminal's area.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, MessageListener, CallbackListener {

    // The area whose screen was opened last, so a screen closed with Main is not opened again.
    String str_area_opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(getString(R.string.tag), "onResume() on class " + getLocalClassName());
        // Registered on every resume rather than once in onCreate, so the menu becomes the
        // receiver again whenever it comes back to the front.
        WsClient.getInstance().setOnMessageListener(this);
        // Runs on each resume, but coming back from an area screen does not reopen it, because
        // str_area_opened still holds that area.
        Open_Area();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_monitor:
                startActivity(new Intent(MainActivity.this, ProductionSchedule_Activity.class));
                break;
            case R.id.btn_production_receive:
                startActivity(new Intent(MainActivity.this, ProductionScheduleReceive_Activity.class));
                break;
            case R.id.btn_production_set_part:
                startActivity(new Intent(MainActivity.this, Staging_Detail_Activity.class));
                break;
            case R.id.btn_packing:
                startActivity(new Intent(MainActivity.this, ProductionSchedulePacking_Activity.class));
                break;
            // Logout only finishes this activity; nothing here disconnects WsClient or clears
            // Settings.
            case R.id.btn_logout:
                finish();
                break;
        }
    }

    /**
     * Opens the screen of the current area when it differs from the one opened last.
     */
    private void Open_Area() {
        // Example: area "STAGING" with str_area_opened null starts Staging_Activity and records
        // "STAGING"; a second call with "STAGING" returns at once.
        String area = Settings.getArea_stage();
        // A null area, meaning none is known yet, opens nothing and leaves the record unchanged.
        if (area == null || area.equals(str_area_opened)) {
            return;
        }
        Class<?> screen = null;
        switch (area) {
            case "RECEIVING":
                screen = Receiving_Activity.class;
                break;
            case "STAGING":
                screen = Staging_Activity.class;
                break;
            case "OUTER":
                screen = Outer_Activity.class;
                break;
        }
        // Recorded even when the area has no screen, such as an empty or unknown name; a later
        // change to a known area still differs and opens it.
        str_area_opened = area;
        if (screen != null) {
            startActivity(new Intent(MainActivity.this, screen));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, final String text) {
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"", getLocalClassName(), text));
        // Posted to the UI thread, so the JSON handling, Settings writes and startActivity run
        // there whatever thread delivers the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jobj = new JSONObject(text);
                    // valueOf throws IllegalArgumentException for a cmd that is not in
                    // WsProtocol.COMMAND, and the generic catch below drops it; known commands
                    // other than these two cases are ignored.
                    switch (WsProtocol.COMMAND.valueOf(jobj.getString("cmd"))) {
                        case HELLO: {
                            // The ext field is itself a JSON string, so it is parsed a second
                            // time.
                            JSONObject jobj_ext = new JSONObject(jobj.getString("ext"));
                            WsClient.client_id = jobj_ext.getInt("id");
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("device_id", Settings.getDeviceNo());
                            jsonObject.put("user_id", Settings.getLoginUser().getId());
                            jsonObject.put("device_type", getString(R.string.device_type));
                            jsonObject.put("pair_id", Settings.getDeviceHT().getDevice_id());
                            jsonObject.put("pair_dev_type", getString(R.string.pair_dev_type));
                            // The request relies on the login user and paired HT already being in
                            // Settings when the server says HELLO.
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), jsonObject));
                            break;
                        }
                        case AREA_CHANGE_NOTIFY_REQUEST: {
                            JSONObject jobj_ext = new JSONObject(jobj.getString("ext"));
                            Settings.setArea_stage(jobj_ext.getString("area"));
                            // The ack sends the received ext back unchanged.
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.AREA_CHANGE_NOTIFY_ACK.toString(), jobj_ext));
                            // The area is stored before this call, so Open_Area reads the new
                            // value.
                            Open_Area();
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Only an exception whose message is exactly this text triggers a reconnect;
                    // any other failure is swallowed.
                    if ("The server might crash".equals(e.getMessage())) {
                        WsClient.getInstance().connect();
                    }
                }
            }
        });
    }

    /**
     * Required by CallbackListener; nothing in this activity makes a callback request, so it is
     * empty.
     */
    @Override
    public void onFinished(String response) {
    }
}
