/*
 * Shows the staging schedule rows for one PC lot and keeps them current from a web API and from
 * WebSocket pushes. onCreate fills read-only fields from the intent extras, makes itself
 * WsClient's message listener and requests the schedule. Get_Schedule posts a JSON command and
 * rebuilds the RecyclerView adapter from the returned array. The search button stays disabled
 * while a request is pending and is re-enabled once a response is parsed. Pushed messages are
 * handled on the UI thread: HELLO registers the device, an area change away from staging closes
 * the screen with RESULT_OK, and a redraw request repeats the last search.
 */
package com.valbetor.ckd_system;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import com.valbetor.ckd_system.Adapter.Staging_Adapter_PC;
import com.valbetor.ckd_system.List_Class.Staging_list_pc;
import com.valbetor.ckd_system.lib.Settings;
import com.valbetor.ckd_system.lib.common.AsyncHttpClient;
import com.valbetor.ckd_system.lib.common.CallbackListener;
import com.valbetor.ckd_system.lib.common.MessageListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Staging_Activity_PC extends AppCompatActivity implements View.OnClickListener, MessageListener, CallbackListener {

    EditText edt_pclot,edt_model,edt_dest,edt_type,edt_packing_date,edt_packing_line;
    /**
     * str_status_position is the spinner index as a decimal string from the "status" extra; it is
     * parsed for setSelection and passed as text to every adapter. str_status is the status filter
     * sent to the API, where "" means every status.
     */
    String str_user_name,str_pc_no,str_line_no,str_model_no,str_dist,str_outer_plan_dt,str_status_position,str_status,str_model_type;
    Bundle bundle;
    InputMethodManager imm;
    TextView txt_HT;
    Spinner spinner_status;
    /**
     * Spinner index of the last search; DATA_REDRAW_REQUEST selects it again so a pushed reload
     * uses the same filter. It is 0 until the first search.
     */
    int position;
    Button btn_search;
    Staging_Adapter_PC staging_adapter_pc;
    RecyclerView view_staging_pc;
    List<Staging_list_pc> staging_list_pc;
    ArrayList<String> list_status;
    WsClient wsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staging_pc);
        // Replaces the listener WsClient held before, so socket messages now reach onMessage here.
        // The no-argument getInstance only returns the singleton that was built and connected
        // elsewhere.
        WsClient.getInstance().setOnMessageListener(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        str_user_name = Settings.getLoginUser().getName();

        // The extras must carry all seven keys, and "status" must parse as an int for the
        // setSelection calls below.
        bundle  = getIntent().getExtras();
        str_pc_no = bundle.getString("pc_no");
        str_outer_plan_dt = bundle.getString("outer_plan_date");
        str_dist = bundle.getString("dist");
        str_model_no = bundle.getString("model_no");
        str_model_type = bundle.getString("model_type");
        str_line_no = bundle.getString("line_no");
        str_status_position = bundle.getString("status");
        Log.d(getString(R.string.tag), "bundle: "+str_pc_no);
        list_status = new ArrayList<>();
        staging_list_pc = new ArrayList<>();

        txt_HT =findViewById(R.id.txt_device_ht);
        txt_HT.setText("Handy terminal #"+Settings.getDeviceHT().getDevice_id());

        btn_search =findViewById(R.id.btn_search);
        // Disabled until the first Get_Schedule response, which enables it again and turns it
        // green.
        btn_search.setEnabled(false);
        btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);

        // Packing line is the only field left editable; Get_Schedule reads it and the disabled
        // fields back as query values.
        edt_packing_line =findViewById(R.id.edt_packing_line);
        edt_packing_line.setText(str_line_no);

        edt_pclot =findViewById(R.id.edt_pclot);
        edt_pclot.setText(str_pc_no);
        edt_pclot.setEnabled(false);

        edt_model =findViewById(R.id.edt_model);
        edt_model.setEnabled(false);
        edt_model.setText(str_model_no);

        edt_dest =findViewById(R.id.edt_dest);
        edt_dest.setEnabled(false);
        edt_dest.setText(str_dist);

        edt_type =findViewById(R.id.edt_type);
        edt_type.setEnabled(false);
        edt_type.setText(str_model_type);

        edt_packing_date =findViewById(R.id.edt_packing_date);
        edt_packing_date.setEnabled(false);
        edt_packing_date.setText(str_outer_plan_dt);

        spinner_status =findViewById(R.id.spinner_status);
        // Selects the status by the index passed in, then locks the spinner so the user cannot
        // change the filter.
        spinner_status.setSelection(Integer.parseInt(str_status_position));
        spinner_status.setEnabled(false);

        view_staging_pc =findViewById(R.id.view_staging_pc);

        // Vertical list with dividers; a fixed size lets the RecyclerView skip relayout when the
        // adapter's contents change.
        view_staging_pc.setHasFixedSize(true);
        view_staging_pc.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        view_staging_pc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view_staging_pc.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        view_staging_pc.setItemAnimator(new DefaultItemAnimator());

        // First load uses "" as status, meaning no status filter, and the date from the extras.
        Get_Schedule("",str_outer_plan_dt);
    }


    /**
     * Static so any Activity can call it; the search handler calls it so the keyboard does not
     * cover the results.
     */
    public static void hideKeyboard(Activity activity) {
        //Only a focused view can provide the window token needed to hide the keyboard.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the main, clear and search buttons by view id; other ids fall through and do
        // nothing.
        switch (v.getId()){
            case R.id.btn_main:
                finish();
                break;

            case R.id.btn_clear:
                // Clear enables search, restores lot, line and status from the extras and shows an
                // empty list through a fresh adapter; it sends no request.
                btn_search.setEnabled(true);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_green);

                edt_pclot.setText(str_pc_no);
                edt_packing_line.setText(str_line_no);
                spinner_status.setSelection(Integer.parseInt(str_status_position));
                staging_list_pc.clear();

                staging_adapter_pc = new Staging_Adapter_PC(staging_list_pc,this,str_outer_plan_dt,str_status_position);
                view_staging_pc.setAdapter(staging_adapter_pc);

                break;

            case R.id.btn_search:
                // Disabled here and enabled again by the response handler in Get_Schedule.
                btn_search.setEnabled(false);
                btn_search.setBackgroundResource(R.drawable.button_backgroup_gray);

                hideKeyboard(this);
                // The spinner text "All" is sent as "", the same no-filter value used by the first
                // load.
                str_status = spinner_status.getSelectedItem().toString().trim();
                // Saved so a later DATA_REDRAW_REQUEST can select the same status again.
                position = spinner_status.getSelectedItemPosition();
                Log.d(getString(R.string.tag), "spinner SelectedItemPosition: "+String.valueOf(position));
                if (str_status.equals("All"))
                    str_status = "";

                // The date comes from the disabled date field, so it is the value from the extras;
                // a blank date shows a warning and sends nothing.
                str_outer_plan_dt = edt_packing_date.getText().toString().trim();
                if (str_outer_plan_dt.trim().equals("")){
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText("Please enter staging date")
                            .show();
                }else {
                    Get_Schedule(str_status,str_outer_plan_dt);
                }
                break;
        }

    }

    /**
     * Fetches the status names and fills the spinner with "All" at index 0, so response item i
     * lands at index i+1; for example, a response [{"status":"A"},{"status":"B"}] yields
     * ["All","A","B"].
     */
    private void Get_Status(){
        list_status.clear();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("cmd", "get_status");
            // Request body is {"cmd":"get_status"}, posted to the configured web_api base plus
            // /api_tablet.php.
            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") +"/api_tablet.php", jsonParam.toString()) {
                @Override
                public void onFinished(String result, int resultCode) {
                    Log.d(getString(R.string.tag), "response: "+result);
                    try {
                        JSONArray response_j = new JSONArray(result);
                        Log.d(getString(R.string.tag), "response json length: "+response_j.length());
                        list_status.add("All");
                        for (int i = 0; i < response_j.length(); i++) {
                            list_status.add(response_j.getJSONObject(i).getString("status"));
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_usr_list, list_status);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_status.setAdapter(adapter);

                    } catch (JSONException e) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(Staging_Activity_PC.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                    }
                }
            }.execute();

        } catch (JSONException e) {
            SweetAlertDialog pDialog = new SweetAlertDialog(Staging_Activity_PC.this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText("ERROR")
                    .setContentText(e.getMessage())
                    .show();
        }
    }

    /**
     * Clears the list, posts the get_staging_pc query and rebuilds the adapter from the response
     * array; status "" means any status.
     */
    private void Get_Schedule(final String status, final String outer_plan_dt){
        // The list is cleared before the request is sent and the old adapter is told, so it
        // shows an emptied list until the response replaces it.
        staging_list_pc.clear();
        if (staging_adapter_pc != null) staging_adapter_pc.notifyDataSetChanged();
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("cmd", "get_staging_pc");
            jsonParam.put("outer_plan_date", outer_plan_dt);
            // pc_no comes from the extras rather than the lot field, while the other filters are
            // read from the fields, so an edited packing line narrows the query.
            jsonParam.put("pc_no", str_pc_no);
            jsonParam.put("model_no", edt_model.getText().toString().trim());
            jsonParam.put("model_type",  edt_type.getText().toString().trim());
            jsonParam.put("dist",  edt_dest.getText().toString().trim());
            jsonParam.put("line_no",  edt_packing_line.getText().toString().trim());
            jsonParam.put("status",  status);
            new AsyncHttpClient(getApplicationContext(), Settings.getMgmtList().get("web_api") +"/api_tablet.php", jsonParam.toString()) {
                @Override
                public void onFinished(String result, int resultCode) {
                    Log.d(getString(R.string.tag), "response: "+result);
                    try {
                        JSONArray response_j = new JSONArray(result);
                        Log.d(getString(R.string.tag), "response json length: "+response_j.length());
                        // An empty array still reaches the adapter rebuild below, so the list
                        // shows empty and the toast explains why.
                        if (response_j.length() == 0){
                            staging_list_pc.clear();
                            Toast.makeText(Staging_Activity_PC.this,"Not found schedule", Toast.LENGTH_SHORT).show();
                        }else{
                            staging_list_pc.clear();
                            for (int i = 0; i < response_j.length(); i++) {
                                // Row number is one-based (i+1). getString returns a JSON null as
                                // the text "null", which is turned into "" here for dist,
                                // model_no, model_type, pc_no and c_no; control_no and line_no are
                                // passed as they are. A missing key throws JSONException and ends
                                // in the error dialog.
                                staging_list_pc.add(new Staging_list_pc(String.valueOf(i+1), response_j.getJSONObject(i).getString("dist").trim().equals("null")?"":response_j.getJSONObject(i).getString("dist")
                                        ,response_j.getJSONObject(i).getString("model_no").trim().equals("null")?"":response_j.getJSONObject(i).getString("model_no")
                                        ,response_j.getJSONObject(i).getString("model_type").trim().equals("null")?"":response_j.getJSONObject(i).getString("model_type")
                                        ,response_j.getJSONObject(i).getString("pc_no").trim().equals("null")?"":response_j.getJSONObject(i).getString("pc_no")
                                        ,response_j.getJSONObject(i).getString("control_no")
                                        ,response_j.getJSONObject(i).getString("c_no").trim().equals("null")?"":response_j.getJSONObject(i).getString("c_no")
                                        ,response_j.getJSONObject(i).getString("line_no"))
                                );
                            }
                        }

                        // A new adapter is built for each response, with the date this request
                        // used and the status index from the extras.
                        staging_adapter_pc = new Staging_Adapter_PC(staging_list_pc, Staging_Activity_PC.this,outer_plan_dt,str_status_position);
                        view_staging_pc.setAdapter(staging_adapter_pc);

                        // Enabled only after the whole array was parsed.
                        btn_search.setEnabled(true);
                        btn_search.setBackgroundResource(R.drawable.button_backgroup_green);
                    } catch (JSONException e) {
                        // An unparseable response shows its parser message in an error dialog.
                        SweetAlertDialog pDialog = new SweetAlertDialog(Staging_Activity_PC.this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("ERROR")
                                .setContentText(e.getMessage())
                                .show();
                    }
                }
            }.execute();

        } catch (JSONException e) {
            // Reached only if the request JSON could not be built, in which case no request is
            // sent.
            SweetAlertDialog pDialog = new SweetAlertDialog(Staging_Activity_PC.this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText("ERROR")
                    .setContentText(e.getMessage())
                    .show();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d(getString(R.string.tag), String.format("%s : received -> \"%s\"", getLocalClassName(), text));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response_j = new JSONObject(text);
                    // valueOf throws IllegalArgumentException for an unknown command name; the
                    // generic catch below drops it. Known commands without a case are ignored.
                    switch (WsProtocol.COMMAND.valueOf(response_j.getString("cmd"))) {

                        case HELLO:
                            JSONObject ext = new JSONObject(response_j.getString("ext"));
                            // The id the server assigns in the HELLO ext is kept statically on
                            // WsClient.
                            WsClient.client_id = ext.getInt("id");
                            // register
                            JSONObject jsonstr = new JSONObject();
                            jsonstr.put("device_id", Settings.getDeviceNo());
                            jsonstr.put("user_id", Settings.getLoginUser().getId());
                            jsonstr.put("device_type", getString(R.string.device_type));
                            jsonstr.put("pair_id", Settings.getDeviceHT().getDevice_id());
                            jsonstr.put("pair_dev_type", getString(R.string.pair_dev_type));
                            // sendMessage throws when no socket is open; that exception reaches
                            // the generic catch, which reconnects.
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.REGISTER_REQUEST.toString(),jsonstr));
                            break;

                        case AREA_CHANGE_NOTIFY_REQUEST:
                            Log.d(getString(R.string.tag), "cmd : AREA_CHANGE_NOTIFY_REQUEST");
                            JSONObject ext_ac = new JSONObject(response_j.getString("ext"));
                            String user_id = ext_ac.getString("user_id");
                            String device_id = ext_ac.getString("device_id");
                            String device_type = ext_ac.getString("device_type");
                            String area = ext_ac.getString("area");
                            Log.d(getString(R.string.tag), "AREA_CHANGE :" + user_id + "|" + device_id + "|" + device_type + "|" + area);
                            Settings.setArea_stage(area);
                            // The received ext is echoed back as the ACK before the area is
                            // checked.
                            WsClient.getInstance().sendMessage(WsProtocol.encapsulation(WsProtocol.COMMAND.AREA_CHANGE_NOTIFY_ACK.toString(),ext_ac));

                            // Leaving the STAGING area closes this screen with RESULT_OK, so the
                            // calling screen can react in its own onActivityResult.
                            if (!area.equals("STAGING")){
                                Intent returnIntent = new Intent();
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }
                            break;

                        case DATA_REDRAW_REQUEST:

                            // Reapplies the last searched status index, then repeats the search
                            // with the current date field.
                            spinner_status.setSelection(position);
                            str_status = spinner_status.getSelectedItem().toString().trim();
                            if (str_status.equals("All"))
                                str_status = "";

                            str_outer_plan_dt = edt_packing_date.getText().toString().trim();
                            Get_Schedule(str_status,str_outer_plan_dt);
                            break;
                    }
                } catch (JSONException e) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(Staging_Activity_PC.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("ERROR")
                            .setContentText(e.getMessage())
                            .show();
                }catch (Exception e){
                    // This text is what WsClient.sendMessage throws when no socket is open, so
                    // only that case reconnects; other exceptions are dropped.
                    if (e.getMessage().trim().equals("The server might crash")){
                        WsClient.getInstance().connect();
                    }
                }
            }
        });

    }

    /**
     * Empty: WsClient sends connection callbacks to the listener it was built with, not to this
     * activity.
     */
    @Override
    public void onFinished(String result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult3",requestCode+"|"+resultCode);
        // A child screen that ended with RESULT_OK passes the same result up and closes this one,
        // so a chain of screens unwinds together.
        if(resultCode == RESULT_OK){
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
