/*
 * Constants shared by the packet code: download server and file names, version-compare and error
 * code strings, command numbers, field widths, UI tab and dialog ids, and result type codes. Every
 * field of an interface is implicitly public, static and final. The literal ones are compile-time
 * constants copied into each class that reads them, so a changed value takes effect there only
 * after those classes are recompiled. SAVE_PATH is the only value computed at run time, when the
 * interface is first initialized.
 */
package com.pelsato.virditechblemanager.packet;

import android.os.Environment;

public interface BaseValues {

	/**
	 * Ends with a slash, so a file name such as CHECK_FIRM_VERSION can be appended directly to
	 * form the full address.
	 */
	public static String DOWNLOAD_URL = "http://downloads.example/unisb/";	//다운로드 파일 저장 서버 주소

	public static String CHECK_FIRM_VERSION = "firm_ver.txt";	//펌웨어 버전 체크 파일 이름
	public static String CHECK_FIRM_VERSION_BRAZIL="firm_ver_brazil.txt";
	public static String CHECK_CARDMODULE_VERSION = "cardmodule_ver.txt";	//카드모듈 버전 체크 파일 이름
	public static String CHECK_APP_VERSION = "and_app_ver.txt";				//어플리케이션 버전 체크 파일 이름
	/**
	 * The standard Bluetooth Serial Port Profile UUID, short id 0x1101 on the Bluetooth base UUID,
	 * as used to open an RFCOMM socket to a serial-port device.
	 */
	public static String SPP_PROTOCOL_UUID = "00001101-0000-1000-8000-00805f9b34fb"; // SPP
	public static String DOWNLOAD_FIRMWARE_MID = "firmware";							//다운로드 펌웨어 파일 이름
	public static String DOWNLOAD_CARDMODULE_MID = "cardmodule";						//다운로드 카드모듈 파일 이름
	/**
	 * Starts with a slash while SAVE_PATH has none at its end, so SAVE_PATH + DOWNLOAD_FIRMWARE
	 * gives a path ending in /unisb/fmd.bin.
	 */
	public static String DOWNLOAD_FIRMWARE = "/fmd.bin";							//다운로드 펌웨어 파일 이름
	public static String DOWNLOAD_CARDMODULE = "/cardmodule.bin";						//다운로드 카드모듈 파일 이름

	/**
	 * Read from Environment.getExternalStorageDirectory() once, at interface initialization, so it
	 * does not follow later storage changes.
	 */
	public static String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/unisb";	//다운 로드 된 파일 임시 저장 하는 장소

	public static int FIRMWARE = 1;							//펌웨어 식별 코드
	public static int CARDMODULE = 2;						//카드모듈 식별 코드

	/**
	 * Four-character strings to compare with equals. CODE_0001 has the same value as
	 * ERROR_CODE_1000, so the string alone does not show which of the two tables it came from.
	 */
	public static String CODE_0001 = "0001";				//카드 모듈 하위 버전 코드
	public static String CODE_0002 = "0002";				//카드 모듈 상위 버전 코드
	public static String CODE_0003 = "0003";				//카드 모듈 동일 버전 코드
	public static String CODE_0004 = "0004";				//카드 모듈 버전을 가져 오지 못한 코드
	public static String CODE_0005 = "0005";				//카드 모듈이 존재 하지 않는 경우 코드

