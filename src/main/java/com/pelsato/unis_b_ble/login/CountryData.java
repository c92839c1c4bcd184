/*
 * Serializable holder for one country row (id, name, ISO code, phone code), filled either through
 * the four-argument constructor or through the setters, as CountryDataDBHelper does when it reads
 * rows.
 */
package com.pelsato.unis_b_ble.login;

import java.io.Serializable;

public class CountryData implements Serializable {
    private static final long serialVersionUID = 1L;

    public CountryData(){}

    /**
     * The argument order matches the column order id, country, iso_code, phone_code that
     * getCountryCode reads.
     */
    public CountryData(int mId, String mCountry, String mIsoCode, String mPhoneCode) {
        super();
        this.mId = mId;
        this.mCountry = mCountry;
        this.mIsoCode = mIsoCode;
        this.mPhoneCode = mPhoneCode;
    }

    private int mId;
    private String mCountry;
    private String mIsoCode;
    private String mPhoneCode;

    public int getId() {
        return mId;
    }
    public void setId(int id) {
        this.mId = id;
    }

    public String getCountry() {
        return mCountry;
    }
    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getIsoCode() {
        return mIsoCode;
    }
    public void setIsoCode(String isoCode) {
        this.mIsoCode = isoCode;
    }

    public String getPhoneCode() {
        return mPhoneCode;
    }
    public void setPhoneCode(String phoneCode) {
        this.mPhoneCode = phoneCode;
    }
}
