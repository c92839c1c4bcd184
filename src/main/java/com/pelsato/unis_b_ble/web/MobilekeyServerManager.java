package com.pelsato.unis_b_ble.web;

import android.content.Context;

import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.login.SignInData;
import com.pelsato.unis_b_ble.registe.KeyVo;
import com.pelsato.unis_b_ble.registe.TerminalInfoData;
import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.LoginRequest;
import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.MobileKeyRequest;
import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.RegisteSalesManagerRequest;
import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.SigninRequest;
import com.pelsato.unis_b_ble.web.MobilekeyServerRequest.TerminalRequest;
import com.pelsato.unis_b_ble.web.MobilekeyServerResponse.GetTokenResponse;
import com.pelsato.unis_b_ble.web.MobilekeyServerResponse.KeyData;
import com.pelsato.unis_b_ble.web.MobilekeyServerResponse.LoginResponse;
import com.pelsato.unis_b_ble.web.MobilekeyServerResponse.MobileKeyResponse;
import com.pelsato.unis_b_ble.web.MobilekeyServerResponse.TerminalResponse;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's client of the mobile-key web server. Each call sends one form request on its own
 * HttpCommunicationThread and reports on that thread: onResponse gets the reply converted to what
 * the caller casts it to, onErrorResponse gets the server's errcode as a String ("9999" when the
 * server cannot be reached or its reply cannot be read).
 */
public class MobilekeyServerManager {

    private static final String SERVER_URL = "https://mobilekey.example/api";
    private static final String TEST_SERVER_URL = "https://test.mobilekey.example/api";

    // What a successful reply is turned into before it reaches the listener.
    private static final int REPLY_RAW = 0;
    private static final int REPLY_TOKEN = 1;
    private static final int REPLY_LOGIN = 2;
    private static final int REPLY_TERMINAL = 3;
    private static final int REPLY_TERMINALS = 4;
    private static final int REPLY_KEY = 5;
    private static final int REPLY_KEYS = 6;

    // Names the request and response classes have no constant for.
    private static final String TERMINALS = "terminals";
    private static final String BLE_NAME = "blename";
    private static final String SERVER_KEY = "serverkey";
    private static final String RENEW_DATE = "renewdt";

    /**
     * The context is not needed: the tokens and account values are kept in SharedManager.
     */
    public MobilekeyServerManager(Context context) {
    }

    /**
     * Gets a new access and refresh token for the account and stores both.
     */
    public void getAuthToken(String email, String pwd, ServerResListener listener) {
        send("POST", "/auth/token", REPLY_TOKEN, listener, LoginRequest.EMAIL, email, LoginRequest.PWD, pwd);
    }

    /**
     * Trades the stored refresh token for a new pair of tokens and stores them.
     */
    public void refreshAuthToken(ServerResListener listener) {
        send("POST", "/auth/refresh", REPLY_TOKEN, listener, GetTokenResponse.REFRESH_TOKEN, SharedManager.getWebRefreshToken());
    }

    /**
     * Stores the account's user number, sales-manager flag and site code from the reply.
     */
    public void adminLogin(String email, String pwd, ServerResListener listener) {
        send("POST", "/admin/login", REPLY_LOGIN, listener, LoginRequest.EMAIL, email, LoginRequest.PWD, pwd);
    }

    public void adminLogOut(String email, ServerResListener listener) {
        send("POST", "/admin/logout", REPLY_RAW, listener, LoginRequest.EMAIL, email);
    }

    /**
     * Site-code mode sends the code of the site to join, client-name mode the client and country
     * names of a new site; the fields of the other mode are null and left out.
     */
    public void adminSignin(SignInData data, ServerResListener listener) {
        send("POST", "/admin/signup", REPLY_RAW, listener, SigninRequest.EMAIL, data.getEmail(),
                SigninRequest.PWD, data.getPassWord(), SigninRequest.UNAME, data.getUserName(),
                SigninRequest.COUNTRY, data.getCountry(), SigninRequest.MOBILE, data.getPhoneNumber(),
                LoginRequest.SITECODE, data.getmSitecode(), SigninRequest.CLIENTNAME, data.getmClientName(),
                SigninRequest.COUNTRYNAME, data.getmCountryName());
    }

    /**
     * Replies with an ArrayList of TerminalInfoData.
     */
    public void getTerminalList(ServerResListener listener) {
        send("GET", "/terminals", REPLY_TERMINALS, listener);
    }

