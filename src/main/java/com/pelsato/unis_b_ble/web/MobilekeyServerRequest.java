/*
 * String-to-string map of parameters for requests to the mobile-key server. Nested subclasses add
 * nothing but constant field names for each request kind: SigninRequest, LoginRequest,
 * TerminalRequest, MobileKeyRequest and RegisteSalesManagerRequest. Callers put values under these
 * constants so the keys match the field names the server expects.
 */
package com.pelsato.unis_b_ble.web;

import java.util.HashMap;
import java.util.Map;

public class MobilekeyServerRequest extends HashMap<String, String> {
    /**
     * HashMap is Serializable, so each class here pins its own serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so code outside this package builds instances through the nested subclasses
     * or the public sized and copy constructors.
     */
    MobilekeyServerRequest() {
        super();
    }

    public MobilekeyServerRequest(int capacity, float loadFactor){
        super(capacity, loadFactor);
    }

    public MobilekeyServerRequest(int capacity){
        super(capacity);
    }

    /**
     * Starts with a copy of the given map's entries.
     */
    public MobilekeyServerRequest(Map<? extends String, ? extends String> map){
        super(map);
    }

    /**
     * Each constant is the field name sent to the server. For example, a value put under
     * SigninRequest.PWD is stored under "passwd".
     */
    public static class SigninRequest extends MobilekeyServerRequest {
        private static final long serialVersionUID = 1L;
        public static final String EMAIL = "email";
        public static final String COUNTRY = "country";
        public static final String MOBILE = "mobile";
        public static final String UNAME = "username";
        public static final String PWD = "passwd";
        public static final String CLIENTNAME = "compname";
        public static final String COUNTRYNAME= "countryname";
    }

    public static class LoginRequest extends MobilekeyServerRequest {
        private static final long serialVersionUID = 1L;
        public static final String EMAIL = "email";
        public static final String PWD = "passwd";
        public static final String SITECODE = "sitecode";
    }

    /**
     * TERMINAL_ALIAS stores under "managename", so the Java constant name and the field name
     * differ.
     */
    public static class TerminalRequest extends MobilekeyServerRequest {
        private static final long serialVersionUID = 1L;
        public static final String TERMINAL_ALIAS = "managename";
        public static final String SITECODE = "sitecode";
        public static final String TIMEZONE = "timezone";
        public static final String TERMINAL_NO = "terminalno";
        public static final String TERMINAL_NAME = "terminalname";
        public static final String MAC = "mac";
    }

    /**
     * START_DATE and END_DATE carry the "bvalid_dt" and "evalid_dt" fields. Nothing here fixes a
     * date format.
     */
    public static class MobileKeyRequest extends MobilekeyServerRequest {
        private static final long serialVersionUID = 1L;
        public static final String TERMINAL_NO = "terminalno";
        public static final String KEY_TYPE = "keytype";
        public static final String START_DATE = "bvalid_dt";
        public static final String END_DATE = "evalid_dt";
        public static final String ISSUER = "issuer";
        public static final String KEYNO = "keyno";
        public static final String USER_ID = "userid";
        public static final String USER_NAME = "uname";
        public static final String USER_PHONE = "uphone";
        public static final String USER_COUNTRY = "country";
    }

    public static class RegisteSalesManagerRequest extends MobilekeyServerRequest {
        private static final long serialVersionUID = 1L;
        public final static String SERIAL_NO="serialno";
        public final static String USER_NO="userno";
    }
}
