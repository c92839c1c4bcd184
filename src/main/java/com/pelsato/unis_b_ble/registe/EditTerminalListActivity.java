/*
 * Lists the operator's terminals fetched from the mobile-key server, matches them against nearby
 * BLE advertisements, and lets the user delete or rename terminals or log in to one over BLE. The
 * server list sorted by name fills mTerminalInfoDataArray, which the adapter displays, and then a
 * 10-second LE scan marks each entry whose name or BLE name is seen, storing its address.
 * Connecting runs in this order: pick a scanned row, confirm credentials in the login dialog,
 * connect with a 15-second timeout, send the login packet when the link comes up, and handle the
 * reply in mHandler. A successful login saves the terminal settings and opens the admin tabs.
 * Server error codes 501, 502 and 599 go through token or login calls that end by fetching the
 * list again. isShowDialog and isForceError are shared across callbacks so that one failure shows
 * only one error dialog.
 */
package com.pelsato.unis_b_ble.registe;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.admin.user.TempUserAddActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;
import com.pelsato.unis_b_ble.common.util.BackPressCloseHandler;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.common.util.WatCher;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.unis_b_ble.main.IntroActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**  
* @Class Name : EditTerminalListActivity 
* @Description : 사용자단말 관리 및 수정
*/
public class EditTerminalListActivity extends TopBarActivity implements TerminalListener {

	private static final String 	TAG = EditTerminalListActivity.class.getSimpleName();
	
	//추가, 수정, 모비키 발행
	public static final String 		TERMINAL_LIST_MODE = "TERMINAL_LIST_MODE";//리스트 셋팅값
	public static final int			TERMINAL_LIST_MODE_REG_TERMINAL = 0x01;	  //등록 및 수정
	public static final int			TERMINAL_LIST_MODE_MOBILEKEY = 0x02;	  //모바일키 발행
	public static final int			TERMINAL_LIST_MODE_LOG = 0x03;
	
