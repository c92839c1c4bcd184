/*
 * Checks the static framing helpers of VirdiBLeDataUtil and the byte layout of HeaderPacket, with
 * no Android runner. A packet is cut into 20-byte frames of flag, length, index, up to 16 data
 * bytes and a checksum. Received frames are joined back in static state that building the next
 * request clears. Checksums, ACK and NACK frames, MAC parsing and the little-endian header fields
 * are pinned to fixed values.
 */
package com.pelsato.virditechblemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelsato.unis_b_ble.common.packet.HeaderPacket;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class VirdiBLeDataUtilTest {

    /**
     * Byte i is (i*7+200) mod 256 taken as a signed byte (200, 207, 214, ...), so a misplaced
     * slice fails the compare.
     */
    private static byte[] packet(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * 7 + 200);
        }
        return data;
    }

    @Test
    public void multiFramePacketIsSplitIntoFlaggedIndexedFramesAndJoinedBack() {
        // 32 header bytes plus a 5-byte body give 37 bytes, which split into frames carrying 16,
        // 16 and 5 bytes, flagged 1, 2 and 4.
        byte[] header = packet(32);
        byte[] body = Arrays.copyOf(packet(40), 5);
        ArrayList<VirdiBLeBuffer> frames = VirdiBLeDataUtil.makeBlePacket(header, body);

        assertEquals(3, frames.size());
        int[] flags = {1, 2, 4};
        int[] lengths = {16, 16, 5};
        byte[] all = new byte[37];
        System.arraycopy(header, 0, all, 0, 32);
        System.arraycopy(body, 0, all, 32, 5);
        for (int i = 0; i < 3; i++) {
            byte[] frame = frames.get(i).getBytes();
            // A frame is 20 bytes even when short: 3 leading bytes, the data, then the data's
            // checksum at 3+length, e.g. byte 8 of the last frame.
            assertEquals(20, frame.length);
            assertEquals(flags[i], frame[0]);
            assertEquals(lengths[i], frame[1]);
            assertEquals(i, frame[2]);
            byte[] data = Arrays.copyOfRange(all, i * 16, i * 16 + lengths[i]);
            assertArrayEquals(data, Arrays.copyOfRange(frame, 3, 3 + lengths[i]));
            assertEquals((byte) VirdiBLeDataUtil.getCheckSum(data), frame[3 + lengths[i]]);
        }

        // the same frames received back (as notifications) join to the packet, and stay kept
        for (VirdiBLeBuffer frame : frames) {
            VirdiBLeDataUtil.addBlePacket(new VirdiBLeBuffer(frame.getBytes().clone()));
        }
        assertFalse(VirdiBLeDataUtil.hasIndexErrorData());
        assertEquals(37, VirdiBLeDataUtil.getTotalLenght());
        assertArrayEquals(all, VirdiBLeDataUtil.getBytesArray());
        // extraBleData(n) gives the first n joined bytes, so 32 is the header alone and the total
        // length is the whole packet.
        assertArrayEquals(header, VirdiBLeDataUtil.extraBleData(32));
        assertArrayEquals(all, VirdiBLeDataUtil.extraBleData(VirdiBLeDataUtil.getTotalLenght()));

        // building the next request clears what was received
        VirdiBLeDataUtil.makeBlePacket(header);
        assertEquals(0, VirdiBLeDataUtil.getTotalLenght());
    }

    @Test
    public void frameWithWrongIndexIsAnIndexErrorUntilTheReplyStartsAgain() {
        // 48 bytes make three full frames with indexes 0, 1 and 2, and skipping index 1 raises the
        // index error.
        ArrayList<VirdiBLeBuffer> frames = VirdiBLeDataUtil.makeBlePacket(packet(48));
        VirdiBLeDataUtil.addBlePacket(frames.get(0));
        VirdiBLeDataUtil.addBlePacket(frames.get(2));
        assertTrue(VirdiBLeDataUtil.hasIndexErrorData());

        // the reply sent again after a NACK starts with a first frame and replaces the broken one
        for (VirdiBLeBuffer frame : frames) {
            VirdiBLeDataUtil.addBlePacket(frame);
        }
        assertFalse(VirdiBLeDataUtil.hasIndexErrorData());
        assertArrayEquals(packet(48), VirdiBLeDataUtil.getBytesArray());
    }

    @Test
    public void checksumsAreUnsignedSumsModulo256AndAckNackAreTheirFlags() {
        // 0xFF + 0x02 = 257, and 257 mod 256 = 1.
        assertEquals(0x01, VirdiBLeDataUtil.getCheckSum(new byte[] {(byte) 0xFF, 0x02}));
        assertEquals(0, VirdiBLeDataUtil.getCheckSum(new byte[0]));
        // ACK and NACK are single frames whose flag byte is 6 and 7.
        assertEquals(6, VirdiBLeDataUtil.getACKPacket().getBytes()[0]);
        assertEquals(7, VirdiBLeDataUtil.getNACKPacket().getBytes()[0]);
        // Each colon-separated pair is read as hex into one byte.
        assertArrayEquals(new byte[] {(byte) 0xAA, (byte) 0xBB, 0x0C, 0x0D, (byte) 0xEE, 0x0F},
                VirdiBLeDataUtil.hexStringToByteArrayForMac("AA:BB:0C:0D:EE:0F"));
    }

    @Test
    public void headerPacketLaysOutItsFieldsLittleEndian() {
        HeaderPacket header = new HeaderPacket();
        header.setStart(0x21);
        header.setCommand(0xD7);
        header.setTID(0x01020304);
        header.setParam1(5);
        header.setParam2(-1);
        header.setParam3(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        header.setErrorCode("1005");
        header.setExtraDataLen(300);
        byte[] bytes = header.getBytes();
        header.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(Arrays.copyOf(bytes, 30)));

        // Layout: start at byte 0, command at 1, TID at 4 to 7, param1 at 8 to 11, param2 at 12 to
        // 15, param3 at 16 to 23, error code text at 24 to 27, and body length at 28 to 29. -1
        // becomes four 0xFF bytes, and 300 = 0x012C becomes 44, 1.
        assertEquals(0x21, bytes[0]);
        assertEquals((byte) 0xD7, bytes[1]);
        assertArrayEquals(new byte[] {4, 3, 2, 1}, Arrays.copyOfRange(bytes, 4, 8));
        assertArrayEquals(new byte[] {5, 0, 0, 0}, Arrays.copyOfRange(bytes, 8, 12));
        assertArrayEquals(new byte[] {-1, -1, -1, -1}, Arrays.copyOfRange(bytes, 12, 16));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, Arrays.copyOfRange(bytes, 16, 24));
        assertArrayEquals("1005".getBytes(), Arrays.copyOfRange(bytes, 24, 28));
        assertArrayEquals(new byte[] {44, 1}, Arrays.copyOfRange(bytes, 28, 30));

        HeaderPacket parsed = new HeaderPacket(Arrays.copyOf(bytes, 40));
        assertEquals(0xD7, parsed.getCommand());
        assertEquals(300, parsed.getExtraDataLen());
        // the error code is read back as a little-endian int, so its text comes reversed
        assertEquals("5001", parsed.getErrorCode());
        assertEquals(VirdiBLeDataUtil.getCheckSum(Arrays.copyOf(bytes, 30)), parsed.getHeaderCheckSum());
    }
}
