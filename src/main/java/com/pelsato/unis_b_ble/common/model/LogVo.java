/*
 * Turns one raw terminal log record into display strings for a list: the constructor parses the
 * bytes with TLogPacket and maps numeric result and category codes to localized resource strings.
 * Parsing happens only when the app_type string resource is "2" and SharedManager reports a
 * terminal kind other than 1; otherwise every display field stays null and isUser stays false.
 * Name, MAC, terminal id, mode, weekday and the raw bytes are not filled by the constructor and
 * come only from setters. The name and mode getters turn null or the text "null" into an empty
 * string and keep that value.
 */
package com.pelsato.unis_b_ble.common.model;

import android.content.Context;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.base.BaseValues;
import com.pelsato.unis_b_ble.common.packet.TLogPacket;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;

public class LogVo implements BaseValues {
    private String mDate;//데이트 포맷해서 저장
    private String mUid;
    private String mResult;
    private String mName;
    private String mMac;
    private String mDayofWeek;
    private String mTid;
    private String mType;
    private String mMode;

    private byte[] fullByteArr;
    /**
     * True only after the constructor finds a non-empty user ID; a record identified by phone
     * number or by nothing stays false.
     */
    private boolean isUser = false;

    public LogVo() {

    }

    public LogVo(Context mContext, int idx, byte[] b) {

        // Both conditions must hold; any other app type, or a terminal kind of 1, skips parsing
        // and leaves all display fields null.
        if ("2".equals(mContext.getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            TLogPacket tLogPacket = new TLogPacket(b);
            TimeInfoPacket timeInfoPacket = tLogPacket.getTimeInfo();

            String Year = timeInfoPacket.getYear() + "";
            // Month through second are zero-padded to two digits but the year is not, so month 3
            // becomes "03" and a four-digit year gives a 14-character yyyyMMddHHmmss string.
            String Month = String.format("%02d", timeInfoPacket.getMonth());
            String Day = String.format("%02d", timeInfoPacket.getDay());
            String Hour = String.format("%02d", timeInfoPacket.getHour());
            String Min = String.format("%02d", timeInfoPacket.getMin());
            String Sec = String.format("%02d", timeInfoPacket.getSec());
            String.format("%02d", timeInfoPacket.getDayOfWeek());
            String date = Year + Month + Day + Hour + Min + Sec;

            String ID = tLogPacket.getUserID();

            tLogPacket.getCountryCode();
            String phoneNum = tLogPacket.getPhone();
            String uid = "";
            // Identity falls back in order: user ID, then phone number, then the localized unknown
            // label when the phone number is empty.
            if (!("".equals(ID)) && ID != null) {
                uid = ID;
                isUser = true;
            } else {
                isUser = false;
                if ("".equals(phoneNum)) {
                    uid = mContext.getResources().getString(R.string.unknown);
                } else {
                    uid = phoneNum;
                }
            }

            String result = "";

            int tLogResult = tLogPacket.getResult();
            // Result codes 0, 1, 2, 4, 5, 6 and 7 have labels; code 3 or any other value leaves
            // result as an empty string, since there is no default branch.
            switch (tLogResult) {
                case 0:
                    result = mContext.getResources().getString(R.string.result_pass);
                    break;
                case 1:
                    result = mContext.getResources().getString(R.string.result_fail);
                    break;
                case 2:
                    result = mContext.getResources().getString(R.string.result_successAccessDeny);
                    break;
                case 4:
                    result = mContext.getResources().getString(R.string.result_timeout);
                    break;
                case 5:
                    result = mContext.getResources().getString(R.string.result_capTimeout);
                    break;
                case 6:
                    result = mContext.getResources().getString(R.string.result_antipassInErr);
                    break;
                case 7:
                    result = mContext.getResources().getString(R.string.result_antipassOutErr);
                    break;
            }

            String model = "";
            int tLogCategory = tLogPacket.getCategory();

            // Only category 1, which goes on to look at the event code, and category 10 produce a
            // type label; categories 2 to 5 and any unlisted value leave model empty.
            switch (tLogCategory) {
                case 1:
                    int tLogEvent = tLogPacket.getEvent();

                    // Inside category 1 an unknown event, unlike an unknown category, falls to the
                    // default and gets the unknown label.
                    switch (tLogEvent) {
                        case 1:
                            model = mContext.getResources().getString(R.string.fp);
                            break;
                        case 4:
                            model = mContext.getResources().getString(R.string.matching_card);
                            break;
                        case 5:
                            model = mContext.getResources().getString(R.string.cardAndFp);
                            break;
                        case 128:
                            model = mContext.getResources().getString(R.string.matching_oneToNFingerprint);
                            break;
                        default:
                            model = mContext.getResources().getString(R.string.unknown);
                            break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 10:
                    model = mContext.getResources().getString(R.string.mobileKey);
                    break;

            }


            // Only these four fields are filled from the packet.
            mDate = date;
            mUid = uid;
            mResult = result;
            mType = model;
        }
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }

    /**
     * Writes the normalized empty string back into mName, so later reads see "" rather than null.
     */
    public String getmName() {
        if (("null").equals(mName) || mName == null) {
            mName = "";
        }
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmMac() {
        return mMac;
    }

    public void setmMac(String mMac) {
        this.mMac = mMac;
    }

    public String getmDayofWeek() {
        return mDayofWeek;
    }

    public void setmDayofWeek(String mDayofWeek) {
        this.mDayofWeek = mDayofWeek;
    }

    public String getmTid() {
        return mTid;
    }

    public void setmTid(String mTid) {
        this.mTid = mTid;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    /**
     * Same normalization as getmName: null or the literal text "null" becomes "" and is stored.
     */
    public String getmMode() {
        if (("null").equals(mMode) || mMode == null) {
            mMode = "";
        }
        return mMode;
    }

    public void setmMode(String mMode) {
        this.mMode = mMode;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object.
     */
    public byte[] getFullByteArr() {
        return fullByteArr;
    }

    public void setFullByteArr(byte[] fullByteArr) {
        this.fullByteArr = fullByteArr;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }
}
