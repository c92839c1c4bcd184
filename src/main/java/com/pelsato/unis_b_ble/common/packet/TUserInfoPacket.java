/*
 * Maps a fixed 83-byte little-endian buffer holding a user's ID string, two flag bytes and a
 * 60-byte name onto getters and setters at fixed offsets. The ID occupies 0 to 20, the flag 21,
 * the extended flag 22 and the name 23 to 82. The name is converted through Utils with an Android
 * Context, while the ID is stored one byte per character.
 */
package com.pelsato.unis_b_ble.common.packet;

import android.content.Context;

import com.pelsato.unis_b_ble.base.BaseValues;
import com.pelsato.unis_b_ble.common.util.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TUserInfoPacket implements BaseValues {
    public static final int PACKET_SIZE = 83;

    public static final int IDX_UID = 0;
    public static final int IDX_USER_FLAG = 21;
    public static final int IDX_USER_FLAG_EX = 22;
    public static final int IDX_UNAME = 23;

    ByteBuffer byteBuffer = null;

    public TUserInfoPacket() {
        byte[] bytes = new byte[PACKET_SIZE];

        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes);
    }

    public TUserInfoPacket(byte[] src) {
        // If src is shorter than 83 bytes, the exception is only printed and construction
        // continues with the already allocated buffer.
        try {
            byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(src, 0, PACKET_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] getBytes() {
        byteBuffer.position(0);
        byte[] byteArray = byteBuffer.array();
        return byteArray;
    }

    public void setBytes(byte[] data) {
        byteBuffer.position(0);
        byteBuffer.put(data);
    }

    public String getUID() {
        byte temp[] = new byte[21];
        byteBuffer.position(IDX_UID);
        byteBuffer.get(temp, 0, 21);
        StringBuffer temp_str = new StringBuffer();
        // Stops at the first NUL or after 21 bytes, and each byte becomes one char. Only
        // characters 0 to 127 read back unchanged, because negative bytes widen to large char
        // values.
        for (int i = 0; i < 21; i++) {
            if (temp[i] == 0x00) {
                break;
            }
            temp_str.append((char) temp[i]);
        }

        return temp_str.toString();
    }

    public void setUID(String uuid) {
        // Zeroes all 21 ID bytes, then writes the low 8 bits of each character in turn; uuid must
        // be non-null and at most 21 characters long to stay inside its field.
        byte temp[] = new byte[21];
        byteBuffer.position(IDX_UID);
        byteBuffer.put(temp, 0, 21);
        byteBuffer.position(IDX_UID);

        for (int i = 0; i < uuid.length(); i++) {
            char aChar = uuid.charAt(i);
            byteBuffer.put((byte) aChar);
        }
    }

    public int getUserFlagEX() {
        return byteBuffer.get(IDX_USER_FLAG_EX) & 0xFF;
    }

    public void setUserFlagEX(int flagEx) {
        byteBuffer.put(IDX_USER_FLAG_EX, (byte) flagEx);
    }

    public int getUserFlag() {
        return byteBuffer.get(IDX_USER_FLAG) & 0xFF;
    }

    public void setUserFlag(int flag) {
        byteBuffer.put(IDX_USER_FLAG, (byte) flag);
    }

    public String getUName(Context context) {
        byte temp[] = new byte[60];
        byteBuffer.position(IDX_UNAME);
        byteBuffer.get(temp, 0, 60);
        return Utils.ByteArrayToLocalString(context, temp);
    }

    public void setUName(String uname, Context context) {
        if (uname == null) {
            return;
        }
        // A null name returns early. Otherwise the 60-byte field is zeroed before conversion, so
        // if the conversion throws, the field is left all zero rather than holding the old name.
        byteBuffer.position(IDX_UNAME);
        byte[] temp = new byte[60];
        byteBuffer.put(temp, 0, 60);

        byteBuffer.position(IDX_UNAME);
        try {
            byteBuffer.put(Utils.LocalStringToByteArray(context, uname, 60), 0, Utils.LocalStringToByteArray(context, uname, 60).length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
