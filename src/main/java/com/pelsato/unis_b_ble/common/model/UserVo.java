package com.pelsato.unis_b_ble.common.model;

/**
 * One row of the terminal's user list: ID, name, authentication type and authority as shown,
 * and whether the row is ticked for deletion.
 */
public class UserVo {
    private String uid;
    private String name;
    private String type;
    private String auth;
    private boolean check;

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getAuth() {
        return auth;
    }
    public void setAuth(String auth) {
        this.auth = auth;
    }
    public boolean isCheck() {
        return check;
    }
    public void setCheck(boolean check) {
        this.check = check;
    }
}
