/*
 * Holds the app's constants as implicitly public static final fields of one interface. They cover
 * server file names and local storage paths for update checks, ids for tabs, dialogs and results,
 * and the command codes, field widths, error-code strings and type or flag bytes of the terminal
 * protocol. There is no behaviour here: code reaches the names unqualified by implementing the
 * interface, or qualifies them with BaseValues. Every field except SAVE_PATH is a compile-time
 * constant, so the compiler copies it into each class that uses it, while reading SAVE_PATH
 * initializes the interface.
 */
package com.pelsato.unis_b_ble.base;

import android.os.Environment;

public interface BaseValues {

    /**GENERIC*/
    String DOWNLOAD_URL = "http://www.firmware-host.example/app/";
    /**
     * These server file names have no leading slash, unlike DOWNLOAD_URL, which ends in one, so
     * appending a name to it needs no extra separator.
     */
    String CHECK_APP_VERSION = "and_app_ver.txt";
    String CHECK_FIRM_VERSION = "firm_ver.txt";
    String CHECK_FIRM_VERSION_BRAZIL = "firm_ver_brazil.txt";
    String CHECK_CARDMODULE_VERSION = "cardmodule_ver.txt";
    /**
     * Evaluated once, when the interface is initialized, from Android's primary external storage
     * directory, and fixed for the rest of the process because the field is final.
     */
    String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/firmware";
    /**
     * Starts with a slash, so SAVE_PATH + DOWNLOAD_FIRMWARE names a file inside the firmware
     * folder, for example <storage>/firmware/firm.bin.
     */
    String DOWNLOAD_FIRMWARE = "/firm.bin";
    String DOWNLOAD_CARDMODULE = "/cardmodule.bin";
    String DOWNLOAD_FIRMWARE_MID = "firmware";
    String DOWNLOAD_CARDMODULE_MID = "cardmodule";
    String KEY_TERMINAL_TYPE = "KEY_TERMINAL_TYPE";
    String KEY_INTENT_TAB = "TAB";
    String KEY_FINISH = "KEY_FINISH";
    String KEY_LOGOUT = "KEY_LOGOUT";

    /**
     * Tab indices run 0 to 3 in order, but as plain ints they overlap other groups here (TAB_LOG
     * and DIG_SINGLE_COMMON are both 1), so a switch mixing the groups would fail to compile on
     * duplicate case labels.
     */
    int TAB_USER =0;
    int TAB_LOG =1;
    int TAB_TRANSFER =2;
    int TAB_SETTING =3;
    /**
     * TIME_OUT carries no unit here, unlike PROGRESS_DELAY_TIME below, which is marked as
     * milliseconds.
     */
    int TIME_OUT = 15000;
    int IS_CON_OK = 3;
    int IS_CON_FAIL = 99;
    /**
     * The DIG_ ids are pairwise distinct, so one switch over them compiles; DEL_HOSTNAME sits
     * among them but shares 2 with DIG_DOUBLE_COMMON, and DIG_ERROR_MSG shares 9999 with
     * COMMAND_TCP_ERROR.
     */
    int DIG_SINGLE_COMMON = 1;
    int DIG_DOUBLE_COMMON = 2;
    int DIG_AP_SEARCH = 3;
    int DIG_AP_ACCESS = 4;
    int DIG_LOGIN = 5;
    int DIG_LOGOUT = 6;
    int DEL_HOSTNAME = 2;
    int DIG_NETWORK_SETTING = 8;
    int DIG_DATE_ERROR = 9;
    int DIG_WIFI_ON =10;
    int DIG_FINISH =12;
    int DIG_DELETE_ALL = 13;
    int DIG_ERROR_MSG_REFRESH = 9997;
    int DIG_ERROR_MSG = 9999;
    int DIG_DISCONNECT_MSG = 10000;
    int DIG_NO_DEVICE_MSG = 10001;
    int DIG_5001_USER = 10002;
    int DIG_SUCCESS_MSG = 9998;
    int DIG_SETIME_SUCCESS_MSG = 23;
    int DIG_PARAMETER_INITIALIZE_SUCCESS_MSG = 17;
    int DIG_SETTING_COMPLATE = 18;
    int DIG_INITIALIZE_SUCCESS_MSG = 20;
    int DIG_WEB_LOGOUT = 21;
    int DIG_DEVICE_MODIFY =24;
    int DIG_INITIALIZE_LOG_SUCCESS_MSG = 25;
    int DIG_FIRMWARE_UPGRADE_SUCCESS = 9994;
    int DIG_PROGRESS =11;
    int DIG_RETRY =19;

