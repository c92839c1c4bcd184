/*
 * Wraps an 81-byte little-endian terminal settings record in a ByteBuffer, with accessors at fixed
 * offsets. Byte fields use absolute get and put. The 2-byte node id and port are little-endian
 * shorts, masked back to 0 to 65535 when read. The name, the password and the four IPv4 address
 * fields set the position and then copy bytes with relative reads and writes. Address bytes keep
 * the order given, since the buffer's byte order only affects multi-byte get and put. The record
 * is built empty or from the first 81 bytes of received data, and it is returned as the backing
 * array.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TSettingPacket implements BaseValues{
    /**
     * Layout: name 0-31, levels 32-33, password 34-49, and single bytes 50-57 (0x32-0x39). Then
     * node id 58-59, DHCP flag 60, terminal IP 61-64, server IP 65-68, subnet mask 69-72, timeout
     * 73, port 74-75, gateway 76-79 and max id length 80, which makes 81 bytes. String lengths are
     * offset differences, so moving an offset resizes a field.
     */
    public static final int IDX_TNAME = 0;

    public static final int IDX_ISLEVEL = 32;
    public static final int IDX_VSLEVEL = 33;
    public static final int IDX_TPW = 34;
    public static final int IDX_AUTH_MODE = 0x32;
    public static final int IDX_DOORMON1 = 0x33;
    public static final int IDX_DOORMON2 = 0x34;
    public static final int IDX_DURATION = 0x35;
    public static final int IDX_CARD_FORMAT = 0x36;
    public static final int IDX_WIEGAND = 0x37;
    public static final int IDX_SITECODE = 0x38;
    public static final int IDX_LFD = 0x39;
    public static final int IDX_NODE_ID = 0x3A; // unsigned short (2바이트)
    public static final int IDX_DHCP_USE = 0x3C;
    public static final int IDX_TERMINAL_IP = 0x3D;
    public static final int IDX_SERVER_IP = 0x41;
    public static final int IDX_SUBNET_MASK = 0x45;
    public static final int IDX_NET_TIMEOUT = 0x49;
    public static final int IDX_PORT_NUMBER = 0x4A;
    public static final int IDX_GATEWAY = 0x4C;
    public static final int IDX_MAX_ID_LENGTH = 0x50;

    public static final int PACKET_SIZE = 81;
    ByteBuffer byteBuffer = null;

    public TSettingPacket() {
        byte[] hbyte = new byte[PACKET_SIZE];
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(hbyte);
    }

    public TSettingPacket(byte[] hbyte){
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Only the first 81 bytes are copied, and a shorter array throws
        // IndexOutOfBoundsException.
        byteBuffer.put(hbyte, 0,PACKET_SIZE);
    }

    /**
     * Returns the backing array itself, so later setter calls change an array a caller already
     * holds.
     */
    public byte[] getBytes(){
        byteBuffer.position(0);
        return byteBuffer.array();
    }

    public String getTname(){
        // 32 bytes, from offset 0 up to the IS level byte at 32. trim removes the zero padding
        // that setTname writes.
        byte[] valuebyte = new byte[(IDX_ISLEVEL - IDX_TNAME)];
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
     * Null is ignored. The field is zeroed first so no stale tail remains, and at most 32 bytes
     * of the encoded name are written.
     */
    public void setTname(String name){
        if(name!=null){
            try {
                byteBuffer.position(IDX_TNAME);
                byte [] valuebyte = new byte[(IDX_ISLEVEL - IDX_TNAME)];

                byteBuffer.put(valuebyte, 0, valuebyte.length);

                byteBuffer.position(IDX_TNAME);
                byteBuffer.put(name.trim().getBytes("utf-8"), 0, Math.min(valuebyte.length, name.trim().getBytes("utf-8").length));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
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

    public String getTpw(){
        // 16 bytes, from 34 up to the auth-mode byte at 0x32, trimmed like the name.
        byte[] valuebyte = new byte[(IDX_AUTH_MODE - IDX_TPW)];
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
     * Same rule as setTname: the 16 bytes are zeroed first, and at most 16 bytes of the encoded
     * password are written.
     */
    public void setTpw(String tpw){
        if(tpw!=null){
            try {
                byteBuffer.position(IDX_TPW);
                // The cleared range stops at byte 49, so the auth-mode byte at 0x32 keeps its
                // value.
                byte [] valuebyte = new byte[(IDX_AUTH_MODE - IDX_TPW)];
                byteBuffer.put(valuebyte, 0, valuebyte.length);

                byteBuffer.position(IDX_TPW);
                byteBuffer.put(tpw.trim().getBytes("utf-8"), 0, Math.min(valuebyte.length, tpw.trim().getBytes("utf-8").length));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Byte 32 comes right after the 32-byte name, so setTname's clearing stops just before it.
     */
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
    public int getNodeId() {
        // The mask undoes sign extension. Node id 50000 is stored as 0x50, 0xC3 at bytes 58 and
        // 59, getShort reads -15536, and & 0xffff gives 50000 again.
        return byteBuffer.getShort(IDX_NODE_ID)&0xffff;
    }

    public void setNodeId(int nodeid) {
        // Only the low 16 bits are kept, so 70000 reads back as 4464.
        byteBuffer.putShort(IDX_NODE_ID, (short) nodeid);
    }
    public int getDHCPUse() {
        return byteBuffer.get(IDX_DHCP_USE)&0xff;
    }

    public void setDHCPUser(int enabledDHCP) {
        byteBuffer.put(IDX_DHCP_USE, (byte) enabledDHCP);
    }

    public byte[] getTerminalIP() {
        byte [] valuebyte = new byte[4];
        byteBuffer.position(IDX_TERMINAL_IP);
        byteBuffer.get(valuebyte, 0, valuebyte.length);
        return valuebyte;
    }

    public void setTerminalIP(byte[] ip) {
        // Null leaves the stored address unchanged, and the bytes are written in array order from
        // offset 61.
        if(ip!=null) {
            byteBuffer.position(IDX_TERMINAL_IP);
            byteBuffer.put(ip, 0, ip.length);
        }
    }

    public byte[] getServierIP() {
        byte [] valuebyte = new byte[4];
        byteBuffer.position(IDX_SERVER_IP);
        byteBuffer.get(valuebyte, 0, valuebyte.length);
        return valuebyte;
    }

    public void setServerIP(byte[] ip) {
        if(ip!=null) {
            byteBuffer.position(IDX_SERVER_IP);
            byteBuffer.put(ip, 0, ip.length);
        }
    }
    public byte[] getSubnetMask() {
        byte [] valuebyte = new byte[4];
        byteBuffer.position(IDX_SUBNET_MASK);
        byteBuffer.get(valuebyte, 0, valuebyte.length);
        return valuebyte;
    }

    public void setSubnetMask(byte[] mask) {
        if(mask!=null) {
            byteBuffer.position(IDX_SUBNET_MASK);
            byteBuffer.put(mask, 0, mask.length);
        }
    }

    public int getNetTimeout() {
        return byteBuffer.get(IDX_NET_TIMEOUT)&0xff;
    }

    public void setNetTimeout(int val) {
        byteBuffer.put(IDX_NET_TIMEOUT, (byte) val);
    }

    public int getPortNumber() {
        return byteBuffer.getShort(IDX_PORT_NUMBER)&0xffff;
    }
    public void setPortNumber(int port) {
        // Little-endian: port 8080 (0x1F90) puts 0x90 at byte 74 and 0x1F at byte 75.
        byteBuffer.putShort(IDX_PORT_NUMBER, (short) port);
    }
    public byte[] getGateway() {
        byte [] valuebyte = new byte[4];
        byteBuffer.position(IDX_GATEWAY);
        byteBuffer.get(valuebyte, 0, valuebyte.length);
        return valuebyte;
    }

    public void setGateway(byte[] gateway) {
        if(gateway!=null) {
            byteBuffer.position(IDX_GATEWAY);
            byteBuffer.put(gateway, 0, gateway.length);
        }
    }
    public int getAuthMode() {
        return byteBuffer.get(IDX_AUTH_MODE)&0xff;
    }

    public void setAuthMode(int mode) {
        byteBuffer.put(IDX_AUTH_MODE, (byte) mode);
    }

    public byte getMaxIdLength() {
        // Returned as the raw signed byte, so stored values 128 to 255 read as -128 to -1.
        return byteBuffer.get(IDX_MAX_ID_LENGTH);
    }

    public void setMaxIdLength(int length) {
        byteBuffer.put(IDX_MAX_ID_LENGTH, (byte) length);
    }
}
