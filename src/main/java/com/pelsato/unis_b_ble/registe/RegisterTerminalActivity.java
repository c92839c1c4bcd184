/*
 * Registers a BLE terminal with the mobile-key server and then writes the server's answer back
 * into the terminal. On resume it asks the connected terminal for its info, which fills the MAC
 * address and TID fields. The register button validates the input, then registers on the server
 * (after a serial-number fetch and sales-manager registration when needed). The server response
 * starts an ECC key exchange, and the derived key encrypts the terminal-info packet. Every exit
 * goes through the BLE disconnect callback, which either moves on or deletes the server record
 * when the terminal write did not finish. The fields isBack, completed, errorCase and errorCase2
 * steer these callbacks.
 */
package com.pelsato.unis_b_ble.registe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.packet.TSerialPacket;
import com.pelsato.unis_b_ble.common.packet.TerminalInfoWritePacket;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;
import com.pelsato.virditechblemanager.encryption.VirdiEncryption;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RegisterTerminalActivity extends TopBarActivity {
    private final static String TAG = RegisterTerminalActivity.class.getCanonicalName();

    public static final String TERMINAL_ADDRESS = "terminal_address";
    private EditText mEdTerminalName;
    private EditText mEdTerminaAlias;
    private Button mBtnRegiterTerminal;
    private TextView mTvTermnianlAddress;

    /**
     * Session key from the ECC exchange, filled with 32 bytes in the COMMAND_SET_ENCRYPTION
     * response; setTerimnalInfo and setSerialNo need it set first.
     */
    byte[] secretKey = null;
    /**
     * Record returned by the server registration. A non-null value with a non-null id is what
     * makes onDeviceDisconnected roll the registration back instead of just leaving.
     */
    TerminalInfoData terminalInfoData;
    VirdiEncryption virdiEncryption;
    private MobilekeyServerManager mMobilekeyServerManager;
    /**
     * True when leaving toward SelectTerminalActivity (back press or aborted flow), false when
     * leaving toward EditTerminalListActivity after success.
     */
    boolean isBack = false;
    int terminalType = 0;
    /**
     * Set only after the terminal answers the write with error code "0000"; together with
     * errorCase it tells the disconnect handler the whole registration finished.
     */
    boolean completed = false;

    /**
     * True from sending the public key until its response arrives, and while a server delete is
     * pending. The token-refresh callbacks use it to retry terminalDelete rather than log in
     * again.
     */
    boolean errorCase = false;
    /**
     * Set when sales-manager registration fails, so a successful token refresh retries
     * registeSalesManager; cleared before that retry.
     */
    boolean errorCase2 = false;
    boolean registedComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_terminal_activity);
        initTopbar(R.drawable.btn_sign_back, R.drawable.information);
        // Defaults to 1 when the launching intent carries no KEY_TERMINAL_TYPE extra.
        terminalType = getIntent().getIntExtra(KEY_TERMINAL_TYPE, 1);
        initContentView();
        setEventAction();
    }

    @Override
    protected void onResume() {
        Trace.d("onResume");
        super.onResume();
        // The listener on the shared connection manager is replaced here, before getTerimnalInfo
        // sends, so the terminal's reply reaches this activity's callbacks.
        initBLeConnectManager();
        showLoadingAnimation();
        getTerimnalInfo();
    }

    private void initContentView() {
        Trace.d("initContentView");
        mEdTerminalName = (EditText) findViewById(R.id.edTerminaName);
        mEdTerminaAlias = (EditText) findViewById(R.id.edTerminaAlias);
        mEdTerminaAlias.addTextChangedListener(nameTextWatcher);
        mBtnRegiterTerminal = (Button) findViewById(R.id.btn_Register);
        mTvTermnianlAddress = (TextView) findViewById(R.id.tvTerminalUniqNum);
    }

    // Keeps the alias within 100 UTF-8 bytes by restoring the previous text
    TextWatcher nameTextWatcher = new TextWatcher() {
        // Text as it was just before the current edit, captured in beforeTextChanged so
        // onTextChanged can roll back to it.
        String msg = "";
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            msg = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Counts UTF-8 bytes, not characters: 100 ASCII letters fit, but a character
                // taking 3 bytes in UTF-8 allows only 33 (99 bytes); the 34th makes 102 and is
                // undone.
                if (s.toString().getBytes("UTF-8").length > 100) {
                    // setText calls the watcher again, but the restored text is already within the
                    // limit, so that second pass changes nothing; the cursor is then moved to the
                    // end.
                    mEdTerminaAlias.setText(msg);
                    mEdTerminaAlias.setSelection(mEdTerminaAlias.getText().toString().length());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Shows the base dialog first, then builds a one-button message dialog only for DIG_ERROR_MSG;
     * any other dialogValue gets just the superclass behaviour.
     */
    @Override
    public void showAlertDialog(int dialogValue, DialogVo vo) {
        super.showAlertDialog(dialogValue, vo);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (dialogValue) {
            case DIG_ERROR_MSG:
                builder.setMessage(vo.getMsg());
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }

    }

    private void setEventAction() {
        mBtnRegiterTerminal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Trace.d("onClick");
                try {
                    String terminalName = mEdTerminalName.getText().toString();
                    String terminalAlias = mEdTerminaAlias.getText().toString();
                    // Checks run in order: empty name, empty alias, then numeric range. Each
                    // failure focuses the offending field or shows a dialog, and returns before
                    // the loading spinner appears.
                    if ("".equals(terminalName)) {
                        mEdTerminalName.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEdTerminalName, InputMethodManager.SHOW_FORCED);
                        return;
                    }
                    if ("".equals(terminalAlias)) {
                        mEdTerminaAlias.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEdTerminaAlias, InputMethodManager.SHOW_FORCED);
                        return;
                    }

                    // The name is the terminal ID and must parse as an int. When app_type is "2"
                    // it must be in 1-2000, otherwise in 1-99999999. For example, "0" or "abc"
                    // both give the range dialog.
                    if ("2".equals(getString(R.string.app_type))) {
                        int terminalNS = 1;
                        try {
                            terminalNS = Integer.parseInt(terminalName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogVo vo = new DialogVo();
                            vo.setMsg(String.format(getResources().getString(R.string.rangeError), "1-2000"));
                            vo.setBtn_positive_Nm(getString(R.string.ok));
                            showAlertDialog(DIG_ERROR_MSG, vo);
                            return;
                        }
                        if (terminalNS < 1 || terminalNS > 2000) {
                            DialogVo vo = new DialogVo();
                            vo.setMsg(String.format(getResources().getString(R.string.rangeError), "1-2000"));
                            vo.setBtn_positive_Nm(getString(R.string.ok));
                            showAlertDialog(DIG_ERROR_MSG, vo);
                            return;
                        }
                    } else {
                        int terminalNS = 1;
                        try {
                            terminalNS = Integer.parseInt(terminalName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogVo vo = new DialogVo();
                            vo.setMsg(String.format(getResources().getString(R.string.rangeError),"1-99999999"));
                            vo.setBtn_positive_Nm(getString(R.string.ok));
                            showAlertDialog(DIG_ERROR_MSG, vo);
                            return;

                        }
                        if (terminalNS < 1 || terminalNS > 99999999) {
                            DialogVo vo = new DialogVo();
                            vo.setMsg(String.format(getResources().getString(R.string.rangeError),"1-99999999"));
                            vo.setBtn_positive_Nm(getString(R.string.ok));
                            showAlertDialog(DIG_ERROR_MSG, vo);
                            return;
                        }
                    }
                    // The spinner is dismissed by the BLE onResponse/onError callbacks or by the
                    // server error handlers further down.
                    showLoadingAnimation();
                    // With regsales "Y" the server registration starts directly. Otherwise the
                    // terminal's serial number is read first, and its response goes through
                    // registeSalesManager before registerTerminalforWeb.
                    if ("Y".equals(SharedManager.getRegsales())) {
                        registerTerminalforWeb();
                        return;
                    } else {
                        if ("2".equals(getString(R.string.app_type))) {
                            Trace.d("SerialNumber : " + SharedManager.getSerialNumber() + " ExistSerialNumber : " + SharedManager.getExistSerialNumber());
                        }
                        if (SharedManager.getExistSerialNumber() == 1) {
                            getSerialNo();
                            return;
                        } else {
                            // When the stored flag says the terminal has no serial number,
                            // registration stops here with a firmware message; dismissing it leads
                            // to goEditTerminal.
                            String msg = getResources().getString(R.string.msg_firmwareversionlow);
                            showDialog(msg);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initBLeConnectManager() {
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
            @Override
            public void onResponse(int commandType, byte[] data) {
                Trace.d("onResponse commandType:" + commandType);
                // Every response clears the spinner, then splits into the fixed-size header and
                // the extraDataLen bytes that follow it.
                dismissLoadingDailog();
                byte[] headerByte = Utils.getbytes(data, 0, HeaderPacket.PACKET_SIZE);
                HeaderPacket headerPacket = new HeaderPacket(headerByte);
                headerPacket.showHeaderPacket();
                String errorCode = headerPacket.getErrorCode();
                int iInEtEnDataLen = headerPacket.getExtraDataLen();
                byte[] iEnData = Utils.getbytes(data, HeaderPacket.PACKET_SIZE, iInEtEnDataLen);

                // The info reply fills the MAC address label and writes the header TID into the
                // name field, which later feeds the TID of the write packet.
                if (commandType == COMMAND_TCP_GET_TERMINAL_INFO) {
                    TerminalInfoWritePacket terminalInfoWritePacket = new TerminalInfoWritePacket(iEnData);
                    mTvTermnianlAddress.setText(terminalInfoWritePacket.getMacAddress());
                    mEdTerminalName.setText((headerPacket.getTID())+"");
                } else if (commandType == COMMAND_TCP_GET_SERIAL_NO) {
                    iInEtEnDataLen = headerPacket.getExtraDataLen();
                    iEnData = Utils.getbytes(data, HeaderPacket.PACKET_SIZE, iInEtEnDataLen);
                    TSerialPacket sPacket = new TSerialPacket(iEnData);
                    SharedManager.setSerialNumber(sPacket.getSerialNo());
                    // Stores the terminal's serial number, which registeSalesManager sends to the
                    // server; it moves on only if the exist flag is still 1.
                    if (SharedManager.getExistSerialNumber() == 1) {
                        registeSalesManager();
                    }

                } else if (commandType == COMMAND_SET_ENCRYPTION) {
                    // The terminal answered the public key, so the exchange is no longer pending.
                    // Its payload is turned into the 32-byte AES key before the terminal-info
                    // write is built from the server record.
                    errorCase = false;
                    secretKey = new byte[32];
                    virdiEncryption.getECCSecretKey(iEnData, secretKey);
                    registerTerminalforFMD(terminalInfoData);
                } else if (commandType == COMMAND_TCP_SET_TERMINAL_INFO) {
                    // A nonzero error code means the terminal did not accept the data. Disconnecting
                    // leads to the rollback delete in onDeviceDisconnected.
                    if (!"0000".equals(errorCode)) {
                        SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                        return;
                    }
                    // Success is handled on the main looper because it shows a dialog; completed
                    // must be true before the disconnect that the dialog's button triggers.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            completed = true;
                            String msg = getResources().getString(R.string.msg_successTerminalRegister);
                            showDialog(msg);
                        }
                    });
                } else {
                    // Responses to any other command only clear the spinner.
                    dismissLoadingDailog();
                }
            }

            @Override
            public void onError(int errType, VirdiBLeErrorCode errorCode) {
                // Errors only stop the spinner; no retry or navigation happens here.
                dismissLoadingDailog();
            }

            @Override
            public void onDeviceConnected(int status) {
            }

            @Override
            public void onDeviceDisconnected() {
                Trace.d("completed:" + completed + "  errorCase:" + errorCase);
                // Both conditions must hold: the terminal accepted the write and no key exchange
                // or delete is pending. isBack then picks the destination screen. In either case
                // the connection is closed and the activity finishes.
                if (completed && !errorCase) {
                    dismissLoadingDailog();
                    SharedManager.setIsConnectTeminal(false);
                    SharedManager.mVirdiBLeConnectManager.close();
                    if (!isBack) {
                        Intent intent = new Intent(RegisterTerminalActivity.this, EditTerminalListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        isBack = true;
                        Intent intent = new Intent(RegisterTerminalActivity.this, SelectTerminalActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Without a server record there is nothing to undo, so the activity just
                    // returns to terminal selection.
                    if (terminalInfoData != null) {
                        // When the user backed out, or the server record has no id, the connection
                        // is closed without a delete. Otherwise the server registration is rolled
                        // back.
                        if (isBack || terminalInfoData.getId() == null) {
                            dismissLoadingDailog();
                            SharedManager.setIsConnectTeminal(false);
                            SharedManager.mVirdiBLeConnectManager.close();
                            isBack = true;
                            Intent intent = new Intent(RegisterTerminalActivity.this, SelectTerminalActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            // Roll back the server-side registration that did not complete
                            terminalDelete();
                        }
                    } else {
                        dismissLoadingDailog();
                        SharedManager.setIsConnectTeminal(false);
                        SharedManager.mVirdiBLeConnectManager.close();
                        isBack = true;
                        Intent intent = new Intent(RegisterTerminalActivity.this, SelectTerminalActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Builds the registration request from the screen. The MAC comes without colons, the name
     * becomes an 8-digit serial, and the timezone is taken from the device's offset.
     */
    private void registerTerminalforWeb() {
        Trace.d("registerTerminalforWeb");
        TerminalInfoData terminalInfoData = new TerminalInfoData();
        String terminalAddress = mTvTermnianlAddress.getText().toString();
        // A label such as "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        terminalAddress = terminalAddress.replace(":", "");

        String timeZone = "GMT";
        TimeZone tZone = TimeZone.getTimeZone("GMT");
        Calendar calendar = Calendar.getInstance(tZone, Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        // SimpleDateFormat uses the default time zone, so "Z" gives the device offset, such as
        // "+0900". The two substrings turn that into "GMT+09:00".
        SimpleDateFormat date = new SimpleDateFormat("Z");
        String localTime = date.format(currentLocalTime);
        timeZone += (localTime.substring(0, 3) + ":" + localTime.substring(3, 5));

        terminalInfoData.setTimezone(timeZone);
        terminalInfoData.setAddress(terminalAddress);
        String terminalName = mEdTerminalName.getText().toString();

        String terminalAlias = mEdTerminaAlias.getText().toString();

        String terminalNameSerial;
        try {
            // Zero-pads to eight digits: "42" becomes "00000042". A name that does not parse falls
            // back to "00000001".
            terminalNameSerial = String.format("%08d", Integer.parseInt(terminalName));
        } catch (Exception e) {
            e.printStackTrace();
            terminalNameSerial = "00000001";
        }
        terminalInfoData.setName(terminalNameSerial);
        terminalInfoData.setAlias(terminalAlias);

        mMobilekeyServerManager = new MobilekeyServerManager(RegisterTerminalActivity.this);
        mMobilekeyServerManager.registerTerminal(terminalInfoData, new ServerResListener() {

            @Override
            public void onResponse(Object response) {
                // The server's returned record replaces the field and is used by the encryption
                // response and by any later rollback delete.
                RegisterTerminalActivity.this.terminalInfoData = (TerminalInfoData) response;
                // Starts the key exchange with the terminal; the rest of the flow continues in the
                // BLE listener.
                syncPacketEnc();
                registedComplete = true;
            }

            @Override
            public void onErrorResponse(Object error) {
                dismissLoadingDailog();
                final String errCode = ((String) error);

                // Error "501" gets a fresh token from the saved login and "502" refreshes the
                // current one. Both paths come back here through webLoginAction. Any other code is
                // shown to the user.
                if ("501".equals(errCode)) {
                    getAutoToken();
                } else if ("502".equals(errCode)) {
                    getReAutoToken();
                } else {

                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            showServerFailDialog(errCode);
                        }

                    });

                }

            }
        });
    }

    /**
     * Asks for a new auth token with the stored email and password. On success, the pending
     * operation is resumed on the UI thread, chosen by errorCase and errorCase2.
     */
    private void getAutoToken() {
        Trace.d("getAutoToken");
        new MobilekeyServerManager(RegisterTerminalActivity.this).getAuthToken(SharedManager.getLoginData().getEmail(),
                SharedManager.getLoginData().getPassword(),
                new ServerResListener() {

                    @Override
                    public void onResponse(Object response) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // errorCase2 takes priority: a failed sales-manager registration
                                // is retried first. Otherwise a pending delete (errorCase) is
                                // retried, or the admin login runs again to restart server
                                // registration.
                                if (errorCase) {
                                    if (errorCase2) {
                                        errorCase2 = false;
                                        registeSalesManager();
                                    } else {
                                        terminalDelete();
                                    }
                                } else {
                                    if (errorCase2) {
                                        errorCase2 = false;
                                        registeSalesManager();
                                    } else {
                                        webLoginAction();
                                    }

                                }
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        final String errCode = ((String) error);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                showServerFailDialog(errCode);
                            }

                        });
                    }
                });
    }

    /**
     * Same routing as getAutoToken, but uses the refresh call instead of logging in with the
     * stored credentials.
     */
    private void getReAutoToken() {
        Trace.d("getReAutoToken");
        new MobilekeyServerManager(RegisterTerminalActivity.this).refreshAuthToken(new ServerResListener() {

            @Override
            public void onResponse(Object response) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (errorCase) {
                            if (errorCase2) {
                                errorCase2 = false;
                                registeSalesManager();
                            } else {
                                terminalDelete();
                            }
                        } else {
                            if (errorCase2) {
                                errorCase2 = false;
                                registeSalesManager();
                            } else {
                                webLoginAction();
                            }
                        }
                    }
                });

            }

            @Override
            public void onErrorResponse(Object error) {
                final String errCode = ((String) error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        showServerFailDialog(errCode);
                    }

                });
            }
        });
    }

    /**
     * Logs in as admin with the stored credentials and, on success, restarts the server
     * registration. Token errors loop back through getAutoToken/getReAutoToken.
     */
    private void webLoginAction() {
        Trace.d("webLoginAction");
        showLoadingAnimation();
        new MobilekeyServerManager(RegisterTerminalActivity.this).adminLogin(SharedManager.getLoginData().getEmail(),
                SharedManager.getLoginData().getPassword(),
                new ServerResListener() {

                    @Override
                    public void onResponse(Object response) {
                        registerTerminalforWeb();
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        dismissLoadingDailog();
                        final String errCode = ((String) error);

                        if ("501".equals(errCode)) {
                            getAutoToken();
                        } else if ("502".equals(errCode)) {
                            getReAutoToken();
                        } else {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                @Override
                                public void run() {
                                    showServerFailDialog(errCode);
                                }

                            });

                        }
                    }
                });
    }

    /**
     * Sends the user number and the serial number read from the terminal to the server; success
     * continues to registerTerminalforWeb.
     */
    private void registeSalesManager() {
        Trace.d("registeSalesManager");
        showLoadingAnimation();
        new MobilekeyServerManager(RegisterTerminalActivity.this).registeSalesManager(SharedManager.getUserNo(), SharedManager.getSerialNumber(),
                new ServerResListener() {


                    @Override
                    public void onResponse(Object response) {
                        Log.e(TAG, "registeSalesManager() onResponse :  " + response);
                        registerTerminalforWeb();
                    }

                    @Override
                    public void onErrorResponse(Object error) {
                        dismissLoadingDailog();
                        final String errCode = ((String) error);
                        // Marks the failure before the token calls, so that after a refresh the
                        // token callbacks retry this method rather than logging in again.
                        errorCase2 = true;

                        if ("501".equals(errCode)) {
                            Log.e(TAG, "501".equals(errCode) + "");
                            getAutoToken();
                        } else if ("502".equals(errCode)) {
                            Log.e(TAG, "502".equals(errCode) + "");
                            getReAutoToken();
                        } else {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                @Override
                                public void run() {
                                    showServerFailDialog(errCode);
                                }

                            });

                        }
                    }
                });
    }

    /**
     * Builds the plain terminal-info packet from the site code, a TID derived from the BLE name,
     * the MAC, and the server key.
     */
    private void registerTerminalforFMD(final TerminalInfoData terminalInfoData) {
        Trace.d("registerTerminalforFMD");
        String teminalName = terminalInfoData.getBlename().trim();
        TerminalInfoWritePacket terminalInfoWritePacket = new TerminalInfoWritePacket();
        terminalInfoWritePacket.setSiteCode(SharedManager.getSiteCode());

        // The trimmed BLE name loses its first five characters and gets "00000" appended:
        // "ABCDE12345" becomes "1234500000". A name shorter than five characters makes substring
        // throw.
        teminalName = teminalName.substring(5, teminalName.length());
        teminalName += "00000";
        terminalInfoWritePacket.setTid(teminalName);

        // Address and server key are hex strings in the server record, converted to bytes with the
        // library's MAC-style helper.
        terminalInfoWritePacket.setMacAddress(VirdiBLeDataUtil.hexStringToByteArrayForMac(terminalInfoData.getAddress()));
        terminalInfoWritePacket.setServerKey(VirdiBLeDataUtil.hexStringToByteArrayForMac(terminalInfoData.getServerKey()));

        this.setTerimnalInfo(terminalInfoWritePacket.getBytes());
    }

    /**
     * Encrypts the packet with the session key and sends it as a write request tagged
     * COMMAND_TCP_SET_TERMINAL_INFO. The listener's matching branch handles the reply.
     */
    private void setTerimnalInfo(byte[] packetData) {
        Trace.d("setTerimnalInfo");

        // The encrypted output is fixed at 48 bytes, and the header's extraDataLen and extra
        // checksum below are built to match that size.
        byte[] enData = new byte[48];

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < packetData.length; i++) {
            stringBuffer.append(packetData[i] + "/");
        }
        stringBuffer.append("\n");

        // Encrypt the terminal info with the ECC-derived session key
        virdiEncryption.getAesEencyptionData(packetData, secretKey, enData);
        for (int j = 0; j < enData.length; j++) {
            stringBuffer.append(enData[j] + "/");
        }

        Trace.d("setTerimnalInfo getAesEencyptionData : " + Utils.byteArrayToHex(enData));

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(35);
        headerPacket.setCommand(13);
        headerPacket.setParam1(1);
        // The TID comes from the name field, which the earlier validation already required to be a
        // parseable int.
        headerPacket.setTID(Integer.parseInt(mEdTerminalName.getText().toString()));
        Trace.d("TID : " + Integer.parseInt(mEdTerminalName.getText().toString()));
        headerPacket.setErrorCode("0000");
        headerPacket.setExtraDataLen(48);
        // The header checksum is taken after TID, error code and length are set. Changing one of
        // them later would leave the checksum stale. The extra checksum covers the encrypted
        // bytes, not the plain packet.
        headerPacket.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(headerPacket.getBytes()));
        headerPacket.setExtraCheckSum(VirdiBLeDataUtil.getCheckSum(enData));

        ArrayList<VirdiBLeBuffer> arrBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), enData);
        SharedManager.mVirdiBLeConnectManager.sendData(arrBleBuffer, COMMAND_TCP_SET_TERMINAL_INFO);
    }

    /**
     * Same encryption and framing as setTerimnalInfo, with param1 2 and no TID, and the reply is
     * tagged COMMAND_TCP_SET_TERMINAL_INFO.
     */
    private void setSerialNo(byte[] packetData) {
        byte[] enData = new byte[48];

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < packetData.length; i++) {
            stringBuffer.append(packetData[i] + "/");
        }
        stringBuffer.append("\n");

        virdiEncryption.getAesEencyptionData(packetData, secretKey, enData);
        for (int j = 0; j < enData.length; j++) {
            stringBuffer.append(enData[j] + "/");
        }
        Log.e(TAG, "setSerialNo : " + stringBuffer.toString());

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(35);
        headerPacket.setCommand(13);
        headerPacket.setParam1(2);
        headerPacket.setErrorCode("0000");
        headerPacket.setExtraDataLen(48);
        headerPacket.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(headerPacket.getBytes()));
        headerPacket.setExtraCheckSum(VirdiBLeDataUtil.getCheckSum(enData));

        ArrayList<VirdiBLeBuffer> arrBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), enData);
        SharedManager.mVirdiBLeConnectManager.sendData(arrBleBuffer, COMMAND_TCP_SET_TERMINAL_INFO);
    }

    /**
     * Creates a new encryption instance, whose ECC public key is the payload. The same instance
     * must still be in place when the reply arrives, because it derives the shared secret.
     */
    private void syncPacketEnc() {
        Trace.e("syncPacketEnc");
        virdiEncryption = new VirdiEncryption();
        byte[] enPacketData = virdiEncryption.getECCPublickey();

        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(215);
        headerPacket.setErrorCode("0000");
        headerPacket.setExtraDataLen(enPacketData.length);
        headerPacket.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(headerPacket.getBytes()));
        headerPacket.setExtraCheckSum(VirdiBLeDataUtil.getCheckSum(enPacketData));
        // Marks the exchange as pending, so a disconnect before the reply counts as unfinished and
        // triggers the rollback.
        errorCase = true;

        ArrayList<VirdiBLeBuffer> arrBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(),
                enPacketData);
        SharedManager.mVirdiBLeConnectManager.sendData(arrBleBuffer, COMMAND_SET_ENCRYPTION);
    }

    /**
     * Header-only read request with param1 0 and no payload; the reply fills the address and name
     * fields.
     */
    private void getTerimnalInfo() {
        Trace.d("getTerimnalInfo");
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(13);
        headerPacket.setParam1(0);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(headerPacket.getBytes()));

        ArrayList<VirdiBLeBuffer> arrBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(arrBleBuffer, COMMAND_TCP_GET_TERMINAL_INFO);
    }

    /**
     * Header-only read with param1 2; the COMMAND_TCP_GET_SERIAL_NO reply stores the serial and
     * continues to registeSalesManager.
     */
    private void getSerialNo() {
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(13);
        headerPacket.setParam1(2);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(headerPacket.getBytes()));
        ArrayList<VirdiBLeBuffer> arrBleBuffer = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(arrBleBuffer, COMMAND_TCP_GET_SERIAL_NO);
    }

    /**
     * While connected, only a disconnect is requested. onDeviceDisconnected then navigates, or
     * deletes an unfinished server registration. isBack is set first so that handler picks
     * SelectTerminalActivity.
     */
    @Override
    public void onBackPressed() {
        isBack = true;
        if (SharedManager.isConnectTeminal()) {
            SharedManager.mVirdiBLeConnectManager.requestDisconnect();
        } else {
            dismissLoadingDailog();
            Intent intent = new Intent(this, SelectTerminalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Called after the result dialog. isBack false sends a finished registration to
     * EditTerminalListActivity, either directly or through the disconnect callback.
     */
    public void goEditTerminal() {
        Trace.d("goEditTerminal");
        isBack = false;
        if (SharedManager.isConnectTeminal()) {
            SharedManager.mVirdiBLeConnectManager.requestDisconnect();
        } else {
            dismissLoadingDailog();
            Intent intent = new Intent(this, EditTerminalListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onTopBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onTopBarRightClick(View v) {
        startActivity(new Intent(RegisterTerminalActivity.this, AppInfoActivity.class));
    }

    @Override
    public CharSequence getTopbarTitle() {
        return getResources().getString(R.string.terminalRegistration);
    }

    /**
     * Notice dialog whose button always continues with goEditTerminal, both after success and for
     * the firmware message.
     */
    private void showDialog(String msg) {
        Trace.d("showDialog");
        mCustomDailog = CustomDialogUtil.getNotiUnionDialog(this, msg,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mCustomDailog.dismiss();
                        goEditTerminal();
                    }
                });
        // Skips showing the dialog when the activity is already finishing, since callbacks can
        // arrive after finish().
        if (!isFinishing()) {
            mCustomDailog.show();
        }

    }

    /**
     * Deletes the server record of an unfinished registration, then closes the BLE connection and
     * returns to the screen chosen by isBack.
     */
    private void terminalDelete() {
        Trace.d("terminalDelete");
        // Kept true while the delete is pending, so token errors retried through
        // getAutoToken/getReAutoToken end up back here.
        errorCase = true;
        MobilekeyServerManager mMobilekeyServerManager = new MobilekeyServerManager(this);
        mMobilekeyServerManager.deleteTeminal(terminalInfoData.getId(), new ServerResListener() {

            @Override
            public void onResponse(Object response) {
                errorCase = false;
                dismissLoadingDailog();
                SharedManager.setIsConnectTeminal(false);
                SharedManager.mVirdiBLeConnectManager.close();
                if (!isBack) {
                    Intent intent = new Intent(RegisterTerminalActivity.this, EditTerminalListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(RegisterTerminalActivity.this, SelectTerminalActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                final String errCode = ((String) error);
                // On a token error the spinner stays up, because the token callbacks call this
                // method again.
                if ("501".equals(errCode)) {
                    getAutoToken();
                } else if ("502".equals(errCode)) {
                    getReAutoToken();
                } else {
                    dismissLoadingDailog();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            showServerFailDialog(errCode);
                        }
                    });
                }
            }
        });
    }
}
