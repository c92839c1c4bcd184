/*
 * Finds a terminal that advertises a registration name over Bluetooth LE, logs in to it, sets its
 * clock and then opens the registration screen. onResume installs a listener on the shared connect
 * manager and starts a scan. A matching advertisement stores the terminal's address and opens a
 * login dialog. Confirming the dialog starts a second scan that waits for that same address to
 * advertise register mode, and only then connects. The connected callback sends the login packet,
 * a successful login reply triggers the set-time packet, and a successful reply to that opens
 * RegisterTerminalActivity. Two delayed runnables turn a stalled register-mode scan or connection
 * into the generic 9999 error dialog.
 */
package com.pelsato.unis_b_ble.registe;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.common.util.WatCher;
import com.pelsato.unis_b_ble.main.AppInfoActivity;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Relies on members it inherits rather than declares, such as terminalVo for the prefilled
 * credentials, isForceError, the dialog and command constants, showErrorMsg and the loading-dialog
 * helpers.
 */
public class ConnectTerminalActivity extends TopBarActivity {
    private static final String TAG = "ConnectTerminalActivity";
    private TextView tvConnectDescription, tvConnectDescription2;
    //terminal type
    int terminalType = 1;
    //login popup inputs
    private EditText edit_id , edit_password;
    /**
     * Taken from the system BluetoothManager in onCreate and used for both LE scans, the delayed
     * classic discovery and the lookup in the login dialog.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Main-thread handler created in onCreate that carries the 10-second mScanTimeOutRunnable;
     * scanLeDevice(false) removes it, so stopping the scan also cancels the delayed discovery.
     */
    private Handler mHandler;
    /**
     * Instruction panels. onCreate hides all but the one matching terminalType, and types 0, 1 and
     * 7 hide all four and show the terminal image instead.
     */
    ScrollView sv_ac2200,sv_ac5000, sv_cr100, sv_encardi;
    ImageView iv_terminal;
    //connect broadcast name
    private static final String FMD_BLE = "REGIST_" ;
    //connected device mac address
    private String mTerminalMacAddress;

    //login id
    String uid = "";
    //password
    String password;


    /**
     * Created with the activity on the main thread; it holds the 15-second connection timeout that
     * connectTerminal posts and onDeviceConnected removes.
     */
    Handler timeOutHandler = new Handler();

    //time out for the register mode scan
    Handler scanTimeOutHandler = new Handler();

    //error code
    int nowError = 0;

    //disconnection message
    boolean isDisconnectMessage = false;


    /**
     * Guards the register-mode scan so that only the first matching advertisement triggers a
     * connect. Repeated results for the same device are ignored until a successful registration
     * reply resets it to 0.
     */
    int regCount = 0;


