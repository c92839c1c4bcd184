/*
 * Maps a 22-byte little-endian buffer holding a user record: a 4-byte numeric ID at 0 to 3, a flag
 * at 4, an extended flag at 5 and a 16-byte name at 6 to 21. The name is converted through Utils
 * with an Android Context. Numeric fields use absolute access, and the name uses relative access
 * after moving the position.
 */
package com.pelsato.unis_b_ble.common.packet;

import android.content.Context;

import com.pelsato.unis_b_ble.base.BaseValues;
import com.pelsato.unis_b_ble.common.util.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UserInfoPacket implements BaseValues {
    public static final int PACKET_SIZE = 22;

    public static final int IDX_UID = 0;
    public static final int IDX_USER_FLAG = 4;
    public static final int IDX_USER_FLAG_EX = 5;
    public static final int IDX_UNAME = 6;

    ByteBuffer byteBuffer = null;

    public UserInfoPacket() {
        byte[] bytes = new byte[PACKET_SIZE];

        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(bytes);
    }

    public UserInfoPacket(byte[] src) {
        byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // src must hold at least 22 bytes or put throws; extra bytes are ignored.
        byteBuffer.put(src, 0, PACKET_SIZE);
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

    public int getUID() {
        // The ID is little-endian, so ID 1 is stored as the bytes 01 00 00 00.
        return byteBuffer.getInt(IDX_UID);
    }

    public void setUID(int nUID) {
        byteBuffer.position(IDX_UID);
        byteBuffer.putInt(IDX_UID, nUID);
    }

    public int getUserFlagEX() {
        return byteBuffer.get(IDX_USER_FLAG_EX) & 0xFF;
    }

    public void setUserFlagEX(int flagEx) {
        // Only the low 8 bits of the flag are stored, and the getter returns 0 to 255.
        byteBuffer.put(IDX_USER_FLAG_EX, (byte) flagEx);
    }

    public int getUserFlag() {
        return byteBuffer.get(IDX_USER_FLAG) & 0xFF;
    }

    public void setUserFlag(int flag) {
        byteBuffer.put(IDX_USER_FLAG, (byte) flag);
    }

    public String getUName(Context context) {
        byte temp[] = new byte[16];
        byteBuffer.position(IDX_UNAME);
        byteBuffer.get(temp, 0, 16);
        return Utils.ByteArrayToLocalString(context, temp);
    }

    public void setUName(String uname, Context context) {
        if (uname == null) {
            return;
        }
        // A null name keeps the old one. Otherwise the 16 bytes are zeroed before the converted
        // name is written, so a failed conversion leaves the field all zero.
        byteBuffer.position(IDX_UNAME);
        byte[] temp = new byte[16];
        byteBuffer.put(temp, 0, 16);

        byteBuffer.position(IDX_UNAME);
        try {
            byteBuffer.put(Utils.LocalStringToByteArray(context, uname, 16), 0, Utils.LocalStringToByteArray(context, uname, 16).length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
