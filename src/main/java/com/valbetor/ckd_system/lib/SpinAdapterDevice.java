/*
 * Spinner adapter over a fixed array of SpinObjectDevice entries that shows each entry's device id
 * in black text, both in the closed spinner and in its drop-down list. ArrayAdapter builds each
 * row from the given layout resource, and this class replaces only the text and color.
 * findItemDevice maps a device id back to its entry.
 */
package com.valbetor.ckd_system.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SpinAdapterDevice extends ArrayAdapter<SpinObjectDevice> {
        private Context context;
        /**
         * The count, the items and the labels are all read from this array.
         */
        private SpinObjectDevice[] values;

        public SpinAdapterDevice(Context context, int textViewResourceId, SpinObjectDevice[] values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        public int getCount(){
            return values.length;
        }

        public SpinObjectDevice getItem(int position){
            return values[position];
        }

        /**
         * Linear search by exact device id that returns the first match, or null when no entry
         * matches.
         */
        public SpinObjectDevice findItemDevice(String deviceId) {
            for (int i = 0;i<values.length;i++) {
                if (values[i].getDevice_id().equals(deviceId)) {
                    return values[i];
                }
            }
            return null;
        }

        /**
         * The row id is simply the position.
         */
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class inflates or reuses the row from the layout resource, so that layout's
            // root must be a TextView for this cast to succeed.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values[position].getDevice_id());
            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values[position].getDevice_id());
            return label;
        }
    }