    /**
     * onCreate
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_terminal_activity);
        initTopbar(R.drawable.btn_sign_back, R.drawable.information);

        iv_terminal = (ImageView) findViewById(R.id.iv_terminal);
        sv_ac2200 = (ScrollView) findViewById(R.id.sv_ac2200);
        sv_ac5000 = (ScrollView) findViewById(R.id.sv_ac5000);
        sv_cr100 = (ScrollView) findViewById(R.id.sv_cr100);
        sv_encardi = (ScrollView) findViewById(R.id.sv_encardi);
        tvConnectDescription = (TextView) findViewById(R.id.tvConnectDescription);
        tvConnectDescription2 = (TextView) findViewById(R.id.tvConnectDescription2);

        Intent intent = getIntent();
        // Defaults to 1, the FMD layout, when the extra is absent. A value outside 0 to 5 and 7
        // matches no case, which leaves every panel and the image visible with whatever text the
        // layout defines.
        terminalType = intent.getIntExtra(KEY_TERMINAL_TYPE, 1);

        switch (terminalType) {
            case 0: //T1
                sv_ac2200.setVisibility(View.GONE);
                sv_ac5000.setVisibility(View.GONE);
                sv_cr100.setVisibility(View.GONE);
                sv_encardi.setVisibility(View.GONE);

                iv_terminal.setBackgroundResource(R.drawable.t1_reg);
                tvConnectDescription.setText(R.string.msg_pushT1FingerPrint);
                tvConnectDescription2.setText(R.string.msg_showT1LoginPopup);
                break;

            case 1: //FMD
                sv_ac2200.setVisibility(View.GONE);
                sv_ac5000.setVisibility(View.GONE);
                sv_cr100.setVisibility(View.GONE);
                sv_encardi.setVisibility(View.GONE);

                iv_terminal.setBackgroundResource(R.drawable.fmd_reg);
                tvConnectDescription.setText(R.string.msg_pushFMDBellButton);
                tvConnectDescription2.setText(R.string.msg_showFMDLoginPopup);
                break;

            case 2: //AC2200
                iv_terminal.setVisibility(View.GONE);
                sv_ac5000.setVisibility(View.GONE);
                sv_cr100.setVisibility(View.GONE);
                sv_encardi.setVisibility(View.GONE);

                tvConnectDescription.setText(R.string.msg_ac2200RegMode);
                tvConnectDescription2.setText(R.string.msg_ac2200RegMode2);
                break;

            case 3: //AC5000
                iv_terminal.setVisibility(View.GONE);
                sv_ac2200.setVisibility(View.GONE);
                sv_cr100.setVisibility(View.GONE);
                sv_encardi.setVisibility(View.GONE);

                tvConnectDescription.setText(R.string.msg_ac5000RegMode);
                tvConnectDescription2.setText(R.string.msg_ac5000RegMode2);
                break;

            case 4: //CR100
                iv_terminal.setVisibility(View.GONE);
                sv_ac2200.setVisibility(View.GONE);
                sv_ac5000.setVisibility(View.GONE);
                sv_encardi.setVisibility(View.GONE);

                tvConnectDescription.setText(R.string.msg_cr100RegMode);
                tvConnectDescription2.setText(R.string.msg_cr100RegMode2);
                break;

            case 5: //encardi
                iv_terminal.setVisibility(View.GONE);
                sv_ac2200.setVisibility(View.GONE);
                sv_ac5000.setVisibility(View.GONE);
                sv_cr100.setVisibility(View.GONE);

                tvConnectDescription.setText(R.string.msg_encardiRegMode);
                tvConnectDescription2.setText(R.string.msg_encardiRegMode2);
                break;

            case 7: //AC2000
                sv_ac2200.setVisibility(View.GONE);
                sv_ac5000.setVisibility(View.GONE);
                sv_cr100.setVisibility(View.GONE);
                sv_encardi.setVisibility(View.GONE);

                iv_terminal.setBackgroundResource(R.drawable.ac2000_reg);
                tvConnectDescription.setText(R.string.msg_pushAC2000FingerPrint);
                tvConnectDescription2.setText(R.string.msg_showAC2000LoginPopup);
                break;
        }


        //Bluetooth Adaptor
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mHandler = new Handler();
    }


    /**
     * onResume
     */
    @Override
    protected void onResume() {
        Trace.d("onResume");

        super.onResume();
        // The listener is installed before the scan starts, so the callbacks that drive login are
        // in place by the time a connect can happen.
        initBLeConnectManager();

        //BLE scan start
        scanLeDevice(true);
    }

