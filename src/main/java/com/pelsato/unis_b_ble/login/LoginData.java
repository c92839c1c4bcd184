package com.pelsato.unis_b_ble.login;

/**
 * The stored administrator login: e-mail and password as SharedManager keeps them.
 */
public class LoginData {
    private String mEmail;
    private String mPassword;

    public LoginData(String email, String password) {
        this.mEmail = email;
        this.mPassword = password;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }
}
