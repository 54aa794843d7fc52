/*
 * Holds one user's id, name, password, department, authority and status, set by the constructor.
 * getId and getName override SpinObjectUser's; password and department have plain getters, and
 * authority and status have none.
 */
package com.valbetor.ckd_system.lib;

public class User extends SpinObjectUser {
    private String id;
    private String name;
    private String password;
    private String department;
    private String authority;
    private String status;

    public User(String id, String name, String password, String department, String authority, String status) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.department = department;
        this.authority = authority;
        this.status = status;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getDepartment() {
        return department;
    }
}
