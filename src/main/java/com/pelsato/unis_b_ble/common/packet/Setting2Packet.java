/*
 * Fixed 100-byte little-endian terminal settings block: a terminal id, an int at IDX_ID_LEN, a
 * 32-byte name, a 16-byte password, a network type, four 4-byte addresses, a server port, two
 * volume bytes and reserved space from offset 82. All accessors use fixed offsets in one
 * ByteBuffer, and getBytes returns the backing array, which holds whatever the setters last wrote.
 * Text fields are UTF-8 padded with zero bytes, and the address getters return fresh 4-byte
 * copies.
 */
package com.pelsato.unis_b_ble.common.packet;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Setting2Packet implements BaseValues {

	public static final int PACKET_SIZE = 100;

	public static final int IDX_TID = 0;
	public static final int IDX_ID_LEN = 4;
	public static final int IDX_TNAME = 8;
	public static final int IDX_TPW = 40;
	public static final int IDX_NET_TYPE = 56;
	public static final int IDX_TIP = 60;
	public static final int IDX_GW = 64;
	public static final int IDX_SM = 68;
	public static final int IDX_SIP = 72;
	public static final int IDX_SPORT = 76;
	public static final int IDX_VOICE_VOL = 80;
	public static final int IDX_BEEP_VOL = 81;
	public static final int IDX_RESERVED1 = 82;
	public static final int IDX_RESERVED2 = 84;
	public static final int IDX_RESERVED3 = 88;
	public static final int IDX_RESERVED4 = 92;
	public static final int IDX_RESERVED5 = 96;

	ByteBuffer byteBuffer = null;

	public Setting2Packet() {
		byte[] array = new byte[PACKET_SIZE];
		byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.put(array);
	}

	public Setting2Packet(byte[] array) {
		byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// Takes exactly the first 100 bytes of the array; a shorter one makes the put throw.
		byteBuffer.put(array, 0, PACKET_SIZE);
	}

	public byte[] getBytes() {
		byteBuffer.position(0);
		return byteBuffer.array();
	}

	public int getTid() {
		return byteBuffer.getInt(IDX_TID);
	}

	public void setTid(int tid) {
		byteBuffer.position(IDX_TID);
		byteBuffer.putInt(IDX_TID, tid);
	}

	public int getId() {
		// Reads the int at offset 4, the IDX_ID_LEN slot; setId writes the same slot.
		return byteBuffer.getInt(IDX_ID_LEN);
	}

	public void setId(int uid) {
		byteBuffer.position(0);
		byteBuffer.putInt(IDX_ID_LEN, uid);
	}

	public String getTname() {
		byte[] array = new byte[32];
		byteBuffer.position(IDX_TNAME);
		byteBuffer.get(array, 0, array.length);
		try {
			// String.trim strips chars up to U+0020, including the NUL padding, so "Lobby"
			// followed by 27 zero bytes reads back as "Lobby". UTF-8 is supported on every Java
			// platform, so the empty-string fallback below is not reached in practice.
			return new String(array, "utf-8").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Clears the 32 bytes, then writes the trimmed UTF-8 bytes, at most 32 of them; Korean
	 * characters take 3 bytes each. A null
	 * name leaves the field unchanged.
	 */
	public void setTname(String tname) {
		if (tname != null) {
			try {
				byteBuffer.position(IDX_TNAME);
				byte[] array = new byte[32];
				byteBuffer.put(array, 0, array.length);
				byteBuffer.position(IDX_TNAME);
				byteBuffer.put(tname.trim().getBytes("utf-8"), 0, Math.min(32, tname.trim()
						.getBytes("utf-8").length));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public String getTpw() {
		byte[] array = new byte[16];
		byteBuffer.position(IDX_TPW);
		byteBuffer.get(array, 0, array.length);
		try {
			// Decoded and trimmed the same way as the name, over 16 bytes.
			return new String(array, "utf-8").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Clears 16 bytes, then writes at most 16 of the trimmed UTF-8 bytes, and null leaves the
	 * field unchanged.
	 */
	public void setTpw(String tpw) {
		if (tpw != null) {
			try {
				byteBuffer.position(IDX_TPW);
				byte[] array = new byte[16];
				byteBuffer.put(array, 0, array.length);
				byteBuffer.position(IDX_TPW);
				byteBuffer.put(tpw.trim().getBytes("utf-8"), 0, Math.min(16, tpw.trim()
						.getBytes("utf-8").length));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public int getNetType() {
		return byteBuffer.getInt(IDX_NET_TYPE);
	}

	public void setNetType(int netType) {
		byteBuffer.position(0);
		byteBuffer.putInt(IDX_NET_TYPE, netType);
	}

	public byte[] getTIP() {
		byte[] array = new byte[4];
		byteBuffer.position(IDX_TIP);
		byteBuffer.get(array, 0, array.length);
		return array;
	}

	/**
	 * Writes tip.length bytes from offset 60: a four-byte address fills the field exactly, a
	 * longer array runs on into the gateway bytes, and null changes nothing.
	 */
	public void setTIP(byte[] tip) {
		if (tip != null) {
			byteBuffer.position(IDX_TIP);
			byteBuffer.put(tip, 0, tip.length);
		}
	}

	public byte[] getGW() {
		byte[] array = new byte[4];
		byteBuffer.position(IDX_GW);
		byteBuffer.get(array, 0, array.length);
		return array;
	}

	/**
	 * Same pattern as setTIP, at offset 64; setSM and setSIP below do the same at 68 and 72.
	 */
	public void setGW(byte[] gw) {
		if (gw != null) {
			byteBuffer.position(IDX_GW);
			byteBuffer.put(gw, 0, gw.length);
		}
	}

	public byte[] getSM() {
		byte[] array = new byte[4];
		byteBuffer.position(IDX_SM);
		byteBuffer.get(array, 0, array.length);
		return array;
	}

	public void setSM(byte[] sm) {
		if (sm != null) {
			byteBuffer.position(IDX_SM);
			byteBuffer.put(sm, 0, sm.length);
		}
	}

	public byte[] getSIP() {
		byte[] array = new byte[4];
		byteBuffer.position(IDX_SIP);
		byteBuffer.get(array, 0, array.length);
		return array;
	}

	public void setSIP(byte[] sip) {
		if (sip != null) {
			byteBuffer.position(IDX_SIP);
			byteBuffer.put(sip, 0, sip.length);
		}
	}

	public int getSPort() {
		return byteBuffer.getInt(IDX_SPORT);
	}

	public void setSPort(int port) {
		byteBuffer.position(0);
		byteBuffer.putInt(IDX_SPORT, port);
	}

	public int getVoiceVol() {
		return (byteBuffer.get(IDX_VOICE_VOL) & 0xFF);
	}

	public void setVoiceVol(int volume) {
		// One byte: only the low 8 bits are kept, so 256 stores 0, and the getter returns 0 to
		// 255.
		byteBuffer.put(IDX_VOICE_VOL, (byte) volume);
	}

	public int getBeepVol() {
		return (byteBuffer.get(IDX_BEEP_VOL) & 0xFF);
	}

	public void setBeepVol(int volume) {
		// Same one-byte storage as the voice volume, at offset 81.
		byteBuffer.put(IDX_BEEP_VOL, (byte) volume);
	}
}
