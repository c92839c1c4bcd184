/*
 * Shows and edits one terminal's settings over a BLE link. On creation it sends a settings
 * request, and the BLE listener posts each reply to mHandler. mHandler fills the form from a
 * Setting2Packet, then chains a firmware-version request and, when the serial row is enabled, a
 * serial-number request, all under one progress dialog. The edit button flips the static
 * isEditable flag through form_mode; a second press runs checkValid and setSetting2Data, which
 * write the form back into the same received packet and send it. Text watchers roll back
 * out-of-range volumes, IP octets and ports, and share isShowDialog so only one range dialog opens
 * at a time. After a successful save or reset, pressing OK ends the session and returns to the
 * terminal list, while failures come back through msgHandler as error dialogs.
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
import com.pelsato.unis_b_ble.common.packet.Setting2Packet;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;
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
import java.util.Calendar;

/**
 * Registered in initView as the click listener for the back, edit, firmware-upgrade, initialize,
 * parameter-initialize and set-time buttons, so all of them arrive in onClick and are told apart
 * by view id.
 */
public class Setting2Activity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "Setting2Activity";
    /**
     * 리스스 사용에 관련한 선언
     */
    TextView text_title;
    /**
     * form_mode never enables edit_version, in either mode; it only displays the trimmed firmware
     * string read from the terminal.
     */
    EditText edit_pass, edit_tid, edit_voice_vol, edit_beep_vol, edit_version, edit_firmware_url;

    private RelativeLayout rlTerminalIp;
    private RelativeLayout rlSubnetMask;
    private RelativeLayout rlGateway;

    LinearLayout settingTitle;

    /**
     * btn_edit does two jobs: its label is switched by form_mode between the edit and save
     * strings, and onClick uses isEditable to decide whether a press enters edit mode or sends the
     * form.
     */
    Button btn_edit, btn_firmware_upgrade, btn_initialize, btn_parameter_initialize, btn_settime;

    private Spinner mSpDHCPUse;
    private Spinner2Adapter mSpDHCPUseAdapter;

    private LinearLayout mLlTerminalIPLayout;
    private LinearLayout mLlServerIPLayout;
    private LinearLayout mLlSubnetMaskLayout;
    private LinearLayout mLlGatewayLayout;

    private EditText mEtTerminalIpOne;
    private EditText mEtTerminalIpTwo;
    private EditText mEtTerminalIpThree;
    private EditText mEtTerminalIpFour;

    private EditText mEtServerIpOne;
    private EditText mEtServerIpTwo;
    private EditText mEtServerIpThree;
    private EditText mEtServerIpFour;

    private EditText mEtSubnetMaskOne;
    private EditText mEtSubnetMaskTwo;
    private EditText mEtSubnetMaskThree;
    private EditText mEtSubnetMaskFour;

    private EditText mEtGatewayOne;
    private EditText mEtGatewayTwo;
    private EditText mEtGatewayThree;
    private EditText mEtGatewayFour;

    private EditText mEtPortNumber;

    /**
     * Static, so every instance of this screen shares one edit/view mode. A successful settings
     * read sets it back to false, and the first press of btn_edit sets it to true; form_mode reads
     * only this flag.
     */
    static public boolean isEditable = false;
    boolean isSetting = false;

    /**
     * Holds the settings last read from the terminal and stays null until the first successful
     * settings reply. setSetting2Data writes the form into this same object and sends it, so any
     * field the form does not cover goes back to the terminal unchanged.
     */
    Setting2Packet receiveSetting2Packet;

    TextView mTvFwSerial;
    LinearLayout rlFwSerial;

    /**
     * 공통리스소 사용에 관련한 정의
     */

    boolean isDHCPuse = false;

    int reTryCount = 0;
    /**
     * Set from the firmware-version reply after UTF-8 decoding and trim, then shown in
     * edit_version.
     */
    String t_version = "";
    String web_version = "";
    /**
     * Set from the serial-number reply, trimmed the same way, and shown in mTvFwSerial.
     */
    String serial = "";
    /**
     * Shared by the voice, beep, IP and port watchers. The first out-of-range edit sets it and
     * opens a dialog, and later rejected edits only roll back until an error or set-time dialog's
     * OK button clears it.
     */
    boolean isShowDialog = false;

    /* 파일업로드 처리를 위해 추가 */

    int blockCnt;
    /**
     * Upload state read by upgradeFirmwarePre and upgradeFirmwarePost. fileByteArr is cut into
     * blockCnt blocks of 1024 bytes, curBlockNum is the zero-based block to send next, and
     * fileSize is the total byte count announced first.
     */
    int curBlockNum;
    byte[] fileByteArr;
    int fileSize;

    /**
     * initView must run before initData, because initData writes the title and starts the settings
     * request whose reply fills these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * The BLE listener is installed again on every resume, so replies and disconnects are routed
     * to this activity while it is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initBLeConnectManager();
    }

    @Override
    protected void onPause() {
        // Closes the soft keyboard before the screen is paused; checkValid may have forced it
        // open.
        hideKeyboard();
        super.onPause();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in this window supplies the same window token; edit_version is used because it
        // always exists once initView has run.
        imm.hideSoftInputFromWindow(edit_version.getWindowToken(), 0);
    }

    public void initView() {
        // All views and watchers are bound here, before any data arrives, so that setText calls
        // made from mHandler already pass through the range watchers.
        setContentView(R.layout.setting2);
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
        btn_settime = (Button) findViewById(R.id.btn_settime);
        btn_settime.setOnClickListener(this);

        edit_pass = (EditText) findViewById(R.id.edit_pass);
        // The password field gets a WatCher and the filterAlphaNumForPass input filter, neither of
        // which is defined in this class; the constructor arguments are passed as they stand.
        edit_pass.addTextChangedListener(new WatCher(16, edit_pass, 0));
        edit_pass.setFilters(new InputFilter[]{filterAlphaNumForPass});
        edit_tid = (EditText) findViewById(R.id.edit_tid);
        edit_voice_vol = (EditText) findViewById(R.id.edit_voice_vol);
        edit_voice_vol.addTextChangedListener(edit_voice_vol_watcher);
        edit_beep_vol = (EditText) findViewById(R.id.edit_beep_vol);
        edit_beep_vol.addTextChangedListener(edit_beep_vol_watcher);
        // For terminal kind 2 the hint reads 0-3, which matches the lower limit that
        // edit_beep_vol_watcher applies to that kind; other kinds keep the hint from the layout.
        if (SharedManager.getTerminalKind() == 2)
            edit_beep_vol.setHint("0-3");
        edit_version = (EditText) findViewById(R.id.edit_version);

        text_title = (TextView) findViewById(R.id.text_title);

        mSpDHCPUse = (Spinner) findViewById(R.id.spDHCPUse);

        mLlTerminalIPLayout = (LinearLayout) findViewById(R.id.llTerminalIp);
        // Each of the four address rows reuses the ids etIPOne to etIPFour. Each octet field is
        // therefore looked up inside its own row layout, because an activity-level findViewById
        // would return the same first match for every row.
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
        mEtPortNumber.addTextChangedListener(mEtPortNumberWatcher);

        mTvFwSerial = (TextView) findViewById(R.id.tvFwSerial);

        rlFwSerial = (LinearLayout) findViewById(R.id.rlFwSerial);
        // The same existence flag later decides in mHandler whether the serial number is
        // requested, so the row and the request appear together.
        if (SharedManager.getExistSerialNumber() == 1) {
            rlFwSerial.setVisibility(View.VISIBLE);
        } else {
            rlFwSerial.setVisibility(View.GONE);
        }
    }

    public void initData() {

        // Loads the saved terminal record into the inherited pf and terminalVo fields; the title
        // and nothing else in this class reads them.
        pf = new Preferences(this);
        terminalVo = pf.getTerminalPf();
        String tName = terminalVo.gettName();
        if (tName != null && !tName.equals("")) {
            // Names longer than five characters lose their first five, so "12345Gate" is shown as
            // "Gate". A name of five characters or fewer is shown unchanged, and a null or empty
            // name is replaced by the MAC in parentheses.
            if (tName.length() > 5)
                tName = tName.substring(5);
        } else {
            tName = "(" + terminalVo.getMac() + ")";
        }
        text_title.setText(tName);

        // Opens the progress dialog and sends the settings request; the reply arrives later
        // through the listener and mHandler, which chain the next requests.
        conTerminal(COMMAND_TCP_GET_SETTING);
        // Moves AdminMainTabActivity's shared fisrtTabState from 1 to 2 when this screen loads;
        // any other value is left unchanged.
        if (AdminMainTabActivity.fisrtTabState == 1) {
            AdminMainTabActivity.fisrtTabState = 2;
        }

        // The spinner is filled from arr_t_dhcp_use. mHandler calls setSelection on this spinner
        // and form_mode calls notifyDataSetChanged on this adapter, so both must be in place
        // before the settings reply is handled.
        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_t_dhcp_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpDHCPUse.setAdapter(mSpDHCPUseAdapter);

        mSpDHCPUse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means DHCP. It hides the static terminal IP, subnet and gateway rows,
                // and checkValid then fills their empty octets with 0. Any other position shows
                // those rows and makes every one of their octets required.
                if (position == 0) {
                    isDHCPuse = true;
                    rlTerminalIp.setVisibility(View.GONE);
                    rlSubnetMask.setVisibility(View.GONE);
                    rlGateway.setVisibility(View.GONE);
                } else {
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
    }

    private void initBLeConnectManager() {
        // Only three callbacks act: a disconnect ends or reports the session, a response is
        // forwarded to mHandler, and an error just closes the progress dialog without any message
        // to the user.
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
            @Override
            public void onDeviceConnected(int result) {

            }

            @Override
            public void onDeviceDisconnected() {
                // Connection bookkeeping is cleared before anything else, so the list screens this
                // may open see the terminal as disconnected.
                closeProgressDialog();
                SharedManager.setIsConnectTeminal(false);
                SharedManager.mVirdiBLeConnectManager.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The success dialogs set isForceError just before they ask for a
                        // disconnect. An expected disconnect therefore returns to the terminal
                        // list (the edit list for mobile-key admins), while an unexpected one
                        // shows the disconnect dialog and stays on this screen.
                        if (Setting2Activity.this.isForceError) {
                            if (SharedManager.isMobilekeyAdmin()) {
                                Intent intent = new Intent(Setting2Activity.this, EditTerminalListActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                                // instance of the list screen in the task, and finish() then
                                // closes this one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(Setting2Activity.this, TerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            DialogVo vo = new DialogVo();
                            showAlertDialog(DIG_DISCONNECT_MSG, vo);
                        }
                    }
                });
            }

            @Override
            public void onResponse(int what, byte[] responseBuffer) {
                // Forwards each reply with the request key as what and the raw bytes as obj, so
                // all parsing and view updates happen in mHandler.handleMessage rather than in
                // this callback.
                Message msg = Message.obtain();
                msg.what = what;
                msg.obj = responseBuffer;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(int code, VirdiBLeErrorCode errorCode) {
                closeProgressDialog();
            }
        });
    }


    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper, and that is what lets handleMessage update views directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                byte[] result = (byte[]) msg.obj;
                // "fake" marks a reply too short to hold a header and stays unless the header
                // parses. Any branch that sees "0000" therefore also has a non-null headerPacket
                // to read the extra-data length from.
                String error_code = "fake";
                HeaderPacket headerPacket = null;


                // Only the first HeaderPacket.PACKET_SIZE bytes are parsed as the header; the
                // payload, if any, follows immediately after.
                if (result.length >= HeaderPacket.PACKET_SIZE) {
                    byte[] _headData = Utils.getbytes(result, 0, HeaderPacket.PACKET_SIZE);
                    headerPacket = new HeaderPacket(_headData);
                    error_code = headerPacket.getErrorCode();
                }

                switch (msg.what) {

                    case COMMAND_TCP_GET_SETTING:

                        // Only the "0000" path reads the payload, taking extra-data length bytes
                        // starting right after the header; any other code goes to showErrorMsg.
                        if ("0000".equals(error_code)) {
                            byte[] _extraData = Utils.getbytes(result, HeaderPacket.PACKET_SIZE, headerPacket.getExtraDataLen());

                            receiveSetting2Packet = new Setting2Packet(_extraData);

                            edit_pass.setText(receiveSetting2Packet.getTpw());
                            edit_tid.setText(receiveSetting2Packet.getTid() + "");
                            edit_beep_vol.setText(receiveSetting2Packet.getBeepVol() + "");
                            edit_voice_vol.setText(receiveSetting2Packet.getVoiceVol() + "");

                            // netType 1 selects spinner position 0 (DHCP) and hides the static
                            // rows, and any other value selects position 1. setSetting2Data writes
                            // back 1 for DHCP and 0 otherwise.
                            if (receiveSetting2Packet.getNetType() == 1) {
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

                            // Each address is stored with its first displayed octet at index 3.
                            // The & 0xFF undoes Java's signed bytes, so bytes {1, 0, 168, 192},
                            // held as {1, 0, -88, -64}, show as 192.168.0.1. Every value is at
                            // most 255, so the IpWatchers accept these setText calls.
                            mEtTerminalIpOne.setText(String.valueOf(receiveSetting2Packet.getTIP()[3] & 0xFF));
                            mEtTerminalIpTwo.setText(String.valueOf(receiveSetting2Packet.getTIP()[2] & 0xFF));
                            mEtTerminalIpThree.setText(String.valueOf(receiveSetting2Packet.getTIP()[1] & 0xFF));
                            mEtTerminalIpFour.setText(String.valueOf(receiveSetting2Packet.getTIP()[0] & 0xFF));

                            mEtSubnetMaskOne.setText(String.valueOf(receiveSetting2Packet.getSM()[3] & 0xFF));
                            mEtSubnetMaskTwo.setText(String.valueOf(receiveSetting2Packet.getSM()[2] & 0xFF));
                            mEtSubnetMaskThree.setText(String.valueOf(receiveSetting2Packet.getSM()[1] & 0xFF));
                            mEtSubnetMaskFour.setText(String.valueOf(receiveSetting2Packet.getSM()[0] & 0xFF));

                            mEtGatewayOne.setText(String.valueOf(receiveSetting2Packet.getGW()[3] & 0xFF));
                            mEtGatewayTwo.setText(String.valueOf(receiveSetting2Packet.getGW()[2] & 0xFF));
                            mEtGatewayThree.setText(String.valueOf(receiveSetting2Packet.getGW()[1] & 0xFF));
                            mEtGatewayFour.setText(String.valueOf(receiveSetting2Packet.getGW()[0] & 0xFF));

                            mEtServerIpOne.setText(String.valueOf(receiveSetting2Packet.getSIP()[3] & 0xFF));
                            mEtServerIpTwo.setText(String.valueOf(receiveSetting2Packet.getSIP()[2] & 0xFF));
                            mEtServerIpThree.setText(String.valueOf(receiveSetting2Packet.getSIP()[1] & 0xFF));
                            mEtServerIpFour.setText(String.valueOf(receiveSetting2Packet.getSIP()[0] & 0xFF));

                            // The port is shown as the packet returns it; mEtPortNumberWatcher
                            // only rejects values outside 1 to 65535.
                            mEtPortNumber.setText(String.valueOf(receiveSetting2Packet.getSPort()));

                            // After every successful read the form returns to view mode. The
                            // firmware-version request is then chained while the progress dialog
                            // opened for the settings request stays open.
                            isEditable = false;
                            form_mode();
                            conTerminal(COMMAND_TCP_GET_FIRMWARE_VERSION);
                        } else {
                            // showErrorMsg reports back through msgHandler with this message's
                            // key, and msgHandler opens the error dialog for it.
                            showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
                        }
                        break;
                    case COMMAND_TCP_SET_SETTING:
                        // A reply too short to carry a header ("fake") is treated as success, just
                        // like "0000". Both open the completion dialog, whose OK ends the session.
                        closeProgressDialog();
                        if ("0000".equals(error_code)) {
                            showAlertDialog(DIG_SETTING_COMPLATE, null);
                        } else if ("fake".equals(error_code)) {
                            showAlertDialog(DIG_SETTING_COMPLATE, null);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
                        }
                        break;
                    case COMMAND_TCP_GET_FIRMWARE_VERSION:
                        // The payload is decoded as UTF-8 and trimmed; trim() also drops NUL and
                        // other control characters at either end, so padded version strings
                        // display cleanly.
                        if ("0000".equals(error_code)) {
                            byte[] _extraData = Utils.getbytes(result, HeaderPacket.PACKET_SIZE, headerPacket.getExtraDataLen());
                            String receiveText = new String(_extraData, "UTF-8");
                            t_version = receiveText.trim();
                            edit_version.setText(t_version);
                            // The serial request is sent only when the serial row is enabled. The
                            // progress dialog is closed below in either case, so the serial reply
                            // arrives with no dialog showing.
                            if (SharedManager.getExistSerialNumber() == 1) {
                                conTerminal(COMMAND_TCP_GET_SERIAL_NO);
                            }
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
                        }

                        closeProgressDialog();
                        break;
                    case COMMAND_TCP_INITIALIZE:
                        closeProgressDialog();
                        // Each initialize reply gets its own success dialog, and that dialog's OK
                        // ends the session the same way a settings save does.
                        if ("0000".equals(error_code)) {
                            showAlertDialog(DIG_INITIALIZE_SUCCESS_MSG, null);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
                        }
                        break;
                    case COMMAND_TCP_PARAMETER_INITIALIZE:
                        closeProgressDialog();
                        if ("0000".equals(error_code)) {
                            showAlertDialog(DIG_PARAMETER_INITIALIZE_SUCCESS_MSG, null);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
                        }
                        break;
                    case COMMAND_TCP_SET_TIME:
                        closeProgressDialog();
                        // A successful time set only shows a message; unlike a save or reset, it
                        // keeps the screen and the connection.
                        if ("0000".equals(error_code)) {
                            showAlertDialog(DIG_SETIME_SUCCESS_MSG, null);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
                        }
                        break;
                    case COMMAND_TCP_GET_SERIAL_NO:
                        if ("0000".equals(error_code)) {
                            // Same decoding as the version reply: the payload is UTF-8 decoded,
                            // trimmed and shown in the serial row.
                            byte[] _extraData = Utils.getbytes(result, HeaderPacket.PACKET_SIZE, headerPacket.getExtraDataLen());
                            String receiveText = new String(_extraData, "UTF-8");
                            serial = receiveText.trim();
                            mTvFwSerial.setText(serial);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
                        }

                        closeProgressDialog();
                        break;
                    case COMMAND_TCP_ERROR:
                        // Both progress helpers are called, and form_mode reapplies the styling
                        // for the current isEditable. error_code here is whatever the header held,
                        // or "fake" if the buffer was too short.
                        closeProgressDialog();
                        cancelProgress();
                        form_mode();
                        showErrorMsg(SHOW_ERROR_DIG, error_code, msgHandler, msg.what);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any exception thrown while parsing a reply or updating views ends here. It is
                // reported with an empty error code under the key of the message that failed.
                closeProgressDialog();
                cancelProgress();
                e.printStackTrace();
                showErrorMsg(SHOW_ERROR_DIG, "", msgHandler, msg.what);
            }

        }
    };

    /**
     * showErrorMsg hands failures back here with the request key as msg.what and a DialogVo in
     * msg.obj. Only the keys listed below open dialog 9999; others, including 2041, open
     * nothing here.
     */
    public Handler msgHandler = new Handler() {
        // Replaced by the DialogVo of each handled message, and that same object is handed to
        // showAlertDialog.
        DialogVo dialogVo = null;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMMAND_TCP_GET_SETTING:
                case COMMAND_TCP_SET_SETTING:
                case COMMAND_TCP_SET_TIME:
                case COMMAND_TCP_PARAMETER_INITIALIZE:
                case COMMAND_TCP_INITIALIZE:
                case COMMAND_TCP_GET_FIRMWARE_VERSION:
                case COMMAND_TCP_ERROR:
                case COMMAND_TCP_FIRMWARE_UPGRADE_PRE:
                case COMMAND_TCP_FIRMWARE_UPGRADE_POST:
                    dialogVo = (DialogVo) msg.obj;
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rejects voice volumes above 5 by restoring the text captured in beforeTextChanged. Setting
     * text here re-enters the watcher with that earlier, in-range text, so the rollback ends after
     * one pass. Example: the field holds "4" and the user types "9"; "49" is above 5, so the field
     * returns to "4".
     */
    TextWatcher edit_voice_vol_watcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {
            String temp = s.toString();
            if (!"".equals(temp)) {
                int val = Integer.parseInt(temp);
                int limit = 5;

                if (val > limit) {
                    // Only the first rejected edit opens a dialog. While isShowDialog is set,
                    // further out-of-range edits in any watched field are rolled back silently.
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-5"));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);
                        edit_voice_vol.setText(beforeMsg);
                        // The caret is placed after the restored text so that typing continues at
                        // the end of the field.
                        edit_voice_vol.setSelection(edit_voice_vol.length());
                    } else {
                        edit_voice_vol.setText(beforeMsg);
                        edit_voice_vol.setSelection(edit_voice_vol.length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Snapshot of the text before each change; it is the value restored when the change is
            // rejected.
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    };

    TextWatcher edit_beep_vol_watcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {
            String temp = s.toString();
            if (!"".equals(temp)) {
                int val = Integer.parseInt(temp);
                // The limit is 3 for terminal kind 2 and 5 for every other kind, and the same
                // limit goes into the message, for example "0-3".
                int limit = 5;
                if (SharedManager.getTerminalKind() == 2)
                    limit = 3;

                if (val > limit) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-" + limit));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);
                        edit_beep_vol.setText(beforeMsg);
                        edit_beep_vol.setSelection(edit_beep_vol.length());
                    } else {
                        edit_beep_vol.setText(beforeMsg);
                        edit_beep_vol.setSelection(edit_beep_vol.length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    };

    /**
     * One instance watches each octet field and keeps its own beforeMsg, so rolling back one octet
     * never touches another. Example: "25" followed by "6" makes "256", which is above 255, so the
     * field returns to "25".
     */
    class IpWatcher implements TextWatcher {
        String beforeMsg = "";
        EditText tempEditText;

        public IpWatcher(EditText editText) {
            this.tempEditText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            String temp = s.toString();
            if (!"".equals(temp)) {
                int val = Integer.parseInt(temp);
                int limit = 255;

                if (val > limit) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-" + limit));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);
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
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    }

    /**
     * Accepts 1 to 65535. Because 0 is below the lower limit, a leading "0" is rolled back at once
     * to the empty text. Example: "6553" followed by "6" gives "65536", which is rolled back to
     * "6553".
     */
    TextWatcher mEtPortNumberWatcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {
            String temp = s.toString();
            if (!"".equals(temp)) {
                int val = Integer.parseInt(temp);
                int lowerLimit = 1;
                int upperLimit = 65535;

                if (val < lowerLimit || val > upperLimit) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(String.format(getResources().getString(R.string.rangeError), lowerLimit + "-" + upperLimit));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);
                        mEtPortNumber.setText(beforeMsg);
                        mEtPortNumber.setSelection(mEtPortNumber.length());
                    } else {
                        mEtPortNumber.setText(beforeMsg);
                        mEtPortNumber.setSelection(mEtPortNumber.length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    /**
     * Checks only that fields are non-empty; upper limits are enforced by the watchers while
     * typing. At the first empty field, in the order below, it focuses that field, forces the
     * keyboard up and returns false without checking the rest.
     */
    public boolean checkValid() {
        boolean checkResult = false;

        // Voice volume, beep volume, the four server IP octets and the port are required whatever
        // the DHCP setting; password and tid are not checked.
        if ("".equals(edit_voice_vol.getText().toString())) {
            edit_voice_vol.requestFocus();
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(edit_voice_vol, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(edit_beep_vol.getText().toString())) {
            edit_beep_vol.requestFocus();
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(edit_beep_vol, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtServerIpOne.getText().toString())) {
            mEtServerIpOne.requestFocus();
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(mEtServerIpOne, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtServerIpTwo.getText().toString())) {
            mEtServerIpTwo.requestFocus();
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(mEtServerIpTwo, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtServerIpThree.getText().toString())) {
            mEtServerIpThree.requestFocus();
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(mEtServerIpThree, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtServerIpFour.getText().toString())) {
            mEtServerIpFour.requestFocus();
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(mEtServerIpFour, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtPortNumber.getText().toString())) {
            mEtPortNumber.requestFocus();
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(mEtPortNumber, InputMethodManager.SHOW_FORCED);
        } else {

            // With DHCP the static rows are hidden, so empty octets are filled with "0" instead of
            // blocking the save. setSetting2Data parses every octet with Integer.valueOf and
            // cannot take an empty field.
            if (isDHCPuse) {
                if ("".equals(mEtTerminalIpOne.getText().toString()))
                    mEtTerminalIpOne.setText("0");
                if ("".equals(mEtTerminalIpTwo.getText().toString()))
                    mEtTerminalIpTwo.setText("0");
                if ("".equals(mEtTerminalIpThree.getText().toString()))
                    mEtTerminalIpThree.setText("0");
                if ("".equals(mEtTerminalIpFour.getText().toString()))
                    mEtTerminalIpFour.setText("0");

                if ("".equals(mEtSubnetMaskOne.getText().toString()))
                    mEtSubnetMaskOne.setText("0");
                if ("".equals(mEtSubnetMaskTwo.getText().toString()))
                    mEtSubnetMaskTwo.setText("0");
                if ("".equals(mEtSubnetMaskThree.getText().toString()))
                    mEtSubnetMaskThree.setText("0");
                if ("".equals(mEtSubnetMaskFour.getText().toString()))
                    mEtSubnetMaskFour.setText("0");

                if ("".equals(mEtGatewayOne.getText().toString()))
                    mEtGatewayOne.setText("0");
                if ("".equals(mEtGatewayTwo.getText().toString()))
                    mEtGatewayTwo.setText("0");
                if ("".equals(mEtGatewayThree.getText().toString()))
                    mEtGatewayThree.setText("0");
                if ("".equals(mEtGatewayFour.getText().toString()))
                    mEtGatewayFour.setText("0");

                checkResult = true;
            } else {
                // Without DHCP, every terminal IP, subnet mask and gateway octet must be filled as
                // well, checked in that order.
                if ("".equals(mEtTerminalIpOne.getText().toString())) {
                    mEtTerminalIpOne.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtTerminalIpOne, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtTerminalIpTwo.getText().toString())) {
                    mEtTerminalIpTwo.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtTerminalIpTwo, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtTerminalIpThree.getText().toString())) {
                    mEtTerminalIpThree.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtTerminalIpThree, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtTerminalIpFour.getText().toString())) {
                    mEtTerminalIpFour.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtTerminalIpFour, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtSubnetMaskOne.getText().toString())) {
                    mEtSubnetMaskOne.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtSubnetMaskOne, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtSubnetMaskTwo.getText().toString())) {
                    mEtSubnetMaskTwo.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtSubnetMaskTwo, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtSubnetMaskThree.getText().toString())) {
                    mEtSubnetMaskThree.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtSubnetMaskThree, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtSubnetMaskFour.getText().toString())) {
                    mEtSubnetMaskFour.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtSubnetMaskFour, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtGatewayOne.getText().toString())) {
                    mEtGatewayOne.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtGatewayOne, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtGatewayTwo.getText().toString())) {
                    mEtGatewayTwo.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtGatewayTwo, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtGatewayThree.getText().toString())) {
                    mEtGatewayThree.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtGatewayThree, InputMethodManager.SHOW_FORCED);
                } else if ("".equals(mEtGatewayFour.getText().toString())) {
                    mEtGatewayFour.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(mEtGatewayFour, InputMethodManager.SHOW_FORCED);
                } else {
                    checkResult = true;
                }
            }
        }
        return checkResult;
    }

    /**
     * Applies isEditable to the form. View mode disables every input, shows it white on grey and
     * labels btn_edit with the edit string; edit mode enables the inputs, shows them black on
     * 0xfff0f0f0 and labels the button save. Callers set isEditable before calling this.
     */
    private void form_mode() {
        if (!isEditable) {
            edit_pass.setEnabled(false);
            edit_tid.setEnabled(false);
            edit_beep_vol.setEnabled(false);
            edit_voice_vol.setEnabled(false);
            edit_version.setEnabled(false);
            mSpDHCPUse.setEnabled(false);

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

            // Disabling a row layout does not disable its children, so each octet field is also
            // switched on its own.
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
            // The version field stays disabled even in edit mode, because it only shows the
            // firmware version read from the terminal.
            edit_version.setEnabled(false);
            mSpDHCPUse.setEnabled(true);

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

        // Asks the spinner's adapter to rebuild its item views after the enabled state and
        // background change.
        mSpDHCPUseAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a request key to its sender. Only the settings read, settings write and upgrade
     * announce open the progress dialog here; the set-time caller opens its own, and the version
     * and serial requests use the dialog left open by the settings read. Keys without a case are
     * ignored, and the two initialize requests are sent straight from onClick.
     */
    public void conTerminal(int key) {
        switch (key) {
            case COMMAND_TCP_GET_SETTING: //getData
                showProgressDialog();
                getSettingData();
                break;
            case COMMAND_TCP_SET_SETTING: //setData
                showProgressDialog();
                setSetting2Data();
                break;
            case COMMAND_TCP_GET_FIRMWARE_VERSION:
                getFirmwareVersion();
                break;
            case COMMAND_TCP_FIRMWARE_UPGRADE_PRE:
                showProgressDialog();
                upgradeFirmwarePre();
                break;
            case COMMAND_TCP_FIRMWARE_UPGRADE_POST:
                upgradeFirmwarePost();
                break;
            case COMMAND_TCP_SET_TIME:
                setTime();
                break;
            case COMMAND_TCP_GET_SERIAL_NO:
                getSerialNo();
                break;
        }
    }


    // 버전 요청
    public void getFirmwareVersion() {
        // Each request builds a header, sets the header checksum once the other header fields are
        // in place, splits the bytes into BLE buffers with makeBlePacket and sends them. The key
        // passed to sendData comes back as msg.what in mHandler.
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(33);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        final ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_GET_FIRMWARE_VERSION);
    }

    //파일업로드 전용 송신패턴생성.
    public void upgradeFirmwarePre() {
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        // Announces the upload with the block count in param1, the total byte size in param2 and
        // param3 set to 1, and no extra data. upgradeFirmwarePost uses the same command with
        // param3 set to 2.
        headerPacket.setCommand(32);
        headerPacket.setParam1(blockCnt);// FILE TOTAL BLOCK COUNT
        headerPacket.setParam2(fileSize);// FILE TOTAL SIZE

        byte[] sendVal = {(byte) 1};
        headerPacket.setParam3(sendVal);

        headerPacket.setErrorCode("0000");
        headerPacket.setExtraDataLen(0);
        // The header checksum is taken before the extra checksum is stored, and the extra checksum
        // is left at 0 because no extra data follows.
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        headerPacket.setExtraCheckSum(0);
        final ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_FIRMWARE_UPGRADE_PRE);
    }

    public void upgradeFirmwarePost() {
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(32);
        headerPacket.setParam1(blockCnt);// FILE TOTAL BLOCK COUNT
        // In this step param2 carries the zero-based index of the block being sent, not the file
        // size.
        headerPacket.setParam2(curBlockNum);

        byte[] sendVal = {(byte) 2};
        headerPacket.setParam3(sendVal);
        headerPacket.setErrorCode("0000");

        byte[] obj;

        // Every block but the last is 1024 bytes taken from offset curBlockNum * 1024, and the
        // last block (index blockCnt - 1) is the remainder. Example: a 2500-byte file with
        // blockCnt 3 sends 1024 bytes from offset 0, then 1024 from 1024, then 2500 % 1024 = 452
        // from offset 2048.
        if (curBlockNum == (blockCnt - 1)) {
            obj = new byte[(fileByteArr.length % 1024)];
            System.arraycopy(fileByteArr, (curBlockNum * 1024), obj, 0, (fileByteArr.length % 1024));
        } else {
            obj = new byte[1024];
            System.arraycopy(fileByteArr, (curBlockNum * 1024), obj, 0, 1024);
        }

        // The payload length is set before the header checksum is computed, and the extra checksum
        // is computed over exactly the bytes sent after the header.
        headerPacket.setExtraDataLen(obj.length);
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        headerPacket.setExtraCheckSum(Utils.getCheckSum(obj));

        Log.e(TAG, "curBlockNum : " + curBlockNum);

        final ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), obj);
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_FIRMWARE_UPGRADE_POST);
    }

    //장치의 설정정보 요청.
    public void getSettingData() {
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        // Command 70 with no param3 reads the settings. The same command with param3 set to 1, 2
        // or 3 is sent by setSetting2Data, parameterInitialize and initialize.
        headerPacket.setCommand(70);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        final ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_GET_SETTING);
    }

    private void getSerialNo() {
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        // Command 13 with param1 2. This is the one request here whose checksum comes from
        // VirdiBLeDataUtil.getCheckSum instead of Utils.getCheckSum.
        headerPacket.setCommand(13);
        headerPacket.setParam1(2);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(headerPacket.getBytes()));
        final ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_GET_SERIAL_NO);
    }

    //장치의 설정값을 초기화 요청.
    public void parameterInitialize() {
        // Sent with no extra data. Its reply key opens the parameter-reset success dialog, and
        // that dialog's OK ends the session like a settings save.
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(70);
        byte[] sendVal = {(byte) 2};
        headerPacket.setParam3(sendVal);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        final ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_PARAMETER_INITIALIZE);
    }

    //장치 초기화 요청.
    public void initialize() {
        // Same form as parameterInitialize but with param3 set to 3. A success reply opens the
        // initialize dialog, which also ends the session.
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(70);
        byte[] sendVal = {(byte) 3};
        headerPacket.setParam3(sendVal);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        final ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_INITIALIZE);
    }


    //장치의 셋팅 정보를 수정하기위한 함수. getSettingData 선행되어야함.
    public void setSetting2Data() {
        // The header is completed first and declares Setting2Packet.PACKET_SIZE bytes of extra
        // data. The payload is the received packet after the form is written into it, and its
        // checksum is set last from those same bytes. This must follow checkValid, because every
        // octet and the port are parsed with Integer.valueOf.
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(70);
        byte[] sendVal = {(byte) 1};
        headerPacket.setParam3(sendVal);

        headerPacket.setErrorCode("0000");
        headerPacket.setExtraDataLen(Setting2Packet.PACKET_SIZE);
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));

        // The password is written back as typed, after the password field's filter and watcher
        // have applied.
        receiveSetting2Packet.setTpw(edit_pass.getText().toString());

        if (isDHCPuse) {
            receiveSetting2Packet.setNetType(1);
        } else {
            receiveSetting2Packet.setNetType(0);
        }

        String voice_volume = edit_voice_vol.getText().toString();
        // An empty volume leaves the received value in place; checkValid already blocks empty
        // volumes before this runs.
        if (!"".equals(voice_volume)) {
            receiveSetting2Packet.setVoiceVol(Integer.parseInt(voice_volume));
        }
        String be_volume = edit_beep_vol.getText().toString();
        if (!"".equals(be_volume)) {
            receiveSetting2Packet.setBeepVol(Integer.parseInt(be_volume));
        }

        int TIP1 = Integer.valueOf(mEtTerminalIpOne.getText().toString());
        int TIP2 = Integer.valueOf(mEtTerminalIpTwo.getText().toString());
        int TIP3 = Integer.valueOf(mEtTerminalIpThree.getText().toString());
        int TIP4 = Integer.valueOf(mEtTerminalIpFour.getText().toString());
        byte[] tip = new byte[4];
        tip[0] = (byte) TIP4;
        tip[1] = (byte) TIP3;
        tip[2] = (byte) TIP2;
        tip[3] = (byte) TIP1;
        receiveSetting2Packet.setTIP(tip);

        int SM1 = Integer.valueOf(mEtSubnetMaskOne.getText().toString());
        int SM2 = Integer.valueOf(mEtSubnetMaskTwo.getText().toString());
        int SM3 = Integer.valueOf(mEtSubnetMaskThree.getText().toString());
        int SM4 = Integer.valueOf(mEtSubnetMaskFour.getText().toString());
        byte[] sm = new byte[4];
        sm[0] = (byte) SM4;
        sm[1] = (byte) SM3;
        sm[2] = (byte) SM2;
        sm[3] = (byte) SM1;
        receiveSetting2Packet.setSM(sm);

        int GW1 = Integer.valueOf(mEtGatewayOne.getText().toString());
        int GW2 = Integer.valueOf(mEtGatewayTwo.getText().toString());
        int GW3 = Integer.valueOf(mEtGatewayThree.getText().toString());
        int GW4 = Integer.valueOf(mEtGatewayFour.getText().toString());
        byte[] gw = new byte[4];
        gw[0] = (byte) GW4;
        gw[1] = (byte) GW3;
        gw[2] = (byte) GW2;
        gw[3] = (byte) GW1;
        receiveSetting2Packet.setGW(gw);

        int SIP1 = Integer.valueOf(mEtServerIpOne.getText().toString());
        int SIP2 = Integer.valueOf(mEtServerIpTwo.getText().toString());
        int SIP3 = Integer.valueOf(mEtServerIpThree.getText().toString());
        int SIP4 = Integer.valueOf(mEtServerIpFour.getText().toString());
        byte[] sip = new byte[4];
        sip[0] = (byte) SIP4;
        sip[1] = (byte) SIP3;
        sip[2] = (byte) SIP2;
        sip[3] = (byte) SIP1;
        receiveSetting2Packet.setSIP(sip);

        // The port is not range-checked here; mEtPortNumberWatcher has already kept it within 1 to
        // 65535.
        receiveSetting2Packet.setSPort(Integer.valueOf(mEtPortNumber.getText().toString()));

        // The extra checksum covers the finished payload bytes, so it has to come after every
        // setter above.
        headerPacket.setExtraCheckSum(Utils.getCheckSum(receiveSetting2Packet.getBytes()));

        final ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes(), receiveSetting2Packet.getBytes() );
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_SET_SETTING);
    }

    @Override
    public void showAlertDialog(int key, DialogVo vo) {
        // The base implementation runs first, so whatever it does for a key still happens.
        // DIG_LOGOUT and DIG_DISCONNECT_MSG are used in this class but have no case below.
        super.showAlertDialog(key, vo);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // These dialogs cannot be cancelled and ignore touches outside them, so the user can only
        // leave through their buttons.
        dialog.setCancelable(false);
        switch (key) {
            case DIG_SETTING_COMPLATE:
                dialog.setMessage(getResources().getString(R.string.msg_successSetting));
                dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After OK it waits 100 ms. If the link is still up, it sets isForceError
                        // and requests a disconnect, and onDeviceDisconnected then performs the
                        // return to the list. If the link is already down, it returns to the list
                        // directly.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SharedManager.isConnectTeminal()) {
                                    Setting2Activity.this.isForceError = true;
                                    SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                                } else {
                                    // Only this save branch also clears the shared connected flag
                                    // before leaving; the two initialize dialogs do not.
                                    SharedManager.setIsConnectTeminal(false);

                                    closeProgressDialog();
                                    if (SharedManager.isMobilekeyAdmin()) {
                                        Intent intent = new Intent(Setting2Activity.this, EditTerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Setting2Activity.this, TerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            }
                        }, 100);
                    }
                });
                AlertDialog adialog01 = dialog.create();
                adialog01.setCanceledOnTouchOutside(false);
                adialog01.show();
                isSetting = true;
                break;
            case DIG_PARAMETER_INITIALIZE_SUCCESS_MSG:
                // Same end-of-session flow as the save dialog, but with the parameter-reset
                // message.
                dialog.setMessage(getResources().getString(R.string.mag_successInitializeSetting));
                dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SharedManager.isConnectTeminal()) {
                                    Setting2Activity.this.isForceError = true;
                                    SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                                } else {
                                    closeProgressDialog();
                                    if (SharedManager.isMobilekeyAdmin()) {
                                        Intent intent = new Intent(Setting2Activity.this, EditTerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Setting2Activity.this, TerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            }
                        }, 100);
                    }
                });
                AlertDialog udialog01 = dialog.create();
                udialog01.setCanceledOnTouchOutside(false);
                udialog01.show();
                isSetting = true;
                break;
            case DIG_INITIALIZE_SUCCESS_MSG:
                // Same end-of-session flow as the save dialog, but with the initialize message.
                dialog.setMessage(getResources().getString(R.string.msg_successInitialize));
                dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SharedManager.isConnectTeminal()) {
                                    Setting2Activity.this.isForceError = true;
                                    SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                                } else {
                                    closeProgressDialog();
                                    if (SharedManager.isMobilekeyAdmin()) {
                                        Intent intent = new Intent(Setting2Activity.this, EditTerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(Setting2Activity.this, TerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                            }
                        }, 100);
                    }
                });
                AlertDialog idialog01 = dialog.create();
                idialog01.setCanceledOnTouchOutside(false);
                idialog01.show();
                isSetting = true;
                break;
            case DIG_ERROR_MSG:
                // vo must be non-null and carry the message; the watchers and msgHandler pass one.
                dialog.setMessage(vo.getMsg());
                dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing isShowDialog lets the next out-of-range edit open a dialog
                        // again.
                        isShowDialog = false;
                    }
                });
                AlertDialog adialog02 = dialog.create();
                adialog02.setCanceledOnTouchOutside(false);
                adialog02.show();
                break;
            case DIG_SETIME_SUCCESS_MSG:
                dialog.setMessage(getResources().getString(R.string.msg_successTimeSetting));
                dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The set-time dialog also clears isShowDialog, although no watcher sets
                        // the flag for this key.
                        isShowDialog = false;
                    }
                });
                AlertDialog tdialog01 = dialog.create();
                tdialog01.setCanceledOnTouchOutside(false);
                tdialog01.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                DialogVo vo = new DialogVo();
                // Asks for confirmation with a title, message and OK/cancel labels; the rest of
                // the back-button handling happens in showAlertDialog.
                vo.setTitle(getResources().getString(R.string.disconnect));
                vo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
                vo.setBtn_positive_Nm(getResources().getString(R.string.ok));
                vo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
                showAlertDialog(DIG_LOGOUT, vo);
                break;
            case R.id.btn_edit:

                // The first press, or any press before settings have been read, only switches to
                // edit mode. A press while editing with a received packet validates and sends the
                // form. A successful read resets isEditable, so the next press starts editing
                // again.
                if (!isEditable || receiveSetting2Packet == null) {
                    isEditable = true;
                    form_mode();
                } else {
                    if (checkValid()) {
                        conTerminal(COMMAND_TCP_SET_SETTING);
                    }
                }
                break;

            /* 초기화 */
            case R.id.btn_initialize:
                // Both initialize buttons ask for confirmation first. Only OK opens the progress
                // dialog and sends the request, bypassing conTerminal.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(getResources().getString(R.string.msg_initialize));

                dialog.setPositiveButton(
                        getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            //확인 버튼을 눌렀을 경우
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showProgressDialog();
                                initialize();
                            }
                        });
                dialog.setNegativeButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            //취소 버튼을 눌렀을 경우
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                break;
            case R.id.btn_parameter_initialize:
                AlertDialog.Builder pdialog = new AlertDialog.Builder(this);
                // Same confirm-then-send flow as the initialize button, but for the parameter
                // reset.
                pdialog.setMessage(getResources().getString(R.string.msg_initializeSettings));

                pdialog.setPositiveButton(
                        getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            //확인 버튼을 눌렀을 경우
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showProgressDialog();
                                parameterInitialize();
                            }
                        });
                pdialog.setNegativeButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            //취소 버튼을 눌렀을 경우
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                pdialog.show();
                break;
            case R.id.btn_settime:
                //장치의 시간을 변경.
                showProgressDialog();
                // The progress dialog is opened here because conTerminal's set-time case does not
                // open one; mHandler closes it when the reply arrives.
                conTerminal(COMMAND_TCP_SET_TIME);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Shows the same confirmation as the back button, without a title. super.onBackPressed is
        // not called, so leaving is up to the DIG_LOGOUT dialog.
        DialogVo vo = new DialogVo();
        vo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
        vo.setBtn_positive_Nm(getResources().getString(R.string.ok));
        vo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
        showAlertDialog(DIG_LOGOUT, vo);
    }

    //시간을 세팅하는 함수.
    public void setTime() {
        // Sends the phone's current time, taken from Calendar.getInstance in the default time
        // zone, as a TimeInfoPacket set inside the header, with no extra data.
        HeaderPacket headerPacket = new HeaderPacket();
        headerPacket.setStart(33);
        headerPacket.setCommand(8);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(calendar.YEAR);
        // Calendar months start at 0, so March (MONTH 2) is sent as 3. Reading the constants
        // through the instance gives the same values as Calendar.YEAR and the others.
        int month = calendar.get(calendar.MONTH) + 1;
        int day = calendar.get(calendar.DAY_OF_MONTH);
        int hour = calendar.get(calendar.HOUR_OF_DAY);
        int min = calendar.get(calendar.MINUTE);
        int sec = calendar.get(calendar.SECOND);
        // DAY_OF_WEEK is sent as Calendar reports it, from 1 for Sunday to 7 for Saturday.
        int dayOfWeek = calendar.get(calendar.DAY_OF_WEEK);

        TimeInfoPacket timeInfoPacket = new TimeInfoPacket();
        timeInfoPacket.setYear(year);
        timeInfoPacket.setMonth(month);
        timeInfoPacket.setDay(day);
        timeInfoPacket.setHour(hour);
        timeInfoPacket.setMin(min);
        timeInfoPacket.setSec(sec);
        timeInfoPacket.setDayOfWeek(dayOfWeek);

        headerPacket.setTimeInfo(timeInfoPacket);
        headerPacket.setErrorCode("0000");
        headerPacket.setHeaderCheckSum(Utils.getCheckSum(headerPacket.getBytes()));
        final ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(headerPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_SET_TIME);
    }

}
