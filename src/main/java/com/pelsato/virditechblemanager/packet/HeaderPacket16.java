package com.pelsato.virditechblemanager.packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 16-byte little-endian header: start 0, command 1, CID short 2, param1 int 4, param2 int 8,
 * extra data length short 12, header checksum 14 (sum of bytes 0-13), extra checksum 15.
 */
public class HeaderPacket16 {
    public static final int PACKET_SIZE = 16;

    public static final int IDX_COMMAND = 1;
    public static final int IDX_PARAM1 = 4;
    public static final int IDX_EXTRA_DATA_LEN = 12;
    public static final int IDX_HEADER_CHECKSUM = 14;
    public static final int IDX_EXTRA_CHECKSUM = 15;

    private ByteBuffer byteBuffer;

    /**
     * Copies the first 16 bytes; a longer array is a whole reply whose body follows.
     */
    public HeaderPacket16(byte[] array) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(array, 0, PACKET_SIZE);
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        return byteBuffer.array();
    }

    public int getCommand() {
        return byteBuffer.get(IDX_COMMAND) & 0xFF;
    }

    public int getParam1() {
        return byteBuffer.getInt(IDX_PARAM1);
    }

    public int getExtraDataLen() {
        return byteBuffer.getShort(IDX_EXTRA_DATA_LEN) & 0xFFFF;
    }

    public void setExtraDataLen(int len) {
        byteBuffer.putShort(IDX_EXTRA_DATA_LEN, (short) len);
    }

    public int getHeaderCheckSum() {
        return byteBuffer.get(IDX_HEADER_CHECKSUM) & 0xFF;
    }

    public void setHeaderCheckSum(int checkSum) {
        byteBuffer.put(IDX_HEADER_CHECKSUM, (byte) checkSum);
    }

    public int getExtraCheckSum() {
        return byteBuffer.get(IDX_EXTRA_CHECKSUM) & 0xFF;
    }

    public void setExtraCheckSum(int checkSum) {
        byteBuffer.put(IDX_EXTRA_CHECKSUM, (byte) checkSum);
    }
}
