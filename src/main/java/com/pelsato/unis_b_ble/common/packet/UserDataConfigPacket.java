/*
 * Maps a 32-byte little-endian buffer of user credential settings. It carries the same fields as
 * the 36-byte TUserDataConfigPacket layout, but its password is 8 bytes, so every later offset is
 * 4 lower. Single-byte fields use absolute indexes, while the password and mobile identifier use
 * relative access after moving the position. A packet starts zeroed or from the first 32 bytes of
 * received data and leaves through getBytes.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UserDataConfigPacket implements BaseValues {
    public static final int PACKET_SIZE = 32;

    /**
     * Layout: bytes 0 to 3 hold counts and flags, 4 to 11 the password, 12 the TOC count, 13 the
     * mobile flag, 14 to 29 the mobile identifier, and 30 to 31 are reserved and not accessed
     * here.
     */
    public static final int IDX_CARD_COUNT = 0;
    public static final int IDX_FP_COUNT = 1;
    public static final int IDX_FACE_FLAG = 2;
    public static final int IDX_PW_FLAG = 3;
    public static final int IDX_PW = 4;
    public static final int IDX_TOC_COUNT = 12;
    public static final int IDX_MOBILE_FLAG = 13;
    public static final int IDX_MOBILE_UUID = 14;
    public static final int IDX_RESERVED = 30;


    ByteBuffer byteBuffer = null;

    public UserDataConfigPacket() {
        byte[] bytes = new byte[PACKET_SIZE];

        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes);
    }

    public UserDataConfigPacket(byte[] src) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(src, 0, PACKET_SIZE);
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        byte[] byteArray = byteBuffer.array();
        // Returns the backing array, not a copy, so later setter calls change what the caller
        // holds.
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
        // The cast keeps the low 8 bits and the getter masks with 0xFF, so 256 reads back as 0.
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
        byte teb[] = new byte[8];
        byteBuffer.position(IDX_PW);
        byteBuffer.get(teb, 0, 8);
        try {
            // All 8 bytes are decoded and then trimmed; trim removes NUL padding at both ends, so
            // "abcd" followed by four NULs returns "abcd".
            return new String(teb, "utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setPw(String pw) {
        if (pw == null || "".equals(pw)) {
            return;
        }
        try {
            // Null or empty input keeps the old password; otherwise the 8-byte field is zeroed
            // first, so a shorter password leaves no stale bytes.
            byte teb[] = new byte[8];
            byteBuffer.position(IDX_PW);
            byteBuffer.put(teb, 0, 8);
            byteBuffer.position(IDX_PW);
            // At most the first 8 trimmed UTF-8 bytes are written from IDX_PW.
            byteBuffer.put(pw.trim().getBytes("utf-8"), 0, Math.min(pw.trim().getBytes("utf-8").length, 8));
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
        for (int i = 0; i < ba.length; i++)
            hex += String.format("%02X ", ba[i]);
        return hex.replaceAll(" ", "");
    }
}
