/*
 * Wraps a fixed 100-byte little-endian settings record in a ByteBuffer. Getter and setter pairs
 * read or write each field at a constant offset. The first 80 bytes use the same offsets and
 * encodings as the 126-byte settings packet. After them come a voice volume byte, a beep volume
 * byte and a card format byte. Offsets 83 to 99 are named as reserved, and this class has no
 * accessors for them.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Setting3Packet implements BaseValues {

    public static final int IDX_TID = 0;
    public static final int IDX_ID_LEN = 4;
    public static final int IDX_TNAME = 8;
    public static final int IDX_TPW = 40;
    public static final int IDX_NET_TYPE = 56;
    public static final int IDX_TIP = 60;
    public static final int IDX_GW = 64;
    public static final int IDX_SM = 68;
    public static final int IDX_SIP = 72;
    public static final int IDX_SPORT = 76;
    public static final int IDX_VOICE_VOL = 80;
    public static final int IDX_BEEP_VOL = 81;
    public static final int IDX_CARD_FORMAT = 82;
    public static final int IDX_RESERVED1 = 83;
    public static final int IDX_RESERVED2 = 84;
    public static final int IDX_RESERVED3 = 88;
    public static final int IDX_RESERVED4 = 92;
    public static final int IDX_RESERVED5 = 96;
    public static final int PACKET_SIZE = 100;

    /**
     * Package-private, so classes in the same package can reach the buffer directly. Every
     * accessor here uses absolute offsets into it.
     */
    ByteBuffer byteBuffer = null;

    public Setting3Packet() {
        byte[] data = new byte[PACKET_SIZE];
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The zero-filled allocation already gives an all-zero record, and this put only moves the
        // position to 100.
        byteBuffer.put(data);
    }

    /**
     * Needs at least 100 source bytes or the put throws IndexOutOfBoundsException; any extra bytes
     * are ignored.
     */
    public Setting3Packet(byte[] data) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(data, 0, PACKET_SIZE);
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        // Returns the backing array itself, so edits made through setters afterward show up in it.
        return byteBuffer.array();
    }

    public int getTid() {
        return byteBuffer.getInt(IDX_TID);
    }

    public void setTid(int value) {
        byteBuffer.position(0);
        byteBuffer.putInt(IDX_TID, value);
    }

    /**
     * Reads the 4-byte integer at the offset the constant names ID_LEN; setId writes the same
     * bytes.
     */
    public int getId() {
        return byteBuffer.getInt(IDX_ID_LEN);
    }

    public void setId(int value) {
        byteBuffer.position(0);
        byteBuffer.putInt(IDX_ID_LEN, value);
    }

    public String getTname() {
        String result = "";
        byte[] data = new byte[32];
        byteBuffer.position(IDX_TNAME);
        byteBuffer.get(data, 0, 32);
        try {

            // trim() strips the trailing NUL padding along with spaces, so a short name reads back
            // without zeros.
            result = new String(data, "utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setTname(String value) {
        if (value != null) {
            try {
                byteBuffer.position(IDX_TNAME);
                byte[] data = new byte[32];
                // Zeroes the full 32-byte field before writing so no part of a longer previous
                // name stays behind.
                byteBuffer.put(data, 0, 32);
                byteBuffer.position(IDX_TNAME);
                // At most 32 UTF-8 bytes are copied; null leaves the field as it was.
                byteBuffer.put(value.trim().getBytes("utf-8"), 0, Math.min(32, value.trim()
                        .getBytes("utf-8").length));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public String getTpw() {
        String result = "";
        byte[] data = new byte[16];
        byteBuffer.position(IDX_TPW);
        byteBuffer.get(data, 0, 16);
        try {
            result = new String(data, "utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setTpw(String value) {
        if (value != null) {
            try {
                byteBuffer.position(IDX_TPW);
                byte[] data = new byte[16];
                // Clears the 16-byte field first, then copies at most 16 UTF-8 bytes of the
                // trimmed value.
                byteBuffer.put(data, 0, 16);
                byteBuffer.position(IDX_TPW);
                byteBuffer.put(value.trim().getBytes("utf-8"), 0, Math.min(16, value.trim()
                        .getBytes("utf-8").length));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public int getNetType() {
        return byteBuffer.getInt(IDX_NET_TYPE);
    }

    public void setNetType(int value) {
        byteBuffer.position(IDX_TID);
        byteBuffer.putInt(IDX_NET_TYPE, value);
    }

    public byte[] getTIP() {
        byte[] ipBuf = new byte[4];
        byteBuffer.position(IDX_TIP);
        byteBuffer.get(ipBuf, 0, 4);
        return ipBuf;
    }

    /**
     * Copies all of ipInfo from offset 60; a 4-byte address fills the field exactly.
     */
    public void setTIP(byte[] ipInfo) {
        if (ipInfo != null) {
            byteBuffer.position(IDX_TIP);
            byteBuffer.put(ipInfo, 0, ipInfo.length);
        }
    }

    public byte[] getGW() {
        byte[] ipBuf = new byte[4];
        byteBuffer.position(IDX_GW);
        byteBuffer.get(ipBuf, 0, 4);
        return ipBuf;
    }

    public void setGW(byte[] ipInfo) {
        if (ipInfo != null) {
            byteBuffer.position(IDX_GW);
            byteBuffer.put(ipInfo, 0, ipInfo.length);
        }
    }

    public byte[] getSM() {
        byte[] ipBuf = new byte[4];
        byteBuffer.position(IDX_SM);
        byteBuffer.get(ipBuf, 0, 4);
        return ipBuf;
    }

    public void setSM(byte[] ipInfo) {
        if (ipInfo != null) {
            byteBuffer.position(IDX_SM);
            byteBuffer.put(ipInfo, 0, ipInfo.length);
        }
    }

    public byte[] getSIP() {
        byte[] ipBuf = new byte[4];
        byteBuffer.position(IDX_SIP);
        byteBuffer.get(ipBuf, 0, 4);
        return ipBuf;
    }

    public void setSIP(byte[] ipInfo) {
        if (ipInfo != null) {
            byteBuffer.position(IDX_SIP);
            byteBuffer.put(ipInfo, 0, ipInfo.length);
        }
    }

    public int getSPort() {
        return byteBuffer.getInt(IDX_SPORT);
    }

    public void setSPort(int value) {
        byteBuffer.position(IDX_TID);
        byteBuffer.putInt(IDX_SPORT, value);
    }

    public int getVoiceVol() {
        // The 0xff mask yields 0 to 255, and the setter keeps only the low 8 bits, so 256 stores
        // as 0.
        return byteBuffer.get(IDX_VOICE_VOL) & 0xff;
    }

    public void setVoiceVol(int value) {
        byteBuffer.put(IDX_VOICE_VOL, (byte) value);
    }

    public int getBeepVol() {
        return byteBuffer.get(IDX_BEEP_VOL) & 0xff;
    }

    public void setBeepVol(int value) {
        byteBuffer.put(IDX_BEEP_VOL, (byte) value);
    }

    public int getCardFormat() {
        return byteBuffer.get(IDX_CARD_FORMAT) & 0xff;
    }

    public void setCardFormat(int value) {
        byteBuffer.put(IDX_CARD_FORMAT, (byte) value);
    }
}
