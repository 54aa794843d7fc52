/*
 * Shows the outer packing schedule for one production line and lets the user mark rows for stop
 * case, sub leader confirm or leader confirm. At startup it fetches the line list over HTTP and
 * fills the line spinner. It then queries today's schedule for the first line. Each schedule query
 * clears outer_list, posts the filter fields as JSON, rebuilds the RecyclerView adapter from the
 * reply and turns the search button back on. Three toggle buttons set btn_focus, which decides
 * what a row tap sends as an event log request over the shared WsClient singleton. Socket messages
 * reach onMessage, run on the UI thread, and can re-register the device, close the screen or
 * repeat the last search.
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
import android.widget.ArrayAdapter;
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

import com.valbetor.ckd_system.Adapter.Outer_Adapter;
import com.valbetor.ckd_system.List_Class.Outer_list;
import com.valbetor.ckd_system.lib.ProductionSchedule;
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
 * Receives button clicks (onClick), schedule row taps (SelectionItemRowOuter) and WebSocket text
 * (onMessage); all three paths read and write the same fields below.
 */
public class Outer_Activity extends AppCompatActivity implements View.OnClickListener,
        ClickRowItemOuter,
        CallbackListener,
        MessageListener {

    /**
     * The adapter is replaced after every schedule reply rather than refreshed, but it always
     * wraps the same outer_list instance.
     */
    RecyclerView view_outer;
    Outer_Adapter outer_adapter;

    Button btn_search, btn_stop_case, btn_subl_cf, btn_leader_cf;
    /**
     * Holds "stop_case", "subl_cf", "leader_cf" or "" and is what SelectionItemRowOuter switches
     * on; "" means a row tap only logs. Each toggle in onClick sets its own flag and clears the
     * other two, so the flags follow the last toggle pressed.
     */
    String btn_focus = "";
    boolean stop_case, subl_cf, leader_cf;

    /**
     * The two date fields are filled only through date pickers. Get_Schedule reads all of these at
     * call time, so the filter text is whatever is on screen when the request is built.
     */
    EditText edt_dist, edt_model, edt_control, edt_pc_no, edt_pk_date, edt_van_date, edt_password;

    /**
     * Written by the date pickers; the queries read the edit text instead, so clearing the screen
     * also clears what is sent.
     */
    String str_pk_dt;
    String str_van_dt;

    String str_dept_id;
    String str_user_name;

    /**
     * One yyyy-MM-dd formatter, with the device's default locale, is shared by the today string
     * and both pickers, so every date sent has four-digit year, two-digit month and two-digit day.
     */
    SimpleDateFormat dt_format;
    Calendar calendar;
    /**
     * Computed once in onCreate. It is the startup packing date, the value the clear button
     * restores, and the date of the first automatic query.
     */
    String str_today;

    ConstraintLayout layout_outer;
    // for require access grant
    ConstraintLayout layout_require_access_grant;

    Spinner spinner_line, spinner_status;
    /**
     * position_status and position_line keep the spinner positions of the last manual search, so
     * ReQuery_schedule can restore them; before any search both are 0.
     */
    String str_status, str_password_check, str_outer_plan_dt, str_line_no;
    int position_status, position_line;
    /**
     * Backing list of schedule rows; it is cleared and refilled in place, and each new
     * Outer_Adapter is given this same instance.
     */
    List<Outer_list> outer_list;
    /**
     * Line numbers from the server, in server order; the line spinner adapter is built on this
     * list.
     */
    ArrayList<String> list_line;

    WsClient wsClient;
    /**
     * Shows the paired handy terminal id, not this tablet's id.
     */
    TextView txt_HT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the layout, date pickers, list and buttons, then starts the line request. The
        // schedule and the search button depend on that request's reply.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outer);

        // Registers this activity as the listener on the singleton client, so replies to the
        // requests sent here are handled in onMessage.
        WsClient.getInstance().setOnMessageListener(this); // For on message

        layout_outer = findViewById(R.id.layout_outer);

        // User name and department are read once from Settings and not refreshed while the
        // activity lives.
        str_user_name = Settings.getLoginUser().getName();
        str_dept_id = Settings.getLoginUser().getDepartment();

        dt_format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        str_today = dt_format.format(calendar.getTime());
        Log.d(getString(R.string.tag),"datetime_to_server: "+str_today);

        list_line = new ArrayList<String>();
        outer_list = new ArrayList<>();

        txt_HT = findViewById(R.id.txt_device_ht);
        txt_HT.setText("Handy terminal #"+Settings.getDeviceHT().getDevice_id());

        edt_dist = findViewById(R.id.edt_dist);
        edt_model = findViewById(R.id.edt_model);
        edt_control = findViewById(R.id.edt_control);
        edt_pc_no = findViewById(R.id.edt_pc_no);
        edt_pk_date = findViewById(R.id.edt_pk_date);
        // Defaults the packing date to today, so the first manual search filters by today unless a
        // date is picked.
        edt_pk_date.setText(str_today);
        // TYPE_NULL keeps the soft keyboard from opening. The field can then be changed only
        // through the date picker opened on click.
        edt_pk_date.setInputType(InputType.TYPE_NULL);
        edt_pk_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar starts at the current time, so the dialog always opens on today's
                // date rather than the last date picked.
                Calendar cur_calender = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(Outer_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, like Calendar.MONTH, so the month
                        // value is passed through unchanged.
                        cur_calender.set(Calendar.YEAR, year);
                        cur_calender.set(Calendar.MONTH, month);
                        cur_calender.set(Calendar.DATE, day);
                        str_pk_dt = dt_format.format(cur_calender.getTime());
                        edt_pk_date.setText(str_pk_dt);
                        Log.d(getString(R.string.tag),"packing_date "+str_pk_dt);

                    }
                }, cur_calender.get(Calendar.YEAR), cur_calender.get(Calendar.MONTH), cur_calender.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });

        edt_van_date = findViewById(R.id.edt_van_date);
        // The van date starts empty, so an empty van_date filter is sent until the user picks one.
        edt_van_date.setInputType(InputType.TYPE_NULL);
        edt_van_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cur_calender = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(Outer_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        cur_calender.set(Calendar.YEAR, year);
                        cur_calender.set(Calendar.MONTH, month);
                        cur_calender.set(Calendar.DATE, day);
                        str_van_dt = dt_format.format(cur_calender.getTime());
                        edt_van_date.setText(str_van_dt);
                        Log.d(getString(R.string.tag),"van_date "+str_van_dt);
                    }
                }, cur_calender.get(Calendar.YEAR), cur_calender.get(Calendar.MONTH), cur_calender.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });

        // list of outer packing schedule
        view_outer = findViewById(R.id.view_outer);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter content
        // changes.
        view_outer.setHasFixedSize(true);
        view_outer.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        view_outer.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        view_outer.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        view_outer.setItemAnimator(new DefaultItemAnimator());

        btn_search = findViewById(R.id.btn_search);
        // Search stays disabled and gray until a schedule reply parses; Get_Schedule turns it on.
        // This blocks searches before the line spinner has items.
        btn_search.setEnabled(false);
        btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);

        btn_stop_case = findViewById(R.id.btn_stop_case);
        stop_case = false;

        btn_subl_cf = findViewById(R.id.btn_subl_cf);
        subl_cf = false;

        btn_leader_cf = findViewById(R.id.btn_leader_cf);
        subl_cf = false;

        spinner_status = findViewById(R.id.spinner_status);
        spinner_line = findViewById(R.id.spinner_line_no);

        // Starts the startup chain: line list request, then, inside its reply, the first schedule
        // query.
        get_line_no();

    }

    /**
     * Hides the soft keyboard only when some view has focus, because the focused view's window
     * token is needed to close it.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The three toggle cases only change state and colors; nothing is
        // sent until a row is tapped.
        switch (v.getId()) {
            // Resets every filter to its startup value and shows an empty list through a new
            // adapter. The line spinner keeps its selection.
            case R.id.btn_clear:
                edt_dist.setText("");
                edt_model.setText("");
                edt_control.setText("");
                edt_pc_no.setText("");
                edt_pk_date.setText(str_today);
                edt_van_date.setText("");
                spinner_status.setSelection(0);
                outer_list.clear();
                outer_adapter = new Outer_Adapter(outer_list, this, this);
                view_outer.setAdapter(outer_adapter);
                break;

            case R.id.btn_main:
                try {
                    // Sends the same REGISTER_REQUEST payload as the HELLO reply in onMessage,
                    // built from this tablet's id and the paired handy terminal's id.
                    JSONObject args = new JSONObject();
                    args.put("device_id", Settings.getDeviceNo());
                    args.put("user_id", Settings.getLoginUser().getId());
                    args.put("device_type", getString(R.string.device_type));
                    args.put("pair_id", Settings.getDeviceHT().getDevice_id());
                    args.put("pair_dev_type", getString(R.string.pair_dev_type));

                    WsClient.getInstance().sendMessage(
                            WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), args)
                    );

                } catch (JSONException e) {
                    // A JSON error shows a dialog. Other exceptions are ignored unless their
                    // message equals the server-crash text, in which case the socket reconnects.
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERROR")
                            .setContentText(e.getMessage())
                            .show();
                } catch (Exception e) {
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
                // These run after the try/catch, so the stored line is cleared and the screen
                // closes even when sending failed.
                Settings.setLine_no("");
                finish();
                break;

            case R.id.btn_search:
                // Disabled before the request so repeated taps cannot start overlapping queries;
                // only a parsed reply turns it back on.
                btn_search.setEnabled(false);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
                hideKeyboard(this);
                str_line_no = spinner_line.getSelectedItem().toString().trim();
                // Positions are saved so a later OUTER_LINE_NOTIFY_REQUEST repeats exactly this
                // search.
                position_line = spinner_line.getSelectedItemPosition();

                str_status = spinner_status.getSelectedItem().toString().trim();
                position_status = spinner_status.getSelectedItemPosition();

                Log.d(getString(R.string.tag), "spinner Position: " + position_status + " | " + position_line);
                // The "All" entry maps to an empty status, which is what the startup query sends
                // as well.
                if (str_status.equals("All")) str_status = "";

                // The packing date comes from the edit text, so a picked, cleared or default date
                // is used as shown.
                Get_Schedule(str_status, edt_pk_date.getText().toString().trim(), str_line_no);

                break;

            case R.id.btn_stop_case:
                // Turning this toggle on makes it the only green one and clears the other two.
                // Tapping it again turns all three off, leaving btn_focus empty.
                if (!stop_case) {
                    btn_focus = "stop_case";
                    stop_case = true;
                    btn_stop_case.setBackgroundResource(R.drawable.button_backgroup_green);
                    subl_cf = false;
                    btn_subl_cf.setBackgroundResource(R.drawable.button_backgroup_gray);
                    leader_cf = false;
                    btn_leader_cf.setBackgroundResource(R.drawable.button_backgroup_gray);
                } else {
                    btn_focus = "";
                    stop_case = false;
                    btn_stop_case.setBackgroundResource(R.drawable.button_backgroup_gray);
                }
                break;

            case R.id.btn_subl_cf:
                // Same toggle pattern as stop case; while it is active, a row tap asks for a sub
                // leader confirmation.
                if (!subl_cf) {
                    btn_focus = "subl_cf";
                    subl_cf = true;
                    btn_subl_cf.setBackgroundResource(R.drawable.button_backgroup_green);
                    leader_cf = false;
                    btn_leader_cf.setBackgroundResource(R.drawable.button_backgroup_gray);
                    stop_case = false;
                    btn_stop_case.setBackgroundResource(R.drawable.button_backgroup_gray);
                } else {
                    btn_focus = "";
                    subl_cf = false;
                    btn_subl_cf.setBackgroundResource(R.drawable.button_backgroup_gray);
                }
                break;
            case R.id.btn_leader_cf:
                Log.d(getString(R.string.tag), "btn_leader_cf: " + btn_leader_cf);
                // Same toggle pattern; while it is active, a row tap asks for a leader
                // confirmation, which also needs a prior sub leader confirmation.
                if (!leader_cf) {
                    btn_focus = "leader_cf";
                    leader_cf = true;
                    btn_leader_cf.setBackgroundResource(R.drawable.button_backgroup_green);
                    stop_case = false;
                    btn_stop_case.setBackgroundResource(R.drawable.button_backgroup_gray);
                    subl_cf = false;
                    btn_subl_cf.setBackgroundResource(R.drawable.button_backgroup_gray);

                } else {
                    btn_focus = "";
                    leader_cf = false;
                    btn_leader_cf.setBackgroundResource(R.drawable.button_backgroup_gray);

                }
                break;
        }
    }

    /**
     * Posts {"cmd":"get_line_no"} to the web_api base plus /api_tablet.php. The reply must be a
     * JSON array of objects, each with a line_no string.
     */
    private void get_line_no() {
        // Cleared before the request so a repeat call does not append lines to the previous set.
        list_line.clear();
        try {
            JSONObject js_line_no = new JSONObject();
            js_line_no.put("cmd", "get_line_no");

            new AsyncHttpClient(
                    getApplicationContext(),
                    Settings.getMgmtList().get("web_api") + "/api_tablet.php",
                    js_line_no.toString()
            ) {
                @Override
                public void onFinished(String result, int statusCode) {
                    // Runs when the request completes. A non-array reply raises JSONException and
                    // shows an error dialog; the spinner is then left empty and search stays
                    // disabled.
                    Log.d(getString(R.string.tag), "response: " + result);
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        Log.d(getString(R.string.tag), "response json length: " + jsonArray.length());

                        // Lines keep server order. For example, a reply of three objects gives
                        // three spinner entries, and the first becomes the default selection.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list_line.add(jsonArray.getJSONObject(i).getString("line_no"));
                        }

                        // The adapter is built on list_line itself, so the spinner shows exactly
                        // what was just added.
                        ArrayAdapter<String> adapter_line = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_line_list, list_line);
                        adapter_line.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_line.setAdapter(adapter_line);

                        // After setAdapter the selection is position 0. If the server returns an
                        // empty array there is no line to query.
                        if (list_line.isEmpty()) return;
                        // Reads the first line only after the empty-list check above, because
                        // getSelectedItem has nothing to return on an empty spinner.
                        str_line_no = spinner_line.getSelectedItem().toString().trim();
                        Log.d(getString(R.string.tag), "str_line_no: " + str_line_no);

                        // The first query uses today's date and an empty status, the same as
                        // choosing "All". Both saved positions are still 0, so a requery before
                        // any manual search uses the first line and first status entry.
                        Get_Schedule("", str_today, str_line_no);
                    } catch (JSONException e) {
                        new SweetAlertDialog(Outer_Activity.this, SweetAlertDialog.ERROR_TYPE)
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
     * Sends one schedule query and rebuilds the list from the reply. Status, date and line come
     * from the caller; dist, model, control, pc_no and van date are read from the screen at call
     * time.
     */
    private void Get_Schedule(String status, String outer_plan_dt, String line_no) {
        // The list is cleared at once and the bound adapter is told, until the response sets a
        // new one.
        outer_list.clear();
        if (outer_adapter != null) outer_adapter.notifyDataSetChanged();
        try {

            JSONObject js_get_outer = new JSONObject();
            // Every filter key is sent even when empty. The server receives empty strings for
            // unused filters rather than missing keys.
            js_get_outer.put("cmd", "get_outer2");
            js_get_outer.put("outer_plan_date", outer_plan_dt);
            js_get_outer.put("line_no", line_no);
            js_get_outer.put("dist", edt_dist.getText().toString().trim());
            js_get_outer.put("model_no", edt_model.getText().toString().trim());
            js_get_outer.put("control_no", edt_control.getText().toString().trim());
            js_get_outer.put("pc_no", edt_pc_no.getText().toString().trim());
            js_get_outer.put("van_date", edt_van_date.getText().toString().trim());
            js_get_outer.put("status", status);

            new AsyncHttpClient(
                    getApplicationContext(),
                    Settings.getMgmtList().get("web_api") + "/api_tablet.php",
                    js_get_outer.toString()
            ) {
                @Override
                public void onFinished(String result, int statusCode) {
                    Log.d(getString(R.string.tag), "response: " + result);
                    try {
                        // An empty array shows a toast but still falls through to rebind an empty
                        // adapter and turn search back on.
                        JSONArray jsonArray = new JSONArray(result);
                        Log.d(getString(R.string.tag), "response json length: " + jsonArray.length());
                        if (jsonArray.length() == 0) {
                            // Cleared again inside the reply, because a socket-triggered requery
                            // can run while an earlier reply is pending.
                            outer_list.clear();

                            Toast.makeText(Outer_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();
                        } else {
                            outer_list.clear();
                            // leaderCfCount counts rows that have a leader confirmation, in
                            // server order. For example, if rows 1 and 3 of four are confirmed,
                            // they get "1" and "2" and the others get "".
                            int leaderCfCount = 0;
                            // Each row's date fields arrive either as a JSON null or as an object
                            // with a "date" string. getString turns a JSON null into the text
                            // "null", which these checks match.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject;
                                jsonObject = jsonArray.getJSONObject(i);

                                String OuterPlanDate, VanPlanDate, OuterStartDate, OuterActDate, LeaderCfId, LeaderCfSeq;
                                String Outer_plan_date = jsonArray.getJSONObject(i).getString("outer_plan_date");
                                if (Outer_plan_date.trim().equals("") || Outer_plan_date.trim().equals("null")) {
                                    OuterPlanDate = "";
                                } else {
                                    jsonObject = jsonArray.getJSONObject(i).getJSONObject("outer_plan_date");
                                    // Keeps the first ten characters, the yyyy-MM-dd part; a value
                                    // shaped "YYYY-MM-DD hh:mm:ss.ffffff" becomes "YYYY-MM-DD".
                                    OuterPlanDate = jsonObject.getString("date").substring(0, 10);
                                }

                                String Van_plan_date = jsonArray.getJSONObject(i).getString("vanning_plan_date");
                                if (Van_plan_date.trim().equals("") || Van_plan_date.trim().equals("null")) {
                                    VanPlanDate = "";
                                } else {
                                    jsonObject = jsonArray.getJSONObject(i).getJSONObject("vanning_plan_date");
                                    VanPlanDate = jsonObject.getString("date").substring(0, 10);
                                }

                                String Outer_start_dt = jsonArray.getJSONObject(i).getString("outer_start_dt");
                                if (Outer_start_dt.trim().equals("") || Outer_start_dt.trim().equals("null")) {
                                    OuterStartDate = "";
                                } else {
                                    jsonObject = jsonArray.getJSONObject(i).getJSONObject("outer_start_dt");
                                    // Start and actual times keep nineteen characters, date plus
                                    // time to whole seconds, dropping any fraction.
                                    OuterStartDate = jsonObject.getString("date").substring(0, 19);
                                }

                                String Outer_act_dt = jsonArray.getJSONObject(i).getString("outer_act_dt");
                                if (Outer_act_dt.trim().equals("") || Outer_act_dt.trim().equals("null")) {
                                    OuterActDate = "";
                                } else {
                                    jsonObject = jsonArray.getJSONObject(i).getJSONObject("outer_act_dt");
                                    OuterActDate = jsonObject.getString("date").substring(0, 19);
                                }

                                // Only the text "null" maps to empty here. An empty or blank id
                                // also counts as unconfirmed in the sequence check below, because
                                // that check trims.
                                if (jsonArray.getJSONObject(i).getString("outer_lead_cf_user_id").trim().equals("null")) {
                                    LeaderCfId = "";
                                } else {
                                    LeaderCfId = jsonArray.getJSONObject(i).getString("outer_lead_cf_user_id");
                                }

                                // running number of leader-confirmed rows
                                if (!LeaderCfId.trim().equals("")) {
                                    // The count is local to this reply, so the numbering restarts
                                    // at 1 on every query.
                                    leaderCfCount += 1;
                                    LeaderCfSeq = String.valueOf(leaderCfCount);
                                } else {
                                    LeaderCfSeq = "";
                                }


                                // Show to list
                                Outer_list outer_l = new Outer_list(
                                        OuterPlanDate,
                                        jsonArray.getJSONObject(i).getString("pc_no"),
                                        jsonArray.getJSONObject(i).getString("model_no").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("model_no"),
                                        jsonArray.getJSONObject(i).getString("dist").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("dist"),
                                        jsonArray.getJSONObject(i).getString("control_no"),
                                        jsonArray.getJSONObject(i).getString("cont_no").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("cont_no"),
                                        VanPlanDate,
                                        jsonArray.getJSONObject(i).getString("case_no"),
                                        jsonArray.getJSONObject(i).getString("status"),
                                        OuterStartDate,
                                        OuterActDate,
                                        jsonArray.getJSONObject(i).getString("receive_plan_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("receive_plan_qty"),
                                        jsonArray.getJSONObject(i).getString("receive_act_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("receive_act_qty"),
                                        jsonArray.getJSONObject(i).getString("receive_user_id").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("receive_user_id"),
                                        jsonArray.getJSONObject(i).getString("staging_plan_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("staging_plan_qty"),
                                        jsonArray.getJSONObject(i).getString("staging_act_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("staging_act_qty"),
                                        jsonArray.getJSONObject(i).getString("staging_user_id").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("staging_user_id"),
                                        jsonArray.getJSONObject(i).getString("inner_plan_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("inner_plan_qty"),
                                        jsonArray.getJSONObject(i).getString("inner_act_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("inner_act_qty"),
                                        jsonArray.getJSONObject(i).getString("inner_user_id").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("inner_user_id"),
                                        jsonArray.getJSONObject(i).getString("outer_plan_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("outer_plan_qty"),
                                        jsonArray.getJSONObject(i).getString("outer_act_qty").trim().equals("null") ? "0" : jsonArray.getJSONObject(i).getString("outer_act_qty"),
                                        jsonArray.getJSONObject(i).getString("outer_user_id").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("outer_user_id"),
                                        jsonArray.getJSONObject(i).getString("outer_subl_cf_user_id").trim().equals("null") ? "" : jsonArray.getJSONObject(i).getString("outer_subl_cf_user_id"),
                                        LeaderCfId,
                                        LeaderCfSeq,
                                        jsonArray.getJSONObject(i).getString("stage")
                                );

                                // Quantities fall back to "0" and user ids to "" when null. pc_no,
                                // control_no, case_no, status and stage pass through as returned,
                                // so a null there shows as "null".
                                outer_list.add(outer_l);
                            }

                        }

                        // A new adapter is bound on every reply, including the empty one, with
                        // this activity passed for both of its listener arguments.
                        outer_adapter = new Outer_Adapter(outer_list, Outer_Activity.this, Outer_Activity.this);
                        view_outer.setAdapter(outer_adapter);
                        // Search is turned back on only on this path. After a parse error it stays
                        // disabled until a later query succeeds, for example one started by a line
                        // notice.
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);

                    } catch (JSONException e) {
                        new SweetAlertDialog(Outer_Activity.this, SweetAlertDialog.ERROR_TYPE)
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
    public void SelectionItemRowOuter(String pc_no, String control_no, String case_no, String leader_cf_id, String subl_cf_id, String plan_qty, String act_qty, String status) {

        Log.d(getString(R.string.tag), "SelectionItemRowOuter: " + case_no);

        if (!btn_focus.trim().equals("")) {
            Integer planQty = Integer.parseInt(plan_qty);
            Integer actQty = Integer.parseInt(act_qty);

            // Stop case is sent for any row, whatever its status or confirmations, with status
            // STOP_CASE.
            if (btn_focus.trim().equals("stop_case")) {

                try {
                    JSONObject args = new JSONObject();
                    args.put("user_id", Settings.getLoginUser().getId());
                    args.put("device_id", Settings.getDeviceNo());
                    args.put("device_type", getString(R.string.device_type));
                    args.put("event", WsProtocol.EVENT.TB_OUTER_PACKING_STOP_CASE_OPEN);
                    args.put("status", ProductionSchedule.STATUS.STOP_CASE);
                    args.put("stage", ProductionSchedule.STAGE.OUTER_PACKING);
                    args.put("pc_no", pc_no);
                    args.put("control_no", control_no);
                    args.put("case_no", case_no);

                    WsClient.getInstance().sendMessage(WsProtocol.encapsulation(
                            WsProtocol.COMMAND.EVENT_LOG_REQUEST.toString(), args
                    ));

                } catch (JSONException e) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERROR")
                            .setContentText(e.getMessage())
                            .show();
                } catch (Exception e) {
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
            } else if (btn_focus.trim().equals("subl_cf")) {

                // A sub leader confirm is sent only when the row has no sub leader id and its
                // status is OUTER_PACKED or STOP_CASE. For example, an unconfirmed row with status
                // "WORKING" reaches the last warning, which shows that status.
                if (subl_cf_id.trim().equals("") && (status.trim().equals("OUTER_PACKED") || status.trim().equals("STOP_CASE"))) {

                    // Sub Leader Confirm
                    try {
                        JSONObject args = new JSONObject();
                        args.put("user_id", Settings.getLoginUser().getId());
                        args.put("device_id", Settings.getDeviceNo());
                        args.put("device_type", getString(R.string.device_type));
                        args.put("event", WsProtocol.EVENT.TB_OUTER_PACKING_SUB_LEADER_CONFIRM_OPEN);
                        // The request carries status WORKING with the sub leader confirm event,
                        // not the row's current status.
                        args.put("status", ProductionSchedule.STATUS.WORKING);
                        args.put("stage", ProductionSchedule.STAGE.OUTER_PACKING);
                        args.put("pc_no", pc_no);
                        args.put("control_no", control_no);
                        args.put("case_no", case_no);

                        WsClient.getInstance().sendMessage(WsProtocol.encapsulation(
                                WsProtocol.COMMAND.EVENT_LOG_REQUEST.toString(), args
                        ));

                    } catch (JSONException e) {
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                    } catch (Exception e) {
                        if (e.getMessage().trim().equals("The server might crash")) {
                            WsClient.getInstance().connect();
                        }
                    }
                } else if (!subl_cf_id.trim().equals("")) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText("Sub Leader has confirmed this item.")
                            .show();
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText("This item status : " + status)
                            .show();
                }
            } else if (btn_focus.trim().equals("leader_cf")) {
                // Checked in order: already leader confirmed, then not yet sub leader confirmed,
                // then status. A row with a sub leader id, no leader id and status OUTER_PACKED
                // passes all three and is sent; the same row with status "WORKING" gets the status
                // warning.
                if (!leader_cf_id.trim().equals("")) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText("Leader has confirmed this item.")
                            .show();
                } else if (subl_cf_id.trim().equals("")) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText("Sub Leader hasn't confirmed this item.")
                            .show();
                } else if (!subl_cf_id.trim().equals("") && leader_cf_id.trim().equals("") &&
                        (status.trim().equals("OUTER_PACKED") || status.trim().equals("STOP_CASE"))) {
                    try {
                        JSONObject args = new JSONObject();
                        args.put("user_id", Settings.getLoginUser().getId());
                        args.put("device_id", Settings.getDeviceNo());
                        // Device type here is the literal "TABLET", while the other requests use
                        // the device_type string resource.
                        args.put("device_type", "TABLET");
                        args.put("event", WsProtocol.EVENT.TB_OUTER_PACKING_LEADER_CONFIRM_OPEN);
                        args.put("status", ProductionSchedule.STATUS.WORKING);
                        args.put("stage", ProductionSchedule.STAGE.OUTER_PACKING);
                        args.put("pc_no", pc_no);
                        args.put("control_no", control_no);
                        args.put("case_no", case_no);

                        WsClient.getInstance().sendMessage(WsProtocol.encapsulation(
                                WsProtocol.COMMAND.EVENT_LOG_REQUEST.toString(), args
                        ));

                    } catch (JSONException e) {
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                    } catch (Exception e) {
                        if (e.getMessage().trim().equals("The server might crash")) {
                            WsClient.getInstance().connect();
                        }
                    }
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText("This item status : " + status)
                            .show();
                }

            }
        }
    }

    /**
     * Required by CallbackListener; it has no body, so any result delivered here is discarded.
     */
    @Override
    public void onFinished(String result) {

    }

    @Override
    public void onMessage(final WebSocket webSocket, final String text) {
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"",
                this.getLocalClassName(), text));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(text);

                    // The "cmd" text must match a COMMAND constant name exactly. An unknown name
                    // makes valueOf throw, which lands in the generic catch and is dropped. Known
                    // commands without a case here are ignored.
                    switch (WsProtocol.COMMAND.valueOf(json.getString("cmd"))) {

                        case HELLO:
                            // The server's greeting carries this connection's id inside the "ext"
                            // string, which is itself JSON text and parsed a second time. The id
                            // is stored on the singleton before registering.
                            JSONObject result_hello = new JSONObject(json.getString("ext"));
                            WsClient.getInstance().client_id = result_hello.getInt("id");

                            // Registration repeats the btn_main payload, pairing this tablet with
                            // the handy terminal from Settings.
                            JSONObject args = new JSONObject();
                            args.put("device_id", Settings.getDeviceNo());
                            args.put("user_id", Settings.getLoginUser().getId());
                            args.put("device_type", getString(R.string.device_type));
                            args.put("pair_id", Settings.getDeviceHT().getDevice_id());
                            args.put("pair_dev_type", getString(R.string.pair_dev_type));

                            WsClient.getInstance().sendMessage(
                                    WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), args)
                            );
                            break;

                        case AREA_CHANGE_NOTIFY_REQUEST:
                            Log.d(getString(R.string.tag), "cmd : AREA_CHANGE_NOTIFY_REQUEST");
                            JSONObject result_area= new JSONObject(json.getString("ext"));
                            String user_id_area=result_area.getString("user_id");
                            String device_id_area=result_area.getString("device_id");
                            String device_type_area=result_area.getString("device_type");
                            String area=result_area.getString("area");
                            Log.d(getString(R.string.tag), "AREA_CHANGE :"+user_id_area+"|"+device_id_area+"|"+device_type_area+"|"+area);
                            // The new area is stored and acknowledged with the same ext object
                            // before deciding whether to close. Any area other than "OUTER"
                            // finishes this screen.
                            Settings.setArea_stage(area);

                            // Send ACK
                            WsClient.getInstance().sendMessage(
                                    WsProtocol.encapsulation(
                                            WsProtocol.COMMAND.AREA_CHANGE_NOTIFY_ACK.toString(), result_area
                                    )
                            );

                            if (!area.equals("OUTER")) {
                                Outer_Activity.this.finish();
                            }

                            break;

                        case OUTER_LINE_NOTIFY_REQUEST:
                            Log.d(getString(R.string.tag), "cmd : OUTER_LINE_NOTIFY_REQUEST");
                            // Search is disabled before the requery, matching a manual search, so
                            // the two cannot overlap.
                            btn_search.setEnabled(false);
                            btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
                            JSONObject result_outer = new JSONObject(json.getString("ext"));
                            String line_no_data = result_outer.getString("line_no");
                            Log.d(getString(R.string.tag), "OUTER_LINE_NOTIFY_REQUEST :" + line_no_data);

                            // Send ACK
                            WsClient.getInstance().sendMessage(
                                    WsProtocol.encapsulation(
                                            WsProtocol.COMMAND.OUTER_LINE_NOTIFY_ACK.toString(), result_outer
                                    )
                            );
                            // Repeats the last manual search, or the first line and status when no
                            // search has been made, rather than using the line_no in the notice.
                            ReQuery_schedule();
                            break;

                        case EVENT_LOG_ACK:

                            // The acknowledgment of a stop case or confirm request only shows this
                            // alert; the list stays as it is until the next query.
                            new SweetAlertDialog(Outer_Activity.this, SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText("Alert")
                                    .setContentText("Please use handy to confirm.")
                                    .show();
                            break;

                    }
                } catch (JSONException e) {
                    // Bad JSON in a message shows a dialog. Other exceptions reconnect only when
                    // their message equals the server-crash text.
                    new SweetAlertDialog(Outer_Activity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERROR")
                            .setContentText(e.getMessage())
                            .show();
                } catch (Exception e) {
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
            }
        });
    }

    /**
     * Restores the spinner positions saved by the last search, reads their values, maps "All" to
     * an empty status and queries again with the packing date currently on screen. Edits made to
     * the spinners since that search are replaced.
     */
    private void ReQuery_schedule() {

        spinner_line.setSelection(position_line);
        str_line_no = spinner_line.getSelectedItem().toString().trim();

        spinner_status.setSelection(position_status);
        str_status = spinner_status.getSelectedItem().toString().trim();
        if (str_status.equals("All")) str_status = "";

        Get_Schedule(str_status, edt_pk_date.getText().toString().trim(), str_line_no);
    }

    private void Re_Connected() {
    }
}
