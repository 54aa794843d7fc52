/*
 * Shows staging schedule rows for a packing date and filters, and opens a chosen row's PDF
 * document. Search posts the filters to api_tablet.php, and Get_Schedule turns the returned JSON
 * array into rows for a new Staging_Adapter_Detail; a WebSocket STAGING_DATA_TABLE_DISPLAY_REQUEST
 * loads rows the same way through Get_Schedule_ID. Tapping a row stores its identifiers and file
 * names in the str_ fields and shows the choice panel. A choice runs Check_Exist_File, which
 * reuses a local copy whose MD5 matches the server checksum or else downloads it through load_pdf.
 * OpenPDF displays the file and sends the prepared payload as an event log.
 */
package com.valbetor.ckd_system;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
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

import com.github.barteksc.pdfviewer.PDFView;
import com.valbetor.ckd_system.Adapter.Staging_Adapter_Detail;
import com.valbetor.ckd_system.List_Class.Staging_detail_list;
import com.valbetor.ckd_system.WsProtocol.COMMAND;
import com.valbetor.ckd_system.lib.MD5CheckSum;
import com.valbetor.ckd_system.lib.ProductionSchedule;
import com.valbetor.ckd_system.lib.Settings;
import com.valbetor.ckd_system.lib.common.AsyncHttpClient;
import com.valbetor.ckd_system.lib.common.AsyncHttpClient_GET;
import com.valbetor.ckd_system.lib.common.CallbackListener;
import com.valbetor.ckd_system.lib.common.MessageListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides click and socket callbacks, the activity receives row taps through onClickRow, and it
 * hands itself twice to every Staging_Adapter_Detail it creates.
 */
