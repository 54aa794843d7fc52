/*
 * Shows one production-schedule row for each ProductionSchedule_list entry in a RecyclerView, with
 * the received, staging and outer actual quantities side by side. onCreateViewHolder inflates
 * content_schedule and ViewHolder finds the row's views once. onBindViewHolder fills them from the
 * entry at that position and colours the status cell by received quantity and status text. A tap
 * on a row forwards that row's pending, error and stop-case values to the
 * ClickRowItemProductionSchedule passed to the constructor.
 */
package com.valbetor.ckd_system.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbetor.ckd_system.ClickRowItemProductionSchedule;
import com.valbetor.ckd_system.List_Class.ProductionSchedule_list;
import com.valbetor.ckd_system.R;

import java.util.List;

public class Schedule_Adapter extends RecyclerView.Adapter<Schedule_Adapter.ViewHolder> {
    /**
     * Kept by reference, so getItemCount follows the caller's list, and the caller must notify the
     * adapter after changing it.
     */
    private List<ProductionSchedule_list> data;
    private ClickRowItemProductionSchedule click_row_item;
    public Context context;

    public Schedule_Adapter(List<ProductionSchedule_list> list, Context context,ClickRowItemProductionSchedule click_row_item){
        this.data = list;
        this.context = context;
        this.click_row_item = click_row_item;
    }

    @Override
    public Schedule_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_schedule, parent, false);
        // From here on the context is the one of the parent RecyclerView, not the one passed to
        // the constructor.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Schedule_Adapter.ViewHolder holder, final int position) {
        // Final so the anonymous click listener created later in this method can capture this
        // row's entry.
        final ProductionSchedule_list md = data.get(position);

        holder.txt_pc_no.setText(md.getPc_no());
        holder.txt_control_no.setText(md.getControl_no());
        holder.txt_po_no.setText(md.getPo_no());
        holder.txt_part_name.setText(md.getPart_name());
        holder.txt_dist.setText(md.getDist());
        holder.txt_dc_part.setText(md.getDc_part_no());
        holder.txt_part_color.setText(md.getPart_color());
        holder.txt_ttl_qty.setText(md.getTtl_qty());
        holder.txt_act_receive.setText(md.getReceive_act_qty());
        // Unlike the receiving list, this row also shows the staging and outer actual quantities
        // next to the received one.
        holder.txt_act_staging.setText(md.getStaging_act_qty());
        holder.txt_act_outer.setText(md.getOuter_act_qty());
        holder.txt_maker_code.setText(md.getMaker_code());
        holder.txt_maker_name.setText(md.getMaker_name());
        holder.txt_status.setText(md.getStatus());

        // Colour rule: received 0 gives white; otherwise a status that trims to "NG" gives red,
        // and anything else gives green. For example, received "5" with "OK" is green, and
        // received "0" with "NG" is white. The received text must parse as an int, or
        // Integer.parseInt throws NumberFormatException.
        if(Integer.parseInt(md.getReceive_act_qty())== 0)
        {
            holder.txt_status.setBackgroundResource(R.drawable.button_backgroup_line_white);
        }
        else
        {
            if(md.getStatus().trim().equals("NG")) {
                holder.txt_status.setBackgroundResource(R.drawable.button_backgroup_line_red);
            }
            else
            {
                holder.txt_status.setBackgroundResource(R.drawable.button_backgroup_line_green);
            }
        }

        // The listener is reset on each bind, so a recycled row never fires with the data of the
        // position it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go in this order: receive pending, receive error, staging pending,
                // staging error, outer pending, outer error, outer stop case.
                click_row_item.SelectionItemRow(md.getReceive_pending(),md.getReceive_error() ,md.getStaging_pending(),md.getStaging_error()
                ,md.getOuter_pending(),md.getOuter_error(),md.getOuter_stopcase());

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of one content_schedule row. Each id must exist in that layout, because
     * findViewById returns null for a missing id and the matching setText in onBindViewHolder
     * would then fail.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView txt_pc_no;
        public TextView txt_control_no;
        public TextView txt_dist;
        public TextView txt_po_no;
        public TextView txt_maker_code;
        public TextView txt_maker_name;
        public TextView txt_dc_part;
        public TextView txt_part_name;
        public TextView txt_part_color;
        public TextView txt_ttl_qty;
        public TextView txt_act_receive;
        public TextView txt_status;
        public TextView txt_act_outer;
        public TextView txt_act_staging;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.row_schedule);
            txt_pc_no = itemView.findViewById(R.id.txt_pc_no);
            txt_control_no = itemView.findViewById(R.id.txt_control_no);
            txt_dist = itemView.findViewById(R.id.txt_dist);
            txt_po_no = itemView.findViewById(R.id.txt_po_no);
            txt_maker_code = itemView.findViewById(R.id.txt_m_code);
            txt_maker_name = itemView.findViewById(R.id.txt_m_name);
            txt_dc_part = itemView.findViewById(R.id.txt_dc_part);
            txt_part_name = itemView.findViewById(R.id.txt_part_name);
            txt_part_color = itemView.findViewById(R.id.txt_part_color);
            txt_ttl_qty = itemView.findViewById(R.id.txt_ttl_qty);
            txt_act_receive = itemView.findViewById(R.id.txt_act_receive);
            txt_act_staging = itemView.findViewById(R.id.txt_act_staging);
            txt_act_outer = itemView.findViewById(R.id.txt_act_outer);
            txt_status = itemView.findViewById(R.id.txt_status);

        }
    }



}
