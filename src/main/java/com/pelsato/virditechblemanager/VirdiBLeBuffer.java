/*
 * Builds and reads one 20-byte BLE packet held in a little-endian ByteBuffer. The layout is a
 * start byte, a length byte, an index byte, up to 16 data bytes, and a checksum byte placed right
 * after the data. setLenght and setIndex write four-byte ints, so fill the packet in the order
 * length, index, data, checksum. getBytes returns the backing array itself, so later setters
 * change bytes that were already handed out.
 */
package com.pelsato.virditechblemanager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VirdiBLeBuffer {
    public static final int IDX_START = 0;
    public static final int IDX_LENGHT = IDX_START + 1; // 1
    public static final int IDX_INDEX = IDX_LENGHT + 1; // 2
    public static final int IDX_DATA = IDX_INDEX + 1; // 3
    public static final int BLE_PACKET_SIZE = 20;
    public static final int DATA_PACKET_MAX_SIZE = 16;

    public static final int START_PACKET_SIZE = 1;
    public static final int LENGHT_PACKET_SIZE = 1;
    public static final int INDEX_PACKET_SIZE = 1;
    public static final int CHECKSUM_PACKET_SIZE = 1;

    private ByteBuffer byteBuffer = null;
    private byte[] mDataByte;

    public VirdiBLeBuffer() {
        byte[] b = new byte[BLE_PACKET_SIZE];
        byteBuffer = ByteBuffer.allocate(BLE_PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(b);
    }


    /**
     * Copies exactly the first 20 bytes of data. A shorter array makes put throw
     * IndexOutOfBoundsException.
     */
    public VirdiBLeBuffer(byte[] data) {
        byteBuffer = ByteBuffer.allocate(BLE_PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(data, 0, BLE_PACKET_SIZE);
    }

    /*
    ** Start
     */
    public void setStart(int start) {
        byteBuffer.put(IDX_START, (byte) start);
    }

    public int getStart() {
        return byteBuffer.get(IDX_START);
    }

    /*
    ** EXTRA DATA
     */
    public byte[] getExtra(int start, int size) {
        if(size <= 0) return new byte[]{};
        byte[] result = null;
        try {
            result = new byte[size];
            System.arraycopy(byteBuffer.array(), start, result, 0, size);
        }catch (Exception e) {
            e.printStackTrace();
            return new byte[]{};
        }

        return result;
    }

    /*
    ** Lenght
     */
    public void setLenght(int lenght) {

        // putInt writes four bytes at positions 1 to 4. The low byte becomes the length, and the
        // three high bytes overwrite the index byte and the first two data positions.
        byteBuffer.putInt(IDX_LENGHT, lenght);

    }

    public int getLenght() {
        return byteBuffer.get(IDX_LENGHT);
    }

    /*
    ** Index
     */
    public void setIndex(int index) {

        ((Buffer) byteBuffer).position(IDX_START);

        // Writes positions 2 to 5, which covers the first three data bytes, so setData has to come
        // after this call.
        byteBuffer.putInt(IDX_INDEX, index);

    }

    public int getIndex() {

        // Masking gives a value from 0 to 255, so byte 0xC8 returns 200. getLenght does not mask,
        // so the same byte would return -56 there.
        return byteBuffer.get(IDX_INDEX) & 0x000000ff;
    }

    /*
    ** Data
     */
    public void setData(byte[] data) {

        ((Buffer) byteBuffer).position(IDX_DATA);

        // More than 17 bytes overflow the buffer and throw BufferOverflowException. Exactly 16
        // bytes leave position 19 free for the checksum.
        byteBuffer.put(data, 0, data.length);
        mDataByte = data;
    }

    /*
    ** CheckSum
     */
    public void setCheckSum(int checkSum) {
        if (mDataByte == null) {
            byteBuffer.put(IDX_DATA, (byte) (checkSum & 0x000000ff));
        } else {
            // With 16 data bytes the checksum goes to 3 + 16 = 19, the last slot. If setData was
            // never called, it goes to position 3.
            byteBuffer.put(IDX_DATA+mDataByte.length, (byte) (checkSum & 0x000000ff));
        }
    }

    /*
    ** Get Buffer Data
     */
    public byte[] getBytes() {
        ((Buffer) byteBuffer).position(IDX_START);
        return byteBuffer.array();
    }

    public byte getByteValue(int index) {
        return byteBuffer.get(index);
    }

}
