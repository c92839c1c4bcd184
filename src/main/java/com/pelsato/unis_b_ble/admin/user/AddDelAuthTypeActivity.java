/*
 * Adds fingerprints and cards to a terminal user over BLE, and issues or removes that user's
 * mobile key by working with both a key server and the terminal. Adding a key goes through a check
 * of the chosen validity period, a terminal search by phone number, issueMobileKey on the server
 * and then addMobileKey to the terminal. Removing a key runs delMobileKeyServer on the server and
 * then delMobileKey or deleteData on the terminal. Terminal replies come through the BLE listener
 * into mHandler, which either continues the flow or passes the result through showErrorMsg to
 * msgHandler for the UI changes. Server failures with codes 501 or 502 go through token recovery,
 * which replays the request stored in mTokenRetry, while reqKeyVo gathers what is sent to the
 * server and resKeyVo keeps what the server returned.
 */
package com.pelsato.unis_b_ble.admin.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TUserInfoPacket;
import com.pelsato.unis_b_ble.common.packet.UserInfoPacket;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.login.CountryData;
import com.pelsato.unis_b_ble.login.CountryListActivity;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.unis_b_ble.registe.CustomDialog;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.registe.KeyVo;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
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
 * Acts as its own click listener for the three action buttons and as the DatePickerDialog callback
 * for both validity dates.
 */