    int DIG_ERROR_MSG2 = 9996;
    int DIG_ERROR_MSG3 = 9995;
    int DIG_RECEIVER_NAME =14;
    int DIG_COMMON_LIST =15;
    int DIG_TERMINAL_TYPE = 22;
    int REQ_CODE_USERSLIST = 101;
    int REQ_CODE_LOGLIST = 102;
    int SHOW_ERROR_DIG = 1;
    int SHOW_ERROR_TOAST =2;

    /**
     * Result codes for downloads and version checks overlap across kinds: TYPE_IMG_SUCCESS and
     * TYPE_DOWN_FIRM_SUCCESS are both 0, and TYPE_IMG_FAIL and TYPE_DOWN_FAIL are both 99, so a
     * value alone does not say which operation produced it.
     */
    int TYPE_DOWN_FIRM_SUCCESS =0;
    int TYPE_DOWN_FIRM_FAIL =1;
    int TYPE_CHECK_DIFF =2;
    int TYPE_CHECK_EQUAL =3;
    int TYPE_CHECK_FAIL =4;
    int TYPE_CHECK_DIFF_FIRM =5;
    int TYPE_CHECK_EQUAL_FIRM =6;
    int TYPE_CHECK_FAIL_FIRM =7;
    int TYPE_CHECK_DIFF_CDMD =15;
    int TYPE_CHECK_EQUAL_CDMD =16;
    int TYPE_CHECK_FAIL_CDMD =17;
    int TYPE_IMG_SUCCESS =0;
    int TYPE_IMG_FAIL =99;
    int TYPE_DOWN_CDMD_SUCCESS =10;
    int TYPE_DOWN_CDMD_FAIL =11;
    int TYPE_DOWN_FAIL =99;

    //versiontype.
    int FIRMWARE =1;
    int CARDMODULE =2;
    int POPUP_START_DATE_PICKER = 201;
    int POPUP_END_DATE_PICKER = 202;
    /**
     * Terminal type ids run 0 to 5 and then 7; no name here uses 6.
     */
    int TERMINAL_TYPE_T1 = 0;
    int TERMINAL_TYPE_FMD10 = 1;
    int TERMINAL_TYPE_AC2200 = 2;
    int TERMINAL_TYPE_AC5000 =3;
    int TERMINAL_TYPE_MIKEY =4;
    int TERMINAL_TYPE_ENCARDI = 5;
    int TERMINAL_TYPE_AC2000 = 7;
    int PROGRESS_DELAY_TIME = 1000; //ms



    /**ProtocolError*/
    int MAX_RETRY_COUNT = 10;
    /**
     * Lies outside the 2001 to 2042 span used by every command code in this interface, so it never
     * equals a real command number.
     */
    int COMMAND_TCP_ERROR = 9999;

    // firm Update
    int COMMAND_TCP_FIRMWARE_UPGRADE_PRE = 2022;
    int COMMAND_TCP_FIRMWARE_UPGRADE_POST = 2023;

    int BUFFER_PER_EXTRA_PACKET = 4096;

    // DDNS
    int COMMAND_TCP_GET_DDNS = 2026;
    int COMMAND_TCP_SET_DDNS = 2025;

    // Push Message
    int COMMAND_TCP_GET_PUSH = 2028;
    int COMMAND_TCP_PUSH_SET = 2027;

    //T1 Mobile Key
    int COMMAND_TCP_ADD_MOBILE_KEY = 2040;
    int COMMAND_TCP_DEL_MOBILE_KEY = 2036;

    // Debug Mode
    int COMMAND_TCP_GET_IMG = 2017;

    /**
     * The SIZE_ widths read as byte counts: SIZE_MAC is 6 and SIZE_IP_ADDRESS is 4, the byte
     * lengths of a MAC and an IPv4 address. Several widths appear under two spellings, such as
     * SIZE_LED_ONOFF and SIZE_LED_ON_OFF, SIZE_ACCESS_FALG and SIZE_ACCESS_FLAG, or
     * SIZE_FW_VERSION and SIZE_VERSION.
     */
    int SIZE_LANGUAGE = 1;
    int SIZE_PASSWORD = 8;
    int SIZE_DURATION = 1;
    int SIZE_DEVICE = 1;
    int SIZE_EXTDEVICE = 1;
    int SIZE_WIEGAND = 1;
    int SIZE_LOCK_TYPE = 1;
    int SIZE_BELL_DURANTION = 1;
    int SIZE_DOORMON1 = 1;
    int SIZE_DOORMON2 = 1;
    int SIZE_BEEP_VOL = 1;
    int SIZE_VOICE_VOL = 1;
    int SIZE_VOICE_VOLUME = 1;
    int SIZE_LED_ONOFF = 1;
    int SIZE_LED_ON_OFF = 1;
    int SIZE_LED_BLUE = 1;
    int SIZE_VSLEVEL = 1;
    int SIZE_LFD = 1;
    int SIZE_LFD_LEVEL = 1;
    int SIZE_TOUCH_DEBOUNCE = 2;
    int SIZE_MATCHING_TYPE = 1;
    int SIZE_FPMODE = 1;
    int SIZE_SECURITY_LEVEL = 1;
    int SIZE_RS485ID = 1;
    int SIZE_MAX_ID_LENGTH = 1;
    int SIZE_SITECODE = 1;
    int SIZE_STATIC_IP = 1;
    int SIZE_CARD_FORMAT = 1;
    int SIZE_TNA_VOICE_YN = 1;
    int SIZE_NET_TIME_OUT = 1;