    /**
     * initBLeConnectManager
     */
    private void initBLeConnectManager() {
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener( new VirdiBLeListener() {
            @Override
            public void onResponse(int commandType, byte[] data) {
                Trace.d("onResponse commandType:"+commandType);
                // Login reply. The header is the first HeaderPacket.PACKET_SIZE bytes of data, and
                // param3 is read at indexes 4 and 5, so the reply must carry at least six param3
                // bytes.
                if (commandType == COMMAND_TCP_LOGIN) {
                    //Authentication process
                    byte header[] = Utils.getbytes(data, 0, HeaderPacket.PACKET_SIZE);
                    HeaderPacket headerPacket = new HeaderPacket(header);
                    headerPacket.showHeaderPacket();
                    String errorCode = headerPacket.getErrorCode();
                    byte recParam3[] = headerPacket.getParam3();
                    byte existTerminalKind = recParam3[4];
                    // Masked to 0..255 so that a kind byte above 0x7f is not read as negative;
                    // only kinds 1, 2, 3, 4 and 7 are accepted below.
                    int terminalKind = recParam3[5] & 0xff;

                    // Command 14 is the one login() sends. Any other command in a login reply
                    // forces a disconnect, which then reaches onDeviceDisconnected.
                    if (headerPacket.getCommand() == 14) {
                        if ("0000".equals(errorCode)) {
                            //Authenticate Completed
                            //supported terminal kinds
                            if (terminalKind == 1 ||
                                    terminalKind == 2 ||
                                    terminalKind == 3 ||
                                    terminalKind == 4 ||
                                    terminalKind == 7) {
                                // Login succeeded for a supported kind. param3[4] is recorded
                                // unsigned in SharedManager and the clock is sent next; the reply
                                // to setTime is expected in the else branch below, since it is
                                // sent with COMMAND_TCP_SET_TIME.
                                SharedManager.setExistSerialNumber(existTerminalKind & 0xff);
                                setTime();
                            } else {
                                dismissLoadingDailog();
                                // An unsupported kind uses the code 10001, which matches
                                // msgHandler's case for the unauthorized-terminal dialog; that
                                // dialog's button disconnects and leaves the screen.
                                showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, 10001);
                            }

                        } else {
                            //login failed
                            dismissLoadingDailog();
                            // The four-character code is kept as a number, so "0012" becomes 12; a
                            // non-numeric code would make parseInt throw here.
                            nowError = Integer.parseInt(errorCode);
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, commandType);
                        }
                    } else {
                        // isForceError is true for this disconnect and false for the one requested
                        // in mTimeRunnable.
                        isForceError = true;
                        SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                    }
                } else {
                    //Terminal to add a message processing
                    dismissLoadingDailog();
                    //The received data into Header
                    byte header[] = Utils.getbytes(data, 0, HeaderPacket.PACKET_SIZE);
                    // Any other reply, such as the answer to setTime, ends the connect flow, so
                    // the loading dialog is dismissed first whatever the result.
                    HeaderPacket headerPacket = new HeaderPacket(header);
                    headerPacket.showHeaderPacket();
                    String errorCode = headerPacket.getErrorCode();
                    byte recParam3[] = headerPacket.getParam3();
                    byte existTerminalKind = recParam3[4];
                    if ("0000".equals(errorCode)) {

                        // Reset so that a later register-mode scan, after coming back to this
                        // screen, can connect again.
                        regCount = 0;

                        //keep the terminal connected while registering
                        SharedManager.setIsConnectTeminal(true);
                        //Display a registration screen for the device.
                        Intent intent = new Intent(ConnectTerminalActivity.this, RegisterTerminalActivity.class);
                        // Forwards the terminal type chosen for this screen and the address found
                        // by the first scan.
                        intent.putExtra(KEY_TERMINAL_TYPE, terminalType);
                        intent.putExtra(RegisterTerminalActivity.TERMINAL_ADDRESS, mTerminalMacAddress);

                        startActivity(intent);
                    } else {
                        dismissLoadingDailog();
                        // A non-zero code passes the command type on, and msgHandler maps the
                        // login and set-time types to the generic error dialog.
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, commandType);
                    }
                }

            }

            @Override
            public void onDeviceConnected(int status) {
                //When the message to connect to the device.

                timeOutHandler.removeCallbacks(mTimeRunnable);
                // The connection timeout is cancelled before login so that it cannot fire while
                // the login exchange is under way.
                login();

            }


            @Override
            public void onError(int errorType, VirdiBLeErrorCode error) {
                //Upon receipt of an error
                dismissLoadingDailog();
            }

