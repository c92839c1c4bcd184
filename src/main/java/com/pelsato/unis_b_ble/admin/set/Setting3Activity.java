/*
 * Lets an administrator read, edit and write back a terminal's network and device settings over a
 * BLE link, and reset the terminal. On start it sends a read-settings request, fills the form from
 * the reply, then asks for the firmware version. The form stays read-only until the edit button is
 * pressed; a second press validates the fields and sends the edited settings. Each reply from the
 * BLE listener goes through mHandler on the main thread, and error replies go through msgHandler.
 * After a successful write or reset the link is dropped and the user is sent back to a terminal
 * list screen.
 */
package com.pelsato.unis_b_ble.admin.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.Setting3Packet;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.common.util.WatCher;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;

import java.util.ArrayList;

/**
 * State is spread over plain fields: the last settings packet read from the terminal, the DHCP
 * flag mirrored from the spinner, the editable flag that form_mode applies to the views, and
 * isShowDialog, which both range-checking watchers share so only one range error dialog is open at
 * a time.
 */
public class Setting3Activity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "Setting3Activity";
	LinearLayout settingTitle;

	boolean isSetting = false;
	/**
	 * Static, so its value belongs to the class rather than to one screen instance; it is set to
	 * false after every successful settings read and to true by the edit button, and form_mode
	 * reads it to choose read-only or editable styling.
	 */
	public static boolean isEditable;

	private EditText mEtTerminalIpOne;
	private EditText mEtTerminalIpTwo;
	private EditText mEtTerminalIpThree;
	private EditText mEtTerminalIpFour;
	private EditText mEtSubnetMaskOne;
	private EditText mEtSubnetMaskTwo;
	private EditText mEtSubnetMaskThree;
	private EditText mEtSubnetMaskFour;
	private EditText mEtGatewayOne;
	private EditText mEtGatewayTwo;
	private EditText mEtGatewayThree;
	private EditText mEtGatewayFour;
	private EditText mEtServerIpOne;
	private EditText mEtServerIpTwo;
	private EditText mEtServerIpThree;
	private EditText mEtServerIpFour;
	private EditText mEtPortNumber;

	private Spinner mSpDHCPUse;
	private Spinner3Adapter mSpDHCPUseAdapter;
	private Spinner spin_card_format;
	/**
	 * True when the spinner or the last read packet selects DHCP; checkValid uses it to skip the
	 * terminal IP, subnet and gateway checks, and setSetting3Data turns it into the packet's
	 * netType (1 for DHCP, 0 otherwise).
	 */
	boolean isDHCPuse = false;
	int reTryCount = 0;
	private RelativeLayout rlTerminalIp;
	private RelativeLayout rlSubnetMask;
	private RelativeLayout rlGateway;
	private RelativeLayout rlFwSerial;
	private LinearLayout mLlServerIPLayout;
	private LinearLayout mLlTerminalIPLayout;
	private LinearLayout mLlSubnetMaskLayout;
	private LinearLayout mLlGatewayLayout;
	Button btn_edit;
	EditText edit_pass;
	EditText edit_tid;
	EditText edit_voice_vol;
	EditText edit_beep_vol;
	TextView text_title;
	Button btn_firmware_upgrade;
	Button btn_initialize;
	Button btn_parameter_initialize;
	EditText edit_version;
	EditText edit_firmware_url;
	TextView mTvFwSerial;
	/**
	 * Holds the settings parsed from the last successful read; setSetting3Data overwrites its
	 * fields from the form and sends it back, so any packet field the form does not set keeps the
	 * value that was read. It is null until the first read succeeds.
	 */
	Setting3Packet receiveSetting3Packet;
	/**
	 * Firmware version text from the terminal, already trimmed, also shown in edit_version.
	 */
	String t_version = "";
	String web_version = "";
	/**
	 * Set while a range error dialog from either watcher is showing and cleared when that dialog's
	 * OK is pressed, so a burst of bad input opens one dialog instead of one per keystroke.
	 */
	boolean isShowDialog = false;

	private Spinner3Adapter card_format_adapter;

	/**
	 * initView must run before initData, because initData fills and wires the views that initView
	 * looks up, and it also sends the first settings request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Trace.d("onCreate");
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * The BLE listener is set on every resume, so replies are delivered to this screen's handler
	 * again after another screen has been in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initBLeConnectManager();

	}

	@Override
	protected void onPause() {
		// The keyboard is dismissed before the activity leaves the foreground so it does not stay
		// open over the next screen.
		hideKeyboard();
		super.onPause();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view attached to this window would do here; edit_version is used only for its window
		// token.
		imm.hideSoftInputFromWindow(edit_version.getWindowToken(), 0); // 강제로 키보드가 내려간다.
	}

	public void initView() {
		setContentView(R.layout.setting3);
		rlTerminalIp = (RelativeLayout) findViewById(R.id.rlTerminalIp);
		rlSubnetMask = (RelativeLayout) findViewById(R.id.rlSubnetMask);
		rlGateway = (RelativeLayout) findViewById(R.id.rlGateway);
		settingTitle = (LinearLayout) findViewById(R.id.settingTitle);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_firmware_upgrade = (Button) findViewById(R.id.btn_firmware_upgrade);
		btn_firmware_upgrade.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_initialize = (Button) findViewById(R.id.btn_initialize);
		btn_initialize.setOnClickListener(this);
		btn_parameter_initialize = (Button) findViewById(R.id.btn_parameter_initialize);
		btn_parameter_initialize.setOnClickListener(this);
		edit_pass = (EditText) findViewById(R.id.edit_pass);
		edit_pass.addTextChangedListener(new WatCher(16, edit_pass, 0));
		edit_pass.setFilters(new InputFilter[] { filterAlphaNumForPass });
		edit_tid = (EditText) findViewById(R.id.edit_tid);
		edit_voice_vol = (EditText) findViewById(R.id.edit_voice_vol);
		edit_beep_vol = (EditText) findViewById(R.id.edit_beep_vol);
		edit_version = (EditText) findViewById(R.id.edit_version);
		text_title = (TextView) findViewById(R.id.text_title);

		mSpDHCPUse = (Spinner) findViewById(R.id.spDHCPUse);

		mLlTerminalIPLayout = (LinearLayout) findViewById(R.id.llTerminalIp);
		// Every address row reuses the same four child ids etIPOne to etIPFour, so each box is
		// looked up inside its own row layout rather than on the activity, which would only find
		// one of the duplicates.
		mEtTerminalIpOne = (EditText) mLlTerminalIPLayout.findViewById(R.id.etIPOne);
		mEtTerminalIpOne.addTextChangedListener(new IpWatcher(mEtTerminalIpOne));
		mEtTerminalIpTwo = (EditText) mLlTerminalIPLayout.findViewById(R.id.etIPTwo);
		mEtTerminalIpTwo.addTextChangedListener(new IpWatcher(mEtTerminalIpTwo));
		mEtTerminalIpThree = (EditText) mLlTerminalIPLayout.findViewById(R.id.etIPThree);
		mEtTerminalIpThree.addTextChangedListener(new IpWatcher(mEtTerminalIpThree));
		mEtTerminalIpFour = (EditText) mLlTerminalIPLayout.findViewById(R.id.etIPFour);
		mEtTerminalIpFour.addTextChangedListener(new IpWatcher(mEtTerminalIpFour));

		mLlServerIPLayout = (LinearLayout) findViewById(R.id.llServerIp);
		mEtServerIpOne = (EditText) mLlServerIPLayout.findViewById(R.id.etIPOne);
		mEtServerIpOne.addTextChangedListener(new IpWatcher(mEtServerIpOne));
		mEtServerIpTwo = (EditText) mLlServerIPLayout.findViewById(R.id.etIPTwo);
		mEtServerIpTwo.addTextChangedListener(new IpWatcher(mEtServerIpTwo));
		mEtServerIpThree = (EditText) mLlServerIPLayout.findViewById(R.id.etIPThree);
		mEtServerIpThree.addTextChangedListener(new IpWatcher(mEtServerIpThree));
		mEtServerIpFour = (EditText) mLlServerIPLayout.findViewById(R.id.etIPFour);
		mEtServerIpFour.addTextChangedListener(new IpWatcher(mEtServerIpFour));

		mLlSubnetMaskLayout = (LinearLayout) findViewById(R.id.llSubnetMask);
		mEtSubnetMaskOne = (EditText) mLlSubnetMaskLayout.findViewById(R.id.etIPOne);
		mEtSubnetMaskOne.addTextChangedListener(new IpWatcher(mEtSubnetMaskOne));
		mEtSubnetMaskTwo = (EditText) mLlSubnetMaskLayout.findViewById(R.id.etIPTwo);
		mEtSubnetMaskTwo.addTextChangedListener(new IpWatcher(mEtSubnetMaskTwo));
		mEtSubnetMaskThree = (EditText) mLlSubnetMaskLayout.findViewById(R.id.etIPThree);
		mEtSubnetMaskThree.addTextChangedListener(new IpWatcher(mEtSubnetMaskThree));
		mEtSubnetMaskFour = (EditText) mLlSubnetMaskLayout.findViewById(R.id.etIPFour);
		mEtSubnetMaskFour.addTextChangedListener(new IpWatcher(mEtSubnetMaskFour));

		mLlGatewayLayout = (LinearLayout) findViewById(R.id.llGateway);
		mEtGatewayOne = (EditText) mLlGatewayLayout.findViewById(R.id.etIPOne);
		mEtGatewayOne.addTextChangedListener(new IpWatcher(mEtGatewayOne));
		mEtGatewayTwo = (EditText) mLlGatewayLayout.findViewById(R.id.etIPTwo);
		mEtGatewayTwo.addTextChangedListener(new IpWatcher(mEtGatewayTwo));
		mEtGatewayThree = (EditText) mLlGatewayLayout.findViewById(R.id.etIPThree);
		mEtGatewayThree.addTextChangedListener(new IpWatcher(mEtGatewayThree));
		mEtGatewayFour = (EditText) mLlGatewayLayout.findViewById(R.id.etIPFour);
		mEtGatewayFour.addTextChangedListener(new IpWatcher(mEtGatewayFour));

		mEtPortNumber = (EditText) findViewById(R.id.etPortNum);
		// The port box has its own watcher because its allowed range, 1 to 65535, differs from the
		// 0 to 255 range of the address boxes.
		mEtPortNumber.addTextChangedListener(mEtPortNumberWatcher);

		spin_card_format = (Spinner) findViewById(R.id.spin_card_format);
		mTvFwSerial = (TextView) findViewById(R.id.tvFwSerial);
		rlFwSerial = (RelativeLayout) findViewById(R.id.rlFwSerial);
		// The firmware serial row is shown only when getExistSerialNumber returns 1; a null serial
		// is shown as an empty label instead of the text "null".
		if (SharedManager.getExistSerialNumber() == 1) {
			rlFwSerial.setVisibility(View.VISIBLE);
			if (SharedManager.getSerialNumber() != null) {
				mTvFwSerial.setText(SharedManager.getSerialNumber());
			} else {
				mTvFwSerial.setText("");
			}
		} else {
			rlFwSerial.setVisibility(View.GONE);
			mTvFwSerial.setText("");
		}
	}

	/**
	 * Rejects a port edit that leaves the value outside 1 to 65535 by putting back the text from
	 * before the edit. For example, typing 6 after 6553 gives 65536, which is over the limit, so
	 * the box goes back to 6553 with the cursor at its end. A value of 0 is rejected the same way.
	 */
	TextWatcher mEtPortNumberWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String nowMsg = s.toString();
			// An empty box is allowed while typing; checkValid catches an empty port before
			// sending.
			if (!"".equals(nowMsg)) {
				int number = Integer.parseInt(nowMsg);
				if (number < 1 || number > 65535) {
					// Only the first out-of-range edit opens a dialog; later ones while it is
					// still open are just reverted quietly.
					if (!isShowDialog) {
						isShowDialog = true;
						DialogVo dialogVo = new DialogVo();
						dialogVo.setMsg(
								String.format(getResources().getString(R.string.rangeError), "1-65535"));
						dialogVo.setBtn_positive_Nm(getString(R.string.ok));
						showAlertDialog(DIG_ERROR_MSG, dialogVo);
						// setText fires this watcher again, this time with the earlier text, which
						// passes the range check, so the revert does not loop.
						mEtPortNumber.setText(beforeMsg);
						mEtPortNumber.setSelection(mEtPortNumber.length());
					} else {
						mEtPortNumber.setText(beforeMsg);
						mEtPortNumber.setSelection(mEtPortNumber.length());
					}
				}
			}
		}

		String beforeMsg = "";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Snapshot of the text before each change; it is the value restored when the new text
			// fails the range check.
			beforeMsg = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Loads the saved terminal record, shows its name in the title, sends the read-settings
	 * request and sets up both spinners. The reply arrives later through the listener and
	 * mHandler.
	 */
	public void initData() {

		pf = new Preferences(this);
		terminalVo = pf.getTerminalPf();

		String terminalName = terminalVo.gettName();

		if (terminalName != null && !terminalName.equals("")) {
			// Names longer than five characters lose their first five, so a nine-character name
			// keeps only its last four characters; a null or empty name is replaced by the MAC
			// address in parentheses.
			if (terminalName.length() > 5) {
				terminalName = terminalName.substring(5);
			}
		} else {
			terminalName = "(" + terminalVo.getMac() + ")";
		}
		text_title.setText(terminalName);
		// Shows the progress dialog and sends the read request; the progress dialog is closed when
		// the firmware version reply, or an error, comes in.
		conTerminal(COMMAND_TCP_GET_SETTING);

		// Moves the shared tab state from 1 to 2; any other value is left alone.
		if (AdminMainTabActivity.fisrtTabState == 1) {
			AdminMainTabActivity.fisrtTabState = 2;
		}

		mSpDHCPUseAdapter = new Spinner3Adapter(Setting3Activity.this, R.layout.spinner_item,
				getResources().getStringArray(R.array.arr_t_dhcp_use));
		mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSpDHCPUse.setAdapter(mSpDHCPUseAdapter);
		// Selecting an item, whether by the user or by setSelection after a settings read, updates
		// isDHCPuse and shows or hides the three static-address rows; the server IP row and port
		// stay visible in both modes.
		mSpDHCPUse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is DHCP, matching the read side, which selects 0 when the packet's
				// netType is 1.
				if (position == 0) {

					isDHCPuse = true;
					rlTerminalIp.setVisibility(View.GONE);
					rlSubnetMask.setVisibility(View.GONE);
					rlGateway.setVisibility(View.GONE);
				} else {
					// use static IP
					isDHCPuse = false;
					rlTerminalIp.setVisibility(View.VISIBLE);
					rlSubnetMask.setVisibility(View.VISIBLE);
					rlGateway.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// The card format spinner's position is the value exchanged with the packet in both
		// directions: the read sets the selection from getCardFormat and the write sends
		// getSelectedItemPosition.
		card_format_adapter = new Spinner3Adapter(Setting3Activity.this, R.layout.spinner_item,
				getResources().getStringArray(R.array.arr_card_format));
		card_format_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_card_format.setAdapter(card_format_adapter);
	}

	/**
	 * Bridges the BLE manager's callbacks to this screen. Data replies are handed to mHandler,
	 * errors only close the progress dialog, and a disconnect either leaves the screen or shows a
	 * disconnect notice.
	 */
	private void initBLeConnectManager() {
		SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
			@Override
			public void onResponse(int what, byte[] data) {
				// The reply is wrapped in a Message so that mHandler, which was created on the
				// main thread, parses it and updates views there; the command code goes in what
				// and the raw bytes in obj.
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = data;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onError(int commandType, VirdiBLeErrorCode errorCode) {
				// Only the progress dialog is closed here; no error dialog is shown.
				closeProgressDialog();
			}

			@Override
			public void onDeviceDisconnected() {
				closeProgressDialog();

				// The connection flag is cleared and the manager closed before the UI step, so the
				// screen it moves to sees the terminal as not connected.
				SharedManager.setIsConnectTeminal(false);
				SharedManager.mVirdiBLeConnectManager.close();
				Setting3Activity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// isForceError is set by the success dialogs just before they ask for the
						// disconnect, so a disconnect that follows a successful write or reset
						// goes back to the terminal list (the edit list for a mobile-key admin)
						// with CLEAR_TOP; any other disconnect shows the disconnect dialog and
						// stays on this screen.
						if (isForceError) {
							if (SharedManager.isMobilekeyAdmin()) {
								Intent intent = new Intent(Setting3Activity.this, EditTerminalListActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							} else {
								Intent intent2 = new Intent(Setting3Activity.this, TerminalListActivity.class);
								intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent2);
							}
							finish();
						} else {
							DialogVo dialogVo = new DialogVo();
							showAlertDialog(DIG_DISCONNECT_MSG, dialogVo);
						}
					}
				});
			}

			@Override
			public void onDeviceConnected(int status) {
			}
		});
	}

	/**
	 * Handles every reply on the main thread. The first HeaderPacket.PACKET_SIZE bytes are parsed
	 * as a header to get the error code, and the switch on the command code decides what the
	 * payload means. An error code of "0000" is success; other codes go to showErrorMsg with
	 * msgHandler.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				HeaderPacket headerPacket = null;
				byte[] buff = (byte[]) msg.obj;
				// "fake" marks a reply too short to hold a header; it never equals "0000", so the
				// success branches that read headerPacket are not entered with headerPacket still
				// null.
				String error_code = "fake";
				// responses shorter than a 32-byte header carry no error code
				if (buff.length >= HeaderPacket.PACKET_SIZE) {
					byte[] header = Utils.getbytes(buff, 0, HeaderPacket.PACKET_SIZE);
					headerPacket = new HeaderPacket(header);
					error_code = headerPacket.getErrorCode();
				}
				switch (msg.what) {
				case COMMAND_TCP_GET_SETTING:
					if ("0000".equals(error_code)) {
						// The payload starts right after the header and its length comes from the
						// header's extra-data length field.
						byte[] extra = Utils.getbytes(buff, HeaderPacket.PACKET_SIZE, headerPacket.getExtraDataLen());
						receiveSetting3Packet = new Setting3Packet(extra);
						edit_pass.setText(receiveSetting3Packet.getTpw());
						edit_tid.setText(receiveSetting3Packet.getTid() + "");
						edit_beep_vol.setText(receiveSetting3Packet.getBeepVol() + "");
						edit_voice_vol.setText(receiveSetting3Packet.getVoiceVol() + "");

						// netType 1 means DHCP: the static-address rows are hidden and the spinner
						// moves to position 0, which also runs the spinner listener.
						if (receiveSetting3Packet.getNetType() == 1) {
							isDHCPuse = true;
							rlTerminalIp.setVisibility(View.GONE);
							rlSubnetMask.setVisibility(View.GONE);
							rlGateway.setVisibility(View.GONE);
							mSpDHCPUse.setSelection(0);
						} else {
							isDHCPuse = false;
							rlTerminalIp.setVisibility(View.VISIBLE);
							rlSubnetMask.setVisibility(View.VISIBLE);
							rlGateway.setVisibility(View.VISIBLE);
							mSpDHCPUse.setSelection(1);
						}

						spin_card_format.setSelection(receiveSetting3Packet.getCardFormat());

						mEtTerminalIpOne.setText(String.valueOf(receiveSetting3Packet.getTIP()[3] & 0xff));
						mEtTerminalIpTwo.setText(String.valueOf(receiveSetting3Packet.getTIP()[2] & 0xff));
						mEtTerminalIpThree.setText(String.valueOf(receiveSetting3Packet.getTIP()[1] & 0xff));
						mEtTerminalIpFour.setText(String.valueOf(receiveSetting3Packet.getTIP()[0] & 0xff));

						mEtSubnetMaskOne.setText(String.valueOf(receiveSetting3Packet.getSM()[3] & 0xff));
						mEtSubnetMaskTwo.setText(String.valueOf(receiveSetting3Packet.getSM()[2] & 0xff));
						mEtSubnetMaskThree.setText(String.valueOf(receiveSetting3Packet.getSM()[1] & 0xff));
						mEtSubnetMaskFour.setText(String.valueOf(receiveSetting3Packet.getSM()[0] & 0xff));

						mEtGatewayOne.setText(String.valueOf(receiveSetting3Packet.getGW()[3] & 0xff));
						mEtGatewayTwo.setText(String.valueOf(receiveSetting3Packet.getGW()[2] & 0xff));
						mEtGatewayThree.setText(String.valueOf(receiveSetting3Packet.getGW()[1] & 0xff));
						mEtGatewayFour.setText(String.valueOf(receiveSetting3Packet.getGW()[0] & 0xff));

						mEtServerIpOne.setText(String.valueOf(receiveSetting3Packet.getSIP()[3] & 0xff));
						mEtServerIpTwo.setText(String.valueOf(receiveSetting3Packet.getSIP()[2] & 0xff));
						mEtServerIpThree.setText(String.valueOf(receiveSetting3Packet.getSIP()[1] & 0xff));
						mEtServerIpFour.setText(String.valueOf(receiveSetting3Packet.getSIP()[0] & 0xff));

						mEtPortNumber.setText(String.valueOf(receiveSetting3Packet.getSPort()));

						// A fresh read always leaves the form read-only, and the firmware version
						// request is sent only after the settings were parsed, so the two replies
						// arrive one after the other.
						isEditable = false;
						form_mode();
						conTerminal(COMMAND_TCP_GET_FIRMWARE_VERSION);
					} else {
						showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
					}
					break;
				case COMMAND_TCP_SET_SETTING:
					// Progress is closed first so the result dialog is not covered by it.
					closeProgressDialog();
					if (error_code.equals("0000")) {
						showAlertDialog(DIG_SETTING_COMPLATE, null);
					} else if ("fake".equals(error_code)) {
						showAlertDialog(DIG_SETTING_COMPLATE, null);
					} else {
						showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
					}
					break;
				case COMMAND_TCP_GET_FIRMWARE_VERSION:
					if ("0000".equals(error_code)) {
						byte[] extra = Utils.getbytes(buff, HeaderPacket.PACKET_SIZE, headerPacket.getExtraDataLen());
						// String.trim drops leading and trailing characters up to and including
						// space, which also removes NUL padding in the payload.
						t_version = new String(extra, "UTF-8").trim();
						edit_version.setText(t_version);
					} else {
						showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
					}
					// Closing progress here ends the read sequence started in initData, for
					// success and for failure alike.
					closeProgressDialog();
					break;
				// Both reset replies only report a result; on success their dialogs lead to the
				// disconnect and return to the terminal list.
				case COMMAND_TCP_PARAMETER_INITIALIZE:
					closeProgressDialog();
					if ("0000".equals(error_code)) {
						showAlertDialog(DIG_PARAMETER_INITIALIZE_SUCCESS_MSG, null);
					} else {
						showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
					}
					break;
				case COMMAND_TCP_INITIALIZE:
					closeProgressDialog();
					if ("0000".equals(error_code)) {
						showAlertDialog(DIG_INITIALIZE_SUCCESS_MSG, null);
					} else {
						showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
					}
					break;
				// For an error reply the progress indicators are removed and form_mode reapplies
				// the current edit state before the error message is shown.
				case COMMAND_TCP_ERROR:
					closeProgressDialog();
					cancelProgress();
					form_mode();
					showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);

					break;
				default:
					break;
				}
			} catch (Exception e) {
				closeProgressDialog();
				cancelProgress();
				e.printStackTrace();
				showErrorMsg(SHOW_ERROR_DIG, "", msgHandler, msg.what);
			}
		}
	};

	/**
	 * Receives the messages that showErrorMsg is given this handler for; for each listed command
	 * code, obj carries a DialogVo, which is shown as an error dialog with one OK button.
	 */
	public Handler msgHandler = new Handler() {
		DialogVo dialogVo = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMAND_TCP_GET_SETTING:
			case COMMAND_TCP_SET_SETTING:
			case COMMAND_TCP_FIRMWARE_UPGRADE_PRE:
			case COMMAND_TCP_FIRMWARE_UPGRADE_POST:
			case COMMAND_TCP_PARAMETER_INITIALIZE:
			case COMMAND_TCP_INITIALIZE:
			case COMMAND_TCP_GET_FIRMWARE_VERSION:
			case COMMAND_TCP_ERROR:
				dialogVo = (DialogVo) msg.obj;
				showAlertDialog(DIG_ERROR_MSG, dialogVo);
				break;
			}

		}
	};

	/**
	 * Returns false and puts focus and the keyboard on the first empty box found, checked in
	 * screen order. The server IP and port are required in both modes; the terminal IP, subnet
	 * mask and gateway are required only for a static address. The range of each value is enforced
	 * earlier by the text watchers, not here.
	 */
	public boolean checkValid() {
		if ("".equals(mEtServerIpOne.getText().toString())) {// IP Address Check
			mEtServerIpOne.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtServerIpOne, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtServerIpTwo.getText().toString())) {// IP Address Check
			mEtServerIpTwo.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtServerIpTwo, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtServerIpThree.getText().toString())) {// IP Address Check
			mEtServerIpThree.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtServerIpThree, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtServerIpFour.getText().toString())) {// IP Address Check
			mEtServerIpFour.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtServerIpFour, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtPortNumber.getText().toString())) {// Port Check
			mEtPortNumber.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtPortNumber, InputMethodManager.SHOW_FORCED);
			return false;
		}

		// In DHCP mode the hidden address boxes may be empty; each empty one is set to "0" so that
		// setSetting3Data can parse all four octets of each address without failing.
		if (isDHCPuse) {
			if ("".equals(mEtTerminalIpOne.getText().toString())) {// IP Address Check
				mEtTerminalIpOne.setText("0");
			}
			if ("".equals(mEtTerminalIpTwo.getText().toString())) {// IP Address Check
				mEtTerminalIpTwo.setText("0");
			}
			if ("".equals(mEtTerminalIpThree.getText().toString())) {// IP Address Check
				mEtTerminalIpThree.setText("0");
			}
			if ("".equals(mEtTerminalIpFour.getText().toString())) {// IP Address Check
				mEtTerminalIpFour.setText("0");
			}
			if ("".equals(mEtSubnetMaskOne.getText().toString())) {// SubnetMask Check
				mEtSubnetMaskOne.setText("0");
			}
			if ("".equals(mEtSubnetMaskTwo.getText().toString())) {// SubnetMask Check
				mEtSubnetMaskTwo.setText("0");
			}
			if ("".equals(mEtSubnetMaskThree.getText().toString())) {// SubnetMask Check
				mEtSubnetMaskThree.setText("0");
			}
			if ("".equals(mEtSubnetMaskFour.getText().toString())) {// SubnetMask Check
				mEtSubnetMaskFour.setText("0");
			}
			if ("".equals(mEtGatewayOne.getText().toString())) {// IP Address Check
				mEtGatewayOne.setText("0");
			}
			if ("".equals(mEtGatewayTwo.getText().toString())) {// IP Address Check
				mEtGatewayTwo.setText("0");
			}
			if ("".equals(mEtGatewayThree.getText().toString())) {// IP Address Check
				mEtGatewayThree.setText("0");
			}
			if ("".equals(mEtGatewayFour.getText().toString())) {// IP Address Check
				mEtGatewayFour.setText("0");
			}
			return true;
		}

		if ("".equals(mEtTerminalIpOne.getText().toString())) {// IP Address Check
			mEtTerminalIpOne.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtTerminalIpOne, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtTerminalIpTwo.getText().toString())) {// IP Address Check
			mEtTerminalIpTwo.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtTerminalIpTwo, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtTerminalIpThree.getText().toString())) {// IP Address Check
			mEtTerminalIpThree.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtTerminalIpThree, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtTerminalIpFour.getText().toString())) {// IP Address Check
			mEtTerminalIpFour.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtTerminalIpFour, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtSubnetMaskOne.getText().toString())) {// SubnetMask Check
			mEtSubnetMaskOne.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtSubnetMaskOne, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtSubnetMaskTwo.getText().toString())) {// SubnetMask Check
			mEtSubnetMaskTwo.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtSubnetMaskTwo, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtSubnetMaskThree.getText().toString())) {// SubnetMask Check
			mEtSubnetMaskThree.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtSubnetMaskThree, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtSubnetMaskFour.getText().toString())) {// SubnetMask Check
			mEtSubnetMaskFour.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtSubnetMaskFour, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtGatewayOne.getText().toString())) {// IP Address Check
			mEtGatewayOne.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtGatewayOne, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtGatewayTwo.getText().toString())) {// IP Address Check
			mEtGatewayTwo.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtGatewayTwo, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtGatewayThree.getText().toString())) {// IP Address Check
			mEtGatewayThree.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtGatewayThree, InputMethodManager.SHOW_FORCED);
			return false;
		} else if ("".equals(mEtGatewayFour.getText().toString())) {// IP Address Check
			mEtGatewayFour.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEtGatewayFour, InputMethodManager.SHOW_FORCED);
			return false;
		}

		return true;
	}

	/**
	 * Applies isEditable to the form: read-only shows grey boxes with white text and the button
	 * reads Edit; editable shows light boxes with black text and the button reads Save. The same
	 * button either enters edit mode or saves, as decided in onClick.
	 */
	private void form_mode() {
		if (!isEditable) {
			edit_pass.setEnabled(false);
			edit_tid.setEnabled(false);
			edit_beep_vol.setEnabled(false);
			edit_voice_vol.setEnabled(false);
			// The firmware version is disabled in both modes, since it is only reported by the
			// terminal.
			edit_version.setEnabled(false);
			mSpDHCPUse.setEnabled(false);
			spin_card_format.setEnabled(false);
			btn_edit.setText(getResources().getString(R.string.edit));
			edit_pass.setTextColor(Color.WHITE);
			edit_pass.setBackgroundColor(Color.GRAY);
			edit_tid.setTextColor(Color.WHITE);
			edit_tid.setBackgroundColor(Color.GRAY);
			edit_beep_vol.setTextColor(Color.WHITE);
			edit_beep_vol.setBackgroundColor(Color.GRAY);
			edit_voice_vol.setTextColor(Color.WHITE);
			edit_voice_vol.setBackgroundColor(Color.GRAY);
			mSpDHCPUse.setBackgroundColor(Color.GRAY);
			spin_card_format.setBackgroundColor(Color.GRAY);

			// The row layouts are toggled together with their boxes so the whole address row
			// follows the same state.
			mLlTerminalIPLayout.setEnabled(false);
			mEtTerminalIpOne.setEnabled(false);
			mEtTerminalIpTwo.setEnabled(false);
			mEtTerminalIpThree.setEnabled(false);
			mEtTerminalIpFour.setEnabled(false);
			mLlServerIPLayout.setEnabled(false);
			mEtServerIpOne.setEnabled(false);
			mEtServerIpTwo.setEnabled(false);
			mEtServerIpThree.setEnabled(false);
			mEtServerIpFour.setEnabled(false);
			mLlSubnetMaskLayout.setEnabled(false);
			mEtSubnetMaskOne.setEnabled(false);
			mEtSubnetMaskTwo.setEnabled(false);
			mEtSubnetMaskThree.setEnabled(false);
			mEtSubnetMaskFour.setEnabled(false);
			mLlGatewayLayout.setEnabled(false);
			mEtGatewayOne.setEnabled(false);
			mEtGatewayTwo.setEnabled(false);
			mEtGatewayThree.setEnabled(false);
			mEtGatewayFour.setEnabled(false);
			mEtPortNumber.setEnabled(false);
		} else {
			edit_pass.setEnabled(true);
			edit_tid.setEnabled(true);
			edit_beep_vol.setEnabled(true);
			edit_voice_vol.setEnabled(true);
			edit_version.setEnabled(false);
			mSpDHCPUse.setEnabled(true);
			spin_card_format.setEnabled(true);
			btn_edit.setText(getResources().getString(R.string.save));
			edit_pass.setTextColor(Color.BLACK);
			edit_pass.setBackgroundColor(0xfff0f0f0);
			edit_tid.setTextColor(Color.BLACK);
			edit_tid.setBackgroundColor(0xfff0f0f0);
			edit_beep_vol.setTextColor(Color.BLACK);
			edit_beep_vol.setBackgroundColor(0xfff0f0f0);
			edit_voice_vol.setTextColor(Color.BLACK);
			edit_voice_vol.setBackgroundColor(0xfff0f0f0);
			mSpDHCPUse.setBackgroundColor(0xfff0f0f0);
			spin_card_format.setBackgroundColor(0xfff0f0f0);

			mLlTerminalIPLayout.setEnabled(true);
			mEtTerminalIpOne.setEnabled(true);
			mEtTerminalIpTwo.setEnabled(true);
			mEtTerminalIpThree.setEnabled(true);
			mEtTerminalIpFour.setEnabled(true);
			mLlServerIPLayout.setEnabled(true);
			mEtServerIpOne.setEnabled(true);
			mEtServerIpTwo.setEnabled(true);
			mEtServerIpThree.setEnabled(true);
			mEtServerIpFour.setEnabled(true);
			mLlSubnetMaskLayout.setEnabled(true);
			mEtSubnetMaskOne.setEnabled(true);
			mEtSubnetMaskTwo.setEnabled(true);
			mEtSubnetMaskThree.setEnabled(true);
			mEtSubnetMaskFour.setEnabled(true);
			mLlGatewayLayout.setEnabled(true);
			mEtGatewayOne.setEnabled(true);
			mEtGatewayTwo.setEnabled(true);
			mEtGatewayThree.setEnabled(true);
			mEtGatewayFour.setEnabled(true);
			mEtPortNumber.setEnabled(true);
		}
		// Notifying both adapters makes the spinners rebuild their item views after the enabled
		// state and background change.
		mSpDHCPUseAdapter.notifyDataSetChanged();
		card_format_adapter.notifyDataSetChanged();
	}

	/**
	 * Shows progress where a request starts a user-visible wait, then sends it; the firmware
	 * version request needs none because it follows the settings read while that progress is still
	 * open. The two reset commands are not handled here; onClick sends them directly.
	 */
	public void conTerminal(int what) {
		switch (what) {
		case COMMAND_TCP_GET_SETTING:
			showProgressDialog();
			getSettingData();
			break;
		case COMMAND_TCP_SET_SETTING:
			showProgressDialog();
			setSetting3Data();
			break;
		case COMMAND_TCP_FIRMWARE_UPGRADE_PRE:
			showProgressDialog();
			upgradeFirmwarePre();
			break;
		case COMMAND_TCP_FIRMWARE_UPGRADE_POST:
			upgradeFirmwarePost();
			break;
		case COMMAND_TCP_GET_FIRMWARE_VERSION:
			getFirmwareVersion();
			break;
		}
	}

	/**
	 * Asks for the firmware version with command 0x21 and no payload; the reply is handled under
	 * COMMAND_TCP_GET_FIRMWARE_VERSION in mHandler.
	 */
	public void getFirmwareVersion() {
		HeaderPacket headerPacketSend = new HeaderPacket();
		headerPacketSend.setStart(0x21);
		headerPacketSend.setCommand(0x21); // version
		headerPacketSend.setErrorCode("0000");
		// The header checksum is computed from getBytes() after every other header field is set,
		// so a field set after this line would not be covered by it.
		headerPacketSend.setHeaderCheckSum(Utils.getCheckSum(headerPacketSend.getBytes()));
		ArrayList<VirdiBLeBuffer> bleBuffers = VirdiBLeDataUtil.makeBlePacket(headerPacketSend.getBytes());
		SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_GET_FIRMWARE_VERSION);
	}

	/**
	 * Sends the start of a firmware upgrade: param1 is the block count, param2 the total file size
	 * and param3 the value 1, with no payload and an extra checksum of 0.
	 */
	public void upgradeFirmwarePre() {
		HeaderPacket headerPacketSend = new HeaderPacket();
		headerPacketSend.setStart(0x21);
		headerPacketSend.setCommand(0x20);
		headerPacketSend.setParam1(blockCnt);
		headerPacketSend.setParam2(fileSize);
		headerPacketSend.setParam3(new byte[] { 1 });
		headerPacketSend.setErrorCode("0000");
		headerPacketSend.setExtraDataLen(0);
		headerPacketSend.setHeaderCheckSum(Utils.getCheckSum(headerPacketSend.getBytes()));
		headerPacketSend.setExtraCheckSum(0);
		ArrayList<VirdiBLeBuffer> bleBuffers = VirdiBLeDataUtil.makeBlePacket(headerPacketSend.getBytes());
		SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_FIRMWARE_UPGRADE_PRE);
	}

	/**
	 * blockCnt is the number of 1024-byte blocks and curBlockNum is the zero-based index of the
	 * block that upgradeFirmwarePost sends next.
	 */
	int blockCnt;
	int curBlockNum;

	byte[] fileByteArr;
	int fileSize;

	/**
	 * Sends one firmware block under the same command 0x20 with param3 set to 2; param1 carries
	 * the block count and param2 the index of this block, and the block itself is the payload.
	 */
	public void upgradeFirmwarePost() {
		HeaderPacket headerPacketSend = new HeaderPacket();
		headerPacketSend.setStart(0x21);
		headerPacketSend.setCommand(0x20);
		headerPacketSend.setParam1(blockCnt);
		headerPacketSend.setParam2(curBlockNum);
		headerPacketSend.setParam3(new byte[] { 2 });
		headerPacketSend.setErrorCode("0000");
		byte[] dataByteArr;

		// firmware is sent in 1024-byte blocks; the last block carries the remainder
		if (curBlockNum == blockCnt - 1) {
			dataByteArr = new byte[fileByteArr.length % 1024];
			System.arraycopy(fileByteArr, curBlockNum * 1024, dataByteArr, 0, fileByteArr.length % 1024);
		} else {
			dataByteArr = new byte[1024];
			System.arraycopy(fileByteArr, curBlockNum * 1024, dataByteArr, 0, 1024);
		}

		// The payload length goes into the header before the header checksum is taken, and the
		// extra checksum is taken over the block alone.
		headerPacketSend.setExtraDataLen(dataByteArr.length);
		headerPacketSend.setHeaderCheckSum(Utils.getCheckSum(headerPacketSend.getBytes()));
		headerPacketSend.setExtraCheckSum(Utils.getCheckSum(dataByteArr));

		Log.e(TAG, "curBlockNum : " + curBlockNum);

		ArrayList<VirdiBLeBuffer> bleBuffers = VirdiBLeDataUtil.makeBlePacket(headerPacketSend.getBytes(), dataByteArr);
		SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_FIRMWARE_UPGRADE_POST);
	}

	/**
	 * Command 0x46 with param3 left at its default reads the settings; the write and both resets
	 * reuse 0x46 and differ only in param3 (1, 2 and 3) and in the command code passed to
	 * sendData.
	 */
	public void getSettingData() {
		HeaderPacket headerPacketSend = new HeaderPacket();
		headerPacketSend.setStart(0x21);
		headerPacketSend.setCommand(0x46);
		headerPacketSend.setErrorCode("0000");
		headerPacketSend.setHeaderCheckSum(Utils.getCheckSum(headerPacketSend.getBytes()));
		ArrayList<VirdiBLeBuffer> bleBuffers = VirdiBLeDataUtil.makeBlePacket(headerPacketSend.getBytes());
		SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_GET_SETTING);
	}

	/**
	 * Sends param3 = 2 with no payload; the reply is shown as the parameter reset result.
	 */
	public void parameterInitialize() {
		HeaderPacket headerPacketSend = new HeaderPacket();
		headerPacketSend.setStart(0x21);
		headerPacketSend.setCommand(0x46);
		headerPacketSend.setParam3(new byte[] { 2 });
		headerPacketSend.setErrorCode("0000");
		headerPacketSend.setHeaderCheckSum(Utils.getCheckSum(headerPacketSend.getBytes()));
		ArrayList<VirdiBLeBuffer> bleBuffers = VirdiBLeDataUtil.makeBlePacket(headerPacketSend.getBytes());
		SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_PARAMETER_INITIALIZE);
	}

	/**
	 * Sends param3 = 3 with no payload; the reply is shown as the full reset result.
	 */
	public void initialize() {
		HeaderPacket headerPacketSend = new HeaderPacket();
		headerPacketSend.setStart(0x21);
		headerPacketSend.setCommand(0x46);
		headerPacketSend.setParam3(new byte[] { 3 });
		headerPacketSend.setErrorCode("0000");
		headerPacketSend.setHeaderCheckSum(Utils.getCheckSum(headerPacketSend.getBytes()));
		ArrayList<VirdiBLeBuffer> bleBuffers = VirdiBLeDataUtil.makeBlePacket(headerPacketSend.getBytes());
		SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_INITIALIZE);
	}

	/**
	 * Builds the write request from the last read packet with the form's values copied into it,
	 * then sends header and packet together. It reads receiveSetting3Packet, so it may run only
	 * after a successful read; onClick ensures this by entering edit mode first when that packet
	 * is null.
	 */
	public void setSetting3Data() {
		HeaderPacket headerPacketSend = new HeaderPacket();
		headerPacketSend.setStart(0x21);
		headerPacketSend.setCommand(0x46);
		headerPacketSend.setParam3(new byte[] { 1 });
		headerPacketSend.setErrorCode("0000");
		// The payload length is the fixed size of a settings packet, set before the header
		// checksum is computed.
		headerPacketSend.setExtraDataLen(Setting3Packet.PACKET_SIZE);
		headerPacketSend.setHeaderCheckSum(Utils.getCheckSum(headerPacketSend.getBytes()));

		receiveSetting3Packet.setTpw(edit_pass.getText().toString());
		if (isDHCPuse == true) {
			receiveSetting3Packet.setNetType(1);
		} else {
			receiveSetting3Packet.setNetType(0);
		}
		// An empty volume box leaves the volume that was read unchanged instead of failing to
		// parse.
		String voiceStr = edit_voice_vol.getText().toString();
		if (!"".equals(voiceStr)) {
			receiveSetting3Packet.setVoiceVol(Integer.parseInt(voiceStr));
		}
		String beepStr = edit_beep_vol.getText().toString();
		if (!"".equals(beepStr)) {
			receiveSetting3Packet.setBeepVol(Integer.parseInt(beepStr));
		}
		int cardFormat = spin_card_format.getSelectedItemPosition();
		receiveSetting3Packet.setCardFormat(cardFormat);
		// Integer.valueOf throws on an empty box; checkValid has already made sure each box holds
		// a number, filling hidden boxes with "0" in DHCP mode.
		int tip1 = Integer.valueOf(mEtTerminalIpOne.getText().toString());
		int tip2 = Integer.valueOf(mEtTerminalIpTwo.getText().toString());
		int tip3 = Integer.valueOf(mEtTerminalIpThree.getText().toString());
		int tip4 = Integer.valueOf(mEtTerminalIpFour.getText().toString());
		// addresses are stored in reverse octet order
		byte Terminal_IP[] = new byte[4];
		// The cast keeps the low eight bits, so 200 is stored as the byte -56 and is read back as
		// 200 through & 0xff; values stay within 0 to 255 because of IpWatcher.
		Terminal_IP[3] = (byte) tip1;
		Terminal_IP[2] = (byte) tip2;
		Terminal_IP[1] = (byte) tip3;
		Terminal_IP[0] = (byte) tip4;
		receiveSetting3Packet.setTIP(Terminal_IP);
		int sm1 = Integer.valueOf(mEtSubnetMaskOne.getText().toString());
		int sm2 = Integer.valueOf(mEtSubnetMaskTwo.getText().toString());
		int sm3 = Integer.valueOf(mEtSubnetMaskThree.getText().toString());
		int sm4 = Integer.valueOf(mEtSubnetMaskFour.getText().toString());

		byte SM[] = new byte[4];
		SM[3] = (byte) sm1;
		SM[2] = (byte) sm2;
		SM[1] = (byte) sm3;
		SM[0] = (byte) sm4;
		receiveSetting3Packet.setSM(SM);

		int gw1 = Integer.valueOf(mEtGatewayOne.getText().toString());
		int gw2 = Integer.valueOf(mEtGatewayTwo.getText().toString());
		int gw3 = Integer.valueOf(mEtGatewayThree.getText().toString());
		int gw4 = Integer.valueOf(mEtGatewayFour.getText().toString());

		byte GW[] = new byte[4];
		GW[3] = (byte) gw1;
		GW[2] = (byte) gw2;
		GW[1] = (byte) gw3;
		GW[0] = (byte) gw4;
		receiveSetting3Packet.setGW(GW);

		int sip1 = Integer.valueOf(mEtServerIpOne.getText().toString());
		int sip2 = Integer.valueOf(mEtServerIpTwo.getText().toString());
		int sip3 = Integer.valueOf(mEtServerIpThree.getText().toString());
		int sip4 = Integer.valueOf(mEtServerIpFour.getText().toString());

		byte SIP[] = new byte[4];
		SIP[3] = (byte) sip1;
		SIP[2] = (byte) sip2;
		SIP[1] = (byte) sip3;
		SIP[0] = (byte) sip4;
		receiveSetting3Packet.setSIP(SIP);

		receiveSetting3Packet.setSPort(Integer.valueOf(mEtPortNumber.getText().toString()));

		// The extra checksum is taken over the same packet bytes that are sent with the header on
		// the next line.
		headerPacketSend.setExtraCheckSum(Utils.getCheckSum(receiveSetting3Packet.getBytes()));
		ArrayList<VirdiBLeBuffer> bleBuffers = VirdiBLeDataUtil.makeBlePacket(headerPacketSend.getBytes(),
				receiveSetting3Packet.getBytes());
		SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_SET_SETTING);

	}

	@Override
	public void showAlertDialog(int dialogCode, DialogVo dialogVo) {
		super.showAlertDialog(dialogCode, dialogVo);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		switch (dialogCode) {
		// Shown after a successful settings write; the terminal is expected to be reconnected
		// afterwards, so its OK leads away from this screen.
		case DIG_SETTING_COMPLATE:
			builder.setMessage(getResources().getString(R.string.msg_successSetting));
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// After a 100 ms delay, if the terminal is still connected, isForceError is
					// set and a disconnect is requested, and onDeviceDisconnected then does the
					// navigation. If it is already disconnected, the flag is cleared and the
					// terminal list opens at once.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (SharedManager.isConnectTeminal()) {
								isForceError = true;
								SharedManager.mVirdiBLeConnectManager.requestDisconnect();
							} else {
								SharedManager.setIsConnectTeminal(false);
								closeProgressDialog();
								if (SharedManager.isMobilekeyAdmin()) {
									Intent intent = new Intent(Setting3Activity.this, EditTerminalListActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else {
									Intent intent2 = new Intent(Setting3Activity.this, TerminalListActivity.class);
									intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent2);
								}
								finish();
							}
						}
					}, 100);
				}
			});
			AlertDialog dlg = builder.create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			isSetting = true;
			break;
		// Same flow as the settings dialog, for a successful parameter reset.
		case DIG_PARAMETER_INITIALIZE_SUCCESS_MSG:
			builder.setMessage(getResources().getString(R.string.mag_successInitializeSetting));
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (SharedManager.isConnectTeminal()) {
								isForceError = true;
								SharedManager.mVirdiBLeConnectManager.requestDisconnect();
							} else {
								closeProgressDialog();
								if (SharedManager.isMobilekeyAdmin()) {
									Intent intent = new Intent(Setting3Activity.this, EditTerminalListActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else {
									Intent intent2 = new Intent(Setting3Activity.this, TerminalListActivity.class);
									intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent2);
								}
								finish();
							}
						}
					}, 100);
				}
			});
			dlg = builder.create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			isSetting = true;
			break;
		// Same flow as the settings dialog, for a successful full reset.
		case DIG_INITIALIZE_SUCCESS_MSG:
			builder.setMessage(getResources().getString(R.string.msg_successInitialize));
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (SharedManager.isConnectTeminal()) {
								isForceError = true;
								SharedManager.mVirdiBLeConnectManager.requestDisconnect();
							} else {
								closeProgressDialog();
								if (SharedManager.isMobilekeyAdmin()) {
									Intent intent = new Intent(Setting3Activity.this, EditTerminalListActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								} else {
									Intent intent2 = new Intent(Setting3Activity.this, TerminalListActivity.class);
									intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent2);
								}
								finish();
							}
						}
					}, 100);
				}
			});
			dlg = builder.create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			isSetting = true;
			break;
		// Error dialogs take their text from the DialogVo, so a null DialogVo cannot be used with
		// this code.
		case DIG_ERROR_MSG:
			builder.setMessage(dialogVo.getMsg());
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Clearing the flag here lets the next out-of-range entry in either watcher
					// open a new dialog.
					isShowDialog = false;
				}
			});
			dlg = builder.create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back asks for confirmation through the base class's DIG_LOGOUT dialog instead of leaving
		// at once.
		case R.id.btn_back:
			DialogVo dialogVo = new DialogVo();
			dialogVo.setTitle(getResources().getString(R.string.disconnect));
			dialogVo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
			dialogVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
			dialogVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
			showAlertDialog(DIG_LOGOUT, dialogVo);
			break;
		case R.id.btn_edit:
			// The first press, or any press before a settings read has succeeded, only makes the
			// form editable; a press while already editable with a read packet present validates
			// and sends the write. Sending requires a read packet because setSetting3Data builds
			// on it.
			if (!isEditable || receiveSetting3Packet == null) {
				isEditable = true;
				form_mode();
			} else {
				if (checkValid()) {
					conTerminal(COMMAND_TCP_SET_SETTING);
				}
			}
			break;
		case R.id.btn_initialize:
			// A full reset is sent only after the user confirms; progress is shown before the
			// request goes out and is closed by the reply in mHandler.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.msg_initialize));
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showProgressDialog();
					initialize();

				}
			});
			builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			break;
		case R.id.btn_parameter_initialize:
			// The parameter reset is also confirmed first and then handled like the full reset,
			// with its reply under COMMAND_TCP_PARAMETER_INITIALIZE.
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage(getResources().getString(R.string.msg_initializeSettings));
			builder2.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showProgressDialog();
					parameterInitialize();
				}
			});
			builder2.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder2.show();
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Same confirmation as the back button, but this DialogVo has no title.
		DialogVo dialogVo = new DialogVo();
		dialogVo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
		dialogVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
		dialogVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
		showAlertDialog(DIG_LOGOUT, dialogVo);
	}

	/**
	 * Range check for one address octet box; each box gets its own instance so the text kept from
	 * before an edit belongs to that box. An edit that makes the value exceed 255 is undone, for
	 * example typing 6 after 25 gives 256 and the box goes back to 25.
	 */
	class IpWatcher implements TextWatcher {
		public IpWatcher(EditText editText) {
			tempEditText = editText;
		}

		EditText tempEditText;
		String beforeMsg = "";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			beforeMsg = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String nowMsg = s.toString();
			// Empty text is accepted while typing; checkValid deals with empty octets when saving.
			if (!"".equals(nowMsg)) {
				if (Integer.parseInt(nowMsg) > 255) {
					// The dialog flag is shared with the port watcher, so if any range dialog is
					// already open the value is only reverted.
					if (!isShowDialog) {
						isShowDialog = true;
						DialogVo dialogVo = new DialogVo();
						dialogVo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-255"));
						dialogVo.setBtn_positive_Nm(getString(R.string.ok));
						showAlertDialog(DIG_ERROR_MSG, dialogVo);
						// The restored text passes this check when the watcher fires again, and
						// the cursor is moved to the end so typing continues after the kept
						// digits.
						tempEditText.setText(beforeMsg);
						tempEditText.setSelection(tempEditText.length());
					} else {
						tempEditText.setText(beforeMsg);
						tempEditText.setSelection(tempEditText.length());
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}
}
