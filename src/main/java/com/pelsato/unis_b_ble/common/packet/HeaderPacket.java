/*
 * Fixed 32-byte little-endian command header: a start byte, a command byte, a 2-byte CID, a 4-byte
 * TID, two 4-byte parameters, an 8-byte third parameter, 4 error-code bytes, a 2-byte extra-data
 * length and two checksum bytes. Each accessor reads or writes at its fixed offset in one
 * ByteBuffer, and getBytes returns the buffer's backing array for sending. Param3 and the time
 * info share bytes 16 to 23, so whichever is set last wins. Checksums are only stored and read
 * here; nothing in the class computes them.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.virditechblemanager.Trace;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HeaderPacket implements BaseValues {


    public static final int PACKET_SIZE = 32;

    public static final int IDX_START = 0;
    public static final int IDX_COMMAND = 1;
    public static final int IDX_CID = 2;
    public static final int IDX_TID = 4;
    public static final int IDX_PARAM1 = 8;
    public static final int IDX_PARAM2 = 12;
    public static final int IDX_PARAM3 = 16;
    public static final int IDX_ERROR_CODE = 24;
    public static final int IDX_EXTRA_DATA_LEN = 28;
    public static final int IDX_HEADER_CHECKSUM = 30;
    public static final int IDX_EXTRA_CHECKSUM = 31;

    ByteBuffer byteBuffer = null;

    public HeaderPacket() {
        byte[] array = new byte[PACKET_SIZE];
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(array);
    }

    public HeaderPacket(byte[] array) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Copies the first 32 bytes of a received array; a shorter array makes the put throw.
        byteBuffer.put(array, 0, PACKET_SIZE);
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        return byteBuffer.array();
    }

    /**
     * Overwrites from offset 0 without clearing first: a short array leaves the later bytes as
     * they were, and one longer than 32 bytes overflows the buffer.
     */
    public void setBytes(byte[] data) {
        byteBuffer.position(0);
        byteBuffer.put(data);
    }

    public int getStart() {
        return (byteBuffer.get(IDX_START) & 0xFF);
    }

    public void setStart(int start) {
        byteBuffer.put(IDX_START, (byte) start);
    }

    public int getCommand(){
        return (byteBuffer.get(IDX_COMMAND) & 0xFF);
    }

    public void setCommand(int command) {
        byteBuffer.put(IDX_COMMAND, (byte) command);
    }

    public int getCID() {
        // Signed short read, so CID values above 32767 come back negative.
        return byteBuffer.getShort(IDX_CID);
    }

    public void setCID(int id) {
        byteBuffer.position(0);
        byteBuffer.putShort(IDX_CID, (short) id);
    }

    public int getTID() {
        return byteBuffer.getInt(IDX_TID);
    }

    public void setTID(int tid) {
        byteBuffer.position(0);
        byteBuffer.putInt(IDX_TID, tid);
    }

    public int getParam1() {
        return byteBuffer.getInt(IDX_PARAM1);
    }

    public void setParam1(int param1) {
        byteBuffer.position(0);
        byteBuffer.putInt(IDX_PARAM1, param1);
    }

    public int getParam2() {
        return byteBuffer.getInt(IDX_PARAM2);
    }

    public void setParam2(int param2) {
        byteBuffer.position(0);
        byteBuffer.putInt(IDX_PARAM2, param2);
    }

    public byte[] getParam3() {
        byte[] param3 = new byte[8];
        byteBuffer.position(IDX_PARAM3);
        byteBuffer.get(param3, 0, param3.length);
        return param3;
    }

    /**
     * Writes param3.length bytes from offset 16; null leaves the field unchanged.
     */
    public void setParam3(byte[] param3) {
        if(param3 != null){
            byteBuffer.position(IDX_PARAM3);
            byteBuffer.put(param3, 0, param3.length);
        }
    }

    /**
     * Wraps a copy of bytes 16 to 23, the same bytes getParam3 returns.
     */
    public TimeInfoPacket getTimeInfo() {
        TimeInfoPacket timeInfoPacket;
        byte[] timeInfo = new byte[8];
        byteBuffer.position(IDX_PARAM3);
        byteBuffer.get(timeInfo, 0, timeInfo.length);
        timeInfoPacket = new TimeInfoPacket(timeInfo);
        return timeInfoPacket;
    }

    public void setTimeInfo(TimeInfoPacket timeInfo) {
        byteBuffer.position(IDX_PARAM3);
        byteBuffer.put(timeInfo.getBytes(), 0, timeInfo.getBytes().length);
    }

    public String getErrorCode() {
        // Bytes are read little-endian, and Long.toHexString drops leading zeros: after
        // setErrorCode("AB") on a zeroed header the int is 0x4241, so the hex text passed on is
        // "4241", last byte first. A negative int sign-extends to 16 hex digits.
        long errorCode = byteBuffer.getInt(IDX_ERROR_CODE);
        return Utils.convertHexToString(Long.toHexString(errorCode));
    }

    public void setErrorCode(String errorCode) {
        // Each char is cast to its low 8 bits and written from offset 24 without clearing first,
        // so a shorter code leaves earlier bytes behind.
        int length = errorCode.length();
        byte[] errorCodeByte = new byte[length];
        for(int i = 0; i < errorCode.length(); i++){
            errorCodeByte[i] = (byte)errorCode.charAt(i);
        }
        byteBuffer.position(IDX_ERROR_CODE);
        byteBuffer.put(errorCodeByte, 0, errorCodeByte.length);
    }

    public int getExtraDataLen() {
        return byteBuffer.getShort(IDX_EXTRA_DATA_LEN);
    }

    public void setExtraDataLen(int extraDataLen) {
        byteBuffer.position(0);
        // The length is stored as a short; values above 32767 read back negative from
        // getExtraDataLen.
        byteBuffer.putShort(IDX_EXTRA_DATA_LEN, (short) 0);
        byteBuffer.putShort(IDX_EXTRA_DATA_LEN, (short) extraDataLen);
    }

    public int getHeaderCheckSum() {
        return (byteBuffer.get(IDX_HEADER_CHECKSUM) & 0xFF);
    }

    public void setHeaderCheckSum(int headerCheckSum) {
        byteBuffer.put(IDX_HEADER_CHECKSUM, (byte) headerCheckSum);
    }

    public int getExtraCheckSum() {
        return (byteBuffer.get(IDX_EXTRA_CHECKSUM) & 0xFF);
    }

    public void setExtraCheckSum(int extraCheckSum) {
        byteBuffer.put(IDX_EXTRA_CHECKSUM, (byte) extraCheckSum);
    }

    public void showHeaderPacket(){
        Trace.d("Header:" +byteArrayToHex(getBytes()) );
    }
    /**
     * Each byte is printed as two unsigned uppercase hex digits plus two spaces, so {0x0A, (byte)
     * 0xFF} gives "0A  FF  ".
     */
    public static String byteArrayToHex(byte[] a) {
        String result = "";

        for (int i = 0; i < a.length; i++) {
            String text=String.format("%02X ", a[i]);

            result = result + text + " ";
        }

        return result;
    }

}