            @Override
            public void onDeviceDisconnected() {
                //Disconnects when the message to be received.
                Trace.d("onDeviceDisconnected");

                // Runs for every disconnect, including the ones this class requests. It therefore
                // resets the shared connection flag and closes the manager before deciding whether
                // to show an error.
                dismissLoadingDailog();

                SharedManager.setIsConnectTeminal(false);
                //BLE Close
                SharedManager.mVirdiBLeConnectManager.close();

                // The error dialog is built on the UI thread. isDisconnectMessage is set when the
                // user acknowledges a 9999 or 10001 dialog, so the disconnect that follows does not raise a
                // second error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //A disconnection message appears if
                        if (!isDisconnectMessage) {
                            showErrorMsg(SHOW_ERROR_DIG, "9999", msgHandler, 9999);
                        }
                    }
                });
            }
        });
    }



    //for scan time out
    private Runnable mScanTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 10 seconds after the first scan starts unless scanLeDevice(false) removes it
            // first. It starts classic discovery and does not stop the LE scan itself.
            if(mBluetoothAdapter != null ) {
                mBluetoothAdapter.startDiscovery();
            }

        }
    };

    //for command sending time out
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {

            // Fires 15 seconds after a successful connect call unless onDeviceConnected cancels
            // it. If the shared flag still reports a connected terminal, the link is dropped and
            // onDeviceDisconnected shows the error; otherwise this runnable shows the 9999 error
            // itself.
            if (SharedManager.isConnectTeminal()) {
                //Terminal Disconnected normally.
                isForceError = false;
                SharedManager.mVirdiBLeConnectManager.requestDisconnect();
            } else {
                closeProgressDialog();
                showErrorMsg(SHOW_ERROR_DIG, "9999", msgHandler, 9999);
            }
        }
    };

    //for scan error
    private Runnable mScanTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 10 seconds after the login dialog is confirmed if no register-mode
            // advertisement from the chosen address has arrived. It stops that scan and shows the
            // generic error.
            mBluetoothAdapter.stopLeScan(mLeScanDeviceCallback);
            closeProgressDialog();
            showErrorMsg(SHOW_ERROR_DIG, "9999", msgHandler, 9999);
        }
    };

    /**
     * Built when the activity is constructed on the main thread, so its dialogs are shown from the
     * UI thread. Only the what values 10001, COMMAND_TCP_LOGIN, COMMAND_TCP_SET_TIME and 9999
     * produce a dialog, and any other value is dropped.
     */
    public Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Trace.d("handleMessage");
            // obj must be a DialogVo, because the error dialog takes its message text from it.
            DialogVo dialogVo = (DialogVo) msg.obj;
            int dialogType = msg.what;

            switch (dialogType) {
                case 10001: {
                    showAlertDialog(10001, dialogVo);
                    break;
                }
                case COMMAND_TCP_LOGIN:
                case COMMAND_TCP_SET_TIME:
                case 9999: {
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * scanLeDevice
     * @param enable boolean
     */
    private void scanLeDevice(final boolean enable) {
        Trace.e("scanLeDevice enable:" + enable);
        if (enable) {
            // The discovery timeout is posted before scanning begins and removed in the else
            // branch, so every stop also cancels it.
            mHandler.postDelayed(mScanTimeOutRunnable, 10000);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            if(mHandler != null) {
                mHandler.removeCallbacks(mScanTimeOutRunnable);
            }
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }


    //for getting bluetooth
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // The name is checked on the device first and then in the raw advertisement,
                    // because getName can be null or lack the marker when only the advertised
                    // payload carries it.
                    Trace.d("onLeScan name:"+device.getName()+" rssi:"+rssi+"scanRecord:"+parseName(scanRecord));
                    String name = device.getName();
                    if(name == null || !name.contains(FMD_BLE)){
                        //take the name from the scan record
                        if(scanRecord == null) {
                            return;
                        }

                        // Falls back to the library parser on the advertisement; parseName in this
                        // class is used only for logging.
                        name = VirdiBLeDataUtil.parseAdertisedData(scanRecord).getName();
                        if(name == null) {
                            return;
                        }
                    }


                    // Any name containing REGIST_ matches, for example REGIST_MODE or REGIST_A1.
                    // The first match stops this scan before the dialog is queued.
                    if(name.contains(FMD_BLE)) {
                        scanLeDevice(false);
                        mTerminalMacAddress = device.getAddress();
                        SharedManager.setConnectedBleAddress(mTerminalMacAddress);

                        // Scan results may arrive off the UI thread, so the dialog is posted to
                        // the main looper of the shared context.
                        Handler handler = new Handler(SharedManager.SharedContext().getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showTerminalConnectionDialog();
                            }
                        });
                    }
                }
            };





    //login popup for the found terminal
    private void showTerminalConnectionDialog() {
        Trace.d("showTerminalConnectionDialog");
        // Stops the scan again, which also cancels the pending discovery timeout, before the
        // dialog is shown.
        scanLeDevice(false);

        DialogVo dialogVo = new DialogVo();
        dialogVo.setTitle(getResources().getString(R.string.terminal));
        dialogVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
        dialogVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
        // The DialogVo supplies only the title and the two button labels; the message and layout
        // come from the DIG_LOGIN case of showAlertDialog.
        showAlertDialog(DIG_LOGIN, dialogVo);
    }
    /**
     * showAlertDialog
     * @param dialogType
     * @param dialogVo
     */
    @Override
    public void showAlertDialog(int dialogType, final DialogVo dialogVo) {
        Trace.d("showAlertDialog");
        // The parent implementation runs first, and then the switch builds this activity's own
        // dialog for the three types it handles. Any exception while building is printed and the
        // remaining steps are skipped.
        super.showAlertDialog(dialogType, dialogVo);
        try {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            switch (dialogType) {

                //login popup
                case DIG_LOGIN :{
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.login_popup, null);

                    // login id
                    edit_id = (EditText) view.findViewById(R.id.id_edit);
                    //password
                    edit_password = (EditText) view.findViewById(R.id.password_edit);

                    // The app_type string selects the first WatCher argument: 8 for both fields in
                    // app type 1, otherwise 20 for the id and 12 for the password. Type 1 also
                    // sends the id as a numeric TID in login.
                    if("1".equals(getString(R.string.app_type))) {
                        edit_id.addTextChangedListener(new WatCher(8, edit_id, 0));
                        edit_password.addTextChangedListener(new WatCher(8, edit_password, 0));
                    } else {
                        edit_id.addTextChangedListener(new WatCher(20, edit_id, 0));
                        edit_password.addTextChangedListener(new WatCher(12, edit_password, 0));
                    }

                    // Prefills both fields from the inherited terminalVo and puts the cursor at
                    // the end of each.
                    edit_id.setText(terminalVo.getUid());
                    edit_password.setText(terminalVo.getPw());
                    edit_id.setSelection(edit_id.length());
                    edit_password.setSelection(edit_password.length());

                    mBuilder.setTitle(dialogVo.getTitle());
                    mBuilder.setView(view);
                    mBuilder.setMessage(getResources().getString(R.string.msg_login));
                    mBuilder.setCancelable(false);
                    mBuilder.setPositiveButton(dialogVo.getBtn_positive_Nm(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Log.e(TAG, " onClick 여기" + mTerminalMacAddress);
                            mBluetoothAdapter.getRemoteDevice(mTerminalMacAddress);
                            uid = edit_id.getText().toString();
                            password = edit_password.getText().toString();
                            if (uid.length() != 0 || password.length() <= 0) {
                                Handler handler = new Handler(getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectTerminal();
                                    }
                                });
                            }
                        }
                    });

                    mBuilder.setNegativeButton(dialogVo.getBtn_negitive_Nm(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel leaves the screen through onBackPressed, which stops scanning
                            // and finishes the activity.
                            onBackPressed();
                        }
                    });

                    AlertDialog dialog = mBuilder.create();
                    //Input Method will be shown.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    // Setting the positive button's listener after the dialog is shown replaces
                    // the dialog's default handling, so the dialog stays open when the input is
                    // rejected.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {
                            Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.e(TAG, " onClick 여기" + mTerminalMacAddress);
                                    uid = edit_id.getText().toString();
                                    password = edit_password.getText().toString();

                                    // An empty id with a non-empty password is rejected; both
                                    // fields empty, or an id alone, is accepted. For example, id
                                    // "" with password "1234" refocuses the id field, while id "7"
                                    // with no password continues.
                                    if (uid.length() == 0 && password.length() > 0) {
                                        //id is required when a password is given
                                        edit_id.requestFocus();
                                        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        //forced to show.
                                        keyboard.showSoftInput(edit_id, InputMethodManager.SHOW_FORCED);
                                    } else {
                                        dialog.dismiss();
                                        showLoadingAnimation();

                                        //scan for the terminal in register mode
                                        mBluetoothAdapter.startLeScan(mLeScanDeviceCallback);
                                        scanTimeOutHandler.postDelayed(mScanTimeRunnable, 10000);
                                    }
                                }
                            });
                        }
                    });
                    // No dialog is shown once the activity is finishing, since its window would no
                    // longer be valid.
                    if (!isFinishing()) {
                        dialog.show();
                    }

                    break;
                }

                // Shown for a login reply with an unsupported terminal kind. onBackPressed after
                // the disconnect request stops any scan and finishes the screen.
                case 10001: {
                    mBuilder.setMessage(R.string.msg_unauthorizedTerminal);
                    mBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            isDisconnectMessage = true;
                            SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                            onBackPressed();
                        }
                    });
                    mBuilder.show();
                    break;
                }
                // dialogVo.getMsg supplies the text, so the DialogVo sent through msgHandler must
                // carry a message. The flag is still set before requestDisconnect, even though
                // onBackPressed runs first.
                case DIG_ERROR_MSG: {
                    mBuilder.setMessage(dialogVo.getMsg());
                    mBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            onBackPressed();
                            isDisconnectMessage = true;
                            SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                        }
                    });
                    mBuilder.show();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Connect to the selected bluetooth device
     */
    private void connectTerminal() {
        Trace.d("connectTerminal");
        //Connect to Selected bluetooth device
        if( SharedManager.mVirdiBLeConnectManager.connect(mTerminalMacAddress) ) {
            Log.e(TAG, " connectTerminal()" + mTerminalMacAddress);

            showLoadingAnimation();
            timeOutHandler.postDelayed(mTimeRunnable, 15000);
        } else {
            showErrorMsg(SHOW_ERROR_DIG, "9999", msgHandler, 9999);
        }
    }





    //for getting bluetooth
    private BluetoothAdapter.LeScanCallback mLeScanDeviceCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    Trace.d("onLeScan name:"+device.getName()+" rssi:"+rssi+ " scanRecord:"+parseName(scanRecord));


                    // Advertisements without a device name are skipped, since the register-mode
                    // check below needs one.
                    if (device.getName() == null) {
                        return;
                    }

                    //the selected terminal advertises REGIST_MODE
                    if (device.getAddress().equals(mTerminalMacAddress)) {


                        // The test is whether the device name is a substring of REGIST_MODE, so
                        // names such as REGIST_MODE or REGIST match while REGIST_1 does not.
                        // regCount lets only the first match connect.
                        if ("REGIST_MODE".contains(device.getName()) && regCount==0) {
                            regCount++;
                            closeProgressDialog();
                            scanTimeOutHandler.removeCallbacks(mScanTimeRunnable);
                            mBluetoothAdapter.stopLeScan(mLeScanDeviceCallback);//Scaning stop
                            // connectTerminal is posted to the main looper so that the loading
                            // animation it shows is started on the UI thread.
                            Handler handler = new Handler(getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    connectTerminal();
                                }
                            });
                            Log.e(TAG, "connectTerminal() , REGIST_MODE 들어옴."+ device.getName());
                        }
                    }

                }
            };




    /**
     * for authorizing to terminal
     */
    public void login() {
        Trace.d("login");
        // uid and password are the values read when the login dialog was confirmed. password is
        // null until then, so login must follow that dialog.
        int uidLength = uid.length();
        boolean isUIDExist = (uidLength > 0) ? true : false;
        int pwLength = password.length();
        // isPasswordExist is judged on the untrimmed text while the bytes sent are trimmed, so a
        // password of three spaces counts as present but sends twelve zero bytes.
        boolean isPasswordExist = (pwLength > 0) ? true : false;

        String terminalId = uid;
        // The id field is a fixed 21 bytes, zero-filled after the id; the byte order has no effect
        // on single-byte puts. Each char is cast to a byte, which keeps its low 8 bits, and an id
        // longer than 21 characters makes put throw BufferOverflowException.
        ByteBuffer idBuffer = ByteBuffer.allocate(21);
        idBuffer.order(ByteOrder.LITTLE_ENDIAN);
        idBuffer.position(0);

        ByteBuffer tempId = idBuffer;
        int idInfo = 0;
        for ( idInfo = 0; idInfo < terminalId.length(); idInfo++) {
            tempId.put((byte) terminalId.charAt(idInfo));
        }

        //Serial/Supervisor Password
        String terminalPassword = password;

        ByteBuffer passwordBuffer = null;

        try {
            // The password field is a fixed 12 bytes: the trimmed text is UTF-8 encoded and copied
            // from the start, and the rest stays zero. More than 12 encoded bytes make put throw
            // BufferOverflowException, which this catch does not cover.
            passwordBuffer = ByteBuffer.allocate(12);
            passwordBuffer.order(ByteOrder.LITTLE_ENDIAN);
            passwordBuffer.position(0);


            ByteBuffer tempNm = passwordBuffer;
            tempNm.put(terminalPassword.trim().getBytes("UTF-8"), 0, terminalPassword.trim().getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(14);
        // For app type 1 the id is also parsed as an integer TID. An empty id leaves TID 0, while
        // a non-numeric id such as "ab", or one too large for an int, is logged and login returns
        // without sending anything.
        if("1".equals(getString(R.string.app_type))) {
            int tid = 0;
            try {
                if (isUIDExist) {
                    tid = Integer.parseInt(uid);
                }
            }catch (Exception e){
                e.printStackTrace();
                Trace.e("Uid length error" + uid.length());
                return;
            }
            headerPacket.setTID(tid);
        }
        headerPacket.setParam2(0x0f);
        byte  baseStatus[] = new byte[2];

        // param3 flags the credential kind: {0, 3} when a password is given and {1, 3} when it is
        // empty.
        if(isPasswordExist) {
            int serialNoCheck = 0;
            baseStatus[serialNoCheck] = 0;
            int passwordCheck = 3;
            baseStatus[1] = (byte) passwordCheck;
        } else {
            baseStatus[0] = 1;
            int nullCheck = 3;
            baseStatus[1] = (byte) nullCheck;
        }


        headerPacket.setParam3(baseStatus);
        headerPacket.setErrorCode("0000");

        ArrayList<VirdiBLeBuffer> buffers = null;
        // The extra length counts the extra data bytes: 21 for the id plus 12 for the password
        // makes 33, or 21 for the id alone. Each branch sets the length first and then takes the
        // header checksum from the header bytes as they stand, before the extra checksum is set.
        if(isPasswordExist){
            //id (21 bytes) + password (12 bytes)
            headerPacket.setExtraDataLen(33);
            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
            headerPacket.setExtraCheckSum(Utils.getCheckSum(idBuffer.array(), passwordBuffer.array()));
            buffers = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes() ,idBuffer.array(), passwordBuffer.array());

        } else {
            headerPacket.setExtraDataLen(21);
            headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
            headerPacket.setExtraCheckSum(Utils.getCheckSum(idBuffer.array()));
            buffers = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), idBuffer.array());
        }

        // Sent with COMMAND_TCP_LOGIN, the type onResponse checks to choose the login branch.
        SharedManager.mVirdiBLeConnectManager.sendData(buffers, COMMAND_TCP_LOGIN, 16000 );
    }

    /**
     * sends the current date and time to the terminal
     */
    public void setTime() {
        Trace.d("setTime");
        HeaderPacket headerPacket = new HeaderPacket();
        // Uses the same start value 33 as login. Command 8 carries the current local time and no
        // extra data, so only the header checksum is set.
        headerPacket.setStart(33);
        //Date + Time Settings
        headerPacket.setCommand(8);
        Calendar cal = Calendar.getInstance();
        Integer year = cal.get(Calendar.YEAR);

        // Calendar.MONTH is zero-based, so March gives 2 and is sent as 3.
        Integer month = cal.get(Calendar.MONTH) + 1;

        Integer day = cal.get(Calendar.DAY_OF_MONTH);
        Integer hour = cal.get(Calendar.HOUR_OF_DAY);
        Integer minute = cal.get(Calendar.MINUTE);
        Integer sec = cal.get(Calendar.SECOND);
        //day of week values are (1-7), starting with Sunday
        Integer dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        TimeInfoPacket timeInfo = new TimeInfoPacket();
        timeInfo.setYear(year);
        timeInfo.setMonth(month);
        timeInfo.setDay(day);
        timeInfo.setHour(hour);
        timeInfo.setMin(minute);
        timeInfo.setSec(sec);
        timeInfo.setDayOfWeek(dayOfWeek);

        headerPacket.setTimeInfo(timeInfo);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        ArrayList<VirdiBLeBuffer> buffers1 = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(buffers1, COMMAND_TCP_SET_TIME);
    }


    //key Event
    @Override
    public void onBackPressed() {

        Trace.d("onBackPressed");

        // Dismisses the loading dialog and stops the LE scan, which also removes the pending
        // discovery timeout, before finishing the activity.
        dismissLoadingDailog();
        //stop BLE scan
        scanLeDevice(false);
        finish();
    }

    @Override
    protected void onTopBarLeftClick(View view) {

        Trace.d("onTopBarLeftClick");
        // The top bar's back button takes the same path as the system back key.
        onBackPressed();

    }

    @Override
    protected void onTopBarRightClick(View view) {

        Trace.d("onTopBarRightClick");

        // Leaves this activity running under AppInfoActivity; when that screen returns, onResume
        // reinstalls the listener and starts a new scan.
        dismissLoadingDailog();
        //stop BLE scan
        scanLeDevice(false);
        //To Have the program information screen.
        startActivity(new Intent(this, AppInfoActivity.class));
    }


    @Override
    public CharSequence getTopbarTitle() {
        Trace.d("getTopbarTitle");
        return getResources().getString(R.string.terminalRegistration);
    }

    /**
     * Walks the advertisement's length-type-data records and returns the first shortened (0x08) or
     * complete (0x09) local name. It returns null for null input, a zero length byte, a truncated
     * name or no name record.
     */
    static String parseName(byte[] advertisedData) {
        if (advertisedData == null) {
            return null;
        }
        int offset = 0;
        // Each record starts with a length byte that counts the type byte plus the data. For bytes
        // 02 01 06 05 09 41 42 43 44, the first record has length 2 and type 1, so one data byte
        // is skipped and offset becomes 3. The second has length 5 and type 9, and its four bytes
        // give "ABCD".
        while (offset < (advertisedData.length - 2)) {
            int len = advertisedData[offset++] & 0xff;
            if (len == 0)
                break;
            int type = advertisedData[offset++] & 0xff;
            switch (type) {
                case 0x08:
                case 0x09:
                    // Returns null instead of reading past the end when the record claims more
                    // bytes than remain.
                    if (len - 1 > advertisedData.length - offset) {
                        return null;
                    }
                    byte[] data = new byte[len-1];
                    int i=0;
                    while (len > 1) {
                        data[i++]=advertisedData[offset++];
                        len--;
                    }
                    // Decoded with the platform default charset.
                    return new String(data);

                default:
                    offset += (len - 1);
                    break;
            }

        }
        return null;
    }

}
