/*
 * Shows a filterable list of receiving schedule records for a handheld terminal and keeps that
 * list in step with a WebSocket server. On creation, and whenever Search is pressed, Get_Schedule
 * posts the date, status and text filters as JSON to the web API and rebuilds the RecyclerView
 * from the returned JSON array. The Search button is greyed out while a schedule request is
 * pending and turns green again once a response parses. All results live in one shared
 * receiving_lists object that is cleared and refilled in place. Server pushes arrive in onMessage,
 * which can re-register the device, switch area (closing the screen) or repeat the last search.
 */
package com.valbetor.ckd_system;

import android.app.Activity;
import android.app.DatePickerDialog;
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

import com.valbetor.ckd_system.Adapter.Receiving_Adapter;
import com.valbetor.ckd_system.List_Class.Receiving_list;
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
 * Implements three listener interfaces; the CallbackListener method onFinished is empty, and HTTP
 * results are handled by anonymous AsyncHttpClient subclasses instead.
 */
public class Receiving_Activity extends AppCompatActivity implements View.OnClickListener, MessageListener, CallbackListener {
    Button btn_search;
    EditText edt_code_maker, edt_part_no, edt_part_name, edt_color, edt_date, edt_po;
    TextView txt_HT;
    Spinner spinner_status;
    /**
     * The same list object is cleared and refilled in place, and each new Receiving_Adapter is
     * handed this reference rather than a copy.
     */
    List<Receiving_list> receiving_lists;
    Receiving_Adapter receiving_adapter;
    RecyclerView view_schedule;
    /**
     * Filled by Get_Status with "All" at index 0, so spinner position 0 always means no status
     * filter.
     */
    ArrayList<String> list_status;
    /**
     * str_today is computed once in onCreate; Clear resets the date field back to it rather than
     * to the current day.
     */
    String str_user_name, str_status, str_receive_plan_date, str_dt, str_today;
    /**
     * Spinner index saved at the last Search, reapplied when the server sends DATA_REDRAW_REQUEST
     * so the redraw uses the same status filter.
     */
    int position;
    Calendar calendar;
    SimpleDateFormat dt_format;
    WsClient wsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving);

        // Registers on the shared WebSocket client so server pushes are delivered to this
        // activity's onMessage.
        WsClient.getInstance().setOnMessageListener(this);

        str_user_name = Settings.getLoginUser().getName();

        // Pattern gives a four-digit year, then two-digit month and day joined by hyphens; the
        // same formatter fills the date field and the value sent to the server.
        dt_format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        str_today = dt_format.format(calendar.getTime());
        Log.d(getString(R.string.tag),"datetime_to_server: "+str_today);

        list_status = new ArrayList<>();
        receiving_lists = new ArrayList<>();

        btn_search = findViewById(R.id.btn_search);
        // Search starts disabled and is enabled only after the initial Get_Schedule response
        // parses, or by Clear.
        btn_search.setEnabled(false);
        btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
        txt_HT = findViewById(R.id.txt_device_ht);
        txt_HT.setText("Handy terminal #"+ Settings.getDeviceHT().getDevice_id());
        edt_code_maker = findViewById(R.id.edt_code_maker);
        edt_part_no = findViewById(R.id.edt_part_no);
        edt_part_name = findViewById(R.id.edt_part_name);
        edt_color = findViewById(R.id.edt_color);
        edt_po = findViewById(R.id.edt_po);
        edt_date = findViewById(R.id.edt_date);
        edt_date.setText(str_today);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can be changed only through
        // the picker dialog.
        edt_date.setInputType(InputType.TYPE_NULL);
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on the current day, not on the date already shown in the
                // field.
                final Calendar currentDate = Calendar.getInstance();
                DatePickerDialog mDatePicker=new DatePickerDialog(Receiving_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        currentDate.set(Calendar.YEAR, selectedyear);
                        // Both DatePicker and Calendar.MONTH count months from zero, so the picked
                        // value is stored unchanged; picking March gives selectedmonth 2.
                        currentDate.set(Calendar.MONTH, selectedmonth);
                        currentDate.set(Calendar.DAY_OF_MONTH, selectedday);
                        // str_dt only feeds the field and the log; searches read the field text
                        // itself.
                        str_dt = dt_format.format(currentDate.getTime());
                        edt_date.setText(str_dt);
                        Log.d(getString(R.string.tag),"packing_date "+ str_dt);
                    }
                }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
                mDatePicker.show();  }
        });
        spinner_status = findViewById(R.id.spinner_status);

        view_schedule = findViewById(R.id.view_receiving);
        view_schedule.setHasFixedSize(true);
        view_schedule.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        view_schedule.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view_schedule.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        view_schedule.setItemAnimator(new DefaultItemAnimator());
        // Initial load uses an empty status and today's date; the filter fields are still empty,
        // so only the date narrows the request.
        Get_Schedule("", str_today);
    }

    /**
     * Does nothing when no view holds focus, since the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                // Clear re-enables Search at once, even if a schedule request is still pending.
                btn_search.setEnabled(true);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                edt_code_maker.setText("");
                edt_part_no.setText("");
                edt_part_name.setText("");
                edt_color.setText("");
                edt_date.setText(str_today);
                edt_po.setText("");
                spinner_status.setSelection(0);
                // Clearing the list and binding a fresh adapter empties the screen without waiting
                // for a server call.
                receiving_lists.clear();
                receiving_adapter = new Receiving_Adapter(receiving_lists, Receiving_Activity.this);
                view_schedule.setAdapter(receiving_adapter);
                break;
            case R.id.btn_search:
                // Disabled here and re-enabled by Get_Schedule's response handler, which blocks
                // repeated taps while a request is pending.
                btn_search.setEnabled(false);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
                hideKeyboard(Receiving_Activity.this);
                str_status = spinner_status.getSelectedItem().toString().trim();
                // Stored so DATA_REDRAW_REQUEST can restore the same spinner choice later.
                position = spinner_status.getSelectedItemPosition();
                Log.d(getString(R.string.tag), "spinner SelectedItemPosition: " + String.valueOf(position));
                // The "All" entry is sent to the server as an empty status string.
                if (str_status.equals("All")) {
                    str_status = "";
                }
                // The date comes from the field, which holds either the picker's choice or today's
                // date after Clear.
                str_receive_plan_date = edt_date.getText().toString().trim();
                Get_Schedule(str_status, str_receive_plan_date);
                break;
            // Sends the same REGISTER_REQUEST payload used in the HELLO handler, then closes the
            // activity whatever the outcome of the send.
            case R.id.btn_main:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("device_id", Settings.getDeviceNo());
                    jsonObject.put("user_id", Settings.getLoginUser().getId());
                    jsonObject.put("device_type", getString(R.string.device_type));
                    jsonObject.put("pair_id", Settings.getDeviceHT().getDevice_id());
                    jsonObject.put("pair_dev_type", getString(R.string.pair_dev_type));

                    WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), jsonObject));
                } catch (JSONException e) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERROR")
                            .setContentText(e.getMessage())
                            .show();
                }catch (Exception e){
                    // Reconnects only when the exception message matches this exact text; any
                    // other exception is swallowed.
                    if(e.getMessage().trim().equals("The server might crash")){
                        WsClient.getInstance().connect();
                    }
                }
                // Placed after the try/catch, so the activity finishes whether or not the message
                // was sent.
                finish();
                break;
        }
    }

    /**
     * Posts {"cmd":"get_status"} and expects a JSON array of objects, each with a "status" field;
     * the spinner is rebuilt with "All" first, then each status in response order.
     */
    private void Get_Status() {
        // Cleared before the request, while "All" is added only in the callback, so a failed
        // request leaves the list empty.
        list_status.clear();
        try {
            JSONObject json_get = new JSONObject();
            json_get.put("cmd", "get_status");
            // The endpoint is the configured "web_api" base from Settings with the PHP path
            // appended; the result arrives in onFinished.
            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", json_get.toString()) {
                @Override
                public void onFinished(String http_result, int http_code) {
                    Log.d(getString(R.string.tag), "response: " + http_result);
                    try {
                        JSONArray response_json = new JSONArray(http_result);
                        Log.d(getString(R.string.tag), "response json length: " + response_json.length());
                        list_status.add("All");
                        for (int i = 0; i < response_json.length(); i++) {
                            list_status.add(response_json.getJSONObject(i).getString("status"));
                        }
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(),
                                R.layout.spinner_usr_list, list_status);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_status.setAdapter(spinnerArrayAdapter);
                    } catch (JSONException je) {
                        new SweetAlertDialog(Receiving_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(je.getMessage())
                                .show();
                    }
                }
            }.execute();
        } catch (JSONException e) {
            new SweetAlertDialog(Receiving_Activity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("ERROR")
                    .setContentText(e.getMessage())
                    .show();
        }
    }

    /**
     * Status and date come in as arguments, while maker code, part number, part name, colour and
     * PO number are read from their fields at call time.
     */
    private void Get_Schedule(String status, String date) {
        // Clearing before the request means the list stays empty if the request or parsing fails.
        // The bound adapter is told at once.
        receiving_lists.clear();
        // Notifying the bound adapter right after clearing keeps the RecyclerView consistent with
        // the now-empty list.
        if (receiving_adapter != null) receiving_adapter.notifyDataSetChanged();
        try {
            JSONObject get_sch = new JSONObject();
            get_sch.put("cmd", "get_receive");
            get_sch.put("receive_plan_date", date);
            get_sch.put("maker_code", edt_code_maker.getText().toString().trim());
            get_sch.put("part_no", edt_part_no.getText().toString().trim());
            get_sch.put("part_name", edt_part_name.getText().toString().trim());
            get_sch.put("part_color", edt_color.getText().toString().trim());
            get_sch.put("po_no", edt_po.getText().toString().trim());
            // An empty status here matches the "All" choice.
            get_sch.put("status", status);
            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", get_sch.toString()) {
                @Override
                public void onFinished(String http_result, int http_code) {
                    Log.d(getString(R.string.tag), "response: " + http_result);
                    try {
                        // The body must be a JSON array; anything else raises JSONException and
                        // shows the error dialog.
                        JSONArray response_json = new JSONArray(http_result);
                        Log.d(getString(R.string.tag), "response json length: " + response_json.length());
                        // An empty result shows a toast, but still falls through to binding a new
                        // adapter and re-enabling Search below.
                        if (response_json.length() == 0) {
                            receiving_lists.clear();
                            Toast.makeText(Receiving_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();
                        } else {
                            receiving_lists.clear();
                            for (int i = 0; i < response_json.length(); i++) {
                                JSONObject jsonObject = response_json.getJSONObject(i);
                                // getString returns a nested object as its JSON text and a JSON
                                // null as the text "null", so this test tells a real date object
                                // apart from a missing one.
                                String receive_plan_date = response_json.getJSONObject(i).getString("receive_plan_date");
                                String plan_date = "";
                                if (!receive_plan_date.trim().equals("") && !receive_plan_date.trim().equals("null")) {
                                    // Keeps the first 10 characters of the nested "date" value,
                                    // the date part of a "yyyy-MM-dd hh:mm:ss..." string.
                                    plan_date = jsonObject.getJSONObject("receive_plan_date").getString("date").substring(0, 10);
                                }
                                String receive_act_dt = response_json.getJSONObject(i).getString("receive_act_dt");
                                String act_date = "";
                                if (!receive_act_dt.trim().equals("") && !receive_act_dt.trim().equals("null")) {
                                    // Keeps the first 19 characters, the date plus time to whole
                                    // seconds, dropping anything after that.
                                    act_date = jsonObject.getJSONObject("receive_act_dt").getString("date").substring(0, 19);
                                }

                                // Row number is one-based (i + 1). Null quantity fields become
                                // "0", null text fields become "", and status is passed through
                                // unchanged.
                                Receiving_list schedule_list = new Receiving_list(
                                        String.valueOf(i + 1), //0
                                        response_json.getJSONObject(i).getString("po_no"), //1
                                        response_json.getJSONObject(i).getString("part_no"), //2
                                        plan_date, //3
                                        response_json.getJSONObject(i).getString("receive_plan_qty").trim().equals("null") ? "0" : response_json.getJSONObject(i).getString("receive_plan_qty"), //4
                                        response_json.getJSONObject(i).getString("receive_act_qty").trim().equals("null") ? "0" : response_json.getJSONObject(i).getString("receive_act_qty"), //5
                                        response_json.getJSONObject(i).getString("balance").trim().equals("null") ? "0" : response_json.getJSONObject(i).getString("balance"), //6
                                        response_json.getJSONObject(i).getString("maker_code").trim().equals("null") ? "" : response_json.getJSONObject(i).getString("maker_code"), //7
                                        response_json.getJSONObject(i).getString("maker_name").trim().equals("null") ? "" : response_json.getJSONObject(i).getString("maker_name"), //8
                                        response_json.getJSONObject(i).getString("part_name").trim().equals("null") ? "" : response_json.getJSONObject(i).getString("part_name"), //9
                                        response_json.getJSONObject(i).getString("part_color").trim().equals("null") ? "" : response_json.getJSONObject(i).getString("part_color"), //10
                                        response_json.getJSONObject(i).getString("receive_plan_time").trim().equals("null") ? "" : response_json.getJSONObject(i).getString("receive_plan_time"), //11
                                        act_date,
                                        response_json.getJSONObject(i).getString("receive_step1").trim().equals("null") ? "" : response_json.getJSONObject(i).getString("receive_step1"),
                                        response_json.getJSONObject(i).getString("receive_user_id").trim().equals("null") ? "" : response_json.getJSONObject(i).getString("receive_user_id"),
                                        response_json.getJSONObject(i).getString("status")
                                );
                                // Appends to the shared list, which the adapter created just below
                                // receives.
                                receiving_lists.add(schedule_list);
                            }
                        }
                        // A new adapter is bound after each response instead of notifying the old
                        // one, so scroll position resets.
                        receiving_adapter = new Receiving_Adapter(receiving_lists, Receiving_Activity.this);
                        view_schedule.setAdapter(receiving_adapter);
                        // Search is re-enabled only on a parsed response; after a JSONException it
                        // stays grey until Clear is pressed.
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    } catch (JSONException je) {
                        new SweetAlertDialog(Receiving_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(je.getMessage())
                                .show();
                    }
                }
            }.execute();
        } catch (JSONException e) {
            new SweetAlertDialog(Receiving_Activity.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("ERROR")
                    .setContentText(e.getMessage())
                    .show();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, final String text) {
        // OkHttp delivers WebSocket messages on a background thread, so the handler below is
        // posted with runOnUiThread because it touches views and dialogs.
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"", getLocalClassName(), text));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(text);
                    // An unknown command makes valueOf throw IllegalArgumentException, which lands
                    // in the generic catch; commands without a case are ignored.
                    switch (WsProtocol.COMMAND.valueOf(object.getString("cmd"))) {
                        case HELLO:
                            // "ext" holds a JSON object encoded as a string, so it is parsed a
                            // second time; the id goes into the static WsClient.client_id.
                            final JSONObject helloJson = new JSONObject(object.getString("ext"));
                            WsClient.client_id = helloJson.getInt("id");

                            JSONObject register_json = new JSONObject();
                            register_json.put("device_id", Settings.getDeviceNo());
                            register_json.put("user_id", Settings.getLoginUser().getId());
                            register_json.put("device_type", getString(R.string.device_type));
                            register_json.put("pair_id", Settings.getDeviceHT().getDevice_id());
                            register_json.put("pair_dev_type", getString(R.string.pair_dev_type));
                            //Send REGISTER_REQUEST to WS-Server
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), register_json));
                            break;
                        case AREA_CHANGE_NOTIFY_REQUEST:
                            Log.d(getString(R.string.tag), "cmd : " + "AREA_CHANGE_NOTIFY_REQUEST");
                            final JSONObject area_change_request_json = new JSONObject(object.getString("ext"));
                            String area_change_user_id = area_change_request_json.getString("user_id");
                            String area_change_device_id = area_change_request_json.getString("device_id");
                            String area_change_device_type = area_change_request_json.getString("device_type");
                            String area_change_area = area_change_request_json.getString("area");
                            Log.d(getString(R.string.tag), "AREA_CHANGE :" + area_change_user_id + "|"
                                    + area_change_device_id + "|" + area_change_device_type + "|" + area_change_area);
                            // The new area is saved in Settings before the acknowledgement is
                            // sent, and the ack returns the received ext object unchanged.
                            Settings.setArea_stage(area_change_area);
                            //Response AREA_CHANGE_NOTIFY_ACK to WS-Server
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.AREA_CHANGE_NOTIFY_ACK.toString(), area_change_request_json));
                            // The screen stays open only when the area is "RECEIVING"; for any
                            // other area it closes.
                            if (!area_change_area.equals("RECEIVING")) {
                                finish();
                            }
                            break;
                        case DATA_REDRAW_REQUEST:
                            // Restores the saved spinner index and reuses the current date field,
                            // repeating the last search without disabling the Search button.
                            spinner_status.setSelection(position);
                            str_status = spinner_status.getSelectedItem().toString().trim();
                            if (str_status.equals("All")) {
                                str_status = "";
                            }
                            str_receive_plan_date = edt_date.getText().toString().trim();
                            Get_Schedule(str_status, str_receive_plan_date);
                            break;
                    }
                } catch (JSONException e) {
                    new SweetAlertDialog(Receiving_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERROR")
                            .setContentText(e.getMessage())
                            .show();
                }catch (Exception e){
                    if(e.getMessage().trim().equals("The server might crash")){
                        WsClient.getInstance().connect();
                    }
                }
            }
        });
    }

    @Override
    public void onFinished(String response) {

    }
}
