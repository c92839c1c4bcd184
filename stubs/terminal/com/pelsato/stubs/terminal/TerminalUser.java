/*
 * Simulated access terminal, standing in for the real device; written for this project, not the
 * device's firmware. One user kept by the terminal: its ID, name, authentication flags and the
 * credentials enrolled for it, and its records in the two layouts the app reads (22-byte
 * UserInfoPacket + 32-byte UserDataConfigPacket with numeric IDs, 83-byte TUserInfoPacket +
 * 36-byte TUserDataConfigPacket with text IDs).
 */
package com.pelsato.stubs.terminal;

import com.pelsato.unis_b_ble.common.packet.TUserDataConfigPacket;
import com.pelsato.unis_b_ble.common.packet.TUserInfoPacket;
import com.pelsato.unis_b_ble.common.packet.UserDataConfigPacket;
import com.pelsato.unis_b_ble.common.packet.UserInfoPacket;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class TerminalUser {
    /** userFlag bits (the app's userProperty); bit 0x80 marks a master user. */
    public static final int FINGERPRINT = 0x01, FINGERPRINT_CARD = 0x02, PASSWORD = 0x04, CARD = 0x08, AND = 0x20,
            MASTER = 0x80;
    /** userFlagEx bits (the app's userPropertyEx). */
    public static final int FACE = 0x01, MOBILE = 0x02;
    /** The mobile-key block the app writes: tag 11, length 52, key at 3, country at 19, phone at 23. */
    static final int MOBILE_BLOCK_SIZE = 52;
    private static final int KEY_AT = 3, KEY_SIZE = 16, COUNTRY_AT = 19, PHONE_AT = 23, PHONE_SIZE = 12;

    final String id;
    final boolean textIds;
    int flag;
    int flagEx;
    byte[] name;
    String password = "";
    int fingerprints;
    int cards;
    byte[] mobileKey;

    TerminalUser(String id, boolean textIds) {
        this.id = id;
        this.textIds = textIds;
    }

    /** The ID as the app wrote it (text IDs come zero-padded to the terminal's ID length). */
    public String getId() {
        return id;
    }

    public String getName() {
        String text = textIds ? new String(name, StandardCharsets.UTF_16LE) : new String(name, StandardCharsets.UTF_8);
        int end = text.indexOf('\0');
        return end < 0 ? text : text.substring(0, end);
    }

    public int getUserFlag() {
        return flag;
    }

    public int getUserFlagEx() {
        return flagEx;
    }

    public String getPassword() {
        return password;
    }

    public int getFingerprintCount() {
        return fingerprints;
    }

    public int getCardCount() {
        return cards;
    }

    /** The phone of the user's mobile key, "" without one. */
    public String getPhone() {
        return mobileKey == null ? "" : text(mobileKey, PHONE_AT, PHONE_SIZE);
    }

    /** A mobile key as if written earlier: the app's block with the key code (hex), country and phone. */
    public TerminalUser giveMobileKey(String keyCode, String country, String phone) {
        mobileKey = new byte[MOBILE_BLOCK_SIZE];
        mobileKey[0] = TerminalCommands.TAG_MOBILE;
        mobileKey[1] = (byte) MOBILE_BLOCK_SIZE;
        for (int i = 0; i < KEY_SIZE && 2 * i + 2 <= keyCode.length(); i++) {
            mobileKey[KEY_AT + i] = (byte) Integer.parseInt(keyCode.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] place = country.getBytes(StandardCharsets.ISO_8859_1), number = phone.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(place, 0, mobileKey, COUNTRY_AT, Math.min(place.length, PHONE_AT - COUNTRY_AT));
        System.arraycopy(number, 0, mobileKey, PHONE_AT, Math.min(number.length, PHONE_SIZE));
        flagEx |= MOBILE;
        return this;
    }

    String country() {
        return mobileKey == null ? "" : text(mobileKey, COUNTRY_AT, PHONE_AT - COUNTRY_AT);
    }

    /** Keeps the flags and enrols what they ask for: the finger placed and the card presented. */
    void enrol(int userFlag, int userFlagEx) {
        flag = userFlag & 0xFF;
        flagEx = userFlagEx & 0xFF;
        if ((flag & (FINGERPRINT | FINGERPRINT_CARD)) != 0 && fingerprints == 0) {
            fingerprints = 1;
        }
        if ((flag & (CARD | FINGERPRINT_CARD)) != 0 && cards == 0) {
            cards = 1;
        }
    }

    /** Matches an ID the app wrote in either layout: "00000012", "12" and 12 are the same user. */
    boolean hasId(String other) {
        return key(id).equals(key(other));
    }

    static String key(String id) {
        String trimmed = id.trim().replaceFirst("^0+", "");
        return trimmed.isEmpty() ? "0" : trimmed;
    }

    byte[] record() {
        byte[] bytes;
        int nameAt;
        if (textIds) {
            TUserInfoPacket packet = new TUserInfoPacket();
            packet.setUID(id);
            packet.setUserFlag(flag);
            packet.setUserFlagEX(flagEx);
            bytes = packet.getBytes();
            nameAt = TUserInfoPacket.IDX_UNAME;
        } else {
            UserInfoPacket packet = new UserInfoPacket();
            packet.setUID(Integer.parseInt(key(id)));
            packet.setUserFlag(flag);
            packet.setUserFlagEX(flagEx);
            bytes = packet.getBytes();
            nameAt = UserInfoPacket.IDX_UNAME;
        }
        System.arraycopy(name, 0, bytes, nameAt, Math.min(name.length, bytes.length - nameAt));
        return bytes;
    }

    /** Counts, password and mobile key; both layouts share the first four offsets. */
    byte[] dataConfig() {
        byte[] bytes = new byte[textIds ? TUserDataConfigPacket.PACKET_SIZE : UserDataConfigPacket.PACKET_SIZE];
        bytes[UserDataConfigPacket.IDX_CARD_COUNT] = (byte) cards;
        bytes[UserDataConfigPacket.IDX_FP_COUNT] = (byte) fingerprints;
        bytes[UserDataConfigPacket.IDX_FACE_FLAG] = (byte) (flagEx & FACE);
        bytes[UserDataConfigPacket.IDX_PW_FLAG] = (byte) (password.isEmpty() ? 0 : 1);
        byte[] pw = password.getBytes(StandardCharsets.UTF_8);
        int pwSize = (textIds ? TUserDataConfigPacket.IDX_TOC_COUNT : UserDataConfigPacket.IDX_TOC_COUNT) - UserDataConfigPacket.IDX_PW;
        System.arraycopy(pw, 0, bytes, UserDataConfigPacket.IDX_PW, Math.min(pw.length, pwSize));
        if (mobileKey != null) {
            bytes[textIds ? TUserDataConfigPacket.IDX_MOBILE_FLAG : UserDataConfigPacket.IDX_MOBILE_FLAG] = 1;
            System.arraycopy(mobileKey, KEY_AT, bytes,
                    textIds ? TUserDataConfigPacket.IDX_MOBILE_UUID : UserDataConfigPacket.IDX_MOBILE_UUID, KEY_SIZE);
        }
        return bytes;
    }

    private static String text(byte[] bytes, int from, int size) {
        String text = new String(Arrays.copyOfRange(bytes, from, from + size), StandardCharsets.ISO_8859_1);
        int end = text.indexOf('\0');
        return (end < 0 ? text : text.substring(0, end)).trim();
    }
}
