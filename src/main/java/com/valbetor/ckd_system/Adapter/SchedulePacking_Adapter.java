/*
 * Renders production schedule records as rows of identifiers, part details and quantities. It
 * colors the status cell and forwards a row tap to ClickRowItemProductionSchedule. Quantities are
 * displayed as stored strings without parsing, so non-numeric values do not fail here. A tap sends
 * seven pending, error and stop-case values from the record rather than any of the displayed
 * fields. The receiver therefore gets data the row itself does not show.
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
import com.valbetor.ckd_system.lib.ProductionSchedule;

import java.util.List;

public class SchedulePacking_Adapter extends RecyclerView.Adapter<SchedulePacking_Adapter.ViewHolder> {

    /**
     * Receives the seven pending, error and stop-case values of a tapped row.
     */
    private ClickRowItemProductionSchedule click_row_item;
    private List<ProductionSchedule_list> data;
    public Context context;
    public SchedulePacking_Adapter(List<ProductionSchedule_list> data, Context context,ClickRowItemProductionSchedule click_row_item){
        this.data = data;
        this.context = context;
        this.click_row_item = click_row_item;
    }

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
        public TextView txt_act_staging;
        public TextView txt_act_outer;
        public TextView txt_status;

        public ViewHolder (View view) {

            super(view);

            layout = view.findViewById(R.id.row_schedule);

            txt_pc_no = view.findViewById(R.id.txt_pc_no);
            txt_control_no = view.findViewById(R.id.txt_control_no);
            txt_dist = view.findViewById(R.id.txt_dist);
            txt_po_no = view.findViewById(R.id.txt_po_no);
            txt_maker_code = view.findViewById(R.id.txt_m_code);
            txt_maker_name = view.findViewById(R.id.txt_m_name);
            txt_dc_part = view.findViewById(R.id.txt_dc_part);
            txt_part_name = view.findViewById(R.id.txt_part_name);
            txt_part_color = view.findViewById(R.id.txt_part_color);
            txt_ttl_qty = view.findViewById(R.id.txt_ttl_qty);
            txt_act_staging = view.findViewById(R.id.txt_act_staging);
            txt_act_outer = view.findViewById(R.id.txt_act_outer);
            txt_status = view.findViewById(R.id.txt_status);

        }
    }

    @Override
    public SchedulePacking_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_schedule_packing, parent, false);
        // Replaces the constructor's context with the parent's context once rows start being
        // created.
        context = parent.getContext();

        ViewHolder mvh = new ViewHolder(view);
        return  mvh;

    }

    @Override
    public void onBindViewHolder(SchedulePacking_Adapter.ViewHolder holder, int position) {

        final ProductionSchedule_list req = data.get(position);

        holder.txt_pc_no.setText(req.getPc_no());
        holder.txt_control_no.setText(req.getControl_no());
        holder.txt_po_no.setText(req.getPo_no());
        holder.txt_part_name.setText(req.getPart_name());
        holder.txt_dist.setText(req.getDist());
        holder.txt_dc_part.setText(req.getDc_part_no());
        holder.txt_part_color.setText(req.getPart_color());
        holder.txt_ttl_qty.setText(req.getTtl_qty());
        holder.txt_act_staging.setText(req.getStaging_act_qty());
        holder.txt_act_outer.setText(req.getOuter_act_qty());
        holder.txt_maker_code.setText(req.getMaker_code());
        holder.txt_maker_name.setText(req.getMaker_name());
        // The status text is displayed untrimmed, while the comparison below trims it. So " NG "
        // shows with its spaces but still gets the red background.
        holder.txt_status.setText(req.getStatus());

        // A status equal to the string form of the IMPORTED enum value gets white, and NG gets
        // red. Every other value, including a blank one, gets green. getStatus must not return
        // null, since trim is called on it.
        if(req.getStatus().trim().equals(ProductionSchedule.STATUS.IMPORTED.toString())){
            holder.txt_status.setBackgroundResource(R.drawable.button_backgroup_line_white);
        }else if(req.getStatus().trim().equals("NG")){
            holder.txt_status.setBackgroundResource(R.drawable.button_backgroup_line_red);
        }else{
            holder.txt_status.setBackgroundResource(R.drawable.button_backgroup_line_green);
        }

        // The listener is set again on every bind and captures this row's record, so a tap reports
        // the record currently shown in the holder.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback receives these values by position, in this order: receive pending
                // and error, staging pending and error, then outer pending, outer error and stop
                // case.
                click_row_item.SelectionItemRow(req.getReceive_pending(),req.getReceive_error(),req.getStaging_pending(),req.getStaging_error(),
                        req.getOuter_pending(),req.getOuter_error(),req.getOuter_stopcase());

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