	/**
	 * In every ERROR_CODE_ constant and both msg_termianlError ones, the value is the name's four
	 * digits in reverse order: ERROR_CODE_1030 holds "0301" and ERROR_CODE_3007 holds "7003".
	 * Match on the value, not on the digits in the name.
	 */
	public static String ERROR_CODE_0000 = "0000";			//단말기 에러 코드 불특정한 오류
	public static String ERROR_CODE_1030  = "0301";			//Packet size error - 엔크립션 에러
	public static String ERROR_CODE_1020  = "0201";			//Encryption Key Setting Error
	public static String ERROR_CODE_1000  = "0001";			//Error Socket creation failed(소켓 초기화)
	public static String ERROR_CODE_3007 = "7003"; 			// 단말기 Error - 통신 에러
	public static String ERROR_CODE_3008 = "8003"; 			// 단말기 Error - 통신 에러
	/**
	 * ERROR_CODE_2003 and ERROR_CODE_3002 hold each other's digits, so pick by value with care.
	 */
	public static String ERROR_CODE_2003 = "3002"; 			// 단말기 Error - User, Log list send ready failed
	public static String ERROR_CODE_3002 = "2003";			// 남말기 Error - Memory Size No More
	public static String ERROR_CODE_3004 = "4003";			// 남말기 Error - 카드 이미 존재 함
	public static String ERROR_CODE_1002 = "2001";			// 1002 서버 ip 예외
	public static String ERROR_CODE_1003 = "3001";			// 1003 서버 ip null
	public static String ERROR_CODE_3030 = "0303";			// 단말기 Error -  AES Data 길이 에러
	public static String ERROR_CODE_1004 = "4001";			// 서버 주소 예외
	public static String ERROR_CODE_4000 = "0004";
	public static String ERROR_CODE_5001 = "1005";			// 1005 [ACK] GateWay 에러
	public static String ERROR_CODE_5002 = "2005";			// 1005 [ACK] 국가 에러
	public static String ERROR_CODE_5003 = "3005";			// 1005 [ACK] Terminal 에러
	public static String ERROR_CODE_5006 = "6005";			// 1005 [ACK] APP 읽기 에러
	public static String ERROR_CODE_7006 = "6007";			// [Req] pid 길이 에러
	public static String ERROR_CODE_1005 = "5001";		// 기타 에러
	public static String ERROR_CODE_1006 = "6001";		// 기타 에러
	public static String ERROR_CODE_1007 = "7001";		// 기타 에러
	public static String ERROR_CODE_1008 = "8001";		// 기타 에러
	public static String ERROR_CODE_1009 = "9001";		// 기타 에러
	public static String ERROR_CODE_1022 = "2201";		// 기타 에러
	public static String ERROR_CODE_1001 = "1001";		// 1001 HTTP 에러
	public static String ERROR_CODE_9999 = "9999";
	/**
	 * ERROR_CODE_3001 and ERROR_CODE_1003 hold each other's digits, like the 2003 and 3002 pair
	 * above.
	 */
	public static String ERROR_CODE_3001 = "1003";
	public static String msg_termianlError3005 = "5003";		// 에러
	public static String msg_termianlError3006 = "6003";


	public static int lEN_TEMPLATE 		= 803;
	public static int LEN_CARD			= 27;

	/**
	 * SIZE_ constants are field widths, such as 4 for an IPv4 address or 6 for a MAC. The four
	 * here add up to 1 + 1 + 2 + 1 = 5.
	 */
	public static int SIZE_HEADER_CHECKSUM				= 1;
	public static int SIZE_USER_DATA_TYPE				= 1;
	public static int SIZE_USER_DATA_LEN				= 2;
	public static int SIZE_COMMAND						= 1;

	/**
	 * Command numbers run from 2001 upward, with COMMAND_TCP_ERROR set apart at 9999. No constant
	 * here uses 2032 to 2034.
	 */
	public static int COMMAND_TCP_ERROR					= 9999;
	public static int COMMAND_TCP_TERMINAL_SEARCH		= 2001;
	public static int COMMAND_TCP_LOGIN					= 2002;
	public static int COMMAND_TCP_USERLIST				= 2003;
	public static int COMMAND_TCP_SET_USER				= 2004;
	public static int COMMAND_TCP_UPLOAD_USER			= 2005;
	public static int COMMAND_TCP_DELETE_USER			= 2006;
	public static int COMMAND_TCP_DELETE_ALL_USER		= 2007;
	public static int COMMAND_TCP_GET_USER				= 2008;
	public static int COMMAND_TCP_SET_USER_MOD			= 2009;
	public static int COMMAND_TCP_ADD_CARD				= 2010;
	public static int COMMAND_TCP_ADD_FP				= 2011;
	public static int COMMAND_TCP_GET_SETTING			= 2012;
	public static int COMMAND_TCP_SET_SETTING			= 2013;
	public static int COMMAND_TCP_GET_LOGLIST			= 2014;
	public static int COMMAND_TCP_DOWNLOAD_USER			= 2015;
	public static int COMMAND_TCP_GET_TNA				= 2016;
	public static int COMMAND_TCP_GET_IMG				= 2017;
	public static int COMMAND_TCP_LOGOUT				= 2018;

	public static int COMMAND_TCP_GET_LOG_COUNT			= 2019;
	public static int COMMAND_TCP_SET_TIME				= 2020;		//단말기 로그 날짜 시간 설정!!
	/**
	 * This constant and COMMAND_TCP_GET_TERMINAL_INFO share 2021, and the two below share 2022.
	 * Such a pair cannot both be case labels in one switch, because a duplicate label does not
	 * compile, and a received 2021 or 2022 needs context to tell which is meant.
	 */
	public static int COMMAND_TCP_USERLIST_COUNT		= 2021;
	public static int COMMAND_TCP_GET_TERMINAL_INFO		= 2021;
	public static int COMMAND_TCP_SET_TERMINAL_INFO		= 2022;
	public static int COMMAND_TCP_FIRMWARE_UPGRADE_PRE	= 2022;

