/*
 * Wraps a 64-byte little-endian settings record in a ByteBuffer and offers a getter and setter for
 * each field at a fixed offset. Single-byte numbers use absolute get and put, so they never move
 * the buffer position. The two text fields set the position and then use relative reads and
 * writes, and touch debounce is a 2-byte short. A record is built empty or from received bytes,
 * edited through the setters, and handed back by getBytes as the buffer's own backing array.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SettingPacket implements BaseValues {
    /**
     * Byte offsets into the record. The name and password lengths are the differences between
     * neighbouring offsets: bytes 0 to 31 and 35 to 50. Moving one offset resizes the field before
     * it.
     */
    public static final int IDX_TNAME = 0;
    public static final int IDX_BEEP_VOL = 32;
    public static final int IDX_ISLEVEL = 33;
    public static final int IDX_VSLEVEL = 34;
    public static final int IDX_TPW = 35;

    /**
     * Covers bytes 51 and 52, read and written as one little-endian short, so byte 52 holds no
     * separate field.
     */
    public static final int IDX_TOUCH_DEBOUNCE = 51;
    public static final int IDX_DOORMON1 = 53;
    public static final int IDX_DOORMON2 = 54;
    public static final int IDX_DURATION = 55;
    public static final int IDX_CARD_FORMAT = 56;
    public static final int IDX_WIEGAND = 57;
    public static final int IDX_SITECODE = 58;
    public static final int IDX_RS485ID = 59;
    public static final int IDX_LFD = 60;
    public static final int IDX_LED_ONOFF = 61;
    public static final int IDX_LED_BLUE = 62;
    public static final int IDX_BELL_DURATION = 63;

    public static final int PACKET_SIZE = 64;
    ByteBuffer byteBuffer = null;

    /**
     * A freshly allocated buffer is already all zeros. The put only moves the position to 64, and
     * every relative accessor sets the position again before use.
     */
    public SettingPacket() {
        byte[] hbyte = new byte[PACKET_SIZE];
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(hbyte);
    }

    /**
     * Copies exactly the first 64 bytes and ignores anything after them. A shorter array makes the
     * put throw IndexOutOfBoundsException.
     */
    public SettingPacket(byte[] hbyte){
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(hbyte, 0,PACKET_SIZE);
    }

    /**
     * Returns the live backing array, not a copy. Later setter calls change an array a caller
     * already holds, and the position reset has no effect on it.
     */
    public byte[] getBytes(){
        byteBuffer.position(0);
        return byteBuffer.array();
    }

    /**
     * Decodes the 32 bytes at offset 0 as UTF-8. trim strips the zero padding, so "Gate" followed
     * by 28 zero bytes comes back as "Gate".
     */
    public String getTname(){
        byte[] valuebyte = new byte[(IDX_BEEP_VOL - IDX_TNAME)];
        byteBuffer.position(IDX_TNAME);
        byteBuffer.get(valuebyte, 0, valuebyte.length);

        try {
            return new String(valuebyte,"utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null name leaves the field unchanged. At most 32 bytes of the trimmed, encoded name are
     * written.
     */
    public void setTname(String name){
        if(name!=null){
            try {
                byteBuffer.position(IDX_TNAME);
                byte [] valuebyte = new byte[(IDX_BEEP_VOL - IDX_TNAME)];

                // Clearing the whole field first stops a shorter new name from leaving the tail of
                // a longer old one behind.
                byteBuffer.put(valuebyte, 0, valuebyte.length);

                byteBuffer.position(IDX_TNAME);
                byteBuffer.put(name.trim().getBytes("utf-8"), 0, Math.min(valuebyte.length, name.trim().getBytes("utf-8").length));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    public int getLedOnOff(){
        // Masking with 0xff turns the signed byte back into 0 to 255, so a stored 200 reads as
        // 200, not -56.
        return byteBuffer.get(IDX_LED_ONOFF)&0xff;
    }
    public void setLedOnOff(int ledonoff){
        // The cast keeps only the low 8 bits, so 300 is stored and read back as 44.
        byteBuffer.put(IDX_LED_ONOFF,(byte)ledonoff);
    }

    public int getBeepVol(){

        return byteBuffer.get(IDX_BEEP_VOL)&0xff;
    }

    public void setBeepVol(int vol){
        byteBuffer.put(IDX_BEEP_VOL, (byte) vol);
    }

    public int getLfdLevel(){
        return byteBuffer.get(IDX_LFD)&0xff;
    }

    public void setLfdLevel(int lfd){
        byteBuffer.put(IDX_LFD, (byte) lfd);
    }

    public int getDoormon1(){
        return  byteBuffer.get(IDX_DOORMON1)&0xff;
    }

    public void setDoormon1(int mon1){
        byteBuffer.put(IDX_DOORMON1,(byte)mon1);
    }

    public int getDoormon2(){
        return byteBuffer.get(IDX_DOORMON2)&0xff;
    }

    public void setDoormon2(int mon2){
        byteBuffer.put(IDX_DOORMON2,(byte)mon2);
    }

    public int getDuration(){

        return byteBuffer.get(IDX_DURATION)&0xff;
    }

    public void setDuration(int duratuib){
        byteBuffer.put(IDX_DURATION,(byte)duratuib);
    }

    public int getCardFormat(){
        return byteBuffer.get(IDX_CARD_FORMAT)&0xff;
    }

    public void setCardFormat(int card){
        byteBuffer.put(IDX_CARD_FORMAT,(byte)card);
    }

    public int getWiegand(){
        return byteBuffer.get(IDX_WIEGAND)&0xff;
    }

    public void setWiegand(int wieGand){
        byteBuffer.put(IDX_WIEGAND,(byte)wieGand);
    }

    public int getSitecode(){

        return byteBuffer.get(IDX_SITECODE)&0xff;
    }

    public void setSitecode(int sitecode){
        byteBuffer.put(IDX_SITECODE,(byte)sitecode);
    }

    public int getRs485id(){

        return byteBuffer.get(IDX_RS485ID)&0xff;
    }

    public void setRs485id(int rs485id){
        byteBuffer.put(IDX_RS485ID,(byte)rs485id);
    }

    /**
     * Reads the 16 bytes from 35 up to the touch-debounce offset 51 and trims the zero padding, as
     * getTname does.
     */
    public String getTpw(){
        byte[] valuebyte = new byte[(IDX_TOUCH_DEBOUNCE - IDX_TPW)];
        byteBuffer.position(IDX_TPW);
        byteBuffer.get(valuebyte, 0, valuebyte.length);

        try {
            return new String(valuebyte,"utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same rule as setTname: null is ignored, the 16-byte field is zeroed first, and at most 16
     * bytes of the encoded password are written.
     */
    public void setTpw(String tpw){
        if(tpw!=null){
            try {
                byteBuffer.position(IDX_TPW);
                byte [] valuebyte = new byte[(IDX_TOUCH_DEBOUNCE - IDX_TPW)];
                byteBuffer.put(valuebyte, 0, valuebyte.length);

                byteBuffer.position(IDX_TPW);
                byteBuffer.put(tpw.trim().getBytes("utf-8"), 0, Math.min(valuebyte.length, tpw.trim().getBytes("utf-8").length));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void setBellDurantion(int duration){
        byteBuffer.put(IDX_BELL_DURATION,(byte)duration);
    }

    public int getBellDurantion(){

        return byteBuffer.get(IDX_BELL_DURATION)&0xff;
    }

    public void setTouchDebounce(int touchDeb){
        // Stored little-endian: 300 (0x012C) puts 0x2C at byte 51 and 0x01 at byte 52.
        byteBuffer.putShort(IDX_TOUCH_DEBOUNCE,(short)touchDeb);
    }

    public int getTouchDebounce(){
        // getShort is signed and not masked, so only 0 to 32767 read back exactly as written.
        return byteBuffer.getShort(IDX_TOUCH_DEBOUNCE);
    }

    // single byte, so the following bell duration byte is left untouched
    public void setLedBlue(int led){
        byteBuffer.put(IDX_LED_BLUE,(byte)led);
    }

    public int getLedBlue(){
        return byteBuffer.get(IDX_LED_BLUE)&0xff;
    }

    public int getIslevel(){
        return byteBuffer.get(IDX_ISLEVEL)&0xff;
    }
    public void setIslevel(int is){
         byteBuffer.put(IDX_ISLEVEL, (byte)is);
    }
    public int getVslevel(){
        return byteBuffer.get(IDX_VSLEVEL)&0xff;
    }
    public void setVslevel(int vs){
        byteBuffer.put(IDX_VSLEVEL,(byte)vs);
    }

}
