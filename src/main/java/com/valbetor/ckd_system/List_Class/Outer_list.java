/*
 * Holds one row of outer-stage tracking data as twenty-seven String values: identifying numbers,
 * several date fields, and plan, actual and user-id triples for the receive, staging, inner and
 * outer steps. The constructor fills every field at once, and afterwards each value is read or
 * replaced independently through its getter and setter. Nothing is parsed, validated or
 * recomputed, so quantities stay text, and a changed actual quantity does not touch its matching
 * plan quantity, result or status.
 */
package com.valbetor.ckd_system.List_Class;

/**
 * Mutable, with no equals, hashCode or toString overrides, so rows compare by identity, and a list
 * of them cannot be deduplicated by content without extra code.
 */
public class Outer_list {
    /**
     * All fields share one package-private declaration, so classes in this package can assign them
     * directly and bypass the setters. Quantities are text, so a numeric comparison needs
     * Integer.parseInt or similar at the caller, which throws NumberFormatException on null, blank
     * or non-digit values.
     */
    String outer_plan_date, pc_no, model_no, dist, control_no, cont_no, vanning_plan_date, case_no, status, outer_start_dt, outer_act_dt, receive_plan_qty, receive_act_qty, receive_user_id, staging_plan_qty, staging_act_qty, staging_user_id, inner_plan_qty, inner_act_qty, inner_user_id, outer_plan_qty, outer_act_qty, outer_user_id, outer_subl_cf_user_id, outer_lead_cf_user_id, result, stage;

    /**
     * Takes twenty-seven Strings in the same order as the field declaration; because control_no
     * and cont_no, and each plan, act and user-id triple, sit side by side with identical types, a
     * shifted argument compiles cleanly and lands in the neighbouring field.
     */
    public Outer_list(String outer_plan_date, String pc_no, String model_no, String dist, String control_no, String cont_no, String vanning_plan_date, String case_no, String status, String outer_start_dt, String outer_act_dt, String receive_plan_qty, String receive_act_qty, String receive_user_id, String staging_plan_qty, String staging_act_qty, String staging_user_id, String inner_plan_qty, String inner_act_qty, String inner_user_id, String outer_plan_qty, String outer_act_qty, String outer_user_id, String outer_subl_cf_user_id, String outer_lead_cf_user_id, String result, String stage) {
        this.outer_plan_date = outer_plan_date;
        this.pc_no = pc_no;
        this.model_no = model_no;
        this.dist = dist;
        this.control_no = control_no;
        this.cont_no = cont_no;
        this.vanning_plan_date = vanning_plan_date;
        this.case_no = case_no;
        this.status = status;
        this.outer_start_dt = outer_start_dt;
        this.outer_act_dt = outer_act_dt;
        this.receive_plan_qty = receive_plan_qty;
        this.receive_act_qty = receive_act_qty;
        this.receive_user_id = receive_user_id;
        this.staging_plan_qty = staging_plan_qty;
        this.staging_act_qty = staging_act_qty;
        this.staging_user_id = staging_user_id;
        this.inner_plan_qty = inner_plan_qty;
        this.inner_act_qty = inner_act_qty;
        this.inner_user_id = inner_user_id;
        this.outer_plan_qty = outer_plan_qty;
        this.outer_act_qty = outer_act_qty;
        this.outer_user_id = outer_user_id;
        this.outer_subl_cf_user_id = outer_subl_cf_user_id;
        this.outer_lead_cf_user_id = outer_lead_cf_user_id;
        this.result = result;
        this.stage = stage;
    }

    public String getOuter_plan_date() {
        return outer_plan_date;
    }

    public void setOuter_plan_date(String outer_plan_date) {
        this.outer_plan_date = outer_plan_date;
    }

    public String getPc_no() {
        return pc_no;
    }

    public void setPc_no(String pc_no) {
        this.pc_no = pc_no;
    }

    public String getModel_no() {
        return model_no;
    }

