/*
 * Plain holder for one terminal. It carries the id, name, password and MAC that TerminalDBHelper
 * stores, plus a room type, issue date, mobile key, scan flag and BluetoothDevice that
 * TerminalDBHelper does not write to the table.
 */
package com.pelsato.unis_b_ble.term;

import android.bluetooth.BluetoothDevice;

public class TerminalData {
    //Terminal info
    private int mId;
    /**
     * Read and written as the room name through getRoomName and setRoomName, and stored in the
     * table's name column.
     */
    private String mName;
    private String mPassword;
    private String mMac;
    private String mRoomType;
    private String mIssueDate;
    private String mMobileKey;
    /**
     * Every constructor sets this to false. TerminalListAdapter shows a row's connect button only
     * while it is true.
     */
    private boolean mIsScaned; //是否掃描到

    /**
     * No constructor sets this field, so it stays null until setBluetoothDevice is called.
     */
    private BluetoothDevice mBluetoothDevice;

    /**
     * Used by TerminalDBHelper.getAllTerminals, which then fills id, name, password and MAC
     * through the setters.
     */
    public TerminalData(){
        mIsScaned=false;
    }

    /**
     * Without an id argument, mId stays 0 until setId is called. addTerminal does not read it
     * anyway.
     */
    public TerminalData(String name, String password, String mac) {
        this.mName = name;
        this.mPassword = password;
        this.mMac = mac;
        this.mIsScaned=false;
    }

    /**
     * Used by TerminalDBHelper.getTerminal to build an object straight from a cursor row.
     */
    public TerminalData(int id, String name, String password, String mac) {
        this.mId = id;
        this.mName = name;
        this.mPassword = password;
        this.mMac = mac;
        this.mIsScaned=false;
    }

    public TerminalData(String name, String password, String mac,String roomType) {
        this.mName = name;
        this.mPassword = password;
        this.mMac = mac;
        this.mRoomType=roomType;
        this.mIsScaned=false;
    }

    public TerminalData(int id, String name, String password, String mac,String roomType) {
        this.mId = id;
        this.mName = name;
        this.mPassword = password;
        this.mMac = mac;
        this.mRoomType=roomType;
        this.mIsScaned=false;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getRoomName() {
        return mName;
    }

    public void setRoomName(String name) {
        this.mName = name;
    }

    public String getMobileKey(){
        return mMobileKey;
    }

    public void setMobileKey(String mobileKey){
        this.mMobileKey=mobileKey;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        this.mMac = mac;
    }

    public String getRoomType() {
        return mRoomType;
    }

    public void setRoomType(String roomType) {
        this.mRoomType = roomType;
    }

    public String getIssuedate() {
        return mIssueDate;
    }

    public void setIssuedate(String issuedate) {
        this.mIssueDate = issuedate;
    }

    public String getPassword(){
        return mPassword;
    }

    public void setPassword(String password){
        this.mPassword=password;
    }

    public boolean isScaned(){
        return mIsScaned;
    }

    public void setIsScaned(boolean isScaned){
        this.mIsScaned=isScaned;
    }

    public BluetoothDevice getBluetoothDevice(){
        return mBluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice){
        this.mBluetoothDevice=bluetoothDevice;
    }
}
