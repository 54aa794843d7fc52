/*
 * Shows a packing production schedule for a chosen packing date and status, fetched as a JSON
 * array from the web API's api_tablet.php endpoint, and lets the user open the event log rows
 * behind one schedule row's pending, error and stop-case values. onCreate builds the views and
 * runs an unfiltered top query for today. The search button picks the top query when all six text
 * filters are blank and the filtered query otherwise; both clear list_schedule and bind a fresh
 * adapter when the response arrives. Tapping a row leads to SelectionItemRow, which swaps the
 * schedule layout for the log layout and fills the log list. A WebSocket listener registers the
 * device, records area changes and re-runs the current search on a redraw request.
 */
package com.valbetor.ckd_system;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import com.valbetor.ckd_system.Adapter.SchedulePacking_Adapter;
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
 * Acts as its own click handler, WebSocket message listener and row-tap listener. Each schedule
 * adapter is given this activity, which is how row taps reach SelectionItemRow.
 */
public class ProductionSchedulePacking_Activity extends AppCompatActivity implements View.OnClickListener,MessageListener,CallbackListener,ClickRowItemProductionSchedule {
    Spinner spinner_status;
    ConstraintLayout layout_production,layout_dialog;
    Button btn_search;
    /**
     * The six fields other than edt_packing_date decide between the top and the filtered query.
     * edt_packing_date is filled only by the date picker or by a reset to str_today.
     */
    EditText edt_pc_no,edt_control,edt_part,edt_maker_code,edt_maker_name,edt_packing_line,edt_packing_date;
    String str_user_name;

    //-----------------> day select
    String str_dt,str_packing_date;
    /**
     * Used only in onCreate to take today's date; the picker builds its own Calendar each time it
     * opens.
     */
    Calendar calendar;
    /**
     * Formats as yyyy-MM-dd, the form sent as packing_date. Shared by onCreate and the picker
     * callback.
     */
    SimpleDateFormat dt_format ;
    /**
     * Fixed when the activity is created and reused by btn_clear, so a clear resets the date to
     * the creation day rather than the current one.
     */
    String str_today;

    ArrayList<String> list_status;
    /**
     * Replaced on every schedule response and on clear. It is null until the first of those, which
     * is why the request methods check it before notifying.
     */
    SchedulePacking_Adapter schedule_adapter;
    RecyclerView view_schedule;
    /**
     * Shared list: cleared when each request starts, refilled in the response callback, and handed
     * to every new SchedulePacking_Adapter.
     */
    List<ProductionSchedule_list> list_schedule;

    EventLog_Adapter eventLog_adapter;
    RecyclerView view_even_log;
    /**
     * Cleared when a row's logs are requested and refilled from the get_even_log response before a
     * new EventLog_Adapter is bound to it.
     */
    List<EventLog_list> list_evenlog;

    /**
     * Holds the spinner text of the last search, with All turned into an empty string.
     * DATA_REDRAW_REQUEST recomputes it from the spinner.
     */
    String str_status;
    /**
     * Spinner index of the last search, restored by DATA_REDRAW_REQUEST; it is 0 until a search is
     * made.
     */
    int position;
    TextView txt_HT;

