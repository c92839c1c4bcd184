package com.pelsato.virditechblemanager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The terminal's GATT layout: the service, the characteristic the app writes (TX), the one that
 * notifies (RX) and its client configuration descriptor.
 */
public class VirdiGattAttributes {
    public static final UUID RX_SERVICE_UUID = UUID.fromString("4f6e0001-5a7c-4b7d-9c1e-0a8b2c3d4e5f");
    public static final UUID TX_CHAR_UUID = UUID.fromString("4f6e0002-5a7c-4b7d-9c1e-0a8b2c3d4e5f");
    public static final UUID RX_CHAR_UUID = UUID.fromString("4f6e0003-5a7c-4b7d-9c1e-0a8b2c3d4e5f");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The service UUIDs that an advertisement lists (AD types 0x02/0x03 for 16-bit UUIDs,
     * 0x06/0x07 for 128-bit ones); a malformed record ends the scan where it breaks.
     */
    public static List<UUID> parseUUIDs(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<UUID>();
        int offset = 0;
        while (scanRecord != null && offset < scanRecord.length - 1) {
            int length = scanRecord[offset++] & 0xFF;
            if (length == 0 || offset + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[offset] & 0xFF;
            int end = offset + length;
            offset++;
            if (type == 0x02 || type == 0x03) {
                for (; offset + 2 <= end; offset += 2) {
                    int uuid16 = (scanRecord[offset] & 0xFF) | ((scanRecord[offset + 1] & 0xFF) << 8);
                    uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
                }
            } else if (type == 0x06 || type == 0x07) {
                for (; offset + 16 <= end; offset += 16) {
                    ByteBuffer buffer = ByteBuffer.wrap(scanRecord, offset, 16).order(ByteOrder.LITTLE_ENDIAN);
                    long least = buffer.getLong();
                    long most = buffer.getLong();
                    uuids.add(new UUID(most, least));
                }
            }
            offset = end;
        }
        return uuids;
    }
}
