/*
 * Persists one terminal record as string keys in the private SharedPreferences file
 * pfTerminalInfo. A test-server flag is kept in a separate file named after the package. Every
 * write uses commit, which saves synchronously on the calling thread before returning.
 */
package com.pelsato.unis_b_ble.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelsato.unis_b_ble.common.model.TerminalVo;

public class Preferences {

	Context context;

	public Preferences(Context context) {
		this.context = context;
	}


	@SuppressLint("WrongConstant")
	public TerminalVo getTerminalPf() {
		SharedPreferences pref = context.getSharedPreferences("pfTerminalInfo", Context.MODE_PRIVATE);
		TerminalVo terminal = new TerminalVo();

		// Only keys present in the file are copied, so a missing key leaves that TerminalVo field
		// as its constructor set it.
		if(pref.contains("mac")) terminal.setMac(pref.getString("mac", ""));
		if(pref.contains("name")) terminal.settName( pref.getString("name", ""));
		if(pref.contains("pw")) terminal.setPw(pref.getString("pw", ""));
		if(pref.contains("auth")) terminal.setAuth(pref.getString("auth", ""));
		if(pref.contains("uid")) terminal.setUid(pref.getString("uid", ""));
		if(pref.contains("SerialNumber")) terminal.setSerialNumber(pref.getString("SerialNumber", ""));

		return terminal;
	}

	public void setTerminalPf(TerminalVo terminal) {
		SharedPreferences pref = context.getSharedPreferences("pfTerminalInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// SharedPreferences treats putString with a null value as remove, so a null field here
		// deletes its key and getTerminalPf later skips it.
		editor.putString("mac", terminal.getMac());
		editor.putString("name", terminal.gettName());
		editor.putString("pw", terminal.getPw());
		editor.putString("auth", terminal.getAuth());
		editor.putString("uid", terminal.getUid());
		editor.putString("SerialNumber", terminal.getSerialNumber());

		editor.commit();
	}

	public void delTerminalPf(){
		SharedPreferences pref = context.getSharedPreferences("pfTerminalInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// Clearing touches only pfTerminalInfo; the isTestServer flag lives in the package-named
		// file and survives.
		editor.clear();
		editor.commit();
	}


	public Boolean getServer(){
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

		return pref.getBoolean("isTestServer", false);
	}

	public void setServer(boolean isTestServer){
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean("isTestServer", isTestServer);
		editor.commit();
	}
}
