/*
 * Holds one registration request; SignInActivity.signInAction fills it field by field and passes
 * it to adminSignin. mSelect carries the mode. With 0, only the site code is set among the mode
 * fields; with 1, the client name and country name are set, and the other fields stay null.
 * mCountry holds the phone country code without "+", while mCountryName holds the country picker's
 * short code.
 */
package com.pelsato.unis_b_ble.login;

public class SignInData {
    private String mEmail;
    private String mPassWord;
    private String mUserName;
    private String mCountry;
    private String mPhoneNumber;
    private String mSitecode;
    private String mClientName;
    private String mCountryName;
    /**
     * Either 0 or 1 as set by SignInActivity; no range check is made here.
     */
    private int mSelect;
    

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }
    
    public String getPassWord() {
        return mPassWord;
    }

    public void setPassWord(String mPassWord) {
        this.mPassWord = mPassWord;
    }
    
    public String getUserName() {
        return mUserName;
    }
    
    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }
    
    public String getCountry() {
        return mCountry;
    }
    
    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }
    
    public String getPhoneNumber() {
        return mPhoneNumber;
    }
    
    public void setPhoneNumber(String mPhoneNumber) {
        this.mPhoneNumber = mPhoneNumber;
    }

    public String getmSitecode() {
        return mSitecode;
    }

    public void setmSitecode(String mSitecode) {
        this.mSitecode = mSitecode;
    }

    public String getmClientName() {
        return mClientName;
    }

    public void setmClientName(String mClientName) {
        this.mClientName = mClientName;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public int getmSelect() {
        return mSelect;
    }

    public void setmSelect(int mSelect) {
        this.mSelect = mSelect;
    }
}
