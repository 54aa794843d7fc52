/*
 * Renders Outer_list records as rows and color-codes each row's progress cells. The colors come
 * from comparing actual against planned quantities, and from status and stage. Row taps are
 * reported to the ClickRowItemOuter callback. onBindViewHolder sets all text first, then parses
 * eight quantity strings to color the receive, set part and inner cells. Next it colors the outer
 * cell from status, falling back to quantities, and finally colors the two confirmation cells by
 * whether their user id is blank. Every branch sets both background and text color, which matters
 * because recycled holders would otherwise keep a previous row's look.
 */
package com.valbetor.ckd_system.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbetor.ckd_system.ClickRowItemOuter;
import com.valbetor.ckd_system.List_Class.Outer_list;
import com.valbetor.ckd_system.R;

import java.util.List;

public class Outer_Adapter extends RecyclerView.Adapter<Outer_Adapter.ViewHolder> {

    /**
     * Receives the identifying and progress fields of a row when that row is tapped.
     */
    private ClickRowItemOuter onClickRowItem;
    private List<Outer_list> data;
    public Context context;
    /**
     * Scratch values that every bind overwrites, so they only hold the most recently bound row.
     * The click listener reads from the captured record, not from these fields.
     */
    String pc_no;
    String control_no;

    public Outer_Adapter(List<Outer_list> data, Context context,ClickRowItemOuter onClickRowItem){
        this.data = data;
        this.context = context;
        this.onClickRowItem = onClickRowItem;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout;
        public TextView txt_date;
        public TextView txt_pc_no;
        public TextView txt_model;
        public TextView txt_dest;
        public TextView txt_control;
        public TextView txt_cont;
        public TextView txt_vanning;
        public TextView txt_start_time;
        public TextView txt_finish_time;
        public TextView txt_receive;
        public TextView txt_set_part;
        public TextView txt_inner;
        public TextView txt_outer;
        public TextView txt_sub_leader;
        public TextView txt_leader;
        public TextView txt_result;

        public ViewHolder (View view) {

            super(view);

            layout = view.findViewById(R.id.row_outer);

            txt_date = view.findViewById(R.id.txt_date);
            txt_pc_no = view.findViewById(R.id.txt_pc_no);
            txt_model = view.findViewById(R.id.txt_model);
            txt_dest = view.findViewById(R.id.txt_dest);
            txt_control = view.findViewById(R.id.txt_control_no);

            txt_cont = view.findViewById(R.id.txt_cont);
            txt_date = view.findViewById(R.id.txt_date);
            txt_vanning = view.findViewById(R.id.txt_vanning);
            txt_start_time = view.findViewById(R.id.txt_start_time);
            txt_finish_time = view.findViewById(R.id.txt_finish_time);
            txt_receive = view.findViewById(R.id.txt_receive);
            txt_set_part = view.findViewById(R.id.txt_set_part);
            txt_inner = view.findViewById(R.id.txt_inner);
            txt_outer = view.findViewById(R.id.txt_outer);
            txt_sub_leader = view.findViewById(R.id.txt_sub_leader);
            txt_leader = view.findViewById(R.id.txt_leader);
            txt_result = view.findViewById(R.id.txt_result);

        }
    }

