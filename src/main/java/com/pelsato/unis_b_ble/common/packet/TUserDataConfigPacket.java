/*
 * Maps a fixed 36-byte little-endian buffer holding one user's credential settings onto getters
 * and setters at fixed offsets. A packet starts zeroed or as a copy of the first 36 bytes of
 * received data. It is then read or edited field by field and leaves through getBytes. One-byte
 * fields use absolute indexes. The password and mobile identifier use relative access, so those
 * methods first move the shared position to the field start.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TUserDataConfigPacket implements BaseValues {
    public static final int PACKET_SIZE = 36;

    /**
     * Layout: bytes 0 to 3 hold counts and flags, 4 to 15 the password, 16 the TOC count, 17 the
     * mobile flag, 18 to 33 the mobile identifier, and 34 to 35 are reserved and not accessed
     * here.
     */
    public static final int IDX_CARD_COUNT = 0;
    public static final int IDX_FP_COUNT = 1;
    public static final int IDX_FACE_FLAG = 2;
    public static final int IDX_PW_FLAG = 3;
    public static final int IDX_PW = 4;
    public static final int IDX_TOC_COUNT = 16;
    public static final int IDX_MOBILE_FLAG = 17;
    public static final int IDX_MOBILE_UUID = 18;
    public static final int IDX_RESERVED = 34;


    ByteBuffer byteBuffer = null;

    public TUserDataConfigPacket() {
        byte[] bytes = new byte[PACKET_SIZE];

        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Leaves the position at 36, which is why the relative-access methods reset it before
        // reading or writing.
        byteBuffer.put(bytes);
    }

    public TUserDataConfigPacket(byte[] src) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // src must hold at least 36 bytes or put throws; bytes past 36 are ignored.
        byteBuffer.put(src, 0, PACKET_SIZE);
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        // Returns the backing array itself, not a copy, so later setter calls change the array the
        // caller holds.
        byte[] byteArray = byteBuffer.array();
        return byteArray;
    }

    public void setBytes(byte[] data) {
        byteBuffer.position(0);
        byteBuffer.put(data);
    }

    public int getCardCount() {
        return byteBuffer.get(IDX_CARD_COUNT) & 0xFF;
    }

    public void setCardCount(int nCardCount) {
        // Only the low 8 bits are stored and the getters mask with 0xFF, so values read back as 0
        // to 255: setting 300 reads back as 44.
        byteBuffer.put(IDX_CARD_COUNT, (byte) nCardCount);
    }

    public int getFpCount() {
        return byteBuffer.get(IDX_FP_COUNT) & 0xFF;
    }

    public void setFpCount(int nCardCount) {
        byteBuffer.put(IDX_FP_COUNT, (byte) nCardCount);
    }

    public int getFaceFlag() {
        return byteBuffer.get(IDX_FACE_FLAG) & 0xFF;
    }

    public void setFaceFlag(int nFlag) {
        byteBuffer.put(IDX_FACE_FLAG, (byte) nFlag);
    }

    public int getPwFlag() {
        return byteBuffer.get(IDX_PW_FLAG) & 0xFF;
    }

    public void setPwFlag(int nPwFlag) {
        byteBuffer.put(IDX_PW_FLAG, (byte) nPwFlag);
    }

    public String getPw() {
        byte teb0[] = new byte[12];
        byteBuffer.position(IDX_PW);
        byteBuffer.get(teb0, 0, 12);

        byte teb1[] = new byte[12];

        // Copies bytes up to the first NUL into the zero-filled teb1, so a stored "1234" followed
        // by NULs decodes to "1234" with no padding.
        for (int i = 0; i < 12; i++) {
            if (teb0[i] == 0x00) {
                break;
            }
            teb1[i] = teb0[i];
        }

        try {
            return new String(teb1, "utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setPw(String pw) {
        // Null or empty input returns early and leaves the stored password as it was.
        if (pw == null || "".equals(pw)) {
            return;
        }
        try {
            // The whole 12-byte field is zeroed first, so a shorter new password leaves no bytes
            // of the old one behind.
            byte teb[] = new byte[12];
            byteBuffer.position(IDX_PW);
            byteBuffer.put(teb, 0, 12);
            byteBuffer.position(IDX_PW);
            // At most the first 12 trimmed UTF-8 bytes are written from IDX_PW.
            byteBuffer.put(pw.trim().getBytes("utf-8"), 0, Math.min(pw.trim().getBytes("utf-8").length, 12));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public int getTocCount() {
        return byteBuffer.get(IDX_TOC_COUNT) & 0xFF;
    }

    public void setTocCount(int nTocCount) {
        byteBuffer.put(IDX_TOC_COUNT, (byte) nTocCount);
    }

    public int getMobileFlag() {
        return byteBuffer.get(IDX_MOBILE_FLAG) & 0xFF;
    }

    public void setMobileFlag(int nMobileFlag) {
        byteBuffer.put(IDX_MOBILE_FLAG, (byte) nMobileFlag);
    }

    public String getMobileUUID() {
        byte[] bytes = new byte[16];
        byteBuffer.position(IDX_MOBILE_UUID);
        byteBuffer.get(bytes, 0, 16);
        return byteArrayToHex(bytes);
    }

    public static String byteArrayToHex(byte[] ba) {
        String hex = "";
        // Each byte is formatted as two uppercase hex digits plus a space, and then the spaces are
        // removed: {0x01, 0xAB} gives "01AB", and the 16-byte identifier gives 32 characters.
        for (int i = 0; i < ba.length; i++)
            hex += String.format("%02X ", ba[i]);
        return hex.replaceAll(" ", "");
    }
}
