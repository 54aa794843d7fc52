/*
 * Holds one receiving row as sixteen String values: plan and actual quantities, a separate
 * balance, maker and part details, a plan date and time, an actual timestamp, a step value, a user
 * id and a status. The constructor sets all of them in declaration order, and each getter and
 * setter pair then works on a single field with no parsing, checking or recalculation.
 */
package com.valbetor.ckd_system.List_Class;

/**
 * Mutable, and without equals, hashCode or toString overrides, so two rows with the same values
 * are still distinct objects.
 */
public class Receiving_list {
    /**
     * Package-private fields let classes in this package write values directly and bypass the
     * setters.
     */
    String id;
    String po_no;
    String part_no;
    String receive_plan_date;
    String receive_plan_qty;
    String receive_act_qty;
    String balance;
    String maker_code;
    String maker_name;
    String part_name;
    String part_color;
    String receive_plan_time;
    String receive_act_dt;
    String receive_step1;
    String receive_user_id;
    String status;

    /**
     * Parameters are positional Strings in field order, but the getters below appear in a
     * different order, so build calls from this signature, not from the accessor list.
     */
    public Receiving_list(String id, String po_no, String part_no, String receive_plan_date, String receive_plan_qty, String receive_act_qty, String balance, String maker_code, String maker_name, String part_name, String part_color, String receive_plan_time, String receive_act_dt, String receive_step1, String receive_user_id, String status) {
        this.id = id;
        this.po_no = po_no;
        this.part_no = part_no;
        this.receive_plan_date = receive_plan_date;
        this.receive_plan_qty = receive_plan_qty;
        this.receive_act_qty = receive_act_qty;
        this.balance = balance;
        this.maker_code = maker_code;
        this.maker_name = maker_name;
        this.part_name = part_name;
        this.part_color = part_color;
        this.receive_plan_time = receive_plan_time;
        this.receive_act_dt = receive_act_dt;
        this.receive_step1 = receive_step1;
        this.receive_user_id = receive_user_id;
        this.status = status;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaker_code() {
        return maker_code;
    }

    public void setMaker_code(String maker_code) {
        this.maker_code = maker_code;
    }

    public String getMaker_name() {
        return maker_name;
    }

    public void setMaker_name(String maker_name) {
        this.maker_name = maker_name;
    }

    public String getPart_no() {
        return part_no;
    }

    public void setPart_no(String part_no) {
        this.part_no = part_no;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getPart_color() {
        return part_color;
    }

    public void setPart_color(String part_color) {
        this.part_color = part_color;
    }

    public String getPo_no() {
        return po_no;
    }

    public void setPo_no(String po_no) {
        this.po_no = po_no;
    }

    public String getReceive_plan_date() {
        return receive_plan_date;
    }

    public void setReceive_plan_date(String receive_plan_date) {
        this.receive_plan_date = receive_plan_date;
    }

    public String getReceive_plan_time() {
        return receive_plan_time;
    }

    public void setReceive_plan_time(String receive_plan_time) {
        this.receive_plan_time = receive_plan_time;
    }

    public String getReceive_plan_qty() {
        return receive_plan_qty;
    }

    public void setReceive_plan_qty(String receive_plan_qty) {
        this.receive_plan_qty = receive_plan_qty;
    }

    public String getReceive_act_qty() {
        return receive_act_qty;
    }

    /**
     * Replaces the actual quantity only; balance, receive_act_dt and status are not touched.
     */
    public void setReceive_act_qty(String receive_act_qty) {
        this.receive_act_qty = receive_act_qty;
    }

    /**
     * balance is stored, not derived: with plan 100 and actual 40 it holds whatever the caller
     * passed, 60 or anything else, and changing either quantity later leaves it unchanged.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getReceive_act_dt() {
        return receive_act_dt;
    }

    public void setReceive_act_dt(String receive_act_dt) {
        this.receive_act_dt = receive_act_dt;
    }

    public String getReceive_step1() {
        return receive_step1;
    }

    public void setReceive_step1(String receive_step1) {
        this.receive_step1 = receive_step1;
    }

    public String getReceive_user_id() {
        return receive_user_id;
    }

    public void setReceive_user_id(String receive_user_id) {
        this.receive_user_id = receive_user_id;
    }

    /**
     * status is independent of the quantities and balance, so a row can hold any status whatever
     * those values are.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
