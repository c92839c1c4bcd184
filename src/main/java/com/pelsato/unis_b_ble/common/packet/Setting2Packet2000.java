/*
 * Wraps a fixed 126-byte little-endian settings record in a ByteBuffer and exposes each field
 * through a getter and setter pair that reads or writes at a constant byte offset. Integer fields
 * take 4 bytes, the reserved field 2, flags and levels 1, and the name and password are
 * zero-padded UTF-8 text. A packet is built either empty (all zeros) or from received bytes. The
 * setters edit the buffer in place, and getBytes hands back the same backing array for sending.
 * Offsets are absolute, so calls can come in any order.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Field offsets below are not listed in byte order; read as a layout they run 0 to 126 without
 * overlap. For example, the blocking time takes 100 to 103, the door monitor 2 byte sits at 104,
 * and the site code takes 117 to 120 between the same-finger flag at 116 and the bypass flag at
 * 121.
 */
public class Setting2Packet2000 implements BaseValues {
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
    public static final int IDX_BEEP_VOL = 80;
    public static final int IDX_LOCK_TYPE = 81;
    public static final int IDX_LOCK_CONTROLLER = 82;
    public static final int IDX_CARD_FORMAT = 83;
    public static final int IDX_ISLEVEL = 84;
    public static final int IDX_VSLEVEL = 86;
    public static final int IDX_DOORMON1 = 88;
    public static final int IDX_RS485ID = 89;
    public static final int IDX_EXTDEVICE = 90;
    public static final int IDX_WIEGAND_OUT = 91;
    public static final int IDX_DURATION = 92;
    public static final int IDX_WARN_DOOROPEN = 96;
    public static final int IDX_CHECKSAMEFP = 116;
    public static final int IDX_BLOCKING_TIME = 100;
    public static final int IDX_GLOBAL_BLOCKING = 105; // 1,
    public static final int IDX_VERIFY_ONLYCARD = 106; // 1,
    public static final int IDX_TEMPLATEONCARD = 107; // 1,
    public static final int IDX_NETERR_TIMEOUT = 108; // 4
    public static final int IDX_SITECODE = 117; // 4
    public static final int IDX_RESERVED = 124; // 2
    public static final int IDX_DOORMON2 = 104; // 1,
    public static final int IDX_WARN_OPEN = 112; // 1
    public static final int IDX_LOCKING = 113; // 1
    public static final int IDX_IFDLEVEL = 114; // 1
    public static final int IDX_BYPASS = 121; // 1
    public static final int IDX_LOCALANTIPB = 122; // 1
    public static final int IDX_EXTDEVICEMODE = 123; // 1
    public static final int PACKET_SIZE = 126;

    /**
     * Holds the whole record; every accessor indexes into this one buffer, so all reads and writes
     * share it.
     */
    private ByteBuffer byteBuffer = null;

    public Setting2Packet2000() {
        byte[] data = new byte[PACKET_SIZE];
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The buffer is already zero-filled by allocate, so this put only advances the position to
        // the end; absolute accessors ignore that position.
        byteBuffer.put(data);
    }

