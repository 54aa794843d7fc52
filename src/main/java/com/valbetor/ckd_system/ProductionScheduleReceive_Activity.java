/*
 * Runs a handheld-terminal screen that looks up production schedules being received, using a web
 * API, and lists them. On a row tap it switches to a second panel listing event logs. onCreate
 * builds the views and loads today's schedules for all statuses. Search chooses a date-and-status
 * query or a filtered query, and both post JSON to api_tablet.php and rebuild the schedule adapter
 * from the response. WebSocket messages arrive in onMessage: HELLO triggers device registration,
 * an area change is stored and acknowledged, and a redraw request repeats the last search. The two
 * lists, the saved spinner position and today's date string are the state shared by these paths.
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
import com.valbetor.ckd_system.Adapter.ScheduleReceiving_Adapter;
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
 * Handles its own button clicks in onClick by view id. It receives WebSocket text through
 * MessageListener and row taps through ClickRowItemProductionSchedule, because it passes itself as
 * the listener to each ScheduleReceiving_Adapter it creates.
 */
public class ProductionScheduleReceive_Activity extends AppCompatActivity implements View.OnClickListener, MessageListener, CallbackListener, ClickRowItemProductionSchedule {

    /**
     * In the shown code these two panels are always flipped together, so one is visible while the
     * other is gone: a row tap shows the dialog panel, and the close button shows the schedule
     * panel again.
     */
    ConstraintLayout layout_production,layout_dialog;
    TextView txt_HT;
    ArrayList<String> list_status;
    List<ProductionSchedule_list> list_schedule;
    List<EventLog_list> list_evenlog;
    ScheduleReceiving_Adapter schedule_adapter;
    RecyclerView view_schedule,view_even_log;
    EventLog_Adapter eventLog_adapter;
    /**
     * Search treats the five text filters as empty when each trims to ""; the packing date is not
     * part of that check, because it always holds a date.
     */
    EditText edt_pc_no,edt_control,edt_part,edt_maker_name,edt_maker_code, edt_packing_date;
    Spinner spinner_status;
    Button btn_search;
    /**
     * str_status uses "" to mean every status. str_today is the yyyy-MM-dd default for the packing
     * date, and Clear resets the field back to it.
     */
    String str_status,str_dt, str_user_name, str_packing_date, str_today;
    /**
     * The pattern pads month and day to two digits, so the server always gets a ten-character
     * date.
     */
    SimpleDateFormat dt_format;
    Calendar calendar;
    /**
     * Spinner index saved on each Search and restored on DATA_REDRAW_REQUEST, so a redraw repeats
     * the last searched status; before any search it is 0, the first spinner entry.
     */
    int position;
    WsClient wsClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_schedule_receive);
        // Registers this activity with the shared WsClient so that incoming socket text is
        // delivered to onMessage below.
        WsClient.getInstance().setOnMessageListener(this);

        layout_production=findViewById(R.id.layout_production_schedule);
        layout_dialog=findViewById(R.id.laout_list_dialog);
        str_user_name= Settings.getLoginUser().getName();
        dt_format=new SimpleDateFormat("yyyy-MM-dd");
        calendar=Calendar.getInstance();
        // Computed once at creation, so the default date stays the same for the life of this
        // activity.
        str_today=dt_format.format(calendar.getTime());
        Log.d(getString(R.string.tag),"datetime_to_server: "+str_today);
        list_status = new ArrayList<String>();
        list_schedule = new ArrayList<ProductionSchedule_list>();
        list_evenlog = new ArrayList<EventLog_list>();


        txt_HT=findViewById(R.id.txt_device_ht);
        txt_HT.setText("Handy terminal #"+ Settings.getDeviceHT().getDevice_id());

        btn_search=findViewById(R.id.btn_search);
        // Search starts disabled and becomes usable only when a query response arrives or Clear is
        // pressed, which keeps a second query from being sent before the first load returns.
        btn_search.setEnabled(false);
        btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
        edt_pc_no=findViewById(R.id.edt_pc_no);
        edt_control=findViewById(R.id.edt_control);
        edt_part=findViewById(R.id.edt_part);
        edt_maker_name=findViewById(R.id.edt_maker_name);
        edt_maker_code=findViewById(R.id.edt_maker_code);
        edt_packing_date = findViewById(R.id.edt_packing_date);
        edt_packing_date.setText(str_today);

        // With no input type the soft keyboard does not open, so the date can be changed only
        // through the picker below.
        edt_packing_date.setInputType(InputType.TYPE_NULL);
        edt_packing_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker always opens on the current date, not on the date already in the
                // field.
                final Calendar currentDate = Calendar.getInstance();
                new DatePickerDialog(ProductionScheduleReceive_Activity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dateOfMonth) {
                        currentDate.set(Calendar.YEAR, year);
                        // DatePicker reports months from 0, as Calendar stores them, so the value
                        // is set unchanged; for example 0 is January, and the formatter prints it
                        // as "01".
                        currentDate.set(Calendar.MONTH, month);
                        currentDate.set(Calendar.DATE, dateOfMonth);
                        // str_dt only mirrors the picked date; Search and redraw read the text
                        // field itself.
                        str_dt = dt_format.format(currentDate.getTime());
                        edt_packing_date.setText(str_dt);
                        Log.d(getString(R.string.tag), "packing_date "+ str_dt);
                    }

                }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE)).show();
            }
        });
        spinner_status=findViewById(R.id.spinner_status);

        view_schedule = findViewById(R.id.view_schedule);
        view_schedule.setHasFixedSize(true);
        // Each list gets its own view pool, so rows of the schedule and event-log lists are not
        // recycled into each other.
        view_schedule.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        view_schedule.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //add line between each row
        view_schedule.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Add an Animation - part of google material design
        view_schedule.setItemAnimator(new DefaultItemAnimator());


        view_even_log = findViewById(R.id.view_ng);
        view_even_log.setHasFixedSize(true);
        view_even_log.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        view_even_log.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //add line between each row
        view_even_log.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Add an Animation - part of google material design
        view_even_log.setItemAnimator(new DefaultItemAnimator());

        // The first load uses today's date and "" for status, meaning every status. Search stays
        // disabled until this response arrives.
        Get_Schedule_Top(str_today,"");

    }

    /**
     * Hides the soft keyboard using the token of the focused view; if nothing has focus there is
     * no token and the call does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Clear re-enables Search, resets the text filters and the date, and empties both
            // lists behind fresh adapters. The status spinner keeps its selection.
            case R.id.btn_clear:
                btn_search.setEnabled(true);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                edt_part.setText("");
                edt_control.setText("");
                edt_pc_no.setText("");
                edt_maker_name.setText("");
                edt_maker_code.setText("");
                edt_packing_date.setText(str_today);

                list_evenlog.clear();
                // A new adapter is bound rather than notifying the old one, so the view redraws
                // from the now-empty list.
                eventLog_adapter = new EventLog_Adapter(list_evenlog, (this));
                view_even_log.setAdapter(eventLog_adapter);

                list_schedule.clear();
                schedule_adapter=new ScheduleReceiving_Adapter(list_schedule,this,this);
                view_schedule.setAdapter(schedule_adapter);
                break;

            // Sends the same REGISTER_REQUEST payload that the HELLO handler sends, then closes
            // the screen.
            case R.id.btn_main:
                try {
                    JSONObject json = new JSONObject();
                    json.put("device_id", Settings.getDeviceNo());
                    json.put("user_id", Settings.getLoginUser().getId());
                    json.put("device_type", getString(R.string.device_type));
                    json.put("pair_id", Settings.getDeviceHT().getDevice_id());
                    json.put("pair_dev_type", getString(R.string.pair_dev_type));
                    String message = WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), json);
                    WsClient.getInstance().sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Only this exact exception message triggers a reconnect; any other failure is
                    // ignored, and the screen still closes below.
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
                // Runs after the try block on both the success path and the failure paths, so
                // leaving the screen never depends on the send succeeding.
                ProductionScheduleReceive_Activity.this.finish();
                break;

            case R.id.btn_search:
                // Search is disabled until the response handler re-enables it, so repeated taps
                // cannot stack requests.
                btn_search.setEnabled(false);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
                hideKeyboard(ProductionScheduleReceive_Activity.this);
                str_status=spinner_status.getSelectedItem().toString().trim();
                // Saved so a later DATA_REDRAW_REQUEST can put the spinner back on this status.
                position = spinner_status.getSelectedItemPosition();

                Log.d(getString(R.string.tag),"spinner SelectedItemPosition: "+String.valueOf(position));
                // The "All" entry is sent as an empty status, the same value onCreate uses for its
                // first load.
                if(str_status.equals("All")){
                    str_status="";
                }
                str_packing_date = edt_packing_date.getText().toString().trim();
                // If all five filters are blank after trimming, only date and status are sent. For
                // example, a PC number of three spaces trims to "" and still selects the
                // date-and-status query.
                if(edt_pc_no.getText().toString().trim().equals("") && edt_control.getText().toString().trim().equals("") &&
                        edt_part.getText().toString().trim().equals("") && edt_maker_code.getText().toString().trim().equals("") &&
                        edt_maker_name.getText().toString().trim().equals("")){
                    Get_Schedule_Top(str_packing_date,str_status);
                }else {
                    Get_Schedule(str_packing_date,str_status);
                }

                break;

            case R.id.btn_close_view_ng:
                layout_production.setVisibility(View.VISIBLE);
                layout_dialog.setVisibility(View.GONE);
                break;
            default:
                break;


        }

    }
    /**
     * Loads schedules by packing date and status only. The list is cleared now but filled only
     * when the response arrives, so until then an adapter that already exists shows an empty
     * list.
     */
    private void Get_Schedule_Top(String str_date,String str_status){
        list_schedule.clear();
        if (schedule_adapter != null) schedule_adapter.notifyDataSetChanged();
        // If building the parameters throws, the trace is only printed: no request is sent and
        // Search stays disabled.
        try {
            JSONObject params = new JSONObject();
            params.put("cmd", "get_schedule_receiving_top");
            params.put("packing_date", str_date);
            params.put("status", str_status);
            // The URL is the "web_api" entry of the management list plus "/api_tablet.php", and
            // the body is the JSON text of params; the list is refilled only inside onFinished.
            AsyncHttpClient httpPost = new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", params.toString()) {
                @Override
                public void onFinished(String result, int statusCode) {
                    JSONArray jsonArray = null;
                    Log.d(getString(R.string.tag),"response: "+ result);
                    try {
                        // The body must be a top-level JSON array; anything else, such as an
                        // object, throws here and goes to the error dialog.
                        jsonArray = new JSONArray(result);
                        Log.d(getString(R.string.tag),"response json length: "+jsonArray.length());
                        if(!(jsonArray.length()==0)){
                            // Cleared again because another request may have filled the list since
                            // this one was sent, so each response replaces the rows rather than
                            // appending to them.
                            list_schedule.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // org.json returns the text "null" for a JSON null, so those
                                // fields are mapped to "", or to "0" for the two quantities; for
                                // example {"ttl_qty": null} gives "0". The id, pc_no, control_no
                                // and status fields are not mapped, and a missing key throws and
                                // rejects the whole response. The empty literals fill constructor
                                // slots that this query does not supply.
                                list_schedule.add(new ProductionSchedule_list(
                                        jsonArray.getJSONObject(i).getString("id"),
                                        jsonArray.getJSONObject(i).getString("pc_no"),
                                        jsonArray.getJSONObject(i).getString("control_no"),
                                        (jsonArray.getJSONObject(i).getString("dist").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("dist")),
                                        (jsonArray.getJSONObject(i).getString("po_no").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("po_no")),
                                        (jsonArray.getJSONObject(i).getString("maker_code").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("maker_code")),
                                        (jsonArray.getJSONObject(i).getString("maker_name").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("maker_name")),
                                        (jsonArray.getJSONObject(i).getString("dc_part_no").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("dc_part_no")),
                                        (jsonArray.getJSONObject(i).getString("part_name").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("part_name")),
                                        (jsonArray.getJSONObject(i).getString("part_color").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("part_color")),
                                        (jsonArray.getJSONObject(i).getString("ttl_qty").trim().equals("null")) ? ("0") : (jsonArray.getJSONObject(i).getString("ttl_qty")),
                                        (jsonArray.getJSONObject(i).getString("receive_act_qty").trim().equals("null")) ? ("0") : (jsonArray.getJSONObject(i).getString("receive_act_qty")),
                                        "", "",
                                        (jsonArray.getJSONObject(i).getString("receive_pending").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("receive_pending")),
                                        (jsonArray.getJSONObject(i).getString("receive_error").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("receive_error")),
                                        "", "", "", "", "",
                                        jsonArray.getJSONObject(i).getString("status"),
                                        (jsonArray.getJSONObject(i).getString("receive_user_id").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("receive_user_id"))

                                ));
                                Log.d(getString(R.string.tag),"list_schedule for: "+list_schedule.size());
                            }
                            Log.d(getString(R.string.tag),"list_schedule else: "+list_schedule.size());
                        }else{
                            // An empty array still falls through to bind a new adapter, so the
                            // view shows no rows along with the toast.
                            list_schedule.clear();
                            Toast.makeText(ProductionScheduleReceive_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();
                        }
                        Log.d(getString(R.string.tag),"list_schedule: "+list_schedule.size());
                        // The activity is passed both as the context and as the row-tap listener,
                        // which is how SelectionItemRow gets called.
                        schedule_adapter=new ScheduleReceiving_Adapter(list_schedule,ProductionScheduleReceive_Activity.this,ProductionScheduleReceive_Activity.this);
                        view_schedule.setAdapter(schedule_adapter);
                        Log.d(getString(R.string.tag),"view_schedule: ");
                        // Search is re-enabled once the response arrives. A parse failure shows an
                        // error dialog and re-enables it as well.
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                        Log.d(getString(R.string.tag),"      btn_search.setEnabled(true);: ");


                    } catch (JSONException e) {
                        // On a parse failure no new adapter is bound here; the dialog shows the
                        // exception message.
                        e.printStackTrace();
                        new SweetAlertDialog(ProductionScheduleReceive_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    }
                }
            };
            httpPost.execute();
        }catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same flow and row mapping as Get_Schedule_Top, but with command "get_schedule_receiving" and
     * the five filters added; note that the part field goes out under the key "part_no".
     */
    private void Get_Schedule(String str_date,String str_status){
        list_schedule.clear();
        if (schedule_adapter != null) schedule_adapter.notifyDataSetChanged();
        try {
            JSONObject params = new JSONObject();
            params.put("cmd", "get_schedule_receiving");
            params.put("packing_date", str_date);
            // The filters are read from the fields at call time, so a redraw sends whatever the
            // fields hold now, which may differ from the last Search.
            params.put("pc_no", edt_pc_no.getText().toString().trim());
            params.put("control_no", edt_control.getText().toString().trim());
            params.put("part_no", edt_part.getText().toString().trim());
            params.put("maker_code", edt_maker_code.getText().toString().trim());
            params.put("maker_name", edt_maker_name.getText().toString().trim());
            params.put("status", str_status);
            AsyncHttpClient httpPost = new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", params.toString()) {
                @Override
                public void onFinished(String result, int statusCode) {
                    JSONArray jsonArray = null;
                    Log.d(getString(R.string.tag),"response: "+ result);
                    try {
                        jsonArray = new JSONArray(result);
                        Log.d(getString(R.string.tag),"response json length: "+jsonArray.length());
                        if(!(jsonArray.length()==0)){
                            // Replaces rather than appends, for the same reason as in
                            // Get_Schedule_Top.
                            list_schedule.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // "null" text becomes "", or "0" for ttl_qty and receive_act_qty;
                                // unmapped and missing keys behave as described in
                                // Get_Schedule_Top.
                                list_schedule.add(new ProductionSchedule_list(
                                        jsonArray.getJSONObject(i).getString("id"),
                                        jsonArray.getJSONObject(i).getString("pc_no"),
                                        jsonArray.getJSONObject(i).getString("control_no"),
                                        (jsonArray.getJSONObject(i).getString("dist").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("dist")),
                                        (jsonArray.getJSONObject(i).getString("po_no").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("po_no")),
                                        (jsonArray.getJSONObject(i).getString("maker_code").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("maker_code")),
                                        (jsonArray.getJSONObject(i).getString("maker_name").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("maker_name")),
                                        (jsonArray.getJSONObject(i).getString("dc_part_no").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("dc_part_no")),
                                        (jsonArray.getJSONObject(i).getString("part_name").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("part_name")),
                                        (jsonArray.getJSONObject(i).getString("part_color").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("part_color")),
                                        (jsonArray.getJSONObject(i).getString("ttl_qty").trim().equals("null")) ? ("0") : (jsonArray.getJSONObject(i).getString("ttl_qty")),
                                        (jsonArray.getJSONObject(i).getString("receive_act_qty").trim().equals("null")) ? ("0") : (jsonArray.getJSONObject(i).getString("receive_act_qty")),
                                        "", "",
                                        (jsonArray.getJSONObject(i).getString("receive_pending").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("receive_pending")),
                                        (jsonArray.getJSONObject(i).getString("receive_error").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("receive_error")),
                                        "", "", "", "", "",
                                        jsonArray.getJSONObject(i).getString("status"),
                                        (jsonArray.getJSONObject(i).getString("receive_user_id").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("receive_user_id"))

                                ));
                            }
                        }else{
                            // No matches: a toast plus an adapter over the empty list, the same
                            // outcome as the date-only query.
                            list_schedule.clear();
                            Toast.makeText(ProductionScheduleReceive_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();
                        }

                        schedule_adapter=new ScheduleReceiving_Adapter(list_schedule,ProductionScheduleReceive_Activity.this,ProductionScheduleReceive_Activity.this);
                        view_schedule.setAdapter(schedule_adapter);
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        new SweetAlertDialog(ProductionScheduleReceive_Activity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    }
                }
            };
            httpPost.execute();
        }catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * HTTP results in this class are handled by the onFinished(String, int) overrides on each
     * request, not by this method.
     */
    @Override
    public void onFinished(String result) {

    }

    @Override
    public void onMessage(WebSocket webSocket, final String text) {
        // Logged before the hop to the UI thread; the actual handling runs inside runOnUiThread,
        // because it touches views.
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"", getLocalClassName(), text));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jWs = new JSONObject(text);
                    // valueOf throws IllegalArgumentException for an unknown command; the generic
                    // catch below takes it, and unless its message is the reconnect text it is
                    // ignored. Known commands without a case do nothing.
                    switch (WsProtocol.COMMAND.valueOf(jWs.getString("cmd"))) {
                        case HELLO:
                            // The "ext" field holds JSON as a string, so it is parsed a second
                            // time; its "id" becomes the static client id on WsClient.
                            JSONObject jExt = new JSONObject(jWs.getString("ext"));
                            WsClient.client_id = jExt.getInt("id");
                            JSONObject json = new JSONObject();
                            json.put("device_id", Settings.getDeviceNo());
                            json.put("user_id", Settings.getLoginUser().getId());
                            json.put("device_type", getString(R.string.device_type));
                            json.put("pair_id", Settings.getDeviceHT().getDevice_id());
                            json.put("pair_dev_type", getString(R.string.pair_dev_type));
                            String message = WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(), json);
                            WsClient.getInstance().sendMessage(message);
                            break;
                        // Stores the new area in Settings and echoes the same ext object back as
                        // the acknowledgement.
                        case AREA_CHANGE_NOTIFY_REQUEST:
                            Log.d(getString(R.string.tag), "cmd : AREA_CHANGE_NOTIFY_REQUEST");
                            JSONObject area_change_json = new JSONObject(jWs.getString("ext"));
                            String user_id = area_change_json.getString("user_id");
                            String device_id = area_change_json.getString("device_id");
                            String device_type = area_change_json.getString("device_type");
                            String area = area_change_json.getString("area");
                            Log.d(getString(R.string.tag), "AREA_CHANGE :" + user_id + "|" + device_id + "|" + device_type + "|" + area);
                            Settings.setArea_stage(area);
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.AREA_CHANGE_NOTIFY_ACK.toString(), area_change_json));
                            break;
                        case DATA_REDRAW_REQUEST:
                            // Restores the spinner to the status saved at the last Search, then
                            // repeats the Search branch; unlike Search, it does not disable the
                            // button or hide the keyboard first.
                            spinner_status.setSelection(position);
                            str_status=spinner_status.getSelectedItem().toString().trim();
                            if(str_status.equals("All")){
                                str_status="";
                            }
                            str_packing_date = edt_packing_date.getText().toString().trim();
                            if(edt_pc_no.getText().toString().trim().equals("") && edt_control.getText().toString().trim().equals("") &&
                                    edt_part.getText().toString().trim().equals("") && edt_maker_code.getText().toString().trim().equals("") &&
                                    edt_maker_name.getText().toString().trim().equals("")){
                                Get_Schedule_Top(str_packing_date,str_status);
                            }else {
                                Get_Schedule(str_packing_date,str_status);
                            }


                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Reconnects only for this exact message, matching the btn_main handler; any
                    // other exception is ignored.
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
            }
        });
    }

    /**
     * Called by the schedule adapter when a row is tapped, with that row's seven pending, error
     * and stop-case values.
     */
    @Override
    public void SelectionItemRow(String receive_pending,String receive_error,String staging_pending,
                                 String staging_error,String outer_pending,String outer_error,String outer_stopcase) {
        Log.d(getString(R.string.tag),"SelectionItemRow :"+receive_pending+"|"+receive_error+"|"+staging_pending+
                "|"+staging_error+"|"+outer_pending+"|"+outer_error+"|"+outer_stopcase);
        // Only when all seven values are blank after trimming does it show an information dialog
        // and stay on the list. For example, a receive_pending of "12" with the rest blank goes on
        // to fetch the event log.
        if(receive_error.trim().equals("") && receive_pending.trim().equals("") && staging_error.trim().equals("") &&
                staging_pending.trim().equals("") && outer_error.trim().equals("") && outer_pending.trim().equals("") &&
                outer_stopcase.trim().equals("")){
            SweetAlertDialog pDialog = new SweetAlertDialog(ProductionScheduleReceive_Activity.this,
                    SweetAlertDialog.NORMAL_TYPE);
            pDialog.setContentText("No items NG & Pending")
                    .show();
        }
        else{
            // The panel switches before the request is sent, so the log panel is shown even if the
            // request later fails.
            layout_production.setVisibility(View.GONE);
            layout_dialog.setVisibility(View.VISIBLE);

            // Only the list is cleared here; the adapter already bound is not notified until a new
            // one is set after the response.
            list_evenlog.clear();
            try {
                JSONObject params = new JSONObject();
                params.put("cmd", "get_even_log");
                params.put("receive_pending", receive_pending);
                params.put("receive_error", receive_error);
                params.put("staging_pending", staging_pending);
                params.put("staging_error", staging_error);
                params.put("outer_pending", outer_pending);
                params.put("outer_error", outer_error);
                params.put("outer_stopcase", outer_stopcase);
                // Posts all seven values, including blank ones, under command "get_even_log".
                AsyncHttpClient httpPost = new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") + "/api_tablet.php", params.toString()) {
                    @Override
                    protected void onFinished(String result, int statusCode) {
                        JSONArray jsonArray = null;
                        Log.d(getString(R.string.tag),"response: "+ result);
                        try {
                            jsonArray = new JSONArray(result);
                            Log.d(getString(R.string.tag),"response json length: "+jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // create_dt is read first as text to spot a null or empty value.
                                // Otherwise it must be an object with a "date" string, whose first
                                // 19 characters are kept, for example "yyyy-MM-dd HH:mm:ss.ffffff"
                                // becomes "yyyy-MM-dd HH:mm:ss".
                                String str_dt = jsonArray.getJSONObject(i).getString("create_dt");
                                String create_dt ="";
                                if(!str_dt.trim().equals("") && !str_dt.trim().equals("null")){
                                    create_dt = jsonObject.getJSONObject("create_dt").getString("date").substring(0,19);
                                }

                                // Only event_det and error_det map the "null" text to ""; any
                                // other field that is null stays as the text "null".
                                list_evenlog.add(new EventLog_list(jsonArray.getJSONObject(i).getString("id"),
                                        jsonArray.getJSONObject(i).getString("job_id"),
                                        jsonArray.getJSONObject(i).getString("schedule_id"),
                                        jsonArray.getJSONObject(i).getString("event"),
                                        (jsonArray.getJSONObject(i).getString("event_det").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("event_det")),
                                        jsonArray.getJSONObject(i).getString("error_code"),
                                        (jsonArray.getJSONObject(i).getString("error_det").trim().equals("null")) ? ("") : (jsonArray.getJSONObject(i).getString("error_det")),
                                        jsonArray.getJSONObject(i).getString("log_level"),
                                        jsonArray.getJSONObject(i).getString("status"),
                                        jsonArray.getJSONObject(i).getString("stage"),
                                        jsonArray.getJSONObject(i).getString("device_type"),
                                        jsonArray.getJSONObject(i).getString("device_id"),create_dt,
                                        jsonArray.getJSONObject(i).getString("create_user_id")
                                ));
                            }

                            // An empty array binds an empty list, with no toast, unlike the
                            // schedule queries.
                            eventLog_adapter=new EventLog_Adapter(list_evenlog,ProductionScheduleReceive_Activity.this);
                            view_even_log.setAdapter(eventLog_adapter);

                        } catch (JSONException e) {
                            // Parse errors here are shown to the user in a dialog with the
                            // exception message, like the schedule queries.
                            SweetAlertDialog pDialog = new SweetAlertDialog(ProductionScheduleReceive_Activity.this,
                                    SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText("ERROR")
                                    .setContentText(e.getMessage())
                                    .show();
                        }
                    }
                };
                httpPost.execute();
            }catch (JSONException e1) {
                // If the parameters cannot be built, nothing is sent and the message is shown, but
                // the log panel stays visible.
                SweetAlertDialog pDialog = new SweetAlertDialog(ProductionScheduleReceive_Activity.this,
                        SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText("ERROR")
                        .setContentText(e1.getMessage())
                        .show();
            }
        }

    }
}
