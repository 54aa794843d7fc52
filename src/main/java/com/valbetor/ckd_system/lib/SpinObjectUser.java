/*
 * Base type for user spinner entries; two entries are equal when their ids match, and names are
 * ignored.
 */
package com.valbetor.ckd_system.lib;

public abstract class SpinObjectUser {

    public abstract String getId();
    public abstract String getName();

    @Override
    public boolean equals(Object o) {
        SpinObjectUser c = (SpinObjectUser) o;
        return c.getId().equals(getId());
    }

}
