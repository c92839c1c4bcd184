/*
 * Maps an 8-byte little-endian buffer holding a date and time. A two-byte year sits at offsets 0
 * to 1, followed by one byte each for month, day, hour, minute, second and day of week at offsets
 * 2 to 7. Every accessor uses absolute offsets, and getBytes returns the backing array rather than
 * a copy.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TimeInfoPacket implements BaseValues {
    public static final int PACKET_SIZE = 8;

    public static final int IDX_YEAR = 0;
    public static final int IDX_MONTH = 2;
    public static final int IDX_DAY = 3;
    public static final int IDX_HOUR = 4;
    public static final int IDX_MIN = 5;
    public static final int IDX_SEC = 6;
    public static final int IDX_DAY_OF_WEEK = 7;

    ByteBuffer byteBuffer = null;

    public TimeInfoPacket() {
        byte[] bytes = new byte[PACKET_SIZE];

        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes);
    }

    public TimeInfoPacket(byte[] src) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // src must hold at least 8 bytes or put throws; extra bytes are ignored.
        byteBuffer.put(src, 0, PACKET_SIZE);
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        byte[] byteArray = byteBuffer.array();
        return byteArray;
    }

    public int getYear() {
        // Reads a signed little-endian short: 2024 is stored as the bytes E8 07, and years above
        // 32767 read back negative.
        return byteBuffer.getShort(IDX_YEAR);
    }

    public void setYear(int nYear) {
        byteBuffer.position(IDX_YEAR);
        byteBuffer.putShort(IDX_YEAR, (short) nYear);
    }

    public int getMonth() {
        return byteBuffer.get(IDX_MONTH) & 0xFF;
    }

    public void setMonth(int nMonth) {
        // Only the low 8 bits are stored, and the getters mask with 0xFF, so these fields read
        // back as 0 to 255.
        byteBuffer.put(IDX_MONTH, (byte) nMonth);
    }

    public int getDay() {
        return byteBuffer.get(IDX_DAY) & 0xFF;
    }

    public void setDay(int nDay) {
        byteBuffer.put(IDX_DAY, (byte) nDay);
    }

    public int getHour() {
        return byteBuffer.get(IDX_HOUR) & 0xFF;
    }

    public void setHour(int nHour) {
        byteBuffer.put(IDX_HOUR, (byte) nHour);
    }

    public int getSec() {
        return byteBuffer.get(IDX_SEC) & 0xFF;
    }

    public void setSec(int nSec) {
        byteBuffer.put(IDX_SEC, (byte) nSec);
    }

    public int getMin() {
        return byteBuffer.get(IDX_MIN) & 0xFF;
    }

    public void setMin(int nMin) {
        byteBuffer.put(IDX_MIN, (byte) nMin);
    }

    public int getDayOfWeek() {
        return byteBuffer.get(IDX_DAY_OF_WEEK) & 0xFF;
    }

    public void setDayOfWeek(int nDayOfWeek) {
        byteBuffer.put(IDX_DAY_OF_WEEK, (byte) nDayOfWeek);
    }
}
