/*
 * Serializable pair of a country code and a country name; unlike CountryData it has no id and no
 * phone code.
 */
package com.pelsato.unis_b_ble.login;

import java.io.Serializable;

public class CountryData2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public CountryData2(){}

    public CountryData2(String mCountrycode, String mCountry) {
        super();
        this.mCountrycode = mCountrycode;
        this.mCountry = mCountry;
    }
    private String mCountrycode;
    private String mCountry;

    public String getCountrycode() {
        return mCountrycode;
    }

    /**
     * This setter keeps the m prefix in its name while the getter is getCountrycode, so callers
     * must use setmCountrycode.
     */
    public void setmCountrycode(String countryCode) {
        this.mCountrycode = countryCode;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }
}
