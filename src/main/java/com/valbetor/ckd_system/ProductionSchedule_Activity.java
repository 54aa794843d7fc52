/*
 * Shows a production schedule for a handy terminal: a filter form, a schedule list and an event
 * log panel that replaces the main layout. onCreate fills the packing date with today's date and
 * loads that day's schedule at once. Searches and event-log lookups post a JSON body with a "cmd"
 * field to the web API's api_tablet.php, and the JSON array that comes back is turned into list
 * rows. Tapping a schedule row that has any pending, error or stop-case value opens the event log
 * panel for it. WebSocket messages arrive through a shared client: a redraw request re-runs the
 * last search, and HELLO re-registers the device pairing.
 */
package com.valbetor.ckd_system;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valbetor.ckd_system.Adapter.EventLog_Adapter;
import com.valbetor.ckd_system.Adapter.Schedule_Adapter;
import com.valbetor.ckd_system.List_Class.EventLog_list;
import com.valbetor.ckd_system.List_Class.ProductionSchedule_list;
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
 * Acts as the click handler, the WebSocket message listener, the HTTP callback listener and the
 * row-selection callback for its own schedule adapter, so all user and server events end up in
 * this one class.
 */
public class ProductionSchedule_Activity extends AppCompatActivity implements View.OnClickListener, MessageListener, CallbackListener, ClickRowItemProductionSchedule {
    /**
     * The two layouts are shown one at a time: SelectionItemRow hides layout_production and shows
     * layout_dialog, and the close button swaps them back.
     */
    ConstraintLayout layout_production,layout_dialog ;
    WsClient wsClient;
    Button btn_search;
    EditText edt_packing_date,edt_pc_no,edt_control,edt_part,edt_maker_name,edt_maker_code;
    RecyclerView view_schedule,view_even_log;
    TextView txt_HT;
    Spinner spinner_status;
    SimpleDateFormat dt_format;
    /**
     * str_today is fixed when the screen is created and reused by clear; str_dt holds the last
     * date picked, but searches read the date field instead.
     */
    String str_user_name,str_today,str_packing_date,str_status,str_dt;
    Calendar calendar;
    ArrayList<String> list_status;
    /**
     * Spinner index saved at each search, so that a DATA_REDRAW_REQUEST can put the spinner back
     * where it was before re-running the query; it is 0 until the first search.
     */
    int position;
    /**
     * Each list is created once and then cleared and refilled in place, while a new adapter is
     * bound over it after every load.
     */
    List<ProductionSchedule_list> list_schedule;
    List<EventLog_list> list_evenlog;
    Schedule_Adapter schedule_adapter;
    EventLog_Adapter eventLog_adapter;
    /**
     * Prepares the form and both lists, then starts the first schedule load with today's date and
     * no status filter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_schedule);
        // Registers before the first request, so WebSocket messages from then on go to onMessage.
        WsClient.getInstance().setOnMessageListener(this);
        layout_production = findViewById(R.id.layout_production_schedule);
        layout_dialog = findViewById(R.id.laout_list_dialog);
        str_user_name = Settings.getLoginUser().getName();
        // "yyyy-MM-dd" gives a four-digit year, two-digit month and two-digit day joined by
        // hyphens; both the date sent to the server and the date field use it.
        dt_format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        str_today = dt_format.format(calendar.getTime());
        Log.d(getString(R.string.tag), "datetime_to_server: " + str_today);
        list_status = new ArrayList<>();
        list_schedule = new ArrayList<>();
        list_evenlog = new ArrayList<>();
        txt_HT =  findViewById(R.id.txt_device_ht);
        txt_HT.setText("Handy terminal #"+ Settings.getDeviceHT().getDevice_id());
        btn_search = findViewById(R.id.btn_search);
        // Search starts greyed out and only becomes usable once the first load's response arrives,
        // which keeps a second request from starting while one is in flight.
        btn_search.setEnabled(false);
        btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
        edt_pc_no = findViewById(R.id.edt_pc_no);
        edt_control = findViewById(R.id.edt_control);
        edt_part = findViewById(R.id.edt_part);
        edt_maker_name = findViewById(R.id.edt_maker_name);
        edt_maker_code = findViewById(R.id.edt_maker_code);
        edt_packing_date = findViewById(R.id.edt_packing_date);
        edt_packing_date.setText(str_today);
        // TYPE_NULL keeps the soft keyboard from opening, so the packing date can only be changed
        // through the date picker below.
        edt_packing_date.setInputType(InputType.TYPE_NULL);
        edt_packing_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on the current date, not on the date already in the
                // field.
                final Calendar cldr = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(ProductionSchedule_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        cldr.set(Calendar.YEAR, year);
                        // DatePicker reports monthOfYear zero-based, as Calendar.MONTH expects, so
                        // it is set unchanged; the "MM" pattern prints it one-based.
                        cldr.set(Calendar.MONTH, monthOfYear);
                        cldr.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        str_dt = dt_format.format(cldr.getTime());
                        edt_packing_date.setText(str_dt);
                        Log.d(getString(R.string.tag),"packing_date "+str_dt);
                    }
                }, cldr.get(Calendar.YEAR), cldr.get(Calendar.MONTH), cldr.get(Calendar.DAY_OF_MONTH));
                picker.show();

            }
        });
        spinner_status = findViewById(R.id.spinner_status);
        view_schedule = findViewById(R.id.view_schedule);
        view_schedule.setHasFixedSize(true);
        view_schedule.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Both lists use the same setup: a fixed-size vertical linear layout with divider lines
        // and the default item animator.
        view_schedule.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        view_schedule.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        view_schedule.setItemAnimator(new DefaultItemAnimator());
        view_even_log = findViewById(R.id.view_ng);
        view_even_log.setHasFixedSize(true);
        view_even_log.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        view_even_log.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        view_even_log.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        view_even_log.setItemAnimator(new DefaultItemAnimator());
        // Initial load; the empty status is sent as the status filter, the same value a search
        // sends when "All" is selected.
        Get_Schedule(str_today,"");
    }

    /**
     * Static so any activity can use it; HIDE_NOT_ALWAYS hides a keyboard the user opened
     * implicitly but leaves one that was explicitly forced open.
     */
    public static void hideKeyboard(Activity activity) {
        // Only when some view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Routes the screen's button clicks by view id; other ids fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search:
                // Disabled until Get_Schedule's response handler enables it again, whether the
                // response parses or not.
                btn_search.setEnabled(false);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
                hideKeyboard(this);
                str_status = spinner_status.getSelectedItem().toString().trim();
                // Kept for DATA_REDRAW_REQUEST, which restores this selection before searching
                // again.
                position = spinner_status.getSelectedItemPosition();
                Log.d(getString(R.string.tag),"spinner SelectedItemPosition: " + String.valueOf(position));
                // The "All" label is sent as an empty status string.
                if (str_status.equals("All")){
                    str_status = "";
                }
                str_packing_date = edt_packing_date.getText().toString().trim();
                Get_Schedule(str_packing_date,str_status);
                break;
                // Sends a REGISTER_REQUEST with this device and its paired handy terminal, then
                // closes the screen.
                case R.id.btn_main:
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("device_id", Settings.getDeviceNo());
                        jsonObject.put("user_id", Settings.getLoginUser().getId());
                        jsonObject.put("device_type", getString(R.string.device_type));
                        jsonObject.put("pair_id",Settings.getDeviceHT().getDevice_id());
                        jsonObject.put("pair_dev_type",getString(R.string.pair_dev_type));
                        WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Only an exception whose message is exactly "The server might crash"
                        // triggers a reconnect; any other exception is dropped.
                        if (e.getMessage().trim().equals("The server might crash")) {
                            WsClient.getInstance().connect();
                        }
                    }
                    // Reached after either catch as well, so the screen closes whether or not the
                    // message was sent.
                    finish();
                    break;
            // Re-enables search, resets the text filters and date, and empties both lists. The
            // status spinner keeps its selection.
            case R.id.btn_clear:
                btn_search.setEnabled(true);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                edt_part.setText("");
                edt_control.setText("");
                edt_pc_no.setText("");
                edt_maker_name.setText("");
                edt_maker_code.setText("");
                // Resets to the date the screen was created on, not a freshly read clock.
                edt_packing_date.setText(str_today);
                list_evenlog.clear();
                // New adapters are bound over the now-empty lists, so both views are cleared at
                // once.
                eventLog_adapter = new EventLog_Adapter(list_evenlog,this);
                view_even_log.setAdapter(eventLog_adapter);
                list_schedule.clear();
                schedule_adapter = new Schedule_Adapter(list_schedule,this,this);
                view_schedule.setAdapter(schedule_adapter);