    int SIZE_PARAM = 8;

    int lEN_TEMPLATE = 803;
    int SIZE_ISLEVEL = 1;
    int SIZE_RSLEVEL = 1;
    int SIZE_ISLEVEL_2 = 2;
    int SIZE_VSLEVEL_2 = 2;

    int SIZE_LOCAL_IP = 16;
    int SIZE_MAC =6;
    int SIZE_USER_ID = 13;
    int SIZE_USER_FLAG = 1;
    int SIZE_EXTRA_CHECKSUM = 1;
    int SIZE_HEADER_CHECKSUM = 1;

    int SIZE_UID_NITGEN = 21;
    int SIZE_UNAME_NITGEN = 60;
    int SIZE_PW_NITGEN = 12;
    int SIZE_FP_COUNT = 1;
    int SIZE_CARD_COUNT = 1;
    int SIZE_PW_FLAG = 1;
    int SIZE_EXTRA_DATA_LEN = 2;
    int SIZE_USER_DATA_TYPE = 1;

    int SIZE_UID = 4;
    int SIZE_UNAME = 16;
    int SIZE_PW = 8;
    int SIZE_START = 1;
    int SIZE_SEC = 1;
    int SIZE_DAY = 1;
    int SIZE_YEAR = 2;
    int SIZE_MONTH = 1;
    int SIZE_HOUR = 1;
    int SIZE_SM = 4;
    int SIZE_PORT_NUMBER = 2;
    int SIZE_IP_ADDRESS = 4;
    int SIZE_MIN = 1;
    int SIZE_AUTH_MODE = 1;
    int SIZE_HOST_TYPE = 1;
    int SIZE_NET_TYPE = 4;
    int SIZE_AP_SECURITY =1;
    int SIZE_OPT_DATE_LIMIT = 1;
    int SIZE_SERVER_PORT = 2;
    int SIZE_AP = 32;
    int SIZE_MOBILE_UUID = 16;
    int SIZE_MOBILE_FLAG = 1;
    int SIZE_RESERVED_1 = 1;
    int SIZE_RESERVED_2 = 2;
    int SIZE_RESERVED_3 = 3;
    int SIZE_RESERVED_4 = 4;
    int SIZE_RESERVED_7 = 7;
    int SIZE_RESERVED_10 = 10;
    int SIZE_RESERVED_32 = 32;

    int SIZE_SERVER_IP = 4;
    int SIZE_GW = 4;
    int SIZE_CID = 2;
    int SIZE_MODE = 1;
    int SIZE_ID_LEN  = 4;

    /**
     * Each ERROR_CODE_ and msg_ string is the four digits of its name in reverse order:
     * ERROR_CODE_1002 holds "2001" and msg_termianlError3040 holds "0403". Compare against the
     * value, not the number in the name. Every string is four characters long, matching
     * SIZE_ERROR_CODE.
     */
    String ERROR_CODE_0000 = "0000";
    String ERROR_CODE_9999 = "9999";
    String ERROR_CODE_1000 = "0001";
    String ERROR_CODE_1001 = "1001";
    String ERROR_CODE_1002 = "2001";
    String ERROR_CODE_1003 = "3001";
    String ERROR_CODE_1004 = "4001";
    String ERROR_CODE_1005 = "5001";
    String ERROR_CODE_1006 = "6001";
    String ERROR_CODE_1007 = "7001";
    String ERROR_CODE_5001 = "1005";
    String ERROR_CODE_5002 = "2005";
    String ERROR_CODE_5003 = "3005";
    String ERROR_CODE_5007 = "7005";