	public static int COMMAND_TCP_FIRMWARE_UPGRADE_POST	= 2023;
	public static int COMMAND_TCP_DOOR_ROCK				= 2024;
	public static int COMMAND_TCP_SET_DDNS				= 2025;
	public static int COMMAND_TCP_GET_DDNS				= 2026;
	public static int COMMAND_TCP_PUSH_SET				= 2027;
	public static int COMMAND_TCP_GET_PUSH				= 2028;
	public static int COMMAND_TCP_PARAMETER_INITIALIZE			= 2029;
	public static int COMMAND_TCP_DELETE_ALL_LOG		= 2030;
	public static int COMMAND_TCP_INITIALIZE			= 2031;
	public static int COMMAND_TCP_GET_FIRMWARE_VERSION	= 2035;
	public static int COMMAND_SET_ENCRYPTION			= 2050;
	/**
	 * Lies outside the 2001 to 2050 range of the other commands.
	 */
	public static int COMMAND_KEY_EXHANGE				= 215;


	/**
	 * Key paired with the TAB_ indexes 0 to 3 below.
	 */
	public static String KEY_INTENT_TAB					= "TAB";
	public static int TAB_USER							= 0;
	public static int TAB_LOG							= 1;
	public static int TAB_TRANSFER						= 2;
	public static int TAB_SETTING						= 3;


	public static int SIZE_DAY_OF_WEEK					= 1;
	public static int SIZE_DAY 							= 1;
	public static int SIZE_MONTH						= 1;
	public static int SIZE_YEAR							= 2;
	public static int SIZE_SEC							= 1;
	public static int SIZE_MIN							= 1;
	public static int SIZE_HOUR							= 1;
	/**
	 * Equals the sum of the seven widths above: 1 + 1 + 1 + 2 + 1 + 1 + 1 = 8.
	 */
	public static int SIZE_TIME_INFO					= 8;
	public static int SIZE_STATIC_IP 					= 1;
	public static int SIZE_IP_ADDRESS 					= 4;
	public static int SIZE_SUBNET_MASK 					= 4;
	public static int SIZE_GATEWAY 						= 4;
	public static int SIZE_LANGUAGE						= 1;
	public static int SIZE_DEVICE						= 1;
	public static int SIZE_MODE							= 1;
	public static int SIZE_FPMODE						= 1;
	public static int SIZE_BEEP_VOL						= 1;
	public static int SIZE_VOICE_VOL					= 1;
	public static int SIZE_WIEGAND						= 1;
	public static int SIZE_NAME 						= 15;
	public static int SIZE_CID							= 2;
	public static int SIZE_PARAM 						= 8;
	public static int SIZE_RESULT						= 1;
	public static int SIZE_JOB_CODE 					= 4;
	public static int SIZE_TID 							= 4;
	public static int SIZE_LENGTH 						= 4;
	public static int SIZE_TYPE							= 4;
	public static int SIZE_SM 							= 4;
	public static int SIZE_UID							= 4;
	public static int SIZE_PASSWORD						= 8;
	public static int SIZE_ACCESS_PASSWORD				= 16;
	public static int SIZE_USER_FLAG					= 1;
	public static int SIZE_IS_USE_YN					= 1;

	public static int SIZE_ACCESS_FLAG					= 1;
	public static int SIZE_ACCESS_GROUP					= 4;
	public static int SIZE_START_DATE					= 4;
	public static int SIZE_END_DATE						= 4;
	public static int SIZE_USER_ID						= 13;
	public static int SIZE_ERROR_CODE  					= 4;

	public static int SIZE_SERIAL_NO					= 4;
	public static int SIZE_PROTOCOL_VERSION				= 2;
	public static int SIZE_VERSION						= 48;
	public static int SIZE_IP							= 4;
	public static int SIZE_PORT							= 2;
	public static int SIZE_GW							= 4;
	public static int SIZE_MAC							= 6;
	public static int SIZE_START						= 1;
	public static int SIZE_DOORMON1						= 1;

	public static int SIZE_DOORMON2						= 1;
	public static int SIZE_SERVER_IP					= 4;
	public static int SIZE_SERVER_PORT					= 2;
	public static int SIZE_LOCAL_IP						= 16;
	public static int SIZE_AP_SSID						= 32;
	public static int SIZE_AP_PASSWORD					= 32;
	public static int SIZE_AP_SEC						= 1;
	public static int SIZE_LED_ONOFF					= 1;
	public static int SIZE_LED_BLUE						= 1;
	public static int SIZE_MATCHING_TYPE				= 1;

