/*
 * Static wrappers over android.util.Log that write everything under the single tag BLE, prefixing
 * the caller's tag with ": " when it is non-empty. The five level methods do nothing while enabled
 * is the constant false; printDataLog logs at info level regardless of it.
 */
package com.pelsato.unis_b_ble.common.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

	private static final boolean enabled = false;
	private final static String TAG = "BLE";

	public static void verbose(String tag, String message) {
		if (enabled) {
			if (!TextUtils.isEmpty(tag)) {
				tag = ": " + tag;
			}
			Log.v(TAG, tag + "  " + message);
		}
	}

	public static void debug(String tag, String message) {
		if (enabled) {
			if (!TextUtils.isEmpty(tag)) {
				tag = ": " + tag;
			}
			Log.d(TAG, tag + "  " + message);
		}
	}

	public static void info(String tag, String message) {
		if (enabled) {
			if (!TextUtils.isEmpty(tag)) {
				tag = ": " + tag;
			}
			Log.i(TAG, tag + "  " + message);
		}
	}

	public static void warning(String tag, String message) {
		if (enabled) {
			if (!TextUtils.isEmpty(tag)) {
				tag = ": " + tag;
			}
			Log.w(TAG, tag + "  " + message);
		}
	}

	public static void error(String tag, String message) {
		if (enabled) {
			if (!TextUtils.isEmpty(tag)) {
				tag = ": " + tag;
			}
			Log.e(TAG, tag + "  " + message);
		}
	}

	/**
	 * Each byte is printed as unpadded lowercase hex followed by a space, so {0x05, 0xAB} becomes
	 * "5 ab "; a null array throws.
	 */
	public static void printDataLog(byte[] data, String tag) {

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < data.length; i++) {
			int v = data[i] & 0xFF;
			String hv = Integer.toHexString(v);
			sb.append(hv).append(" ");
		}
		Log.i(TAG, tag + " : " + sb.toString());

	}
}
