/*
 * Shows a filtered staging schedule on a handheld terminal and keeps it in step with a WebSocket
 * server. Filter fields, a status spinner and a packing date chosen in a date dialog feed
 * Get_Schedule, which posts a "get_staging" command to the web API and rebuilds the RecyclerView
 * adapter from the JSON array that comes back. The activity also registers as the message listener
 * of the WsClient singleton, so server pushes can redraw the list, answer HELLO with a register
 * request, or send the user back to MainActivity when the area changes. The search button is
 * grayed and disabled while a request is outstanding and turns green again only when a reply
 * parses.
 */
package com.valbetor.ckd_system;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valbetor.ckd_system.Adapter.Staging_Adapter;
import com.valbetor.ckd_system.List_Class.Staging_list;
import com.valbetor.ckd_system.lib.Settings;
import com.valbetor.ckd_system.lib.common.AsyncHttpClient;
import com.valbetor.ckd_system.lib.common.CallbackListener;
import com.valbetor.ckd_system.lib.common.MessageListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three listener interfaces at once: onClick dispatches on the view id, onMessage
 * handles WebSocket pushes, and onFinished fulfils CallbackListener.
 */
public class Staging_Activity extends AppCompatActivity implements View.OnClickListener, MessageListener, CallbackListener {

    TextView txt_HT;
    EditText edt_model, edt_dest, edt_pc_no, edt_type, edt_packing_line, edt_packing_date;
    Button btn_search;
    Calendar calendar;
    SimpleDateFormat dt_format;
    WsClient wsClient;
    /**
     * str_today is the date at the moment onCreate ran. It is the first value of the packing date
     * field and the value Clear puts back.
     */
    String str_today, str_user_name, str_status, str_outer_plan_dt;
    /**
     * Backs the status spinner. When Get_Status fills it, "All" is always the first entry, so
     * index 0 means no status filter.
     */
    ArrayList<String> list_status;
    Spinner spinner_status;
    RecyclerView view_staging;
    /**
     * The one list every Staging_Adapter built here wraps. It is cleared and refilled in place, so
     * the bound adapter and this field always share the same rows.
     */
    List<Staging_list> staging_list;
    Staging_Adapter staging_adapter;
    /**
     * Spinner index at the time of the last search. It is passed to the adapter as a string, and
     * DATA_REDRAW_REQUEST selects it again so a pushed redraw repeats that filter.
     */
    int position;
    /**
     * str_dt holds the last date picked in the dialog. str_stage holds the area from the last
     * AREA_CHANGE_NOTIFY_REQUEST.
     */
    String str_dt, str_stage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staging);
        // Registered before any request, so pushes that arrive while the screen is still being
        // built are already routed to onMessage.
        WsClient.getInstance().setOnMessageListener(this);
        str_user_name = Settings.getLoginUser().getName();
        // Pattern gives a four-digit year, then a two-digit month and day joined by hyphens. The
        // same format is used for the default date, for picked dates and for the value sent to the
        // server.
        dt_format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        str_today = dt_format.format(calendar.getTime());
        Log.d(getString(R.string.tag), "datetime_to_server: " + str_today);
        list_status = new ArrayList<>();
        staging_list = new ArrayList<>();
        txt_HT = findViewById(R.id.txt_device_ht);
        txt_HT.setText("Handy terminal #" + Settings.getDeviceHT().getDevice_id());
        btn_search = findViewById(R.id.btn_search);
        // Starts disabled. The reply to the first Get_Schedule call in this method turns it green
        // again.
        btn_search.setEnabled(false);
        btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
        edt_model = findViewById(R.id.edt_model);
        edt_dest = findViewById(R.id.edt_dest);
        edt_pc_no = findViewById(R.id.edt_pclot);
        edt_type = findViewById(R.id.edt_type);
        edt_packing_line = findViewById(R.id.edt_packing_line);
        edt_packing_date = findViewById(R.id.edt_packing_date);
        edt_packing_date.setText(str_today);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only change through the
        // picker or Clear.
        edt_packing_date.setInputType(InputType.TYPE_NULL);

        edt_packing_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on the current date, not on the date already in the
                // field.
                final Calendar currentDate = Calendar.getInstance();
                new DatePickerDialog(Staging_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                currentDate.set(Calendar.YEAR, year);
                                // DatePicker months are zero-based, like Calendar.MONTH, so the
                                // value is stored without adjustment.
                                currentDate.set(Calendar.MONTH, monthOfYear);
                                currentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                str_dt = dt_format.format(currentDate.getTime());
                                edt_packing_date.setText(str_dt);
                                Log.d(getString(R.string.tag), "packing_date " + str_dt);
                            }
                        }
                        , currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        spinner_status = findViewById(R.id.spinner_status);
        view_staging = findViewById(R.id.view_staging);
        // Fixed size lets the RecyclerView skip re-measuring itself when rows change. Rows are
        // laid out vertically with divider lines between them.
        view_staging.setHasFixedSize(true);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        view_staging.setRecycledViewPool(recycledViewPool);
        view_staging.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view_staging.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        view_staging.setItemAnimator(new DefaultItemAnimator());
        // First search runs with an empty status and today's date, together with whatever the
        // filter fields hold, which is empty at this point.
        Get_Schedule("", str_today);
    }

    /**
     * Does nothing when no view has focus, because the window token needed to close the keyboard
     * comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Disabled before the request so a second search cannot start while one is
                // pending. If the reply fails to parse, the button stays gray until Clear is
                // pressed.
                btn_search.setEnabled(false);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
                hideKeyboard(Staging_Activity.this);
                str_status = spinner_status.getSelectedItem().toString().trim();
                position = spinner_status.getSelectedItemPosition();
                Log.d(getString(R.string.tag), "spinner SelectedItemPosition: " + String.valueOf(position));
                // The "All" entry is sent as an empty status string rather than as the literal
                // label.
                if (str_status.equals("All")) {
                    str_status = "";
                }
                str_outer_plan_dt = edt_packing_date.getText().toString().trim();
                if (str_outer_plan_dt.trim().equals("")) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText("Please enter receive date")
                            .show();
                } else {
                    Get_Schedule(str_status, str_outer_plan_dt);
                }
                break;
            // Resets every filter and the spinner, enables searching, and binds a fresh adapter
            // over the emptied list with placeholder arguments ("" for position and date, "0" for
            // line) instead of the values a search passes.
            case R.id.btn_clear:
                btn_search.setEnabled(true);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                edt_model.setText("");
                edt_dest.setText("");
                edt_pc_no.setText("");
                edt_type.setText("");
                edt_packing_date.setText(str_today);
                edt_packing_line.setText("");
                spinner_status.setSelection(0);
                staging_list.clear();
                staging_adapter = new Staging_Adapter(staging_list, Staging_Activity.this, "", "0", "");
                view_staging.setAdapter(staging_adapter);
                break;
            // Sends the same REGISTER_REQUEST payload that the HELLO handler builds, then closes
            // the screen.
            case R.id.btn_main:
                try {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("device_id", Settings.getDeviceNo());
                    jsonData.put("user_id", Settings.getLoginUser().getId());
                    jsonData.put("device_type", getString(R.string.device_type));
                    jsonData.put("pair_id", Settings.getDeviceHT().getDevice_id());
                    jsonData.put("pair_dev_type", getString(R.string.pair_dev_type));
                    WsClient.getInstance().sendMessage(WsProtocol.encapsulation(
                            WsProtocol.COMMAND.REGISTER_REQUEST.toString(), jsonData));
                } catch (JSONException e) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERROR")
                            .setContentText(e.getMessage())
                            .show();
                } catch (Exception e) {
                    // Only this exact exception message triggers a reconnect. Any other exception
                    // is silently dropped.
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
                // Runs after the try block, so the activity closes whether the send succeeded,
                // threw a JSON error or triggered a reconnect.
                finish();
                break;
        }
    }

    /**
     * Fetches the status values for the spinner. The list is emptied at once, but "All" and the
     * server values are added only when the reply arrives, after which a new adapter is set on the
     * spinner.
     */
    private void Get_Status() {
        list_status.clear();
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("cmd", "get_status");
            // The endpoint is the "web_api" entry of the management settings plus
            // "/api_tablet.php". The body is the JSON object serialized as a string.
            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", jsonData.toString()) {
                @Override
                public void onFinished(String result, int statusCode) {
                    Log.d(getString(R.string.tag), "response: " + result);
                    try {
                        JSONArray jarray = new JSONArray(result);
                        Log.d(getString(R.string.tag), "response json length: " + jarray.length());
                        list_status.add("All");
                        for (int i = 0; i < jarray.length(); i++) {
                            list_status.add(jarray.getJSONObject(i).getString("status"));
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                getApplicationContext(), R.layout.spinner_usr_list, list_status);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_status.setAdapter(dataAdapter);
                    } catch (JSONException e) {
                        new SweetAlertDialog(Staging_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                    }
                }
            }.execute();
        } catch (JSONException e) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("ERROR")
                    .setContentText(e.getMessage())
                    .show();
        }
    }

    /**
     * Sends the status and date passed in, plus the five filter fields read at call time, and
     * replaces the list with the rows in the reply.
     */
    private void Get_Schedule(String status, String packing_date) {
        // The list is emptied when the request starts, before the reply arrives. Rows from the
        // previous search are gone even if the request fails. The bound adapter is told at once.
        staging_list.clear();
        if (staging_adapter != null) staging_adapter.notifyDataSetChanged();
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("cmd", "get_staging");
            // The date passed in goes under the key "outer_plan_date". The other values go under
            // the keys shown, read trimmed from the filter fields.
            jsonData.put("outer_plan_date", packing_date);
            jsonData.put("model_no", edt_model.getText().toString().trim());
            jsonData.put("dist", edt_dest.getText().toString().trim());
            jsonData.put("pc_no", edt_pc_no.getText().toString().trim());
            jsonData.put("model_type", edt_type.getText().toString().trim());
            jsonData.put("line_no", edt_packing_line.getText().toString().trim());
            jsonData.put("status", status);
            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", jsonData.toString()) {
                @Override
                public void onFinished(String result, int statusCode) {
                    Log.d(getString(R.string.tag), "response: " + result);
                    try {
                        JSONArray jarray = new JSONArray(result);
                        Log.d(getString(R.string.tag), "response json length: " + jarray.length());
                        // An empty array only shows a toast. The code after the if/else still
                        // binds an empty adapter and re-enables search.
                        if (jarray.length() == 0) {
                            staging_list.clear();
                            Toast.makeText(Staging_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();
                        } else {
                            staging_list.clear();
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject json_data = jarray.getJSONObject(i);
                                // Rows are numbered from 1, so the third array element gets "3".
                                // org.json returns "null" from getString for a JSON null, which
                                // this code maps to "" for text fields (compared after trimming)
                                // and to "0" for quantities (compared untrimmed). A missing key
                                // throws JSONException and skips straight to the catch, before the
                                // adapter is rebuilt.
                                staging_list.add(new Staging_list(String.valueOf(i + 1),
                                        jarray.getJSONObject(i).getString("dist").trim().equals("null") ? "" : jarray.getJSONObject(i).getString("dist"),
                                        jarray.getJSONObject(i).getString("model_no").trim().equals("null") ? "" : jarray.getJSONObject(i).getString("model_no"),
                                        jarray.getJSONObject(i).getString("model_type").trim().equals("null") ? "" : jarray.getJSONObject(i).getString("model_type"),
                                        jarray.getJSONObject(i).getString("pc_no").trim().equals("null") ? "" : jarray.getJSONObject(i).getString("pc_no"),
                                        jarray.getJSONObject(i).getString("receive_plan_qty").equals("null") ? "0" : jarray.getJSONObject(i).getString("receive_plan_qty"),
                                        jarray.getJSONObject(i).getString("receive_act_qty").equals("null") ? "0" : jarray.getJSONObject(i).getString("receive_act_qty"),
                                        jarray.getJSONObject(i).getString("receive_balance").equals("null") ? "0" : jarray.getJSONObject(i).getString("receive_balance"),
                                        jarray.getJSONObject(i).getString("staging_plan_qty").equals("null") ? "0" : jarray.getJSONObject(i).getString("staging_plan_qty"),
                                        jarray.getJSONObject(i).getString("staging_act_qty").equals("null") ? "0" : jarray.getJSONObject(i).getString("staging_act_qty"),
                                        jarray.getJSONObject(i).getString("staging_balance").equals("null") ? "0" : jarray.getJSONObject(i).getString("staging_balance")
                                ));
                            }
                        }
                        // A new adapter is built for every reply. The line and date it receives
                        // are read from the fields when the reply arrives, not when the request
                        // was sent.
                        staging_adapter = new Staging_Adapter(staging_list, Staging_Activity.this, String.valueOf(position),
                                edt_packing_line.getText().toString().trim(), edt_packing_date.getText().toString().trim());
                        view_staging.setAdapter(staging_adapter);
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    } catch (JSONException e) {
                        new SweetAlertDialog(Staging_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                    }
                }
            }.execute();
        } catch (JSONException e) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("ERROR")
                    .setContentText(e.getMessage())
                    .show();
        }
    }

    @Override
    public void onMessage(final WebSocket webSocket, final String text) {
        // The raw frame is logged before parsing, so malformed messages still appear in the log.
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"", getLocalClassName(), text));
        // Work is moved to the UI thread because every branch touches views, shows dialogs or
        // starts activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(text);
                    // valueOf throws IllegalArgumentException for an unknown command name, and the
                    // generic catch below handles it. Known commands without a case are ignored.
                    WsProtocol.COMMAND command = WsProtocol.COMMAND.valueOf(data.getString("cmd"));
                    switch (command) {
                        case DATA_REDRAW_REQUEST:
                            // Selecting the saved position before reading the spinner makes the
                            // redraw use the status of the last search, even if the user has since
                            // changed the spinner.
                            spinner_status.setSelection(position);
                            str_status = spinner_status.getSelectedItem().toString().trim();
                            if (str_status.equals("All")) {
                                str_status = "";
                            }
                            str_outer_plan_dt = edt_packing_date.getText().toString().trim();
                            Get_Schedule(str_status, str_outer_plan_dt);
                            break;
                        case HELLO:
                            // "ext" carries a JSON object encoded as a string, so it is parsed a
                            // second time here.
                            JSONObject helloJson = new JSONObject(data.getString("ext"));
                            // client_id is a static field, and it is set from the id the server
                            // sends with HELLO.
                            WsClient.client_id = helloJson.getInt("id");

                            // Same payload as the Main button sends: this device, the logged-in
                            // user and the paired terminal, each with its device type string.
                            JSONObject json_data = new JSONObject();
                            json_data.put("device_id", Settings.getDeviceNo());
                            json_data.put("user_id", Settings.getLoginUser().getId());
                            json_data.put("device_type", getString(R.string.device_type));
                            json_data.put("pair_id", Settings.getDeviceHT().getDevice_id());
                            json_data.put("pair_dev_type", getString(R.string.pair_dev_type));
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(
                                    WsProtocol.COMMAND.REGISTER_REQUEST.toString(), json_data));
                            break;
                        case AREA_CHANGE_NOTIFY_REQUEST:
                            Log.d(getString(R.string.tag), "cmd : AREA_CHANGE_NOTIFY_REQUEST");
                            // The decoded "ext" object is echoed back unchanged as the ACK after
                            // its area is stored in Settings.
                            JSONObject jsonData = new JSONObject(data.getString("ext"));
                            String user_id = jsonData.getString("user_id");
                            String device_id = jsonData.getString("device_id");
                            String device_type = jsonData.getString("device_type");
                            str_stage = jsonData.getString("area");
                            Log.d(getString(R.string.tag), "AREA_CHANGE :" + user_id + "|" + device_id + "|" + device_type + "|" + str_stage);
                            Settings.setArea_stage(str_stage);
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(
                                    WsProtocol.COMMAND.AREA_CHANGE_NOTIFY_ACK.toString(), jsonData));
                            // Any area other than "STAGING" replaces this screen with
                            // MainActivity. Finishing removes it from the back stack.
                            if (!str_stage.equals("STAGING")) {
                                Intent agent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(agent);
                                finish();
                            }
                            break;
                    }
                } catch (JSONException e) {
                    // Covers a malformed frame, a missing "cmd" or "ext" key, and a failure while
                    // building the register payload.
                    new SweetAlertDialog(Staging_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERROR")
                            .setContentText(e.getMessage())
                            .show();
                } catch (Exception e) {
                    // As in onClick, only this exact message triggers a reconnect. Other
                    // exceptions, including unknown commands, are dropped.
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
            }
        });
    }

    /**
     * Required by CallbackListener. The body is empty, so callbacks delivered here have no effect.
     */
    @Override
    public void onFinished(String result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult2", requestCode + "|" + resultCode);
        // Any activity started from here that returns RESULT_OK closes this screen too, whatever
        // the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
