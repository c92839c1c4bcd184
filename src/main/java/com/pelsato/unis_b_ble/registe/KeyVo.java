/*
 * Holds one key record as a set of String fields with paired getters and setters, plus a boolean
 * selection flag and a callback interface for reporting a chosen position. Nothing here parses,
 * validates or converts values: each setter stores the given reference as it is, and each getter
 * returns it, so null or empty strings pass through unchanged. The selection flag is separate from
 * the record fields and starts false.
 */
package com.pelsato.unis_b_ble.registe;

public class KeyVo {

    /**
     * Every field from here through renewdt is a String with no type conversion, so any ordering
     * or arithmetic on these values must parse them at the caller.
     */
    private String keyno;
    private String keycode;
    private String issuecnt;
    private String country;
    private String mobile;
    private String timezone;
    private String bvaliddt;
    private String evaliddt;
    private String expired;
    private String userid;
    private String autorenew;
    private String date;
    private String terminalname;
    private String keytype;
    private String renewdt;
    /**
     * Selection state kept apart from the record data. It defaults to false and changes only
     * through setChecked, so a new instance starts unselected.
     */
    private boolean isChecked;
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked while the field is isChecked, so the assignment needs no this
     * qualifier.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getKeyno() {
        return keyno;
    }

    /**
     * Setters store the reference directly; passing null clears the value, and the matching getter
     * then returns null.
     */
    public void setKeyno(String keyno) {
        this.keyno = keyno;
    }

    public String getKeycode() {
        return keycode;
    }

    public void setKeycode(String keycode) {
        this.keycode = keycode;
    }

    public String getIssuecnt() {
        return issuecnt;
    }

    public void setIssuecnt(String issuecnt) {
        this.issuecnt = issuecnt;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getBvaliddt() {
        return bvaliddt;
    }

    public void setBvaliddt(String bvaliddt) {
        this.bvaliddt = bvaliddt;
    }

    public String getEvaliddt() {
        return evaliddt;
    }

    public void setEvaliddt(String evaliddt) {
        this.evaliddt = evaliddt;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAutorenew() {
        return autorenew;
    }

    public void setAutorenew(String autorenew) {
        this.autorenew = autorenew;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTerminalname() {
        return terminalname;
    }

    public void setTerminalname(String terminalname) {
        this.terminalname = terminalname;
    }

    public String getKeytype() {
        return keytype;
    }

    public void setKeytype(String keytype) {
        this.keytype = keytype;
    }

    public String getRenewdt() {
        return renewdt;
    }

    public void setRenewdt(String renewdt) {
        this.renewdt = renewdt;
    }


    //    인터페이스

    public interface OnRenewListener {
        /**
         * The position is passed on as given; this type does no range check on it.
         */
        void onSelected(int position);
    }
}