    String ERROR_CODE_7006 = "6007";
    String ERROR_CODE_5005 = "5005";
    String ERROR_CODE_5006 = "6005";
    String ERROR_CODE_1008 = "8001";
    String ERROR_CODE_1009 = "9001";
    String ERROR_CODE_1030 = "0301";
    String ERROR_CODE_3022 = "2203";
    String ERROR_CODE_3023 = "3203";

    /**
     * CODE_ strings keep their digits in name order, and some equal error strings: CODE_0001 and
     * ERROR_CODE_1000 are both "0001", and CODE_0004 and msg_termianlError4000 are both "0004", so
     * equals() on the string alone cannot tell them apart.
     */
    String CODE_0001 = "0001";
    String CODE_0002 = "0002";
    String CODE_0003 = "0003";
    String CODE_0004 = "0004";
    String CODE_0005 = "0005";

    String msg_termianlError3001 = "1003";
    String msg_termianlError3002 = "2003";
    String msg_termianlError3004 = "4003";
    String msg_termianlError3005 = "5003";
    String msg_termianlError3006 = "6003";
    String msg_termianlError3007 = "7003";
    String msg_termianlError3008 = "8003";

    String ERROR_CODE_3030 = "0303";
    String msg_termianlError3040 = "0403";
    String msg_termianlError3041 = "1403";
    String msg_termianlError3042 = "2403";
    String msg_termianlError2003 = "3002";
    String msg_termianlError4000 = "0004";

    String msg_terminalError1020 = "0201";
    String msg_terminalError1022 = "2201";

    /**
     * The standard Bluetooth Serial Port Profile UUID, kept as a String, so it has to go through
     * UUID.fromString before any call that takes a java.util.UUID.
     */
    String SPP_PROTOCOL_UUID = "00001101-0000-1000-8000-00805f9b34fb";
    //protocol
    int COMMAND_TCP_TERMINAL_SEARCH =2001;
    int COMMAND_TCP_LOGIN =2002;
    int COMMAND_TCP_USERLIST =2003;
    int COMMAND_TCP_SET_USER =2004;
    int COMMAND_TCP_UPLOAD_USER =2005;
    int COMMAND_TCP_DELETE_USER =2006;
    int COMMAND_TCP_SET_USER_MOD=2009;
    int COMMAND_TCP_DELETE_ALL_USER =2007;
    int COMMAND_TCP_ADD_FP =2011;
    int COMMAND_TCP_GET_SETTING =2012;
    int COMMAND_TCP_SET_SETTING =2013;
    int COMMAND_TCP_DOWNLOAD_USER =2015;
    int COMMAND_TCP_GET_TNA =2016;
    int COMMAND_TCP_ADD_CARD =2010;
    int COMMAND_TCP_GET_LOGLIST =2014;
    int COMMAND_TCP_GET_LOG_COUNT =2019;
    int TRY_CONNECT_LIST =1;
    int COMMAND_TCP_SET_TIME =2020;
    int COMMAND_TCP_GET_SERIAL_NO = 2041;
    int COMMAND_TCP_DELETE_ALL_LOG =2030;
    int COMMAND_TCP_PARAMETER_INITIALIZE =2029;
    int COMMAND_TCP_INITIALIZE =2031 ;
    int COMMAND_TCP_DOOR_ROCK =2024 ;
    int COMMAND_SET_ENCRYPTION = 2039;
    int COMMAND_TCP_GET_MIN_USER_ID =2033;
    int COMMAND_TCP_SEARCH_USER_INFO =2032;
    int COMMAND_TCP_GET_USER_INFO_CONFIG = 2034;
    int COMMAND_TCP_USERLIST_COUNT = 2021;

    int COMMAND_TCP_SET_TERMINAL_INFO = 2038;
    int COMMAND_TCP_GET_TERMINAL_INFO = 2037;

    int COMMAND_TCP_GET_FIRMWARE_VERSION = 2035;
    int COMMAND_TCP_INITIALIZE_RECORD = 2042;

    int SIZE_COMMAND =1;
    int SIZE_PORT = 2;
    int SIZE_RESULT = 1;
    int CNT_PER_PAGE = 5;

    int SIZE_ERROR_CODE = 4;
    int SIZE_DHCP_USE = 1;
    int SIZE_TYPE = 4;
    int SIZE_START_DATE = 4;
    int SIZE_END_DATE = 4;
    int SIZE_IP = 4;
    int SIZE_LENGTH = 4;
    int SIZE_TIME_INFO = 8;
    int SIZE_PARAM1 = 4;

