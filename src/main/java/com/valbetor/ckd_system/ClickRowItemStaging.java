/*
 * Single-method callback handing an implementer one row's eight string fields, including two URLs.
 */
package com.valbetor.ckd_system;

public  interface ClickRowItemStaging {
    public void onClickRow(String pc_no, String control_no, String part_no, String part_color, String url_meiji_card, String url_packing_method, String case_no, String packing_no);
}
