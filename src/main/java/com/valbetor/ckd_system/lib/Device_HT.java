/*
 * Holds one handy terminal's id, type, user, area and status, all set by the constructor; only id,
 * user and area have getters, and these override SpinObjectDevice's.
 */
package com.valbetor.ckd_system.lib;

public class Device_HT extends SpinObjectDevice {
    private String device_id;
    private String device_type;
    private String user_id;
    private String area;
    private String status;

    public Device_HT(String device_id, String device_type, String user_id, String area, String status) {
        this.device_id = device_id;
        this.device_type = device_type;
        this.user_id = user_id;
        this.area = area;
        this.status = status;
    }

    @Override
    public String getDevice_id() {
        return device_id;
    }

    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public String getArea() {
        return area;
    }
}