    /**
     * Replies with the new record as TerminalInfoData: its number, BLE name and server key.
     */
    public void registerTerminal(TerminalInfoData data, ServerResListener listener) {
        send("POST", "/terminals", REPLY_TERMINAL, listener, TerminalRequest.MAC, data.getAddress(),
                TerminalRequest.TERMINAL_NAME, data.getName(), TerminalRequest.TERMINAL_ALIAS, data.getAlias(),
                TerminalRequest.TIMEZONE, data.getTimezone(), TerminalRequest.SITECODE, SharedManager.getSiteCode());
    }

    public void deleteTeminal(String terminalNo, ServerResListener listener) {
        send("POST", "/terminals/delete", REPLY_RAW, listener, TerminalRequest.TERMINAL_NO, terminalNo);
    }

    /**
     * Changes only the manage name (alias); the terminal keeps its name and MAC.
     */
    public void requestModifyDeviceAlias(String alias, TerminalInfoData data, String terminalNo, String timeZone, ServerResListener listener) {
        send("POST", "/terminals/update", REPLY_RAW, listener, TerminalRequest.TERMINAL_NO, terminalNo,
                TerminalRequest.TERMINAL_ALIAS, alias, TerminalRequest.TIMEZONE, timeZone);
    }

    public void requestModifyTID(String terminalName, String terminalNo, String timeZone, ServerResListener listener) {
        send("POST", "/terminals/update", REPLY_RAW, listener, TerminalRequest.TERMINAL_NO, terminalNo,
                TerminalRequest.TERMINAL_NAME, terminalName, TerminalRequest.TIMEZONE, timeZone);
    }

    public void registeSalesManager(String userNo, String serialNo, ServerResListener listener) {
        send("POST", "/sales", REPLY_RAW, listener, RegisteSalesManagerRequest.USER_NO, userNo,
                RegisteSalesManagerRequest.SERIAL_NO, serialNo);
    }

    /**
     * Issues a key for the terminal picked last in the terminal list. Replies with KeyVo, whose
     * key code and issue count go to the terminal.
     */
    public void issueMobileKey(KeyVo key, ServerResListener listener) {
        send("POST", "/keys", REPLY_KEY, listener, MobileKeyRequest.TERMINAL_NO, SharedManager.getConnectedTerminalId(),
                MobileKeyRequest.KEY_TYPE, key.getKeytype(), MobileKeyRequest.USER_ID, key.getUserid(),
                MobileKeyRequest.USER_COUNTRY, key.getCountry(), MobileKeyRequest.USER_PHONE, key.getMobile(),
                MobileKeyRequest.START_DATE, key.getBvaliddt(), MobileKeyRequest.END_DATE, key.getEvaliddt(),
                KeyData.TIMEZONE, key.getTimezone());
    }

    public void deleteMobileKey(String keyno, ServerResListener listener) {
        send("POST", "/keys/delete", REPLY_RAW, listener, MobileKeyRequest.KEYNO, keyno);
    }

    /**
     * Replies with the key of the given key number as KeyVo.
     */
    public void getKeyDetail(KeyVo key, ServerResListener listener) {
        send("POST", "/keys/detail", REPLY_KEY, listener, MobileKeyRequest.KEYNO, key.getKeyno());
    }

    /**
     * Replies with the key of the given key code and user ID as KeyVo.
     */
    public void getKeyDetail2(KeyVo key, ServerResListener listener) {
        send("POST", "/keys/detail", REPLY_KEY, listener, KeyData.KEYCODE, key.getKeycode(), KeyData.USERID, key.getUserid());
    }

    /**
     * The date is the first and last day as "yyyyMMddyyyyMMdd"; an empty phone or auto-renew flag
     * matches every key. Replies with an ArrayList of KeyVo.
     */
    public void getRenewKeyList(KeyVo key, ServerResListener listener) {
        send("POST", "/keys/renewal", REPLY_KEYS, listener, KeyData.MOBILE, key.getMobile(), KeyData.AUTORENEW, key.getAutorenew(),
                KeyData.DATE, key.getDate(), KeyData.TIMEZONE, key.getTimezone());
    }

    /**
     * Sets the validity of the key; a renewal date, when set, is its new end.
     */
    public void setRenewKey(KeyVo key, ServerResListener listener) {
        send("POST", "/keys/renew", REPLY_RAW, listener, MobileKeyRequest.KEYNO, key.getKeyno(),
                MobileKeyRequest.START_DATE, key.getBvaliddt(), MobileKeyRequest.END_DATE, key.getEvaliddt(),
                RENEW_DATE, key.getRenewdt());
    }

