/*
 * Mutable holder for one terminal's identity, registration details, keys and two UI flags, filled
 * through setters and read by the terminal list adapter. The adapter reads the name for display
 * and filtering, and it reads the checked and scanned flags to drive a row's checkbox, connect
 * button and text colour.
 */
package com.pelsato.unis_b_ble.registe;

public class TerminalInfoData {
	
	private String mName;
	private String mAddress;

	private String sitecode;
	private String timezone;
	private String mId;
	private String mRegisteDate;
	private String mServerKey;
	/**
	 * The list adapter loads this into the row's checkbox each time the row is drawn.
	 */
	private boolean mIsChecked;
	private String mSignKey;
	/**
	 * When true, the list shows the row's connect button and, in some list modes, black text.
	 */
	private boolean mIsScaned;
	/**
	 * Appended in parentheses after the shown name when neither null nor empty.
	 */
	private String blename;

	private String mAlias;

	public TerminalInfoData() {

	}
	
	/**
	 * Sets only name and address, and the list adapter calls getName() on every row, so the name
	 * should not be null there.
	 */
	public TerminalInfoData(String name, String address) {
		this.mName = name;
		this.mAddress = address;
	}

	
	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public String getRegisteDate() {
		return mRegisteDate;
	}

	public void setRegisteDate(String registeDate) {
		this.mRegisteDate = registeDate;
	}

	public boolean isChecked() {
		return mIsChecked;
	}

	public void setChecked(boolean isChecked) {
		this.mIsChecked = isChecked;
	}

	public boolean isScaned() {
		return mIsScaned;
	}

	public void setIsScaned(boolean isScaned) {
		this.mIsScaned = isScaned;
	}

	public String getServerKey() {
		return mServerKey;
	}

	public void setServerKey(String serverkey) {
		this.mServerKey = serverkey;
	}

	public String getSitecode() {
		return sitecode;
	}

	public void setSitecode(String sitecode) {
		this.sitecode = sitecode;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getmSignKey() {
		return mSignKey;
	}

	public void setmSignKey(String signkey) {
		this.mSignKey = signkey;
	}

	public String getBlename() {
		return blename;
	}

	public void setBlename(String blename) {
		this.blename = blename;
	}

	public String getAlias() {
		return mAlias;
	}

	public void setAlias(String alias) {
		this.mAlias = alias;
	}
	
	
	
}
