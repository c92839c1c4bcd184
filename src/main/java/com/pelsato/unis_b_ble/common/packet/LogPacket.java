/*
 * Fixed 32-byte little-endian access-log record: a 4-byte UID, 8 bytes of time info at offset 4,
 * one matching-type byte, one result byte, a 16-byte phone number at offset 14 and 2 reserved
 * bytes. Accessors read and write at fixed offsets in one ByteBuffer, and getBytes returns its
 * backing array.
 */
package com.pelsato.unis_b_ble.common.packet;

import android.util.Log;

import com.pelsato.unis_b_ble.base.BaseValues;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LogPacket implements BaseValues {

	public static final int PACKET_SIZE = 32;

	public static final int IDX_UID = 0;
	public static final int IDX_TIME_INFO = 4;
	public static final int IDX_MATCHING_TYPE = 12;
	public static final int IDX_RESULT = 13;
	public static final int IDX_PHONE_NUM = 14;
	public static final int IDX_RESERVED = 30;

	ByteBuffer byteBuffer = null;

	public LogPacket() {
		byte[] array = new byte[PACKET_SIZE];
		byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.put(array);
	}

	public LogPacket(byte[] array) {
		byteBuffer = ByteBuffer.allocate(PACKET_SIZE);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.put(array, 0, PACKET_SIZE);
	}

	public byte[] getBytes() {
		byteBuffer.position(0);
		return byteBuffer.array();
	}
	
	public void setBytes(byte[] data) {
		byteBuffer.position(0);
		byteBuffer.put(data);
	}
	
	public int getUID() {
		return byteBuffer.getInt(IDX_UID);
	}

	public void setUID(int uid) {
		byteBuffer.position(IDX_UID);
		byteBuffer.putInt(IDX_UID, uid);
	}

	public TimeInfoPacket getTimeInfo() {
		TimeInfoPacket timeInfoPacket;
		byte[] timeInfo = new byte[8];
		byteBuffer.position(IDX_TIME_INFO);
		byteBuffer.get(timeInfo, 0, timeInfo.length);
		timeInfoPacket = new TimeInfoPacket(timeInfo);
		return timeInfoPacket;
	}

	public void setTimeInfo(TimeInfoPacket timeInfo) {
		byteBuffer.position(IDX_TIME_INFO);
		byteBuffer.put(timeInfo.getBytes(), 0, timeInfo.getBytes().length);
	}

	public int getMatchingType() {
		return (byteBuffer.get(IDX_MATCHING_TYPE) & 0xFF);
	}

	public void setMatchingType(int matchingType) {
		byteBuffer.put(IDX_MATCHING_TYPE, (byte) matchingType);
	}

	public int getResult() {
		return (byteBuffer.get(IDX_RESULT) & 0xFF);
	}

	public void setResult(int result) {
		byteBuffer.put(IDX_RESULT, (byte) result);
	}

	public String getPhoneNum() {
		// Reads at most 16 bytes and stops at the first zero byte, mapping each byte to a char
		// from 0 to 255; every kept byte is also written to the error log.
		byte[] array = new byte[16];
		byteBuffer.position(IDX_PHONE_NUM);
		byteBuffer.get(array, 0, array.length);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (array[i] == 0) {
				break;
			} else {
				Log.e("LogPacket", (array[i] & 0xff) + "");
				sb.append((char) (array[i] & 0xff));
			}
		}
		return sb.toString();
	}

	public void setPhoneNum(String phoneNum) {
		// Zeroes all 16 bytes first, so a shorter number leaves no digits from the previous one
		// and stays zero-terminated; a 16-char number fills the field, and getPhoneNum then reads
		// all 16.
		byteBuffer.position(IDX_PHONE_NUM);
		byte[] array = new byte[16];
		byteBuffer.put(array, 0, array.length);
		byteBuffer.position(IDX_PHONE_NUM);
		char[] chars = phoneNum.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Only the low 8 bits of each char are kept.
			byteBuffer.put((byte) chars[i]);
		}
	}

}
