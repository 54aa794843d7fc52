/*
 * Lists the control-number rows of a staging PC from Staging_list_pc, showing the id, destination,
 * model number and type, PC number, control number, case number and line number.
 * onCreateViewHolder inflates content_staging_pc, and onBindViewHolder copies the entry's text
 * into the cached views. Tapping a row opens Staging_Detail_Activity with that row's identifiers
 * plus the outer plan date and status given to the constructor. The launch uses request code 300,
 * so the hosting Activity gets the result back.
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

import com.valbetor.ckd_system.List_Class.Staging_list_pc;
import com.valbetor.ckd_system.R;
import com.valbetor.ckd_system.Staging_Detail_Activity;

import java.util.List;

public class Staging_Adapter_PC extends RecyclerView.Adapter<Staging_Adapter_PC.ViewHolder> {
    private List<Staging_list_pc> data;
    int Request = 2002;
    public Context context;
    /**
     * Both values are the same for every row and are forwarded unchanged with each tap.
     */
    String outer_plan_date,status_position;

    public Staging_Adapter_PC(List<Staging_list_pc> list, Context context,String outer_plan_date, String status_position){
        this.data = list;
        this.context = context;
        this.outer_plan_date = outer_plan_date;
        this.status_position = status_position;
    }

    @Override
    public Staging_Adapter_PC.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_staging_pc, parent, false);
        // This parent context is later cast to Activity to start the detail screen, so the list
        // must live inside an Activity.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Staging_Adapter_PC.ViewHolder holder, final int position) {
        // Final so the click listener below reads this row's entry when the tap happens.
        final Staging_list_pc md = data.get(position);
        holder.txt_id.setText(md.getId());
        holder.txt_dest.setText(md.getDist());
        holder.txt_model.setText(md.getModel_no());
        holder.txt_type.setText(md.getModel_type());
        holder.txt_pc_no.setText(md.getPc_no());
        holder.txt_control.setText(md.getControl_no());
        holder.txt_case_no.setText(md.getCase_no());
        holder.txt_line_no.setText(md.getLine_no());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pc_no, dist, model_no and model_type are trimmed and must not be null.
                // control_no, line_no and case_no are sent exactly as returned. The result returns
                // to the hosting Activity with request code 300.
                Intent intent = new Intent(context.getApplicationContext(),Staging_Detail_Activity.class);
                intent.putExtra("pc_no",md.getPc_no().trim());
                intent.putExtra("control_no",md.getControl_no());
                intent.putExtra("outer_plan_date",outer_plan_date);
                intent.putExtra("dist",md.getDist().trim());
                intent.putExtra("model_no",md.getModel_no().trim());
                intent.putExtra("model_type",md.getModel_type().trim());
                intent.putExtra("line_no",md.getLine_no());
                intent.putExtra("status",status_position);
                intent.putExtra("case_no",md.getCase_no());

                ((Activity)context).startActivityForResult(intent,300);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView txt_id;
        public TextView txt_dest;
        public TextView txt_model;
        public TextView txt_type;
        public TextView txt_pc_no;
        public TextView txt_control;
        public TextView txt_case_no;
        public TextView txt_line_no;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.row_staging_pc);
            txt_id = itemView.findViewById(R.id.txt_id);
            txt_dest = itemView.findViewById(R.id.txt_dest);
            txt_model = itemView.findViewById(R.id.txt_model);
            txt_type = itemView.findViewById(R.id.txt_type);
            txt_pc_no = itemView.findViewById(R.id.txt_pc_no);
            txt_control = itemView.findViewById(R.id.txt_control);
            // The case number is shown in the layout's view with id txt_item_no.
            txt_case_no = itemView.findViewById(R.id.txt_item_no);
            txt_line_no = itemView.findViewById(R.id.txt_line_no);
        }
    }

}
