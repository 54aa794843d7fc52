/*
 * Base type for device spinner entries; two entries are equal when their device ids match, and
 * user and area are ignored.
 */
package com.valbetor.ckd_system.lib;

public abstract class SpinObjectDevice {

    public abstract String getDevice_id();
    public abstract String getUser_id();
    public abstract String getArea();

    @Override
    public boolean equals(Object o) {
        SpinObjectDevice c = (SpinObjectDevice) o;
        return c.getDevice_id().equals(getDevice_id());
    }

}