    WsClient wsClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_schedule_packing);
        // Routes the shared WsClient's incoming messages to onMessage in this activity.
        WsClient.getInstance().setOnMessageListener(this);
        layout_production = findViewById(R.id.layout_production_schedule);
        layout_dialog = findViewById(R.id.laout_list_dialog);

        str_user_name = Settings.getLoginUser().getName();
        dt_format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        // Today's date in yyyy-MM-dd, used as the default packing date and as the date of the
        // first query.
        str_today = dt_format.format(calendar.getTime());
        Log.d(getString(R.string.tag),"datetime_to_server: "+ str_today);

        list_status = new ArrayList<>();
        list_schedule = new ArrayList<>();
        list_evenlog = new ArrayList<>();

        txt_HT = findViewById(R.id.txt_device_ht);
        // The header shows the paired terminal's device id taken from Settings.
        txt_HT.setText("Handy terminal #"+Settings.getDeviceHT().getDevice_id());

        btn_search = findViewById(R.id.btn_search);
        // Search stays disabled until the first top query's response re-enables it or btn_clear is
        // pressed. The gray and green backgrounds track the enabled state.
        btn_search.setEnabled(false);
        btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);

        edt_pc_no =findViewById(R.id.edt_pc_no);
        edt_control=findViewById(R.id.edt_control);
        edt_part=findViewById(R.id.edt_part);
        edt_maker_name=findViewById(R.id.edt_maker_name);
        edt_maker_code=findViewById(R.id.edt_maker_code);
        edt_packing_line=findViewById(R.id.edt_packing_line);
        edt_packing_date = findViewById(R.id.edt_packing_date);
        edt_packing_date.setText(str_today);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only be changed through
        // the picker below.
        edt_packing_date.setInputType(InputType.TYPE_NULL);
        edt_packing_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Calendar each time means the picker always opens on today, not on the
                // date already in the field.
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based like Calendar.MONTH, so the value is
                        // set unchanged; picking the third month gives month 2, which formats as
                        // 03.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, month);
                        myCalendar.set(Calendar.DAY_OF_MONTH, day);
                        str_dt = dt_format.format(myCalendar.getTime());
                        edt_packing_date.setText(str_dt);
                        Log.d(getString(R.string.tag),"packing_date "+str_dt);
                    }
                };
                new DatePickerDialog(ProductionSchedulePacking_Activity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        spinner_status = findViewById(R.id.spinner_status);


        view_schedule = findViewById(R.id.view_schedule);
        // The schedule list and the log list get the same vertical setup with dividers, and each
        // gets its own recycled view pool.
        view_schedule.setHasFixedSize(true);
        view_schedule.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        view_schedule.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view_schedule.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        view_schedule.setItemAnimator(new DefaultItemAnimator());

        view_even_log = findViewById(R.id.view_ng);
        view_even_log.setHasFixedSize(true);
        view_even_log.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        view_even_log.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view_even_log.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        view_even_log.setItemAnimator(new DefaultItemAnimator());

        // Starts with an empty status for today. The search button is re-enabled when this
        // response arrives.
        Get_Schedule_Top(str_today,"");
    }


    /**
     * Hides the soft keyboard for whichever view has focus. With no focused view there is no
     * window token to use, so it returns.
     */
    public static void hideKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        if(v==null)
            return;
        InputMethodManager imm= (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void onClick(View view) {
        // Dispatches by the clicked view's id.
        switch (view.getId()) {
            case R.id.btn_main:
                try {
                    // Sends a REGISTER_REQUEST with the same payload as the HELLO handler in
                    // onMessage before the screen closes.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("device_id", Settings.getDeviceNo());
                    jsonObject.put("user_id", Settings.getLoginUser().getId());
                    jsonObject.put("device_type", getString(R.string.device_type));
                    jsonObject.put("pair_id",Settings.getDeviceHT().getDevice_id());
                    jsonObject.put("pair_dev_type",getString(R.string.pair_dev_type));
                    WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    // Only an exception whose message is exactly this text triggers a reconnect;
                    // any other failure is dropped.
                    if(e.getMessage().trim().equals("The server might crash")){
                        WsClient.getInstance().connect();
                    }
                }
                // Runs whether or not the send succeeded, so this button always closes the screen.
                finish();
                break;
            case R.id.btn_close_view_ng:
                // Returns from the event log view that SelectionItemRow opened to the schedule
                // view.
                layout_production.setVisibility(View.VISIBLE);
                layout_dialog.setVisibility(View.GONE);
                break;
            case R.id.btn_clear:
                // Clearing also re-enables search, so a new search can be started even while an
                // earlier request has not yet answered.
                btn_search.setEnabled(true);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                edt_part.setText("");
                edt_control.setText("");
                edt_pc_no.setText("");
                edt_maker_name.setText("");
                edt_maker_code.setText("");
                edt_packing_line.setText("");
                // The date goes back to str_today, while the other six filters become blank.
                edt_packing_date.setText(str_today);
                list_evenlog.clear();
                // New adapters over the emptied lists make both views show nothing.
                eventLog_adapter = new EventLog_Adapter(list_evenlog,ProductionSchedulePacking_Activity.this);
                view_even_log.setAdapter(eventLog_adapter);
                list_schedule.clear();
                schedule_adapter = new SchedulePacking_Adapter(list_schedule,ProductionSchedulePacking_Activity.this,ProductionSchedulePacking_Activity.this);
                view_schedule.setAdapter(schedule_adapter);
                break;
            case R.id.btn_search:
                // The button stays disabled until a response arrives. If the JSON parse fails,
                // an error dialog is shown and it is enabled again.
                btn_search.setEnabled(false);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
                hideKeyboard(ProductionSchedulePacking_Activity.this);
                // The trimmed spinner text becomes the status filter. All becomes an empty string,
                // the same value onCreate uses for its first query.
                str_status = spinner_status.getSelectedItem().toString().trim();
                // Saved so that a later DATA_REDRAW_REQUEST can reselect the same entry.
                position = spinner_status.getSelectedItemPosition();
                Log.d(getString(R.string.tag),"spinner SelectedItemPosition: "+String.valueOf(position));
                if(str_status.equals("All")){
                    str_status = "";
                }
                // The packing date is not part of the blank check below, so a date with no other
                // filters still uses the top query.
                str_packing_date = edt_packing_date.getText().toString().trim();
                // TOP
                if(edt_pc_no.getText().toString().trim().equals("") &&
                        edt_control.getText().toString().trim().equals("") &&
                        edt_part.getText().toString().trim().equals("") &&
                        edt_maker_code.getText().toString().trim().equals("") &&
                        edt_maker_name.getText().toString().trim().equals("") &&
                        edt_packing_line.getText().toString().trim().equals("")){
                    // Example: all six fields blank with a chosen status leads to the top query
                    // with only that date and status. Typing just a maker code leads to
                    // Get_Schedule, with the other five filters sent as empty strings.
                    Get_Schedule_Top(str_packing_date,str_status);
                }else {
                    Get_Schedule(str_packing_date,str_status);
                }
            default:
                break;
        }
    }


    /**
     * Sends cmd get_schedule_packing_top with only the packing date and status. It then fills
     * list_schedule from the returned JSON array and binds a new adapter. Get_Schedule parses the
     * response the same way.
     */
    private void Get_Schedule_Top(String p_packing_date,String p_status){
        // The list is cleared when the request starts, so rows from the previous search are gone
        // even if this request fails. The bound adapter is told at once.
        list_schedule.clear();
        if (schedule_adapter != null) schedule_adapter.notifyDataSetChanged();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd" , "get_schedule_packing_top");
            jsonObject.put("packing_date",p_packing_date);
            jsonObject.put("status",p_status);
            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", jsonObject.toString()) {
                @Override
                public void onFinished(String result , int statusCode) {
                    Log.d(getString(R.string.tag),"response: "+result);
                    try {
                        // A body that is not a JSON array throws JSONException here and goes to
                        // the error dialog below.
                        JSONArray jsonArray = new JSONArray(result);
                        Log.d(getString(R.string.tag),"response json length: "+jsonArray.length());
                        // An empty array shows a toast. It still falls through to binding an
                        // adapter over the empty list and re-enabling search.
                        if(jsonArray.length() == 0){
                            list_schedule.clear();
                            Toast.makeText(ProductionSchedulePacking_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();
                        }else {
                            list_schedule.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // org.json's getString turns a JSON null into the text null. Text
                                // fields map it to an empty string, and the three actual-quantity
                                // fields map it to 0; id, pc_no, control_no, ttl_qty and status
                                // pass through as they come. Example: receive_act_qty null gives
                                // 0, and dist null gives an empty string. A missing key throws
                                // JSONException and stops the whole parse.
                                ProductionSchedule_list list = new ProductionSchedule_list(
                                        jsonArray.getJSONObject(i).getString("id"),
                                        jsonArray.getJSONObject(i).getString("pc_no"),
                                        jsonArray.getJSONObject(i).getString("control_no"),
                                        jsonArray.getJSONObject(i).getString("dist").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("dist"),
                                        jsonArray.getJSONObject(i).getString("po_no").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("po_no"),
                                        jsonArray.getJSONObject(i).getString("maker_code").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("maker_code"),
                                        jsonArray.getJSONObject(i).getString("maker_name").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("maker_name"),
                                        jsonArray.getJSONObject(i).getString("dc_part_no").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("dc_part_no"),
                                        jsonArray.getJSONObject(i).getString("part_name").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("part_name"),
                                        jsonArray.getJSONObject(i).getString("part_color").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("part_color"),
                                        jsonArray.getJSONObject(i).getString("ttl_qty"),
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

                                        jsonArray.getJSONObject(i).getString("status"),"");
                                list_schedule.add(list);

                            }
                        }
                        // A new adapter is bound for each response instead of the old one being
                        // notified. The activity is passed twice, so the adapter can call
                        // SelectionItemRow through it.
                        schedule_adapter = new SchedulePacking_Adapter(list_schedule,ProductionSchedulePacking_Activity.this,ProductionSchedulePacking_Activity.this);
                        view_schedule.setAdapter(schedule_adapter);
                        // Re-enabled both after rows are loaded and after the empty case, ending
                        // the disabled period that the search click began.
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        new SweetAlertDialog(ProductionSchedulePacking_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    }
                }
            }.execute();
        } catch (JSONException e) {
            // A failure while building the request is only printed; no request is sent and
            // list_schedule stays cleared.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as Get_Schedule_Top, but with cmd get_schedule_packing and every text filter
     * trimmed and sent, blank ones as empty strings. line_no comes from the packing line field and
     * part_no from the part field.
     */
    private void Get_Schedule(String p_packing_date,String p_status){
        list_schedule.clear();
        if (schedule_adapter != null) schedule_adapter.notifyDataSetChanged();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd" , "get_schedule_packing");
            jsonObject.put("packing_date",p_packing_date);
            jsonObject.put("pc_no",edt_pc_no.getText().toString().trim());
            jsonObject.put("control_no",edt_control.getText().toString().trim());
            jsonObject.put("part_no",edt_part.getText().toString().trim());
            jsonObject.put("maker_code",edt_maker_code.getText().toString().trim());
            jsonObject.put("maker_name",edt_maker_name.getText().toString().trim());
            jsonObject.put("line_no",edt_packing_line.getText().toString().trim());
            jsonObject.put("status",p_status);
            // Same endpoint and settings lookup as the top query; only the body differs.
            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", jsonObject.toString()) {
                @Override
                public void onFinished(String result , int statusCode) {
                    Log.d(getString(R.string.tag),"response: "+result);
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        Log.d(getString(R.string.tag),"response json length: "+jsonArray.length());
                        // As in the top query, an empty array gives a toast and an empty list, and
                        // search is still re-enabled below.
                        if(jsonArray.length() == 0){
                            list_schedule.clear();
                            Toast.makeText(ProductionSchedulePacking_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();
                        }else {
                            list_schedule.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Same null mapping as in Get_Schedule_Top: text fields become
                                // empty, actual quantities become 0, and id, pc_no, control_no,
                                // ttl_qty and status are kept as they come.
                                ProductionSchedule_list list = new ProductionSchedule_list(
                                        jsonArray.getJSONObject(i).getString("id"),
                                        jsonArray.getJSONObject(i).getString("pc_no"),
                                        jsonArray.getJSONObject(i).getString("control_no"),
                                        jsonArray.getJSONObject(i).getString("dist").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("dist"),
                                        jsonArray.getJSONObject(i).getString("po_no").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("po_no"),
                                        jsonArray.getJSONObject(i).getString("maker_code").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("maker_code"),
                                        jsonArray.getJSONObject(i).getString("maker_name").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("maker_name"),
                                        jsonArray.getJSONObject(i).getString("dc_part_no").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("dc_part_no"),
                                        jsonArray.getJSONObject(i).getString("part_name").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("part_name"),
                                        jsonArray.getJSONObject(i).getString("part_color").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("part_color"),
                                        jsonArray.getJSONObject(i).getString("ttl_qty"),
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

                                        jsonArray.getJSONObject(i).getString("status"),"");
                                list_schedule.add(list);

                            }
                        }
                        // Rebinding and re-enabling search mirror Get_Schedule_Top.
                        schedule_adapter = new SchedulePacking_Adapter(list_schedule,ProductionSchedulePacking_Activity.this,ProductionSchedulePacking_Activity.this);
                        view_schedule.setAdapter(schedule_adapter);
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Shows the parse message and re-enables search so the user can try again.
                        new SweetAlertDialog(ProductionSchedulePacking_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    }
                }
            }.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessage(WebSocket webSocket, final String text) {
        // Logs every raw message with this activity's class name before any parsing.
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"", getLocalClassName(), text));
            // All handling is posted to the UI thread, because the redraw branch reads and changes
            // views and the spinner.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        // valueOf throws IllegalArgumentException for an unknown cmd. That lands
                        // in the generic catch below and is ignored unless its message matches the
                        // reconnect text.
                        WsProtocol.COMMAND command = WsProtocol.COMMAND.valueOf(jsonObject.getString("cmd"));
                        switch (command) {
                            case HELLO:
                                // ext carries a nested JSON string, so it is parsed a second time.
                                // The id it holds is stored in the static WsClient.client_id.
                                JSONObject hello = new JSONObject(jsonObject.getString("ext"));
                                WsClient.client_id = hello.getInt("id");
                                // Answers HELLO by registering this device and its paired
                                // terminal, using the same fields as the btn_main branch.
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("device_id", Settings.getDeviceNo());
                                jsonObject2.put("user_id", Settings.getLoginUser().getId());
                                jsonObject2.put("device_type", getString(R.string.device_type));
                                jsonObject2.put("pair_id",Settings.getDeviceHT().getDevice_id());
                                jsonObject2.put("pair_dev_type",getString(R.string.pair_dev_type));
                                WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), jsonObject2));
                                break;

                            case AREA_CHANGE_NOTIFY_REQUEST:
                                Log.d(getString(R.string.tag),"cmd : AREA_CHANGE_NOTIFY_REQUEST");
                                // The ext object is read for its four fields and then echoed back
                                // unchanged as the ACK payload.
                                JSONObject jObject = new JSONObject(jsonObject.getString("ext"));
                                String user_id = jObject.getString("user_id");
                                String device_id = jObject.getString("device_id");
                                String device_type = jObject.getString("device_type");
                                String area = jObject.getString("area");
                                Log.d(getString(R.string.tag),"AREA_CHANGE :"+user_id+"|"+device_id+"|"+device_type+"|"+area);
                                // The area is stored in Settings before the acknowledgement is
                                // sent.
                                Settings.setArea_stage(area);
                                WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.AREA_CHANGE_NOTIFY_ACK.toString(), jObject));
                                break;

                            case DATA_REDRAW_REQUEST:
                                // Re-runs the last search. The spinner goes back to the saved
                                // position, but the text filters and date are read as they are
                                // now, so edits made since the last search are used. Unlike the
                                // search button, this path does not disable the button.
                                spinner_status.setSelection(position);
                                str_status = spinner_status.getSelectedItem().toString().trim();
                                if(str_status.equals("All")){
                                    str_status = "";
                                }
                                str_packing_date = edt_packing_date.getText().toString().trim();
                                // TOP
                                if(edt_pc_no.getText().toString().trim().equals("") &&
                                        edt_control.getText().toString().trim().equals("") &&
                                        edt_part.getText().toString().trim().equals("") &&
                                        edt_maker_code.getText().toString().trim().equals("") &&
                                        edt_maker_name.getText().toString().trim().equals("") &&
                                        edt_packing_line.getText().toString().trim().equals("")){
                                    // Same top-or-filtered choice as the search button: the top
                                    // query only when all six text filters are blank.
                                    Get_Schedule_Top(str_packing_date,str_status);
                                }else {
                                    Get_Schedule(str_packing_date,str_status);
                                }
                                break;

                            default:
                                break;
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        // A JSON error is only printed. Any other exception causes a reconnect
                        // only when its message is exactly this text.
                        if(e.getMessage().trim().equals("The server might crash")){
                            WsClient.getInstance().connect();
                        }
                    }
                }
            });
    }

    /**
     * Required by CallbackListener; it does nothing in this activity.
     */
    @Override
    public void onFinished(String data) {

    }

    /**
     * Row-tap callback of ClickRowItemProductionSchedule. It receives the tapped row's seven
     * pending, error and stop-case values, already mapped from null to empty strings when the
     * schedule was parsed.
     */
    @Override
    public void SelectionItemRow(String p_receive_pending,String p_receive_error,String p_staging_pending,String p_staging_error,String p_outer_pending,String p_outer_error,String p_outer_stopcase) {
        Log.d(getString(R.string.tag),"SelectionItemRow :"+p_receive_pending+"|"+p_receive_error+"|"+p_staging_pending+"|"+p_staging_error+"|"+p_outer_pending+"|"+p_outer_error+"|"+p_outer_stopcase);
        // When all seven values are blank there is nothing to look up, so only a notice is shown
        // and the schedule view stays in place.
        if(p_receive_error.trim().equals("") && p_receive_pending.trim().equals("") &&
                p_staging_error.trim().equals("") && p_staging_pending.trim().equals("") &&
                p_outer_error.trim().equals("") && p_outer_pending.trim().equals("") &&
                p_outer_stopcase.trim().equals("")){
            new SweetAlertDialog(ProductionSchedulePacking_Activity.this,  SweetAlertDialog.NORMAL_TYPE)
                    .setContentText("No items NG & Pending").show();
        }else{
            // The schedule layout stays hidden until btn_close_view_ng brings it back.
            layout_production.setVisibility(View.GONE);
            layout_dialog.setVisibility(View.VISIBLE);
            // Cleared before the request without notifying the current adapter. The response binds
            // a new adapter over the refilled list.
            list_evenlog.clear();
            try {
                JSONObject jsonObject = new JSONObject();
                // Sends all seven values with cmd get_even_log, blank ones included.
                jsonObject.put("cmd" , "get_even_log");
                jsonObject.put("receive_pending",p_receive_pending);
                jsonObject.put("receive_error",p_receive_error);
                jsonObject.put("staging_pending",p_staging_pending);
                jsonObject.put("staging_error",p_staging_error);
                jsonObject.put("outer_pending",p_outer_pending);
                jsonObject.put("outer_error",p_outer_error);
                jsonObject.put("outer_stopcase",p_outer_stopcase);
                new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", jsonObject.toString()) {
                    @Override
                    protected void onFinished(String result , int statusCode) {
                        Log.d(getString(R.string.tag),"response: "+result);
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            Log.d(getString(R.string.tag),"response json length: "+jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObjectCreatedt = jsonArray.getJSONObject(i);
                                // create_dt is first read as text to test for empty or null.
                                // Otherwise it is read as an object whose date field is cut to its
                                // first 19 characters, the length of a yyyy-MM-dd HH:mm:ss
                                // timestamp.
                                String datecreate = jsonArray.getJSONObject(i).getString("create_dt");
                                String dtput = "";
                                if((!datecreate.trim().equals("")) && (!datecreate.trim().equals("null"))){
                                    dtput = jObjectCreatedt.getJSONObject("create_dt").getString("date").substring(0,19);
                                }
                                // Only event_det and error_det map the text null to an empty
                                // string; the other fields pass it through.
                                EventLog_list list = new EventLog_list(
                                        jsonArray.getJSONObject(i).getString("id"),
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
                                        dtput,
                                        jsonArray.getJSONObject(i).getString("create_user_id"));
                                list_evenlog.add(list);
                            }
                            // Bound only after every row has been parsed, so an empty array gives
                            // an empty log view.
                            eventLog_adapter=new EventLog_Adapter(list_evenlog,ProductionSchedulePacking_Activity.this);
                            view_even_log.setAdapter(eventLog_adapter);
                        } catch (JSONException e) {
                            // Parse errors in the log response are shown to the user in a dialog,
                            // like the schedule requests.
                            new SweetAlertDialog(ProductionSchedulePacking_Activity.this,  SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("ERROR")
                                    .setContentText(e.getMessage())
                                    .show();
                        }
                    }
                }.execute();
            } catch (JSONException e) {
                // Errors while building the request are shown in the same kind of dialog, and the
                // log layout stays open.
                new SweetAlertDialog(ProductionSchedulePacking_Activity.this,  SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("ERROR")
                        .setContentText(e.getMessage())
                        .show();
            }
        }
    }
}
