/*
 * Shows the part lines of one staging case from Staging_detail_list: the packing sequence, part
 * number and name, item number, colour, maker, control number, staging time and user, case number,
 * and a staged/plan quantity. Two cells are coloured. The quantity cell depends on whether
 * receiving is complete and then whether staging is complete. The user cell depends on staging
 * progress alone. On a tap the row either shows a SweetAlertDialog warning, when both image URLs
 * are blank, or passes its identifiers and both URLs to the ClickRowItemStaging given to the
 * constructor.
 */
package com.valbetor.ckd_system.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valbetor.ckd_system.ClickRowItemStaging;
import com.valbetor.ckd_system.List_Class.Staging_detail_list;
import com.valbetor.ckd_system.R;

import java.util.List;

public class Staging_Adapter_Detail extends RecyclerView.Adapter<Staging_Adapter_Detail.ViewHolder> {
    private List<Staging_detail_list> data;
    public Context context;
    private ClickRowItemStaging clickRowItemStaging;
    public Staging_Adapter_Detail(List<Staging_detail_list> list, Context context,ClickRowItemStaging clickRowItemStaging){
        this.data = list;
        this.context = context;
        this.clickRowItemStaging = clickRowItemStaging;
    }

    @Override
    public Staging_Adapter_Detail.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_staging_detail, parent, false);
        // The warning dialog shown on tap is built with this context, so it is the parent
        // RecyclerView's context rather than the one given to the constructor.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Staging_Adapter_Detail.ViewHolder holder, final int position) {
        final Staging_detail_list md = data.get(position);

        // The id cell shows the case packing sequence, while the packing-sequence cell shows the
        // item number.
        holder.txt_id.setText(md.getCase_packing_seq());
        holder.txt_part_no.setText(md.getPart_no());
        holder.txt_part_name.setText(md.getPart_name());
        holder.txt_packing_seq.setText(md.getItem_no());
        holder.txt_color.setText(md.getPart_color());
        holder.txt_maker_code.setText(md.getMaker_code());
        holder.txt_maker_name.setText(md.getMaker_name());
        holder.txt_control.setText(md.getControl_no());
        holder.txt_set_part_time.setText(md.getStaging_act_dt());
        // The status cell shows the staging user id. Its background, set below, reflects staging
        // progress.
        holder.txt_status.setText(md.getStaging_user_id());
        holder.txt_case.setText(md.getCase_no());

        // All four quantities must be integer text, or Integer.parseInt throws
        // NumberFormatException and the bind stops.
        int staging_act = Integer.parseInt(md.getStaging_act_qty());
        int staging_plan = Integer.parseInt(md.getStaging_plan_qty());
        int receive_act  = Integer.parseInt(md.getReceive_act_qty());
        int receive_plan  = Integer.parseInt(md.getReceive_plan_qty());
        // Shown as staged over plan; for example, 3 staged of 10 reads "3/10".
        holder.txt_qty.setText(staging_act+"/"+staging_plan);

        // The quantity cell is red whenever received differs from the receiving plan. When
        // receiving is complete, it is green if staged equals the staging plan, and yellow
        // otherwise. For example, received 8 of 10 gives red even if staging reads 8/8. Received
        // 10 of 10 gives green with staging 10/10 and yellow with 4/10.
        if(receive_act != receive_plan)
        {
            holder.txt_qty.setBackgroundResource(R.drawable.button_backgroup_line_red);
        }else{
            if(staging_act == staging_plan)
            {
                holder.txt_qty.setBackgroundResource(R.drawable.button_backgroup_line_green);
            }
            else{
                if(receive_act == receive_plan)
                {
                    holder.txt_qty.setBackgroundResource(R.drawable.button_backgroup_line_yellow);
                }
            }
        }

        // The user cell is red at 0 staged and yellow from 1 up to one below plan. It is green
        // otherwise, which includes staged equal to or above plan. With a plan of 10, 0 gives red,
        // 6 gives yellow, and 10 or 12 give green.
        if(staging_act == 0){
            holder.txt_status.setBackgroundResource(R.drawable.button_backgroup_line_red);
        }
        else if(staging_act>0 && staging_act<staging_plan)
        {
            holder.txt_status.setBackgroundResource(R.drawable.button_backgroup_line_yellow);
        }
        else
        {
            holder.txt_status.setBackgroundResource(R.drawable.button_backgroup_line_green);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both URLs are trimmed, so a URL of only whitespace counts as absent. The getters
                // must not return null, or the tap throws.
                String image_card = md.getUrl_meiji_card().trim();
                String image_packing = md.getUrl_packing_method().trim();

                // The warning appears only when both are blank. One present URL is enough to call
                // onClickRow, which may then receive a blank value for the other.
                if(image_card.trim().equals("") && image_packing.trim().equals("") ){

                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("WARNING")
                            .setContentText("Not found Meiji Card and packing method")
                            .show();

                }else{
                    // Arguments in order: PC number, control number, part number, part colour,
                    // card URL, packing URL, case number, item number.
                    clickRowItemStaging.onClickRow(md.getPc_no(), md.getControl_no(), md.getPart_no(), md.getPart_color(),image_card,image_packing,md.getCase_no(),md.getItem_no());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of one content_staging_detail row. Each id must exist in that layout, or the
     * matching setText call fails during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView txt_id;
        public TextView txt_part_no;
        public TextView txt_part_name;
        public TextView txt_color;
        public TextView txt_maker_code;
        public TextView txt_maker_name;
        public TextView txt_control;
        public TextView txt_qty;
        public TextView txt_set_part_time;
        public TextView txt_status;
        public TextView txt_packing_seq;
        public TextView txt_case;
        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.row_staging_detail);
            txt_id = itemView.findViewById(R.id.txt_id);
            txt_part_no = itemView.findViewById(R.id.txt_part_no);
            txt_part_name = itemView.findViewById(R.id.txt_part_name);
            txt_color = itemView.findViewById(R.id.txt_color);
            txt_maker_code = itemView.findViewById(R.id.txt_maker_code);
            txt_maker_name = itemView.findViewById(R.id.txt_maker_name);
            txt_control = itemView.findViewById(R.id.txt_control);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_set_part_time = itemView.findViewById(R.id.txt_set_part_time);
            txt_status = itemView.findViewById(R.id.txt_status);
            txt_packing_seq = itemView.findViewById(R.id.txt_packing_seq);
            txt_case = itemView.findViewById(R.id.txt_case);
        }
    }

}