public class AddDelAuthTypeActivity extends TopBarActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Request code used both by the country button and by the fallback when the country label is
     * empty; onActivityResult matches on it.
     */
    private final static int REQ_COUNTRY_CODE = 218;
    /**
     * Set before each date picker opens; onDateSet reads it to decide whether the picked day
     * becomes the start or the end of the key period.
     */
    boolean isStartDate = true;
    boolean isShowTimeSet = false;
    /**
     * Credential counts and flags passed in by the caller. mobileFlag 1 means the user already
     * holds a mobile key, which puts the main button in delete mode; msgHandler changes it after
     * adds and deletes.
     */
    int cardCnt;
    int fpCnt;
    int mobileFlag;
    int faceFlag;
    /**
     * User ID as a string; the packet builders left-pad it with zeros, and in some modes parse it
     * as an int for param1, which throws NumberFormatException if it is not numeric.
     */
    String uid;
    /**
     * Key code of the existing mobile key, sent to the server to look up that key's details.
     */
    String mobileUUID;
    /**
     * Only compared with the empty string, to tell whether the user has a password credential.
     */
    String pwd;

    TextView text_addcd;
    TextView text_addfp;

    Button btn_add_CD;
    Button btn_add_FP;
    Button btn_add_del_mobilekey;
    TextView mTvStDate;
    TextView mTvEtDate;
    EditText mEtPhoneNum;
    Button mBtnCountryCode;
    Button btnwebView;

    /**
     * Picked start and end date parts. Months are zero-based as in Calendar; the hours keep the
     * hour of day from onCreate and are read only by the period check in onClick.
     */
    int mStartYear, mStartMonth, mStartDay, mStartHour;
    int mEndYear, mEndMonth, mEndDay, mEndHour;

    /**
     * Request data for the key server: timezone, validity strings, country, mobile, key type and
     * user ID are filled in by onCreate, onDateSet and issueMobileKey.
     */
    KeyVo reqKeyVo;
    /**
     * Server reply, set by getRenewKeyDetail2 or issueMobileKey; delMobileKeyServer needs its key
     * number, and addMobileKey needs its key code and issue count.
     */
    KeyVo resKeyVo;
    private static final int SEARCH_TYPE_ID = 1;
    private static final int SEARCH_TYPE_PHONE = 2;
    int searchType = 0;

    /**
     * Held only while a delete or issue request is in flight; the error callbacks set it back to
     * null.
     */
    private MobilekeyServerManager mMobilekeyServerManager;
    private CustomDialog mCustomDailog;
    /**
     * Chooses what delMobileKeyServer does after the server succeeds: true removes the whole user
     * from the terminal with deleteData, false removes only the key with delMobileKey. The
     * confirmation dialogs set it right before starting.
     */
    boolean isDelUser = false;
    /**
     * The server request to run again once the token has been recovered; null means issueMobileKey.
     */
    private Runnable mTokenRetry;

    /**
     * Reads the user's credential state from the intent and wires the views. Fills reqKeyVo with
     * the device timezone and a default one-year validity window, then sets the main button to add
     * or delete mode. Disables the controls the current mode does not allow, and for an existing
     * key starts loading its details from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_del_auth_type);
        initTopbar(R.drawable.btn_sign_back, R.drawable.information);

        reqKeyVo = new KeyVo();

        Intent intent = getIntent();
        cardCnt = intent.getIntExtra("cardCnt", 0);
        fpCnt = intent.getIntExtra("fpCnt", 0);
        mobileFlag = intent.getIntExtra("mobileFlag", 0);
        faceFlag = intent.getIntExtra("faceFlag", 0);
        uid = intent.getStringExtra("uid");
        mobileUUID = intent.getStringExtra("mobileUUID");
        pwd = intent.getStringExtra("pwd");

        text_addcd = (TextView)findViewById(R.id.text_addcd);
        text_addcd.setText("" + cardCnt);

        text_addfp = (TextView)findViewById(R.id.text_addfp);
        text_addfp.setText("" + fpCnt);

        btn_add_del_mobilekey = (Button)findViewById(R.id.btn_add_del_mobilekey);
        btn_add_del_mobilekey.setOnClickListener(this);

        mTvStDate = (TextView) findViewById(R.id.tvMobileKeyDate);
        mTvEtDate = (TextView) findViewById(R.id.tvMobileKeyEndDate);

        btn_add_FP = (Button)findViewById(R.id.btn_add_FP);
        btn_add_FP.setOnClickListener(this);

        btn_add_CD = (Button)findViewById(R.id.btn_add_CD);
        btn_add_CD.setOnClickListener(this);

        // Terminal settings come from preferences; getTopbarTitle reads terminalVo to build the
        // title.
        pf = new Preferences(this);
        terminalVo = pf.getTerminalPf();

        mBtnCountryCode = (Button) findViewById(R.id.btnCountryCode);
        // Uses the last country code chosen through onActivityResult, and falls back to +1 when
        // none is stored.
        if (!SharedManager.getUseCountryCode().equals("")) {
            mBtnCountryCode.setText("+" + SharedManager.getUseCountryCode());
        } else {
            mBtnCountryCode.setText("+1");
        }
        mBtnCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AddDelAuthTypeActivity.this, CountryListActivity.class);
                startActivityForResult(intent, REQ_COUNTRY_CODE);
            }
        });

        btnwebView = (Button) findViewById(R.id.btn_webView_auth);
        btnwebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddDelAuthTypeActivity.this, WebviewActivity.class);
                startActivity(intent);
            }
        });

        // Builds a GMT+hh:mm label for the device offset. The Date is only an instant and
        // SimpleDateFormat uses the default time zone, so an offset of +0900 becomes GMT+09:00
        // after slicing the sign with two digits and then the next two digits.
        Date currentTimeZone = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        SimpleDateFormat dateFor = new SimpleDateFormat("Z");
        String timezone = dateFor.format(currentTimeZone);
        timezone = "GMT" + timezone.substring(0,3) + ":" + timezone.substring(3,5);
        reqKeyVo.setTimezone(timezone);

        Calendar calendar = Calendar.getInstance();
        mStartYear = calendar.get(Calendar.YEAR);
        mStartMonth = calendar.get(Calendar.MONTH);
        mStartDay = calendar.get(Calendar.DAY_OF_MONTH);
        mStartHour = calendar.get(Calendar.HOUR_OF_DAY);
        // The start is written as yyyyMMddHH with hour 00, then 00 minutes are appended, giving
        // twelve digits. Calendar months start at 0, so month index 0 is written 01.
        String strStartDate = String.format("%d%02d%02d%02d", mStartYear, mStartMonth+1, mStartDay,0);
        strStartDate += "00";
        reqKeyVo.setBvaliddt(strStartDate);

        // The end defaults to the same day one year later at 23:59. Because mEndHour equals
        // mStartHour here, the one-year check in onClick finds start plus one year exactly equal
        // to the end and accepts the default.
        calendar.add(Calendar.YEAR, 1);
        mEndYear = calendar.get(Calendar.YEAR);
        mEndMonth = calendar.get(Calendar.MONTH);
        mEndDay = calendar.get(Calendar.DAY_OF_MONTH);
        mEndHour = calendar.get(Calendar.HOUR_OF_DAY);
        String strEndDate = String.format("%d%02d%02d%02d", mEndYear, mEndMonth+1, mEndDay,23);
        strEndDate += "59";
        reqKeyVo.setEvaliddt(strEndDate);

        // Shows the twelve-digit string as yyyy.MM.dd followed by the fixed time.
        mTvStDate.setText(strStartDate.substring(0,4) + "." + strStartDate.substring(4,6) +  "." + strStartDate.substring(6,8) + " 00:00");
        mTvStDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStartDate = true;

                // The picker opens on the current start date and reports back to this activity's
                // onDateSet.
                DatePickerDialog dpd = new DatePickerDialog(AddDelAuthTypeActivity.this, AddDelAuthTypeActivity.this, mStartYear, mStartMonth, mStartDay);
                dpd.show();
            }
        });

        mTvEtDate.setText(strEndDate.substring(0,4) + "." + strEndDate.substring(4,6) +  "." + strEndDate.substring(6,8) + " 23:59");
        mTvEtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStartDate = false;

                DatePickerDialog dpd = new DatePickerDialog(AddDelAuthTypeActivity.this, AddDelAuthTypeActivity.this, mEndYear, mEndMonth, mEndDay);
                dpd.show();
            }
        });

        mEtPhoneNum = (EditText) findViewById(R.id.edPhoneNumber);

        // With a key present, the period and phone fields are locked because they describe the
        // existing key; without one they are editable and the phone field starts empty.
        if (mobileFlag == 1) {
            btn_add_del_mobilekey.setText(getString(R.string.delete));

            mTvStDate.setEnabled(false);
            mTvEtDate.setEnabled(false);
            mEtPhoneNum.setEnabled(false);
        } else {
            btn_add_del_mobilekey.setText(getString(R.string.add));

            mTvStDate.setEnabled(true);
            mTvEtDate.setEnabled(true);
            mEtPhoneNum.setEnabled(true);

            mEtPhoneNum.setText("");
        }

        // The mobile key controls stay greyed out unless the login is a mobile key admin, and they
        // are also greyed out in server mode when app_type is 2.
        if (!SharedManager.isMobilekeyAdmin() || ((SharedManager.isServerMode() && "2".equals(getString(R.string.app_type))))) {
            btn_add_del_mobilekey.setEnabled(false);
            mBtnCountryCode.setEnabled(false);
            mBtnCountryCode.setTextColor(Color.WHITE);
            mBtnCountryCode.setBackgroundColor(Color.GRAY);
            mEtPhoneNum.setEnabled(false);
            mEtPhoneNum.setTextColor(Color.WHITE);
            mEtPhoneNum.setBackgroundColor(Color.GRAY);
            mTvStDate.setEnabled(false);
            mTvStDate.setTextColor(Color.WHITE);
            mTvStDate.setBackgroundColor(Color.GRAY);
            mTvEtDate.setEnabled(false);
            mTvEtDate.setTextColor(Color.WHITE);
            mTvEtDate.setBackgroundColor(Color.GRAY);
        }

        // Terminal kinds 4 and 5 get no fingerprint enrolment button.
        if (SharedManager.mTerminalKind == 4 || SharedManager.mTerminalKind == 5) {
            btn_add_FP.setEnabled(false);
        }
        // For an existing key, the server lookup uses the key code and user ID; its result fills
        // resKeyVo, which a later delete needs.
        if (mobileFlag == 1 && SharedManager.isMobilekeyAdmin()) {
            reqKeyVo.setKeycode(mobileUUID);
            reqKeyVo.setUserid("" + uid);
            showLoadingAnimation();
            getRenewKeyDetail2(reqKeyVo);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The BLE listener is set on every resume, so terminal replies reach this screen's
        // mHandler again after another screen has been shown.
        initBLeConnectManager();
    }

    /**
     * Registers callbacks with the shared BLE manager. Responses go as Messages to mHandler, with
     * the command as what and the raw bytes as obj. Errors only close the progress dialog, and a
     * disconnect marks the terminal as not connected and closes the manager.
     */
    private void initBLeConnectManager() {

        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {

            @Override
            public void onResponse(int wWhat, byte[] object) {
                Message msg = Message.obtain();
                msg.what = wWhat;
                msg.obj = object;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(int wWhat, VirdiBLeErrorCode mErrorCode) {
                closeProgressDialog();
            }

            @Override
            public void onDeviceDisconnected() {
                closeProgressDialog();
                SharedManager.setIsConnectTeminal(false);
                SharedManager.mVirdiBLeConnectManager.close();

                // UI work after a disconnect runs on the main thread. When isForceError is set,
                // the screen returns to the terminal list (the editable list for mobile key
                // admins) and clears the activities above it; otherwise it shows the disconnect
                // dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isForceError) {
                            if (SharedManager.isMobilekeyAdmin()) {
                                Intent intentTermList = new Intent(AddDelAuthTypeActivity.this, EditTerminalListActivity.class);
                                intentTermList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentTermList);
                            } else {
                                Intent intentTermList = new Intent(AddDelAuthTypeActivity.this, TerminalListActivity.class);
                                intentTermList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentTermList);
                            }
                            finish();
                        } else {
                            DialogVo dialogVo = new DialogVo();
                            showAlertDialog(DIG_DISCONNECT_MSG,dialogVo);
                        }
                    }
                });

            }

            @Override
            public void onDeviceConnected(int mDeviceConnectIndex) {

            }
        });
    }

    /**
     * Asks the terminal for a user holding this phone number. mHandler gets the answer under
     * COMMAND_TCP_SEARCH_USER_INFO and either reports the existing user or goes on to
     * issueMobileKey.
     */
    public void searchUserInfoPhone(String phoneNum) {

        searchType = SEARCH_TYPE_PHONE;

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(39);
        headerPacket.setParam1(1);
        byte[] param3 = new byte[1];
        param3[0] = 8;
        headerPacket.setParam3(param3);
        headerPacket.setErrorCode("0000");


        // One byte more than the number: allocate zero-fills, so the final byte stays 0 after the
        // digits. Absolute puts leave the position alone, and each char keeps only its low byte,
        // which is enough for ASCII digits. A 10-digit number gives an 11-byte extra block.
        ByteBuffer sb = ByteBuffer.allocate(phoneNum.length()+1);
        sb.order(ByteOrder.LITTLE_ENDIAN);

        for(int i=0; i<phoneNum.length(); i++) {
            sb.put(i, (byte) phoneNum.charAt(i));
        }

        // The length must be in the header before its checksum is taken so that the checksum
        // covers it; the extra checksum is stored afterwards.
        headerPacket.setExtraDataLen(sb.array().length);

        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

        headerPacket.setExtraCheckSum(Utils.getCheckSum(sb.array()));

        ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), sb.array());

        // This send passes SharedManager.SEARCH_USER_TIME as a timeout argument; the other sends
        // here use the two-argument form.
        SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_SEARCH_USER_INFO, SharedManager.SEARCH_USER_TIME);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_add_del_mobilekey:
                // mobileFlag 1 means the button is in delete mode.
                if (mobileFlag == 1) {

                    // Covers a user who has no password, card, fingerprint or face besides the
                    // key, in app_type 2 on a terminal kind other than 1. There the confirmation
                    // deletes the whole user: isDelUser becomes true only on OK, and
                    // delMobileKeyServer then calls deleteData instead of delMobileKey.
                    if ("".equals(pwd) && cardCnt == 0 && fpCnt == 0 && faceFlag == 0
                            && "2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {

                        // Reset before the dialog so that cancelling leaves the key-only path in
                        // place.
                        isDelUser = false;

                        new AlertDialog.Builder(this)
                                .setMessage(getString(R.string.msg_deleteUser2))
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();

                                        isDelUser = true;

                                        showProgressDialog();
                                        delMobileKeyServer();
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                    } else {

                        // Otherwise dialog 9995 asks to remove only the key, first on the server
                        // and then on the terminal.
                        DialogVo dialog = new DialogVo();
                        dialog.setMsg(getString(R.string.msg_deleteKey));
                        showAlertDialog(9995, dialog);
                    }

                } else {
                    String phoneNum = mEtPhoneNum.getText().toString();

                    // An empty number focuses the field and forces the keyboard open instead of
                    // going on.
                    if ("".equals(phoneNum)) {
                        mEtPhoneNum.requestFocus();
                        InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.showSoftInput(mEtPhoneNum, InputMethodManager.SHOW_FORCED);
                    } else {
                        String tmpCountry = mBtnCountryCode.getText().toString();
                        // A country label that is empty or just + opens the country list; the add
                        // flow goes no further until the user taps again.
                        if ("".equals(tmpCountry) || "+".equals(tmpCountry)) {
                            Intent intent = new Intent(getApplicationContext(), CountryListActivity.class);
                            startActivityForResult(intent, REQ_COUNTRY_CODE);
                        } else {
                            // Validate the key validity period
                            int result = 0;
                            // All checks work at hour resolution: minutes, seconds and
                            // milliseconds are zeroed, and the end calendar is cloned from the
                            // start so it shares those zeros. result 0 passes, 1 means the start
                            // is after the end, 2 means the start is before the current hour, and
                            // 3 means the end is more than one year after the start.
                            Calendar cStartCal = Calendar.getInstance();
                            cStartCal.set(Calendar.YEAR, mStartYear);
                            cStartCal.set(Calendar.MONTH, mStartMonth);
                            cStartCal.set(Calendar.DAY_OF_MONTH, mStartDay);
                            cStartCal.set(Calendar.HOUR_OF_DAY, mStartHour);
                            cStartCal.set(Calendar.MINUTE, 0);
                            cStartCal.set(Calendar.SECOND, 0);
                            cStartCal.set(Calendar.MILLISECOND, 0);

                            Calendar cEndCal = (Calendar) cStartCal.clone();
                            cEndCal.set(Calendar.YEAR, mEndYear);
                            cEndCal.set(Calendar.MONTH, mEndMonth);
                            cEndCal.set(Calendar.DAY_OF_MONTH, mEndDay);
                            cEndCal.set(Calendar.HOUR_OF_DAY, mEndHour);

                            if (cStartCal.getTimeInMillis() > cEndCal.getTimeInMillis()) {
                                result = 1;
                            } else {
                                Calendar cNowCal = Calendar.getInstance();
                                cNowCal.set(Calendar.MINUTE, 0);
                                cNowCal.set(Calendar.SECOND, 0);
                                cNowCal.set(Calendar.MILLISECOND, 0);

                                // Now is also truncated to the hour, so a start in the current
                                // hour passes.
                                if (cNowCal.getTimeInMillis() > cStartCal.getTimeInMillis()) {
                                    result = 2;
                                } else {
                                    // Adds a year to the start. An end strictly later than that
                                    // fails, so an end exactly one year on, like the default,
                                    // passes. For example, an end one day past that point gives
                                    // result 3.
                                    cStartCal.add(Calendar.YEAR, 1);

                                    if (cStartCal.getTimeInMillis() < cEndCal.getTimeInMillis()) {
                                        result = 3;
                                    }
                                }
                            }

                            if (result == 0) {
                                showProgressDialog();

                                // The terminal is searched for the trimmed number with one leading
                                // zero removed; issueMobileKey applies the same rule when it
                                // builds the server request, so both see the same digits.
                                String phoneNumChange = mEtPhoneNum.getText().toString().trim();

                                if (mEtPhoneNum.getText().toString().trim().startsWith("0")) { // 010-0000-0000, 010-0000-0000.. 에서 '0'제거하기 위함
                                    phoneNumChange = mEtPhoneNum.getText().toString().trim().substring(1);
                                }
                                Trace.d("phoneNum : " + phoneNumChange);
                                searchUserInfoPhone(phoneNumChange);
                            } else if (result == 1) {
                                DialogVo dialogVo = new DialogVo();
                                dialogVo.setMsg(getString(R.string.msg_endDateGreaterStartDate));
                                showAlertDialog(DIG_ERROR_MSG, dialogVo);
                            } else if (result == 2) {
                                DialogVo dialogVo = new DialogVo();
                                dialogVo.setMsg(getString(R.string.msg_startDateGreaterToday));
                                showAlertDialog(DIG_ERROR_MSG, dialogVo);
                            } else {
                                DialogVo dialogVo = new DialogVo();
                                dialogVo.setMsg(getString(R.string.msg_invalidDateOfIssueKey));
                                showAlertDialog(DIG_ERROR_MSG, dialogVo);
                            }
                        }
                    }
                }
                break;
            // Fingerprint and card enrolment both go through conTerminal, which shows a progress
            // dialog and sends the command; the reply arrives in mHandler.
            case R.id.btn_add_FP:
                CDFP = 2;
                conTerminal(COMMAND_TCP_ADD_FP);
                break;
            case R.id.btn_add_CD:
                CDFP = 1;
                conTerminal(COMMAND_TCP_ADD_CARD);
                break;
            default:
                break;
        }
    }

    /**
     * Passes 1 for fingerprint and 2 for card to showProgressDialog before sending, so the dialog
     * is up while the terminal works; any other command does nothing.
     */
    public void conTerminal(int command) {
        switch(command) {
            case COMMAND_TCP_ADD_FP:
                showProgressDialog(1);
                setADD_FP_Data();
                break;

            case COMMAND_TCP_ADD_CARD:
                showProgressDialog(2);
                setADD_CD_Data();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the user from the terminal, naming them by a zero-padded ID in the extra data. The
     * reply comes to mHandler as COMMAND_TCP_DELETE_USER, and on success msgHandler shows a dialog
     * that closes this screen with finish true.
     */
    public void deleteData(String uid) {

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(39);
        headerPacket.setParam2(1);
        byte[] param3 = new byte[1];
        param3[0] = 2;
        headerPacket.setParam3(param3);
        headerPacket.setErrorCode("0000");

        ByteBuffer sb = ByteBuffer.allocate(SIZE_UID_NITGEN);
        sb.order(ByteOrder.LITTLE_ENDIAN);
        sb.position(0);

        // Left-pads the ID with spaces to getMaxIdLength, then turns every space into 0; with a
        // maximum of 8, ID 42 becomes 00000042. An ID longer than the maximum is not cut, and the
        // relative puts throw BufferOverflowException if the result exceeds SIZE_UID_NITGEN.
        String resultInsert = String.format("%" + SharedManager.getMaxIdLength()+ "s", uid);
        resultInsert = resultInsert.replace(" ", "0");

        for(int i=0; i<resultInsert.length(); i++) {
            sb.put((byte) resultInsert.charAt(i));
        }

        headerPacket.setExtraDataLen(sb.array().length);

        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

        headerPacket.setExtraCheckSum(Utils.getCheckSum(sb.array()));

        ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), sb.array());

        // Unlike the search, this send has no timeout argument.
        SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_DELETE_USER);

    }

    /**
     * Writes the key the server just issued into the terminal. It runs only after issueMobileKey
     * succeeds, because it reads the key code and issue count from resKeyVo and the country and
     * mobile from reqKeyVo.
     */
    public void addMobileKey() {

        Trace.d("addMobileKey");

        // Fixed 52-byte little-endian record: type byte at 0, total length 52 as a short at 1 and
        // 2, key code from 3, country from 19, mobile from 23 and issue count at 35. Bytes that
        // are not written stay 0.
        ByteBuffer byteData = ByteBuffer.allocate(52);
        byteData.order(ByteOrder.LITTLE_ENDIAN);

        byteData.put(0, DTYPE_MOBILEKEY);
        byteData.putShort(1, (short)52);

        String keycode = resKeyVo.getKeycode();
        byteData.position(3);
        // The key code is hex text decoded two characters per byte, so 0A1F becomes bytes 10 and
        // 31, and 32 characters fill the 16 bytes before the country field. An odd length throws
        // at substring, and non-hex text throws NumberFormatException.
        for(int i=0; i<keycode.length(); i+=2) {
            int tmp = Integer.parseInt(keycode.substring(i,i+2), 16);
            byteData.put((byte)tmp);
        }

        String country = reqKeyVo.getCountry();
        byteData.position(19);
        // getBytes uses the default charset. There are 4 bytes between here and the mobile field,
        // and 12 between the mobile field and the issue count.
        byteData.put(country.getBytes());

        String mobile = reqKeyVo.getMobile();
        byteData.position(23);
        byteData.put(mobile.getBytes());

        String issueCnt = resKeyVo.getIssuecnt();
        byteData.position(35);
        // The issue count is parsed as a decimal string and cast to one byte, so 256 is written as
        // 0.
        byteData.put((byte)Integer.parseInt(issueCnt));

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(40);
        // param1 carries the numeric user ID only when app_type is 1 or the terminal kind is 1;
        // parseInt throws on a non-numeric ID.
        if ("1".equals(getString(R.string.app_type)) || SharedManager.getTerminalKind() == 1) {
            headerPacket.setParam1(Integer.parseInt(uid));
        }
        headerPacket.setParam2(16);
        byte[] param3 = new byte[1];
        param3[0] = 4;
        headerPacket.setParam3(param3);
        headerPacket.setErrorCode("0000");

        ByteBuffer sb = ByteBuffer.allocate(SIZE_UID_NITGEN);
        sb.order(ByteOrder.LITTLE_ENDIAN);
        sb.position(0);

        String resultInsert = String.format("%" + SharedManager.getMaxIdLength()+ "s", uid);
        resultInsert = resultInsert.replace(" ", "0");

        for(int i=0; i<resultInsert.length(); i++) {
            sb.put((byte) resultInsert.charAt(i));
        }

        // This test is the negation of the "app_type 2 and terminal kind other than 1" test used
        // by the other builders. The first branch sends the record alone, with the user in param1,
        // and the second puts the padded ID in front of it.
        if (!"2".equals(getString(R.string.app_type)) || SharedManager.getTerminalKind() == 1) {

            headerPacket.setExtraDataLen(byteData.array().length);

            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

            headerPacket.setExtraCheckSum(Utils.getCheckSum(byteData.array()));

            ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), byteData.array());
            if(devBleBuffer != null){
                SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_ADD_MOBILE_KEY);
            }

        } else {

            // The extra length covers both blocks.
            headerPacket.setExtraDataLen(byteData.array().length + sb.array().length);

            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

            headerPacket.setExtraCheckSum(Utils.getCheckSum(byteData.array(), sb.array()));

            ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), sb.array(), byteData.array());

            if(devBleBuffer != null){
                SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_ADD_MOBILE_KEY);
            }
        }

    }

    /**
     * Removes the key from the terminal. It is reached from delMobileKeyServer after the server
     * deletes the key, or directly from dialog 9996; on success msgHandler switches the screen
     * back to add mode.
     */
    public void delMobileKey() {

        Trace.d("delMobileKey");

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(40);
        if ("1".equals(getString(R.string.app_type)) || SharedManager.getTerminalKind() == 1) {
            headerPacket.setParam1(Integer.parseInt(uid));
        }
        byte[] param3 = new byte[1];
        param3[0] = 7;
        headerPacket.setParam3(param3);
        headerPacket.setErrorCode("0000");

        ByteBuffer sb = ByteBuffer.allocate(SIZE_UID_NITGEN);
        sb.order(ByteOrder.LITTLE_ENDIAN);
        sb.position(0);

        String resultInsert = String.format("%" + SharedManager.getMaxIdLength()+ "s", uid);
        resultInsert = resultInsert.replace(" ", "0");

        for(int i=0; i<resultInsert.length(); i++) {
            sb.put((byte) resultInsert.charAt(i));
        }
        // In app_type 2 on a terminal kind other than 1, the user travels as the padded ID in the
        // extra data. Otherwise param1 names the user and the packet is the header alone, with no
        // extra length or extra checksum set.
        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            headerPacket.setExtraDataLen(sb.array().length);

            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

            headerPacket.setExtraCheckSum(Utils.getCheckSum(sb.array()));

            ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), sb.array());
            SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_DEL_MOBILE_KEY);
        } else {
            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

            ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
            SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_DEL_MOBILE_KEY);
        }

    }

    /**
     * Starts fingerprint enrolment for the user on the terminal; the result comes back as
     * COMMAND_TCP_ADD_FP, and msgHandler updates fpCnt.
     */
    public void setADD_FP_Data() {

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(40);
        if ("1".equals(getString(R.string.app_type)) || SharedManager.getTerminalKind() == 1) {
            headerPacket.setParam1(Integer.parseInt(uid));
        }
        headerPacket.setParam2(10);
        byte[] param3 = new byte[1];
        param3[0] = 9;
        headerPacket.setParam3(param3);
        headerPacket.setErrorCode("0000");

        ByteBuffer sb = ByteBuffer.allocate(SIZE_UID_NITGEN);
        sb.order(ByteOrder.LITTLE_ENDIAN);
        sb.position(0);

        String resultInsert = String.format("%" + SharedManager.getMaxIdLength()+ "s", uid);
        resultInsert = resultInsert.replace(" ", "0");

        for(int i=0; i<resultInsert.length(); i++) {
            sb.put((byte) resultInsert.charAt(i));
        }

        // Same two packet shapes as delMobileKey: the padded ID in the extra data, or the header
        // only.
        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            headerPacket.setExtraDataLen(sb.array().length);

            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

            headerPacket.setExtraCheckSum(Utils.getCheckSum(sb.array()));

            ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), sb.array());
            SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_ADD_FP);
        } else {
            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

            ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
            SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_ADD_FP);
        }

    }

    /**
     * Starts card enrolment. The result comes back as COMMAND_TCP_ADD_CARD, and msgHandler updates
     * cardCnt and, in app_type 2 on other terminal kinds, locks the mobile key controls.
     */
    public void setADD_CD_Data() {

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(40);
        if ("1".equals(getString(R.string.app_type)) || SharedManager.getTerminalKind() == 1) {
            headerPacket.setParam1(Integer.parseInt(uid));
        }
        headerPacket.setParam2(10);
        byte[] param3 = new byte[1];
        param3[0] = 10;
        headerPacket.setParam3(param3);
        headerPacket.setErrorCode("0000");

        ByteBuffer sb = ByteBuffer.allocate(SIZE_UID_NITGEN);
        sb.order(ByteOrder.LITTLE_ENDIAN);
        sb.position(0);

        String resultInsert = String.format("%" + SharedManager.getMaxIdLength()+ "s", uid);
        resultInsert = resultInsert.replace(" ", "0");

        for(int i=0; i<resultInsert.length(); i++) {
            sb.put((byte) resultInsert.charAt(i));
        }

        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            headerPacket.setExtraDataLen(sb.array().length);

            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

            headerPacket.setExtraCheckSum(Utils.getCheckSum(sb.array()));

            ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), sb.array());

            SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_ADD_CARD);
        } else {
            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

            ArrayList<VirdiBLeBuffer> devBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());

            SharedManager.mVirdiBLeConnectManager.sendData(devBleBuffer, COMMAND_TCP_ADD_CARD);
        }

    }

    /**
     * Lets the base class handle the code first, then builds this screen's own dialogs for codes
     * 9995, 9996, DIG_ERROR_MSG_REFRESH and DIG_ERROR_MSG. Any other code, such as
     * DIG_DISCONNECT_MSG, gets only the base class handling, and a null message leaves the dialog
     * text unset.
     */
    @Override
    public void showAlertDialog(int wWhat, DialogVo dialogVO) {
        super.showAlertDialog(wWhat, dialogVO);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (wWhat) {

            // 9995 confirms removing the key on the server first; delMobileKeyServer then removes
            // it from the terminal.
            case 9995 :
                if(dialogVO.getMsg() != null)
                    builder.setMessage(dialogVO.getMsg());
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showProgressDialog();
                                delMobileKeyServer();

                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            // 9996 confirms removing the key from the terminal only, with no server call.
            case 9996 :
                if(dialogVO.getMsg() != null)
                    builder.setMessage(dialogVO.getMsg());
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showProgressDialog();
                                delMobileKey();
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            // After a successful user delete, OK returns finish true to the caller and closes the
            // screen.
            case DIG_ERROR_MSG_REFRESH	:
                if(dialogVO.getMsg() != null)
                    builder.setMessage(dialogVO.getMsg());
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("finish", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }).show();
                break;
            case	DIG_ERROR_MSG	:
                if(dialogVO.getMsg() != null)
                    builder.setMessage(dialogVO.getMsg());
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Only the country picker result is handled. The picked code labels the button and is stored
     * in SharedManager, which onCreate reads to label the button next time; a cancelled pick or
     * null data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_COUNTRY_CODE) {
            if(resultCode == RESULT_OK) {
                if (data != null) {
                    CountryData countryData = (CountryData) data.getSerializableExtra("CountryData");
                    mBtnCountryCode.setText("+" + countryData.getPhoneCode());
                    SharedManager.setUseCountryCode(countryData.getPhoneCode());
                }
            }
        }
    }

    /**
     * Loads the existing key from the server. On success resKeyVo is set and the date, phone and
     * country fields show the stored key. On failure, codes 501 and 502 start token recovery that
     * retries this lookup, and other codes offer removal choices based on the user's remaining
     * credentials and the mode.
     */
    private void getRenewKeyDetail2(KeyVo reqInfraVo) {

        Context context = AddDelAuthTypeActivity.this;
        MobilekeyServerManager mobilekeyServerManager = new MobilekeyServerManager(context);
        mobilekeyServerManager.getKeyDetail2(reqInfraVo, new ServerResListener() {
            @Override
            public void onResponse(Object object) {
                dismissLoadingDailog();
                if (mCustomDailog != null && mCustomDailog.isShowing()) mCustomDailog.dismiss();
                // resKeyVo is assigned on the callback thread before the UI work is posted, and a
                // later delete reads it.
                resKeyVo = (KeyVo) object;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The server's validity strings must have at least twelve digits in the
                        // form yyyyMMddHHmm; they are shown as yyyy.MM.dd HH:mm.
                        String resultData = resKeyVo.getBvaliddt();
                        mTvStDate.setText(resultData.substring(0,4) + "." + resultData.substring(4,6) +  "." + resultData.substring(6,8) + " "
                                + resultData.substring(8, 10) +  ":" + resultData.substring(10,12));

                        resultData = resKeyVo.getEvaliddt();
                        mTvEtDate.setText(resultData.substring(0,4) + "." + resultData.substring(4,6) +  "." + resultData.substring(6,8) + " "
                                + resultData.substring(8, 10) +  ":" + resultData.substring(10,12));

                        resultData = resKeyVo.getMobile();
                        mEtPhoneNum.setText(resultData);

                        resultData = resKeyVo.getCountry();
                        mBtnCountryCode.setText("+" + resultData);
                    }
                });


            }

            @Override
            public void onErrorResponse(Object object) {
                dismissLoadingDailog();
                String errorCode = (String) object;
                // Code 501 leads to a fresh token plus login, and 502 to a token refresh. Both
                // recovery paths end by loading the key details again.
                mTokenRetry = new Runnable() {
                    @Override
                    public void run() {
                        showLoadingAnimation();
                        getRenewKeyDetail2(reqKeyVo);
                    }
                };
                if ("501".equals(errorCode)) {
                    getAutoToken();
                } else if ("502".equals(errorCode)) {
                    getReAutoToken();
                } else {
                    // Any other code means the key could not be loaded, and the choice of dialog
                    // runs on the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Same no-other-credential test as in onClick. In server mode the
                            // screen only shows a message; otherwise OK removes the whole user
                            // from the terminal with deleteData, with no server call.
                            if ("".equals(pwd) && cardCnt == 0 && fpCnt == 0 && faceFlag == 0
                                    && "2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                                if (SharedManager.isServerMode()) {
                                    new AlertDialog.Builder(AddDelAuthTypeActivity.this)
                                            .setMessage(getString(R.string.msg_invalidKeyDelete3))
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } else {
                                    isDelUser = false;

                                    new AlertDialog.Builder(AddDelAuthTypeActivity.this)
                                            .setMessage(getString(R.string.msg_invalidKeyDelete2))
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    isDelUser = true;

                                                    showProgressDialog();
                                                    deleteData(uid);
                                                }
                                            })
                                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                // In server mode with app_type 2 only a message is shown.
                                // Otherwise mobileFlag is cleared first, so the main button takes
                                // the add path from then on, and dialog 9996 offers to remove the
                                // key from the terminal.
                                if (SharedManager.isServerMode() && "2".equals(getString(R.string.app_type))) {

                                    new AlertDialog.Builder(AddDelAuthTypeActivity.this)
                                            .setMessage(getString(R.string.msg_invalidKeyDelete3))
                                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } else {
                                    DialogVo dialog = new DialogVo();
                                    mobileFlag = 0;
                                    dialog.setMsg(getString(R.string.msg_invalidKeyDelete));
                                    showAlertDialog(9996, dialog);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the picked day in the start or end fields according to isStartDate and rewrites the
     * matching reqKeyVo string. The time is fixed at 00:00 for a start and 23:59 for an end, and
     * mStartHour and mEndHour are left as they were.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        if(isStartDate) {
            mStartYear = year;
            mStartMonth = month;
            mStartDay = dayOfMonth;

            int mHour = 0;
            int mMinute = 0;

            // Twelve digits in the form yyyyMMddHHmm; the picker's month is zero-based, hence the
            // plus one.
            String strStartDate = String.format("%d%02d%02d%02d%02d", mStartYear, mStartMonth + 1, mStartDay, mHour, mMinute);
            reqKeyVo.setBvaliddt(strStartDate);
            mTvStDate.setText(strStartDate.substring(0,4) + "." + strStartDate.substring(4,6) +  "." + strStartDate.substring(6,8) + " "
                    + strStartDate.substring(8, 10) +  ":" + strStartDate.substring(10,12));

        } else {
            mEndYear = year;
            mEndMonth = month;
            mEndDay = dayOfMonth;

            int mHour = 23;
            int mMinute = 59;

            String strEndDate = String.format("%d%02d%02d%02d%02d", year, mEndMonth + 1, mEndDay,mHour, mMinute);
            reqKeyVo.setEvaliddt(strEndDate);
            mTvEtDate.setText(strEndDate.substring(0,4) + "." + strEndDate.substring(4,6) +  "." + strEndDate.substring(6,8) + " "
                    + strEndDate.substring(8, 10) +  ":" + strEndDate.substring(10,12));

        }

    }

    /**
     * Removes the key on the server first and only then on the terminal. It needs resKeyVo from
     * getRenewKeyDetail2; without it the method logs, closes the progress dialog and returns
     * without contacting the server.
     */
    private void delMobileKeyServer() {

        Trace.d("delMobileKeyServer");

        if (resKeyVo == null) {
            Trace.e("resKeyVo is null");
            closeProgressDialog();
            return;
        }

        Context context = this;
        mMobilekeyServerManager = new MobilekeyServerManager(context);
        // The server delete is keyed by the key number from resKeyVo.
        mMobilekeyServerManager.deleteMobileKey(resKeyVo.getKeyno(), new ServerResListener() {
            @Override
            public void onResponse(Object object) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Runs on the main thread after the server confirms; isDelUser was set by
                        // the confirmation dialog that started the delete.
                        if (isDelUser) {
                            deleteData(uid);
                        } else {
                            delMobileKey();
                        }

                    }
                });

            }

            @Override
            public void onErrorResponse(Object object) {
                closeProgressDialog();
                // A token retry reopens the progress dialog and runs the whole server delete
                // again.
                mTokenRetry = new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                        delMobileKeyServer();
                    }
                };
                final String errorCode = (String) object;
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
                // Cleared after every error, whichever way recovery goes.
                mMobilekeyServerManager = null;
            }
        });
    }

    /**
     * Asks the server to issue a key for the user with the chosen country, number and validity
     * window. Success stores the reply in resKeyVo and continues with addMobileKey on the main
     * thread.
     */
    private void issueMobileKey() {

        reqKeyVo.setKeytype("1");
        reqKeyVo.setUserid("" + uid);

        String tmpCountry = mBtnCountryCode.getText().toString();
        // Strips the + from the button label, so +1 becomes 1.
        tmpCountry = tmpCountry.replaceAll("\\+", "");

        reqKeyVo.setCountry(tmpCountry);

        String phoneNumChange = mEtPhoneNum.getText().toString().trim();

        if (mEtPhoneNum.getText().toString().trim().startsWith("0")) { // 010-0000-0000, 010-0000-0000.. 에서 '0'제거하기 위함
            phoneNumChange = mEtPhoneNum.getText().toString().trim().substring(1);
        }

        reqKeyVo.setMobile(phoneNumChange);

        Trace.d("phoneNum : " + phoneNumChange);

        Context context = this;
        mMobilekeyServerManager = new MobilekeyServerManager(context);
        mMobilekeyServerManager.issueMobileKey(reqKeyVo, new ServerResListener() {
            @Override
            public void onResponse(Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resKeyVo = (KeyVo) object;

                        addMobileKey();
                    }
                });

            }

            @Override
            public void onErrorResponse(Object object) {
                closeProgressDialog();
                // null makes runTokenRetry fall back to issueMobileKey, so a recovered token
                // repeats the issue request.
                mTokenRetry = null;
                final String errorCode = (String) object;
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
                mMobilekeyServerManager = null;
            }
        });
    }

    /**
     * Handles code 501: requests a new token with the stored login email and password, and on
     * success continues with webLoginAction. A failure only shows the server error dialog and
     * leaves mTokenRetry as it was.
     */
    private void getAutoToken() {
        Context context = this;
        MobilekeyServerManager mobilekeyServerManager = new MobilekeyServerManager(context);

        mobilekeyServerManager.getAuthToken(SharedManager.getLoginData().getEmail(), SharedManager.getLoginData().getPassword(),
                new ServerResListener() {

                    @Override
                    public void onResponse(Object object) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webLoginAction();
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(Object object) {
                        final String errorCode = (String) object;

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showServerFailDialog(errorCode);
                            }
                        });

                    }
                }
        );
    }

    /**
     * Runs the recorded request once, or issueMobileKey when none is recorded.
     */
    private void runTokenRetry() {
        // Taken and cleared before running, so a retried request that fails again can record its
        // own retry without having it wiped, and each recorded retry runs at most once from here.
        Runnable retry = mTokenRetry;
        mTokenRetry = null;
        if (retry != null) {
            retry.run();
        } else {
            issueMobileKey();
        }
    }

    /**
     * Refreshes the token and, on success, retries the recorded request (issueMobileKey when none
     * is recorded).
     */
    private void getReAutoToken() {
        Context context = this;
        MobilekeyServerManager mobilekeyServerManager = new MobilekeyServerManager(context);

        // On success the retry runs on the main thread; on failure only the error dialog is shown.
        mobilekeyServerManager.refreshAuthToken(
                new ServerResListener() {

                    @Override
                    public void onResponse(Object object) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                runTokenRetry();
                            }
                        });

                    }

                    @Override
                    public void onErrorResponse(Object object) {
                        final String errorCode = (String) object;

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showServerFailDialog(errorCode);
                            }
                        });


                    }
                }
        );
    }

    /**
     * Logs in as admin and continues with the recorded request, or issueMobileKey when none is
     * recorded. Codes 501 and 502 are routed back into
     * token recovery.
     */
    private void webLoginAction() {
        Context context = this;
        MobilekeyServerManager mobilekeyServerManager = new MobilekeyServerManager(context);

        // Logs in with the same stored email and password that were used for the token.
        mobilekeyServerManager.adminLogin(SharedManager.getLoginData().getEmail(), SharedManager.getLoginData().getPassword(),
                new ServerResListener() {

                    @Override
                    public void onResponse(Object object) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                runTokenRetry();
                            }
                        });

                    }

                    @Override
                    public void onErrorResponse(Object object) {
                        final String errorCode = (String) object;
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
                }
        );
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * and listener callbacks are handled on that thread. Every message's obj is read as a reply
     * whose first PACKET_SIZE bytes are the header carrying the error code.
     */
    public Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            byte[] data = (byte[]) msg.obj;
            byte[] tmpHead = Utils.getbytes(data, 0, HeaderPacket.PACKET_SIZE);
            HeaderPacket headerPacket = new HeaderPacket(tmpHead);

            String errorCode = headerPacket.getErrorCode();

            switch (msg.what) {

                case COMMAND_TCP_SEARCH_USER_INFO:
                    if("0000".equals(errorCode)) {
                        // The extra data after the header holds a matching user record, if there
                        // is one. A non-empty reply means the number already belongs to a user,
                        // whose ID is shown, and the add stops; an empty reply lets issueMobileKey
                        // go ahead with the progress dialog still up.
                        byte[] extraData = Utils.getbytes(data, HeaderPacket.PACKET_SIZE, headerPacket.getExtraDataLen());
                        Trace.d("handleMessage COMMAND_TCP_SEARCH_USER_INFO: " + extraData.length);

                        if (extraData.length > 0) {
                            closeProgressDialog();
                            // The record layout depends on the mode: TUserInfoPacket for app_type
                            // 2 on a terminal kind other than 1, UserInfoPacket otherwise.
                            if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                                data = Utils.getbytes(extraData, 0, TUserInfoPacket.PACKET_SIZE);

                                TUserInfoPacket tUserInfoPacket = new TUserInfoPacket(data);

                                DialogVo dialogVo = new DialogVo();
                                dialogVo.setMsg(getResources().getString(R.string.msg_existPhoneNum) + "(ID:" + tUserInfoPacket.getUID() + ")");
                                showAlertDialog(DIG_ERROR_MSG, dialogVo);
                            } else {
                                data = Utils.getbytes(extraData, 0, UserInfoPacket.PACKET_SIZE);

                                UserInfoPacket userInfoPacket = new UserInfoPacket(data);

                                DialogVo dialogVo = new DialogVo();
                                dialogVo.setMsg(getResources().getString(R.string.msg_existPhoneNum) + "(ID:" + userInfoPacket.getUID() + ")");
                                showAlertDialog(DIG_ERROR_MSG, dialogVo);
                            }

                        } else {
                            issueMobileKey();
                        }

                    } else {

                        // A failed search goes through showErrorMsg, which is given msgHandler and
                        // the command code.
                        closeProgressDialog();
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    }

                    break;
                // These commands end the terminal step. The outcome, success included, goes
                // through showErrorMsg with msgHandler, where the UI is updated.
                case COMMAND_TCP_DELETE_USER :
                case COMMAND_TCP_ADD_CARD :
                case COMMAND_TCP_ADD_FP :
                case COMMAND_TCP_DEL_MOBILE_KEY :
                case COMMAND_TCP_ADD_MOBILE_KEY :
                    closeProgressDialog();
                    showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    break;


                // An error reply only closes the progress dialog and then falls through to
                // default.
                case COMMAND_TCP_ERROR:
                    closeProgressDialog();
                default:
                    break;
            }
        }
    };


    /**
     * Receives a DialogVo per command in msg.obj, and its error code decides the outcome. Applies
     * the UI and count changes before showing the result dialog; the DialogVo field is overwritten
     * by each message.
     */
    public Handler msgHandler = new Handler() {
        DialogVo dialogVO = null;

        @Override
        public void handleMessage(android.os.Message msg) {
            dialogVO = (DialogVo) msg.obj;

            switch (msg.what) {
                case COMMAND_TCP_SEARCH_USER_INFO:
                    showAlertDialog(DIG_ERROR_MSG, dialogVO);

                    break;
                case COMMAND_TCP_ADD_FP :
                    // Success adds one fingerprint. In app_type 2 on a terminal kind other than 1
                    // the count is capped at 2, so a third success still shows 2.
                    if ("0000".equals(dialogVO.getErrorCode())) {
                        fpCnt ++;
                        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                            if (fpCnt > 2) {
                                fpCnt = 2;
                            }
                        }
                        text_addfp.setText("" + fpCnt);
                        dialogVO.setMsg(getString(R.string.msg_successRegisterAddition));
                        // Flags the user list through UsersListActivity.needRefresh after a change
                        // on the terminal.
                        UsersListActivity.needRefresh = true;
                    }else {
                        // Error 1005 gets a fingerprint-specific message; other errors keep the
                        // message they came with.
                        if("1005".equals(dialogVO.getErrorCode())) {
                            dialogVO.setMsg(getString(R.string.msg_termianlError5001FP));
                        }
                    }
                    showAlertDialog(DIG_ERROR_MSG, dialogVO);
                    break;
                case COMMAND_TCP_ADD_CARD :
                    if ("0000".equals(dialogVO.getErrorCode())) {
                        cardCnt++;
                        text_addcd.setText("" + cardCnt);
                        dialogVO.setMsg(getString(R.string.msg_successRegisterAddition));
                        UsersListActivity.needRefresh = true;
                        // In this mode a card and a mobile key are kept apart on this screen.
                        // After a card is added, the key controls and the card button are
                        // disabled; ADD_MOBILE_KEY disables the card button and DEL_MOBILE_KEY
                        // enables it again.
                        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                            btn_add_del_mobilekey.setEnabled(false);
                            mBtnCountryCode.setEnabled(false);
                            mBtnCountryCode.setTextColor(Color.WHITE);
                            mBtnCountryCode.setBackgroundColor(Color.GRAY);
                            mEtPhoneNum.setEnabled(false);
                            mEtPhoneNum.setTextColor(Color.WHITE);
                            mEtPhoneNum.setBackgroundColor(Color.GRAY);
                            mTvStDate.setEnabled(false);
                            mTvStDate.setTextColor(Color.WHITE);
                            mTvStDate.setBackgroundColor(Color.GRAY);
                            mTvEtDate.setEnabled(false);
                            mTvEtDate.setTextColor(Color.WHITE);
                            mTvEtDate.setBackgroundColor(Color.GRAY);
                            btn_add_CD.setEnabled(false);
                        }
                    }else {
                        if("1005".equals(dialogVO.getErrorCode())) {
                            dialogVO.setMsg(getString(R.string.msg_termianlError5001Card));
                        }
                    }
                    showAlertDialog(DIG_ERROR_MSG, dialogVO);
                    break;
                case COMMAND_TCP_DELETE_USER :
                    // A successful delete shows the dialog that closes the screen with finish
                    // true; a failure shows a plain error dialog.
                    if ("0000".equals(dialogVO.getErrorCode())) {
                        dialogVO.setMsg(getString(R.string.msg_successDelete));
                        showAlertDialog(DIG_ERROR_MSG_REFRESH, dialogVO);
                    } else {
                        showAlertDialog(DIG_ERROR_MSG, dialogVO);
                    }
                    break;
                case COMMAND_TCP_DEL_MOBILE_KEY :
                    // Success returns the screen to add mode: editable period and phone fields, an
                    // empty phone field, and the button labelled add.
                    if ("0000".equals(dialogVO.getErrorCode())) {

                        mobileFlag = 0;
                        btn_add_del_mobilekey.setText(getString(R.string.add));

                        mTvStDate.setEnabled(true);
                        mTvEtDate.setEnabled(true);
                        mEtPhoneNum.setEnabled(true);
                        mEtPhoneNum.setText("");

                        dialogVO.setMsg(getString(R.string.msg_successDelete));
                        UsersListActivity.needRefresh = true;
                        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                            btn_add_CD.setEnabled(true);
                            mEtPhoneNum.setText("");
                        }
                    }

                    showAlertDialog(DIG_ERROR_MSG, dialogVO);
                    break;
                case COMMAND_TCP_ADD_MOBILE_KEY :
                    // Success switches to delete mode and locks the period and phone fields,
                    // matching the state onCreate sets up for mobileFlag 1.
                    if ("0000".equals(dialogVO.getErrorCode())) {

                        mobileFlag = 1;
                        btn_add_del_mobilekey.setText(getString(R.string.delete));

                        mTvStDate.setEnabled(false);
                        mTvEtDate.setEnabled(false);
                        mEtPhoneNum.setEnabled(false);

                        dialogVO.setMsg(getString(R.string.msg_successRegisterAddition));
                        UsersListActivity.needRefresh = true;
                        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                            btn_add_CD.setEnabled(false);
                        }
                    }

                    showAlertDialog(DIG_ERROR_MSG, dialogVO);
                    break;
                case COMMAND_TCP_ERROR :
                    showAlertDialog(DIG_ERROR_MSG, dialogVO);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onTopBarLeftClick(View v) {
        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        // Returns finish false, unlike the successful user delete, which returns true.
        Intent intent = new Intent();
        intent.putExtra("finish", false);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onTopBarRightClick(View v) {
        startActivity( new Intent( this, AppInfoActivity.class));
    }

    /**
     * Titles the bar with the terminal name minus its first five characters, or with the MAC in
     * parentheses when the name is null or empty. For example, ABCDE-Door becomes -Door, and a
     * name of five characters or fewer is kept whole.
     */
    @Override
    public CharSequence getTopbarTitle() {
        Trace.d("getTopbarTitle");
        String termName = terminalVo.gettName();

        if(termName == null || termName.equals("")) {
            termName = "(" + terminalVo.getMac() + ")";
        } else {
            if (termName.length() > 5) {
                termName = termName.substring(5);
            }
        }
        return termName;
    }
}
