/*
 * Renders a list of event log entries as RecyclerView rows, one row layout per entry, with no
 * click handling. The constructor keeps the list, and onCreateViewHolder inflates a row and finds
 * its six text views. onBindViewHolder then fills those views from the entry at the given
 * position, and getItemCount reports the list's current size.
 */
package com.valbetor.ckd_system.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbetor.ckd_system.List_Class.EventLog_list;
import com.valbetor.ckd_system.R;

import java.util.List;

public class EventLog_Adapter extends RecyclerView.Adapter<EventLog_Adapter.ViewHolder> {

    /**
     * Kept by reference as passed in. getItemCount and onBindViewHolder both read this same list,
     * so the list and the count stay consistent only if the list is not changed between them.
     */
    private List<EventLog_list> data;
    public Context context;

    public EventLog_Adapter(List<EventLog_list> data, Context context){
        this.data = data;
        this.context = context;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView txt_stage;
        public TextView txt_date;
        public TextView txt_event;
        public TextView txt_event_det;
        public TextView txt_user;
        public TextView txt_status;

        public ViewHolder (View view) {

            super(view);

            layout = view.findViewById(R.id.row_even_log);

            txt_stage = view.findViewById(R.id.txt_stage);
            txt_date = view.findViewById(R.id.txt_date);
            txt_event = view.findViewById(R.id.txt_event);
            txt_event_det = view.findViewById(R.id.txt_event_det);
            txt_user = view.findViewById(R.id.txt_user);
            txt_status = view.findViewById(R.id.txt_status);

        }
    }

    @Override
    public EventLog_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_event_log_list, parent, false);
        // Overwrites the constructor's context with the parent's context, so after the first row
        // is created the field holds the context of the view the rows belong to.
        context = parent.getContext();

        ViewHolder mvh = new ViewHolder(view);
        return  mvh;

    }

    @Override
    public void onBindViewHolder(EventLog_Adapter.ViewHolder holder, int position) {

        final EventLog_list req = data.get(position);


        // A null error detail throws NullPointerException at the trim below. A null event detail
        // would not throw; it would simply print as "null" after the label. For example, an error
        // detail of " 0 " trims to "0", so the event detail is shown.
        String error_det = req.getError_det();
        String event_det = req.getEvent_det();

        // An error detail of "0" means no error, so the event detail is shown instead
        if(error_det.trim().equals("0")){

            holder.txt_event_det.setText("Detail :     "+event_det);

        }else{

            holder.txt_event_det.setText("Detail :     "+error_det);
        }



        // Stage and status are set without a label prefix, unlike date, event, detail and user.
        holder.txt_stage.setText(req.getStage());
        holder.txt_date.setText("Date :     "+req.getCreate_dt());
        holder.txt_event.setText("Event :     "+req.getEvent());
        holder.txt_status.setText(req.getStatus());
        holder.txt_user.setText("User :     "+req.getCreate_user_id());


    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
