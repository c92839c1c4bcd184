package com.pelsato.virditechblemanager;

import com.pelsato.unis_b_ble.common.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The 20-byte frame protocol. A packet (32-byte header + body) is cut into frames of
 * start flag | data length | index | up to 16 data bytes | checksum of the data; the flag is
 * 1 for the first frame, 2 for a middle one and 4 for the last (a single frame is flagged 1).
 * Flag 6 acknowledges a frame, 7 asks for it again. Received frames are kept in one buffer until
 * the next request is built.
 */
public class VirdiBLeDataUtil {
    public static final int FLAG_FIRST = 1;
    public static final int FLAG_MIDDLE = 2;
    public static final int FLAG_LAST = 4;
    public static final int FLAG_ACK = 6;
    public static final int FLAG_NACK = 7;

    private static final ArrayList<VirdiBLeBuffer> sReceived = new ArrayList<VirdiBLeBuffer>();

    /**
     * Joins the parts into one packet and cuts it into frames; the receive buffer is cleared for
     * the reply.
     */
    public static ArrayList<VirdiBLeBuffer> makeBlePacket(byte[]... parts) {
        synchronized (sReceived) {
            sReceived.clear();
        }
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            packet.write(part, 0, part.length);
        }
        return makeBlePacketNoInit(packet.toByteArray());
    }

    /**
     * Cuts data into frames and leaves the receive buffer as it is.
     */
    public static ArrayList<VirdiBLeBuffer> makeBlePacketNoInit(byte[] data) {
        ArrayList<VirdiBLeBuffer> frames = new ArrayList<VirdiBLeBuffer>();
        int count = (data.length + VirdiBLeBuffer.DATA_PACKET_MAX_SIZE - 1) / VirdiBLeBuffer.DATA_PACKET_MAX_SIZE;
        for (int index = 0; index < count; index++) {
            int from = index * VirdiBLeBuffer.DATA_PACKET_MAX_SIZE;
            byte[] chunk = Arrays.copyOfRange(data, from, Math.min(data.length, from + VirdiBLeBuffer.DATA_PACKET_MAX_SIZE));
            VirdiBLeBuffer frame = new VirdiBLeBuffer();
            frame.setStart(index == 0 ? FLAG_FIRST : index == count - 1 ? FLAG_LAST : FLAG_MIDDLE);
            frame.setLenght(chunk.length);
            frame.setIndex(index);
            frame.setData(chunk);
            frame.setCheckSum(getCheckSum(chunk));
            frames.add(frame);
        }
        return frames;
    }

    /**
     * Keeps a received frame; a first frame starts a new reply (also one sent again after a NACK).
     */
    public static void addBlePacket(VirdiBLeBuffer frame) {
        synchronized (sReceived) {
            if (frame.getStart() == FLAG_FIRST) {
                sReceived.clear();
            }
            sReceived.add(frame);
        }
    }

    /**
     * True when the kept frames are not numbered 0, 1, 2, ... in the order they came.
     */
    public static boolean hasIndexErrorData() {
        synchronized (sReceived) {
            for (int i = 0; i < sReceived.size(); i++) {
                if (sReceived.get(i).getIndex() != (i & 0xFF)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static int getTotalLenght() {
        return getBytesArray().length;
    }

    /**
     * The data bytes of the kept frames, joined.
     */
    public static byte[] getBytesArray() {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        synchronized (sReceived) {
            for (VirdiBLeBuffer frame : sReceived) {
                int length = Math.max(0, Math.min(frame.getLenght(), VirdiBLeBuffer.DATA_PACKET_MAX_SIZE));
                joined.write(frame.getBytes(), VirdiBLeBuffer.IDX_DATA, length);
            }
        }
        return joined.toByteArray();
    }

    /**
     * The first len bytes of the joined data; the frames stay kept.
     */
    public static byte[] extraBleData(int len) {
        return Arrays.copyOf(getBytesArray(), len);
    }

    public static VirdiBLeBuffer getACKPacket() {
        VirdiBLeBuffer ack = new VirdiBLeBuffer();
        ack.setStart(FLAG_ACK);
        return ack;
    }

    public static VirdiBLeBuffer getNACKPacket() {
        VirdiBLeBuffer nack = new VirdiBLeBuffer();
        nack.setStart(FLAG_NACK);
        return nack;
    }

    /**
     * Sum of the unsigned bytes modulo 256.
     */
    public static int getCheckSum(byte[] data) {
        return VirdiBLeService.getCheckSum(data);
    }

    /**
     * "AA:BB:CC:DD:EE:FF" or "AABBCCDDEEFF" (or any even-length hex text) to bytes.
     */
    public static byte[] hexStringToByteArrayForMac(String hex) {
        return Utils.hexStringToByteArray(hex.replace(":", ""));
    }

    /**
     * Reads the local name (AD type 0x08 or 0x09) out of a scan record.
     */
    public static AdvertisedData parseAdertisedData(byte[] scanRecord) {
        AdvertisedData advertised = new AdvertisedData();
        int offset = 0;
        while (scanRecord != null && offset < scanRecord.length - 1) {
            int length = scanRecord[offset] & 0xFF;
            if (length == 0 || offset + 1 + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[offset + 1] & 0xFF;
            if (type == 0x08 || type == 0x09) {
                advertised.name = new String(scanRecord, offset + 2, length - 1).trim();
            }
            offset += 1 + length;
        }
        return advertised;
    }

    public static class AdvertisedData {
        private String name;

        /**
         * Null when the record holds no name.
         */
        public String getName() {
            return name;
        }
    }
}
