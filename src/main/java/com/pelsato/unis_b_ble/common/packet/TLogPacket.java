/*
 * Wraps a 64-byte little-endian log record in a ByteBuffer, with one getter and setter per field
 * at fixed offsets. The IDX/SIZE pairs tile the record exactly: 4+1+1+1+1+21+8+4+12 bytes of
 * fields plus 11 reserved. The index is a 4-byte int, and the single-byte fields use absolute get
 * and put. The text fields and the 8-byte time block set the position and then use relative reads
 * and writes. Text is stored one byte per character, without a charset, and the time block passes
 * to and from TimeInfoPacket as raw bytes.
 */
package com.pelsato.unis_b_ble.common.packet;

import android.util.Log;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TLogPacket implements BaseValues {
    public static final int IDX_INDEX = 0;
    public static final int SIZE_T_INDEX = 4;

    public static final int IDX_CATEGORY = 4;
    public static final int SIZE_T_CATEGORY = 1;

    public static final int IDX_EVENT = 5;
    public static final int SIZE_T_EVENT = 1;

    public static final int IDX_PARAMETER = 6;
    public static final int SIZE_T_PARAMETER = 1;

    public static final int IDX_RESULT = 7;
    public static final int SIZE_T_RESULT = 1;

    public static final int IDX_USER_ID = 8;
    public static final int SIZE_T_USERID = 21;

    public static final int IDX_TIME = 29;
    public static final int SIZE_T_TIME = 8;

    public static final int IDX_COUNTRYCODE = 37;
    public static final int SIZE_T_COUNTRYCODE = 4;

    public static final int IDX_PHONE = 41;
    public static final int SIZE_T_PHONE = 12;

    public static final int IDX_RESERVED = 53;
    public static final int SIZE_T_RESERVED = 11;

    public static final int PACKET_SIZE = 64;
    ByteBuffer byteBuffer = null;

    public TLogPacket() {
        byte[] hbyte = new byte[PACKET_SIZE];
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(hbyte);
    }

    public TLogPacket(byte[] hbyte){
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Only the first 64 bytes are copied, and fewer than 64 makes the put throw
        // IndexOutOfBoundsException.
        byteBuffer.put(hbyte, 0,PACKET_SIZE);
    }

    public byte[] getBytes(){
        byteBuffer.position(0);
        return byteBuffer.array();
    }

    /**
     * A relative put from offset 0. A shorter array leaves the remaining bytes unchanged, and one
     * longer than 64 throws BufferOverflowException.
     */
    public void setBytes(byte[] bytes) {
        byteBuffer.position(0);
        byteBuffer.put(bytes);
    }

    public int getIndex(){

        // Little-endian, so bytes 01 00 00 00 at offsets 0 to 3 read as 1.
        return byteBuffer.getInt(IDX_INDEX);
    }
    public void setIndex(int index){
        byteBuffer.position(IDX_INDEX);
        byteBuffer.putInt(IDX_INDEX, index);
    }

    public int getCategory(){

        return byteBuffer.get(IDX_CATEGORY)&0xff;
    }

    public void setCategory(int category){
        byteBuffer.put(IDX_CATEGORY, (byte) category);
    }

    public int getEvent(){

        return byteBuffer.get(IDX_EVENT)&0xff;
    }

    public void setEvent(int event){
        byteBuffer.put(IDX_EVENT, (byte)event);
    }

    public int getParameter(){
        return byteBuffer.get(IDX_PARAMETER)&0xff;
    }

    public void setParameter(int para){
        byteBuffer.put(IDX_PARAMETER, (byte)para);
    }

    public int getResult(){

        return byteBuffer.get(IDX_RESULT)&0xff;
    }

    public void setResult(int result){
        byteBuffer.put(IDX_RESULT, (byte)result);
    }

    /**
     * Turns the 21 bytes at offset 8 into chars one by one, and trim drops the zero padding that
     * setUserID leaves after the text.
     */
    public String getUserID() {
        byte[] valuebyte = new byte[SIZE_T_USERID];
        byteBuffer.position(IDX_USER_ID);
        byteBuffer.get(valuebyte, 0, valuebyte.length);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < SIZE_T_USERID; i++) {
            stringBuffer.append((char) valuebyte[i]);
        }
        return stringBuffer.toString().trim();
    }

    public void setUserID(String userid) {
        byte[] valuebyte = new byte[SIZE_T_USERID];
        byteBuffer.position(IDX_USER_ID);
        // Clearing all 21 bytes first means a shorter id is followed only by zeros, which
        // getUserID trims.
        byteBuffer.put(valuebyte, 0, valuebyte.length);
        byteBuffer.position(IDX_USER_ID);
        for (int i = 0; i < userid.length(); i++) {
            char tempChar = userid.charAt(i);
            // Only the low 8 bits of each char are written, one byte per character.
            byteBuffer.put((byte) tempChar);
        }
    }

    public TimeInfoPacket getTimeInfo(){
        byte[] valuebyte = new byte[SIZE_T_TIME];
        byteBuffer.position(IDX_TIME);
        byteBuffer.get(valuebyte, 0,valuebyte.length);
        // The 8 bytes at offset 29 are copied into a new array, so the returned TimeInfoPacket is
        // built from a copy, not from this buffer.
        return new TimeInfoPacket(valuebyte);
    }

    public void setTimeInfo(TimeInfoPacket timeInfo){
        byteBuffer.position(IDX_TIME);
        // Writes every byte that TimeInfoPacket.getBytes returns, starting at offset 29.
        byteBuffer.put(timeInfo.getBytes(), 0,timeInfo.getBytes().length );
    }

    public String getPhone(){
        byte [] valuebyte = new byte[SIZE_T_PHONE];
        byteBuffer.position(IDX_PHONE);
        byteBuffer.get(valuebyte, 0,valuebyte.length);
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<SIZE_T_PHONE;i++){
            // Stops at the first zero byte, so padding is never appended, and a number filling all
            // 12 bytes is read in full.
            if(valuebyte[i]==0){
                break;
            }
            Log.e("LogPacket", ""+(valuebyte[i]&0xff));
            // Masking keeps each value in 0 to 255 before the cast, so byte 0xB0 becomes char
            // U+00B0.
            sb.append((char)(valuebyte[i]&0xff));
        }

        return sb.toString();
    }
    public void setPhone(String phone){
        byteBuffer.position(IDX_PHONE);
        byte[] valuebyte = new byte[SIZE_T_PHONE];
        // Zeroing the 12-byte field lets getPhone's scan end right after the new number.
        byteBuffer.put(valuebyte, 0, valuebyte.length);
        byteBuffer.position(IDX_PHONE);
        char [] phoneChar = phone.toCharArray();
        for(int i=0;i<phoneChar.length;i++){
            byteBuffer.put((byte)phoneChar[i]);
        }
    }

    /**
     * Same zero-terminated scan as getPhone, over the 4 bytes at offset 37.
     */
    public String getCountryCode(){
        byte [] valuebyte = new byte[SIZE_T_COUNTRYCODE];
        byteBuffer.position(IDX_COUNTRYCODE);
        byteBuffer.get(valuebyte, 0,valuebyte.length);
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<SIZE_T_COUNTRYCODE;i++){
            if(valuebyte[i]==0){
                break;
            }
            Log.e("LogPacket", ""+(valuebyte[i]&0xff));
            sb.append((char)(valuebyte[i]&0xff));
        }

        return sb.toString();
    }
    public void setCountryCode(String code){
        byteBuffer.position(IDX_COUNTRYCODE);
        byte[] valuebyte = new byte[SIZE_T_COUNTRYCODE];
        byteBuffer.put(valuebyte, 0, valuebyte.length);
        byteBuffer.position(IDX_COUNTRYCODE);
        // Writes the low byte of each char, as setPhone does. Zeroing first lets getCountryCode
        // stop right after the new code.
        char [] codeChar = code.toCharArray();
        for(int i=0;i<codeChar.length;i++){
            byteBuffer.put((byte)codeChar[i]);
        }
    }


}
