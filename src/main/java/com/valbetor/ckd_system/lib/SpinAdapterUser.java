/*
 * Spinner adapter over a fixed array of SpinObjectUser entries that shows each entry's id in black
 * text, both in the closed spinner and in its drop-down list. findItem maps an id back to its
 * entry.
 */
package com.valbetor.ckd_system.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinAdapterUser extends ArrayAdapter<SpinObjectUser> {
    private Context context;
    private SpinObjectUser[] values;
    public SpinAdapterUser(Context context, int textViewResourceId, SpinObjectUser[] values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }
    public int getCount(){
        return values.length;
    }
    public SpinObjectUser getItem(int position){
        return values[position];
    }
    /**
     * Returns the first entry whose id equals the given id, or null when none does.
     */
    public SpinObjectUser findItem(String id) {
        for (int i = 0;i<values.length;i++) {
            if (values[i].getId().equals(id)) {
                return values[i];
            }
        }
        return null;
    }
    public long getItemId(int position){
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row comes from the base class's layout resource, whose root must be a TextView; only
        // its color and text are overwritten.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values[position].getId());
        return label;
    }
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(values[position].getId());
        return label;
    }
}
