/*
 * Helpers for converting text to and from the byte form sent to terminals, byte-sum checksums, hex
 * conversions, network address lookups and a prompt to turn on location. The text methods all pick
 * one charset the same way. When the app_type string is "2" and SharedManager.getTerminalKind() is
 * not 1, they use UTF-16LE for any locale. Otherwise they map the exact device locale string to a
 * regional charset, with UTF-8 for any locale not listed. The encoders and the decoder make that
 * same choice, so bytes produced by one are decoded with the matching charset while the locale and
 * terminal kind stay unchanged.
 */
package com.pelsato.unis_b_ble.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.base.BaseValues;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class Utils implements BaseValues {

    public static final String TAG = "Utils";

    /** locale에 의한 문자열 깨짐 현상 방지를 위해 터미널로 보내어지는 문자열을 검사하는 메소드
     */
    public static String checkEncode(Context context, String mSrc) {
        // Each character is round-tripped on its own through the chosen charset, re-reading
        // app_type and the terminal kind every time.
        String src="";
        Configuration config = context.getResources().getConfiguration();
        // config.locale.toString() gives forms such as ko_KR or en_US, and matching below is by
        // exact string: ko_KR selects EUC-KR, while en_US, being unlisted, selects UTF-8.
        String locale = config.locale.toString();

        for(int i=0; i<mSrc.length();) {
            if(i == mSrc.length()) {
                break;
            }

            String chk = mSrc.substring(i, i+1);

            String mCheck="";
            try {
                if("2".equals(context.getString(R.string.app_type)) && SharedManager.getTerminalKind()!=1) {
                    // UTF-16LE 타입으로 사용
                    mCheck = new String(chk.getBytes("UTF-16LE"), "UTF-16LE").trim();
                } else if (locale.equals("ko") || locale.equals("ko_KR")) {
                    mCheck = new String(chk.getBytes("EUC-KR"), "EUC-KR").trim();
                } else if (locale.equals("ja") || locale.equals("ja_JP")) {
                    mCheck = new String(chk.getBytes("Shift_JIS"), "Shift_JIS").trim();
                } else if (locale.equals("pt") || locale.equals("pt_BR") || locale.equals("pt_PT") || locale.equals("es")
                        || locale.equals("es_ES") || locale.equals("fr") || locale.equals("fr_FR") || locale.equals("de")) {
                    mCheck = new String(chk.getBytes("ISO-8859-1"), "ISO-8859-1").trim();
                } else if (locale.equals("pl") || locale.equals("pl_PL")) {
                    mCheck = new String(chk.getBytes("ISO-8859-2"), "ISO-8859-2").trim();
                } else if (locale.equals("zh") || locale.equals("zh_CN")) {
                    mCheck = new String(chk.getBytes("EUC-CN"), "EUC-CN").trim();
                } else if (locale.equals("zh_TW")) {
                    mCheck = new String(chk.getBytes("big5"), "big5").trim();
                } else if (locale.equals("fa")) {
                    mCheck = new String(chk.getBytes("ISO-8859-6"), "ISO-8859-6").trim();
                } else {
                    mCheck = new String(chk.getBytes("UTF-8"), "UTF-8").trim();
                }
            } catch (Exception e) {
                // On an encoding failure mCheck stays empty and the loop goes on with the next
                // character.
                e.printStackTrace();
            }

            // A space is skipped entirely, whatever charset was chosen.
            if(!" ".equals(chk)) {
                if(!chk.equals(mCheck)) {
                    src += chk;
                }

                // 콤마는 그대로 삽입되도록.
                if(chk.equals(",")) {
                    src += chk;
                }
            }

            i++;
        }

        return src;
    }

    /** locale에 따른 쓰기용 byte 배열을 생성해줌.
     * */
    public static byte[] LocalStringToByteArray(Context context, String str) {
        // Returns null if the charset name is unsupported, since the exception is only printed.
        byte[] paramBuffer = null;
        Configuration config = context.getResources().getConfiguration();

        try {
            String locale = config.locale.toString();
            // The UTF-16LE bytes are also logged at error level as colon-separated decimals, so
            // "A" logs as set:65:0: and encodes to two bytes.
            if("2".equals(context.getString(R.string.app_type)) && SharedManager.getTerminalKind()!=1) {
                // eu-kr가 아닌 utf-16 타입으로 사용
                paramBuffer = str.getBytes("UTF-16LE");
                StringBuffer buff = new StringBuffer();
                for(int i=0; i<paramBuffer.length; i++){
                    buff.append((paramBuffer[i] & 0xff)+":");
                }
                Log.e(TAG, "set:"+buff.toString());

            } else if (locale.equals("ko") || locale.equals("ko_KR")) {
                paramBuffer = str.getBytes("euc-kr");
            } else if (locale.equals("ja") || locale.equals("ja_JP")) {
                paramBuffer = str.getBytes("Shift_JIS");
            } else if (locale.equals("pt") || locale.equals("pt_BR") || locale.equals("pt_PT") || locale.equals("es")
                    || locale.equals("es_ES") || locale.equals("fr") || locale.equals("fr_FR") || locale.equals("de")) {
                paramBuffer = str.getBytes("ISO-8859-1");
            } else if (locale.equals("pl") || locale.equals("pl_PL")) {
                paramBuffer = str.getBytes("ISO-8859-2");
            } else if (locale.equals("zh") || locale.equals("zh_CN")) {
                paramBuffer = str.getBytes("EUC-CN");
            } else if (locale.equals("zh_TW")) {
                paramBuffer = str.getBytes("big5");
            } else if (locale.equals("fa")) {
                paramBuffer = str.getBytes("ISO-8859-6");
            } else {
                paramBuffer = str.getBytes("utf-8");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return paramBuffer;
    }

    /**
     * Makes the same charset choice as the two-argument overload, then caps the byte count at
     * nParamSize.
     */
    public static byte[] LocalStringToByteArray(Context context, String str, int nParamSize) {
        byte[] paramBuffer;
        byte[] tmp = null;
        Configuration config = context.getResources().getConfiguration();

        try {
            String locale = config.locale.toString();
            if ("2".equals(context.getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                // eu-kr가 아닌 utf-16 타입으로 사용
                tmp = str.getBytes("UTF-16LE");
                StringBuffer buff = new StringBuffer();
                for(int i=0; i<tmp.length; i++){
                    buff.append((tmp[i] & 0xff)+":");
                }
                Log.e(TAG, "set:"+buff.toString());

            } else if (locale.equals("ko") || locale.equals("ko_KR")) {
                tmp = str.getBytes("euc-kr");
            } else if (locale.equals("ja") || locale.equals("ja_JP")) {
                tmp = str.getBytes("Shift_JIS");
            } else if (locale.equals("pt") || locale.equals("pt_BR") || locale.equals("pt_PT") || locale.equals("es")
                    || locale.equals("es_ES") || locale.equals("fr") || locale.equals("fr_FR") || locale.equals("de")) {
                tmp = str.getBytes("ISO-8859-1");
            } else if (locale.equals("pl") || locale.equals("pl_PL")) {
                tmp = str.getBytes("ISO-8859-2");
            } else if (locale.equals("zh") || locale.equals("zh_CN")) {
                tmp = str.getBytes("EUC-CN");
            } else if (locale.equals("zh_TW")) {
                tmp = str.getBytes("big5");
            } else if (locale.equals("fa")) {
                tmp = str.getBytes("ISO-8859-6");
            } else {
                tmp = str.getBytes("utf-8");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // nParamSize 보다 길면 잘라냄
        if(tmp.length > nParamSize){
            paramBuffer = new byte[nParamSize];
            System.arraycopy(tmp, 0, paramBuffer, 0, nParamSize);
        } else {
            paramBuffer = tmp;
        }

        return paramBuffer;
    }

    /**
     * Decodes terminal bytes with the charset the encoders would pick and trims the result. trim
     * drops leading and trailing characters up to U+0020, including U+0000, so zero padding such
     * as 41 42 00 00 in UTF-8 comes back as "AB". Returns an empty string if the charset is
     * unsupported.
     */
    public static String ByteArrayToLocalString(Context context, byte[] param){
        Configuration config = context.getResources().getConfiguration();

        String str = "";
        try {
            String locale = config.locale.toString();
            if("2".equals(context.getString(R.string.app_type)) && SharedManager.getTerminalKind()!=1) {
                // eu-kr가 아닌 utf-16 타입으로 사용
                StringBuffer buff = new StringBuffer();

                // 연속된 0('0', '0') 이후의 바이트는 모두 0으로 채움
                boolean check = false;
                for(int i=0; i<param.length; i++){
                    buff.append((param[i] & 0xff)+":");
                    // From the first zero char (two zero bytes at an even offset) onward, every byte is zeroed in the
                    // caller's own array, so anything after the terminator is dropped: 41 00 00 00
                    // 42 00 decodes to "A". The log still shows each raw byte because it is
                    // appended before zeroing.
                    if(i % 2 == 0 && i < (param.length - 1) && param[i] == 0 && param[i + 1] == 0) {
                        check = true;
                    }
                    if(check == true) {
                        param[i] = 0;
                    }
                }
                Log.e(TAG, "get:"+buff.toString());
                // After the zeroing, everything past the terminator decodes to U+0000 characters,
                // and trim removes them.
                str = new String(param, "UTF-16LE").trim();

            } else if (locale.equals("ko") || locale.equals("ko_KR")) {
                str = new String(param, "euc-kr").trim();
            } else if (locale.equals("ja") || locale.equals("ja_JP")) {
                str = new String(param, "Shift_JIS").trim();
            } else if (locale.equals("pt") || locale.equals("pt_BR") || locale.equals("pt_PT") || locale.equals("es")
                    || locale.equals("es_ES") || locale.equals("fr") || locale.equals("fr_FR") || locale.equals("de")) {
                str = new String(param, "ISO-8859-1").trim();
            } else if (locale.equals("pl") || locale.equals("pl_PL")) {
                str = new String(param, "ISO-8859-2").trim();
            } else if (locale.equals("zh") || locale.equals("zh_CN")) {
                str = new String(param, "EUC-CN").trim();
            } else if (locale.equals("zh_TW")) {
                str = new String(param, "big5").trim();
            } else if (locale.equals("fa")) {
                str = new String(param, "ISO-8859-6").trim();
            } else {
                str = new String(param, "utf-8").trim();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Turns each pair of hex digits into one char with that code, 0 to 255. An odd trailing digit
     * is ignored because the loop stops at length - 1, so "414" gives "A". A non-hex pair throws
     * NumberFormatException.
     */
    public static String convertHexToString(String hex){

        StringBuilder sb = new StringBuilder();


        //49204c6f7665204a617661 split into two characters 49, 20, 4c...
        for( int i=0; i<hex.length()-1; i+=2 ) {

            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char)decimal);
        }

        return sb.toString();
    }


    /**
     * byte array에서 index offset부터 length 만큼 데이터를 반환
     * @param rcvData byte array binary
     * @param index 해당 byte array에서의 offset
     * @param length ret byte array length
     * @return index부터 length만큼의 byte array
     */
    public static final byte[] getbytes(byte[] rcvData, int index, int length){
        // Any failure, such as index + length past the end or a negative length, returns the
        // original array itself rather than a copy. Asking for 4 bytes at index 8 of a 10-byte
        // array, for example, returns all 10 bytes.
        try{
            byte[] ret = new byte[length];

            System.arraycopy(rcvData, index, ret, 0, length);

            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
            return rcvData;
        }
    }

    public static String getLocalIp() {

        String result = "";

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    String inetAddress = enumIpAddr.nextElement().getHostAddress();
                    if (!"127.0.0.1".equals(inetAddress) && !inetAddress.contains(":")) {
                        return inetAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Resolves a host name or literal address with InetAddress.getByName, which may perform a DNS
     * lookup and block. An unresolvable name yields null; otherwise the result is the address in
     * text form.
     */
    public static String getHostIP(String hostName)
    {
        InetAddress inet = null;

        try
        {
            inet = InetAddress.getByName(hostName);
        }
        catch ( UnknownHostException exception )
        {
            exception.printStackTrace();
        }

        return inet != null ? inet.getHostAddress() : null;
    }

    public static InetAddress getIpInfo(Context context)
    {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService( context.WIFI_SERVICE);
            DhcpInfo dhcp = wifiManager.getDhcpInfo();

            // broadcast address
            int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
            byte[] quads = new byte[4];
            // DhcpInfo packs the first octet in the lowest byte, so shifting by k*8 into quads[k]
            // lays the octets out in network order.
            for (int k = 0; k < 4; k++) {
                quads[k] = (byte) ( (broadcast >> k*8) & 0xFF);
            }
            InetAddress address = InetAddress.getByAddress(quads);

            return address;
        } catch (Exception e) {
            // Any failure, such as a missing Wi-Fi service, is printed and the method returns
            // null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sums the unsigned byte values modulo 256; masking after every addition keeps result within 0
     * to 255, so {0xF0, 0x20} gives 0x110 & 0xFF = 0x10. A null array contributes nothing and
     * yields 0.
     */
    public static int getCheckSum(byte[] data) {
        int result = 0;

        if (data != null)
        {
            for (int i = 0; i < data.length; i++) {
                result += (data[i] & 0xFF);
                result &= 0xFF;
            }
        }
        return result;
    }

    /**
     * The multi-array overloads carry one running sum across the arrays in argument order, giving
     * the same value as the checksum of their concatenation; a null argument is skipped.
     */
    public static int getCheckSum(byte[] data1, byte[] data2) {
        int result = 0;

        if (data1 != null)
        {
            for (int i = 0; i < data1.length; i++) {
                result += (data1[i] & 0xFF);
                result &= 0xFF;
            }
        }

        if (data2 != null)
        {
            for (int i = 0; i < data2.length; i++) {
                result += (data2[i] & 0xFF);
                result &= 0xFF;
            }
        }

        return result;
    }

    public static int getCheckSum(byte[] data1, byte[] data2, byte[] data3) {
        int result = 0;

        if (data1 != null)
        {
            for (int i = 0; i < data1.length; i++) {
                result += (data1[i] & 0xFF);
                result &= 0xFF;
            }
        }

        if (data2 != null)
        {
            for (int i = 0; i < data2.length; i++) {
                result += (data2[i] & 0xFF);
                result &= 0xFF;
            }
        }

        if (data3 != null)
        {
            for (int i = 0; i < data3.length; i++) {
                result += (data3[i] & 0xFF);
                result &= 0xFF;
            }
        }

        return result;
    }

    public static int getCheckSum(byte[] data1, byte[] data2, byte[] data3, byte[] data4) {
        int result = 0;

        if (data1 != null)
        {
            for (int i = 0; i < data1.length; i++) {
                result += (data1[i] & 0xFF);
                result &= 0xFF;
            }
        }

        if (data2 != null)
        {
            for (int i = 0; i < data2.length; i++) {
                result += (data2[i] & 0xFF);
                result &= 0xFF;
            }
        }

        if (data3 != null)
        {
            for (int i = 0; i < data3.length; i++) {
                result += (data3[i] & 0xFF);
                result &= 0xFF;
            }
        }

        if (data4 != null)
        {
            for (int i = 0; i < data4.length; i++) {
                result += (data4[i] & 0xFF);
                result &= 0xFF;
            }
        }

        return result;
    }

    /**
     * length acts as an exclusive end index, not a count: startIndex 2 and length 5 sum data[2] to
     * data[4]. checkSum must be given as 0 to 255, since a sign-extended byte such as -16 never
     * equals the masked sum.
     */
    public static boolean isSuccessCheckSum(byte[] data, int startIndex, int length, int checkSum)
    {
        boolean result = false;
        int calcChecksum = 0;

        // data
        for(int i = startIndex ; i < length ; i++)
        {
            calcChecksum += data[i] & 0xFF;
            calcChecksum &= 0xFF;
        }

        if(calcChecksum == checkSum)
            result = true;

        return result;
    }

    /**
     * Formats each byte as two uppercase hex digits, with %02X treating a negative byte as
     * unsigned. Each byte is followed by two spaces, so {0x0A, -1} gives "0A  FF  ".
     */
    public static String byteArrayToHex(byte[] a) {
        String str = "";
        for (int i = 0; i < a.length; i++) {
            str += String.format("%02X ", a[i]) + " ";
        }
        return str;
    }

    /**
     * Reads two characters per output byte, high nibble first, so "0AFF" gives {0x0A, 0xFF}. An
     * odd length throws on the missing second digit. A non-hex character counts as -1 from
     * Character.digit, so "G0" gives (-1 << 4) + 0 = -16, the byte 0xF0.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }


    /**
     * 위치정보를 켜도록 유도함.
     */
    public static void requestGpsSetting(final Activity activity)
    {
        // The high-accuracy request is only used to ask whether the current location settings
        // satisfy it; no location updates are started.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(activity);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // Binding the listener to the activity removes it when that activity stops. Only a
        // ResolvableApiException leads anywhere: it shows the system dialog for changing settings
        // with request code 1, and the outcome arrives in the activity's onActivityResult. Success
        // and other failures do nothing.
        task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(Exception e)
            {
                if (e instanceof ResolvableApiException) {
                    ResolvableApiException apiException = (ResolvableApiException) e;

                    try { //  권한 설정 화면에서 결과 처리를 위해서 startResolutionForResult 사용
                               apiException.startResolutionForResult(activity, 1);
                    } catch (IntentSender.SendIntentException ex)
                    {
                        // ignore
                    }
                }
            }
        });
    }
}