	private BluetoothAdapter 		mBluetoothAdapter;
	/**
	 * True while the row checkboxes and the delete and modify buttons are shown; the delete chain,
	 * the refresh button, the refresh error dialog and the rename all set it back to false.
	 */
	private boolean 				mIsEditMode = false;
	private ListView 				mLvTerminalListView;
	private TerminalListAdapter		mTerminalListAdapter;
	private EditText 				mEtSearchText;
	private Button 					mBtnModify;
	private Button 					mBtnDelete;
	private BluetoothDevice 		mBluetoothDevice;
	private TextView 				tvEditTitle;
	private MobilekeyServerManager 	mMobilekeyServerManager;
	private Handler 				mScanHandler;
	/**
	 * Ids of the checked rows in the order they were checked, kept by onChecked; the delete chain
	 * walks it with mDeleteTerminalCount and a rename uses only its first element.
	 */
	private ArrayList<String> 		mCheckedTerminalNo;
	/**
	 * The list instance handed to the adapter; scan callbacks and onChecked write into its entries
	 * by index.
	 */
	private ArrayList<TerminalInfoData> mTerminalInfoDataArray;
	/**
	 * Address and name of the row chosen in onConnectSelected; the address is used by connect()
	 * and both are stored after a successful login.
	 */
	private String 					mBleAddress;
	private String 					mBleName;
	/**
	 * Index in mCheckedTerminalNo of the delete request in flight; reset to 0 before a delete
	 * starts and after the last one succeeds.
	 */
	private int 					mDeleteTerminalCount;
	private BackPressCloseHandler 	mBackPressCloseHandler;
	public static final int REQ_ENABLE_BT = 800;//블루투스 다시 켜기 요청 코드
	private Button btn_imkey_renew;
	/**
	 * Set just before an error dialog is requested and cleared by the dialog buttons, so
	 * overlapping failures such as a timeout and a disconnect produce one dialog.
	 */
	boolean isShowDialog = false;
	Handler timeOutHandler = new Handler();
	/**
	 * Posted 15000 ms after connect() succeeds and removed in onDeviceConnected. If the link is up
	 * but the login has not finished, it requests a disconnect with isForceError false, so
	 * onDeviceDisconnected shows the error; if there is no link, it shows the error itself.
	 */
	private Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			if (SharedManager.isConnectTeminal()) {
				isForceError = false;
				SharedManager.mVirdiBLeConnectManager.requestDisconnect();
			} else {
				closeProgressDialog();
				if (!isShowDialog) {
					isShowDialog = true;
					showErrorMsg(SHOW_ERROR_DIG, "9999", msgHandler, 9999);
				}
			}
		}
	};

	/**
	 * Views and the adapter are built before Bluetooth is checked because the list fetch writes
	 * into the adapter. If Bluetooth is off, the list is loaded only from onActivityResult after
	 * the user enables it, or later from the refresh button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Trace.d("onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_terminal_list_activity);
		initTopbar(R.drawable.btn_sign_back, R.drawable.information, R.drawable.btn_log_reflash);
		//뒤로 버튼 핸들러
		mBackPressCloseHandler = new BackPressCloseHandler(this);
		
		// Created before initContenView because the adapter is constructed with this list.
		mTerminalInfoDataArray = new ArrayList<TerminalInfoData>();
		mCheckedTerminalNo     = new ArrayList<String>();
		mScanHandler		   = new Handler();		

		initContenView();
		setEventAction();
		
		//BLE 검색 초기셋팅
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		boolean isBLEOn = mBluetoothAdapter.isEnabled();
		
		if(!isBLEOn)
		{
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQ_ENABLE_BT);
		}
		else
		{
			//먼저 운영의 대한 list부분을 받아온다. 
			showLoadingAnimation();
			getTerminalList();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// The connection manager is a static one held by SharedManager, so the listener is set
		// again each time this screen returns to the foreground, and BLE replies are sent here.
		initBLeConnectManager();
	}
	
	private void initContenView()
	{
		tvEditTitle = (TextView) findViewById(R.id.tvEditTitle);
		mLvTerminalListView = (ListView) findViewById(R.id.lvTerminalList);
		mEtSearchText       = (EditText) findViewById(R.id.edSearchTerminal);
		mBtnDelete          = (Button) findViewById(R.id.btnDelete);
		mBtnModify          = (Button) findViewById(R.id.btnModify);
		btn_imkey_renew = (Button)findViewById(R.id.btn_imkey_renew);

		// The adapter is built with the same list instance that the scan matching and onChecked
		// index into by position.
		mTerminalListAdapter = new TerminalListAdapter(mTerminalInfoDataArray, TERMINAL_LIST_MODE_REG_TERMINAL, this, this);
		mLvTerminalListView.setAdapter(mTerminalListAdapter);
	}
	
	private void setEventAction()
	{
		//리스트 추가 버튼
		RelativeLayout rlAddButtonLayout = (RelativeLayout) findViewById(R.id.rlAddButtonLayout);
		// The scan is stopped before another screen opens so that scan callbacks stop updating
		// this list in the background.
		rlAddButtonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scanLeDevice(false); 
				Intent intent = new Intent(EditTerminalListActivity.this, SelectTerminalActivity.class);
				startActivity(intent);
			}
		});
		
		//리스트 수정 버튼
		RelativeLayout rlEditButtonLayout = (RelativeLayout) findViewById(R.id.rlEditButtonLayout);
		// The buttons and title are set from the old mode, and then the flag is flipped and pushed
		// to the adapter.
		rlEditButtonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mIsEditMode)
				{
					mBtnDelete.setVisibility(View.GONE);
					mBtnModify.setVisibility(View.GONE);
					tvEditTitle.setText(R.string.edit);
				}
				else
				{
					mBtnDelete.setVisibility(View.VISIBLE);
					mBtnModify.setVisibility(View.VISIBLE);
					tvEditTitle.setText(R.string.cancel);
				}
				
				mIsEditMode = !mIsEditMode;
				mTerminalListAdapter.setEditMode(mIsEditMode);
				mTerminalListAdapter.notifyDataSetChanged();
			}
		});

		// 아이엠키 갱신
		btn_imkey_renew.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // This screen is finished, with no transition animation, so it is not left on
	                // the back stack under the renew list.
	                Intent intent = new Intent(EditTerminalListActivity.this,
							RenewListActivity.class);
	                startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
	            }
	    });
		
		//삭제버튼
		mBtnDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				teminalDeleteAction();
			}
		});

		//수정버튼
		mBtnModify.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				teminalModifyAction();
			}
		});		

		//리스트 검색
		mEtSearchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The query is lowercased in the default locale before the adapter filters on it.
				String text = mEtSearchText.getText().toString().toLowerCase(Locale.getDefault());
				mTerminalListAdapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {	}
		});

		Button btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scanLeDevice(false);
				startActivity(new Intent(EditTerminalListActivity.this, ConnectTerminalActivity.class));
			}
		});
	}
	
	private void initBLeConnectManager()
	{
		// onResponse only wraps the command and packet into a Message for mHandler, so all packet
		// parsing and screen changes run on the main thread that mHandler was created on.
		SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
			
			@Override
			public void onResponse(int cmd, byte[] packet) {
				Message msg = Message.obtain(mHandler);
				msg.what = cmd;
				msg.obj = packet;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onError(int cmd, VirdiBLeErrorCode errorCode) {
				// A send error only hides the progress dialog; there is no retry and no message.
				closeProgressDialog();
			}
			
			@Override
			public void onDeviceDisconnected() {
				closeProgressDialog();
				SharedManager.setIsConnectTeminal(false);
				SharedManager.mVirdiBLeConnectManager.close();
				runOnUiThread(new Runnable() {
					public void run() {
						if (!isShowDialog) {
							isShowDialog = true;
							if (!isForceError) {
								showErrorMsg(SHOW_ERROR_DIG, "9999", msgHandler, 9999);
							}
						}
					}
				});
			}
			
			@Override
			public void onDeviceConnected(int status) {
				timeOutHandler.removeCallbacks(mTimeRunnable);
				SharedManager.setIsConnectTeminal(true);
				conTerminal(COMMAND_TCP_LOGIN);				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful enable request starts the loading animation and the list fetch; a
		// refusal leaves the list empty.
		if (requestCode == REQ_ENABLE_BT && resultCode == Activity.RESULT_OK) {
			showLoadingAnimation();
			getTerminalList();
		}
	}

	/**
	 * With nothing checked, only a notice is shown. Otherwise a confirm dialog starts the
	 * sequential delete chain at index 0, with the loading animation showing until the list is
	 * fetched again.
	 */
	private void teminalDeleteAction()
	{
		if(mCheckedTerminalNo.size() == 0)
		{
			mCustomDailog = CustomDialogUtil.getNotiUnionDialog(EditTerminalListActivity.this, 
					getResources().getString(R.string.msg_selectTerminalDeleted), 
					new OnClickListener() 
			{
						@Override
						public void onClick(View v) 
						{
							mCustomDailog.dismiss();
						}
			});
			
			mCustomDailog.show();
		}
		else
		{
			mCustomDailog = CustomDialogUtil.getNotiTwoButtonUnionDialog(EditTerminalListActivity.this,
				getResources().getString(R.string.msg_deleteTerminal), new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mDeleteTerminalCount = 0;		
							showLoadingAnimation();
							terminalDelete();						
						}
			});
			mCustomDailog.show();
		}
		
	}

	/**
	 * Renaming needs exactly one checked row: zero or several show a notice, and one opens the
	 * alias dialog.
	 */
	private void teminalModifyAction()
	{
		if(mCheckedTerminalNo.size() == 0)
		{
			mCustomDailog = CustomDialogUtil.getNotiUnionDialog(EditTerminalListActivity.this, 
					getResources().getString(R.string.msg_selectTerminalChangeManageName), 
					new OnClickListener() 
			{
						@Override
						public void onClick(View v) 
						{
							mCustomDailog.dismiss();
						}
			});
			mCustomDailog.show();
		}
		else if(mCheckedTerminalNo.size() > 1)
		{
			mCustomDailog = CustomDialogUtil.getNotiUnionDialog(EditTerminalListActivity.this,
					getResources().getString(R.string.msg_selectOneTerminal), 
					new OnClickListener() 
			{
						@Override
						public void onClick(View v) 
						{
							mCustomDailog.dismiss();
						}
			});
			mCustomDailog.show();
		}
		else
		{
			mDeleteTerminalCount = 0;
			showDeviceModifyDialog();
		}
	}

	/**
	*  @Method Name   : getTerminalList 
	*  @Description   : 운영자 단말 리스트를 가져온다.
	*/
	private void getTerminalList()
	{
		// Kept in a field only on this path, and cleared again when an error arrives.
		mMobilekeyServerManager = new MobilekeyServerManager(this);
		mMobilekeyServerManager.getTerminalList(new ServerResListener() {
			
			@Override
			public void onResponse(Object response) {
				dismissLoadingDailog();
				if(mCustomDailog != null && mCustomDailog.isShowing())
				{
					mCustomDailog.dismiss();
				}
				// The response is cast without a check, so the server manager must deliver an
				// ArrayList<TerminalInfoData>.
				terminalListUpdate((ArrayList<TerminalInfoData>) response);
			}
			
			@Override
			public void onErrorResponse(final Object error) {
				String errorCode = (String) error;
				// 501 and 599 go to getAutoToken and 502 to getReAutoToken. Both paths finish by
				// calling getTerminalList again, so the loading animation stays up across the
				// retry. Any other code hides it and shows the server failure dialog.
				if("501".equals(errorCode))
				{
					getAutoToken();
				}
				else if("502".equals(errorCode))
				{
					getReAutoToken();
				}
				else if("599".equals(errorCode))
				{
					getAutoToken();
				}
				else
				{
					dismissLoadingDailog();
					//서버 접속이 안될경우 
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() 
						{
							showServerFailDialog((String)error);
						}
					});
				}
				
				mMobilekeyServerManager = null;
			}

		});
	}

	/**
	 *  @Method Name   : getReAutoToken
	 *  @Description   : 토큰 자동 갱신요청
	 */
	private void getReAutoToken() {
		// A local variable that shadows the field of the same name. On success the list fetch is
		// repeated on the UI thread; on failure the loading animation is hidden and the server
		// failure dialog is shown.
		MobilekeyServerManager mMobilekeyServerManager = new MobilekeyServerManager(this);

		mMobilekeyServerManager.refreshAuthToken(new ServerResListener() {

			@Override
			public void onResponse(Object response) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getTerminalList();
					}
				});
			}

			@Override
			public void onErrorResponse(final Object error) {
				dismissLoadingDailog();
				//서버 접속이 안될경우
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						showServerFailDialog((String) error);
					}
				});
			}

		});
	}

	/**
	 *  @Method Name   : getAutoToken
	 *  @Description   : 토큰값이 없을때 자동로그인이 가능하도록한다.
	 */
	private void getAutoToken() {
		// Requests a new token with the email and password in SharedManager's login data. Success
		// goes on to webLoginAction rather than straight to the list fetch.
		MobilekeyServerManager mMobilekeyServerManager = new MobilekeyServerManager(this);
		String email = SharedManager.getLoginData().getEmail();
		String password = SharedManager.getLoginData().getPassword();
		mMobilekeyServerManager.getAuthToken(email, password, new ServerResListener() {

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
			public void onErrorResponse(final Object error) {
				dismissLoadingDailog();
				//서버 접속이 안될경우
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						showServerFailDialog((String) error);
					}
				});
			}

		});
	}

	/**
	 *  @Method Name   : webLoginAction
	 *  @Description   : 로그인
	 */
	private void webLoginAction() {
		MobilekeyServerManager mMobilekeyServerManager = new MobilekeyServerManager(this);
		String email = SharedManager.getLoginData().getEmail();
		String password = SharedManager.getLoginData().getPassword();
		// After an admin login with the stored credentials the list is fetched again. 501 and 502
		// are routed as in getTerminalList, but 599 has no branch here and falls through to the
		// failure dialog.
		mMobilekeyServerManager.adminLogin(email, password, new ServerResListener() {

			@Override
			public void onResponse(Object response) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getTerminalList();
					}
				});
			}

			@Override
			public void onErrorResponse(Object error) {
				final String errorCode = (String) error;
				if("501".equals(errorCode))
				{
					getAutoToken();
				}else if("502".equals(errorCode))
				{
					getReAutoToken();
				}
				else
				{
					dismissLoadingDailog();
					//서버 접속이 안될경우
					new Handler(Looper.getMainLooper()).post(new Runnable() {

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
	*  @Method Name   : terminalDelete 
	*  @Description   : 선택된 등록단말 삭제
	*  @return        : void
	*/
	private void terminalDelete()
	{
		MobilekeyServerManager mMobilekeyServerManager = new MobilekeyServerManager(this);
		// Deletes one terminal per request; the next request is sent from this one's success
		// callback, so the deletes run strictly one after another. For 3 checked ids the index
		// goes 0, 1, 2; after the third success it becomes 3, which is greater than 2, so the
		// chain ends. teminalDeleteAction guarantees the list is non-empty.
		mMobilekeyServerManager.deleteTeminal(mCheckedTerminalNo.get(mDeleteTerminalCount), new ServerResListener() {
			
			@Override
			public void onResponse(Object response) {
				mDeleteTerminalCount++;
				// After the last delete the selection and edit mode are reset on the UI thread,
				// and then the list is fetched again, which also starts a new scan.
				if(mDeleteTerminalCount > mCheckedTerminalNo.size() - 1)
				{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() 
						{
							mDeleteTerminalCount = 0;
							mCheckedTerminalNo.clear();
							mBtnDelete.setVisibility(View.GONE);
							mBtnModify.setVisibility(View.GONE);
							tvEditTitle.setText(R.string.edit);
							mIsEditMode = false;
							mTerminalListAdapter.setEditMode(mIsEditMode);
							getTerminalList();
						}
					});
				}
				else
				{
					terminalDelete();
				}
			}
			
			@Override
			public void onErrorResponse(final Object error) {
				String errorCode = (String) error;
				// A token error hands control to the token flows, which end in a list fetch; the
				// ids not yet deleted stay in mCheckedTerminalNo and the chain is not resumed.
				if("501".equals(errorCode))
				{
					getAutoToken();
				}
				else if("502".equals(errorCode))
				{
					getReAutoToken();
				}
				else
				{
					dismissLoadingDailog();
					//서버 접속이 안될경우
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() 
						{
							showServerFailDialog((String)error);
						}
					});
				}
			}
		});
	}
	
	private void terminalListUpdate(final ArrayList<TerminalInfoData> terminalInfoDataArray)
	{
		// The sorted server list is copied into the list this screen shares with the adapter, on
		// the UI thread that the list view reads it on. Scanning starts only after the list is
		// set, because scan results are matched against it.
		Collections.sort(terminalInfoDataArray, new NameDescCompare());
		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				mTerminalListAdapter.setTerminalArray(terminalInfoDataArray);
				mTerminalListAdapter.notifyDataSetChanged();
				scanLeDevice(true);
			}
		});
		
	}
	
	
	/**
	*  @Description   : 이름 a-z 정렬 
	*/
	static class NameDescCompare implements Comparator<TerminalInfoData>
	{
		/**
		 * Compares upper-cased names, so the order is ascending and ignores case: "beta" and
		 * "Alpha" compare as "BETA" and "ALPHA", which puts Alpha first. Every entry must have a
		 * non-null name.
		 */
		@Override
		public int compare(TerminalInfoData leftVO, TerminalInfoData rightVO) 
		{
			return leftVO.getName().toUpperCase().compareTo(rightVO.getName().toUpperCase());
		}
	}
	
	/**
	*  @Method Name   : showTerminalConnectionDialog 
	*  @Description   : 선택된 등록단말 접속 다이얼로그
	*/
	private void showTerminalConnectionDialog()
	{
		// Builds the title, message and button labels for the credential dialog; the DIG_LOGIN
		// case of showAlertDialog does the rest.
		DialogVo dialogVo = new DialogVo();
		dialogVo.setTitle(getResources().getString(R.string.connect));
		dialogVo.setMsg(getResources().getString(R.string.msg_login));
		dialogVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
		dialogVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
		showAlertDialog(DIG_LOGIN, dialogVo);
	}
	
	private void showLogoutDialog()
	{
		DialogVo dialogVo = new DialogVo();
		dialogVo.setMsg(getResources().getString(R.string.msg_logout));
		dialogVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
		dialogVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
		showAlertDialog(DIG_WEB_LOGOUT, dialogVo);
	}
	
	/**
	 * Credentials captured when the login dialog is confirmed; login() reads them to build the
	 * packet, and a successful reply saves them to preferences.
	 */
	String uid;
	String password;
	EditText edit_id;
	EditText edit_password;
	@Override
	public void showAlertDialog(final int dialogType, final DialogVo vo) {
		super.showAlertDialog(dialogType, vo);			
		try 
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			switch (dialogType) 
			{
				case DIG_LOGIN:
					View login_view = LayoutInflater.from(this).inflate(R.layout.login_popup, null);

					edit_id = (EditText) login_view.findViewById(R.id.id_edit);
					edit_password = (EditText) login_view.findViewById(R.id.password_edit);

					// For app_type "1" both fields get a WatCher built with 8; other app types use
					// 20 for the id and 12 for the password. login() parses the uid as an integer
					// only for app_type "1".
					if ("1".equals(getString(R.string.app_type))) {
						edit_id.addTextChangedListener(new WatCher(8, edit_id, 0));
						edit_password.addTextChangedListener(new WatCher(8, edit_password, 0));
					} else {
						edit_id.addTextChangedListener(new WatCher(20, edit_id, 0));
						edit_password.addTextChangedListener(new WatCher(12, edit_password, 0));
					}

					edit_id.setText(terminalVo.getUid());
					edit_password.setText(terminalVo.getPw());

					edit_id.setSelection(edit_id.length());
					edit_password.setSelection(edit_password.length());

					builder.setCancelable(false);
					builder.setTitle(vo.getTitle());
					builder.setMessage(vo.getMsg());
					builder.setView(login_view);
					// The positive button gets no listener here. Its view listener is replaced in
					// onShow, so a click does not dismiss the dialog by itself, and the dialog can
					// stay open while the id is missing.
					builder.setPositiveButton(vo.getBtn_positive_Nm(),null);
					builder.setNegativeButton(vo.getBtn_negitive_Nm(), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isShowDialog = false;
							dialog.dismiss();
						}
					});
					final AlertDialog dialog = builder.create();

					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogIn) {
							Button confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

							confirmButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									uid = edit_id.getText().toString();
									password = edit_password.getText().toString();
									// Only an empty id with a non-empty password keeps the dialog
									// open and focuses the id field; an empty id with an empty
									// password goes on to connect.
									if (uid.length() == 0 && password.length() > 0) {
										edit_id.requestFocus();
										InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.showSoftInput(edit_id, InputMethodManager.SHOW_FORCED);
									} else {
										isShowDialog = false;
										dialog.dismiss();
										// A false return shows the refresh error at once. A true
										// return means the outcome arrives later through the
										// listener: onDeviceConnected sends the login, and the
										// 15-second runnable covers a connection that never comes
										// up.
										if (SharedManager.mVirdiBLeConnectManager.connect(mBleAddress)) {
											showProgressDialog();
											timeOutHandler.postDelayed(mTimeRunnable, 15000);
										} else {
											if (!isShowDialog) {
												isShowDialog = true;
												showErrorMsg(SHOW_ERROR_DIG, "9999", msgHandler, 9999);
											}
										}
									}
								}
							});
						}
					});

					// The dialog is not shown on a finishing activity, whose window can no longer
					// host it.
					if (!isFinishing()) {
						dialog.show();
					}
				break;
				
				case DIG_WEB_LOGOUT:
					
					builder.setTitle(vo.getTitle());
					builder.setMessage(vo.getMsg());
					// Confirming logout clears the dialog flag before the server logout starts.
					builder.setPositiveButton(vo.getBtn_positive_Nm(), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							isShowDialog = false;
							webLogoutAction();//로그아웃을 처리해준다. 
						}
					});
					builder.setNegativeButton(vo.getBtn_negitive_Nm(), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							isShowDialog = false;
							dialog.dismiss();
						}
					});
					builder.show();
					
				break;
			
				case DIG_DEVICE_MODIFY:
					
					LayoutInflater modifyLayout = LayoutInflater.from(EditTerminalListActivity.this);
					View modifyView = modifyLayout.inflate(R.layout.modify_popup, null);
					// The alias field is prefilled from the DialogVo message, which
					// showDeviceModifyDialog sets to the checked row's alias. nameTextWatcher caps
					// the field at 100 UTF-8 bytes.
					edit_terminalAlias = (EditText)modifyView.findViewById(R.id.alias_edit);
					edit_terminalAlias.setText(vo.getMsg());
					edit_terminalAlias.addTextChangedListener(nameTextWatcher);
					
					builder.setTitle(vo.getTitle());
					builder.setView(modifyView);
					builder.setCancelable(false);
					// onShow below replaces this button's click listener, so the handler in onShow
					// is the one that runs on confirm.
					builder.setPositiveButton(vo.getBtn_positive_Nm(), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							for(int i = 0;i < mTerminalInfoDataArray.size(); i++)
							{
								if(mTerminalInfoDataArray.get(i).isChecked())
								{
									if(!"".equals(edit_terminalAlias.getText().toString()))
									{
										modifyDeviceAlias(edit_terminalAlias.getText().toString(), mTerminalInfoDataArray.get(i), mCheckedTerminalNo.get(0));
										showModifyDialog();
										dialog.dismiss();
									}
								}
							}
						}
					});
					// Does nothing itself; the standard AlertDialog dismisses the dialog when a
					// button listener set through the builder returns.
					builder.setNegativeButton(vo.getBtn_negitive_Nm(), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					final AlertDialog modifyDialog = builder.create();

					modifyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					modifyDialog.setOnShowListener(new DialogInterface.OnShowListener()
					{
							@Override
							public void onShow(DialogInterface dialog)
							{
								Button confirmButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
								
								confirmButton.setOnClickListener(new View.OnClickListener()
								{
										@Override
										public void onClick(View v)
										{
											// Acts on each checked row. An empty alias does
											// nothing and leaves the dialog open. The terminal
											// number always comes from mCheckedTerminalNo.get(0),
											// which matches because teminalModifyAction allows
											// exactly one checked row.
											for(int i = 0;i < mTerminalInfoDataArray.size(); i++)
											{
												if(mTerminalInfoDataArray.get(i).isChecked())
												{
													if(!"".equals(edit_terminalAlias.getText().toString()))
													{
														modifyDeviceAlias(edit_terminalAlias.getText().toString(), mTerminalInfoDataArray.get(i), mCheckedTerminalNo.get(0));
														showModifyDialog();
														modifyDialog.dismiss();
													}
												}
											}
										}
								});
							}
					});
					
					if(!isFinishing())
				    {
				    	modifyDialog.show();	
				    }			
					break;
					
				case DIG_ERROR_MSG:
					
					builder.setMessage(vo.getMsg());
					// Acknowledging the error only clears the dialog flag; the screen stays as it
					// was.
					builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
		            {
		                @Override
		                public void onClick(DialogInterface dialog, int which)
		                {
						    isShowDialog = false;
		                	dialog.dismiss();
		                }
		            });
					builder.setCancelable(false);
		            builder.show();
		            
					break;
					
				case DIG_ERROR_MSG_REFRESH:
						
						builder.setMessage(vo.getMsg());
						builder.setCancelable(false);
						// Acknowledging the refresh error stops any scan, leaves edit mode and
						// fetches the list again, which restarts the scan.
						builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
						{
								 @Override
								 public void onClick(DialogInterface dialog, int which)
								 {
									 isShowDialog = false;
										dialog.dismiss();
										scanLeDevice(false);
										mBtnDelete.setVisibility(View.GONE);
										mBtnModify.setVisibility(View.GONE);
										tvEditTitle.setText(R.string.edit);
										mIsEditMode = false;
										mTerminalListAdapter.setEditMode(mIsEditMode);
										showLoadingAnimation();
										getTerminalList();
								 }
						});
						builder.show();
						break;
				default:	
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starting posts the 10-second stop before the legacy LE scan begins; stopping removes that
	 * pending stop and ends the scan.
	 */
	private void scanLeDevice(boolean scan) 
	{
		if (scan == true) 
		{
			mScanHandler.postDelayed(mScanTimeOutRunnable, 10000);
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else 
		{		
			if(mScanHandler != null)
			{
				mScanHandler.removeCallbacks(mScanTimeOutRunnable);
			}
			
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}
	
	/** 블루투스 장치탐색 Timeout Runnable  */
	private Runnable mScanTimeOutRunnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	};
	
	/**
	 * When the system has no cached device name, the name is parsed from the raw advertisement
	 * bytes. Either way the name is matched against the list, and any adapter refresh is posted
	 * with runOnUiThread.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() 
	{
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) 
		{
			Trace.d("LeScanCallback : " + device.getName() +"  address : " + device.getAddress());
			
			if (device.getName() == null) 
			{
				String advertisedName = VirdiBLeDataUtil.parseAdertisedData(scanRecord).getName();
				
				searchScanedTerminalName(device, advertisedName);
			} 
			else 
			{
				searchScanedTerminalName(device);
			}
		}
	};
	
	/**
	 * 
	 *  @Method Name   : searchScanedTerminalName 
	 *  @Description   :  스캔된 BLE 장치검색(LeScanCallback 함수 콜백시 디바이스 이름으로 검색시)
	 *  @return        : void
	 */
	private void searchScanedTerminalName(BluetoothDevice device)
	{
		Trace.d("searchScanedTerminalName : " + device.getName() +"  address : " + device.getAddress());
		String terminalName = device.getName();
		for(int i = 0; i < mTerminalInfoDataArray.size(); i++)
		{
			if(mTerminalInfoDataArray.get(i).getBlename() != null)
			{
				Trace.d("searchScanedTerminalName BLE Name: " + mTerminalInfoDataArray.get(i).getBlename() + " Name:" + mTerminalInfoDataArray.get(i).getName());
			}
			else
			{
				Trace.d("searchScanedTerminalName BLE Name is Null");
			}
			
			if(mTerminalInfoDataArray.get(i).getName().equals(terminalName))
			{
				mTerminalInfoDataArray.get(i).setAddress(device.getAddress());
				mTerminalInfoDataArray.get(i).setIsScaned(true);
				EditTerminalListActivity.this.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						mTerminalListAdapter.notifyDataSetChanged();
					}
				});
				break;
			}
			
			else if(mTerminalInfoDataArray.get(i).getBlename() != null)
			{
				if(mTerminalInfoDataArray.get(i).getBlename().equals(terminalName))
				{
					mTerminalInfoDataArray.get(i).setAddress(device.getAddress());
					mTerminalInfoDataArray.get(i).setIsScaned(true);
					EditTerminalListActivity.this.runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							mTerminalListAdapter.notifyDataSetChanged();
						}
					});
					break;
				}
			}
		}
	}
	
	/**
	 * 
	 *  @Method Name   : searchScanedTerminal 
	 *  @Description   : mac address 검색을 통해 검색된 BLE 장치 검색
	 *  @return        : void
	 */
	private void searchScanedTerminal(BluetoothDevice device)
	{
		// The stored address is expected without colons: a device at AA:BB:CC:DD:EE:FF is compared
		// as "AABBCCDDEEFF". A match is then rewritten to the colon form that connect() later
		// receives.
		String terminalName = device.getAddress().replace(":", "");
		for(int i = 0; i < mTerminalInfoDataArray.size(); i++)
		{
			if(mTerminalInfoDataArray.get(i).getAddress().equals(terminalName))
			{
				mTerminalInfoDataArray.get(i).setAddress(device.getAddress());
				mTerminalInfoDataArray.get(i).setIsScaned(true);
				EditTerminalListActivity.this.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						mTerminalListAdapter.notifyDataSetChanged();
					}
				});
				
				break;
			}
		}
	}
	
	/**
	 * 
	 *  @Method Name   : searchScanedTerminalName 
	 *  @Description   : 스켄(검색)된 BLE 장치검색(LeScanCallback 함수 콜백시 Manufacturer Data 검색시
	 *  @return        : void
	 */
	private void searchScanedTerminalName(BluetoothDevice device, String terminalName)
	{
		for(int i = 0; i < mTerminalInfoDataArray.size(); i++)
		{
			if(mTerminalInfoDataArray.get(i).getName().equals(terminalName))
			{
				mTerminalInfoDataArray.get(i).setAddress(device.getAddress());
				mTerminalInfoDataArray.get(i).setIsScaned(true);
				EditTerminalListActivity.this.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						mTerminalListAdapter.notifyDataSetChanged();
					}
				});
				break;
			}
			else if(mTerminalInfoDataArray.get(i).getBlename() != null)
			{
				if(mTerminalInfoDataArray.get(i).getBlename().equals(terminalName))
				{
					mTerminalInfoDataArray.get(i).setAddress(device.getAddress());
					mTerminalInfoDataArray.get(i).setIsScaned(true);
					EditTerminalListActivity.this.runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							mTerminalListAdapter.notifyDataSetChanged();
						}
					});
					break;
				}
			}
		}
	}
	
	/**
	*  @Method Name   : login
	*  @Description   : 로그인
	*/ 
	public void login() {
		Trace.d("login");
		boolean hasUID = false;
		boolean hasPassword = false;

		if (uid != null && uid.length() > 0)
			hasUID = true;
		// Unlike the uid, the password is not null-checked, so the login dialog must have set it
		// before this runs.
		if (password.length() > 0)
			hasPassword = true;

		HeaderPacket headerPacket = new HeaderPacket();
	
		ByteBuffer extraData1 = null;
		ByteBuffer extraData2 = null;
        // The first extra block is 21 bytes (33 - 12), filled with the uid. Each char is cast to
        // one byte, keeping its low 8 bits, and unused bytes stay zero. A uid longer than 21 chars
        // throws BufferOverflowException, which is not caught here.
        extraData1 = ByteBuffer.allocate(33 - 12);
        extraData1.order(ByteOrder.LITTLE_ENDIAN);
        extraData1.position(0);
        String str = uid;
        for(int i = 0 ; i < str.length() ; i++) 
        {
		  char ch = str.charAt(i);
		  extraData1.put((byte)ch);
        }
		
		int relength = 12;
		extraData2 = ByteBuffer.allocate(relength);
       
		try{
        	extraData2.order(ByteOrder.LITTLE_ENDIAN);
        	extraData2.position(0);
       		// The trimmed password is written as UTF-8 into a 12-byte block. If it is longer than
       		// 12 bytes, put throws before writing anything; the exception is caught and printed,
       		// and the block is sent as all zeros.
       		byte[] inputDatra = password.trim().getBytes("UTF-8");
       		extraData2.put(inputDatra, 0, inputDatra.length);
        }catch(UnsupportedEncodingException e){
    		e.printStackTrace();
    	}catch(Exception e){
    		e.printStackTrace();
        }

		headerPacket.setStart(33);
		headerPacket.setCommand(14);
		// For app_type "1" the TID is the uid parsed as an integer. An empty or non-numeric uid
		// leaves it at 0; other app types never set the TID here.
		if ("1".equals(getString(R.string.app_type))) {
			int tid = 0;
			if(hasUID){
				try
				{
					tid = Integer.parseInt(uid);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			headerPacket.setTID(tid);
		}
		headerPacket.setParam2(15);

		// The first byte of param3 tells the terminal whether a password block follows: 0 with a
		// password, 1 without.
		if(hasPassword == true) {
			//[0]system code,[1]Kindlizing,
			headerPacket.setParam3(new byte[]{0, 3});
			
		} else {
			headerPacket.setParam3(new byte[]{1, 3});
		}
		headerPacket.setErrorCode("0000");
        
		ArrayList<VirdiBLeBuffer> packetArrayList;
		// With a password, the extra length is 33 (21 + 12) and both blocks are summed and sent.
		// Without one, it is 21 (12 + 9) and only the uid block is sent. The header checksum is
		// taken from getBytes() only after command, TID, params, error code and extra length are
		// set.
		if(hasPassword == true) {
			headerPacket.setExtraDataLen(33);
			headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
			headerPacket.setExtraCheckSum(Utils.getCheckSum(extraData1.array(), extraData2.array()));
		   	packetArrayList = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(),extraData1.array(), extraData2.array());
		} else {
			headerPacket.setExtraDataLen(12 + 9);
			headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
			headerPacket.setExtraCheckSum(Utils.getCheckSum(extraData1.array()));
		   	packetArrayList = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(),extraData1.array());
		}
		// Sent tagged with COMMAND_TCP_LOGIN, the value mHandler switches on when the reply comes
		// back.
		SharedManager.mVirdiBLeConnectManager.sendData(packetArrayList, COMMAND_TCP_LOGIN, 30000);
	}
	
	/**
	*  @Method Name   : setTime 
	*  @Description   : 시간설정
	*/
	public void setTime() {
		Trace.d("setTime");
		
		HeaderPacket headerPacket = new HeaderPacket();
		headerPacket.setStart(33);
		headerPacket.setCommand(8);
		
		//시간셋팅
		Calendar currentCalendar = Calendar.getInstance();  
		Integer currentYear = currentCalendar.get(Calendar.YEAR);		
	    int currentMonth = currentCalendar.get(Calendar.MONTH)+1;  
	    int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
	    int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
	    int currentMin = currentCalendar.get(Calendar.MINUTE);
	    int currentSec = currentCalendar.get(Calendar.SECOND);
	    int currentWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);
	    
	    TimeInfoPacket timeInfoPacket = new TimeInfoPacket();
	    timeInfoPacket.setYear(currentYear);
	    timeInfoPacket.setMonth(currentMonth);
	    timeInfoPacket.setDay(currentDay);
	    timeInfoPacket.setHour(currentHour);
	    timeInfoPacket.setMin(currentMin);
	    timeInfoPacket.setSec(currentSec);
	    timeInfoPacket.setDayOfWeek(currentWeek);
		
		headerPacket.setTimeInfo(timeInfoPacket);
	    
	    //전송
		headerPacket.setErrorCode("0000");
		headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
	    ArrayList<VirdiBLeBuffer> packetArrayList = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
	    SharedManager.mVirdiBLeConnectManager.sendData(packetArrayList, COMMAND_TCP_SET_TIME);
	}

	/**
	 * Sends the packet for the given command; any other value does nothing.
	 */
	public void conTerminal(int command) {
		switch(command) {
			case COMMAND_TCP_LOGIN:
				login();
				break;
			case COMMAND_TCP_SET_TIME:
				setTime();
				break;
		}
	}

	/**
	 * Each reply is cut to its first PACKET_SIZE bytes and parsed as a header whose error code
	 * decides the case. "0000" is the success value, matching the code login() and setTime() send.
	 */
	public Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message m) 
		{
			byte[] dataBuffer = Utils.getbytes((byte[])m.obj, 0, HeaderPacket.PACKET_SIZE);
			
			HeaderPacket headerPacket = new HeaderPacket(dataBuffer);
			String errorCode = headerPacket.getErrorCode();
			
			switch (m.what) 
			{
				//로그인 커멘드
				case COMMAND_TCP_LOGIN:
					{
						Trace.d("COMMAND_TCP_LOGIN:" + headerPacket.getCommand());
						// A login reply that carries a command other than the 14 that login() sent
						// ends the link with isForceError true, and no error dialog is shown.
						if( headerPacket.getCommand() != 14 ) {
							isForceError = true;
							SharedManager.mVirdiBLeConnectManager.requestDisconnect();
							break;							
						}
					
						if( "0000".equals(errorCode)) {
							//로그인 단말 셋팅 저장
							Preferences pf = new Preferences(EditTerminalListActivity.this);
							byte param3[] = headerPacket.getParam3();
							// The auth level from param3[1] and the device MAC are saved first.
							// The stored settings are then read back after the flags below are
							// set, extended with name, password and uid, and saved a second time.
							int nAuth = param3[1];
							terminalVo.setAuth(nAuth+"");
							if(mBluetoothDevice != null)
							{
								terminalVo.setMac(mBluetoothDevice.getAddress());
							}
							
							pf.setTerminalPf(terminalVo);
																		
							// Masking with 0xFF turns the signed byte into 0..255: byte 0x90 is
							// stored as 144, not -112.
							SharedManager.setExistSerialNumber(param3[4] & 0xFF);
							SharedManager.setTerminalKind(param3[5] & 0xFF);
							
							Trace.d("param3[2]:" + param3[2]);
							Trace.d("param3[3]:" + param3[3]);
							
							Trace.d("Serial Number:" + SharedManager.getExistSerialNumber());
							Trace.d("Terminal Kind:" + SharedManager.getTerminalKind());
							
							// Kinds 2, 3 and 7 always support mixed mode; kind 4 supports it only
							// when param3[2] and param3[3] are 0x13 and 0x00; every other kind
							// turns it off.
							if(SharedManager.getTerminalKind() == 4 && param3[2] == 0x13 && param3[3] == 0x00) { 
								SharedManager.isSupportedMix = true;
								Trace.d("supported Mobilecard or card");
							} else if(SharedManager.getTerminalKind() == 3) {
								SharedManager.isSupportedMix = true;
								Trace.d("supported Mobilecard or card");
							} else if(SharedManager.getTerminalKind() == 7) {
								SharedManager.isSupportedMix = true;
								Trace.d("supported Mobilecard or card");
							} else if(SharedManager.getTerminalKind() == 2) {
								SharedManager.isSupportedMix = true;
								Trace.d("supported Mobilecard or card");
							} else {
								Trace.d("not supported Mobilecard or card");
								SharedManager.isSupportedMix = false;
							}
							
							if("2".equals(getString(R.string.app_type))) {
								// For app_type "2" the terminal's param2 sets the maximum id
								// length, with 0 or anything over 20 becoming 20: 16 stays 16,
								// while 32 and 0 become 20. Other app types always use 8.
								int idLen = headerPacket.getParam2();
								if(idLen > 20 || idLen == 0) {
									idLen = 20;
								}
								SharedManager.setMaxIdLength(idLen);
							} else {
								SharedManager.setMaxIdLength(8);
							}
							
							if(param3[6] == 0) {
								SharedManager.setIsServerMode(true);
							} else {
								SharedManager.setIsServerMode(false);
							}
							
							closeProgressDialog();

							SharedManager.setConnectedBleAddress(mBleAddress);
							terminalVo = pf.getTerminalPf();
							terminalVo.settName(mBleName);
							terminalVo.setPw(password);
							terminalVo.setUid(uid);
							pf.setTerminalPf(terminalVo);
							
							// After a successful login the admin tabs open on tab 0 and this
							// screen finishes, so back navigation does not return here.
							Intent intent = new Intent(EditTerminalListActivity.this, AdminMainTabActivity.class);
							intent.putExtra(KEY_INTENT_TAB, 0);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
							
						} else {
							closeProgressDialog();
							// The link is dropped with isForceError true so that the disconnect
							// callback does not add a second, generic dialog on top of the error
							// shown here.
							if (SharedManager.isConnectTeminal()) {
								isForceError = true;
								SharedManager.mVirdiBLeConnectManager.requestDisconnect();
							}
							if (!isShowDialog) {
								isShowDialog = true;
								showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, m.what);
							}
						}
					}
				break;
				
				case COMMAND_TCP_SET_TIME: //시간셋팅
				{
					Trace.d("COMMAND_TCP_SET_TIME");
					closeProgressDialog();
					
					// Runs the same save-and-open steps as a successful login, for a time-setting
					// reply.
					if("0000".equals(errorCode))
					{
						    //단말에 대한 초기정보를 저장하여 놓는다.
							SharedManager.setConnectedBleAddress(mBleAddress);
						    terminalVo = pf.getTerminalPf();
						    terminalVo.settName(mBleName);
							terminalVo.setPw(password);
							terminalVo.setUid(uid);
							pf.setTerminalPf(terminalVo);
							
							Intent intent = new Intent(EditTerminalListActivity.this, AdminMainTabActivity.class);
							intent.putExtra(KEY_INTENT_TAB, 0);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();
					}
					else
					{
						// The error dialog is requested before the disconnect, and the disconnect
						// carries isForceError true, so only this dialog appears.
						if(!isShowDialog) {
							isShowDialog = true;
							showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, m.what);
						}
						if (SharedManager.isConnectTeminal()) {
							isForceError = true;
							SharedManager.mVirdiBLeConnectManager.requestDisconnect();
						}
					}
				}
				break;

				case COMMAND_TCP_ERROR:
				{
					Trace.d("COMMAND_TCP_ERROR");
					closeProgressDialog();
					if (SharedManager.isConnectTeminal()) {
						// isForceError false lets onDeviceDisconnected show the generic refresh
						// error for this case.
						isForceError = false;
						SharedManager.mVirdiBLeConnectManager.requestDisconnect();
					}
				}
				break;
			} 
		} 
	};

	/**
	 * Builds the dialogs from the DialogVo each message carries, switching on the values this
	 * class passes as showErrorMsg's last argument: login and time errors show a plain error, and
	 * 9999 shows the error that reloads the list.
	 */
	public Handler msgHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			Trace.d(msg.what+"");
			
			DialogVo vo = (DialogVo)msg.obj;
			switch(msg.what)
			{
			case COMMAND_TCP_LOGIN:
			case COMMAND_TCP_SET_TIME:
				showAlertDialog(DIG_ERROR_MSG, vo);
				break;
			case 9999:
				showAlertDialog(DIG_ERROR_MSG_REFRESH, vo);
				break;
			}
		}

	};
	
	@Override
	protected void onDestroy() {
		// The scan and its pending timeout are stopped before teardown so that no scan callback
		// reaches a destroyed activity.
		scanLeDevice(false);
		super.onDestroy();
	}

	@Override
	protected void onTopBarLeftClick(View v) 
	{
		showLogoutDialog();
	}
	@Override
	public void onBackPressed() {
		mBackPressCloseHandler.onBackPressed();
	}

	/**
	 * 로그 아웃 웹로그 작업 
	 */
	private void webLogoutAction()
	{
		Trace.d("webLogoutAction");
		
		// Success and failure end the same way: the web-login flag is cleared and the intro screen
		// opens with CLEAR_TOP and the logout extra, so the user is logged out locally even if the
		// server call fails.
		showLoadingAnimation();
		MobilekeyServerManager _serverManager = new MobilekeyServerManager(EditTerminalListActivity.this);
		_serverManager.adminLogOut(SharedManager.getLoginData().getEmail(), new ServerResListener() {

			@Override
			public void onResponse(Object response) {
				dismissLoadingDailog();			
				SharedManager.setIsWebLogin(false);
				Intent intent = new Intent(EditTerminalListActivity.this, IntroActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(KEY_LOGOUT, true);
				startActivity(intent);	
				finish();
			}

			@Override
			public void onErrorResponse(Object error) {
				dismissLoadingDailog();
				SharedManager.setIsWebLogin(false);
				Intent intent = new Intent(EditTerminalListActivity.this, IntroActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(KEY_LOGOUT, true);
				startActivity(intent);	
				finish();
			}			
		});	
	}

	@Override
	protected void onTopBarRightClick(View v) {
		Intent intent = new Intent(EditTerminalListActivity.this, AppInfoActivity.class);
		startActivity(intent);
	}
	
	@Override
	public CharSequence getTopbarTitle() {
		return getResources().getString(R.string.terminalList);
	}

	@Override
	public void onChecked(boolean isChecked, int position) {		
		// Ignores positions past the end of the list. Unchecking removes the first matching id;
		// checking appends the id without looking for an existing copy.
		if(mTerminalInfoDataArray.size() >= position + 1)
		{
			mTerminalInfoDataArray.get(position).setChecked(isChecked);
			
			if(isChecked == false)
			{
				String deletedTerminalNo = mTerminalInfoDataArray.get(position).getId();
				
				for(int i = 0; i < mCheckedTerminalNo.size(); i++)
				{
					if(mCheckedTerminalNo.get(i).equals(deletedTerminalNo))
					{
						mCheckedTerminalNo.remove(i);
						break;
					}
				}
			}
			else
			{
				mCheckedTerminalNo.add(mTerminalInfoDataArray.get(position).getId());
			}
		}
	}

	@Override
	public void onAddSelected(int position) {
		// The chosen terminal's id and alias are stored in SharedManager before
		// TempUserAddActivity opens.
		scanLeDevice(false);
		
		SharedManager.setConnectedTerminalId(mTerminalInfoDataArray.get(position).getId());
		SharedManager.setConnectedTerminalAlias(mTerminalInfoDataArray.get(position).getAlias());
		startActivity(new Intent(EditTerminalListActivity.this, TempUserAddActivity.class));
	}

	@Override
	public void onConnectSelected(int position) {
		//접속시도
		if(!mTerminalInfoDataArray.get(position).isScaned())
		{
			return;
		}
		else
		{
			scanLeDevice(false);
			mBleAddress = mTerminalInfoDataArray.get(position).getAddress();
			mBleName = mTerminalInfoDataArray.get(position).getName();
			SharedManager.setConnectedTerminalId(mTerminalInfoDataArray.get(position).getId());
			SharedManager.setConnectedTerminalAlias(mTerminalInfoDataArray.get(position).getAlias());
			showTerminalConnectionDialog();
		}
	}

	@Override
	protected void onTopBarRightClick2(View v) {
		// The adapter is fetched again and Bluetooth checked first. If it is off, enabling it
		// leads through onActivityResult to the list fetch; otherwise edit mode is reset and the
		// list is fetched now.
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		boolean isBLEOn = mBluetoothAdapter.isEnabled();
		
		if(!isBLEOn)
		{
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQ_ENABLE_BT);
		}
		else
		{
			mBtnDelete.setVisibility(View.GONE);
			mBtnModify.setVisibility(View.GONE);
			tvEditTitle.setText(R.string.edit);
			mIsEditMode = false;
			mTerminalListAdapter.setEditMode(mIsEditMode);
			showLoadingAnimation();
			getTerminalList();
		}
	}

	private void showDeviceModifyDialog() {
		
		DialogVo dialogVo = new DialogVo();
		
		dialogVo.setTitle(getResources().getString(R.string.manageName));
		// The alias of the last checked row is used; teminalModifyAction allows exactly one.
		for(int i = 0; i < mTerminalInfoDataArray.size(); i++)
		{
			if(mTerminalInfoDataArray.get(i).isChecked())
			{
				dialogVo.setMsg(mTerminalInfoDataArray.get(i).getAlias());
			}
		}
		
		dialogVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
		dialogVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
		
		showAlertDialog(DIG_DEVICE_MODIFY, dialogVo);
	}
	
	EditText edit_terminalAlias;
	/**
	 * Keeps the text from before each edit and puts it back when an edit makes the alias longer
	 * than 100 UTF-8 bytes, with the cursor moved to the end. Korean syllables take 3 bytes each,
	 * so 33 fit (99 bytes) and a 34th is rejected. The restored text is within the limit, so
	 * setting it inside the watcher does not trigger another restore.
	 */
	TextWatcher nameTextWatcher = new TextWatcher() 
	{
		String str = "";

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			try {
				if (s.toString().getBytes("UTF-8").length > 100) {
					edit_terminalAlias.setText(str);
					edit_terminalAlias.setSelection(edit_terminalAlias.getText().toString().length());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			str = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	*  @Method Name   : modifyDeviceAlias 
	*  @Description   : 단말 관리명(Alias) 변경
	*  @return        : void
	*/
	private void modifyDeviceAlias(String name, TerminalInfoData _terminalInfoData, String _terminalNo){
		MobilekeyServerManager _serverManager = new MobilekeyServerManager(this);
		
        // SimpleDateFormat formats with the default time zone, so pattern "Z" gives the device
        // offset, for example "+0900", which becomes "GMT+09:00". The GMT Calendar only supplies
        // the current instant.
        Date d = Calendar.getInstance(TimeZone.getTimeZone("GMT"),Locale.getDefault()).getTime();
        
        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        String timeZone = sdf.format(d);
        timeZone = "GMT"+ timeZone.substring(0,3) + ":" + timeZone.substring(3,5);
		// Edit mode is left before the request is sent. The success callback does nothing; the
		// list is fetched again from the button of the notice shown next.
		mBtnDelete.setVisibility(View.GONE);
		mBtnModify.setVisibility(View.GONE);
		tvEditTitle.setText(R.string.edit);
		mIsEditMode = false;
		mTerminalListAdapter.setEditMode(mIsEditMode);
		_serverManager.requestModifyDeviceAlias(name,_terminalInfoData,_terminalNo,timeZone,new ServerResListener() {
			
			@Override
			public void onResponse(Object response) {				
				
			}
			
			@Override
			public void onErrorResponse(final Object error) {
				final String errorCode = (String) error;
				//서버 접속이 안될경우 
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() 
					{
						showServerFailDialog(errorCode);
					}
				});
				
			}
		});	
	}

	/**
	*  @Method Name : showModifyDialog
	*  @Desc        : 리스트 업데이트 변경에 대한 알림창 
	*/
	private void showModifyDialog()
	{
		// Shown right after modifyDeviceAlias issues the request. Its button fetches the list
		// again, which is how the new alias appears.
		mCustomDailog = CustomDialogUtil.getNotiUnionDialog(EditTerminalListActivity.this, 
				getResources().getString(R.string.msg_successChangeManageNameTerminal), 
				new OnClickListener() 
		{
					@Override
					public void onClick(View v) 
					{		
						getTerminalList();
					}
		});
		mCustomDailog.show();
	}

}
