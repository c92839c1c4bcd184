/*
 * Fixed 8-byte little-endian record holding a start date and an end date, each as a 2-byte year
 * followed by a 1-byte month and a 1-byte day. All getters and setters use absolute offsets into
 * one ByteBuffer, and getBytes hands out that buffer's backing array, so the bytes sent are
 * whatever the setters last wrote.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DateZonePacket implements BaseValues {

    public static final int PACKET_SIZE = 8;

    public static final int IDX_START_YEAR = 0;
    public static final int IDX_START_MONTH = 2;
    public static final int IDX_START_DAY = 3;
    public static final int IDX_END_YEAR = 4;
    public static final int IDX_END_MONTH = 6;
    public static final int IDX_END_DAY = 7;

    ByteBuffer byteBuffer = null;

    public DateZonePacket() {
        byte[] bytes = new byte[PACKET_SIZE];
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes);
    }

    /**
     * Copies exactly the first 8 bytes; a shorter array makes the put throw, and extra bytes are
     * ignored.
     */
    public DateZonePacket(byte[] array) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(array, 0, PACKET_SIZE);
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        return byteBuffer.array();
    }

    public int getStartYear() {
        // The year is read as a signed short, so stored values above 32767 come back negative.
        return byteBuffer.getShort(IDX_START_YEAR);
    }

    public void setStartYear(int startYear) {
        byteBuffer.position(IDX_START_YEAR);
        byteBuffer.putShort(IDX_START_YEAR, (short) startYear);
    }

    public int getStartMonth() {
        return (byteBuffer.get(IDX_START_MONTH) & 0xFF);
    }

    public void setStartMonth(int month) {
        // Only the low 8 bits are kept: setStartMonth(300) stores 44, and the getter masks with
        // 0xFF to return 0 to 255.
        byteBuffer.put(IDX_START_MONTH, (byte) month);
    }

    public int getStartDay() {
        return (byteBuffer.get(IDX_START_DAY) & 0xFF);
    }

    public void setStartDay(int day) {
        byteBuffer.put(IDX_START_DAY, (byte) day);
    }

    public int getEndYear() {
        return byteBuffer.getShort(IDX_END_YEAR);
    }

    public void setEndYear(int endYear) {
        byteBuffer.position(IDX_START_YEAR);
        byteBuffer.putShort(IDX_END_YEAR, (short) endYear);
    }

    public int getEndMonth() {
        return (byteBuffer.get(IDX_END_MONTH) & 0xFF);
    }

    public void setEndMonth(int month) {
        byteBuffer.put(IDX_END_MONTH, (byte) month);
    }

    public int getEndDay() {
        return (byteBuffer.get(IDX_END_DAY) & 0xFF);
    }

    public void setEndDay(int day) {
        byteBuffer.put(IDX_END_DAY, (byte) day);
    }

}