    /**
     * Sends a key number and auto-renew flag pair for each key.
     */
    public void setAutoRenewKeyList(ArrayList<KeyVo> keys, ServerResListener listener) {
        String[] pairs = new String[keys.size() * 4];
        for (int i = 0; i < keys.size(); i++) {
            pairs[i * 4] = MobileKeyRequest.KEYNO;
            pairs[i * 4 + 1] = keys.get(i).getKeyno();
            pairs[i * 4 + 2] = KeyData.AUTORENEW;
            pairs[i * 4 + 3] = keys.get(i).getAutorenew();
        }
        send("POST", "/keys/autorenew", REPLY_RAW, listener, pairs);
    }

    /**
     * keyValues alternate request key and value; a null value is left out. The base URL follows
     * SharedManager.isTestServer.
     */
    private void send(String method, String path, final int reply, final ServerResListener listener, String... keyValues) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
            }
        }
        String url = (SharedManager.isTestServer ? TEST_SERVER_URL : SERVER_URL) + path;
        new HttpCommunicationThread(method, url, params, new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                Object result;
                try {
                    result = convert(reply, (String) response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onErrorResponse(MobilekeyServerResponse.ERROCODE_NETWORK);
                    return;
                }
                listener.onResponse(result);
            }

            @Override
            public void onErrorResponse(Object errorResponse) {
                listener.onErrorResponse(errorResponse);
            }
        }).start();
    }

    private static Object convert(int reply, String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        switch (reply) {
            case REPLY_TOKEN:
                SharedManager.setWebToken(json.getString(GetTokenResponse.ACCESS_TOKEN));
                SharedManager.setWebRefreshToken(json.getString(GetTokenResponse.REFRESH_TOKEN));
                break;
            case REPLY_LOGIN:
                JSONObject user = json.getJSONObject(LoginResponse.USER);
                SharedManager.setUserNo(user.getString(LoginResponse.USER_NO));
                SharedManager.setRegsales(user.optString(LoginResponse.REGSALES));
                SharedManager.setSiteCode(user.optString(LoginResponse.SITECODE));
                break;
            case REPLY_TERMINAL:
                return toTerminal(json);
            case REPLY_TERMINALS:
                JSONArray terminals = json.getJSONArray(TERMINALS);
                ArrayList<TerminalInfoData> terminalList = new ArrayList<TerminalInfoData>();
                for (int i = 0; i < terminals.length(); i++) {
                    terminalList.add(toTerminal(terminals.getJSONObject(i)));
                }
                return terminalList;
            case REPLY_KEY:
                return toKey(json.getJSONObject(MobileKeyResponse.KEY));
            case REPLY_KEYS:
                JSONArray keys = json.getJSONArray(MobileKeyResponse.KEYS);
                ArrayList<KeyVo> keyList = new ArrayList<KeyVo>();
                for (int i = 0; i < keys.length(); i++) {
                    keyList.add(toKey(keys.getJSONObject(i)));
                }
                return keyList;
        }
        return body;
    }

    private static TerminalInfoData toTerminal(JSONObject json) throws JSONException {
        TerminalInfoData terminal = new TerminalInfoData();
        terminal.setId(json.getString(TerminalResponse.TERMINAL_NO));
        terminal.setName(json.getString(TerminalResponse.TERMINAL_NAME));
        terminal.setAddress(json.getString(TerminalResponse.MAC));
        terminal.setAlias(json.optString(TerminalResponse.TERMINAL_ALIAS));
        terminal.setBlename(json.optString(BLE_NAME));
        terminal.setServerKey(json.optString(SERVER_KEY));
        return terminal;
    }

    private static KeyVo toKey(JSONObject json) throws JSONException {
        KeyVo key = new KeyVo();
        key.setKeyno(json.getString(KeyData.KEYNO));
        key.setKeycode(json.optString(KeyData.KEYCODE));
        key.setIssuecnt(json.optString(KeyData.ISSUECNT));
        key.setUserid(json.optString(KeyData.USERID));
        key.setCountry(json.optString(KeyData.COUNTRY));
        key.setMobile(json.optString(KeyData.MOBILE));
        key.setBvaliddt(json.optString(KeyData.BVALIDDT));
        key.setEvaliddt(json.optString(KeyData.EVALIDDT));
        key.setAutorenew(json.optString(KeyData.AUTORENEW));
        return key;
    }
}
