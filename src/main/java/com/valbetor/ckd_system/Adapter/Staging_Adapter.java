/*
 * Lists staging rows from Staging_list, showing the id, destination, model number and type, PC
 * number, and the received and staged quantities. Each quantity cell is coloured by how far it has
 * got against its plan. Binding parses four quantity strings as integers, so each must be numeric
 * text. Tapping a row opens Staging_Activity_PC for that row, passing its trimmed identifiers plus
 * the status, line number and outer plan date given to the constructor. The launch uses request
 * code 200, so the hosting Activity gets the result back.
 */
package com.valbetor.ckd_system.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbetor.ckd_system.List_Class.Staging_list;
import com.valbetor.ckd_system.R;
import com.valbetor.ckd_system.Staging_Activity_PC;

import java.util.List;

public class Staging_Adapter extends RecyclerView.Adapter<Staging_Adapter.ViewHolder> {
    private List<Staging_list> data;
    int Request = 2001;
    public Context context;
    /**
     * These three values are the same for every row and are sent unchanged as extras on each tap.
     */
    String status_position;
    String line_no;
    String outer_plan_dt;
    public Staging_Adapter(List<Staging_list> list, Context context,String status_position,String line_no,String outer_plan_date){
        this.data = list;
        this.context = context;
        this.status_position = status_position;
        this.line_no = line_no;
        this.outer_plan_dt = outer_plan_date;
    }

    @Override
    public Staging_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_staging, parent, false);
        // The click handler later casts this context to Activity, so the RecyclerView must sit
        // inside an Activity or the tap throws ClassCastException.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Staging_Adapter.ViewHolder holder, final int position) {
        final Staging_list md = data.get(position);
        holder.txt_no.setText(md.getId());
        holder.txt_dest.setText(md.getDist());
        holder.txt_model.setText(md.getModel_no());
        holder.txt_type.setText(md.getModel_type());
        holder.txt_pc_no.setText(md.getPc_no());
        holder.txt_receive.setText(md.getReceive_act_qty());
        holder.txt_setpart.setText(md.getStaging_act_qty());

        // The plan values are parsed only for comparison. Any non-numeric value throws
        // NumberFormatException here and stops the bind.
        int receive_act = Integer.parseInt(md.getReceive_act_qty());
        int receive_plan = Integer.parseInt(md.getReceive_plan_qty());
        int staging_act = Integer.parseInt(md.getStaging_act_qty());
        int staging_plan = Integer.parseInt(md.getStaging_plan_qty());

        // Received is red at 0, green when it equals the plan, and yellow otherwise. With a plan
        // of 12, 0 gives red, 12 gives green, and 7 or 14 give yellow. When both plan and received
        // are 0, the zero check comes first, so the cell is red.
        if(receive_act == 0)
        {
            holder.txt_receive.setBackgroundResource(R.drawable.button_backgroup_line_red);
        }
        else if(receive_act == receive_plan)
        {
            holder.txt_receive.setBackgroundResource(R.drawable.button_backgroup_line_green);
        }
        else
        {
            holder.txt_receive.setBackgroundResource(R.drawable.button_backgroup_line_yellow);
        }

        // The staged quantity is coloured the same way against the staging plan: red at 0, green
        // when equal, yellow otherwise.
        if(staging_act == 0)
        {
            holder.txt_setpart.setBackgroundResource(R.drawable.button_backgroup_line_red);
        }
        else if(staging_act == staging_plan)
        {
            holder.txt_setpart.setBackgroundResource(R.drawable.button_backgroup_line_green);
        }
        else
        {
            holder.txt_setpart.setBackgroundResource(R.drawable.button_backgroup_line_yellow);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The application context only names the target class. The launch goes through the
                // hosting Activity, so its onActivityResult receives request code 200.
                Intent intent = new Intent(context.getApplicationContext(),Staging_Activity_PC.class);
                // pc_no, dist, model_no and model_type are trimmed before sending, so these
                // getters must not return null, or the tap throws NullPointerException.
                intent.putExtra("pc_no",md.getPc_no().trim());
                intent.putExtra("outer_plan_date",outer_plan_dt);
                intent.putExtra("dist",md.getDist().trim());
                intent.putExtra("model_no",md.getModel_no().trim());
                intent.putExtra("model_type",md.getModel_type().trim());
                intent.putExtra("status",status_position);
                intent.putExtra("line_no",line_no);
                ((Activity)context).startActivityForResult(intent,200);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView txt_no;
        public TextView txt_dest;
        public TextView txt_model;
        public TextView txt_type;
        public TextView txt_pc_no;
        public TextView txt_receive;
        public TextView txt_setpart;
        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.row_staging);
            txt_no = itemView.findViewById(R.id.txt_no);
            txt_dest = itemView.findViewById(R.id.txt_dest);
            txt_model = itemView.findViewById(R.id.txt_model);
            txt_type = itemView.findViewById(R.id.txt_type);
            txt_pc_no = itemView.findViewById(R.id.txt_pc_no);
            txt_receive = itemView.findViewById(R.id.txt_receive);
            // The staged quantity is shown in the layout's view with id txt_packing.
            txt_setpart = itemView.findViewById(R.id.txt_packing);

        }
    }

}
