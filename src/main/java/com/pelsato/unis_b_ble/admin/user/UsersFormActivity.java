/*
 * Runs the screen that adds a user to the connected terminal over BLE. It collects an ID, a name,
 * the authentication methods, the master flag and, for mobile keys, a phone number, a country code
 * and validity dates, then sends them as one packet through SharedManager's BLE connection
 * manager. At startup it asks the terminal for a starting user ID. Terminal replies arrive through
 * the listener set in onResume and are passed to mHandler on the main thread, which dispatches on
 * the command code. For a mobile key, submit runs a chain of steps: a terminal search by ID, then
 * a search by phone number, then a key request to the server, and only then registerUser; other
 * methods go straight to conTerminal and registerUser.
 */
package com.pelsato.unis_b_ble.admin.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TUserInfoPacket;
import com.pelsato.unis_b_ble.common.packet.UserInfoPacket;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.common.util.WatCher;
import com.pelsato.unis_b_ble.login.CountryData;
import com.pelsato.unis_b_ble.login.CountryListActivity;
import com.pelsato.unis_b_ble.registe.CustomDialog;
import com.pelsato.unis_b_ble.registe.CustomDialogUtil;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.registe.KeyVo;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.unis_b_ble.web.WebviewActivity;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** 
* @ClassName: UsersFormActivity
* @Description: user 등록 페이지
*
*/
public class UsersFormActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	Dialog dialog = null;
	RelativeLayout rlPhoneNumber, rlDateLayout, rlEndDateLayout, rl_mobilekey_title;
	TextView mTvStDate, mTvEtDate, mTvAuthType;
	/**
	 * Set by whichever date field was tapped; onDateSet reads it to decide whether the chosen day
	 * updates the start fields or the end fields.
	 */
	boolean isStartDate = true;
	EditText mEtPhoneNum;     // 전화번호
	Button mBtnCountryCode;  // 컨트리 코드
	TextView text_title; // 단말기명
	EditText edit_uid; // 사용자ID
	/**
	 * Value the ID field must not equal on submit. It stays "0" unless initData switches it to ""
	 * in the app_type "2" branch, which also turns off the digits-only check in onClick.
	 */
	String idCheck = "0";
	EditText edit_password; // 사용자 패스워드
	EditText edit_name; // 사용자 이름
	Spinner spin_master; // 사용자 관리자 여부
	// 사용자 권한 설정 request code
	private static final int REQ_AUTH_TYPE = 1;

	/**
	 * Authentication bitmasks sent as param3[2] and param3[3] in registerUser and tested against
	 * the TYPE_ constants. The auth-type screen replaces both outright, and the master flag
	 * toggles the high bit of userProperty, so this value can be negative.
	 */
	byte userProperty, userPropertyEx;

	ImageView iv_password; // password X icon
	LinearLayout ll_password;

    Button btnwebView;

	boolean isShowTimeSet = false;  // dialog 호출 여부 
	/**
	 * Feeds spin_master from the authority string array; onActivityResult calls
	 * notifyDataSetChanged on it after the mobile-key state changes.
	 */
	private UserSpinnerAdapter master_adapter;

	/**
	 * Picker state for the start of the key's validity. The month is zero-based as Calendar
	 * returns it, and mStartHour keeps the hour at which setEventAction ran, because onDateSet
	 * changes only the date.
	 */
	private int mStartYear;
	private int mStartMonth;
	private int mStartDay;
	private int mStartHour;

	/**
	 * Picker state for the end of the validity, set by default to one year after the start;
	 * mEndHour also comes only from setEventAction.
	 */
	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	private int mEndHour;

	/**
	 * Stops the name-length dialog in onClick from being shown again while one is open; the OK
	 * button in showAlertDialog clears it.
	 */
	boolean isShowingDialog = false; // 경고창 Show 유무
	/**
	 * Request code for the country list; onActivityResult matches it to read the returned
	 * CountryData.
	 */
	private static final int REQ_COUNTRY_CODE = 218;    //국가번호 request code

	private MobilekeyServerManager mMobilekeyServerManager; // 모바일Key 관련 서버 통신
	/**
	 * Filled from the server response in issueMobileKey; registerUser reads its keycode and
	 * issuecnt, so it must be set before a mobile-key user is registered.
	 */
	KeyVo resKeyVo; // 응답 모바일키 정보
	/**
	 * Created in initData and filled by setEventAction (timezone and default dates), onDateSet
	 * (chosen dates) and issueMobileKey (type, user ID, country, mobile).
	 */
	KeyVo reqKeyVo; // 요청 모바일키 정보

	/**
	 * Records which lookup was sent last. Both lookups reply with COMMAND_TCP_SEARCH_USER_INFO, so
	 * handleMessage uses this value to tell them apart.
	 */
	int searchType = 0;
	private static final int SEARCH_TYPE_ID = 1;
	private static final int SEARCH_TYPE_PHONE = 2;

	boolean isIdCheck = false; // id 중복 체크 확인

	/**
	 * Shared by both date fields, so a tap on either field within 1000 ms of the last accepted tap
	 * is ignored.
	 */
	private long mLastClickTime = 0; // 빠른 시간 안에 2번 클릭 제한을 위한

	/**
	 * Starting ID taken from param1 of the reply to the min-ID request; a value of -1 makes
	 * handleMessage show an error that closes the screen.
	 */
	private int minUId = 0; // min user Id

	/**
	 * Kept in a field so that the dialog's own button listener can dismiss it.
	 */
	private CustomDialog mCustomDailog; // 다이얼로그

	/**
	 * The order of these calls matters. initData reads views that initView finds and creates
	 * reqKeyVo, and setEventAction then writes the timezone and default dates into reqKeyVo;
	 * running them in another order would hit null fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Trace.d("onCreate");
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setEventAction();
	}

	/**
	 * The BLE listener is installed on every resume, so this screen's callbacks are put in place
	 * again whenever it comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		Trace.d("onResume");
		super.onResume();
		initBLeConnectManager();
	}

	@Override
	protected void onPause() {
		Trace.d("onPause");
		hideKeyboard();
		super.onPause();
	}

	/**
	 * Hides the keyboard only when there is both a focused view and a window token; if either is
	 * missing, nothing changes.
	 */
	private void hideKeyboard() {
		Trace.d("hideKeyboard");
		if (getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * <pre>
	 * 1. 개요 : 리스너 등록
	 */
	private void initBLeConnectManager() {
		Trace.d("initBLeConnectManager");
		SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
			@Override
			public void onResponse(int responseCode, byte[] data) {
				Trace.d("onResponse");
				// Each reply is passed on as a Message, with the command code in what and the raw
				// bytes in obj. mHandler is created with the activity on the main thread, so
				// handleMessage runs there.
				Message msg = Message.obtain(mHandler);
				msg.what = responseCode;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onDeviceConnected(int connectionStates) {
				Trace.d("onDeviceConnected");
			}

			@Override
			public void onError(int rCode, final VirdiBLeErrorCode errorCode) {
				Trace.d("onError");
				closeProgressDialog();
			}

			@Override
			public void onDeviceDisconnected() {
				Trace.d("onDeviceDisconnected");
				closeProgressDialog();
				// Marks the terminal as disconnected and closes the manager before any UI work;
				// runOnUiThread then moves the navigation or alert onto the main thread.
				SharedManager.setIsConnectTeminal(false);
				SharedManager.mVirdiBLeConnectManager.close();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// When isForceError is set, the screen goes back to the terminal list that
						// matches the login type, clears the activities above it and finishes;
						// otherwise it only shows the disconnect alert.
						if (isForceError) {
							if (SharedManager.isMobilekeyAdmin()) {
								Intent it = new Intent(UsersFormActivity.this, EditTerminalListActivity.class);
								it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);
							} else {
								Intent it = new Intent(UsersFormActivity.this, TerminalListActivity.class);
								it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);
							}
							// Finishing here keeps this form from staying under the terminal list
							// after the disconnect.
							finish();
						} else {
							DialogVo dialogVo = new DialogVo();
							showAlertDialog(DIG_DISCONNECT_MSG, dialogVo);
						}

					}

				});
			}
		});
	}

	public void initView() {
		Trace.d("initView");
		setContentView(R.layout.users_form);

		mBtnCountryCode = (Button) findViewById(R.id.btnCountryCode); // 국가번호
		mEtPhoneNum = (EditText) findViewById(R.id.edPhoneNumber); // 전화번호
		mTvStDate = (TextView) findViewById(R.id.tvMobileKeyDate); // 시작날짜
		mTvEtDate = (TextView) findViewById(R.id.tvMobileKeyEndDate);  // 종료날짜

		TextView tvUserAuth = (TextView) findViewById(R.id.tvUserAuth);
		tvUserAuth.setSelected(true); // 권한 타이틀
		TextView tvUserType = (TextView) findViewById(R.id.tvUserType);
		tvUserType.setSelected(true);
		TextView tvPhoneNumberTitle = (TextView) findViewById(R.id.tvPhoneNumberTitle);
		tvPhoneNumberTitle.setSelected(true); // 전화번호 타이틀

		edit_password = (EditText) findViewById(R.id.edit_password);
		// filterNum limits what the password field accepts; the WatCher set below depends on the
		// terminal.
		edit_password.setFilters(new InputFilter[]{filterNum});

		// In the app_type "2" branch with a terminal kind other than 1, the password field gets
		// WatCher(12, ...) and is disabled; the last branch uses WatCher(8, ...).
		if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
			edit_password.addTextChangedListener(new WatCher(12, edit_password, 0));
			edit_password.setEnabled(false);
		} else if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() == 5) {
			edit_password.addTextChangedListener(new WatCher(12, edit_password, 0));
		} else {
			edit_password.addTextChangedListener(new WatCher(8, edit_password, 0));
		}

		edit_uid = (EditText) findViewById(R.id.edit_uid);
		edit_name = (EditText) findViewById(R.id.edit_name);
		// Focus and the soft keyboard go to the name field first, because the ID field is filled
		// from the terminal's reply.
		edit_name.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(edit_name, InputMethodManager.SHOW_FORCED);

		mTvAuthType = (TextView) findViewById(R.id.tvAuthType); // 권한 설정
		spin_master = (Spinner) findViewById(R.id.spin_master); // 관리자 설정 ( 일반사용자, 마스터 )
		text_title = (TextView) findViewById(R.id.text_title); // 단말기명

		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		// 모바일 키 항목 셋업
		rlPhoneNumber = (RelativeLayout) findViewById(R.id.rlPhoneNumber); // 전화번호
		rlDateLayout = (RelativeLayout) findViewById(R.id.rlDateLayout); // 시작날짜
		rlEndDateLayout = (RelativeLayout) findViewById(R.id.rlEndDateLayout); // 종료날짜
		rl_mobilekey_title = (RelativeLayout) findViewById(R.id.rl_mobilekey_title); // 모바일 타이틀
		ll_password = (LinearLayout) findViewById(R.id.ll_password); // 패스워드
		iv_password = (ImageView) findViewById(R.id.iv_password); // 패스워드 아이콘

		// Falls back to +1 when no country code has been stored; onActivityResult saves a new one
		// whenever a country is picked.
		if (!SharedManager.getUseCountryCode().equals(""))
			mBtnCountryCode.setText("+" + SharedManager.getUseCountryCode());
		else
			mBtnCountryCode.setText("+" + 1);

        btnwebView = (Button) findViewById(R.id.btn_webView);

	}

	private void setEventAction() {
		Trace.d("setEventAction");

		// 사용 시작일자
		Calendar currCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
		Date date = currCal.getTime();
		// SimpleDateFormat formats in the default time zone, not the GMT zone of the calendar, so
		// "Z" gives the device offset such as "+0900", and the substrings turn it into
		// "GMT+09:00".
		SimpleDateFormat sdf = new SimpleDateFormat("Z");
		String offset = sdf.format(date);
		String timezone = "GMT" + offset.substring(0, 3) + ":" + offset.substring(3, 5);
		reqKeyVo.setTimezone(timezone);
		Calendar cal = Calendar.getInstance();
		mStartYear = cal.get(Calendar.YEAR);
		mStartMonth = cal.get(Calendar.MONTH);
		mStartDay = cal.get(Calendar.DAY_OF_MONTH);
		mStartHour = cal.get(Calendar.HOUR_OF_DAY);
		// Builds the year, the month plus one (Calendar months start at 0), the day and an hour
		// forced to 00, then appends minutes "00", giving a 12-digit yyyyMMddHHmm string.
		String strStartDateTime = String.format("%d%02d%02d%02d", mStartYear, mStartMonth + 1, mStartDay, 0);
		strStartDateTime += "00";
		reqKeyVo.setBvaliddt(strStartDateTime);

		// 사용 종료일자
		cal.add(Calendar.YEAR, 1); // 1년 후 날짜 설정
		mEndYear = cal.get(Calendar.YEAR);
		mEndMonth = cal.get(Calendar.MONTH);
		mEndDay = cal.get(Calendar.DAY_OF_MONTH);
		mEndHour = cal.get(Calendar.HOUR_OF_DAY);
		// The end string uses hour 23 and minutes 59, so by default the key runs from 00:00 today
		// until 23:59 on the same day of the next year.
		String strEndDateTime = String.format("%d%02d%02d%02d", mEndYear, mEndMonth + 1, mEndDay, 23);
		strEndDateTime += "59";
		reqKeyVo.setEvaliddt(strEndDateTime);

		// Shown as yyyy.MM.dd HH:mm, cut from the 12-digit string.
		mTvStDate.setText(strStartDateTime.substring(0, 4) + "." + strStartDateTime.substring(4, 6) + "." + strStartDateTime.substring(6, 8) + " 00:00");
		mTvStDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isStartDate is set before the debounce check, so even an ignored tap changes
				// which field the next onDateSet writes.
				isStartDate = true;
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// The activity itself is the OnDateSetListener, so the chosen date arrives in
				// onDateSet.
				DatePickerDialog dialog = new DatePickerDialog(UsersFormActivity.this, UsersFormActivity.this, mStartYear, mStartMonth, mStartDay);
				dialog.show();
			}
		});

		mTvEtDate.setText(strEndDateTime.substring(0, 4) + "." + strEndDateTime.substring(4, 6) + "." + strEndDateTime.substring(6, 8) + " 23:59");
		mTvEtDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isStartDate = false;
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// Opens on the stored end date, not on today's date.
				DatePickerDialog dialog = new DatePickerDialog(UsersFormActivity.this, UsersFormActivity.this, mEndYear, mEndMonth, mEndDay);
				dialog.show();
			}
		});

		// The auth screen receives the current bitmasks and from="reg" and returns updated ones to
		// onActivityResult under REQ_AUTH_TYPE. Which screen opens follows the same app_type and
		// terminal-kind test used throughout this class.
		mTvAuthType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it;
				if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
					it = new Intent(UsersFormActivity.this, NitgenAuthTypeActivity.class);
					it.putExtra("userProperty", userProperty);
					it.putExtra("userPropertyEx", userPropertyEx);
					it.putExtra("from", "reg");
					startActivityForResult(it, REQ_AUTH_TYPE);

				} else {
					it = new Intent(UsersFormActivity.this, AuthTypeActivity.class);
					it.putExtra("userProperty", userProperty);
					it.putExtra("userPropertyEx", userPropertyEx);
					it.putExtra("from", "reg");
					startActivityForResult(it, REQ_AUTH_TYPE);
				}
			}
		});

		mBtnCountryCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picked country comes back to onActivityResult under REQ_COUNTRY_CODE.
				startActivityForResult(new Intent(UsersFormActivity.this, CountryListActivity.class), REQ_COUNTRY_CODE);
			}
		});

        btnwebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(UsersFormActivity.this,WebviewActivity.class);
                startActivity(it);
            }
        });
	}

	public void initData() {
		Trace.d("initData");
		// These static flags on UsersModActivity are state shared across screens; onActivityResult
		// sets isMobile again whenever a mobile key is chosen or cleared.
		UsersModActivity.isEditMode = true;
		UsersModActivity.isMobile = false;
		if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
			// The ID length is capped at SharedManager.getMaxIdLength(), and the hint shows the
			// allowed range: for a maximum length of 5 the loop builds "99999", so the hint reads
			// "0-99999".
			edit_uid.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SharedManager.getMaxIdLength())});
			idCheck = "";
			StringBuffer buffType = new StringBuffer();
			for (int i = 0; i < SharedManager.getMaxIdLength(); i++) {
				buffType.append("9");
			}
			// 시스템에서 Setting된 Id Max 개수를 이용한다.
			edit_uid.setHint("0-" + buffType.toString());
			//2. 인증정책 기본값
			userProperty = (byte) (userProperty | TYPE_AND);
		} else {
			// With at most 8 characters, a digits-only ID stays within int range for the
			// Integer.parseInt calls in searchUserInfoId and registerUser.
			edit_uid.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
			edit_uid.setHint("");
		}

		// The title is the terminal name without its first five characters, so "ABCDE Lobby" shows
		// " Lobby". Names of five characters or fewer stay whole, and an empty or null name shows
		// the MAC in parentheses.
		String stringTemp = terminalVo.gettName();
		if (stringTemp == null || stringTemp.equals("")) {
			stringTemp = "(" + terminalVo.getMac() + ")";
		} else {
			if (stringTemp.length() > 5)
				stringTemp = stringTemp.substring(5);
		}

		text_title.setText(stringTemp);

		// The spinner positions are read back in registerUser: position 1 marks a master user and
		// any other position a normal user.
		master_adapter = new UserSpinnerAdapter(UsersFormActivity.this, R.layout.spinner_item2, getResources().getStringArray(R.array.authority));
		master_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_master.setAdapter(master_adapter);

		// 우선 권한 설정 값 셋업
		if (SharedManager.getTerminalKind() == 4 ||
				SharedManager.mTerminalKind == 5) {
			// 기본 카드 설정
			userProperty = (byte) (userProperty | TYPE_CARD);
			mTvAuthType.setText(getString(R.string.card));
		} else {
			//1. 지문 등록 기본값
			userProperty = (byte) (userProperty | TYPE_ONE_TO_N);
			userProperty = (byte) (userProperty | TYPE_FP);

			mTvAuthType.setText(getString(R.string.fp));
		}

		// reqKeyVo must exist before setEventAction runs, and onCreate calls setEventAction after
		// initData.
		reqKeyVo = new KeyVo();

		// The reply reaches mHandler as COMMAND_TCP_GET_MIN_USER_ID and fills edit_uid.
		getMinUserId(); // min userId Get

	}

	/**
	 * <pre>
	 * 1. 개요 : 사용자 아이디 최소값 가져오기
	 */
	public void getMinUserId() {
		Trace.d("getMinUserId");
		HeaderPacket headerPacket = new HeaderPacket();
		headerPacket.setStart(33);
		headerPacket.setCommand(40);
		byte[] param3 = new byte[1];
		param3[0] = 11;
		headerPacket.setParam3(param3);
		headerPacket.setErrorCode("0000");
		// The header checksum covers the header bytes already set, so it is computed last;
		// makeBlePacket then turns the header into the list of buffers that sendData takes.
		headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
		ArrayList<VirdiBLeBuffer> fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
		SharedManager.mVirdiBLeConnectManager.sendData(fmData, COMMAND_TCP_GET_MIN_USER_ID);
	}

	@Override
	public void showAlertDialog(int dialogType, DialogVo vo) {
		Trace.d("showAlertDialog");
		super.showAlertDialog(dialogType, vo);
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(UsersFormActivity.this);
		// Only DIG_ERROR_MSG builds a dialog here. The dialog cannot be cancelled, so its OK
		// button is the only way out; the button clears isShowingDialog and, when vo.isFinish() is
		// true, returns RESULT_OK and closes the screen.
		switch (dialogType) {
			case DIG_ERROR_MSG:
				aBuilder.setMessage(vo.getMsg());
				aBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						isShowingDialog = false;
						if (vo.isFinish()) {
							setResult(RESULT_OK);
							finish();
						}
					}
				});
				aBuilder.setCancelable(false);
				aBuilder.show();
		}
	}

	// 진행 다이얼로그 표시 후 사용자 관련 데이터 설정
	public void conTerminal(int what) {
		Trace.d("conTerminal");
		if (what == COMMAND_TCP_SET_USER) {
			// Chooses the progress dialog from the FP and card bits. Traced through, FP with card
			// gives 4, FP alone gives 1, card alone gives 2, and any other combination gives the
			// default dialog. No other command than COMMAND_TCP_SET_USER does anything here.
			if ((userProperty & TYPE_FP) == TYPE_FP) {
				if ((userProperty & TYPE_CARD) == TYPE_CARD) {
					showProgressDialog(4);
				} else {
					showProgressDialog(1);
				}
			} else {
				if ((userProperty & TYPE_CARD) == TYPE_CARD) {
					if ((userProperty & TYPE_FP) == TYPE_FP) {
						showProgressDialog(5);
					} else {
						showProgressDialog(2);
					}
				} else {
					if ((userProperty & TYPE_FP) == TYPE_FP) {
						if ((userProperty & TYPE_FP) == TYPE_FP) {
							showProgressDialog(6);
						} else {
							showProgressDialog(3);
						}

					} else {
						if ((userProperty & TYPE_FP_CARD) == TYPE_FP_CARD) {
							if ((userProperty & TYPE_FP) == TYPE_FP) {
								showProgressDialog(7);
							} else {
								showProgressDialog();
							}
						} else {
							showProgressDialog();
						}
					}
				}
			}

			// Sends the packet; mHandler closes the progress dialog when the reply arrives.
			registerUser();
		}
	}

	/**
	 * <pre>
	 * 1. 개요 : 전화번호 기준 사용자 정보 찾기
	 *
	 * @param phoneNumber : 전화번호
	 */
	public void searchUserInfoPhone(String phoneNumber) {
		Trace.d("searchUserInfoPhone:" + phoneNumber);
		// Tells handleMessage that the next COMMAND_TCP_SEARCH_USER_INFO reply belongs to the
		// phone lookup.
		searchType = SEARCH_TYPE_PHONE;
		HeaderPacket headerPacket = new HeaderPacket();
		headerPacket.setStart(33);
		headerPacket.setCommand(39);
		headerPacket.setParam1(1);

		byte[] param3 = new byte[1];
		param3[0] = 8;
		headerPacket.setParam3(param3);
		headerPacket.setErrorCode("0000");
		// The buffer is one byte longer than the number, and the absolute puts leave that last
		// byte 0, so "5551234" becomes 8 bytes ending in a zero. Each char keeps only its low 8
		// bits.
		ByteBuffer buffer = ByteBuffer.allocate(phoneNumber.length() + 1);

		buffer.order(ByteOrder.LITTLE_ENDIAN);
		for (int nIndex = 0; nIndex < phoneNumber.length(); nIndex++) {
			buffer.put(nIndex, (byte) phoneNumber.charAt(nIndex));
		}
		// The extra length must be set before the header checksum, because the checksum is taken
		// over the header's getBytes().
		headerPacket.setExtraDataLen(buffer.array().length);


		headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
		headerPacket.setExtraCheckSum(Utils.getCheckSum(buffer.array()));
		ArrayList<VirdiBLeBuffer> fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), buffer.array());
		SharedManager.mVirdiBLeConnectManager.sendData(fmData, COMMAND_TCP_SEARCH_USER_INFO,
				SharedManager.SEARCH_USER_TIME);
	}


	/**
	 * <pre>
	 * 1. 개요 : 사용자 ID 기준 사용자 정보 찾기
	 *
	 * @param id : 사용자 ID
	 */
	public void searchUserInfoId(String id) {
		Trace.d("searchUserInfoId : " + id);
		// Tells handleMessage that an empty result should lead on to the phone lookup.
		searchType = SEARCH_TYPE_ID;
		HeaderPacket headerPacket = new HeaderPacket();
		headerPacket.setStart(33);
		headerPacket.setCommand(39);
		headerPacket.setParam1(0);
		byte[] param3 = new byte[1];
		param3[0] = 8;
		headerPacket.setParam3(param3);
		headerPacket.setErrorCode("0000");

		ByteBuffer buffer;
		if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
			buffer = ByteBuffer.allocate(SIZE_UID_NITGEN);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.position(0);
			// Left-pads the ID with spaces to the maximum ID length and turns them into zeros, so
			// "42" with a length of 5 becomes "00042", written one byte per char from the start of
			// the buffer.
			String id2 = String.format("%" + SharedManager.getMaxIdLength() + "s", id).replace(" ", "0");
			for (int nIndex = 0; nIndex < id2.length(); nIndex++) {
				buffer.put((byte) id2.charAt(nIndex));
			}
		} else {
			buffer = ByteBuffer.allocate(4);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			// Other terminals get the ID as a 4-byte little-endian int, so "258" is sent as 02 01
			// 00 00. In this branch onClick lets only all-digit IDs through.
			buffer.putInt(Integer.parseInt(id));
		}
		headerPacket.setExtraDataLen(buffer.array().length);
		headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
		headerPacket.setExtraCheckSum(Utils.getCheckSum(buffer.array()));
		ArrayList<VirdiBLeBuffer> fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), buffer.array());
		SharedManager.mVirdiBLeConnectManager.sendData(fmData, COMMAND_TCP_SEARCH_USER_INFO,
				SharedManager.SEARCH_USER_TIME);
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Trace.d("handleMessage : " + msg.what);
			// Every reply starts with a header of HeaderPacket.PACKET_SIZE bytes. Its error code
			// decides success ("0000"), and its extra-data length says how many bytes follow the
			// header.
			byte[] data = (byte[]) msg.obj;
			String errorCode = "";
			byte[] tempSrc = Utils.getbytes(data, 0, HeaderPacket.PACKET_SIZE);
			HeaderPacket headerPacket = new HeaderPacket(tempSrc);
			errorCode = headerPacket.getErrorCode();

			switch (msg.what) {
				case COMMAND_TCP_GET_MIN_USER_ID:
					Trace.d("COMMAND_TCP_GET_MIN_USER_ID");
					closeProgressDialog();
					if ("0000".equals(errorCode)) {
						//초기 화면 구성시 사용자 키 min값 받아서 set 경고창 적용
						boolean isNitgen = "2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1;
						if (isNitgen) {
							// In this branch the reply carries the starting ID as text in the
							// extra data; each byte becomes one char, and trim() removes
							// surrounding whitespace before the ID field is filled.
							tempSrc = Utils.getbytes(data, HeaderPacket.PACKET_SIZE, headerPacket.getExtraDataLen());
							//id temp 받는 변수
							ByteBuffer byte_buffer = ByteBuffer.allocate(tempSrc.length);
							byte_buffer.put(tempSrc);
							byte byte_data1[] = byte_buffer.array();
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < byte_data1.length; i++) {
								char ch = (char) byte_data1[i];
								sb.append(ch);
							}
							edit_uid.setText(sb.toString().trim());
						} else {
							// Other terminals return the starting ID in param1. A value of -1
							// shows an error whose OK button finishes the screen; any other value
							// fills the field and resets the hint.
							minUId = headerPacket.getParam1();
							edit_uid.setText("");
							try {
								if (minUId == -1) {
									DialogVo vo = new DialogVo();
									vo.setMsg(getResources().getString(R.string.msg_termianlError5001User));
									vo.setFinish(true);
									showAlertDialog(DIG_ERROR_MSG, vo);
								} else {
									Trace.d("uId : " + minUId);
									edit_uid.setText(minUId + "");
									edit_uid.setHint("1~99999999");
								}
							} catch (Exception e) {
								e.printStackTrace();
								edit_uid.setHint("1~99999999");
							}
						}
					} else {
						// Error 1005 gets the same closing dialog as a minUId of -1; any other
						// error code goes to showErrorMsg with msgHandler.
						if ("1005".equals(errorCode)) {
							DialogVo vo = new DialogVo();
							vo.setMsg(getResources().getString(R.string.msg_termianlError5001User));
							vo.setFinish(true);
							showAlertDialog(DIG_ERROR_MSG, vo);
						} else
							showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what); // 에러처리
					}
					break;
				case COMMAND_TCP_SEARCH_USER_INFO:
					Trace.d("COMMAND_TCP_SEARCH_USER_INFO");

					// A non-empty extra block means a matching user already exists. An empty
					// result moves the chain on: a free ID leads to the phone lookup, and a free
					// phone number leads to the key request. The progress dialog stays up through
					// the chain and closes only on a match or an error.
					if ("0000".equals(errorCode)) {
						//사용자 정보 조회시 결과 정보 중 사용자 숫자가 0이 아닌경우 처리
						tempSrc = Utils.getbytes(data, HeaderPacket.PACKET_SIZE, headerPacket.getExtraDataLen());
						Trace.d("handleMessage COMMAND_TCP_SEARCH_USER_INFO: " + tempSrc.length);
						if (tempSrc.length > 0) {
							closeProgressDialog();
							int nTemp, headLen;
							UserInfoPacket userInfoPacket;
							TUserInfoPacket tUserInfoPacket;
							DialogVo vo;
							// A match on the ID is reported as a duplicate. A match on the phone
							// number reads the first returned user record, in the layout that fits
							// the terminal type, and shows its ID in the message.
							if (searchType == SEARCH_TYPE_ID) {
								vo = new DialogVo();
								vo.setMsg(getResources().getString(R.string.msg_termianlError5003));
								showAlertDialog(DIG_ERROR_MSG, vo);
							} else if (searchType == SEARCH_TYPE_PHONE) {
								boolean isNitgen = "2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1;
								if (isNitgen) {
									nTemp = TUserInfoPacket.PACKET_SIZE;
									headLen = 0;
									byte[] dataByte = Utils.getbytes(tempSrc, headLen, nTemp);
									tUserInfoPacket = new TUserInfoPacket(dataByte);

									vo = new DialogVo();
									vo.setMsg(getResources().getString(R.string.msg_existPhoneNum) + "(ID:" + tUserInfoPacket.getUID() + ")");
									showAlertDialog(DIG_ERROR_MSG, vo);

								} else {
									nTemp = UserInfoPacket.PACKET_SIZE;
									headLen = 0;
									byte[] dataByte = Utils.getbytes(tempSrc, headLen, nTemp);
									userInfoPacket = new UserInfoPacket(dataByte);

									vo = new DialogVo();
									vo.setMsg(getResources().getString(R.string.msg_existPhoneNum) + "(ID:" + userInfoPacket.getUID() + ")");
									showAlertDialog(DIG_ERROR_MSG, vo);
								}

							}
						} else {
							// 사용자 ID 검색
							if (searchType == SEARCH_TYPE_ID) {
								// 전화번호 사용자 중복 검색
								String phoneNum = mEtPhoneNum.getText().toString().trim();
								// A leading zero is dropped before the lookup, the same as in
								// issueMobileKey, so "01012345678" becomes "1012345678".
								if (mEtPhoneNum.getText().toString().trim().startsWith("0"))
									phoneNum = mEtPhoneNum.getText().toString().trim().substring(1);
								Trace.d("phoneNum : " + phoneNum);
								searchUserInfoPhone(phoneNum);

							}
							// 전화번호 사용자 검색
							else if (searchType == SEARCH_TYPE_PHONE) {
								issueMobileKey(); // 키 발급
							}
						}
					} else {
						closeProgressDialog();
						//error처리
						showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
					}
					break;
				case COMMAND_TCP_SET_USER:
					Trace.d("COMMAND_TCP_SET_USER : " + errorCode);
					closeProgressDialog();
					// Both outcomes go through showErrorMsg with msgHandler; its
					// COMMAND_TCP_SET_USER case turns "0000" into the success dialog that closes
					// the screen.
					if ("0000".equals(errorCode)) {
						showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
						closeProgressDialog();
					} else {
						showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
					}
					break;

				// A general error only closes the progress dialog.
				case COMMAND_TCP_ERROR:
					closeProgressDialog();
					break;

			}//end of switch
		}
	};

	/**
	 * Passed to showErrorMsg. Both of its cases expect msg.obj to be a DialogVo that carries the
	 * terminal's error code.
	 */
	public Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case COMMAND_TCP_SET_USER:
					Trace.d("COMMAND_TCP_SET_USER");
					DialogVo vo = (DialogVo) msg.obj;

					// 3005 is shown with the same duplicate-ID message used when the ID search
					// finds a match.
					if ("3005".equals(vo.getErrorCode())) {
						vo.setMsg(getResources().getString(R.string.msg_termianlError5003));
					}

					// Only success sets finish, so its OK button closes the screen with RESULT_OK;
					// after any failure the form stays open so it can be corrected.
					if ("0000".equals(vo.getErrorCode())) {
						vo.setMsg(getString(R.string.msg_successAddUser));
						vo.setFinish(true);
					} else {
						vo.setFinish(false);
					}
					showAlertDialog(DIG_ERROR_MSG, vo);
					break;
				case COMMAND_TCP_SEARCH_USER_INFO:
					Trace.d("COMMAND_TCP_SEARCH_USER_INFO");
					vo = (DialogVo) msg.obj;
					vo.setFinish(false);
					showAlertDialog(DIG_ERROR_MSG, vo);
					break;
			}

		}
	};

	/**
	 * <pre>
	 * 1. 개요 : 사용자 권한 및 정보 Device 저장
	 */
	public void registerUser() {
		Trace.d("registerUser");
		// Reads the form directly, so it works both from conTerminal and from the server callback
		// in issueMobileKey; for a mobile key, resKeyVo must already hold the server's response.
		String id = edit_uid.getText().toString();
		// 0 : 일반 사용자, 1 : 마스터 사용자
		int item = spin_master.getSelectedItemPosition();
		if (item == 1) {
			// userProperty is a signed byte whose high bit 0x80 marks a master user, so adding
			// 0x80 to a value of 0 or more sets that bit. For example, 0x41 (65) becomes 0xC1, which
			// reads as -63.
			if (userProperty >= 0) userProperty += 0x80;
		} else {
			// Narrowing in the compound assignment undoes the earlier add: 0xC1 (-63) minus 0x80
			// gives 0x41 (65).
			if (userProperty < 0) userProperty -= 0x80;
		}

		String name = edit_name.getText().toString();
		ByteBuffer byte_buffer = null;
		try {
			// The name is encoded by Utils.LocalStringToByteArray with a limit of 60 in the
			// app_type "2" branch and 16 otherwise, then copied to the start of a fixed-size
			// buffer whose remaining bytes stay zero. onClick has already rejected names longer
			// than 58 or 16 bytes.
			boolean isNitgen = "2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1;
			if (isNitgen) {
				byte_buffer = ByteBuffer.allocate(SIZE_UNAME_NITGEN);
				byte_buffer.order(ByteOrder.LITTLE_ENDIAN);
				byte_buffer.position(0);
				byte_buffer.put(Utils.LocalStringToByteArray(this,
						name, 60), 0, Utils.LocalStringToByteArray(this,
						name, 60).length);
			} else {
				byte_buffer = ByteBuffer.allocate(SIZE_UNAME);
				byte_buffer.order(ByteOrder.LITTLE_ENDIAN);
				byte_buffer.position(0);
				byte_buffer.put(Utils.LocalStringToByteArray(this,
						name, 16), 0, Utils.LocalStringToByteArray(this,
						name, 16).length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 패스워드 처리를 위한 버퍼 변수
		ByteBuffer byteBufferPassword = null;
		// 모바일 키 버퍼 변수
		ByteBuffer byteBufferMobileKey = null;

		// A password block is added only when the PW bit is set and the trimmed field is not
		// empty.
		if ((userProperty & TYPE_PW) == TYPE_PW) {
			String password = edit_password.getText().toString().trim();
			if (!"".equals(password)) {
				// Layout: one type byte, then a little-endian short 8 at index 1, then the
				// password from index 3, which leaves 8 bytes of room. putShort(1, ...) is
				// absolute and does not move the position, which is why position(3) follows.
				byteBufferPassword = ByteBuffer.allocate(11);
				byteBufferPassword.order(ByteOrder.LITTLE_ENDIAN);
				byteBufferPassword.put(DTYPE_PASSWORD);
				byteBufferPassword.putShort(1, (short) 8);
				byteBufferPassword.position(3);
				byteBufferPassword.put(password.getBytes());
			}
		}

		if ((userPropertyEx & TYPE_MOBILE) == TYPE_MOBILE) {
			// A 52-byte block: a type byte, the short 52 at index 1, key bytes from index 3, the
			// country at 19, the phone number at 23 and the issue count as one byte at 35; unused
			// bytes stay 0.
			byteBufferMobileKey = ByteBuffer.allocate(52);
			byteBufferMobileKey.order(ByteOrder.LITTLE_ENDIAN);
			byteBufferMobileKey.put(DTYPE_MOBILEKEY);
			byteBufferMobileKey.putShort(1, (short) 52);
			String keycode = resKeyVo.getKeycode();
			Trace.d("keycode:" + keycode);
			byteBufferMobileKey.position(3);
			// The keycode is hex with two characters per byte, so "0A1F" gives 0x0A and then 0x1F;
			// there are 16 bytes of room before the country at 19.
			for (int nIndex = 0; nIndex < keycode.length(); nIndex = nIndex + 2) {
				byteBufferMobileKey.put((byte) Integer.parseInt(keycode.substring(nIndex, nIndex + 2), 16));
			}

			String country = reqKeyVo.getCountry();
			byteBufferMobileKey.position(19);
			byteBufferMobileKey.put(country.getBytes());

			String mobile = reqKeyVo.getMobile();
			byteBufferMobileKey.position(23);
			byteBufferMobileKey.put(mobile.getBytes());

			String issuecnt = resKeyVo.getIssuecnt();
			byteBufferMobileKey.position(35);
			byteBufferMobileKey.put((byte) Integer.parseInt(issuecnt));
		}

		HeaderPacket headerPacket = new HeaderPacket();
		headerPacket.setStart(33);
		headerPacket.setCommand(40);
		// Only in this case does param1 carry the ID as an int; the app_type "2" branch sends it
		// as padded text in byte_buffer2.
		if ("1".equals(getString(R.string.app_type)) || SharedManager.getTerminalKind() == 1) {
			headerPacket.setParam1(Integer.parseInt(id));
		}

		headerPacket.setParam2(20);

		// param3 holds the constant 8, then the spinner position, then both auth bitmasks.
		byte[] param3 = new byte[4];
		param3[0] = 8;
		param3[1] = (byte) item;
		param3[2] = userProperty;
		param3[3] = userPropertyEx;
		headerPacket.setParam3(param3);

		headerPacket.setErrorCode("0000");

		// Zero-padded ID text built the same way as in searchUserInfoId; it is sent only in the
		// app_type "2" branch below.
		ByteBuffer byte_buffer2 = ByteBuffer.allocate(SIZE_UID_NITGEN);
		byte_buffer2.order(ByteOrder.LITTLE_ENDIAN);
		byte_buffer2.position(0);
		String id2 = String.format("%" + SharedManager.getMaxIdLength() + "s", id).replace(" ", "0");
		for (int nIndex = 0; nIndex < id2.length(); nIndex++) {
			byte_buffer2.put((byte) id2.charAt(nIndex));
		}


		// The four branches differ only in which optional blocks follow, in this order: ID text
		// (this branch only), name, password, mobile key. In each branch the extra length and the
		// extra checksum must cover exactly the parts passed to makeBlePacket, in the same order,
		// and the length must be set before the header checksum.
		if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
			ArrayList<VirdiBLeBuffer> fmData = null;
			if (byteBufferPassword == null && byteBufferMobileKey == null) {
				headerPacket.setExtraDataLen(byte_buffer2.array().length + byte_buffer.array().length);
				headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
				headerPacket.setExtraCheckSum(Utils.getCheckSum(byte_buffer2.array(), byte_buffer.array()));
				fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), byte_buffer2.array(), byte_buffer.array());
			} else if (byteBufferPassword != null && byteBufferMobileKey == null) {
				headerPacket.setExtraDataLen(byte_buffer2.array().length + byte_buffer.array().length + byteBufferPassword.array().length);
				headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
				headerPacket.setExtraCheckSum(Utils.getCheckSum(byte_buffer2.array(), byte_buffer.array(), byteBufferPassword.array()));
				fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), byte_buffer2.array(), byte_buffer.array(), byteBufferPassword.array());

			} else if (byteBufferPassword == null && byteBufferMobileKey != null) {
				headerPacket.setExtraDataLen(byte_buffer2.array().length + byte_buffer.array().length + byteBufferMobileKey.array().length);
				headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
				headerPacket.setExtraCheckSum(Utils.getCheckSum(byte_buffer2.array(), byte_buffer.array(), byteBufferMobileKey.array()));
				fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), byte_buffer2.array(), byte_buffer.array(), byteBufferMobileKey.array());

			} else {
				headerPacket.setExtraDataLen(byte_buffer2.array().length + byte_buffer.array().length
						+ byteBufferPassword.array().length + byteBufferMobileKey.array().length);
				headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
				headerPacket.setExtraCheckSum(Utils.getCheckSum(byte_buffer2.array(), byte_buffer.array(), byteBufferPassword.array(), byteBufferMobileKey.array()));
				fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), byte_buffer2.array(), byte_buffer.array(), byteBufferPassword.array(), byteBufferMobileKey.array());

			}

			if (fmData != null)
				SharedManager.mVirdiBLeConnectManager.sendData(fmData, COMMAND_TCP_SET_USER,
						21000);
		} else {
			// Same four cases, but without the ID text, because the ID travels in param1 here.
			ArrayList<VirdiBLeBuffer> fmData = null;
			if (byteBufferPassword == null && byteBufferMobileKey == null) {
				headerPacket.setExtraDataLen(byte_buffer.array().length);
				headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
				headerPacket.setExtraCheckSum(Utils.getCheckSum(byte_buffer.array()));
				fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), byte_buffer.array());
			} else if (byteBufferPassword != null && byteBufferMobileKey == null) {
				headerPacket.setExtraDataLen(byte_buffer.array().length + byteBufferPassword.array().length);
				headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
				headerPacket.setExtraCheckSum(Utils.getCheckSum(byte_buffer.array(), byteBufferPassword.array()));
				fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), byte_buffer.array(), byteBufferPassword.array());

			} else if (byteBufferPassword == null && byteBufferMobileKey != null) {
				headerPacket.setExtraDataLen(byte_buffer.array().length + byteBufferMobileKey.array().length);
				headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
				headerPacket.setExtraCheckSum(Utils.getCheckSum(byte_buffer.array(), byteBufferMobileKey.array()));
				fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), byte_buffer.array(), byteBufferMobileKey.array());

			} else {
				headerPacket.setExtraDataLen(byte_buffer.array().length + byteBufferPassword.array().length + byteBufferMobileKey.array().length);
				headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
				headerPacket.setExtraCheckSum(Utils.getCheckSum(byte_buffer.array(), byteBufferPassword.array(), byteBufferMobileKey.array()));
				fmData = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), byte_buffer.array(), byteBufferPassword.array(), byteBufferMobileKey.array());

			}

			if (fmData != null)
				SharedManager.mVirdiBLeConnectManager.sendData(fmData, COMMAND_TCP_SET_USER,
						21000);
		}

	}

	@Override
	public void onBackPressed() {
		// Returns RESULT_CANCELED, unlike the success path in showAlertDialog, which returns
		// RESULT_OK.
		setResult(RESULT_CANCELED);
		finish();
	}


	@Override
	public void onClick(View v) {
		Trace.d("onClick");
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_submit:
				// The submit checks run in order and stop at the first problem: empty ID, ID out
				// of range, empty or too long name, invalid characters, then the mobile-key or
				// password fields.
				if ("".equals(edit_uid.getText().toString())) {
					edit_uid.requestFocus();
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_uid, InputMethodManager.SHOW_FORCED);
				} else {
					//0일때 처리
					boolean isRangeCheck = idCheck.equals(edit_uid.getText().toString()) || ("0".equals(idCheck) && !edit_uid.getText().toString().matches("[0-9]+"));

					// With idCheck "0", the ID "0" and any ID with a non-digit such as "12a" are
					// rejected. With idCheck "", the field cannot be empty at this point, so no ID
					// is rejected.
					if (isRangeCheck) {
						edit_uid.requestFocus();
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_uid, InputMethodManager.SHOW_FORCED);
						DialogVo vo = new DialogVo();
						vo.setMsg(String.format(getResources().getString(R.string.rangeError), "1-999999999"));
						vo.setBtn_positive_Nm(getString(R.string.ok));
						showAlertDialog(DIG_ERROR_MSG, vo);

					} else {
						//사용자이름 문자길이 체크 빈값이 아닌경우에만 진행
						if ("".equals(edit_name.getText().toString())) {
							edit_name.requestFocus();
							((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_name, InputMethodManager.SHOW_FORCED);
						} else {
							String nameStr = edit_name.getText().toString();
							// The length is counted in encoded bytes, not characters, against 58
							// in the app_type "2" branch and 16 otherwise; the dialog then shows a
							// count such as "20/16bytes".
							int nameStrLength = Utils.LocalStringToByteArray(this, nameStr).length;
							int nameLimit;
							boolean isNitgen = "2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1;
							if (isNitgen) {
								nameLimit = 58;
							} else {
								nameLimit = 16;
							}

							if (nameStrLength > nameLimit) {
								DialogVo vo = new DialogVo();
								vo.setMsg(getString(R.string.msg_sizeOverflow) + "\n" + nameStrLength + "/" + nameLimit + "bytes");
								vo.setBtn_positive_Nm(getString(R.string.ok));
								if (!isShowingDialog) {
									showAlertDialog(DIG_ERROR_MSG, vo);
									isShowingDialog = true;
								}
								edit_name.setSelection(edit_name.length());
								// Focus and the keyboard return to the name field after a 100 ms
								// delay.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										edit_name.requestFocus();
										((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_name, InputMethodManager.SHOW_FORCED);
									}
								}, 100);
								return;
							}

							// checkEncode returns the characters that fail, or "" when the name is
							// accepted; a non-empty result is inserted into the message.
							String invalidChar = Utils.checkEncode(this, nameStr);

							if (!"".equals(invalidChar)) {
								DialogVo vo = new DialogVo();
								vo.setMsg(String.format(getString(R.string.msg_containInvalidCharacter), invalidChar));
								vo.setBtn_positive_Nm(getString(R.string.ok));
								showAlertDialog(DIG_ERROR_MSG, vo);
								return;
							}
							// 모바일 키인 경우
							if ((userPropertyEx & TYPE_MOBILE) == TYPE_MOBILE) {
								// 전화번호를 입력하지 않으면
								if ("".equals(mEtPhoneNum.getText().toString())) {
									mEtPhoneNum.requestFocus();
									((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEtPhoneNum, InputMethodManager.SHOW_FORCED);
									return;
								}
								//국가번호를 설정하지 않은경우
								if ("".equals(mBtnCountryCode.getText().toString()) || "+".equals(mBtnCountryCode.getText().toString())) {
									startActivityForResult(new Intent(getApplicationContext(), CountryListActivity.class), REQ_COUNTRY_CODE);
									return;
								}

								//비밀번호 패스워드를 설정하지 않은경우
								if ((userProperty & TYPE_PW) == TYPE_PW) {
									if ("".equals(edit_password.getText().toString())) {
										edit_password.requestFocus();
										((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_password, InputMethodManager.SHOW_FORCED);
										return;
									}
								}
								//모바일 키 권한 설정하고 시작/종료 날짜 설정하는 부분
								// 시작 날짜, 종료 날짜 셋업

								int dateValidCode = 0;
								// dateValidCode means 0 for valid, 1 for a start after the end, 2
								// for a start before the current hour, and 3 for an end more than
								// one year after the start. Both calendars use the stored hour
								// fields, not the 00:00 and 23:59 sent to the server.
								Calendar calendarBegin = Calendar.getInstance();
								calendarBegin.set(Calendar.YEAR, mStartYear);
								calendarBegin.set(Calendar.MONTH, mStartMonth);
								calendarBegin.set(Calendar.DAY_OF_MONTH, mStartDay);
								calendarBegin.set(Calendar.HOUR_OF_DAY, mStartHour);
								calendarBegin.set(Calendar.MINUTE, 0);
								calendarBegin.set(Calendar.SECOND, 0);
								calendarBegin.set(Calendar.MILLISECOND, 0);

								Calendar calendarEnd = (Calendar) calendarBegin.clone();
								calendarEnd.set(Calendar.YEAR, mEndYear);
								calendarEnd.set(Calendar.MONTH, mEndMonth);
								calendarEnd.set(Calendar.DAY_OF_MONTH, mEndDay);
								calendarEnd.set(Calendar.HOUR_OF_DAY, mEndHour);

								// 겹쳐지지 않았는지 확인하는 코드
								if (calendarBegin.getTimeInMillis() > calendarEnd.getTimeInMillis()) {
									dateValidCode = 1;
								} else {
									Calendar calendarToday = Calendar.getInstance();
									calendarToday.set(Calendar.MINUTE, 0);
									calendarToday.set(Calendar.SECOND, 0);
									calendarToday.set(Calendar.MILLISECOND, 0);
									// Today is cut down to the hour. A start on today's date
									// passes as long as the current hour still equals mStartHour:
									// with a start hour of 14 and a current time of 14:40, both
									// values are 14:00, but at 15:10 the check gives 2.
									if (calendarToday.getTimeInMillis() > calendarBegin.getTimeInMillis()) {
										dateValidCode = 2;
									} else {
										Calendar calendarBeginTemp = (Calendar) calendarBegin.clone();
										calendarBeginTemp.add(Calendar.YEAR, 1);
										// The end may be at most exactly one year after the start;
										// the defaults, at the same hour one year later, are equal
										// and pass.
										if (calendarBeginTemp.getTimeInMillis() < calendarEnd.getTimeInMillis()) {
											dateValidCode = 3;
										}
									}
								}

								if (dateValidCode == 0) {
									if ((userProperty & TYPE_FP) == TYPE_FP) {
										showProgressDialog(7);
									} else {
										showProgressDialog();
									}
									// Starts the chain in mHandler: ID search, then phone search,
									// then issueMobileKey, then registerUser.
									searchUserInfoId(edit_uid.getText().toString());
								} else if (dateValidCode == 1) {
									DialogVo vo = new DialogVo();
									vo.setMsg(getString(R.string.msg_endDateGreaterStartDate));
									showAlertDialog(DIG_ERROR_MSG, vo);
								} else if (dateValidCode == 2) {
									DialogVo vo = new DialogVo();
									vo.setMsg(getString(R.string.msg_startDateGreaterToday));
									showAlertDialog(DIG_ERROR_MSG, vo);
								} else {
									DialogVo vo = new DialogVo();
									vo.setMsg(getString(R.string.msg_invalidDateOfIssueKey));
									showAlertDialog(DIG_ERROR_MSG, vo);
								}

								return;

							} else {//단말기 설정 값
								// 비밀번호 사용시
								if ((userProperty & TYPE_PW) == TYPE_PW) {
									if ("".equals(edit_password.getText().toString())) {
										edit_password.requestFocus();
										((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_password, InputMethodManager.SHOW_FORCED);
										return;
									}
								}

								// Users without a mobile key skip the lookups and the server and
								// go straight to the terminal.
								conTerminal(COMMAND_TCP_SET_USER);
							}

						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * <pre>
	 * 1. 개요 : 서버로 부터 모바일 키 발급
	 */
	private void issueMobileKey() {
		Trace.d("issueMobileKey");

		reqKeyVo.setKeytype("1");
		String userId = edit_uid.getText().toString();
		// Padded the same way as the ID text built in registerUser.
		if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1)
			userId = String.format("%" + SharedManager.getMaxIdLength() + "s", userId).replace(" ", "0");
		reqKeyVo.setUserid(userId);

		// Removes the plus sign, so "+82" becomes "82".
		String country = mBtnCountryCode.getText().toString().replaceAll("\\+", "");
		reqKeyVo.setCountry(country);
		String phoneNum = mEtPhoneNum.getText().toString().trim();
		if (mEtPhoneNum.getText().toString().trim().startsWith("0"))
			phoneNum = mEtPhoneNum.getText().toString().trim().substring(1);
		reqKeyVo.setMobile(phoneNum);
		Trace.d("phoneNum : " + phoneNum);

		mMobilekeyServerManager = new MobilekeyServerManager(UsersFormActivity.this);
		// On success the response becomes resKeyVo, and registerUser runs on the UI thread. On
		// error, 501 calls getAutoToken and 502 calls getReAutoToken; both end in webLoginAction
		// and then a new issueMobileKey. Any other code is shown by showServerFailDialog on the
		// main looper.
		mMobilekeyServerManager.issueMobileKey(reqKeyVo, new ServerResListener() {

			@Override
			public void onResponse(final Object response) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						resKeyVo = (KeyVo) response;
						registerUser();

					}
				});
			}

			@Override
			public void onErrorResponse(Object error) {
				closeProgressDialog();
				final String errorCode = (String) error;
				if ("501".equals(errorCode)) {
					getAutoToken();
				} else if ("502".equals(errorCode)) {
					getReAutoToken();
				} else {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							showServerFailDialog(errorCode);
						}
					});
				}
				// Dropped after an error; the next attempt builds a new manager.
				mMobilekeyServerManager = null;
			}
		});

	}

	/**
	 * <pre>
	 * 1. 개요 : 앱 로그인 정보를 통한 토큰 발급
	 */
	private void getAutoToken() {
		// Gets a token with the stored login email and password, then logs in again through
		// webLoginAction; an error here is only shown, with no further attempt.
		Trace.d("getAutoToken");
		MobilekeyServerManager logAManager = new MobilekeyServerManager(UsersFormActivity.this);
		logAManager.getAuthToken(SharedManager.getLoginData().getEmail(), SharedManager.getLoginData().getPassword(), new ServerResListener() {

			@Override
			public void onResponse(Object response) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						webLoginAction();
					}
				});

			}

			@Override
			public void onErrorResponse(Object error) {
				final String errorCode = (String) error;
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						showServerFailDialog(errorCode);
					}
				});
			}
		});
	}

	/**
	 * <pre>
	 * 1. 개요 : 토큰 갱신
	 */
	private void getReAutoToken() {
		// Works like getAutoToken but refreshes the existing token instead of using the stored
		// credentials.
		Trace.d("getReAutoToken");
		MobilekeyServerManager logAManager = new MobilekeyServerManager(UsersFormActivity.this);
		logAManager.refreshAuthToken(new ServerResListener() {

			@Override
			public void onResponse(Object response) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						webLoginAction();
					}
				});

			}

			@Override
			public void onErrorResponse(Object error) {
				final String errorCode = (String) error;
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						showServerFailDialog(errorCode);
					}
				});
			}
		});
	}


	/**
	 * <pre>
	 * 1. 개요 : 관리자 로그인 처리
	 */
	private void webLoginAction() {
		// On success it calls issueMobileKey again. On 501 or 502 it goes back to getAutoToken or
		// getReAutoToken, so the token, login and issue steps repeat for as long as the server
		// keeps returning those codes.
		Trace.d("webLoginAction");
		MobilekeyServerManager logManager = new MobilekeyServerManager(UsersFormActivity.this);
		logManager.adminLogin(SharedManager.getLoginData().getEmail(), SharedManager.getLoginData().getPassword(), new ServerResListener() {

			@Override
			public void onResponse(Object response) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						issueMobileKey();
					}
				});
			}

			@Override
			public void onErrorResponse(Object error) {
				final String errorCode = (String) error;
				if ("501".equals(errorCode)) {
					getAutoToken();
				} else if ("502".equals(errorCode)) {
					getReAutoToken();
				} else {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							showServerFailDialog(errorCode);
						}
					});
				}
			}
		});
	}


	/**
	 * <pre>
	 * 1. 개요 : 서버 error dialog
	 * @param errCode
	 */
	private void showServerFailDialog(String errCode) {
		String errMsg;
		// Maps each known server code to its message; "9999" gets the connection-failure message,
		// and any unknown code is inserted into the msg_serverError900 text through String.format.
		if ("010".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError010);
		else if ("020".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError020);
		else if ("030".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError030);
		else if ("101".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError101);
		else if ("102".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError102);
		else if ("103".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError103);
		else if ("201".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError201);
		else if ("202".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError202);
		else if ("203".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError203);
		else if ("204".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError204);
		else if ("205".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError205);
		else if ("206".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError206);
		else if ("301".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError301);
		else if ("302".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError302);
		else if ("303".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError303);
		else if ("304".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError304);
		else if ("305".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError305);
		else if ("401".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError401);
		else if ("402".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError402);
		else if ("403".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError403);
		else if ("404".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError404);
		else if ("405".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError405);
		else if ("406".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError406);
		else if ("407".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError407);
		else if ("408".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError408);
		else if ("409".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError409);
		else if ("411".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError411);
		else if ("501".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError501);
		else if ("502".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError502);
		else if ("503".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError503);
		else if ("504".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError504);
		else if ("505".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError505);
		else if ("506".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError506);
		else if ("507".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError507);
		else if ("599".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError599);
		else if ("900".equals(errCode))
			errMsg = getResources().getString(R.string.msg_serverError900);
		else if ("9999".equals(errCode))  // network fail
			errMsg = getResources().getString(R.string.msg_failConnection);
		else {
			errMsg = String.format(getResources().getString(R.string.msg_serverError900), errCode);
		}

		mCustomDailog = CustomDialogUtil.getNotiUnionDialog(UsersFormActivity.this, errMsg,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mCustomDailog.dismiss();

					}
				});

		// The dialog is not shown while the activity is finishing.
		if (!isFinishing()) {
			mCustomDailog.show();
		}
	}


	/**
	 * <pre>
	 * 1. 개요 :인증 설정 정보 수신 처리
	 *
	 * @param resultCode the result code
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Trace.d("onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes act only on RESULT_OK; a cancelled pick leaves the form unchanged.
		if (requestCode == REQ_COUNTRY_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				// The picked code is shown and saved through SharedManager, so initView uses it
				// the next time this screen opens.
				CountryData countryData = (CountryData) data.getSerializableExtra("CountryData");
				mBtnCountryCode.setText("+" + countryData.getPhoneCode());
				SharedManager.setUseCountryCode(countryData.getPhoneCode());
			}
		} else if (requestCode == REQ_AUTH_TYPE && resultCode == RESULT_OK) {
			// 인증 설정
			rlPhoneNumber.setVisibility(View.GONE);
			// All mobile-key and password fields are hidden first and shown again below only if
			// the new bitmasks need them.
			rlDateLayout.setVisibility(View.GONE);
			rlEndDateLayout.setVisibility(View.GONE);
			rl_mobilekey_title.setVisibility(View.GONE);
			ll_password.setVisibility(View.GONE);
			iv_password.setVisibility(View.GONE);
			// The returned bitmasks replace the current ones outright, including the master bit,
			// which registerUser sets again from the spinner.
			userProperty = data.getByteExtra("userProperty", (byte) 0);
			userPropertyEx = data.getByteExtra("userPropertyEx", (byte) 0);
			String selStr = "";
			String operator;
			// 조건
			if ((userProperty & TYPE_AND) != TYPE_AND) {
				operator = getString(R.string.or);
			} else {
				operator = getString(R.string.and);
			}
			// 카드 (교체 카드 혹은 ID 카드)의 경우
			if ((userProperty & TYPE_CARD) == TYPE_CARD) {
				selStr = getString(R.string.card);
			}
			// 지문
			if ((userProperty & TYPE_FP) == TYPE_FP) {
				if (!"".equals(selStr)) {
					selStr = String.format("%s %s %s", selStr, operator, getString(R.string.fp));
				} else {
					selStr = getString(R.string.fp);
				}
			}
			// 얼굴
			if ((userPropertyEx & TYPE_FACE) == TYPE_FACE) {
				if (!"".equals(selStr)) {
					selStr = String.format("%s %s %s", selStr, operator, getString(R.string.face));
				} else {
					selStr = getString(R.string.face);
				}
			}

			// 비밀번호
			if ((userProperty & TYPE_PW) == TYPE_PW) {
				// The password field is shown only when the PW bit is set; onClick and
				// registerUser read it only in that case.
				ll_password.setVisibility(View.VISIBLE);
				iv_password.setVisibility(View.VISIBLE);
				if (!"".equals(selStr)) {
					selStr = String.format("%s %s %s", selStr, operator, getString(R.string.password));
				} else {
					selStr = getString(R.string.password);
				}
			}
			// Fp Card (RF Card에 지문이 등록되어 있는지 확인)
			if ((userProperty & TYPE_FP_CARD) == TYPE_FP_CARD) {
				if (!"".equals(selStr)) {
					selStr = String.format("%s %s %s", selStr, operator, getString(R.string.fpCard));
				} else {
					selStr = getString(R.string.fpCard);
				}
			}
			// 모바일 키
			// 모바일 키인 경우, 관리자 권한을 고정하고 전화번호 필드와 날짜 선택 필드를 노출한다.
			if ((userPropertyEx & TYPE_MOBILE) == TYPE_MOBILE) {
				// A mobile key forces spinner position 0, so registerUser clears the master bit;
				// the spinner is also greyed out and set not clickable.
				spin_master.setSelection(0);
				spin_master.setClickable(false);
				spin_master.setBackgroundColor(Color.parseColor("#FF888888"));

				UsersModActivity.isMobile = true;
				rlPhoneNumber.setVisibility(View.VISIBLE);
				rlDateLayout.setVisibility(View.VISIBLE);
				rlEndDateLayout.setVisibility(View.VISIBLE);
				rl_mobilekey_title.setVisibility(View.VISIBLE);

				if (!"".equals(selStr)) {
					// In the app_type "2" branch the mobile label is a bracketed prefix; otherwise
					// it is joined with the operator like the other methods.
					if ("2".equals(getString(R.string.app_type))
							&& SharedManager.getTerminalKind() != 1) {
						selStr = String.format("[%s] %s", getString(R.string.mobile), selStr);
					} else {
						selStr = String.format("%s %s %s", selStr, operator, getString(R.string.mobile));
					}
				} else {
					selStr = getString(R.string.mobile);
				}
			} else {
				// Without a mobile key the spinner can be used again, and its background is reset
				// to the light colour.
				spin_master.setClickable(true);
				spin_master.setBackgroundColor(Color.parseColor("#fff0f0f0"));

				UsersModActivity.isMobile = false;
			}
			master_adapter.notifyDataSetChanged();
			mTvAuthType.setText(selStr);
		}


	}

	/**
	 * <pre>
	 * 1. 개요 :날짜 설정
	 *
	 * @param view        the temp picker view
	 * @param year        the year chosen by the user
	 * @param monthOfYear the month of year chosen by the user
	 * @param dayOfMonth  the day of month chosen by the user
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		String strDateTime;
		// Only the date changes here; mStartHour and mEndHour keep their values. The string sent
		// to the server always uses 00:00 for the start and 23:59 for the end, and the month is
		// shifted by one because the picker's month is zero-based.
		if (isStartDate) {
			mStartYear = year;
			mStartMonth = monthOfYear;
			mStartDay = dayOfMonth;
			strDateTime = String.format("%d%02d%02d%02d%02d", mStartYear, mStartMonth + 1, mStartDay, 0, 0);
			reqKeyVo.setBvaliddt(strDateTime);
			mTvStDate.setText(strDateTime.substring(0, 4) + "." + strDateTime.substring(4, 6) + "." + strDateTime.substring(6, 8)
					+ " "
					+ strDateTime.substring(8, 10) + ":" + strDateTime.substring(10, 12));
		} else {
			mEndYear = year;
			mEndMonth = monthOfYear;
			mEndDay = dayOfMonth;
			strDateTime = String.format("%d%02d%02d%02d%02d", mEndYear, mEndMonth + 1, mEndDay, 23, 59);
			reqKeyVo.setEvaliddt(strDateTime);
			mTvEtDate.setText(strDateTime.substring(0, 4) + "." + strDateTime.substring(4, 6) + "." + strDateTime.substring(6, 8)
					+ " "
					+ strDateTime.substring(8, 10) + ":" + strDateTime.substring(10, 12));
		}
	}
}