    int SIZE_SPORT = 4;
    int SIZE_HOST_NAME = 32;
    int SIZE_GATEWAY = 4;
    int SIZE_SUBNET_MASK = 4;
    int SIZE_AP_SSID = 32;
    int SIZE_AP_PW = 32;
    int SIZE_AP_SEC = 1;
    int SIZE_ACCESS_GROUP = 4;
    int SIZE_ACCESS_FALG = 1;
    int SIZE_ACCESS_FLAG = 1;
    int SIZE_ACCESS_PASSWORD = 16;
    int SIZE_DAY_OF_WEEK = 1;
    int SIZE_FW_VERSION     = 48;
    int SIZE_VERSION = 48;
    int SIZE_TNAME             = 32;
    int SIZE_LOCK_CONTROLLER = 1;
    int SIZE_PARAM2 = 4;
    int SIZE_PARAM3 = 8;
    int SIZE_SERIAL_NO = 4;
    int SIZE_NAME = 15;
    int SIZE_TERMINAL_IP = 4;
    int SIZE_ADDRESS_FAMILY_LOCAL_IP = 1;
    int SIZE_TPW = 16;
    int SIZE_AP_PASSWORD = 32;
    int SIZE_UNIQUE_ID = 20;
    int SIZE_FACE_FLAG = 1;
    int SIZE_USER_DATA_LEN =2;
    int SIZE_TID = 4;
    int SIZE_NODE_ID = 2;
    int SIZE_LOGIN_ID = 8;
    int SIZE_PROTOCOL_VERSION = 2;
    int SIZE_UPDATE_INTERVAL = 4;
    int SIZE_IS_USE_YN = 1;
    int SIZE_JOB_CODE = 4;
    int SIZE_TOC_COUNT = 1;
    int SIZE_RFID = 24;
    int SIZE_CONTRACT_NUM = 12;

    int SIZE_PHONE_NUM = 16;


    /**COMMON*/
    int LEN_CARD = 27;

    /**
     * Each TYPE_ byte is a single bit, so they combine with |; for example, TYPE_CARD | TYPE_PW
     * gives 0x0C. TYPE_FACE and TYPE_FP share 0x01, and TYPE_MOBILE and TYPE_FP_CARD share 0x02,
     * so a set bit matches both names of its pair.
     */
    byte TYPE_ONE_TO_N = (byte) 0x40;
    byte TYPE_AND = (byte) 0x20;
    byte TYPE_CARD = (byte) 0x08;
    byte TYPE_FACE =  0x01;
    byte TYPE_FP =  0x01;
    byte TYPE_MOBILE = (byte) 0x02;
    byte TYPE_PW = (byte) 0x04;
    byte TYPE_FP_CARD = (byte) 0x02;

    /**
     * FLAG_ values are plain codes from 1 to 7, not bits: FLAG_FP | FLAG_CARD gives 0x03, which
     * equals FLAG_FACE, so compare them with == rather than by masking.
     */
    byte FLAG_FP_FACE = 0x06;
    byte FLAG_FP_MOBILE = 0x07;
    byte FLAG_FP = 0x01;
    byte FLAG_CARD = 0x02;
    byte FLAG_CARD_FP = 0x04;
    byte FLAG_CARD_FACE = 0x05;

    byte FLAG_FACE = 0x03;

    /**
     * DTYPE_ codes run 1 to 12 with 5 unused; they differ from each other but overlap the FLAG_
     * and TYPE_ values, since DTYPE_FP, FLAG_FP and TYPE_FP are all 1.
     */
    byte DTYPE_FP = 1;
    byte DTYPE_CARD = 2;
    byte DTYPE_PICTURE = 3;
    byte DTYPE_MESSAGE = 4;
    byte DTYPE_FPTYPE = 6;
    byte DTYPE_VOIP = 7;
    byte DTYPE_FACE = 8;
    byte DTYPE_CCID = 9;
    byte DTYPE_IRIS = 10;
    byte DTYPE_MOBILEKEY = 11;
    byte DTYPE_PASSWORD = 12;

    /**END COMMON*/

    int INTERVAL_DDNS_UPDATE_0 = 10;

    /**
     * The intervals rise with the suffix, from 10 at _0 to 1440 at _6, so a higher suffix always
     * means a longer interval; no unit is given here.
     */
    int INTERVAL_DDNS_UPDATE_1 = 30;
    int INTERVAL_DDNS_UPDATE_2 = 60;
    int INTERVAL_DDNS_UPDATE_3 = 120;
    int INTERVAL_DDNS_UPDATE_4 = 300;
    int INTERVAL_DDNS_UPDATE_5 = 720;
    int INTERVAL_DDNS_UPDATE_6 = 1440;

}