    public void setModel_no(String model_no) {
        this.model_no = model_no;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getControl_no() {
        return control_no;
    }

    public void setControl_no(String control_no) {
        this.control_no = control_no;
    }

    /**
     * cont_no is a field separate from control_no, and their getters differ by only a few letters,
     * so check which one a caller means before changing either.
     */
    public String getCont_no() {
        return cont_no;
    }

    public void setCont_no(String cont_no) {
        this.cont_no = cont_no;
    }

    public String getVanning_plan_date() {
        return vanning_plan_date;
    }

    public void setVanning_plan_date(String vanning_plan_date) {
        this.vanning_plan_date = vanning_plan_date;
    }

    public String getCase_no() {
        return case_no;
    }

    public void setCase_no(String case_no) {
        this.case_no = case_no;
    }

    /**
     * Returns status exactly as stored; it is independent of result and stage, and none of the
     * three is updated when another changes.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOuter_start_dt() {
        return outer_start_dt;
    }

    public void setOuter_start_dt(String outer_start_dt) {
        this.outer_start_dt = outer_start_dt;
    }

    public String getOuter_act_dt() {
        return outer_act_dt;
    }

    public void setOuter_act_dt(String outer_act_dt) {
        this.outer_act_dt = outer_act_dt;
    }

    /**
     * The receive plan quantity is text, so comparing it with getReceive_act_qty as strings orders
     * by characters: "10" sorts before "9" unless both are parsed first.
     */
    public String getReceive_plan_qty() {
        return receive_plan_qty;
    }

    public void setReceive_plan_qty(String receive_plan_qty) {
        this.receive_plan_qty = receive_plan_qty;
    }

    public String getReceive_act_qty() {
        return receive_act_qty;
    }

    public void setReceive_act_qty(String receive_act_qty) {
        this.receive_act_qty = receive_act_qty;
    }

    public String getReceive_user_id() {
        return receive_user_id;
    }

    public void setReceive_user_id(String receive_user_id) {
        this.receive_user_id = receive_user_id;
    }

    public String getStaging_plan_qty() {
        return staging_plan_qty;
    }

    public void setStaging_plan_qty(String staging_plan_qty) {
        this.staging_plan_qty = staging_plan_qty;
    }

    public String getStaging_act_qty() {
        return staging_act_qty;
    }

    public void setStaging_act_qty(String staging_act_qty) {
        this.staging_act_qty = staging_act_qty;
    }

    public String getStaging_user_id() {
        return staging_user_id;
    }

    public void setStaging_user_id(String staging_user_id) {
        this.staging_user_id = staging_user_id;
    }

    public String getInner_plan_qty() {
        return inner_plan_qty;
    }

    public void setInner_plan_qty(String inner_plan_qty) {
        this.inner_plan_qty = inner_plan_qty;
    }

    public String getInner_act_qty() {
        return inner_act_qty;
    }

    public void setInner_act_qty(String inner_act_qty) {
        this.inner_act_qty = inner_act_qty;
    }

    public String getInner_user_id() {
        return inner_user_id;
    }

    public void setInner_user_id(String inner_user_id) {
        this.inner_user_id = inner_user_id;
    }

    public String getOuter_plan_qty() {
        return outer_plan_qty;
    }

    public void setOuter_plan_qty(String outer_plan_qty) {
        this.outer_plan_qty = outer_plan_qty;
    }

    public String getOuter_act_qty() {
        return outer_act_qty;
    }

    /**
     * Replaces only the outer actual quantity; outer_plan_qty, result and status keep their
     * previous values, so callers that record progress must update those themselves.
     */
    public void setOuter_act_qty(String outer_act_qty) {
        this.outer_act_qty = outer_act_qty;
    }

    public String getOuter_user_id() {
        return outer_user_id;
    }

    public void setOuter_user_id(String outer_user_id) {
        this.outer_user_id = outer_user_id;
    }

    /**
     * Two distinct user-id fields follow the outer triple; both are stored and returned as given,
     * with no check that they differ from outer_user_id or from each other.
     */
    public String getOuter_subl_cf_user_id() {
        return outer_subl_cf_user_id;
    }

    public void setOuter_subl_cf_user_id(String outer_subl_cf_user_id) {
        this.outer_subl_cf_user_id = outer_subl_cf_user_id;
    }

    public String getOuter_lead_cf_user_id() {
        return outer_lead_cf_user_id;
    }

    public void setOuter_lead_cf_user_id(String outer_lead_cf_user_id) {
        this.outer_lead_cf_user_id = outer_lead_cf_user_id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * stage is the last constructor argument, so adding a field means changing the declaration,
     * the constructor signature and every call site together.
     */
    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