	public static int SIZE_DURATION						= 1;
	public static int SIZE_EXTRA_DATA_LEN				= 2;
	public static int SIZE_EXTRA_CHECKSUM				= 1;

	public static int SIZE_LOGIN_ID						= 8;
	public static int SIZE_RESERVED2					= 28;
	public static int SIZE_AP_SECURITY					= 1;
	public static int SIZE_AP_PW						= 32;
	public static int SIZE_LED_ON_OFF					= 1;
	public static int SIZE_BELL_DURANTION				= 1;
	public static int SIZE_OPT_DATE_LIMIT    			= 1;

	/**
	 * Same width as SIZE_VERSION. SIZE_AP_PW matches SIZE_AP_PASSWORD and SIZE_ACCESS_FALG matches
	 * SIZE_ACCESS_FLAG. Each pair stays equal only if both are edited together.
	 */
	public static int SIZE_FW_VERSION    				= 48;
	public static int SIZE_SITECODE						= 1;
	public static int SIZE_CARD_FORMAT					= 1;
	public static int SIZE_RFID							= 24;
	public static int SIZE_RESERVED_10					= 10;
	public static int SIZE_ISLEVEL						= 1;
	public static int SIZE_LFD_LEVEL					= 1;
	public static int SIZE_SECURITY_LEVEL				= 1;
	public static int SIZE_RS485ID						= 1;
	public static int SIZE_VOICE_VOLUME					= 1;
	public static int SIZE_LFD							= 1;
	public static int SIZE_UNIQUE_ID					= 20;
	public static int SIZE_CONTRACT_NUM					= 12;

	public static int SIZE_RESERVED_1					= 1;
	public static int SIZE_RESERVED_2					= 2;
	public static int SIZE_RESERVED_3					= 3;
	public static int SIZE_RESERVED_4					= 4;

	public static int SIZE_ADDRESS_FAMILY_LOCAL_IP		= 1;
	public static int SIZE_PARAM1						= 4;
	public static int SIZE_PARAM2						= 4;
	public static int SIZE_HOST_NAME					= 32;
	public static int SIZE_HOST_TYPE					= 1;
	public static int SIZE_TPW							= 16;
	public static int SIZE_TNAME						= 32;
	public static int SIZE_VSLEVEL						= 1;

	public static int SIZE_RSLEVEL						= 1;
	public static int SIZE_TNA_VOICE_YN					= 1;
	public static int SIZE_TOUCH_DEBOUNCE				= 2;
	public static int SIZE_UNAME						= 16;


	public static int SIZE_UPDATE_INTERVAL				= 4;
	public static int SIZE_RESERVED_7					= 7;

	public static int DEL_HOSTNAME						= 2;
	/**
	 * A payload of 10000 bytes would span (10000 + 4095) / 4096 = 3 buffers of this size.
	 */
	public static int BUFFER_PER_EXTRA_PACKET			= 4096;

	public static int IS_CON_OK							= 3;
	/**
	 * 99 is also the value of TYPE_IMG_FAIL and TYPE_DOWN_FAIL, so the number alone does not tell
	 * these groups apart.
	 */
	public static int IS_CON_FAIL						= 99;

	public static int SIZE_AP							= 32;

	public static int TIME_OUT							= 3000;


	public static int SIZE_PARAM3						= 8;

	public static int SIZE_ACCESS_FALG					= 1;


	/**
	 * With at most 8 entries per response, a list of 20 users takes (20 + 7) / 8 = 3 responses.
	 */
	public static int CNT_PER_PAGE						= 8;        		//getUserList Response Count!!



	/**
	 * Request codes 101 and 102 and popup ids 201 and 202 sit in separate ranges, so they never
	 * collide with each other.
	 */
	public static int REQ_CODE_USERSLIST				= 101;
	public static int REQ_CODE_LOGLIST					= 102;

	public static int POPUP_START_DATE_PICKER			= 201;
	public static int POPUP_END_DATE_PICKER				= 202;
	public static int MAX_RETRY_COUNT					= 10;


	public static int PROGRESS_DELAY_TIME				= 1000;

