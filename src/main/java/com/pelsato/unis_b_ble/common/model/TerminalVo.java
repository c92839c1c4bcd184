/*
 * A plain mutable holder of six String values with one getter and one setter each. Nothing is
 * checked or converted, so a setter stores exactly what it is given, null included, and the getter
 * hands the same reference back.
 */
package com.pelsato.unis_b_ble.common.model;

/**
 * The last terminal logged in to, as Preferences keeps it in "pfTerminalInfo". Fields never
 * saved stay null.
 */
public class TerminalVo {
    /**
     * The accessors are the only way in or out. The class has no equals, hashCode or toString of
     * its own, so two instances holding the same values still compare as different objects.
     */
    private String mac;
    private String tName;
    private String pw;
    private String auth;
    private String uid;
    private String serialNumber;

    public String getMac() {
        return mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public String gettName() {
        return tName;
    }
    public void settName(String tName) {
        this.tName = tName;
    }
    public String getPw() {
        return pw;
    }
    public void setPw(String pw) {
        this.pw = pw;
    }
    public String getAuth() {
        return auth;
    }
    public void setAuth(String auth) {
        this.auth = auth;
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