                break;
            // Reverses the layout swap done by SelectionItemRow.
            case R.id.btn_close_view_ng:
                layout_production.setVisibility(View.VISIBLE);
                layout_dialog.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Sends every text filter trimmed; empty fields are sent as empty strings. The list is cleared
     * before the request and the bound adapter is told, so the old rows vanish at once.
     */
    private void Get_Schedule(String packing_date,String status) {
        list_schedule.clear();
        // The adapter is still null on the first call from onCreate, so the notify is skipped
        // then.
        if (schedule_adapter != null) schedule_adapter.notifyDataSetChanged();
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd","get_schedule");
            jsonObject.put("packing_date",packing_date);
            jsonObject.put("pc_no",edt_pc_no.getText().toString().trim());
            jsonObject.put("control_no",edt_control.getText().toString().trim());
            jsonObject.put("part_no",edt_part.getText().toString().trim());
            jsonObject.put("maker_code",edt_maker_code.getText().toString().trim());
            jsonObject.put("maker_name",edt_maker_name.getText().toString().trim());
            jsonObject.put("status",status);
            // The endpoint is the "web_api" base from the management settings plus
            // "/api_tablet.php"; the same URL serves the event-log request, with a different
            // "cmd".
            new AsyncHttpClient(getApplicationContext(),Settings.getMgmtList().get("web_api")+"/api_tablet.php", jsonObject.toString()){
                @Override
                public void onFinished(String result, int resultCode) {
                    Log.d(getString(R.string.tag),"response: "+result);
                    try {
                        // A body that is not a JSON array throws JSONException: the list stays
                        // cleared, an error dialog is shown and search is enabled again.
                        JSONArray jsonArray = new JSONArray(result);
                        Log.d(getString(R.string.tag),"response json length: "+jsonArray.length());
                        // An empty array still falls through to the adapter rebuild and re-enables
                        // search, so the view shows an empty list along with the toast.
                        if (jsonArray.length() == 0){
                            list_schedule.clear();
                            Toast.makeText(ProductionSchedule_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();
                        }else{
                            list_schedule.clear();
                            for (int i =0 ;i < jsonArray.length(); i++){
                                // Each row keeps id, pc_no, control_no and status as sent. Text
                                // fields whose value is the string "null" become "", and the four
                                // quantity fields become "0": {"ttl_qty":null,"dist":null} gives
                                // ttl_qty "0" and dist "". The check trims but the kept value does
                                // not, and a missing key throws into the catch below.
                                list_schedule.add(new ProductionSchedule_list(jsonArray.getJSONObject(i).getString("id"),
                                        jsonArray.getJSONObject(i).getString("pc_no"),
                                        jsonArray.getJSONObject(i).getString("control_no"),
                                        jsonArray.getJSONObject(i).getString("dist").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("dist"),
                                        jsonArray.getJSONObject(i).getString("po_no").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("po_no"),
                                        jsonArray.getJSONObject(i).getString("maker_code").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("maker_code"),
                                        jsonArray.getJSONObject(i).getString("maker_name").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("maker_name"),
                                        jsonArray.getJSONObject(i).getString("dc_part_no").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("dc_part_no"),
                                        jsonArray.getJSONObject(i).getString("part_name").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("part_name"),
                                        jsonArray.getJSONObject(i).getString("part_color").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("part_color"),
                                        jsonArray.getJSONObject(i).getString("ttl_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("ttl_qty"),
                                        jsonArray.getJSONObject(i).getString("receive_act_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("receive_act_qty"),
                                        jsonArray.getJSONObject(i).getString("staging_act_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("staging_act_qty"),
                                        jsonArray.getJSONObject(i).getString("outer_act_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("outer_act_qty"),
                                        jsonArray.getJSONObject(i).getString("receive_pending").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("receive_pending"),
                                        jsonArray.getJSONObject(i).getString("receive_error").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("receive_error"),
                                        jsonArray.getJSONObject(i).getString("staging_pending").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("staging_pending"),
                                        jsonArray.getJSONObject(i).getString("staging_error").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("staging_error"),
                                        jsonArray.getJSONObject(i).getString("outer_pending").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("outer_pending"),
                                        jsonArray.getJSONObject(i).getString("outer_error").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("outer_error"),
                                        jsonArray.getJSONObject(i).getString("outer_stopcase").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("outer_stopcase"),
                                        jsonArray.getJSONObject(i).getString("status"),""));
                            }
                        }
                        // Passes this activity twice, as context and as the row-click callback
                        // that leads to SelectionItemRow.
                        schedule_adapter = new Schedule_Adapter(list_schedule,ProductionSchedule_Activity.this,ProductionSchedule_Activity.this);
                        view_schedule.setAdapter(schedule_adapter);
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        new SweetAlertDialog(ProductionSchedule_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    }
                }


            }.execute();
        } catch (JSONException e) {
            // Only failures while building the request body land here; they are logged and no
            // request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Logs every text frame, then handles it on the UI thread, because the handlers touch views
     * and start HTTP requests.
     */
    @Override
    public void onMessage(WebSocket webSocket, final String text) {
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"",ProductionSchedule_Activity.this.getLocalClassName(), text));
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    final JSONObject jsonObject = new JSONObject(text);
                    // The "cmd" text must match a COMMAND constant name exactly. An unknown name
                    // makes valueOf throw IllegalArgumentException, which lands in the general
                    // catch; known commands not listed here are ignored.
                    switch (WsProtocol.COMMAND.valueOf(jsonObject.getString("cmd"))){
                        case AREA_CHANGE_NOTIFY_REQUEST:
                            Log.d(getString(R.string.tag),"cmd : AREA_CHANGE_NOTIFY_REQUEST");
                            // "ext" arrives as a JSON string that holds its own object, so it is
                            // parsed a second time.
                            JSONObject jobj = new JSONObject(jsonObject.getString("ext"));
                            String userId = jobj.getString("user_id");
                            String deviceId = jobj.getString("device_id");
                            String deviceType = jobj.getString("device_type");
                            String area = jobj.getString("area");

                            Log.d(getString(R.string.tag), "AREA_CHANGE :" + userId + "|" + deviceId + "|" + deviceType + "|" + area);

                            // Stores the new area stage, then acknowledges by sending the same ext
                            // object back under AREA_CHANGE_NOTIFY_ACK.
                            Settings.setArea_stage(area);

                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.AREA_CHANGE_NOTIFY_ACK.toString(), jobj));
                            break;

                        case DATA_REDRAW_REQUEST:
                            // Restores the spinner to the index saved at the last search, then
                            // re-reads the filters the same way the search button does and
                            // reloads.
                            spinner_status.setSelection(position);
                            str_status = spinner_status.getSelectedItem().toString().trim();
                            if (str_status.equals("All")){
                                str_status = "";
                            }
                            str_packing_date = edt_packing_date.getText().toString().trim();
                            Get_Schedule(str_packing_date,str_status);
                            break;
                        case HELLO:
                            JSONObject ext = new JSONObject(jsonObject.getString("ext"));
                            // Saves the server-assigned numeric id on the client class, then sends
                            // the same REGISTER_REQUEST body as the main button.
                            WsClient.client_id = ext.getInt("id");

                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("device_id", Settings.getDeviceNo());
                            jsonObject1.put("user_id", Settings.getLoginUser().getId());
                            jsonObject1.put("device_type", getString(R.string.device_type));
                            jsonObject1.put("pair_id",Settings.getDeviceHT().getDevice_id());
                            jsonObject1.put("pair_dev_type",getString(R.string.pair_dev_type));
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), jsonObject1));
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // As in onClick, only this exact message triggers a reconnect.
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
            }
        });

    }

    /**
     * Called by the schedule adapter with a row's seven pending, error and stop-case values, each
     * "" when the server sent null. If all seven are blank after trimming, only an info dialog is
     * shown and the layouts stay as they are.
     */
    @Override
    public void SelectionItemRow(String rcv_pending, String rcv_error, String staging_pending, String staging_error, String outer_pending, String outer_error, String outer_stopcase) {
        Log.d(getString(R.string.tag), "SelectionItemRow :" + rcv_pending + "|" + rcv_error + "|" + staging_pending + "|" + staging_error + "|" + outer_pending + "|" + outer_error + "|" + outer_stopcase);
        if(rcv_error.trim().equals("") && rcv_pending.trim().equals("") && staging_error.trim().equals("") && staging_pending.trim().equals("") && outer_error.trim().equals("") && outer_pending.trim().equals("") && outer_stopcase.trim().equals("")){
            new SweetAlertDialog(ProductionSchedule_Activity.this, SweetAlertDialog.NORMAL_TYPE)
                    .setContentText("No items NG & Pending")
                    .show();
        }else {
            // The event log panel is shown before the request is sent, so it opens at once and
            // fills in when the response arrives.
            layout_production.setVisibility(View.GONE);
            layout_dialog.setVisibility(View.VISIBLE);
            list_evenlog.clear();
            try {
                JSONObject jsonObject = new JSONObject();
                // All seven values are forwarded as they are, blanks included, under the
                // "get_even_log" command.
                jsonObject.put("cmd","get_even_log");
                jsonObject.put("receive_pending",rcv_pending);
                jsonObject.put("receive_error",rcv_error);
                jsonObject.put("staging_pending",staging_pending);
                jsonObject.put("staging_error",staging_error);
                jsonObject.put("outer_pending",outer_pending);
                jsonObject.put("outer_error",outer_error);
                jsonObject.put("outer_stopcase",outer_stopcase);
                new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", jsonObject.toString()){
                    @Override
                    protected void onFinished(String result, int resultCode) {
                        Log.d(getString(R.string.tag),"response: "+result);
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            Log.d(getString(R.string.tag),"response json length: "+jsonArray.length());
                            for (int i =0 ;i < jsonArray.length(); i++){
                                JSONObject create_dt = jsonArray.getJSONObject(i);
                                String dt = jsonArray.getJSONObject(i).getString("create_dt");
                                // create_dt is either blank, the text "null", or a nested object.
                                // getString on an object returns its JSON text, so only the object
                                // case reaches the else branch.
                                if (dt.trim().equals("") || dt.trim().equals("null")){
                                    dt = "";
                                }else {
                                    // Keeps the first 19 characters of the nested "date", which is
                                    // the length of a "yyyy-MM-dd HH:mm:ss" prefix, so anything
                                    // after the seconds is cut off.
                                    dt = create_dt.getJSONObject("create_dt").getString("date").substring(0,19);
                                }
                                list_evenlog.add(new EventLog_list(jsonArray.getJSONObject(i).getString("id"),
                                        jsonArray.getJSONObject(i).getString("job_id"),
                                        jsonArray.getJSONObject(i).getString("schedule_id"),
                                        jsonArray.getJSONObject(i).getString("event"),
                                        jsonArray.getJSONObject(i).getString("event_det").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("event_det"),
                                        jsonArray.getJSONObject(i).getString("error_code"),
                                        jsonArray.getJSONObject(i).getString("error_det").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("error_det"),
                                        jsonArray.getJSONObject(i).getString("log_level"),
                                        jsonArray.getJSONObject(i).getString("status"),
                                        jsonArray.getJSONObject(i).getString("stage"),
                                        jsonArray.getJSONObject(i).getString("device_type"),
                                        jsonArray.getJSONObject(i).getString("device_id"),
                                        dt,
                                        jsonArray.getJSONObject(i).getString("create_user_id")));
                            }
                            // A new adapter is bound after every load, as in the schedule search.
                            eventLog_adapter = new EventLog_Adapter(list_evenlog,ProductionSchedule_Activity.this);
                            view_even_log.setAdapter(eventLog_adapter);
                        } catch (JSONException e) {
                            // A malformed event-log response is shown to the user as an error
                            // dialog, like the schedule search.
                            new SweetAlertDialog(ProductionSchedule_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("ERROR")
                                    .setContentText(e.getMessage())
                                    .show();
                        }
                    }
                }.execute();
            } catch (JSONException e) {
                // Shown if building the request body fails; by then the layouts have already been
                // swapped to the event log panel.
                new SweetAlertDialog(ProductionSchedule_Activity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("ERROR")
                        .setContentText(e.getMessage())
                        .show();
            }
        }
    }

    /**
     * Required by CallbackListener; this screen gets its HTTP results through the overridden
     * onFinished(String, int) of each request instead.
     */
    @Override
    public void onFinished(String result) {

    }
}