	public static int TRY_CONNECT_LIST					= 1;
	/**
	 * DIG_ ids run from 1 to 20, but 16 is not assigned and DIG_INITIALIZE_SUCCESS_MSG takes 20
	 * out of order. DIG_SINGLE_COMMON also shares 1 with TRY_CONNECT_LIST.
	 */
	public static int DIG_SINGLE_COMMON 				= 1;
	public static int DIG_DOUBLE_COMMON 				= 2;
	public static int DIG_AP_SEARCH 					= 3;
	public static int DIG_AP_ACCESS 					= 4;
	public static int DIG_LOGIN 						= 5;
	public static int DIG_LOGOUT 						= 6;
	public static int DIG_DISCONNECT 					= 7;
	public static int DIG_NETWORK_SETTING 				= 8;
	public static int DIG_DATE_ERROR 					= 9;
	public static int DIG_WIFI_ON 						= 10;
	public static int DIG_PROGRESS 						= 11;
	public static int DIG_FINISH 						= 12;
	public static int DIG_DELETE_ALL					= 13;
	public static int DIG_RECEIVER_NAME 				= 14;
	public static int DIG_COMMON_LIST 					= 15;
	public static int DIG_INITIALIZE_SUCCESS_MSG 		= 20;
	public static int DIG_PARAMETER_INITIALIZE_SUCCESS_MSG = 17;
	public static int DIG_SETTING_COMPLATE 				= 18;
	public static int DIG_RETRY 						= 19;



	/**
	 * TYPE_IMG_SUCCESS and TYPE_DOWN_FIRM_SUCCESS are both 0, so an image result and a firmware
	 * download result can only be told apart by which call produced them.
	 */
	public static int TYPE_IMG_SUCCESS							= 0;
	public static int TYPE_IMG_FAIL  							= 99;
	public static int TYPE_DOWN_FIRM_SUCCESS					= 0;
	public static int TYPE_DOWN_FIRM_FAIL  						= 1;
	/**
	 * Only these three carry an explicit final, but as interface fields all the others are final
	 * too, and the derived values below are compile-time constants.
	 */
	public static final int TYPE_CHECK_DIFF						= 2;
	public static final int TYPE_CHECK_EQUAL					= 3;
	public static final int TYPE_CHECK_FAIL  					= 4;

	public static int TYPE_DOWN_FAIL  							= 99;
	/**
	 * The offsets keep each group apart. Plain check results use 2 to 4, firmware uses 0, 1 and 5
	 * to 7, and the card module uses 10, 11 and 15 to 17, so any one code maps to a single
	 * outcome.
	 */
	public static int TYPE_CHECK_DIFF_FIRM  					= TYPE_CHECK_DIFF + 3;				// 펌웨어  2개일때 해당값 더 해줘야함 5
	public static int TYPE_CHECK_EQUAL_FIRM  					= TYPE_CHECK_EQUAL + 3;				// 펌웨어  2개일때 해당값 더 해줘야함 6
	public static int TYPE_CHECK_FAIL_FIRM					 	= TYPE_CHECK_FAIL + 3;				// 펌웨어  2개일때 해당값 더 해줘야함 7

	public static int TYPE_DOWN_CDMD_SUCCESS					= TYPE_DOWN_FIRM_SUCCESS + 10;		// 카드 모듈 10
	public static int TYPE_DOWN_CDMD_FAIL  						= TYPE_DOWN_FIRM_FAIL + 10;			// 카드 모듈 11

	public static int TYPE_CHECK_DIFF_CDMD  					= TYPE_CHECK_DIFF + 13;				// 카드모듈  2개일때 해당값 더 해줘야함 15
	public static int TYPE_CHECK_EQUAL_CDMD  					= TYPE_CHECK_EQUAL + 13;			// 카드모듈  2개일때 해당값 더 해줘야함 16
	public static int TYPE_CHECK_FAIL_CDMD 					 	= TYPE_CHECK_FAIL + 13;				// 카드모듈  2개일때 해당값 더 해줘야함 17


	public static int SHOW_ERROR_DIG  							= 1;
	public static int SHOW_ERROR_TOAST  						= 2;
	/**
	 * Shares 9999 with COMMAND_TCP_ERROR, but the two belong to different groups and are not
	 * compared with each other here.
	 */
	public static int	DIG_ERROR_MSG							= 9999;
	public static int	DIG_SUCCESS_MSG							= 9998;
	public static int	DIG_ERROR_MSG_REFRESH					= 9997;

	/**
	 * The values rise with the suffix, from 10 at index 0 to 1440 at index 6, so the suffix works
	 * as an ordered choice index.
	 */
	public static int	INTERVAL_DDNS_UPDATE_0					= 10;
	public static int	INTERVAL_DDNS_UPDATE_1					= 30;
	public static int	INTERVAL_DDNS_UPDATE_2					= 60;
	public static int	INTERVAL_DDNS_UPDATE_3					= 120;
	public static int	INTERVAL_DDNS_UPDATE_4					= 300;
	public static int	INTERVAL_DDNS_UPDATE_5					= 720;
	public static int	INTERVAL_DDNS_UPDATE_6					= 1440;




}
