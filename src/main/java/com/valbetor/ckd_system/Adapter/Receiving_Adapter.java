/*
 * Renders Receiving_list records as rows of maker, part, plan and actual receiving fields, with no
 * click handling. onBindViewHolder first copies the text fields. It then colors the PO number and
 * plan quantity by whether the first receiving step has a value. Finally it parses the plan and
 * actual quantities to pick one background for the balance cell and the user cell. Each coloring
 * step sets both affected views in every branch, so recycled rows never keep stale colors.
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

import com.valbetor.ckd_system.List_Class.Receiving_list;
import com.valbetor.ckd_system.R;

import java.util.List;

public class Receiving_Adapter extends RecyclerView.Adapter<Receiving_Adapter.ViewHolder> {

    /**
     * Kept by reference as passed in. Binding and the item count both read this list directly.
     */
    private List<Receiving_list> data;
    public Context context;

    public Receiving_Adapter(List<Receiving_list> data, Context context){
        this.data = data;
        this.context = context;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layout;
        public TextView txt_id;
        public TextView txt_code_maker;
        public TextView txt_maker_name;
        public TextView txt_part_no;
        public TextView txt_part_name;
        public TextView txt_color;
        public TextView txt_date;
        public TextView txt_time;
        public TextView txt_po_no;
        public TextView txt_qty;
        public TextView txt_receive;
        public TextView txt_balance;
        public TextView txt_rec_time;
        public TextView txt_status;


        public ViewHolder (View view) {

            super(view);

            layout = view.findViewById(R.id.row_receiving);

            txt_id = view.findViewById(R.id.txt_id);
            txt_code_maker = view.findViewById(R.id.txt_code_maker);
            txt_maker_name = view.findViewById(R.id.txt_maker_name);
            txt_part_no = view.findViewById(R.id.txt_part_no);
            txt_part_name = view.findViewById(R.id.txt_part_name);
            txt_color = view.findViewById(R.id.txt_color);
            txt_date = view.findViewById(R.id.txt_date);
            txt_time = view.findViewById(R.id.txt_time);
            txt_po_no = view.findViewById(R.id.txt_po_no);
            txt_qty = view.findViewById(R.id.txt_qty);
            txt_receive = view.findViewById(R.id.txt_receive);
            txt_balance = view.findViewById(R.id.txt_balance);
            txt_rec_time = view.findViewById(R.id.txt_rec_time);
            txt_status = view.findViewById(R.id.txt_status);

        }
    }

    @Override
    public Receiving_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_receiving, parent, false);
        // Replaces the constructor's context with the parent's context once rows start being
        // created.
        context = parent.getContext();

        ViewHolder mvh = new ViewHolder(view);
        return  mvh;

    }

    @Override
    public void onBindViewHolder(Receiving_Adapter.ViewHolder holder, int position) {

        final Receiving_list req = data.get(position);

        holder.txt_id.setText(req.getId());
        holder.txt_code_maker.setText(req.getMaker_code());
        holder.txt_maker_name.setText(req.getMaker_name());
        holder.txt_part_no.setText(req.getPart_no());
        holder.txt_part_name.setText(req.getPart_name());
        holder.txt_color.setText(req.getPart_color());

        holder.txt_date.setText(req.getReceive_plan_date());
        holder.txt_time.setText(req.getReceive_plan_time());
        holder.txt_po_no.setText(req.getPo_no());
        holder.txt_qty.setText(req.getReceive_plan_qty());
        holder.txt_receive.setText(req.getReceive_act_qty());
        holder.txt_balance.setText(req.getBalance());
        holder.txt_rec_time.setText(req.getReceive_act_dt());
        // The cell held in txt_status displays the receiving user id, not a status value.
        holder.txt_status.setText(req.getReceive_user_id());

        // An empty or blank step value shows the PO number and quantity in red. Any other value
        // shows them in the fixed green color. A null step value throws at trim.
        if(req.getReceive_step1().trim().equals("")){
            holder.txt_qty.setTextColor(Color.RED);
            holder.txt_po_no.setTextColor(Color.RED);
        }else{
            holder.txt_po_no.setTextColor(Color.parseColor("#2CA531"));
            holder.txt_qty.setTextColor(Color.parseColor("#2CA531"));
        }

        // Both quantities must parse as integers. A blank or non-numeric value throws
        // NumberFormatException and the bind fails.
        int receive_plan = Integer.parseInt(req.getReceive_plan_qty());
        int receive_act = Integer.parseInt(req.getReceive_act_qty());

        // The checks run in order and the first match wins. Plan 0 with actual 0 gives white.
        // Equal counts, such as 10 and 10, give light green. Plan above a non-zero actual, such as
        // 10 and 4, gives yellow.
        if((receive_plan == 0 && receive_act == 0) ){
            holder.txt_balance.setBackgroundResource(R.color.color_white);
            holder.txt_status.setBackgroundResource(R.color.color_white);
        }
        else if(receive_plan == receive_act ){
            holder.txt_balance.setBackgroundResource(R.color.color_light_green);
            holder.txt_status.setBackgroundResource(R.color.color_light_green);
        }
        else if(receive_plan > receive_act && receive_act != 0){
            holder.txt_balance.setBackgroundResource(R.color.color_yel);
            holder.txt_status.setBackgroundResource(R.color.color_yel);

        }
        else{
            // This branch is reached when actual is 0 with a positive plan, such as 10 and 0, or
            // when actual exceeds plan, such as 10 and 12. Only the balance turns red; the user
            // cell stays white.
            holder.txt_balance.setBackgroundResource(R.color.color_red);
            holder.txt_status.setBackgroundResource(R.color.color_white);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