public class Staging_Detail_Activity extends AppCompatActivity implements View.OnClickListener, MessageListener , CallbackListener, ClickRowItemStaging {
/**
 * Summary labels, filled only from the first row that Get_Schedule_ID receives and emptied by
 * Clear.
 */
TextView txt_HT, txt_model, txt_dest, txt_type, txt_packing, txt_packing_line, txt_pc_lot;
ConstraintLayout layout_staging_detail, Layout_choice_pdf;
ImageButton btn_gone;
/**
 * Filter inputs whose trimmed text goes into the search request as it stands, so an empty box
 * sends an empty string for its key.
 */
EditText edt_dest, edt_model, edt_model_type, edt_packing_date, edt_packing_line, edt_pclot, edt_control;
Button btn_search, btn_clear, btn_packing, btn_meiji_card;
Spinner spinner_status;
ArrayList<String> list_status;
private JSONArray j_schedules;
/**
 * Backing list shared by every adapter this activity builds; both loaders clear and refill this
 * same object in place and then wrap it in a fresh adapter.
 */
List<Staging_detail_list> staging_list;
RecyclerView view_staging_detail;
Staging_Adapter_Detail staging_adapter_detail;
/**
 * str_pc_no, str_control_no, str_part_no, str_part_color, str_case_no, str_packing_no and the two
 * URL fields describe the currently selected document: onClickRow or a MEIJI_CARD_DISPLAY_REQUEST
 * sets them, and the document buttons read them to build the event payload. str_today is fixed in
 * onCreate and is what Clear puts back in the date box.
 */
String str_today, str_status, str_part_no , str_control_no , str_pc_no , str_outer_plan_date , str_part_color , str_url_meiji_card, str_url_packing_method,str_user_name , str_packing_no, str_case_no;
/**
 * dt_format gives the yyyy-MM-dd text sent as outer_plan_date; fm_datetime gives a 14-digit
 * yyyyMMddHHmmss stamp appended to each checksum URL as dt, so lookups made in different seconds
 * use different URLs.
 */
SimpleDateFormat dt_format, fm_datetime;
Calendar calendar;
    WsClient wsClient;
    int position;
    /**
     * Full-screen viewer that replaces the table while a document is shown; btn_gone is the button
     * that closes it again.
     */
    PDFView pdfView;
    Intent intent_pdf;
    String str_date_time;
    /**
     * MD5_local is computed before the checksum request and read inside that request's callback;
     * MD5_url keeps the server's trimmed answer.
     */
    String MD5_url, MD5_local;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staging_detail);
        // Routes messages from the shared WsClient to onMessage, so socket commands such as HELLO
        // or STAGING_DATA_TABLE_DISPLAY_REQUEST are handled by this screen.
        WsClient.getInstance().setOnMessageListener(this);

        dt_format = new SimpleDateFormat("yyyy-MM-dd");
        fm_datetime = new SimpleDateFormat("yyyyMMddHHmmss");
        calendar = Calendar.getInstance();
        // Today's date in yyyy-MM-dd, used as the default packing date and restored by Clear.
        str_today = dt_format.format(calendar.getTime());
        Log.d(getString(R.string.tag), "datetime_to_server: "+ str_outer_plan_date );

        layout_staging_detail = findViewById(R.id.layout_staging_detail);
        Layout_choice_pdf= findViewById(R.id.view_choice_pdf);
        btn_search = findViewById(R.id.btn_search);
        btn_clear = findViewById(R.id.btn_clear);
        btn_meiji_card= findViewById(R.id.btn_meiji_card);
        btn_packing = findViewById(R.id.btn_packing);
        btn_gone = findViewById(R.id.btn_gone_meijicard);
        pdfView = findViewById(R.id.pdfView);

        list_status = new ArrayList(); staging_list = new ArrayList();

        txt_HT = findViewById(R.id.txt_device_ht);
        txt_HT.setText("Handy terminal #" + Settings.getDeviceHT().getDevice_id());

        str_user_name =  Settings.getLoginUser().getName();
        edt_model= findViewById(R.id.edt_model); edt_dest= findViewById(R.id.edt_dest); edt_model_type= findViewById(R.id.edt_type);
        edt_control = findViewById(R.id.edt_control);
        edt_packing_date = findViewById(R.id.edt_packing_date); edt_packing_date.setText(str_today);
        // TYPE_NULL keeps the soft keyboard from opening, so the date changes only through the
        // picker below, through Clear, or through Get_Schedule_ID.
        edt_packing_date.setInputType(InputType.TYPE_NULL);
        edt_packing_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on the current date, not on the date already shown in
                // the box.
                final Calendar c = Calendar.getInstance();
                new DatePickerDialog(Staging_Detail_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int date) {
                        // DatePicker reports the month zero-based, the same way Calendar.MONTH
                        // counts, so it is stored without adjustment and dt_format prints it as a
                        // two-digit month one higher.
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, date);
                        // Kept in str_outer_plan_date for logging, but a search rereads the date
                        // from the box itself rather than from this field.
                        str_outer_plan_date = dt_format.format(c.getTime());
                        edt_packing_date.setText(str_outer_plan_date);
                        Log.d(getString(R.string.tag),"packing_date " + str_outer_plan_date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        edt_packing_line= findViewById(R.id.edt_packing_line); edt_packing_line.setEnabled(true);
        edt_pclot= findViewById(R.id.edt_pclot); edt_pclot.setEnabled(true);

        txt_model= findViewById(R.id.txt_model); txt_dest= findViewById(R.id.txt_dest);
        txt_type= findViewById(R.id.txt_type); txt_packing= findViewById(R.id.txt_packing);
        txt_packing_line= findViewById(R.id.txt_packing_line); txt_pc_lot= findViewById(R.id.txt_pc_lot);

        // Clear returns the spinner to this same first entry; a search turns an entry text of All
        // into an empty status filter.
        spinner_status = findViewById(R.id.spinner_status); spinner_status.setSelection(0);

        view_staging_detail = findViewById(R.id.view_staging_detail);
        // Rows are laid out vertically with dividers; no adapter is attached until the first
        // search, Clear or socket-driven load.
        view_staging_detail.setHasFixedSize(true);
        view_staging_detail.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        view_staging_detail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view_staging_detail.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        view_staging_detail.setItemAnimator(new DefaultItemAnimator());


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // Shared by the two document cases; each rebuilds it from the selected-row fields before
        // the file lookup.
        JSONObject j_ext = null;
        switch (view.getId()) {
            // Leaves the PDF viewer and shows the table again; the downloaded file stays on disk
            // for the next checksum comparison.
            case R.id.btn_gone_meijicard:
                    pdfView.setVisibility(View.GONE);
                    btn_gone.setVisibility(View.GONE);
                    layout_staging_detail.setVisibility(View.VISIBLE);
                    break;


            // Closes this screen without setting a result.
            case R.id.btn_main:
                finish();
                break;

            // Re-enables search, which Get_Schedule_ID leaves disabled after filling the boxes
            // from a socket request, empties every filter and label, puts str_today back as the
            // date, and attaches a new adapter over the now-empty list.
            case R.id.btn_clear:
                    btn_search.setEnabled(true);
                    btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    staging_list.clear();
                    edt_model.setText(""); txt_model.setText("");
                    edt_dest.setText(""); txt_dest.setText("");
                    edt_pclot.setText(""); txt_pc_lot.setText("");
                    edt_model_type.setText(""); txt_type.setText("");
                    edt_packing_date.setText(""); txt_packing.setText("");
                    edt_packing_date.setText(str_today);
                    txt_packing_line.setText(""); edt_packing_line.setText("");
                    edt_control.setText("");
                    spinner_status.setSelection(0);
                    staging_list.clear();
                    staging_adapter_detail = new Staging_Adapter_Detail(staging_list, this, this);
                    view_staging_detail.setAdapter(staging_adapter_detail);
                    break;

            case R.id.btn_search:
                // Disabled and greyed until Get_Schedule's response or failure handling turns it
                // green again, so the button cannot start a second request while one is pending.
                btn_search.setEnabled(false);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
                hideKeyboard(this);

                // The selected spinner text is the status filter; All becomes an empty string,
                // which the request then sends as status.
                str_status = spinner_status.getSelectedItem().toString().trim();
                position = spinner_status.getSelectedItemPosition();
                Log.d(getString(R.string.tag),"spinner SelectedItemPosition: " + String.valueOf(position));
                if(str_status.equals("All")){str_status = "";}
                // The date comes from the box, which may hold str_today, a picked date, or a date
                // copied in by Get_Schedule_ID; it is empty only after a socket request found no
                // rows and emptied it.
                str_outer_plan_date = edt_packing_date.getText().toString().trim();
                Get_Schedule(str_status,str_outer_plan_date);
                break;

            // Returns from the choice panel to the table, builds an event payload from the row
            // chosen in onClickRow, and looks up the row's url_meiji_card value unchanged as a
            // file name under Download. If a put fails, the error dialog is shown and the lookup
            // still runs with whatever j_ext holds at that point.
            case R.id.btn_meiji_card:
                layout_staging_detail.setVisibility(View.VISIBLE);
                Layout_choice_pdf.setVisibility(View.GONE);
                j_ext = null;
                try { j_ext = new JSONObject();
                    j_ext.put("user_id", Settings.getLoginUser().getId());
                    j_ext.put("device_id", Settings.getDeviceNo());
                    j_ext.put("device_type", getString(R.string.device_type));
                    // The payload is only sent later by OpenPDF, after the file is found on disk;
                    // a lookup that ends in a warning sends nothing.
                    j_ext.put("event", WsProtocol.EVENT.TB_STAGING_MONITOR_MEIJI_CARD_SUCCESS);
                    j_ext.put("status",ProductionSchedule.STATUS.WORKING);
                    j_ext.put("stage",ProductionSchedule.STAGE.STAGING);
                    j_ext.put("pc_no",str_pc_no);
                    j_ext.put("control_no",str_control_no);
                    j_ext.put("part_no",str_part_no);
                    j_ext.put("part_color",str_part_color);

                } catch (JSONException e) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e.getMessage()).show();
                }
                Check_Exist_File(str_url_meiji_card,j_ext);
                break;

            // Same flow as the Meiji card case with the packing method file name and event.
            // Check_Exist_File and load_pdf still build the checksum and download URLs under
            // res/MeijiCard for this file.
            case R.id.btn_packing:
                Layout_choice_pdf.setVisibility(View.GONE);
                layout_staging_detail.setVisibility(View.VISIBLE);
                j_ext = null;
                try { j_ext = new JSONObject();
                    j_ext.put("user_id", Settings.getLoginUser().getId());
                    j_ext.put("device_id", Settings.getDeviceNo());
                    j_ext.put("device_type", getString(R.string.device_type));
                    j_ext.put("event", WsProtocol.EVENT.TB_STAGING_MONITOR_PACKING_METHOD_SUCCESS);
                    j_ext.put("status",ProductionSchedule.STATUS.WORKING);
                    j_ext.put("stage",ProductionSchedule.STAGE.STAGING);
                    j_ext.put("pc_no",str_pc_no);
                    j_ext.put("control_no",str_control_no);
                    j_ext.put("part_no",str_part_no);
                    j_ext.put("part_color",str_part_color);
                } catch (JSONException e) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e.getMessage()).show();
                }
                Check_Exist_File(str_url_packing_method,j_ext);
                break;
            // Dismisses the choice panel without opening anything.
            case R.id.btn_close_view_choice_pdf:
                layout_staging_detail.setVisibility(View.VISIBLE);
                Layout_choice_pdf.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view has focus; with nothing
     * focused it does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Posts cmd get_staging_detail_p3 with the date, the status and the trimmed filter boxes to
     * the web_api entry plus /api_tablet.php, and rebuilds the table from the JSON array the
     * callback receives. The list is cleared and the current adapter notified first, so old rows
     * vanish while the request is pending.
     */
    private void Get_Schedule(String status ,String pack_date )  {
        staging_list.clear();
        if (staging_adapter_detail != null) staging_adapter_detail.notifyDataSetChanged();
        try {
            JSONObject j_ext = new JSONObject();
            j_ext.put("cmd", "get_staging_detail_p3");
            j_ext.put("outer_plan_date", pack_date);
            j_ext.put("pc_no", edt_pclot.getText().toString().trim());
            j_ext.put("control_no", edt_control.getText().toString().trim());
            j_ext.put("model_no", edt_model.getText().toString().trim());
            j_ext.put("model_type", edt_model_type.getText().toString().trim());
            j_ext.put("line_no", edt_packing_line.getText().toString().trim());
            j_ext.put("dist", edt_dest.getText().toString().trim());
            j_ext.put("status",status);

            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api")
                    + "/api_tablet.php",j_ext.toString()){
                @Override
                public void onFinished(String response , int http_code) {
                    // s_color and s_control carry the banding state from row to row and restart
                    // for every response: the colour flips whenever control_no differs from the
                    // previous row's, and the placeholder old makes the first row count as a
                    // change.
                    String s_color = "white";
                    String s_control = "old";
                    Log.d(getString(R.string.tag),"response: " +response);
                    try {
                        // http_code is not consulted: any body that is not a JSON array throws
                        // here and ends in the error dialog, with search re-enabled.
                        JSONArray j_staging_list = new JSONArray(response);
                        Log.d(getString(R.string.tag),"response json length: " +j_staging_list.length());

                        // An empty array only shows a toast; the code after the branch still
                        // attaches an adapter over the empty list and re-enables search.
                        if (j_staging_list.length()==0){
                            staging_list.clear();
                            Toast.makeText(Staging_Detail_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();
                        }else{
                        staging_list.clear();
                        Staging_detail_list staging_detail_list;
                        // These locals shadow the fields of the same names, so filling rows never
                        // changes the selected-row state that onClickRow and the document buttons
                        // use.
                        String str_planqty, str_incoming, str_staged, str_finish, str_operator, str_complete ,str_control, str_case_packing_seq, str_url_meiji_card, str_url_packing_method,
                               str_schedule_id, str_dist, str_model_no, str_model_type, str_part_name,str_item_no, str_part_no, str_casebox_no, str_part_color, str_pc_no, str_control_no, str_line_no,str_maker_code,str_maker_name;

                            for (int i = 0; i < j_staging_list.length(); i++) {
                                JSONObject object = j_staging_list.getJSONObject(i);
                                // getString returns a nested object's JSON text, which is neither
                                // empty nor null, so a timestamp object takes the else branch;
                                // there its date string is cut to its first 19 characters, so a
                                // value shaped like YYYY-MM-DD hh:mm:ss.ffffff becomes YYYY-MM-DD
                                // hh:mm:ss.
                                str_complete = j_staging_list.getJSONObject(i).getString("staging_act_dt");
                                if (str_complete.trim().equals("") || str_complete.trim().equals("null")) {
                                    str_complete = "";
                                } else {
                                    object = object.getJSONObject("staging_act_dt");
                                    str_complete = object.getString("date");
                                    str_complete = str_complete.substring(0,19);
                                }

                                str_case_packing_seq = j_staging_list.getJSONObject(i).getString("case_packing_seq");
                                str_schedule_id = j_staging_list.getJSONObject(i).getString("schedule_id");

                                // A JSON null comes back from getString as the text null; text
                                // fields normalised like this one store an empty string instead,
                                // while the quantity fields below store 0.
                                if (j_staging_list.getJSONObject(i).getString("dist").trim().equals("null")) {
                                    str_dist = "";
                                } else {
                                    str_dist = j_staging_list.getJSONObject(i).getString("dist");
                                }

                                if (j_staging_list.getJSONObject(i).getString("model_no").trim().equals("null")) {
                                    str_model_no = "";
                                } else {
                                    str_model_no = j_staging_list.getJSONObject(i).getString("model_no");
                                }

                                if (j_staging_list.getJSONObject(i).getString("model_type").trim().equals("null")) {
                                    str_model_type = "";
                                } else {
                                    str_model_type = j_staging_list.getJSONObject(i).getString("model_type");
                                }

                                if (j_staging_list.getJSONObject(i).getString("part_name").trim().equals("null")) {
                                    str_part_name = "";
                                } else {
                                    str_part_name = j_staging_list.getJSONObject(i).getString("part_name");
                                }

                                // These keys, like maker_code, case_packing_seq, schedule_id and
                                // status, are taken as returned, so a null there reaches the row
                                // as the text null; a missing key of any kind throws JSONException
                                // and ends the whole load in the error dialog.
                                str_item_no = j_staging_list.getJSONObject(i).getString("item_no");
                                str_part_no = j_staging_list.getJSONObject(i).getString("part_no");
                                str_control_no = j_staging_list.getJSONObject(i).getString("control_no");
                                str_casebox_no = j_staging_list.getJSONObject(i).getString("case_no");

                                if (j_staging_list.getJSONObject(i).getString("part_color").trim().equals("null")) {
                                    str_part_color = "";
                                } else {
                                    str_part_color = j_staging_list.getJSONObject(i).getString("part_color");
                                }

                                if (j_staging_list.getJSONObject(i).getString("pc_no").trim().equals("null")) {
                                    str_pc_no = "";
                                } else {
                                    str_pc_no = j_staging_list.getJSONObject(i).getString("pc_no");
                                }

                                if (j_staging_list.getJSONObject(i).getString("line_no").trim().equals("null")) {
                                    str_line_no = "";
                                } else {
                                    str_line_no = j_staging_list.getJSONObject(i).getString("line_no");
                                }

                                str_maker_code = j_staging_list.getJSONObject(i).getString("maker_code");
                                if (j_staging_list.getJSONObject(i).getString("maker_name").trim().equals("null")) {
                                    str_maker_name = "";
                                } else {
                                    str_maker_name = j_staging_list.getJSONObject(i).getString("maker_name");
                                }

                                // The four quantities default to the text 0 when null, so these
                                // values are 0 rather than empty.
                                if (j_staging_list.getJSONObject(i).getString("receive_plan_qty").trim().equals("null")) {
                                    str_planqty = "0";
                                } else {
                                    str_planqty = j_staging_list.getJSONObject(i).getString("receive_plan_qty");
                                }

                                if (j_staging_list.getJSONObject(i).getString("receive_act_qty").trim().equals("null")) {
                                    str_incoming = "0";
                                } else {
                                    str_incoming = j_staging_list.getJSONObject(i).getString("receive_act_qty");
                                }

                                if (j_staging_list.getJSONObject(i).getString("staging_plan_qty").trim().equals("null")) {
                                    str_staged = "0";
                                } else {
                                    str_staged = j_staging_list.getJSONObject(i).getString("staging_plan_qty");
                                }

                                if (j_staging_list.getJSONObject(i).getString("staging_act_qty").trim().equals("null")) {
                                    str_finish = "0";
                                } else {
                                    str_finish = j_staging_list.getJSONObject(i).getString("staging_act_qty");
                                }

                                if (j_staging_list.getJSONObject(i).getString("staging_user_id").trim().equals("null")) {
                                    str_operator = "";
                                } else {
                                    str_operator = j_staging_list.getJSONObject(i).getString("staging_user_id");
                                }

                                if (j_staging_list.getJSONObject(i).getString("url_meiji_card").trim().equals("null")) {
                                    str_url_meiji_card = "";
                                } else {
                                    str_url_meiji_card = j_staging_list.getJSONObject(i).getString("url_meiji_card");
                                }

                                if (j_staging_list.getJSONObject(i).getString("url_packing_method").trim().equals("null")) {
                                    str_url_packing_method = "";
                                } else {
                                    str_url_packing_method = j_staging_list.getJSONObject(i).getString("url_packing_method");
                                }

                                str_control = j_staging_list.getJSONObject(i).getString("status");

                                // switch the row background each time the control number changes
                                if (!str_control_no.trim().equals(s_control)) {
                                    // Example: control numbers A, A, B, C, C give blue, blue,
                                    // white, blue, blue, because the first row already differs
                                    // from the placeholder old.
                                    if (s_color.trim().equals("white")) {
                                        s_color = "blue";
                                    } else {
                                        s_color = "white";
                                    }
                                }
                                // The first argument is the 1-based row number; the colour and
                                // case_packing_seq close the argument list.
                                staging_detail_list = new Staging_detail_list(String.valueOf(i + 1)
                                        , str_schedule_id
                                        ,str_dist
                                        ,str_model_no
                                        ,str_model_type
                                        ,str_part_name
                                        ,str_item_no
                                        ,str_part_no
                                        ,str_control_no
                                        ,str_casebox_no
                                        ,str_part_color
                                        ,str_pc_no
                                        ,str_line_no
                                        ,str_maker_code
                                        ,str_maker_name
                                        ,str_planqty, str_incoming, str_staged, str_finish, str_complete, str_operator, str_url_meiji_card ,str_url_packing_method ,str_control ,s_color, str_case_packing_seq);

                                staging_list.add(staging_detail_list);

                                // Remembered only after the row is added, so the comparison above
                                // always looks at the previous row.
                                s_control = str_control_no;
                            }
                        }
                        // A new adapter is built for every load instead of notifying the old one;
                        // it wraps the same staging_list object.
                        staging_adapter_detail = new Staging_Adapter_Detail(staging_list, (Staging_Detail_Activity.this), Staging_Detail_Activity.this);
                        view_staging_detail.setAdapter(staging_adapter_detail);
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);

                    } catch (JSONException e) {
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                        new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e.getMessage()).show();
                    }
                }
            }.execute();
        } catch (JSONException e1) {
            // Reached only if building the request JSON fails, before any network call, and it
            // turns the search button green again.
            btn_search.setEnabled(true);
            btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
            new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e1.getMessage()).show();
        }
    }

    /**
     * Loads the rows for one pc_no, control_no and case_no with cmd get_staging_id, called from a
     * STAGING_DATA_TABLE_DISPLAY_REQUEST. Rows are built as in Get_Schedule; then the first row's
     * model, destination, pc lot, type, line and outer_plan_date are copied into the filter boxes
     * and summary labels and search is disabled, so the boxes describe this result until Clear.
     */
    private void Get_Schedule_ID(String pc_no, String control_no, String case_no)  {
        staging_list.clear();
        if (staging_adapter_detail != null) staging_adapter_detail.notifyDataSetChanged();
        try {
            JSONObject j_ext = new JSONObject();
            j_ext.put("cmd", "get_staging_id");
            j_ext.put("pc_no", pc_no);
            j_ext.put("control_no", control_no);
            j_ext.put("case_no",case_no);

            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api")
                    + "/api_tablet.php", j_ext.toString()){
                @Override
                public void onFinished(String response, int http_code) {
                    String s_color = "white";
                    String s_control = "old";
                    Log.d(getString(R.string.tag), "response: " + response);
                    try {
                        JSONArray j_staging_list = new JSONArray(response);
                        Log.d(getString(R.string.tag), "response json length: " + j_staging_list.length());

                        // With no rows the filters and labels are emptied, including the packing
                        // date, which stays empty instead of returning to str_today; the control
                        // and packing line boxes keep their text.
                        if (j_staging_list.length() == 0) {
                            staging_list.clear();
                            edt_model.setText(""); txt_model.setText("");
                            edt_dest.setText(""); txt_dest.setText("");
                            edt_pclot.setText(""); txt_pc_lot.setText("");
                            edt_model_type.setText(""); txt_type.setText("");
                            edt_packing_date.setText(""); txt_packing.setText("");
                            edt_packing_date.setText("");
                            txt_packing_line.setText("");
                            Toast.makeText(Staging_Detail_Activity.this, "Not found schedule", Toast.LENGTH_SHORT).show();

                        } else {
                            Log.d(getString(R.string.tag), "else: " + response);
                            staging_list.clear();
                            Staging_detail_list staging_detail_list;
                            // Declared outside the loop because model_no, dist, pc_no, model_type
                            // and line_no are reassigned from row 0 after it; str_complete is
                            // preset to empty.
                            String str_schedule_id = null;
                            String str_dist = null;
                            String str_model_no = null;
                            String str_model_type = null;
                            String str_part_name = null;
                            String str_item_no = null;
                            String str_part_no = null;
                            String str_casebox_no = null;
                            String str_part_color = null;
                            String str_pc_no = null;
                            String str_control_no = null;
                            String str_line_no = null;
                            String str_maker_code = null;
                            String str_maker_name = null;
                            String str_planqty, str_incoming, str_staged, str_finish, str_operator, str_complete = "", str_control, str_case_packing_seq, str_url_meiji_card, str_url_packing_method;

                            for (int i = 0; i < j_staging_list.length(); i++) {
                                Log.d(getString(R.string.tag), "for: " + i);
                                JSONObject object = j_staging_list.getJSONObject(i);
                                // Same timestamp handling as Get_Schedule: empty or null becomes
                                // an empty string, while an object contributes its date string cut
                                // to 19 characters.
                                str_complete = j_staging_list.getJSONObject(i).getString("staging_act_dt");
                                if (str_complete.trim().equals("") || str_complete.trim().equals("null")) {
                                    str_complete = "";
                                } else {
                                    object = object.getJSONObject("staging_act_dt");
                                    str_complete = object.getString("date");
                                    str_complete = str_complete.substring(0,19);
                                }
                                Log.d(getString(R.string.tag), "staging_act_dt: " + str_complete);

                                str_case_packing_seq = j_staging_list.getJSONObject(i).getString("case_packing_seq");
                                str_schedule_id = j_staging_list.getJSONObject(i).getString("schedule_id");

                                if (j_staging_list.getJSONObject(i).getString("dist").trim().equals("null")) {
                                    str_dist = "";
                                } else {
                                    str_dist = j_staging_list.getJSONObject(i).getString("dist");
                                }

                                if (j_staging_list.getJSONObject(i).getString("model_no").trim().equals("null")) {
                                    str_model_no = "";
                                } else {
                                    str_model_no = j_staging_list.getJSONObject(i).getString("model_no");
                                }

                                if (j_staging_list.getJSONObject(i).getString("model_type").trim().equals("null")) {
                                    str_model_type = "";
                                } else {
                                    str_model_type = j_staging_list.getJSONObject(i).getString("model_type");
                                }

                                if (j_staging_list.getJSONObject(i).getString("part_name").trim().equals("null")) {
                                    str_part_name = "";
                                } else {
                                    str_part_name = j_staging_list.getJSONObject(i).getString("part_name");
                                }
                                str_item_no = j_staging_list.getJSONObject(i).getString("item_no");
                                str_part_no = j_staging_list.getJSONObject(i).getString("part_no");
                                str_control_no = j_staging_list.getJSONObject(i).getString("control_no");
                                str_casebox_no = j_staging_list.getJSONObject(i).getString("case_no");
                                if (j_staging_list.getJSONObject(i).getString("part_color").trim().equals("null")) {
                                    str_part_color = "";
                                } else {
                                    str_part_color = j_staging_list.getJSONObject(i).getString("part_color");
                                }
                                if (j_staging_list.getJSONObject(i).getString("pc_no").trim().equals("null")) {
                                    str_pc_no = "";
                                } else {
                                    str_pc_no = j_staging_list.getJSONObject(i).getString("pc_no");
                                }
                                if (j_staging_list.getJSONObject(i).getString("line_no").trim().equals("null")) {
                                    str_line_no = "";
                                } else {
                                    str_line_no = j_staging_list.getJSONObject(i).getString("line_no");
                                }
                                str_maker_code = j_staging_list.getJSONObject(i).getString("maker_code");
                                if (j_staging_list.getJSONObject(i).getString("maker_name").trim().equals("null")) {
                                    str_maker_name = "";
                                } else {
                                    str_maker_name = j_staging_list.getJSONObject(i).getString("maker_name");
                                }
                                if (j_staging_list.getJSONObject(i).getString("receive_plan_qty").trim().equals("null")) {
                                    str_planqty = "0";
                                } else {
                                    str_planqty = j_staging_list.getJSONObject(i).getString("receive_plan_qty");
                                }
                                if (j_staging_list.getJSONObject(i).getString("receive_act_qty").trim().equals("null")) {
                                    str_incoming = "0";
                                } else {
                                    str_incoming = j_staging_list.getJSONObject(i).getString("receive_act_qty");
                                }
                                if (j_staging_list.getJSONObject(i).getString("staging_plan_qty").trim().equals("null")) {
                                    str_staged = "0";
                                } else {
                                    str_staged = j_staging_list.getJSONObject(i).getString("staging_plan_qty");
                                }
                                if (j_staging_list.getJSONObject(i).getString("staging_act_qty").trim().equals("null")) {
                                    str_finish = "0";
                                } else {
                                    str_finish = j_staging_list.getJSONObject(i).getString("staging_act_qty");
                                }
                                if (j_staging_list.getJSONObject(i).getString("staging_user_id").trim().equals("null")) {
                                    str_operator = "";
                                } else {
                                    str_operator = j_staging_list.getJSONObject(i).getString("staging_user_id");
                                }
                                if (j_staging_list.getJSONObject(i).getString("url_meiji_card").trim().equals("null")) {
                                    str_url_meiji_card = "";
                                } else {
                                    str_url_meiji_card = j_staging_list.getJSONObject(i).getString("url_meiji_card");
                                }
                                if (j_staging_list.getJSONObject(i).getString("url_packing_method").trim().equals("null")) {
                                    str_url_packing_method = "";
                                } else {
                                    str_url_packing_method = j_staging_list.getJSONObject(i).getString("url_packing_method");
                                }

                                // The row's status value is the one passed to Staging_detail_list
                                // in the control position, exactly as Get_Schedule does.
                                str_control = j_staging_list.getJSONObject(i).getString("status");
                                Log.d(getString(R.string.tag), "control_no: " + control_no);

                                // switch the row background each time the control number changes
                                if (!str_control_no.trim().equals(s_control)) {
                                    if (s_color.trim().equals("white")) {
                                        s_color = "blue";
                                    } else {
                                        s_color = "white";
                                    }
                                }
                                Log.d(getString(R.string.tag), "bg_color: " + s_color);
                                staging_detail_list = new Staging_detail_list(String.valueOf(i + 1)
                                        , str_schedule_id
                                        ,str_dist
                                        ,str_model_no
                                        ,str_model_type
                                        ,str_part_name
                                        ,str_item_no
                                        ,str_part_no
                                        ,str_control_no
                                        ,str_casebox_no
                                        ,str_part_color
                                        ,str_pc_no
                                        ,str_line_no
                                        ,str_maker_code
                                        ,str_maker_name
                                        ,str_planqty, str_incoming, str_staged, str_finish, str_complete, str_operator, str_url_meiji_card ,str_url_packing_method ,str_control ,s_color, str_case_packing_seq);

                                staging_list.add(staging_detail_list);

                                s_control = str_control_no;
                            }
                            // The header fields are read from row 0 again, trimmed this time, with
                            // null becoming empty; with several rows the boxes show the first row,
                            // not the last one the loop saw.
                            if (j_staging_list.getJSONObject(0).getString("model_no").trim().equals("null")) {
                                str_model_no = "";
                            } else {
                                str_model_no = j_staging_list.getJSONObject(0).getString("model_no").trim();
                            }
                            Log.d(getString(R.string.tag), "model_no: " + str_model_no);
                            if (j_staging_list.getJSONObject(0).getString("dist").trim().equals("null")) {
                                str_dist = "";
                            } else {
                                str_dist = j_staging_list.getJSONObject(0).getString("dist").trim();
                            }
                            Log.d(getString(R.string.tag), "dest: " + str_dist);
                            if (j_staging_list.getJSONObject(0).getString("pc_no").trim().equals("null")) {
                                str_pc_no = "";
                            } else {
                                str_pc_no = j_staging_list.getJSONObject(0).getString("pc_no").trim();
                            }
                            Log.d(getString(R.string.tag), "pc_no: " + str_pc_no);
                            if (j_staging_list.getJSONObject(0).getString("model_type").trim().equals("null")) {
                                str_model_type = "";
                            } else {
                                str_model_type = j_staging_list.getJSONObject(0).getString("model_type").trim();
                            }
                            Log.d(getString(R.string.tag), "model_type: " + str_model_type);
                            if (j_staging_list.getJSONObject(0).getString("line_no").trim().equals("null")) {
                                str_line_no = "";
                            } else {
                                str_line_no = j_staging_list.getJSONObject(0).getString("line_no").trim();
                            }
                            Log.d(getString(R.string.tag), "line_no: " + str_line_no);
                            // outer_plan_date is read only for the header: an object's date string
                            // keeps its first 10 characters, the YYYY-MM-DD part, which is the
                            // same format the date box and a later search use.
                            String outer_plan_date = j_staging_list.getJSONObject(0).getString("outer_plan_date");
                            if (outer_plan_date.trim().equals("") || outer_plan_date.trim().equals("null")) {
                                outer_plan_date = "";
                            } else {
                                JSONObject object = j_staging_list.getJSONObject(0);
                                object = object.getJSONObject("outer_plan_date");
                                outer_plan_date = object.getString("date");
                                outer_plan_date = outer_plan_date.substring(0, 10);
                            }
                            Log.d(getString(R.string.tag), "outer_plan_date: " + outer_plan_date);



                            // Each value fills both the editable filter and its summary label;
                            // edt_control is not filled from the response.
                            edt_model.setText(str_model_no); txt_model.setText(str_model_no);
                            edt_dest.setText(str_dist); txt_dest.setText(str_dist);
                            edt_pclot.setText(str_pc_no); txt_pc_lot.setText(str_pc_no);
                            edt_model_type.setText(str_model_type); txt_type.setText(str_model_type);
                            edt_packing_date.setText(outer_plan_date); txt_packing.setText(outer_plan_date);
                            edt_packing_line.setText(str_line_no); txt_packing_line.setText(str_line_no);
                            Log.d(getString(R.string.tag), "set text: completed" + outer_plan_date);
                            // Search stays disabled and grey; Clear is the only click here that
                            // turns it green again.
                            btn_search.setEnabled(false);
                            btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);
                            Log.d(getString(R.string.tag), "set btn: completed" + outer_plan_date);

                        }
                        // Runs for both branches, so an empty response also leaves an empty table.
                        staging_adapter_detail = new Staging_Adapter_Detail(staging_list, Staging_Detail_Activity.this, Staging_Detail_Activity.this);
                        view_staging_detail.setAdapter(staging_adapter_detail);
                        Log.d(getString(R.string.tag), "set view");
                    } catch (JSONException e1) {
                        new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e1.getMessage()).show();
                    }
                }
            }.execute();
        } catch (JSONException e) {
            new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e.getMessage()).show();
        }
    }



    /**
     * Called by the adapter when a row is tapped. Stores the row's identifiers and file names as
     * the selected document, hides the table and shows the choice panel. A document button is
     * enabled only when its URL is non-empty; neither button is disabled here, so one enabled for
     * an earlier row stays enabled.
     */
    @Override
    public void onClickRow(String pc_no, String control_no,String part_no,String part_color,String url_meiji_card ,String url_packing_method,String case_no, String packing_no) {
        str_pc_no = pc_no;
        str_control_no = control_no;
        str_part_no = part_no;
        str_part_color = part_color;
        str_url_meiji_card = url_meiji_card;
        str_url_packing_method = url_packing_method;
        str_packing_no=packing_no;
        str_case_no=case_no;
        Log.d(getString(R.string.tag), "onClickRow : " +str_url_meiji_card+"|"+str_url_packing_method+"|");
        layout_staging_detail.setVisibility(View.GONE);
        Layout_choice_pdf.setVisibility(View.VISIBLE);
        if(!str_url_meiji_card.trim().equals("")){
            btn_meiji_card.setEnabled(true);
            btn_meiji_card.setBackgroundResource(R.drawable.button_backgroup_menu);
        }
        if(!str_url_packing_method.trim().equals("")){
            btn_packing.setEnabled(true);
            btn_packing.setBackgroundResource(R.drawable.button_backgroup_menu);
        }

    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"", getLocalClassName(), text));
        // Handling moves to the UI thread because every branch touches views or starts UI-bound
        // work. The text must be a JSON object whose cmd names a COMMAND constant and, for the
        // handled commands, whose ext field holds another JSON object as a string.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject j_data = new JSONObject(text),j_ext;
                    String command = j_data.getString("cmd");
                    // valueOf throws IllegalArgumentException for a cmd with no matching constant;
                    // that lands in the generic catch below, which acts only on one exact message.
                    COMMAND Command = COMMAND.valueOf(command);
                    switch (Command) {
                        case AREA_CHANGE_NOTIFY_REQUEST:
                            Log.d(getString(R.string.tag), "cmd : AREA_CHANGE_NOTIFY_REQUEST");
                            // ext is parsed from its string form, and the same object is sent back
                            // unchanged as the acknowledgement.
                            j_ext = new JSONObject(j_data.getString("ext"));
                            String user_id = j_ext.getString("user_id");
                            String device_id = j_ext.getString("device_id");
                            String device_type = j_ext.getString("device_type");
                            String area = j_ext.getString("area");
                            Log.d(getString(R.string.tag), "AREA_CHANGE :" + user_id + "|" + device_id + "|" + device_type + "|" + area);
                            // The new area is saved and acknowledged first; any area other than
                            // STAGING then ends this screen with RESULT_OK for the activity that
                            // started it.
                            Settings.setArea_stage(area);

                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(COMMAND.AREA_CHANGE_NOTIFY_ACK.toString(), j_ext));

                            if(!area.equals("STAGING")){
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            break;

                        case HELLO:
                            j_ext = new JSONObject(j_data.getString("ext"));
                            // The id the server assigns in HELLO is stored on the WsClient
                            // singleton, then the device registers with its user, device type and
                            // paired handy terminal id.
                            WsClient.getInstance().client_id = j_ext.getInt("id");

                            JSONObject j_ext_config = new JSONObject();
                            j_ext_config.put("device_id", Settings.getDeviceNo());
                            j_ext_config.put("user_id", Settings.getLoginUser().getId());
                            j_ext_config.put("device_type", getString(R.string.device_type));
                            j_ext_config.put("pair_id", Settings.getDeviceHT().getDevice_id());
                            j_ext_config.put("pair_dev_type", getString(R.string.pair_dev_type));

                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(COMMAND.REGISTER_REQUEST.toString(), j_ext_config));
                            break;

                        case STAGING_DATA_TABLE_DISPLAY_REQUEST:
                            // The viewer is closed first so the reloaded table is visible; the
                            // rows then arrive asynchronously through Get_Schedule_ID.
                            pdfView.setVisibility(View.GONE);
                            btn_gone.setVisibility(View.GONE);
                            layout_staging_detail.setVisibility(View.VISIBLE);
                            JSONObject j_ext_ht = new JSONObject(j_data.getString("ext"));
                            String control_no = j_ext_ht.getString("control_no");
                            String pc_no = j_ext_ht.getString("pc_no");
                            String case_no = j_ext_ht.getString("case_no");

                            Get_Schedule_ID(pc_no,control_no, case_no);
                            break;

                        case MEIJI_CARD_DISPLAY_REQUEST:
                            Log.d(getString(R.string.tag), "cmd : MEIJI_CARD_DISPLAY_REQUEST");
                            j_ext = new JSONObject(j_data.getString("ext"));
                            // The ext values overwrite the selected-row fields, so a later
                            // document button press uses this request's pc, control, part and
                            // colour values.
                            str_url_meiji_card = j_ext.getString("url_meiji_card");
                            str_pc_no = j_ext.getString("pc_no");
                            str_control_no = j_ext.getString("control_no");
                            str_part_no = j_ext.getString("part_no");
                            str_part_color = j_ext.getString("part_color");
                            str_case_no = j_ext.getString("case_no");
                            str_packing_no = j_ext.getString("packing_no");
                            Log.d(getString(R.string.tag), "url_meiji_card : " + str_url_meiji_card);
                            // Every pair of adjacent single quotes is removed before splitting.
                            // The value must split on / into exactly five parts and the fifth is
                            // the file name: one/two/three/four/name.pdf gives name.pdf, while
                            // four or six parts lead to the not-found warning.
                            str_url_meiji_card = str_url_meiji_card.replace("''","");
                            String[] split_path_pdf = str_url_meiji_card.split("/");
                            if(split_path_pdf.length==5){
                                str_url_meiji_card = split_path_pdf[4].toString();
                                try {
                                    // The acknowledgement, with a null ext, is sent before the
                                    // file is checked, so it does not mean the document opened.
                                    WsClient.getInstance().sendMessage(WsProtocol.encapsulation(COMMAND.MEIJI_CARD_DISPLAY_ACK.toString(), null));
                                } catch (JSONException e) {
                                    new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e.getMessage()).show();
                                } catch (Exception e) {
                                    new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e.getMessage()).show();
                                }
                                Log.d(getString(R.string.tag), "path_pdf1 : " + str_url_meiji_card);
                                // Unlike the button paths, this payload also carries case_no and
                                // packing_no.
                                JSONObject j_ext_log = new JSONObject();
                                j_ext_log.put("user_id", Settings.getLoginUser().getId());
                                j_ext_log.put("device_id", Settings.getDeviceNo());
                                j_ext_log.put("device_type", getString(R.string.device_type));
                                j_ext_log.put("event", WsProtocol.EVENT.TB_STAGING_MONITOR_MEIJI_CARD_SUCCESS);
                                j_ext_log.put("status",ProductionSchedule.STATUS.WORKING);
                                j_ext_log.put("stage",ProductionSchedule.STAGE.STAGING);
                                j_ext_log.put("pc_no",str_pc_no);
                                j_ext_log.put("control_no",str_control_no);
                                j_ext_log.put("part_no",str_part_no);
                                j_ext_log.put("part_color",str_part_color);
                                j_ext_log.put("case_no",str_case_no);
                                j_ext_log.put("packing_no",str_packing_no);
                                Check_Exist_File(str_url_meiji_card,j_ext_log);
                            }else{
                                new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("WARNING").setContentText("Meiji card file not found!").show();
                            }
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e.getMessage()).show();
                } catch (Exception e) {
                    // Only this exact exception message triggers a reconnect; any other non-JSON
                    // exception ends here with no dialog.
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
            }
        });
    }

    /**
     * Required by CallbackListener; nothing in this activity reacts to it.
     */
    @Override
    public void onFinished(String result) {

    }

    /**
     * Decides whether the named file under external storage /Download can be shown as it is. A
     * name that resolves outside that folder gets the not-found warning. If a local copy exists,
     * its MD5 is compared with the checksum that chksum.php returns for res/MeijiCard plus the
     * name; equal values open the copy, while a mismatch, a missing copy or a failed local
     * checksum lead to load_pdf.
     */
    private void Check_Exist_File(String file_name,JSONObject j_ext_check) {
        calendar = Calendar.getInstance();
        str_date_time = fm_datetime.format(calendar.getTime());
        Log.d(getString(R.string.tag), "str_date_time : "+ str_date_time );


        final File path_file = new File(Environment.getExternalStorageDirectory().getPath()
                + "/Download/" + file_name);
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory().getPath() + "/Download/"), path_file)) {
            new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("WARNING").setContentText("Meiji card file not found!").show();
            return;
        }
        // The file name is appended without encoding, and the same res/MeijiCard folder is used
        // whichever document was requested.
        String url_path = Settings.getMgmtList().get("web_api") + "/chksum.php?filename=res/MeijiCard/" + file_name+"&dt="+ str_date_time;
        Log.d(getString(R.string.tag), "url_path chksum : "+url_path );


        if (path_file.exists()) {

            try {
                MD5_local = MD5CheckSum.getMD5Checksum(path_file.getPath().toString().trim());
                Log.d(getString(R.string.tag), "path_file value: " + MD5_local);

                // the server returns the checksum of its copy; download again when it differs
                new AsyncHttpClient_GET(getApplicationContext(), url_path) {
                    @Override
                    protected void onFinished(String response , int http_code) {
                        Log.d(getString(R.string.tag),"response: " +response);
                        // http_code is ignored, so any body that differs from MD5_local, an error
                        // page included, leads to a fresh download.
                        MD5_url = response.trim();

                        // Compared case-insensitively, so upper- and lower-case hex digits from
                        // either side still match.
                        if(MD5_local.trim().equalsIgnoreCase(MD5_url)){
                            OpenPDF(file_name,j_ext_check);
                        }else{
                            load_pdf(file_name,j_ext_check);
                        }

                    }
                }.execute();
            } catch (Exception e) {
                // An unreadable local copy is downloaded again.
                load_pdf(file_name,j_ext_check);
            }
        }
        else{
            load_pdf(file_name,j_ext_check);
        }
    }

    /**
     * Deletes any existing copy, then asks the platform DownloadManager to fetch web_api plus
     * /res/MeijiCard/ plus the name into the public Downloads directory, and opens the file when a
     * download-complete broadcast arrives.
     */
    private void load_pdf(String meiji_card_name, JSONObject j_ext) {
        Log.d(getString(R.string.tag), "method: load_pdf");
        try {
            File path_file = new File(Environment.getExternalStorageDirectory().getPath()+"/Download/" + meiji_card_name);
            // The download target is built from the public Downloads directory, while deletion and
            // OpenPDF use the external storage root plus /Download; both paths are checked against
            // their own base folder before anything is deleted or requested.
            String DestinationDirectory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/";
            final String saved_path = DestinationDirectory + meiji_card_name;
            if (!isInsideFolder(new File(Environment.getExternalStorageDirectory().getPath()+"/Download/"), path_file)
                    || !isInsideFolder(new File(DestinationDirectory), new File(saved_path))) {
                new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("WARNING").setContentText("Meiji card file not found!").show();
                return;
            }
            if (path_file.exists()){
                // A failed delete is only logged; the download is still enqueued.
                if(path_file.delete()){
                    Log.d(getString(R.string.tag), "file Deleted :" + path_file.getPath().toString());
                }else{
                    Log.d(getString(R.string.tag), "file not Deleted :" + path_file.getPath().toString());
                }

            }

            Uri uri = Uri.parse("file://" + saved_path);
            String url_pdf = Settings.getMgmtList().get("web_api") + "/res/MeijiCard/" + meiji_card_name;
            Log.d(getString(R.string.tag), "url_pdf: " +url_pdf);

            DownloadManager.Request request;
            request = new DownloadManager.Request(Uri.parse(url_pdf));
            request.setDescription("Downloading....");
            request.setTitle(" TITLE ");
            request.setDestinationUri(uri);

            // get download service and enqueue file
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);

            // The receiver reacts to the completion broadcast of any download and acts on the
            // first one it gets: it unregisters itself, so each load_pdf call opens at most once,
            // then calls OpenPDF, which warns when the file is not on disk.
            BroadcastReceiver onComplete_pdf = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctxt, Intent intent) {
                    Log.d(getString(R.string.tag), "Update status: Download completed");
                    unregisterReceiver(this);
                    OpenPDF(meiji_card_name,j_ext);
                }
            };
            // Registered after enqueue; an exception anywhere above ends in an error dialog that
            // carries the exception text.
            registerReceiver(onComplete_pdf,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText("Can't download PFD file : \n" + e).show();
        }
    }

    /**
     * Shows the named file from external storage /Download in the PDF viewer and, only when the
     * file exists, sends j_ext as an EVENT_LOG_REQUEST. A missing file restores the table and
     * shows the same not-found warning used for names outside the folder.
     */
    private void OpenPDF(String meiji_card_name,JSONObject j_ext) {
        Log.d(getString(R.string.tag), "method: OpenPDF");
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/Download/" + meiji_card_name);
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory().getPath()+"/Download/"), file)) {
            new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("WARNING").setContentText("Meiji card file not found!").show();
            return;
        }
        try {
            if (file.exists()) {

                // The table is hidden and the viewer and its close button shown, the three changes
                // that the btn_gone_meijicard case in onClick reverses.
                layout_staging_detail.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                btn_gone.setVisibility(View.VISIBLE);

                pdfView.fromFile(file).load();
                Log.d(getString(R.string.tag), "OpenPDF: Completed");
                try {
                    // Sent only on this branch, after load() is called on an existing file, so the
                    // event log follows the document being opened.
                    WsClient.getInstance().sendMessage(WsProtocol.encapsulation(COMMAND.EVENT_LOG_REQUEST.toString(), j_ext));
                } catch (JSONException e) {
                    new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText(e.getMessage()).show();
                } catch (Exception e) {
                    // Same reconnect rule as in onMessage: only this exact message reconnects, and
                    // any other failure of the send ends here with no dialog.
                    if (e.getMessage().trim().equals("The server might crash")) {
                        WsClient.getInstance().connect();
                    }
                }
            } else {
                pdfView.fromFile(file).load();
                pdfView.setVisibility(View.GONE);
                btn_gone.setVisibility(View.GONE);
                layout_staging_detail.setVisibility(View.VISIBLE);


                Log.d(getString(R.string.tag), "OpenPDF: Meiji card file not found");
                new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("WARNING").setContentText("Meiji card file not found!").show();
            }
        }catch (Exception e){
            new SweetAlertDialog(Staging_Detail_Activity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("ERROR").setContentText("Can't open PFD file : \n"+e).show();
        }
    }

    /**
     * Returns true only when file's canonical path lies below base's canonical path. Canonical
     * form resolves .. and symbolic links, and the appended separator stops a sibling from
     * matching by prefix: with base /sdcard/Download, both /sdcard/Download2/x.pdf and
     * /sdcard/Download/../x.pdf fail. The folder itself also fails, which is what an empty file
     * name resolves to, and an IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String base_path = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base_path);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("onActivityResult3", requestCode+"|"+resultCode);
    // When a returned result is RESULT_OK this screen finishes as well, without setting a result
    // of its own.
    if (resultCode == RESULT_OK) {
            finish();
        }

    }
}
