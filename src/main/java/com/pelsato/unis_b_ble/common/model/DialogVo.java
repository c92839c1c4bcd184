/*
 * Mutable holder for dialog content: a title, a message, two button labels, a count, an error code
 * and a finish flag, all set and read through plain accessors with no checks. Fields start as
 * null, zero and false until a setter runs.
 */
package com.pelsato.unis_b_ble.common.model;

public class DialogVo {

    private String title;
    private String msg;
    private String btn_positive_Nm;
    private String btn_negitive_Nm;
    private int totalCnt;
    /**
     * The error code is kept as text rather than a number, so whatever format the caller builds is
     * stored as given.
     */
    private String errorCode;
    /**
     * Stays false unless setFinish(true) is called; no logic in this class depends on it.
     */
    private boolean finish;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBtn_positive_Nm() {
        return btn_positive_Nm;
    }

    public void setBtn_positive_Nm(String btn_positive_Nm) {
        this.btn_positive_Nm = btn_positive_Nm;
    }

    public String getBtn_negitive_Nm() {
        return btn_negitive_Nm;
    }

    public void setBtn_negitive_Nm(String btn_negitive_Nm) {
        this.btn_negitive_Nm = btn_negitive_Nm;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
