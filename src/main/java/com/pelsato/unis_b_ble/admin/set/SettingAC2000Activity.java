/*
 * Shows and edits the settings of one connected terminal over Bluetooth LE. On creation it
 * requests the stored settings and fills the form from the reply. It then asks for the firmware
 * version and, when SharedManager.getExistSerialNumber() is 1, for the serial number. Each request
 * is a HeaderPacket, sometimes followed by a payload, which VirdiBLeDataUtil.makeBlePacket splits
 * before the shared SharedManager.mVirdiBLeConnectManager sends it with a command constant;
 * replies come back through the listener installed in onResume and are dispatched by that constant
 * on mHandler. The edit button first unlocks the form; a later press validates it, writes the
 * fields into the received Setting2Packet2000 and sends it back, so a save needs a completed read
 * first. Error replies go through showErrorMsg and return to msgHandler as a dialog.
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
import com.pelsato.unis_b_ble.common.packet.Setting2Packet2000;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.common.util.WatCher;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.unis_b_ble.web.MobilekeyServerManager;
import com.pelsato.unis_b_ble.web.ServerResListener;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One onClick serves every button registered in initView, and showAlertDialog is overridden so
 * this screen adds its own dialog types on top of those the superclass handles.
 */
public class SettingAC2000Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the edit state belongs to the class rather than to one screen instance. onClick
     * sets it true to unlock the form, and a successful settings read sets it back to false.
     * form_mode reads it to decide whether every input is enabled or locked.
     */
    public static boolean isEditable = false;
    private static final String TAG = SettingAC2000Activity.class.getSimpleName();

    // 0. mobile key
    Button btn_settime;
    TextView text_title;

    // 1. head
    Button btn_firmware_upgrade;
    Button btn_edit;
    Button btn_initialize;
    Button btn_parameter_initialize;
    private Button btn_initialize_record;
    // 1.1 EditText
    EditText edit_tid;
    EditText edit_pass;
    EditText edit_beep_vol;
    TextView mTvFwSerial;
    // 1.2 Spinner
    private Spinner mSpLockType;
    private Spinner mSpLockController;
    private Spinner mSpCardFormat;
    private Spinner mSpDoormon1;
    private Spinner mSpExtDevice;
    EditText edit_islevel;
    EditText edit_vslevel;
    EditText edit_rs485id;
    EditText edit_version;
    private LinearLayout mLlTerminalIPLayout;
    private EditText mEtTerminalIpOne;
    private EditText mEtTerminalIpTwo;
    private EditText mEtTerminalIpThree;
    private EditText mEtTerminalIpFour;
    private Spinner mSpDHCPUse;
    private RelativeLayout rlTerminalIp;
    private RelativeLayout rlSubnetMask;
    private RelativeLayout rlGateway;
    private LinearLayout mLlSubnetMaskLayout;
    private EditText mEtSubnetMaskOne;
    private EditText mEtSubnetMaskTwo;
    private EditText mEtSubnetMaskThree;
    private EditText mEtSubnetMaskFour;
    private LinearLayout mLlGatewayLayout;
    private EditText mEtGatewayOne;
    private EditText mEtGatewayTwo;
    private EditText mEtGatewayThree;
    private EditText mEtGatewayFour;
    private LinearLayout mLlServerIPLayout;
    private EditText mEtServerIpOne;
    private EditText mEtServerIpTwo;
    private EditText mEtServerIpThree;
    private EditText mEtServerIpFour;
    private EditText mEtPortNumber;
    LinearLayout rlFwSerial;
    LinearLayout settingTitle;
    // AC2000 add field
    private Spinner sp_verify_onlycard; // used cards only
    private Spinner sp_user_toc; // template on card
    private Spinner sp_global_block;
    private Spinner sp_case_open_alarm;
    private Spinner sp_terminal_lock;
    private Spinner sp_lfd_level;
    private Spinner sp_check_same_fp;
    private Spinner sp_wiegand_out;
    private Spinner sp_bypass;
    private Spinner sp_localantipb;
    private EditText et_uid_length;
    private EditText et_blocking_time;
    private EditText et_neterr_time;
    private EditText et_open_duration;
    private EditText et_open_alarm;
    private EditText et_site_code;
    private EditText et_auth_mode;
    private Spinner sp_doormon2;

    /**
     * Mirrors of the yes/no spinners, kept current by their listeners and copied into the packet
     * by setSetting2Data. For each of these spinners position 0 means true, and a received value
     * of 1 selects position 0.
     */
    private boolean isVerify_onlycard = false;
    private boolean isUser_toc = false;
    private boolean isGlobal_block = false;
    private boolean isCase_open_alarm = false;
    private boolean isTerminal_lock = false;
    /**
     * Spinner position of the level choice, sent unchanged through setIfdLevel. A received level
     * of 1, 2 or 3 selects that position, and any other value selects position 0.
     */
    private int lfdLevel = 0;
    private boolean isCheck_same_fp = false;
    /**
     * Spinner position of the Wiegand output choice, sent unchanged through setWiegand_out. A
     * received value of 1 or 2 selects that position, and any other value selects position 0.
     */
    private int wiegandOut = 0;
    private boolean isBypass = false;
    private boolean isLocalantipb = false;
    /**
     * Wire value for the second door monitor, set by the sp_doormon2 listener rather than taken
     * from the spinner position when saving. The listener maps positions to values that are not
     * equal to the positions.
     */
    private byte doormon2Value = 0;

    /**
     * Settings packet parsed from the last successful read. setSetting2Data overwrites the
     * on-screen fields in this same object and sends it, so any field the form does not show goes
     * back as the terminal reported it. It is null until a read succeeds, which is why btn_edit
     * only saves once it is set.
     */
    Setting2Packet2000 receiveSetting2Packet;
    boolean isSetting = false;
    /**
     * True when automatic addressing is chosen. It hides the terminal IP, subnet and gateway rows
     * and lets checkValid fill their empty octets with 0. It also makes setSetting2Data send net
     * type 1 instead of 0.
     */
    boolean isDHCPuse = false;
    private Spinner2Adapter mSpDHCPUseAdapter;
    int reTryCount = 0;
    String t_version = "";
    String web_version = "";
    String serial = "";
    /**
     * Keeps range-error dialogs from stacking. A watcher that rejects input shows a dialog only
     * while this is false, and then sets it true. The OK buttons of the error, time and record
     * dialogs clear it again; while it stays true, bad input is still reverted, only without a
     * dialog.
     */
    boolean isShowDialog = false;

    // 펌웨어 업데이트를 위한 멤버필드
    byte[] fileByteArr;
    int fileSize;
    int blockCnt;
    int curBlockNum;

    // 펌웨어 업데이트를 위한 멤버필드 끝

    // ==========================================================
    // Activity Cycle
    // ==========================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The form is built before initData runs, because initData writes the title and attaches
        // adapters to the spinners that initView looks up.
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);

        // 레이아웃 초기화
        initView();
        // 레이아웃에 필요한 데이터 초기화
        initData();
    }

    @Override
    protected void onResume() {
        Trace.d("onResume");
        // The listener is installed on each resume rather than once in onCreate, so it is set
        // again whenever this screen comes back to the front.
        super.onResume();
        // 블루투스 에러 콜백 처리
        initBLeConnectManager();
    }


    @Override
    protected void onPause() {
        Trace.d("onPause");
        // The keyboard is hidden before the screen is paused, so it does not stay open over
        // whatever comes next.
        hideKeyboard();
        super.onPause();
    }

    private void hideKeyboard() {
        // Any view in the window supplies the same window token, so edit_version stands for
        // whichever field currently owns the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_version.getWindowToken(), 0);
    }

    public void initView() {
        Trace.d("initView");
        // This method only looks up views and attaches watchers and click listeners. Spinner
        // adapters come later from initData, and the values come from the settings reply.
        setContentView(R.layout.setting_ac2000);

        rlTerminalIp = (RelativeLayout) findViewById(R.id.rlTerminalIp);
        rlSubnetMask = (RelativeLayout) findViewById(R.id.rlSubnetMask);
        rlGateway = (RelativeLayout) findViewById(R.id.rlGateway);
        settingTitle = (LinearLayout) findViewById(R.id.settingTitle);

        // 0.mobile key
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

        // 1. head
        // 1.1 EditText
        edit_pass = (EditText) findViewById(R.id.edit_pass);
        edit_pass.addTextChangedListener(new WatCher(16, edit_pass, 0));
        edit_pass.setFilters(new InputFilter[]{filterAlphaNumForPass});
        edit_tid = (EditText) findViewById(R.id.edit_tid);
        mSpDHCPUse = (Spinner) findViewById(R.id.spDHCPUse);


        // The beep volume limit depends on the terminal kind; edit_beep_vol_watcher enforces it
        // while the user types.
        edit_beep_vol = (EditText) findViewById(R.id.edit_beep_vol);
        edit_beep_vol.addTextChangedListener(edit_beep_vol_watcher);

        mSpLockType = (Spinner) findViewById(R.id.spLockType);
        mSpLockController = (Spinner) findViewById(R.id.spLockController);
        mSpCardFormat = (Spinner) findViewById(R.id.spCardFormat);
        mSpDoormon1 = (Spinner) findViewById(R.id.spDoormon1);
        mSpExtDevice = (Spinner) findViewById(R.id.spExtDevice);

        edit_islevel = (EditText) findViewById(R.id.edit_islevel);
        edit_islevel.addTextChangedListener(edit_islevel_watcher);

        edit_vslevel = (EditText) findViewById(R.id.edit_vslevel);
        edit_vslevel.addTextChangedListener(edit_vslevel_watcher);

        edit_rs485id = (EditText) findViewById(R.id.edit_rs485id);
        edit_rs485id.addTextChangedListener(edit_rs485id_watcher);

        // Terminals whose kind is 7 accept a beep volume of 0 to 3 instead of 0 to 5, which
        // matches the limit in edit_beep_vol_watcher. The hint is changed only for that kind.
        if (SharedManager.getTerminalKind() == 7) {
            edit_beep_vol.setHint("0-3");
        }

        edit_version = (EditText) findViewById(R.id.edit_version);

        text_title = (TextView) findViewById(R.id.text_title);

        // The four address blocks reuse one layout, so each octet is looked up inside its own
        // container by the shared ids etIPOne to etIPFour. Looking them up on the activity would
        // return the first match every time, which is the same field for all four blocks.
        mLlTerminalIPLayout = (LinearLayout) findViewById(R.id.llTerminalIp);
        mEtTerminalIpOne = (EditText) mLlTerminalIPLayout.findViewById(R.id.etIPOne);
        // Each octet field gets its own IpWatcher instance, because the watcher keeps the field it
        // reverts and that field's previous text.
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
        // The port watcher allows values from 1 to 65535.
        mEtPortNumber.addTextChangedListener(mEtPortNumberWatcher);

        mTvFwSerial = (TextView) findViewById(R.id.tvFwSerial);
        rlFwSerial = (LinearLayout) findViewById(R.id.rlFwSerial);

        // The serial row is shown only when getExistSerialNumber returns 1. The same condition
        // makes the version reply go on to request the serial number.
        if (SharedManager.getExistSerialNumber() == 1) {
            rlFwSerial.setVisibility(View.VISIBLE);
        } else {
            rlFwSerial.setVisibility(View.GONE);
        }

        sp_verify_onlycard = (Spinner) findViewById(R.id.sp_verify_onlycard);
        sp_user_toc = (Spinner) findViewById(R.id.sp_user_toc);
        sp_global_block = (Spinner) findViewById(R.id.sp_global_block);
        sp_case_open_alarm = (Spinner) findViewById(R.id.sp_case_open_alarm);
        sp_terminal_lock = (Spinner) findViewById(R.id.sp_terminal_lock);
        sp_lfd_level = (Spinner) findViewById(R.id.sp_lfd_level);
        sp_check_same_fp = (Spinner) findViewById(R.id.sp_check_same_fp);
        sp_wiegand_out = (Spinner) findViewById(R.id.sp_wiegand_out);
        sp_bypass = (Spinner) findViewById(R.id.sp_bypass);
        sp_localantipb = (Spinner) findViewById(R.id.sp_localantipb);
        sp_doormon2 = (Spinner) findViewById(R.id.sp_doormon2);
        et_uid_length = (EditText) findViewById(R.id.et_uid_length);
        // Each numeric field gets its own GenericNumTextWatcher, with the range passed to
        // setRangNumber. The ID length takes 2 to 8, the blocking time 0 to 86400, the network
        // error time 0 to 20, the open duration and open alarm 0 to 30, the site code 0 to 255,
        // and the auth mode field 0 to 250.
        GenericNumTextWatcher et_uid_length_woathcer = new GenericNumTextWatcher(this, et_uid_length);
        et_uid_length_woathcer.setRangNumber(2, 8);
        et_uid_length.addTextChangedListener(et_uid_length_woathcer);
        et_blocking_time = (EditText) findViewById(R.id.et_blocking_time);
        GenericNumTextWatcher et_blocking_time_woathcer = new GenericNumTextWatcher(this, et_blocking_time);
        et_blocking_time_woathcer.setRangNumber(0, 86400);
        et_blocking_time.addTextChangedListener(et_blocking_time_woathcer);
        et_neterr_time = (EditText) findViewById(R.id.et_neterr_time);
        GenericNumTextWatcher et_neterr_time_woathcer = new GenericNumTextWatcher(this, et_neterr_time);
        et_neterr_time_woathcer.setRangNumber(0, 20);
        et_neterr_time.addTextChangedListener(et_neterr_time_woathcer);
        et_open_duration = (EditText) findViewById(R.id.et_open_duration);
        GenericNumTextWatcher et_open_duration_woathcer = new GenericNumTextWatcher(this, et_open_duration);
        et_open_duration_woathcer.setRangNumber(0, 30);
        et_open_duration.addTextChangedListener(et_open_duration_woathcer);
        et_open_alarm = (EditText) findViewById(R.id.et_open_alarm);
        GenericNumTextWatcher et_open_alarm_woathcer = new GenericNumTextWatcher(this, et_open_alarm);
        et_open_alarm_woathcer.setRangNumber(0, 30);
        et_open_alarm.addTextChangedListener(et_open_alarm_woathcer);
        et_site_code = (EditText) findViewById(R.id.et_site_code);
        GenericNumTextWatcher et_site_code_woathcer = new GenericNumTextWatcher(this, et_site_code);
        et_site_code_woathcer.setRangNumber(0, 255);
        et_site_code.addTextChangedListener(et_site_code_woathcer);
        et_auth_mode = (EditText) findViewById(R.id.et_auth_mode);
        // Despite its view name, the value of et_auth_mode is sent through setExtDeviceMode and
        // filled back from getExtDeviceMode.
        GenericNumTextWatcher et_extDevice_mode_watcher = new GenericNumTextWatcher(this, et_auth_mode);
        et_extDevice_mode_watcher.setRangNumber(0, 250);
        et_auth_mode.addTextChangedListener(et_extDevice_mode_watcher);

        btn_initialize_record = (Button) findViewById(R.id.btn_initialize_record);
        btn_initialize_record.setOnClickListener(this);
    }

    public void initData() {
        Trace.d("initData");

        // Loads the stored terminal record. Its name or MAC becomes the screen title, and
        // reSetTerminalID later takes its name as the prefix of the ID it sends to the server.
        pf = new Preferences(this);
        terminalVo = pf.getTerminalPf();

        String tName = terminalVo.gettName();
        // A null or empty name shows the MAC in parentheses. A longer name drops its first five
        // characters, so "ABCDE0012" is shown as "0012". A name of five characters or fewer is
        // shown whole, because substring(5) is skipped.
        if (tName == null || tName.equals("")) {
            tName = "(" + terminalVo.getMac() + ")";
        } else {
            if (tName.length() > 5) {
                tName = tName.substring(5);
            }
        }

        text_title.setText(tName);

        // The settings request goes out before the adapters below are attached. Its reply is
        // handled by mHandler, which was created on the main thread, so it cannot run until this
        // method returns; by then every spinner already has items for the reply to select.
        conTerminal(COMMAND_TCP_GET_SETTING);
        // Moves AdminMainTabActivity.fisrtTabState from 1 to 2 the first time this screen loads.
        // Any other value is left as it is.
        if (AdminMainTabActivity.fisrtTabState == 1) {
            AdminMainTabActivity.fisrtTabState = 2;
        }

        // One adapter field is reused for every spinner below, and each assignment creates a new
        // adapter. After this method the field holds the last one, the adapter of sp_localantipb,
        // and that is the only adapter form_mode refreshes.
        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_t_dhcp_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpDHCPUse.setAdapter(mSpDHCPUseAdapter);
        mSpDHCPUse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 turns DHCP on and hides the three manual address rows. Any other
                // position shows them again, because those octets are then required by checkValid.
                if (position == 0) {
                    // DHCP 사용
                    isDHCPuse = true;
                    rlTerminalIp.setVisibility(View.GONE);
                    rlSubnetMask.setVisibility(View.GONE);
                    rlGateway.setVisibility(View.GONE);
                } else {
                    // DHCP 미사용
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


        // Lock type, card format and the first door monitor have no logic in their listeners;
        // setSetting2Data reads their positions directly when saving.
        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_lock_type));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpLockType.setAdapter(mSpDHCPUseAdapter);
        mSpLockType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_lock_controller));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpLockController.setAdapter(mSpDHCPUseAdapter);
        mSpLockController.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Lock controller positions 1 to 3 and external device position 2 exclude each
                // other. Choosing one of those controllers resets the external device to position
                // 0, and the external device listener below does the reverse.
                if(position == 1 || position == 2 || position == 3) {
                    mSpExtDevice.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_card_format_ac2000));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpCardFormat.setAdapter(mSpDHCPUseAdapter);
        mSpCardFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_doormon1_ac2000));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpDoormon1.setAdapter(mSpDHCPUseAdapter);
        mSpDoormon1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_doormon2_ac2000));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_doormon2.setAdapter(mSpDHCPUseAdapter);
        sp_doormon2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 1 to 6 send the values 3 to 8, so position 3, for example, sends 5.
                // Position 0, and any position outside the list, sends 0.
                switch (position) {
                    case 0:
                        doormon2Value = 0;
                        break;
                    case 1:
                        doormon2Value = 3;
                        break;
                    case 2:
                        doormon2Value = 4;
                        break;
                    case 3:
                        doormon2Value = 5;
                        break;
                    case 4:
                        doormon2Value = 6;
                        break;
                    case 5:
                        doormon2Value = 7;
                        break;
                    case 6:
                        doormon2Value = 8;
                        break;
                    default:
                        doormon2Value = 0;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_extdevice_ac2000));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpExtDevice.setAdapter(mSpDHCPUseAdapter);
        mSpExtDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing external device position 2 puts the lock controller back to position 0,
                // which undoes any controller choice from 1 to 3.
                if (position == 2) {
                    mSpLockController.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_verify_onlycard.setAdapter(mSpDHCPUseAdapter);
        sp_verify_onlycard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sets the flag true and every other position sets it false; the yes/no
                // spinners below follow the same rule.
                if (position == 0) {
                    isVerify_onlycard = true;
                } else {
                    isVerify_onlycard = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_user_toc.setAdapter(mSpDHCPUseAdapter);
        sp_user_toc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    isUser_toc = true;
                } else {
                    isUser_toc = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_global_block.setAdapter(mSpDHCPUseAdapter);
        sp_global_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    isGlobal_block = true;
                } else {
                    isGlobal_block = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_case_open_alarm.setAdapter(mSpDHCPUseAdapter);
        sp_case_open_alarm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    isCase_open_alarm = true;
                } else {
                    isCase_open_alarm = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_terminal_lock.setAdapter(mSpDHCPUseAdapter);
        sp_terminal_lock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    isTerminal_lock = true;
                } else {
                    isTerminal_lock = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_lfd_level));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_lfd_level.setAdapter(mSpDHCPUseAdapter);
        sp_lfd_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Trace.d("position : " + position);

                // The position itself is stored and later sent as the level value, so the order of
                // arr_lfd_level must match the values the terminal uses.
                lfdLevel = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_check_same_fp.setAdapter(mSpDHCPUseAdapter);
        sp_check_same_fp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    isCheck_same_fp = true;
                } else {
                    isCheck_same_fp = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_wiegand_out));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_wiegand_out.setAdapter(mSpDHCPUseAdapter);
        sp_wiegand_out.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Trace.d("position : " + position);

                // As with the level spinner, the position is stored and sent unchanged as the
                // Wiegand output value.
                wiegandOut = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_bypass.setAdapter(mSpDHCPUseAdapter);
        sp_bypass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    isBypass = true;
                } else {
                    isBypass = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpDHCPUseAdapter = new Spinner2Adapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_localantipb.setAdapter(mSpDHCPUseAdapter);
        sp_localantipb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    isLocalantipb = true;
                } else {
                    isLocalantipb = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * 단말기와 접속을 유지하기위해 필요한 콜백을 설정한다.
     */
    private void initBLeConnectManager() {
        Trace.d("initBLeConnectManager");
        // One listener carries every reply, error and disconnect for this screen. Replies are
        // routed through mHandler; errors and disconnects are acted on here.
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
            @Override
            public void onResponse(int commandType, byte[] pResponse) {
                Trace.d("onResponse commandType:" + commandType);

                // Views are not touched in this callback. Each response is wrapped in a Message,
                // with the reported command type in what and the raw bytes in obj, and queued on
                // mHandler to be parsed and shown on the main thread.
                Message msg = Message.obtain();
                msg.what = commandType;
                msg.obj = pResponse;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDeviceConnected(int pNewState) {
                Trace.d("onDeviceConnected : " + pNewState);
            }

            @Override
            public void onError(int type, VirdiBLeErrorCode pVirdiBLeErrorCode) {
                // A transport error only closes the progress dialog. No message is shown, and the
                // form keeps its current state.
                Trace.d("onError : " + type + " pVirdiBLeErrorCode: " + pVirdiBLeErrorCode.toString());
                closeProgressDialog();
            }

            @Override
            public void onDeviceDisconnected() {
                Trace.d("onDeviceDisconnected");
                // 단말과의 BLE 연결이 끊어지면 진행중인 메시지를 닫는다.
                closeProgressDialog();
                // The connection flag is cleared and the manager closed before any navigation, so
                // the list screen that opens next sees the terminal as disconnected.
                SharedManager.setIsConnectTeminal(false);
                //단말장치와 모바일 기기와의 BLE 연결 해제.
                SharedManager.mVirdiBLeConnectManager.close();

                // The UI work is posted with runOnUiThread, so it runs on the main thread
                // whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isForceError is set true by the success dialogs just before they request
                        // a disconnect, so in that case the disconnect is expected and the screen
                        // moves on. Admins go to the terminal edit list and others go to the
                        // terminal list; CLEAR_TOP removes the screens above the target.
                        if (isForceError) {
                            // 관리자이면 단말기 수정 목록으로, 아니면 단말기 리스트로 이동
                            if (SharedManager.isMobilekeyAdmin()) {
                                Intent intent = new Intent(SettingAC2000Activity.this, EditTerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(SettingAC2000Activity.this, TerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            SettingAC2000Activity.this.finish();
                        } else {
                            //기기와 연결 끊김  메세지 창 확인을 누르고 넘어가는 Dialog
                            DialogVo dialogVo = new DialogVo();
                            // In any other case the disconnect was not requested here, so the user
                            // is told with the disconnect dialog instead of being moved away.
                            showAlertDialog(DIG_DISCONNECT_MSG, dialogVo);
                        }
                    }
                });
            }
        });
    }

    public boolean checkValid() {
        Trace.d("checkValid");

        // Fields are checked in screen order, and the check stops at the first empty one. That
        // field is focused and the keyboard is forced open so the user lands on it. Only emptiness
        // is checked here, because value ranges are enforced while typing by the watchers.
        boolean isValid = true;

        if ("".equals(edit_tid.getText().toString())) {
            isValid = false;

            edit_tid.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(edit_tid, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(edit_pass.getText().toString())) {
            isValid = false;

            edit_pass.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(edit_pass, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(edit_beep_vol.getText().toString())) {
            isValid = false;

            edit_beep_vol.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(edit_beep_vol, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(edit_islevel.getText().toString())) {
            isValid = false;

            edit_islevel.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(edit_islevel, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(edit_vslevel.getText().toString())) {
            isValid = false;

            edit_vslevel.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(edit_vslevel, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(edit_rs485id.getText().toString())) {
            isValid = false;

            edit_rs485id.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(edit_rs485id, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtServerIpOne.getText().toString())) {
            isValid = false;

            mEtServerIpOne.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(mEtServerIpOne, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtServerIpTwo.getText().toString())) {
            isValid = false;

            mEtServerIpTwo.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(mEtServerIpTwo, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtServerIpThree.getText().toString())) {
            isValid = false;

            mEtServerIpThree.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(mEtServerIpThree, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtServerIpFour.getText().toString())) {
            isValid = false;

            mEtServerIpFour.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(mEtServerIpFour, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtPortNumber.getText().toString())) {
            isValid = false;

            mEtPortNumber.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(mEtPortNumber, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(et_uid_length.getText().toString())) {
            isValid = false;

            et_uid_length.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(et_uid_length, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(et_blocking_time.getText().toString())) {
            isValid = false;

            et_blocking_time.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(et_blocking_time, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(et_neterr_time.getText().toString())) {
            isValid = false;

            et_neterr_time.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(et_neterr_time, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(et_open_duration.getText().toString())) {
            isValid = false;

            et_open_duration.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(et_open_duration, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(et_open_alarm.getText().toString())) {
            isValid = false;

            et_open_alarm.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(et_open_alarm, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(et_site_code.getText().toString())) {
            isValid = false;

            et_site_code.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(et_site_code, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(et_auth_mode.getText().toString())) {
            isValid = false;

            et_auth_mode.requestFocus();
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(et_auth_mode, InputMethodManager.SHOW_FORCED);
        } else {
            // With DHCP on, the hidden terminal IP, subnet and gateway octets are not required,
            // and any empty one is set to "0". setSetting2Data parses all twelve with
            // Integer.valueOf, so each must hold a number even while hidden.
            if (isDHCPuse) {

                if ("".equals(mEtTerminalIpOne.getText().toString())) {
                    mEtTerminalIpOne.setText("0");
                }
                if ("".equals(mEtTerminalIpTwo.getText().toString())) {
                    mEtTerminalIpTwo.setText("0");
                }
                if ("".equals(mEtTerminalIpThree.getText().toString())) {
                    mEtTerminalIpThree.setText("0");
                }
                if ("".equals(mEtTerminalIpFour.getText().toString())) {
                    mEtTerminalIpFour.setText("0");
                }
                if ("".equals(mEtSubnetMaskOne.getText().toString())) {
                    mEtSubnetMaskOne.setText("0");
                }
                if ("".equals(mEtSubnetMaskTwo.getText().toString())) {
                    mEtSubnetMaskTwo.setText("0");
                }
                if ("".equals(mEtSubnetMaskThree.getText().toString())) {
                    mEtSubnetMaskThree.setText("0");
                }
                if ("".equals(mEtSubnetMaskFour.getText().toString())) {
                    mEtSubnetMaskFour.setText("0");
                }
                if ("".equals(mEtGatewayOne.getText().toString())) {
                    mEtGatewayOne.setText("0");
                }
                if ("".equals(mEtGatewayTwo.getText().toString())) {
                    mEtGatewayTwo.setText("0");
                }
                if ("".equals(mEtGatewayThree.getText().toString())) {
                    mEtGatewayThree.setText("0");
                }
                if ("".equals(mEtGatewayFour.getText().toString())) {
                    mEtGatewayFour.setText("0");
                }
            } else if ("".equals(mEtTerminalIpOne.getText().toString())) {
                isValid = false;
                mEtTerminalIpOne.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtTerminalIpOne, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtTerminalIpTwo.getText().toString())) {
                isValid = false;

                mEtTerminalIpTwo.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtTerminalIpTwo, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtTerminalIpThree.getText().toString())) {
                isValid = false;

                mEtTerminalIpThree.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtTerminalIpThree, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtTerminalIpFour.getText().toString())) {
                isValid = false;

                mEtTerminalIpFour.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtTerminalIpFour, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtSubnetMaskOne.getText().toString())) {
                isValid = false;

                mEtSubnetMaskOne.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtSubnetMaskOne, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtSubnetMaskTwo.getText().toString())) {
                isValid = false;

                mEtSubnetMaskTwo.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtSubnetMaskTwo, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtSubnetMaskThree.getText().toString())) {
                isValid = false;

                mEtSubnetMaskThree.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtSubnetMaskThree, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtSubnetMaskFour.getText().toString())) {
                isValid = false;

                mEtSubnetMaskFour.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtSubnetMaskFour, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtGatewayOne.getText().toString())) {
                isValid = false;
                mEtGatewayOne.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtGatewayOne, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtGatewayTwo.getText().toString())) {
                isValid = false;
                mEtGatewayTwo.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtGatewayTwo, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtGatewayThree.getText().toString())) {
                isValid = false;

                mEtGatewayThree.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtGatewayThree, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtGatewayFour.getText().toString())) {
                isValid = false;

                mEtGatewayFour.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEtGatewayFour, InputMethodManager.SHOW_FORCED);
            }
        }

        // True only when no empty field was found; in the DHCP case, empty address octets were
        // filled with "0" instead of failing the check.
        return isValid;
    }

    /**
     * 화면 수정 모드에 따라 입력 가능 여부와 색상을 변경한다.
     */
    private void form_mode() {
        Trace.d("form_mode");

        // Locked mode disables every input, greys it out and labels btn_edit with the edit text.
        // Editable mode enables the inputs, gives them a light background and labels the button
        // with the save text. The label shows which of the two btn_edit paths in onClick the next
        // press will take.
        if (!isEditable) {
            edit_pass.setEnabled(false);
            edit_tid.setEnabled(false);
            edit_beep_vol.setEnabled(false);
            mSpLockType.setEnabled(false);
            mSpLockController.setEnabled(false);
            mSpCardFormat.setEnabled(false);
            mSpDoormon1.setEnabled(false);
            mSpExtDevice.setEnabled(false);
            edit_islevel.setEnabled(false);
            edit_vslevel.setEnabled(false);
            edit_rs485id.setEnabled(false);
            // The firmware version field is read-only in both modes; it only displays the reply to
            // the version request.
            edit_version.setEnabled(false);
            mSpDHCPUse.setEnabled(false);
            sp_doormon2.setEnabled(false);
            et_uid_length.setEnabled(false);
            et_blocking_time.setEnabled(false);
            et_neterr_time.setEnabled(false);
            et_open_duration.setEnabled(false);
            et_open_alarm.setEnabled(false);
            et_site_code.setEnabled(false);
            et_auth_mode.setEnabled(false);

            sp_verify_onlycard.setEnabled(false);
            sp_user_toc.setEnabled(false);
            sp_global_block.setEnabled(false);
            sp_case_open_alarm.setEnabled(false);
            sp_terminal_lock.setEnabled(false);
            sp_lfd_level.setEnabled(false);
            sp_check_same_fp.setEnabled(false);
            sp_wiegand_out.setEnabled(false);
            sp_bypass.setEnabled(false);
            sp_localantipb.setEnabled(false);

            btn_edit.setText(getResources().getString(R.string.edit));

            edit_pass.setTextColor(Color.WHITE);
            edit_pass.setBackgroundColor(Color.GRAY);
            edit_tid.setTextColor(Color.WHITE);
            edit_tid.setBackgroundColor(Color.GRAY);
            edit_beep_vol.setTextColor(Color.WHITE);
            edit_beep_vol.setBackgroundColor(Color.GRAY);
            mSpLockType.setBackgroundColor(Color.GRAY);
            mSpLockController.setBackgroundColor(Color.GRAY);
            mSpCardFormat.setBackgroundColor(Color.GRAY);
            mSpDoormon1.setBackgroundColor(Color.GRAY);
            mSpExtDevice.setBackgroundColor(Color.GRAY);
            edit_islevel.setTextColor(Color.WHITE);
            edit_islevel.setBackgroundColor(Color.GRAY);
            edit_vslevel.setTextColor(Color.WHITE);
            edit_vslevel.setBackgroundColor(Color.GRAY);
            edit_rs485id.setTextColor(Color.WHITE);
            edit_rs485id.setBackgroundColor(Color.GRAY);
            mSpDHCPUse.setBackgroundColor(Color.GRAY);
            sp_doormon2.setBackgroundColor(Color.GRAY);
            et_uid_length.setTextColor(Color.WHITE);
            et_blocking_time.setTextColor(Color.WHITE);
            et_neterr_time.setTextColor(Color.WHITE);
            et_open_duration.setTextColor(Color.WHITE);
            et_open_alarm.setTextColor(Color.WHITE);
            et_site_code.setTextColor(Color.WHITE);
            et_auth_mode.setTextColor(Color.WHITE);
            et_uid_length.setBackgroundColor(Color.GRAY);
            et_blocking_time.setBackgroundColor(Color.GRAY);
            et_neterr_time.setBackgroundColor(Color.GRAY);
            et_open_duration.setBackgroundColor(Color.GRAY);
            et_open_alarm.setBackgroundColor(Color.GRAY);
            et_site_code.setBackgroundColor(Color.GRAY);
            et_auth_mode.setBackgroundColor(Color.GRAY);

            sp_verify_onlycard.setBackgroundColor(Color.GRAY);
            sp_user_toc.setBackgroundColor(Color.GRAY);
            sp_global_block.setBackgroundColor(Color.GRAY);
            sp_case_open_alarm.setBackgroundColor(Color.GRAY);
            sp_terminal_lock.setBackgroundColor(Color.GRAY);
            sp_lfd_level.setBackgroundColor(Color.GRAY);
            sp_check_same_fp.setBackgroundColor(Color.GRAY);
            sp_wiegand_out.setBackgroundColor(Color.GRAY);
            sp_bypass.setBackgroundColor(Color.GRAY);
            sp_localantipb.setBackgroundColor(Color.GRAY);

            // Disabling a container does not disable the views inside it, so each octet field is
            // also disabled one by one.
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
            mSpLockType.setEnabled(true);
            mSpLockController.setEnabled(true);
            mSpCardFormat.setEnabled(true);
            mSpDoormon1.setEnabled(true);
            mSpExtDevice.setEnabled(true);
            edit_islevel.setEnabled(true);
            edit_vslevel.setEnabled(true);
            edit_rs485id.setEnabled(true);
            // edit_version is disabled here as well, so the version can never be edited.
            edit_version.setEnabled(false);
            mSpDHCPUse.setEnabled(true);
            et_uid_length.setEnabled(true);
            et_blocking_time.setEnabled(true);
            et_neterr_time.setEnabled(true);
            et_open_duration.setEnabled(true);
            et_open_alarm.setEnabled(true);
            et_site_code.setEnabled(true);
            et_auth_mode.setEnabled(true);

            sp_verify_onlycard.setEnabled(true);
            sp_user_toc.setEnabled(true);
            sp_global_block.setEnabled(true);
            sp_case_open_alarm.setEnabled(true);
            sp_terminal_lock.setEnabled(true);
            sp_lfd_level.setEnabled(true);
            sp_check_same_fp.setEnabled(true);
            sp_wiegand_out.setEnabled(true);
            sp_bypass.setEnabled(true);
            sp_localantipb.setEnabled(true);
            sp_doormon2.setEnabled(true);

            btn_edit.setText(getResources().getString(R.string.save));

            edit_pass.setTextColor(Color.BLACK);
            edit_pass.setBackgroundColor(Color.parseColor("#f0f0f0"));
            edit_tid.setTextColor(Color.BLACK);
            edit_tid.setBackgroundColor(Color.parseColor("#f0f0f0"));
            edit_beep_vol.setTextColor(Color.BLACK);
            edit_beep_vol.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSpLockType.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSpLockController.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSpCardFormat.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSpDoormon1.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSpExtDevice.setBackgroundColor(Color.parseColor("#f0f0f0"));
            edit_islevel.setTextColor(Color.BLACK);
            edit_islevel.setBackgroundColor(Color.parseColor("#f0f0f0"));
            edit_vslevel.setTextColor(Color.BLACK);
            edit_vslevel.setBackgroundColor(Color.parseColor("#f0f0f0"));
            edit_rs485id.setTextColor(Color.BLACK);
            edit_rs485id.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSpDHCPUse.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_doormon2.setBackgroundColor(Color.parseColor("#f0f0f0"));
            et_uid_length.setTextColor(Color.BLACK);
            et_blocking_time.setTextColor(Color.BLACK);
            et_neterr_time.setTextColor(Color.BLACK);
            et_open_duration.setTextColor(Color.BLACK);
            et_open_alarm.setTextColor(Color.BLACK);
            et_site_code.setTextColor(Color.BLACK);
            et_auth_mode.setTextColor(Color.BLACK);
            et_uid_length.setBackgroundColor(Color.parseColor("#f0f0f0"));
            et_blocking_time.setBackgroundColor(Color.parseColor("#f0f0f0"));
            et_neterr_time.setBackgroundColor(Color.parseColor("#f0f0f0"));
            et_open_duration.setBackgroundColor(Color.parseColor("#f0f0f0"));
            et_open_alarm.setBackgroundColor(Color.parseColor("#f0f0f0"));
            et_site_code.setBackgroundColor(Color.parseColor("#f0f0f0"));
            et_auth_mode.setBackgroundColor(Color.parseColor("#f0f0f0"));

            sp_verify_onlycard.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_user_toc.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_global_block.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_case_open_alarm.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_terminal_lock.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_lfd_level.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_check_same_fp.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_wiegand_out.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_bypass.setBackgroundColor(Color.parseColor("#f0f0f0"));
            sp_localantipb.setBackgroundColor(Color.parseColor("#f0f0f0"));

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
        // This refreshes only the adapter the reused field last held, which after initData is the
        // adapter of sp_localantipb.
        mSpDHCPUseAdapter.notifyDataSetChanged();
    }

    public void conTerminal(int mode) {
        Trace.d("conTerminal");

        // Dispatches a command constant to its sender. Only the settings read, the settings save
        // and the firmware preparation step show the progress dialog here. The set-time caller in
        // onClick shows it itself. The version request runs while the dialog from the settings
        // read is still open. A constant without a case does nothing.
        switch (mode) {
            case COMMAND_TCP_GET_SETTING: // 환경설정 정보 가져오기
                showProgressDialog();
                getSettingData();
                break;
            case COMMAND_TCP_SET_SETTING: // 환경설정 정보 저장
                showProgressDialog();
                setSetting2Data();
                break;
            case COMMAND_TCP_GET_FIRMWARE_VERSION: // 펌웨어 버전정보 가져오기
                getFirmwareVersion();
                break;
            case COMMAND_TCP_SET_TIME: // 단말에 현재 시간 설정
                setTime();
                break;
            case COMMAND_TCP_FIRMWARE_UPGRADE_PRE:
                showProgressDialog();
                upgradeFirmwarePre();
                break;
            case COMMAND_TCP_FIRMWARE_UPGRADE_POST:
                upgradeFirmwarePost();
                break;
            case COMMAND_TCP_GET_SERIAL_NO:
                getSerialNo();
                break;
        }
    }


    /**
     * 단말기의 버전 정보를 요청한다.
     */
    public void getFirmwareVersion() {
        Trace.d("getFirmwareVersion");
        // Header-only request: no payload, so only the header checksum is set. It is computed
        // last, from getBytes(), so that it reflects every field set before it.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(33);
        sendHeaderP.setErrorCode("0000");
        sendHeaderP.setHeaderCheckSum(Utils.getCheckSum(sendHeaderP.getBytes()));

        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_GET_FIRMWARE_VERSION);
    }

    /**
     * 펌웨어 다운로드 준비를 단말에 요청한다.
     */
    public void upgradeFirmwarePre() {
        Trace.d("upgradeFirmwarePre");
        // Shares command 32 with upgradeFirmwarePost; param3 1 here and 2 there tell the two steps
        // apart. The extra data length is 0 because this step carries no block of the image.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(32);
        sendHeaderP.setParam1(blockCnt);    //총블록수
        sendHeaderP.setParam2(fileSize);    //전체 파일 크기
        sendHeaderP.setParam3(new byte[]{1});
        sendHeaderP.setErrorCode("0000");
        sendHeaderP.setExtraDataLen(0);
        sendHeaderP.setHeaderCheckSum(Utils.getCheckSum(sendHeaderP.getBytes()));
        // The extra checksum is set to 0 after the header checksum is taken, which matches the
        // empty payload.
        sendHeaderP.setExtraCheckSum(0);

        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_FIRMWARE_UPGRADE_PRE);
    }

    public void upgradeFirmwarePost() {
        Trace.d("upgradeFirmwarePost");
        // Sends the block that curBlockNum names and does not change curBlockNum, so each call
        // resends whichever block the field points at.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(32);
        sendHeaderP.setParam1(blockCnt);    //총블록수
        sendHeaderP.setParam2(curBlockNum);    //현재 블록 번호
        sendHeaderP.setParam3(new byte[]{2});
        sendHeaderP.setErrorCode("0000");

        byte[] temp = null;
        // Every block except the last copies 1024 bytes starting at curBlockNum*1024; the last
        // copies only length % 1024 bytes. For a 2500-byte image with blockCnt 3, blocks 0 and 1
        // send bytes 0 to 1023 and 1024 to 2047, and block 2 sends 2500 % 1024 = 452 bytes
        // starting at 2048.
        if (curBlockNum == blockCnt - 1) {
            //마지막 블록일경우,
            temp = new byte[fileByteArr.length % 1024];
            System.arraycopy(fileByteArr, curBlockNum * 1024, temp, 0, fileByteArr.length % 1024);
        } else {
            temp = new byte[1024];
            System.arraycopy(fileByteArr, curBlockNum * 1024, temp, 0, 1024);
        }
        // The payload length is set before the header checksum is computed, so the header checksum
        // reflects it. The extra checksum covers only the block bytes in temp.
        sendHeaderP.setExtraDataLen(temp.length);
        sendHeaderP.setHeaderCheckSum(Utils.getCheckSum(sendHeaderP.getBytes()));
        sendHeaderP.setExtraCheckSum(Utils.getCheckSum(temp));
        Log.e(TAG, "curBlockNum : " + curBlockNum);

        // The two-array form of makeBlePacket sends the header followed by the block.
        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes(), temp);

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_FIRMWARE_UPGRADE_POST);
    }

    /**
     * 단말에 셋팅된 환경설정 정보를 요청한다.
     */
    public void getSettingData() {
        Trace.d("getSettingData");
        // Command 70 with no param3 is the settings read. The same command with param3 1, 2, 3 or
        // 4 is used below for the save, the parameter reset, the full initialize and the record
        // initialize, and each has its own reply constant.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(70);
        sendHeaderP.setErrorCode("0000");
        sendHeaderP.setHeaderCheckSum(Utils.getCheckSum(sendHeaderP.getBytes()));

        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_GET_SETTING);
    }

    private void getSerialNo() {
        Trace.d("getSerialNo");
        // Unlike the other senders, this one computes the header checksum with
        // VirdiBLeDataUtil.getCheckSum rather than Utils.getCheckSum. param1 is 2.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(13);
        sendHeaderP.setParam1(2);
        sendHeaderP.setErrorCode("0000");
        sendHeaderP.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(sendHeaderP.getBytes()));

        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_GET_SERIAL_NO);
    }

    public void parameterInitialize() {
        Trace.d("parameterInitialize");
        // param3 2 on command 70. onClick shows the progress dialog before calling this, and the
        // reply is handled under COMMAND_TCP_PARAMETER_INITIALIZE, which shows the parameter reset
        // success dialog.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(70);
        sendHeaderP.setParam3(new byte[]{2});
        sendHeaderP.setErrorCode("0000");
        sendHeaderP.setHeaderCheckSum(Utils.getCheckSum(sendHeaderP.getBytes()));

        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_PARAMETER_INITIALIZE);
    }

    public void initialize() {
        Trace.d("initialize");
        // param3 3 on command 70. A "0000" reply leads to DIG_INITIALIZE_SUCCESS_MSG, whose OK
        // button disconnects and returns to the terminal list.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(70);
        sendHeaderP.setParam3(new byte[]{3});
        sendHeaderP.setErrorCode("0000");
        sendHeaderP.setHeaderCheckSum(Utils.getCheckSum(sendHeaderP.getBytes()));

        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_INITIALIZE);
    }

    public void initializeRecord() {
        Trace.d("initializeRecord");
        // param3 4 on command 70. Unlike the two initializations above, its success dialog leaves
        // the screen open.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(70);
        sendHeaderP.setParam3(new byte[]{4});
        sendHeaderP.setErrorCode("0000");
        sendHeaderP.setHeaderCheckSum(Utils.getCheckSum(sendHeaderP.getBytes()));

        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_INITIALIZE_RECORD);
    }

    public void setSetting2Data() {
        Trace.d("setSetting2Data");
        // Requires receiveSetting2Packet to be set by a successful read and checkValid to have
        // passed; the only caller, the save branch of onClick, checks both. The header declares
        // Setting2Packet2000.PACKET_SIZE bytes of payload before its checksum is taken.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(70);
        sendHeaderP.setParam3(new byte[]{1});
        sendHeaderP.setErrorCode("0000");
        sendHeaderP.setExtraDataLen(Setting2Packet2000.PACKET_SIZE);
        sendHeaderP.setHeaderCheckSum(Utils.getCheckSum(sendHeaderP.getBytes()));

        // The password text is copied as entered; the fields below then overwrite the rest of the
        // received packet one by one.
        receiveSetting2Packet.setTpw(edit_pass.getText().toString());

        // Net type 1 means DHCP and 0 means a manual address, matching how the reply handler reads
        // getNetType.
        if (isDHCPuse) {
            receiveSetting2Packet.setNetType(1);
        } else {
            receiveSetting2Packet.setNetType(0);
        }

        // The empty-text guards keep the received value when a field is blank, although checkValid
        // has already required each of these fields.
        String strTid = edit_tid.getText().toString();
        if (!"".equals(strTid)) {
            receiveSetting2Packet.setTid(Integer.parseInt(strTid));
        }

        String strBeepVol = edit_beep_vol.getText().toString();
        if (!"".equals(strBeepVol)) {
            receiveSetting2Packet.setBeepVol(Integer.parseInt(strBeepVol));
        }

        // The positions of the lock type, lock controller, card format and first door monitor
        // spinners are sent unchanged as wire values, so the order of their string arrays must
        // follow the terminal's values.
        int strLockType = mSpLockType.getSelectedItemPosition();
        if (!"".equals(strLockType)) {
            receiveSetting2Packet.setLockType(strLockType);
        }

        int strLockController = mSpLockController.getSelectedItemPosition();
        if (!"".equals(strLockController)) {
            receiveSetting2Packet.setLockController(strLockController);
        }

        int strCardFormat = mSpCardFormat.getSelectedItemPosition();
        if (!"".equals(strCardFormat)) {
            receiveSetting2Packet.setCardFormat(strCardFormat);
        }

        int strDoormon1 = mSpDoormon1.getSelectedItemPosition();
        if (!"".equals(strDoormon1)) {
            receiveSetting2Packet.setDoormoon1(strDoormon1);
        }

        // Only positions 0 to 2 are written. Spinner.INVALID_POSITION (-1), returned when nothing
        // is selected, leaves the received external device value in the packet.
        int strExtDevice = mSpExtDevice.getSelectedItemPosition();
        if (strExtDevice >= 0 && strExtDevice <= 2) {
            receiveSetting2Packet.setExtDevice(strExtDevice);
        }

        String strIsLevel = edit_islevel.getText().toString();
        if (!"".equals(strIsLevel)) {
            receiveSetting2Packet.setIsLevel(Integer.parseInt(strIsLevel));
        }

        String strVsLevel = edit_vslevel.getText().toString();
        if (!"".equals(strVsLevel)) {
            receiveSetting2Packet.setVsLevel(Integer.parseInt(strVsLevel));
        }

        String strRs485id = edit_rs485id.getText().toString();
        if (!"".equals(strRs485id)) {
            receiveSetting2Packet.setRs485id(Integer.parseInt(strRs485id));
        }

        // The numeric fields below hold values their GenericNumTextWatcher ranges allow, and each
        // is parsed and written into the packet with its own setter.
        String strIdLength = et_uid_length.getText().toString();
        if (!"".equals(strIdLength)) {
            receiveSetting2Packet.setIdLength(Integer.parseInt(strIdLength));
        }

        String strblockingtime = et_blocking_time.getText().toString();
        if (!"".equals(strblockingtime)) {
            receiveSetting2Packet.setBlocking_time(Integer.parseInt(strblockingtime));
        }

        String strneterr_time = et_neterr_time.getText().toString();
        if (!"".equals(strneterr_time)) {
            receiveSetting2Packet.setNeterr_timeout(Integer.parseInt(strneterr_time));
        }

        String strduration = et_open_duration.getText().toString();
        if (!"".equals(strduration)) {
            receiveSetting2Packet.setDuration(Integer.parseInt(strduration));
        }

        String stropen_alarm = et_open_alarm.getText().toString();
        if (!"".equals(stropen_alarm)) {
            receiveSetting2Packet.setWarn_dooropen(Integer.parseInt(stropen_alarm));
        }

        // The site code and the auth mode field use the same empty-text guard as the fields above.
        String strSiteCode = et_site_code.getText().toString();
        if (!"".equals(strSiteCode))
            receiveSetting2Packet.setSiteCode(Integer.parseInt(strSiteCode));
        String strAuthMode = et_auth_mode.getText().toString();
        if (!"".equals(strAuthMode))
            receiveSetting2Packet.setExtDeviceMode(Integer.parseInt(strAuthMode));


        int temp1 = Integer.valueOf(mEtTerminalIpOne.getText().toString());
        int temp2 = Integer.valueOf(mEtTerminalIpTwo.getText().toString());
        int temp3 = Integer.valueOf(mEtTerminalIpThree.getText().toString());
        int temp4 = Integer.valueOf(mEtTerminalIpFour.getText().toString());
        byte[] temp = {(byte) temp4, (byte) temp3, (byte) temp2, (byte) temp1};
        receiveSetting2Packet.setTIP(temp);

        // The subnet mask, gateway and server address follow the same reversed order and byte cast
        // as the terminal address.
        temp1 = Integer.valueOf(mEtSubnetMaskOne.getText().toString());
        temp2 = Integer.valueOf(mEtSubnetMaskTwo.getText().toString());
        temp3 = Integer.valueOf(mEtSubnetMaskThree.getText().toString());
        temp4 = Integer.valueOf(mEtSubnetMaskFour.getText().toString());
        temp = new byte[]{(byte) temp4, (byte) temp3, (byte) temp2, (byte) temp1};
        receiveSetting2Packet.setSM(temp);

        temp1 = Integer.valueOf(mEtGatewayOne.getText().toString());
        temp2 = Integer.valueOf(mEtGatewayTwo.getText().toString());
        temp3 = Integer.valueOf(mEtGatewayThree.getText().toString());
        temp4 = Integer.valueOf(mEtGatewayFour.getText().toString());
        temp = new byte[]{(byte) temp4, (byte) temp3, (byte) temp2, (byte) temp1};
        receiveSetting2Packet.setGW(temp);

        temp1 = Integer.valueOf(mEtServerIpOne.getText().toString());
        temp2 = Integer.valueOf(mEtServerIpTwo.getText().toString());
        temp3 = Integer.valueOf(mEtServerIpThree.getText().toString());
        temp4 = Integer.valueOf(mEtServerIpFour.getText().toString());
        temp = new byte[]{(byte) temp4, (byte) temp3, (byte) temp2, (byte) temp1};
        receiveSetting2Packet.setSIP(temp);

        // The port goes in as an int; mEtPortNumberWatcher has already kept it within 1 to 65535.
        receiveSetting2Packet.setSPort(Integer.valueOf(mEtPortNumber.getText().toString()));
        // Each yes/no flag is copied from the field that its spinner listener keeps current, not
        // read again from the spinner.
        if (isVerify_onlycard) {
            receiveSetting2Packet.setVerify_onlycard(true);
        } else {
            receiveSetting2Packet.setVerify_onlycard(false);
        }
        if (isUser_toc) {
            receiveSetting2Packet.setTemplateOnCard(true);
        } else {
            receiveSetting2Packet.setTemplateOnCard(false);
        }
        if (isGlobal_block) {
            receiveSetting2Packet.setGlobal_blocking(true);
        } else {
            receiveSetting2Packet.setGlobal_blocking(false);
        }
        if (isCase_open_alarm) {
            receiveSetting2Packet.setWarn_open(true);
        } else {
            receiveSetting2Packet.setWarn_open(false);
        }
        if (isTerminal_lock) {
            receiveSetting2Packet.setLocking(true);
        } else {
            receiveSetting2Packet.setLocking(false);
        }
        // The level and Wiegand output are sent as the spinner positions stored by their
        // listeners.
        receiveSetting2Packet.setIfdLevel(lfdLevel);
        if (isCheck_same_fp) {
            receiveSetting2Packet.setChecksamefp(true);
        } else {
            receiveSetting2Packet.setChecksamefp(false);
        }
        receiveSetting2Packet.setWiegand_out(wiegandOut);
        if (isBypass) {
            receiveSetting2Packet.setByPass(true);
        } else {
            receiveSetting2Packet.setByPass(false);
        }
        if (isLocalantipb) {
            receiveSetting2Packet.setLocalAntiPB(true);
        } else {
            receiveSetting2Packet.setLocalAntiPB(false);
        }
        // The second door monitor value comes from the listener mapping, not from the spinner
        // position.
        receiveSetting2Packet.setDoorMon2(doormon2Value);

        // The payload checksum is taken after every field is written. A setter called after this
        // line would change getBytes() without updating the checksum.
        sendHeaderP.setExtraCheckSum(Utils.getCheckSum(receiveSetting2Packet.getBytes()));

        // The header and the settings payload go out together under COMMAND_TCP_SET_SETTING, and
        // that is the constant the save reply comes back with.
        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes(), receiveSetting2Packet.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_SET_SETTING);
    }

    @Override
    public void showAlertDialog(int dialogType, DialogVo vo) {
        Trace.d("showAlertDialog");
        // The superclass call comes first. DIG_LOGOUT and DIG_DISCONNECT_MSG, which this class
        // passes in, reach only that call, because the switch below has no case for them.
        super.showAlertDialog(dialogType, vo);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialogs cannot be cancelled, so the OK button, which runs each follow-up step, is
        // the only way to close them.
        builder.setCancelable(false);

        switch (dialogType) {
            case DIG_SETTING_COMPLATE:
                builder.setMessage(getResources().getString(R.string.msg_successSetting));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        arg0.dismiss();
                        // The follow-up waits 100 ms after the dismiss. If the terminal is still
                        // connected, the screen only sets isForceError and requests a disconnect,
                        // and onDeviceDisconnected does the navigation. If it is already
                        // disconnected, the screen navigates here directly.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SharedManager.isConnectTeminal()) {
                                    // 연결을 끊으면 onDeviceDisconnected 에서 목록 화면으로 이동하게 한다
                                    isForceError = true;
                                    SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                                } else {
                                    SharedManager.setIsConnectTeminal(false);
                                    closeProgressDialog();

                                    //관리자 권한이면 단말기 수정페이지로 일반관리자 권한이면 단말기 리스트로 이동
                                    if (SharedManager.isMobilekeyAdmin()) {
                                        Intent intent = new Intent(SettingAC2000Activity.this, EditTerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(SettingAC2000Activity.this, TerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }

                                    SettingAC2000Activity.this.finish();
                                }
                            }
                        }, 100);
                    }
                });

                AlertDialog saveDialog = builder.create();
                saveDialog.setCanceledOnTouchOutside(false);
                saveDialog.show();
                isSetting = true;
                break;

            case DIG_PARAMETER_INITIALIZE_SUCCESS_MSG:
                builder.setMessage(getResources().getString(R.string.mag_successInitializeSetting));
                // A successful parameter reset ends the same way as a save: disconnect if still
                // connected, otherwise go straight back to the matching list screen.
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SharedManager.isConnectTeminal()) {
                                    // 연결을 끊으면 onDeviceDisconnected 에서 목록 화면으로 이동하게 한다
                                    isForceError = true;
                                    SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                                } else {
                                    closeProgressDialog();
                                    //관리자 권한이면 단말기 수정페이지로 일반관리자 권한이면 단말기 리스트로 이동
                                    if (SharedManager.isMobilekeyAdmin()) {
                                        Intent intent = new Intent(SettingAC2000Activity.this, EditTerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(SettingAC2000Activity.this, TerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                    SettingAC2000Activity.this.finish();
                                }
                            }
                        }, 100);
                    }
                });
                AlertDialog closeDialog = builder.create();
                closeDialog.setCanceledOnTouchOutside(false);
                closeDialog.show();
                isSetting = true;
                break;

            case DIG_INITIALIZE_SUCCESS_MSG:
                builder.setMessage(getResources().getString(R.string.msg_successInitialize));
                // A full initialize success also disconnects and leaves the screen, exactly like
                // the two cases above.
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SharedManager.isConnectTeminal()) {
                                    // 연결을 끊으면 onDeviceDisconnected 에서 목록 화면으로 이동하게 한다
                                    isForceError = true;
                                    SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                                } else {
                                    closeProgressDialog();
                                    //관리자 권한이면 단말기 수정페이지로 일반관리자 권한이면 단말기 리스트로 이동
                                    if (SharedManager.isMobilekeyAdmin()) {
                                        Intent intent = new Intent(SettingAC2000Activity.this, EditTerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(SettingAC2000Activity.this, TerminalListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                    SettingAC2000Activity.this.finish();
                                }
                            }
                        }, 100);
                    }
                });
                AlertDialog closeDialog2 = builder.create();
                closeDialog2.setCanceledOnTouchOutside(false);
                closeDialog2.show();
                isSetting = true;
                break;
            case DIG_SETIME_SUCCESS_MSG:
                builder.setMessage(getResources().getString(R.string.msg_successTimeSetting));
                // The time dialog only clears isShowDialog on OK and leaves the screen and the
                // connection as they are.
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        isShowDialog = false;
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                break;

            case DIG_INITIALIZE_LOG_SUCCESS_MSG:
                builder.setMessage(getResources().getString(R.string.msg_success_record_initialize));
                // The record-initialize dialog also stays on this screen; OK only clears
                // isShowDialog.
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        isShowDialog = false;
                    }
                });
                AlertDialog alertDialog1 = builder.create();
                alertDialog1.setCanceledOnTouchOutside(false);
                alertDialog1.show();
                break;

            case DIG_ERROR_MSG:
                // The message comes from the caller's DialogVo, so vo must not be null for this
                // type. Clearing isShowDialog on OK lets the next range error show its own dialog
                // again.
                builder.setMessage(vo.getMsg());
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isShowDialog = false;
                    }
                });

                AlertDialog alertDialog3 = builder.create();
                alertDialog3.setCanceledOnTouchOutside(false);
                alertDialog3.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Trace.d("onClick");
        DialogVo dialogVo = null;
        AlertDialog.Builder builder;
        // The cases match the view ids registered in initView; a click on a view without a case
        // does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                // The back button asks before leaving; the DIG_LOGOUT dialog is handled by the
                // superclass's showAlertDialog.
                dialogVo = new DialogVo();
                dialogVo.setTitle(getResources().getString(R.string.disconnect));
                dialogVo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
                dialogVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
                dialogVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
                showAlertDialog(DIG_LOGOUT, dialogVo);
                break;

            case R.id.btn_settime:
                // The progress dialog is shown here because the SET_TIME case of conTerminal does
                // not show one.
                showProgressDialog();
                conTerminal(COMMAND_TCP_SET_TIME);
                break;

            case R.id.btn_initialize_record:
                // The three initialize actions each ask for confirmation first. Only OK shows the
                // progress dialog and sends the command, and Cancel sends nothing.
                builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.msg_record_initialize));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        showProgressDialog();
                        initializeRecord();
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

            case R.id.btn_initialize:
                builder = new AlertDialog.Builder(this);

                builder.setMessage(getResources().getString(R.string.msg_initialize));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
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
                builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.msg_initializeSettings));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        showProgressDialog();
                        parameterInitialize();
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

            case R.id.btn_edit:

                // The first press, or any press before a settings read has succeeded, unlocks the
                // form. Once the form is editable and a packet is present, a press validates and
                // saves. isEditable is not cleared after sending, so a failed save leaves the form
                // editable for another try.
                if (isEditable == false || receiveSetting2Packet == null) {
                    isEditable = true;
                    form_mode();
                } else {
                    if (checkValid()) {
                        conTerminal(COMMAND_TCP_SET_SETTING);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the back key never closes the screen directly.
        // It raises the same DIG_LOGOUT dialog as btn_back, without the title.
        Trace.d("onBackPressed");

        DialogVo dialogVo = new DialogVo();
        dialogVo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
        dialogVo.setBtn_positive_Nm(getResources().getString(R.string.ok));
        dialogVo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
        showAlertDialog(DIG_LOGOUT, dialogVo);
    }

    /**
     * 단말에 현재 시간을 설정한다.
     */
    public void setTime() {
        Trace.d("setTime");
        // The device's local clock is used. Calendar.MONTH counts 0 to 11, so 1 is added to send 1
        // to 12. DAY_OF_WEEK is sent as Calendar returns it, from 1 for Sunday to 7 for Saturday.
        HeaderPacket sendHeaderP = new HeaderPacket();
        sendHeaderP.setStart(33);
        sendHeaderP.setCommand(8);

        Calendar calendar = Calendar.getInstance();
        TimeInfoPacket timeInfoPacket = new TimeInfoPacket();
        timeInfoPacket.setYear(calendar.get(Calendar.YEAR));
        timeInfoPacket.setMonth(calendar.get(Calendar.MONTH) + 1);
        timeInfoPacket.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        timeInfoPacket.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timeInfoPacket.setMin(calendar.get(Calendar.MINUTE));
        timeInfoPacket.setSec(calendar.get(Calendar.SECOND));
        timeInfoPacket.setDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
        // The time travels inside the header itself, so there is no payload and only the header
        // checksum is set.
        sendHeaderP.setTimeInfo(timeInfoPacket);
        sendHeaderP.setErrorCode("0000");
        sendHeaderP.setHeaderCheckSum(Utils.getCheckSum(sendHeaderP.getBytes()));

        ArrayList<VirdiBLeBuffer> virdiBLeBufferList = VirdiBLeDataUtil.makeBlePacket(sendHeaderP.getBytes());

        SharedManager.mVirdiBLeConnectManager.sendData(virdiBLeBufferList, COMMAND_TCP_SET_TIME);
    }

    /**
     * 단말기 응답을 명령별로 처리한다.
     */
    public Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Runs on the main thread for every reply queued by the BLE listener. msg.what selects
            // the case, and its cases match the constants passed to sendData.
            Trace.d("handleMessage");

            try {
                String errorCode = "";
                HeaderPacket reqPacket = null;

                // The header is parsed only when at least HeaderPacket.PACKET_SIZE bytes arrived.
                // Otherwise errorCode stays "" and reqPacket stays null, and every case below then
                // treats the reply as a failure. A null obj throws at data.length and lands in the
                // catch block.
                byte[] data = (byte[]) msg.obj;
                if (data.length >= HeaderPacket.PACKET_SIZE) {
                    byte[] buffer = Utils.getbytes(data, 0, HeaderPacket.PACKET_SIZE);

                    reqPacket = new HeaderPacket(buffer);
                    errorCode = reqPacket.getErrorCode();

                    reqPacket.showHeaderPacket();
                }

                switch (msg.what) {

                    // A transport error clears both progress indicators and applies form_mode
                    // again, so the inputs and the button label match isEditable before the error
                    // is shown.
                    case COMMAND_TCP_ERROR:
                        Trace.d("handleMessage COMMAND_TCP_ERROR");
                        closeProgressDialog();
                        cancelProgress();
                        form_mode();
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        break;

                    case COMMAND_TCP_GET_SETTING:
                        Trace.d("handleMessage COMMAND_TCP_GET_SETTING");
                        // A non-"0000" code or a missing header closes the progress dialog and
                        // reports the error, and the form stays empty and locked.
                        if (!"0000".equals(errorCode) || reqPacket == null) {
                            closeProgressDialog();
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        } else {
                            // The payload starts right after the header and is as long as the
                            // header's extra data length says; the Setting2Packet2000 built from
                            // it becomes the template that the save writes back.
                            byte[] data_temp = Utils.getbytes(data, HeaderPacket.PACKET_SIZE, reqPacket.getExtraDataLen());
                            receiveSetting2Packet = new Setting2Packet2000(data_temp, reqPacket.getExtraDataLen());
                            edit_pass.setText(receiveSetting2Packet.getTpw());
                            edit_tid.setText(receiveSetting2Packet.getTid() + "");
                            edit_beep_vol.setText(receiveSetting2Packet.getBeepVol() + "");

                            // Received values are used as spinner positions directly, the reverse
                            // of how setSetting2Data sends those positions.
                            mSpLockType.setSelection(receiveSetting2Packet.getLockType());
                            mSpLockController.setSelection(receiveSetting2Packet.getLockController());
                            mSpCardFormat.setSelection(receiveSetting2Packet.getCardFormat());
                            mSpDoormon1.setSelection(receiveSetting2Packet.getDoormoon1());
                            mSpExtDevice.setSelection(receiveSetting2Packet.getExtDevice());

                            edit_islevel.setText(receiveSetting2Packet.getIsLevel() + "");
                            edit_vslevel.setText(receiveSetting2Packet.getVsLevel() + "");
                            edit_rs485id.setText(receiveSetting2Packet.getRs485id() + "");
                            et_uid_length.setText(receiveSetting2Packet.getIdLength() + "");
                            et_blocking_time.setText(receiveSetting2Packet.getBlocking_time() + "");
                            et_neterr_time.setText(receiveSetting2Packet.getNeterr_timeout() + "");
                            et_open_duration.setText(receiveSetting2Packet.getDuration() + "");
                            et_open_alarm.setText(receiveSetting2Packet.getWarn_dooropen() + "");
                            et_site_code.setText(receiveSetting2Packet.getSiteCode() + "");
                            et_auth_mode.setText(receiveSetting2Packet.getExtDeviceMode() + "");

                            // Net type 1 selects DHCP. The rows are hidden and the flag set here
                            // as well, so the screen is right even before the spinner listener
                            // runs for the new selection.
                            if (receiveSetting2Packet.getNetType() == 1) {
                                // IP 자동설정 선택
                                isDHCPuse = true;
                                rlTerminalIp.setVisibility(View.GONE);
                                rlSubnetMask.setVisibility(View.GONE);
                                rlGateway.setVisibility(View.GONE);
                                mSpDHCPUse.setSelection(0);
                            } else {
                                // IP 수동설정 선택
                                isDHCPuse = false;
                                rlTerminalIp.setVisibility(View.VISIBLE);
                                rlSubnetMask.setVisibility(View.VISIBLE);
                                rlGateway.setVisibility(View.VISIBLE);
                                mSpDHCPUse.setSelection(1);
                            }

                            // For each yes/no setting, a received 1 sets the flag and selects
                            // position 0, and any other value clears it and selects position 1,
                            // matching the listeners.
                            if (receiveSetting2Packet.getVerify_onlycard() == 1) {
                                isVerify_onlycard = true;
                                sp_verify_onlycard.setSelection(0);
                            } else {
                                isVerify_onlycard = false;
                                sp_verify_onlycard.setSelection(1);
                            }

                            if (receiveSetting2Packet.getTemplateOnCard() == 1) {
                                isUser_toc = true;
                                sp_user_toc.setSelection(0);
                            } else {
                                isUser_toc = false;
                                sp_user_toc.setSelection(1);
                            }

                            if (receiveSetting2Packet.getGlobal_blocking() == 1) {
                                isGlobal_block = true;
                                sp_global_block.setSelection(0);
                            } else {
                                isGlobal_block = false;
                                sp_global_block.setSelection(1);
                            }

                            if (receiveSetting2Packet.getWarn_open() == 1) {
                                isCase_open_alarm = true;
                                sp_case_open_alarm.setSelection(0);
                            } else {
                                isCase_open_alarm = false;
                                sp_case_open_alarm.setSelection(1);
                            }

                            if (receiveSetting2Packet.getLocking() == 1) {
                                isTerminal_lock = true;
                                sp_terminal_lock.setSelection(0);
                            } else {
                                isTerminal_lock = false;
                                sp_terminal_lock.setSelection(1);
                            }

                            // The stored value is kept as received, but only 1 to 3 select their
                            // own position; any other value shows position 0.
                            int lfd_level = receiveSetting2Packet.getIfdLevel();
                            lfdLevel = lfd_level;
                            if (lfd_level == 3)
                                sp_lfd_level.setSelection(3);
                            else if (lfd_level == 2)
                                sp_lfd_level.setSelection(2);
                            else if (lfd_level == 1)
                                sp_lfd_level.setSelection(1);
                            else
                                sp_lfd_level.setSelection(0);

                            if (receiveSetting2Packet.getChecksamefp() == 1) {
                                isCheck_same_fp = true;
                                sp_check_same_fp.setSelection(0);
                            } else {
                                isCheck_same_fp = false;
                                sp_check_same_fp.setSelection(1);
                            }

                            // Only 1 and 2 select their own position; any other received value
                            // shows position 0 while wiegandOut keeps the received value.
                            int wiegand_out = receiveSetting2Packet.getWiegand_out();
                            wiegandOut = wiegand_out;
                            if (wiegand_out == 2)
                                sp_wiegand_out.setSelection(2);
                            else if (wiegand_out == 1)
                                sp_wiegand_out.setSelection(1);
                            else
                                sp_wiegand_out.setSelection(0);

                            if (receiveSetting2Packet.getByPass() == 1) {
                                isBypass = true;
                                sp_bypass.setSelection(0);
                            } else {
                                isBypass = false;
                                sp_bypass.setSelection(1);
                            }
                            if (receiveSetting2Packet.getLocalAntiPB() == 1) {
                                isLocalantipb = true;
                                sp_localantipb.setSelection(0);
                            } else {
                                isLocalantipb = false;
                                sp_localantipb.setSelection(1);
                            }
                            sp_doormon2.setSelection(receiveSetting2Packet.getDoorMon2());

                            // Bytes come back in reverse order, index 3 into field One. & 0xff
                            // turns a signed byte such as -64 back into 192, so no octet is ever
                            // shown as negative.
                            mEtTerminalIpOne.setText(String.valueOf((receiveSetting2Packet.getTIP()[3])&0xff));
                            mEtTerminalIpTwo.setText(String.valueOf((receiveSetting2Packet.getTIP()[2])&0xff));
                            mEtTerminalIpThree.setText(String.valueOf((receiveSetting2Packet.getTIP()[1])&0xff));
                            mEtTerminalIpFour.setText(String.valueOf((receiveSetting2Packet.getTIP()[0])&0xff));

                            mEtSubnetMaskOne.setText(String.valueOf((receiveSetting2Packet.getSM()[3])&0xff));
                            mEtSubnetMaskTwo.setText(String.valueOf((receiveSetting2Packet.getSM()[2])&0xff));
                            mEtSubnetMaskThree.setText(String.valueOf((receiveSetting2Packet.getSM()[1])&0xff));
                            mEtSubnetMaskFour.setText(String.valueOf((receiveSetting2Packet.getSM()[0])&0xff));

                            mEtGatewayOne.setText(String.valueOf((receiveSetting2Packet.getGW()[3])&0xff));
                            mEtGatewayTwo.setText(String.valueOf((receiveSetting2Packet.getGW()[2])&0xff));
                            mEtGatewayThree.setText(String.valueOf((receiveSetting2Packet.getGW()[1])&0xff));
                            mEtGatewayFour.setText(String.valueOf((receiveSetting2Packet.getGW()[0])&0xff));

                            mEtServerIpOne.setText(String.valueOf((receiveSetting2Packet.getSIP()[3])&0xff));
                            mEtServerIpTwo.setText(String.valueOf((receiveSetting2Packet.getSIP()[2])&0xff));
                            mEtServerIpThree.setText(String.valueOf((receiveSetting2Packet.getSIP()[1])&0xff));
                            mEtServerIpFour.setText(String.valueOf((receiveSetting2Packet.getSIP()[0])&0xff));

                            mEtPortNumber.setText(receiveSetting2Packet.getSPort() + "");

                            // The filled form is locked. Then the version request is chained, and
                            // the progress dialog from the settings read stays open until the
                            // version reply closes it.
                            isEditable = false;
                            form_mode();

                            conTerminal(COMMAND_TCP_GET_FIRMWARE_VERSION);
                        }

                        break;

                    case COMMAND_TCP_SET_SETTING:
                        Trace.d("handleMessage COMMAND_TCP_SET_SETTING");
                        closeProgressDialog();

                        // A "0000" reply whose TID equals the one sent shows the success dialog at
                        // once. A different TID first goes through reSetTerminalID, which reports
                        // the new ID to the server and then shows the same dialog.
                        if (errorCode.equals("0000")) {
                            if (reqPacket.getTID() == receiveSetting2Packet.getTid()) {
                                showAlertDialog(DIG_SETTING_COMPLATE, null);
                            } else {
                                reSetTerminalID();
                            }
                        } else if ("fake".equals(errorCode)) {
                            showAlertDialog(DIG_SETTING_COMPLATE, null);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;

                    case COMMAND_TCP_SET_TIME:
                        Trace.d("handleMessage COMMAND_TCP_SET_TIME");
                        closeProgressDialog();
                        if ("0000".equals(errorCode)) {
                            showAlertDialog(DIG_SETIME_SUCCESS_MSG, null);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;

                    case COMMAND_TCP_GET_FIRMWARE_VERSION:
                        Trace.d("handleMessage COMMAND_TCP_GET_FIRMWARE_VERSION");
                        // A failed version reply shows an error, and the progress dialog is still
                        // closed after the switch.
                        if (!"0000".equals(errorCode) || reqPacket == null) {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        } else {
                            byte[] data_temp = Utils.getbytes(data, HeaderPacket.PACKET_SIZE, reqPacket.getExtraDataLen());
                            // The payload is decoded as UTF-8 and trimmed. String.trim removes
                            // every leading and trailing character up to U+0020, so both spaces
                            // and zero bytes at the ends are dropped.
                            t_version = new String(data_temp, "UTF-8");
                            t_version = t_version.trim();

                            edit_version.setText(t_version);

                            // The serial request is sent before the progress dialog is closed
                            // below, so its reply arrives after the dialog has already been
                            // closed.
                            if (SharedManager.getExistSerialNumber() == 1) {
                                conTerminal(COMMAND_TCP_GET_SERIAL_NO);
                            }
                        }
                        closeProgressDialog();
                        break;

                    case COMMAND_TCP_INITIALIZE_RECORD:
                        // A "0000" reply shows the record success dialog, which keeps the screen
                        // open; any other code shows an error.
                        Trace.d("handleMessage COMMAND_TCP_INITIALIZE");
                        closeProgressDialog();
                        if ("0000".equals(errorCode)) {
                            showAlertDialog(DIG_INITIALIZE_LOG_SUCCESS_MSG, null);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;
                    case COMMAND_TCP_GET_SERIAL_NO:
                        Trace.d("handleMessage COMMAND_TCP_GET_SERIAL_NO");
                        // Decoded and trimmed the same way as the version, then shown in the
                        // serial row that initView made visible.
                        if (!"0000".equals(errorCode) || reqPacket == null) {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        } else {
                            byte[] data_temp = Utils.getbytes(data, HeaderPacket.PACKET_SIZE, reqPacket.getExtraDataLen());
                            serial = new String(data_temp, "UTF-8");
                            serial = serial.trim();
                            mTvFwSerial.setText(serial);
                        }
                        closeProgressDialog();
                        break;
                    case COMMAND_TCP_PARAMETER_INITIALIZE:
                        Trace.d("handleMessage COMMAND_TCP_PARAMETER_INITIALIZE");
                        closeProgressDialog();
                        // A "0000" reply leads to the parameter reset dialog, whose OK button
                        // disconnects and leaves the screen.
                        if ("0000".equals(errorCode)) {
                            showAlertDialog(DIG_PARAMETER_INITIALIZE_SUCCESS_MSG, null);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;
                    case COMMAND_TCP_INITIALIZE:
                        Trace.d("handleMessage COMMAND_TCP_INITIALIZE");
                        closeProgressDialog();
                        // A "0000" reply leads to the full initialize dialog, with the same
                        // disconnect and navigation on OK.
                        if ("0000".equals(errorCode)) {
                            showAlertDialog(DIG_INITIALIZE_SUCCESS_MSG, null);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;
                }

            } catch (Exception e) {
                // Any exception while parsing or updating the screen closes the progress dialog,
                // logs the stack trace and reports an error for the request.
                closeProgressDialog();
                cancelProgress();
                e.printStackTrace();
                showErrorMsg(SHOW_ERROR_DIG, "", msgHandler, msg.what);
            }
        }
    };

    /**
     * Shows type 9999 error dialogs for the DialogVo that showErrorMsg sends back. Only the
     * request codes listed here produce a dialog, so an error reply to 2041 shows nothing.
     */
    public Handler msgHandler = new Handler() {

        // Holds the last DialogVo received, which is passed straight to showAlertDialog.
        DialogVo dialogVo = null;

        public void handleMessage(Message msg) {
            Trace.d("handleMessage dialogVo");
            switch (msg.what) {
                case COMMAND_TCP_ERROR:
                case COMMAND_TCP_GET_SETTING:
                case COMMAND_TCP_SET_SETTING:
                case COMMAND_TCP_SET_TIME:
                case COMMAND_TCP_PARAMETER_INITIALIZE:
                case COMMAND_TCP_INITIALIZE:
                case COMMAND_TCP_INITIALIZE_RECORD:
                case COMMAND_TCP_GET_FIRMWARE_VERSION:
                case COMMAND_TCP_FIRMWARE_UPGRADE_PRE:
                case COMMAND_TCP_FIRMWARE_UPGRADE_POST:
                    // msg.obj must be a DialogVo; it is cast without a check.
                    dialogVo = (DialogVo) msg.obj;
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    break;
            }
        }
    };

    /**
     * Used only by the server callbacks of reSetTerminalID, to show the dialog on the main thread.
     */
    Handler uiHandler = new Handler();

    void reSetTerminalID() {
        // Called when a save succeeded but the terminal's reply carried a TID different from the
        // one sent. It sends the new ID to the server and then shows the usual save-complete
        // dialog.
        Trace.d("reSetTerminalID");
        // 변경된 단말기 ID를 GMT 오프셋과 함께 서버에 보낸다.
        TimeZone tZone = TimeZone.getTimeZone("GMT");

        Locale lc = Locale.getDefault();
        Date aDate = Calendar.getInstance(tZone, lc).getTime();

        // The "Z" pattern formats the offset of the formatter's default, device time zone, not of
        // the GMT calendar used to get the Date. "+0900" becomes "GMT+09:00", and "-0530" becomes
        // "GMT-05:30".
        String strFormat = "Z";
        SimpleDateFormat aSimpDateForMat = new SimpleDateFormat(strFormat);

        String gmtTime = aSimpDateForMat.format(aDate);

        gmtTime = "GMT" + gmtTime.substring(0, 3) + ":" + gmtTime.substring(3, 5);

        // The ID sent to the server is the first five characters of the stored terminal name
        // followed by the terminal ID padded to eight digits. A shorter name is kept whole, and an
        // empty or null one adds nothing.
        String tName = terminalVo.gettName() == null ? "" : terminalVo.gettName();
        String prevUid = tName.substring(0, Math.min(5, tName.length()));
        String fixUid = edit_tid.getText().toString().trim();
        // Pads with leading zeros until the ID is eight characters long. A TID of "123" becomes
        // "00000123", and with a stored name starting "ABCDE" the full ID becomes "ABCDE00000123".
        while (fixUid.length() != 8) {
            fixUid = "0" + fixUid;
        }
        fixUid = prevUid + fixUid;

        MobilekeyServerManager serverManager = new MobilekeyServerManager(this);
        // The server receives the new full ID, the ID of the connected terminal taken from
        // SharedManager, and the offset string built above.
        serverManager.requestModifyTID(fixUid, SharedManager.getConnectedTerminalId(), gmtTime, new ServerResListener() {
            @Override
            public void onResponse(Object response) {
                // The success dialog appears whether the server accepted the change or failed.
                // Posting through uiHandler, a Handler created along with the activity, runs the
                // dialog on the main thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialog(DIG_SETTING_COMPLATE, null);
                    }
                });
            }

            @Override
            public void onErrorResponse(Object error) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialog(DIG_SETTING_COMPLATE, null);
                    }
                });
            }
        });
    }

    /**
     * On every edit, beforeTextChanged keeps the old text. If the new value exceeds the maximum
     * for the terminal kind, the field is set back to that text with the cursor at its end. On a
     * terminal that is not kind 7, typing "6" into an empty field leaves it empty, and typing "12"
     * leaves "1".
     */
    TextWatcher edit_beep_vol_watcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            String total = arg0.toString();
            if (!"".equals(total)) {
                int intTotal = Integer.parseInt(total);
                if (SharedManager.getTerminalKind() == 7) {
                    if (intTotal > 3) {
                        // The dialog appears only while no range error is already showing;
                        // otherwise the value is just reverted.
                        if (!isShowDialog) {
                            isShowDialog = true;
                            DialogVo dialogVo = new DialogVo();
                            dialogVo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-3"));
                            dialogVo.setBtn_positive_Nm(getString(R.string.ok));
                            showAlertDialog(DIG_ERROR_MSG, dialogVo);
                            // setText calls this watcher again with the restored text, which is
                            // within range, so the revert does not repeat.
                            edit_beep_vol.setText(beforeMsg);
                            edit_beep_vol.setSelection(edit_beep_vol.length());
                        } else {
                            edit_beep_vol.setText(beforeMsg);
                            edit_beep_vol.setSelection(edit_beep_vol.length());
                        }
                    }
                } else {
                    if (intTotal > 5) {
                        if (!isShowDialog) {
                            isShowDialog = true;
                            DialogVo dialogVo = new DialogVo();
                            dialogVo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-5"));
                            dialogVo.setBtn_positive_Nm(getString(R.string.ok));
                            showAlertDialog(DIG_ERROR_MSG, dialogVo);
                            edit_beep_vol.setText(beforeMsg);
                            edit_beep_vol.setSelection(edit_beep_vol.length());
                        } else {
                            edit_beep_vol.setText(beforeMsg);
                            edit_beep_vol.setSelection(edit_beep_vol.length());
                        }
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Accepts 3 to 9 and reverts anything else. A value below 3 is rejected as soon as it is
     * typed, so typing "1" on its way to "10" leaves the field empty again.
     */
    TextWatcher edit_islevel_watcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            String total = arg0.toString();
            if (!"".equals(total)) {
                int intTotal = Integer.parseInt(total);
                if (intTotal < 3 || intTotal > 9) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.setMsg(String.format(getResources().getString(R.string.rangeError), "3-9"));
                        dialogVo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, dialogVo);
                        edit_islevel.setText(beforeMsg);
                        edit_islevel.setSelection(edit_islevel.length());
                    } else {
                        edit_islevel.setText(beforeMsg);
                        edit_islevel.setSelection(edit_islevel.length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Accepts 1 to 9, so a typed "0" is reverted; the revert and dialog work the same way as for
     * the beep volume.
     */
    TextWatcher edit_vslevel_watcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            String total = arg0.toString();
            if (!"".equals(total)) {
                int intTotal = Integer.parseInt(total);
                if (intTotal < 1 || intTotal > 9) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.setMsg(String.format(getResources().getString(R.string.rangeError), "1-9"));
                        dialogVo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, dialogVo);
                        edit_vslevel.setText(beforeMsg);
                        edit_vslevel.setSelection(edit_vslevel.length());
                    } else {
                        edit_vslevel.setText(beforeMsg);
                        edit_vslevel.setSelection(edit_vslevel.length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Accepts 0 to 7; "8" or "12" is reverted to the previous text.
     */
    TextWatcher edit_rs485id_watcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            String total = arg0.toString();
            if (!"".equals(total)) {
                int intTotal = Integer.parseInt(total);
                if (intTotal < 0 || intTotal > 7) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-7"));
                        dialogVo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, dialogVo);
                        edit_rs485id.setText(beforeMsg);
                        edit_rs485id.setSelection(edit_rs485id.length());
                    } else {
                        edit_rs485id.setText(beforeMsg);
                        edit_rs485id.setSelection(edit_rs485id.length());
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Accepts 1 to 65535. A leading "0" is rejected immediately, and typing "70000" stops at
     * "7000" because the fifth digit is reverted.
     */
    TextWatcher mEtPortNumberWatcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            String total = arg0.toString();
            if (!"".equals(total)) {
                int intTotal = Integer.parseInt(total);
                if (intTotal < 1 || intTotal > 65535) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.setMsg(String.format(getResources().getString(R.string.rangeError), "1-65535"));
                        dialogVo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, dialogVo);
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * One instance per octet field, holding that field and its previous text, so several fields
     * can each revert independently.
     */
    class IpWatcher implements TextWatcher {
        String beforeMsg = "";
        EditText tempEditText = null;

        public IpWatcher(EditText et) {
            this.tempEditText = et;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int start, int before, int count) {
            String total = arg0.toString();
            if (!"".equals(total)) {
                int intTotal = Integer.parseInt(total);
                // Only the upper bound is checked. Typing "2", "5", "6" reverts "256" to "25",
                // while any value from 0 to 255 is kept.
                if (intTotal > 255) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-255"));
                        dialogVo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, dialogVo);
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the text before each change, which is what a rejected value is put back to.
            beforeMsg = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