    /**
     * The source array must hold at least PACKET_SIZE bytes or the put throws
     * IndexOutOfBoundsException; bytes past 126 are ignored.
     */
    public Setting2Packet2000(byte[] data) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(data, 0, PACKET_SIZE);
    }

    /**
     * Sizes the buffer to the given length instead of PACKET_SIZE, so any field whose offset plus
     * width exceeds size throws IndexOutOfBoundsException when accessed.
     */
    public Setting2Packet2000(byte[] data, int size) {
        byteBuffer = ByteBuffer.allocate(size);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(data, 0, size);
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        // array() returns the live backing array rather than a copy, so later setter calls change
        // bytes the caller already holds.
        return byteBuffer.array();
    }

    public int getTid() {
        return byteBuffer.getInt(IDX_TID);
    }

    /**
     * Little-endian order means setTid(1) stores the bytes 01 00 00 00 at offsets 0 to 3.
     */
    public void setTid(int value) {
        byteBuffer.position(0);
        byteBuffer.putInt(IDX_TID, value);
    }

    public String getTname() {
        String result = "";
        byte[] data = new byte[32];
        // The relative get needs the position at the field start; it moves the position on by 32.
        byteBuffer.position(IDX_TNAME);
        byteBuffer.get(data, 0, 32);
        try {
            // trim() drops characters up to U+0020, which include the NUL padding, so a name
            // "Door" followed by 28 zero bytes reads back as "Door".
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
                // Zeroes all 32 bytes first so a shorter new name leaves no tail of the old one.
                byteBuffer.put(data, 0, 32);
                byteBuffer.position(IDX_TNAME);
                // Copies at most 32 UTF-8 bytes; a longer name is cut at byte 32 with no
                // terminator, and a null value leaves the field unchanged.
                byteBuffer.put(value.trim().getBytes("utf-8"), 0, Math.min(32, value.trim()
                        .getBytes("utf-8").length));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same decoding as getTname over the 16-byte field at offset 40.
     */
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

    /**
     * Same clear-then-write steps as setTname, with the field and the cut limit both 16 bytes.
     */
    public void setTpw(String value) {
        if (value != null) {
            try {
                byteBuffer.position(IDX_TPW);
                byte[] data = new byte[16];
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

    /**
     * The position reset has no effect on the absolute putInt that follows; it only leaves the
     * buffer positioned at 0.
     */
    public void setNetType(int value) {
        byteBuffer.position(IDX_TID);
        byteBuffer.putInt(IDX_NET_TYPE, value);
    }

    /**
     * Returns a new 4-byte copy of offsets 60 to 63, so changing the result does not touch the
     * packet.
     */
    public byte[] getTIP() {
        byte[] ipBuf = new byte[4];
        byteBuffer.position(IDX_TIP);
        byteBuffer.get(ipBuf, 0, 4);
        return ipBuf;
    }

    /**
     * Writes every byte of ipInfo starting at offset 60, so only a 4-byte array fills exactly this
     * field; a shorter one leaves the remaining old bytes in place.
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

    /**
     * Same write rule as setTIP, starting at the gateway offset 64.
     */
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

    /**
     * Same write rule as setTIP, starting at the subnet mask offset 68.
     */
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

    /**
     * Same write rule as setTIP, starting at offset 72.
     */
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

    public int getBeepVol() {
        // Masking with 0xff turns the signed byte into 0 to 255; a stored 0xC8 reads as 200, not
        // -56.
        return byteBuffer.get(IDX_BEEP_VOL) & 0xff;
    }

    public void setBeepVol(int value) {
        // Only the low 8 bits are stored, so setBeepVol(300) keeps 44 and getBeepVol then returns
        // 44.
        byteBuffer.put(IDX_BEEP_VOL, (byte) value);
    }

    public int getLockType() {
        return byteBuffer.get(IDX_LOCK_TYPE) & 0xff;
    }

    public void setLockType(int value) {
        byteBuffer.put(IDX_LOCK_TYPE, (byte) value);
    }

    public int getLockController() {
        return byteBuffer.get(IDX_LOCK_CONTROLLER) & 0xff;
    }

    public void setLockController(int value) {
        byteBuffer.put(IDX_LOCK_CONTROLLER, (byte) value);
    }

    public int getCardFormat() {
        return byteBuffer.get(IDX_CARD_FORMAT) & 0xff;
    }

    public void setCardFormat(int value) {
        byteBuffer.put(IDX_CARD_FORMAT, (byte) value);
    }

    public int getIsLevel() {
        return byteBuffer.get(IDX_ISLEVEL) & 0xff;
    }

    public void setIsLevel(int value) {
        byteBuffer.put(IDX_ISLEVEL, (byte) value);
    }

    public int getVsLevel() {
        return byteBuffer.get(IDX_VSLEVEL) & 0xff;
    }

    public void setVsLevel(int value) {
        byteBuffer.put(IDX_VSLEVEL, (byte) value);
    }

    public int getDoormoon1() {
        return byteBuffer.get(IDX_DOORMON1) & 0xff;
    }

    public void setDoormoon1(int value) {
        byteBuffer.put(IDX_DOORMON1, (byte) value);
    }

    public int getRs485id() {
        return byteBuffer.get(IDX_RS485ID) & 0xff;
    }

    public void setRs485id(int value) {
        byteBuffer.put(IDX_RS485ID, (byte) value);
    }

    public int getExtDevice() {
        return byteBuffer.get(IDX_EXTDEVICE) & 0xff;
    }

    public void setExtDevice(int value) {
        byteBuffer.put(IDX_EXTDEVICE, (byte) value);
    }

    /**
     * Reads the 4-byte integer at offset 4 between the tid and the name.
     */
    public int getIdLength() {
        return byteBuffer.getInt(IDX_ID_LEN);
    }

    public void setIdLength(int value) {
        byteBuffer.position(IDX_TID);
        byteBuffer.putInt(IDX_ID_LEN, value);
    }

    // verify only mode
    public int getVerify_onlycard() {
        return byteBuffer.get(IDX_VERIFY_ONLYCARD) & 0xff;
    }

    /**
     * Stores 1 for true and 0 for false; the getter returns the raw byte, so any other value the
     * packet arrived with is passed through.
     */
    public void setVerify_onlycard(boolean key) {
        if (!key)
            this.byteBuffer.put(IDX_VERIFY_ONLYCARD, (byte) 0x00);
        else
            this.byteBuffer.put(IDX_VERIFY_ONLYCARD, (byte) 0x01);
    }

    // template in card or not
    public int getTemplateOnCard() {
        return byteBuffer.get(IDX_TEMPLATEONCARD) & 0xff;
    }

    public void setTemplateOnCard(boolean key) {
        if (!key)
            this.byteBuffer.put(IDX_TEMPLATEONCARD, (byte) 0x00);
        else
            this.byteBuffer.put(IDX_TEMPLATEONCARD, (byte) 0x01);
    }

    // blocking time range
    public int getBlocking_time() {
        return byteBuffer.getInt(IDX_BLOCKING_TIME);
    }

    public void setBlocking_time(int value) {
        byteBuffer.position(IDX_TID);
        byteBuffer.putInt(IDX_BLOCKING_TIME, value);
    }

    // block same user in time period
    public int getGlobal_blocking() {
        return byteBuffer.get(IDX_GLOBAL_BLOCKING) & 0xff;
    }

    public void setGlobal_blocking(boolean key) {
        if (!key)
            this.byteBuffer.put(IDX_GLOBAL_BLOCKING, (byte) 0x00);
        else
            this.byteBuffer.put(IDX_GLOBAL_BLOCKING, (byte) 0x01);
    }

    // network error
    public int getNeterr_timeout() {
        return byteBuffer.getInt(IDX_NETERR_TIMEOUT);
    }

    public void setNeterr_timeout(int value) {
        byteBuffer.position(IDX_TID);
        byteBuffer.putInt(IDX_NETERR_TIMEOUT, value);
    }

    // unlock duration
    public int getDuration() {
        return byteBuffer.getInt(IDX_DURATION);
    }

    public void setDuration(int value) {
        byteBuffer.position(IDX_TID);
        byteBuffer.putInt(IDX_DURATION, value);
    }

    public int getWarn_dooropen() {
        return byteBuffer.getInt(IDX_WARN_DOOROPEN);
    }

    public void setWarn_dooropen(int value) {
        byteBuffer.position(IDX_TID);
        byteBuffer.putInt(IDX_WARN_DOOROPEN, value);
    }

    // wiegand site code
    public int getSiteCode() {
        return byteBuffer.getInt(IDX_SITECODE);
    }

    public void setSiteCode(int value) {
        byteBuffer.position(IDX_TID);
        byteBuffer.putInt(IDX_SITECODE, value);
    }

    // reserved
    public int getReserved() {
        // getShort is signed and not masked, so a stored 0xFFFF returns -1.
        return byteBuffer.getShort(IDX_RESERVED);
    }

    public void setReserved(int value) {
        byteBuffer.position(IDX_TID);
        // The cast keeps only the low 16 bits of value.
        byteBuffer.putShort(IDX_RESERVED, (short) value);
    }

    public int getWarn_open() {
        return byteBuffer.get(IDX_WARN_OPEN) & 0xff;
    }

    public void setWarn_open(boolean key) {
        if (!key)
            this.byteBuffer.put(IDX_WARN_OPEN, (byte) 0x00);
        else
            this.byteBuffer.put(IDX_WARN_OPEN, (byte) 0x01);
    }

    public int getLocking() {
        return byteBuffer.get(IDX_LOCKING) & 0xff;
    }

    public void setLocking(boolean key) {
        if (!key)
            this.byteBuffer.put(IDX_LOCKING, (byte) 0x00);
        else
            this.byteBuffer.put(IDX_LOCKING, (byte) 0x01);
    }

    // irv led driving level
    public int getIfdLevel() {
        return byteBuffer.get(IDX_IFDLEVEL) & 0xff;
    }

    public void setIfdLevel(int value) {
        byteBuffer.put(IDX_IFDLEVEL, (byte) value);
    }

    // check same finger
    public int getChecksamefp() {
        return byteBuffer.get(IDX_CHECKSAMEFP) & 0xff;
    }

    public void setChecksamefp(boolean key) {
        if (!key)
            this.byteBuffer.put(IDX_CHECKSAMEFP, (byte) 0x00);
        else
            this.byteBuffer.put(IDX_CHECKSAMEFP, (byte) 0x01);
    }

    // wiegand out setting
    public int getWiegand_out() {
        return byteBuffer.get(IDX_WIEGAND_OUT) & 0xff;
    }

    public void setWiegand_out(int value) {
        byteBuffer.put(IDX_WIEGAND_OUT, (byte) value);
    }

    public int getByPass() {
        return byteBuffer.get(IDX_BYPASS) & 0xff;
    }

    public void setByPass(boolean key) {
        if (!key)
            this.byteBuffer.put(IDX_BYPASS, (byte) 0x00);
        else
            this.byteBuffer.put(IDX_BYPASS, (byte) 0x01);
    }

    public int getLocalAntiPB() {
        return byteBuffer.get(IDX_LOCALANTIPB) & 0xff;
    }

    public void setLocalAntiPB(boolean key) {
        if (!key)
            this.byteBuffer.put(IDX_LOCALANTIPB, (byte) 0x00);
        else
            this.byteBuffer.put(IDX_LOCALANTIPB, (byte) 0x01);
    }

    public int getExtDeviceMode() {
        return byteBuffer.get(IDX_EXTDEVICEMODE) & 0xff;
    }

    public void setExtDeviceMode(int value) {
        byteBuffer.put(IDX_EXTDEVICEMODE, (byte) value);
    }

    // stored values below 3 read as 0, higher ones are shifted down by 2
    public int getDoorMon2() {
        // Worked example: a stored 5 returns 3, and 0, 1 or 2 all return 0.
        int value = byteBuffer.get(IDX_DOORMON2) & 0xff;
        if (value < 3)
            return 0;
        else
            return value - 2;
    }

    /**
     * Stores the raw byte with no shift, so setDoorMon2((byte) 3) followed by getDoorMon2() gives
     * 1.
     */
    public void setDoorMon2(byte value) {
        this.byteBuffer.put(IDX_DOORMON2, value);
    }
}
