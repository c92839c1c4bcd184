/*
 * Application subclass that keeps process-wide state in static fields and exposes it through
 * static getters and setters: web tokens, the connected terminal and BLE device, mode flags,
 * serial data. onCreate records the first instance in sSharedContext and builds the connectivity
 * manager and the shared BLE manager. The preference and network helpers reach the system through
 * that instance, so they work only after onCreate has run. Auto-login, login data, country values
 * and site code persist in SharedPreferences files, while every other value lives in memory and
 * resets when the process restarts.
 */
package com.pelsato.unis_b_ble;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelsato.unis_b_ble.login.LoginData;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeConnectManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SharedManager extends Application {
	
	private static final String TAG = "SharedManager";
	private ConnectivityManager mConnectivityManager;
	
	//서버모드(MIK-MS, MIK-SS)에서만 사용되는 변수
	private static boolean mIsMobilekeyAdmin = true; //기본값
	/**
	 * Set only through setIsServerMode and false until then.
	 */
	private static boolean mIsServerMode = false;
	
	private static String mAdminEmail;
	private static String mUserNo = "";
	private static String mWebToken;
	private static String mWebRefreshToken;
	private static String mConnectedTerminalId;
	private static String mConnectedTerminalAlias;
	/**
	 * Public, so callers may write it directly as well as through setConnectedBleAddress; both
	 * paths change the same field.
	 */
	public static String mConnectedBleAddress;
	public static String mConnectedBleName;
	/**
	 * Read both through getTerminalKind and directly as a field; AdminMainTabActivity picks its
	 * log and settings screens from this value.
	 */
	public static int mTerminalKind; //현재 연결된 Terminal의 종류
	/**
	 * Replaced by a new instance on every onCreate and null before the first one.
	 */
	public static VirdiBLeConnectManager mVirdiBLeConnectManager;

	private static boolean mIsConnectTeminal;
	private static boolean mIsWebLogin;
	/**
	 * Zero until setMaxIdLength is called.
	 */
	private static int maxIdLength = 0;
	private static String mSerialNumber;
	private static String tId;
	private static int mExistSerialNumber = 0;
	private static String mRegsales;
	public static boolean isTestServer = false; //서버 테스트 시 true
	public static boolean isSupportedMix = false;
	
	/**
	 * 3 * 60 * 1000 evaluates to 180,000, which is three minutes if read as milliseconds; the
	 * field is public and not final, so any caller can change it at run time.
	 */
	public static int SEARCH_USER_TIME = 3 * 60 * 1000;
	
	/**
	 * Holds the first instance to reach onCreate; every static method that touches preferences or
	 * connectivity dereferences it, so those calls throw a NullPointerException if made before
	 * then.
	 */
	private static SharedManager sSharedContext; 
	public static SharedManager SharedContext() {
		return sSharedContext;
	}
	
	
	@Override
	public void onCreate() {
		Trace.d("onCreate");
		super.onCreate();
		
		// Only the first instance is recorded, but the BLE manager below is still rebuilt on each
		// onCreate.
		if(sSharedContext == null) {
			sSharedContext = this;
		}
		
		// Cached on the instance for isNetworkAvailable, which reads it through sSharedContext.
		mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
		mVirdiBLeConnectManager = new VirdiBLeConnectManager(sSharedContext);
	}
	
	/**
	 * Looks at this process's own importance. Returns true only when the process is not the
	 * foreground one.
	 */
	public static boolean isApplicationInBackground() {
		
        // getMyMemoryState fills this object for the calling process; states such as visible or
        // service also differ from IMPORTANCE_FOREGROUND and therefore count as background.
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);

        return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
	
	public static String getConnectedBleAddress() {
		return mConnectedBleAddress;
	}
	public static void setConnectedBleAddress(String bleAddress) {
		mConnectedBleAddress = bleAddress;
	}
	public static String getConnectedBleName() {
		return mConnectedBleName;
	}
	public static void setConnectedBleName(String bleName) {
		mConnectedBleName = bleName;
	}
	
	public static boolean isNetworkAvailable() {
	    // getActiveNetworkInfo returns null when no default network exists, which leaves the
	    // result false.
	    NetworkInfo activeNetworkInfo = sSharedContext.mConnectivityManager.getActiveNetworkInfo();
	    boolean tf = false;
	    if(activeNetworkInfo != null){
	    	// Both checks must pass: a network that is available but still connecting gives false.
	    	tf = activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
	    }
	    
	    return tf;
	}
	
	public static String getAdminEmail() {
		return mAdminEmail;
	}
	public static void setAdminEmail(String email) {
		mAdminEmail = email;
	}
	
	public static String getUserNo() {
		return mUserNo;
	}
	public static void setUserNo(String userNo) {
		mUserNo = userNo;
	}
	
	public static String getConvertDispalyDate(String startdate) {
		// A longer input, such as a 14-character timestamp, is cut to its first 8 characters, the
		// yyyyMMdd part; a null argument throws here before any parsing.
		if(startdate.length() > 9) {
			startdate = startdate.substring(0,8);
		}
		// Stays null when parsing fails, so callers receive null instead of an exception.
		String funDay = null;
		Date date = new Date();
		SimpleDateFormat transFormat= new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
		// LONG style in the device locale, so the returned text follows the user's language
		// settings.
		DateFormat dateFm = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
		try {
			
			date = transFormat.parse(startdate);
			funDay = dateFm.format(date);
	
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return funDay;
	}
	
	public static boolean isMobilekeyAdmin() {
		 return mIsMobilekeyAdmin;
	}
	public static void setMobilekeyAdmin(boolean adminType) {
		 mIsMobilekeyAdmin = adminType;
	}
	public static String getWebToken() {
		return mWebToken;
	}
	public static void setWebToken(String webToken) {
		mWebToken = webToken;
	}
	public static String getWebRefreshToken() {
		return mWebRefreshToken;
	}
	public static void setWebRefreshToken(String webRefreshToken) {
		mWebRefreshToken = webRefreshToken;
	}
	public static String getConnectedTerminalId() {
		return mConnectedTerminalId;
	}
	public static void setConnectedTerminalId(String terminalId) {
		mConnectedTerminalId = terminalId;
	}
	public static String getConnectedTerminalAlias() {
		return mConnectedTerminalAlias;
	}
	public static void setConnectedTerminalAlias(String terminalAlias) {
		mConnectedTerminalAlias = terminalAlias;
	}
	
	public static boolean isServerMode() {
		return mIsServerMode;
	}
	public static void setIsServerMode(boolean isServer) {
		mIsServerMode = isServer;
	}
	
	public static int getTerminalKind() {
		return mTerminalKind;
	}
	public static void setTerminalKind(int enumTerminalKind) {
		mTerminalKind = enumTerminalKind;
	}
	
	/**
	 * 자동로그인 상태 저장 (체크박스)
	 * @param isChecked
	 */
	public static void setAutoLogin(boolean isChecked){
		// Mode 0 is MODE_PRIVATE; commit writes synchronously and its success flag is ignored.
		SharedPreferences pref = sSharedContext.getSharedPreferences("mobilekey_auto_login", 0);
		Editor edit = pref.edit();
		edit.putBoolean("isChecked", isChecked);
		edit.commit();
	}
	/**
	 * 자동로그인 상태 반환 (체크박스)
	 * @return isChecked
	 */
	public static Boolean getAutoLogin(){
		SharedPreferences pref = sSharedContext.getSharedPreferences("mobilekey_auto_login", 0);
		// Defaults to true, so auto-login reads as on before setAutoLogin has ever run.
		Boolean isChecked = pref.getBoolean("isChecked", true);
		return isChecked;
	}
	
	/**
	 * 로그인 정보 저장
	 * @param id
	 * @param password
	 */
	public static void setLoginData(String id, String password){
		SharedPreferences pref = sSharedContext.getSharedPreferences("mobilekey_login_data", 0);
		// Both keys go into one commit, so the pair is saved together.
		Editor edit = pref.edit();
		edit.putString("mobilekey_login_data_email", id);
		edit.putString("mobilekey_login_data_password", password);
		edit.commit();
	}
	/**
	 * 로그인 정보 반환
	 * @return LoginData
	 */
	public static LoginData getLoginData(){
		SharedPreferences pref = sSharedContext.getSharedPreferences("mobilekey_login_data", 0);
		// Missing keys read as empty strings, and a new LoginData is returned even when nothing
		// was stored.
		String id = pref.getString("mobilekey_login_data_email", "");
		String password = pref.getString("mobilekey_login_data_password", "");
		return new LoginData(id, password);
	}
	
	public static void setUseCountryCode(String CountryCode){
		// Each country value lives in its own preferences file under its own key; the matching
		// getters below read the same file and key pair.
		SharedPreferences pref = sSharedContext.getSharedPreferences("used_country_code", 0);
		Editor edit = pref.edit();
		edit.putString("country_code", CountryCode);
		edit.commit();
	}
	public static void setUseCountryName(String CountryName){
		SharedPreferences pref = sSharedContext.getSharedPreferences("used_country_name", 0);
		Editor edit = pref.edit();
		edit.putString("country_name", CountryName);
		edit.commit();
	}
	public static void setUseCountryFullName(String CountryFullName){
		SharedPreferences pref = sSharedContext.getSharedPreferences("used_country_full_name", 0);
		Editor edit = pref.edit();
		edit.putString("country_full_name", CountryFullName);
		edit.commit();
	}

	public static String getSiteCode() {
		// Empty string until setSiteCode has stored a value.
		SharedPreferences pref = sSharedContext.getSharedPreferences("site_code", 0);
		String siteCode = pref.getString("site_code", "");
		return siteCode;
	}

	public static void setSiteCode(String siteCode) {
		SharedPreferences pref = sSharedContext.getSharedPreferences("site_code", 0);
		Editor edit = pref.edit();
		edit.putString("site_code", siteCode);
		edit.commit();
	}
	
	public static String getUseCountryCode(){
		SharedPreferences pref = sSharedContext.getSharedPreferences("used_country_code", 0);
		String countryCode = pref.getString("country_code", "");
		return countryCode;
	}
	public static String getUseCountryName(){
		SharedPreferences pref = sSharedContext.getSharedPreferences("used_country_name", 0);
		String CountryName = pref.getString("country_name", "");
		return CountryName;
	}
	
	public static String getUseCountryFullName(){
		SharedPreferences pref = sSharedContext.getSharedPreferences("used_country_full_name", 0);
		String CountryFullName = pref.getString("country_full_name", "");
		return CountryFullName;
	}

	public static String getAppVersionName(Context mContext) {
		String result = "";
		try {
			// Looks up this app's own package; if the lookup fails the method returns the empty
			// string set above.
			PackageInfo i = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			result = i.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * In memory only; false until setIsConnectTeminal is called.
	 */
	public static boolean isConnectTeminal() {
		return mIsConnectTeminal;
	}
	public static void setIsConnectTeminal(boolean isConnect) {
		mIsConnectTeminal = isConnect;
	}
	
	public static boolean isWebLogin() {
		return mIsWebLogin;
	}
	public static void setIsWebLogin(boolean isWebLogin) {
		mIsWebLogin = isWebLogin;
	}
	
	public static int getMaxIdLength() {
		return maxIdLength;
	}
	public static void setMaxIdLength(int maxLength) {
		maxIdLength = maxLength;
	}
	
	public static String getSerialNumber() {
		return mSerialNumber;
	}
	public static void setSerialNumber(String serialNumber) {
		mSerialNumber = serialNumber;
	}
	
	/**
	 * Plain int that defaults to 0; this class gives no meaning to other values.
	 */
	public static int getExistSerialNumber() {
		return mExistSerialNumber;
	}
	public static void setExistSerialNumber(int serialNumber) {
		mExistSerialNumber = serialNumber;
	}
	
	public static String getRegsales() {
		return mRegsales;
	}
	
	public static void setRegsales(String regsales) {
		mRegsales = regsales;
	}
	public static String getTid() {
		return tId;
	}
	
	public static void setTid(String id) {
		tId = id;
	}
}
