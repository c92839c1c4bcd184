/*
 * Wraps a 20-byte record that holds only a serial-number string, stored as UTF-8 with zero
 * padding. The record is built empty or from the first 20 bytes of received data. getBytes returns
 * the buffer's backing array.
 */
package com.pelsato.unis_b_ble.common.packet;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TSerialPacket{
        public static final int IDX_SERIAL_NO = 0;
        public static final int SIZE_SERIAL_NO = 20;

        public static final int PACKET_SIZE = 20;
        ByteBuffer byteBuffer = null;

        public TSerialPacket() {
            byte[] hbyte = new byte[PACKET_SIZE];
            byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(hbyte);
        }

        public TSerialPacket(byte[] hbyte){
            byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Copies exactly 20 bytes, and a shorter array makes the put throw
            // IndexOutOfBoundsException.
            byteBuffer.put(hbyte, 0,PACKET_SIZE);
        }
        public byte[] getBytes(){
            byteBuffer.position(0);
            return byteBuffer.array();
        }
        /**
         * A relative put from 0. A shorter array leaves the later bytes as they were, and one
         * longer than 20 throws BufferOverflowException.
         */
        public void setBytes(byte[] bytes) {
            byteBuffer.position(0);
            byteBuffer.put(bytes);
        }

        public String getSerialNo(){
            byte[] valuebyte = new byte[SIZE_SERIAL_NO];
            byteBuffer.position(IDX_SERIAL_NO);
            byteBuffer.get(valuebyte, 0, valuebyte.length);

            try {
                // trim removes the zero padding, so a 12-byte serial comes back without its 8
                // trailing zeros.
                return new String(valuebyte, "UTF-8").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return "";
        }


        /**
         * Null is ignored. The field is zeroed before writing, so no old bytes remain past the
         * new value. A value over 20 UTF-8 bytes throws BufferOverflowException.
         */
        public void setSerialNo(String serialNo) {
            if(serialNo!=null) {
                byteBuffer.position(IDX_SERIAL_NO);
                try {
                    // The value is written untrimmed, but getSerialNo's trim still drops leading
                    // and trailing spaces when it is read.
                    byte[] value = serialNo.getBytes("UTF-8");
                    byteBuffer.put(new byte[SIZE_SERIAL_NO]);
                    byteBuffer.position(IDX_SERIAL_NO);
                    byteBuffer.put(value);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

}