    @Override
    public Outer_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_outer, parent, false);

        // Replaces the constructor's context with the parent's context once rows start being
        // created.
        context = parent.getContext();
        ViewHolder mvh = new ViewHolder(view);
        return  mvh;

    }

    @Override
    public void onBindViewHolder(Outer_Adapter.ViewHolder holder, int position) {

        final Outer_list req = data.get(position);

        pc_no = req.getPc_no();
        // Drops the first six characters of the PC number for display, so "ABCDEF123" shows as
        // "123". A value shorter than six characters throws StringIndexOutOfBoundsException. The
        // click callback still receives the full, unshortened number.
        pc_no = pc_no.substring(6);

        control_no = req.getControl_no() ;

        holder.txt_date.setText(req.getOuter_plan_date());
        holder.txt_pc_no.setText(pc_no);
        holder.txt_model.setText(req.getModel_no());
        holder.txt_dest.setText(req.getDist());
        // Shows the control and case numbers joined by a slash, so control "C1" and case "5"
        // display as "C1/5".
        holder.txt_control.setText(control_no+"/"+req.getCase_no());

        holder.txt_cont.setText(req.getCont_no());
        holder.txt_vanning.setText(req.getVanning_plan_date());
        holder.txt_start_time.setText(req.getOuter_start_dt());
        holder.txt_finish_time.setText(req.getOuter_act_dt());
        holder.txt_receive.setText(req.getReceive_user_id());
        holder.txt_set_part.setText(req.getStaging_user_id());
        holder.txt_inner.setText(req.getInner_user_id());
        holder.txt_outer.setText(req.getOuter_user_id());

        holder.txt_sub_leader.setText(req.getOuter_subl_cf_user_id());
        holder.txt_leader.setText(req.getOuter_lead_cf_user_id());

        String result = req.getResult();

        // An empty or whitespace-only result clears the cell explicitly, so a recycled holder does
        // not keep the previous row's text. Any other result is shown with a fixed prefix, so "OK"
        // displays as "1 / OK".
        if(result.trim().equals("")){
            holder.txt_result.setText("");
        }else{
            holder.txt_result.setText("1"+" "+"/"+" "+result);
        }

        // Each quantity must be a decimal integer string. An empty or non-numeric value throws
        // NumberFormatException, and the whole bind fails.
        int receive_act = Integer.parseInt(req.getReceive_act_qty());
        int receive_pl = Integer.parseInt(req.getReceive_plan_qty());
        int staging_pl = Integer.parseInt(req.getStaging_plan_qty());
        int staging_ac = Integer.parseInt(req.getStaging_act_qty());
        int inner_pl = Integer.parseInt(req.getInner_plan_qty());
        int inner_ac = Integer.parseInt(req.getInner_act_qty());
        int outer_pl = Integer.parseInt(req.getOuter_plan_qty());
        int outer_ac = Integer.parseInt(req.getOuter_act_qty());
        String status = req.getStatus();
        String stage = req.getStage();

        // The receive, set part and inner cells share a three-way rule, checked in order. An
        // actual of 0 gets the plain layout, an actual equal to plan gets green, and anything else
        // gets yellow. For example, plan 10 with actual 4 is yellow, and plan 10 with actual 10 is
        // green. Plan 0 with actual 0 is plain, because the zero check runs first.
        if(receive_act == 0){
            holder.txt_receive.setBackgroundResource(R.drawable.button_backgroup_layout);
            holder.txt_receive.setTextColor(Color.BLACK);
        }
        else if(receive_act == receive_pl){
            holder.txt_receive.setBackgroundResource(R.drawable.button_backgroup_line_green);
            holder.txt_receive.setTextColor(Color.BLACK);
        }
        else{
            holder.txt_receive.setBackgroundResource(R.drawable.button_backgroup_line_yellow);
            holder.txt_receive.setTextColor(Color.BLACK);
        }

        if(staging_ac== 0){
            holder.txt_set_part.setBackgroundResource(R.drawable.button_backgroup_layout);
            holder.txt_set_part.setTextColor(Color.BLACK);
        }
        else if(staging_ac == staging_pl ){
            holder.txt_set_part.setBackgroundResource(R.drawable.button_backgroup_line_green);
            holder.txt_set_part.setTextColor(Color.BLACK);
        }
        else{
            holder.txt_set_part.setBackgroundResource(R.drawable.button_backgroup_line_yellow);
            holder.txt_set_part.setTextColor(Color.BLACK);
        }


        if(inner_ac == 0){
            holder.txt_inner.setBackgroundResource(R.drawable.button_backgroup_layout);
            holder.txt_inner.setTextColor(Color.BLACK);
        }
        else if(inner_ac == inner_pl ){
            holder.txt_inner.setBackgroundResource(R.drawable.button_backgroup_line_green);
            holder.txt_inner.setTextColor(Color.BLACK);
        }
        else{
            holder.txt_inner.setBackgroundResource(R.drawable.button_backgroup_line_yellow);
            holder.txt_inner.setTextColor(Color.BLACK);
        }

        // For the outer cell, status outranks quantities. STOP_CASE, NG or PENDING turn it red
        // with white text, whatever the outer quantities are. A null status throws at trim.
        if(status.trim().equals("STOP_CASE") || status.trim().equals("NG") || status.trim().equals("PENDING")){

                holder.txt_outer.setBackgroundResource(R.drawable.button_backgroup_line_red);
                holder.txt_outer.setTextColor(Color.WHITE);

        }else{

            // WORKING counts only while the stage is OUTER_PACKING. WORKING at any other stage
            // falls through to the quantity rule below.
            if(status.trim().equals("WORKING") && stage.trim().equals("OUTER_PACKING")){

                holder.txt_outer.setBackgroundResource(R.drawable.button_backgroup_line_yellow);
                holder.txt_outer.setTextColor(Color.BLACK);

            }else if(status.trim().equals("CANCELED")){

                holder.txt_outer.setBackgroundResource(R.drawable.button_backgroup_line_gray);
                holder.txt_outer.setTextColor(Color.BLACK);

            }else{
                // Applies the same zero, equal, other rule as the earlier cells, using outer
                // quantities, and only when no status case above matched.
                if(outer_ac == 0){
                    holder.txt_outer.setBackgroundResource(R.drawable.button_backgroup_layout);
                    holder.txt_outer.setTextColor(Color.BLACK);

                }else if(outer_ac == outer_pl){
                    holder.txt_outer.setBackgroundResource(R.drawable.button_backgroup_line_green);
                    holder.txt_outer.setTextColor(Color.BLACK);

                }else{
                    holder.txt_outer.setBackgroundResource(R.drawable.button_backgroup_line_yellow);
                    holder.txt_outer.setTextColor(Color.BLACK);

                }
            }

        }


        // A blank confirmation id gets the plain background, and any non-blank id turns the cell
        // green. The leader cell below follows the same rule, and a null id throws at trim.
        if(req.getOuter_subl_cf_user_id().trim().equals("")){
            holder.txt_sub_leader.setBackgroundResource(R.drawable.button_backgroup_layout);
            holder.txt_sub_leader.setTextColor(Color.BLACK);

        }else{
            holder.txt_sub_leader.setBackgroundResource(R.drawable.button_backgroup_line_green);
            holder.txt_sub_leader.setTextColor(Color.BLACK);
        }

        if(req.getOuter_lead_cf_user_id().trim().equals("")){
            holder.txt_leader.setBackgroundResource(R.drawable.button_backgroup_layout);
            holder.txt_leader.setTextColor(Color.BLACK);

        }else{
            holder.txt_leader.setBackgroundResource(R.drawable.button_backgroup_line_green);
            holder.txt_leader.setTextColor(Color.BLACK);
        }


        // The listener is set again on every bind and captures this row's record, so a tap always
        // reports the record the holder currently shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The leader and sub-leader ids are passed trimmed. The other values are passed as
                // stored, including the full PC number and the quantities as strings.
                onClickRowItem.SelectionItemRowOuter(req.getPc_no(),req.getControl_no(), req.getCase_no(),req.getOuter_lead_cf_user_id().trim(),req.getOuter_subl_cf_user_id().trim(),req.getOuter_act_qty(),req.getOuter_plan_qty(),req.getStatus());

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
