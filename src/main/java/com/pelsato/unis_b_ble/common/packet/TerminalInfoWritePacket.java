/*
 * Maps a fixed 35-byte little-endian buffer describing a terminal: a 5-byte site code, an 8-byte
 * terminal ID, a 6-byte hardware address and a 16-byte server key. Each offset is derived by
 * adding the previous field's size to its start. Text fields are written as UTF-8 and read back
 * trimmed, the address is read back as colon-separated hex, and getBytes hands out the backing
 * array.
 */
package com.pelsato.unis_b_ble.common.packet;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TerminalInfoWritePacket {
    public static final int PACKET_SIZE = 35;

    public static final int SIZE_SITE_CODE = 5;
    public static final int SIZE_TID = 8;
    public static final int SIZE_ADDRESS = 6;
    public static final int SIZE_SERVERKEY = 16;
    public static final int SIZE_MAPPING = 3;

    public static final int IDX_SITE_CODE = 0;
    /**
     * Offsets follow from the sizes: the TID starts at 5, the address at 13 and the server key at
     * 19, ending at 35, which equals PACKET_SIZE.
     */
    public static final int IDX_TID = IDX_SITE_CODE + SIZE_SITE_CODE;
    public static final int IDX_ADDRESS = IDX_TID + SIZE_TID;
    public static final int IDX_SERVERKEY = IDX_ADDRESS + SIZE_ADDRESS;

    ByteBuffer byteBuffer = null;

    public TerminalInfoWritePacket() {
        byte[] bytes = new byte[PACKET_SIZE];

        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes);
    }

    public TerminalInfoWritePacket(byte[] src) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(src, 0, PACKET_SIZE);
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        byte[] byteArray = byteBuffer.array();
        return byteArray;
    }

    public void setBytes(byte[] data) {
        byteBuffer.position(0);
        // Copies data from offset 0; data longer than 35 bytes throws, and shorter data leaves the
        // remaining bytes unchanged.
        byteBuffer.put(data);
    }

    public void setServerKey(byte[] temp) {
        if (temp == null) {
            return;
        }
        byteBuffer.position(IDX_SERVERKEY);
        // Writes temp.length bytes from offset 19 without clearing the field first; more than 16
        // bytes exceeds the buffer and makes put throw.
        byteBuffer.put(temp, 0, temp.length);
    }

    public String getServerKey() {
        byte temp[] = new byte[SIZE_SERVERKEY];
        byteBuffer.position(IDX_SERVERKEY);
        byteBuffer.get(temp, 0, SIZE_SERVERKEY);
        try {
            // trim also strips NUL and other control characters at both ends, so zero padding in
            // the 16-byte field is not returned.
            return new String(temp, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getSiteCode() {
        byte temp[] = new byte[SIZE_SITE_CODE];
        byteBuffer.position(IDX_SITE_CODE);
        byteBuffer.get(temp, 0, SIZE_SITE_CODE);
        try {
            return new String(temp, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setSiteCode(String siteCode) {
        if (siteCode == null) {
            return;
        }
        byteBuffer.position(IDX_SITE_CODE);
        try {
            byteBuffer.put(siteCode.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public String getTid() {
        byte temp[] = new byte[SIZE_TID];
        byteBuffer.position(IDX_TID);
        byteBuffer.get(temp, 0, SIZE_TID);
        try {
            return new String(temp, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setTid(String tid) {
        if (tid == null) {
            return;
        }
        byteBuffer.position(IDX_TID);
        try {
            byteBuffer.put(tid.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setMacAddress(byte[] temp) {
        if (temp == null) {
            return;
        }
        byteBuffer.position(IDX_ADDRESS);
        byteBuffer.put(temp, 0, temp.length);
    }

    public String getMacAddress() {
        byte[] temp = new byte[SIZE_ADDRESS];
        byteBuffer.position(IDX_ADDRESS);
        byteBuffer.get(temp, 0, SIZE_ADDRESS);
        String addr = "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < SIZE_ADDRESS; i++) {
            // Masking with 0xFF formats each byte as two lowercase digits, so the bytes 00 1A 2B
            // 3C 4D 5E give "00:1a:2b:3c:4d:5e".
            builder.append(String.format("%02x", temp[i] & 0xFF));
            if (i < SIZE_ADDRESS - 1) {
                builder.append(":");
            }
        }
        addr = builder.toString();
        return addr;
    }
}
