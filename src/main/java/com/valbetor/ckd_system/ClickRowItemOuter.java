/*
 * Single-method callback handing an implementer one row's eight string fields.
 */
package com.valbetor.ckd_system;

public interface ClickRowItemOuter {
    public void SelectionItemRowOuter(String pc_no, String control_no, String case_no, String leader_cf_id, String subl_cf_id, String plan_qty, String act_qty, String status);
}
