/*
 * Shows and edits the settings of a terminal reached over BLE. On creation it requests the current
 * settings and fills the form from the reply. It then asks for the firmware version and, when
 * SharedManager reports a serial number exists, for the serial number too. Each request is a
 * HeaderPacket, sometimes followed by a TSettingPacket body, split by
 * VirdiBLeDataUtil.makeBlePacket and sent through SharedManager.mVirdiBLeConnectManager; replies
 * come back through the listener installed in onResume and are dispatched by command code on
 * mHandler. The top-bar right button first unlocks the form, then validates it with checkValid and
 * writes it back. After a successful write or reset the activity disconnects and returns to a
 * terminal list.
 */
package com.pelsato.unis_b_ble.admin.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TSettingPacket;
import com.pelsato.unis_b_ble.common.util.Preferences;
import com.pelsato.unis_b_ble.common.util.Utils;
import com.pelsato.unis_b_ble.registe.EditTerminalListActivity;
import com.pelsato.unis_b_ble.registe.TopBarActivity;
import com.pelsato.unis_b_ble.term.TerminalListActivity;
import com.pelsato.virditechblemanager.Trace;
import com.pelsato.virditechblemanager.VirdiBLeBuffer;
import com.pelsato.virditechblemanager.VirdiBLeDataUtil;
import com.pelsato.virditechblemanager.VirdiBLeErrorCode;
import com.pelsato.virditechblemanager.VirdiBLeListener;

import java.util.ArrayList;

public class TSettingActivity extends TopBarActivity {

    private static final String TAG = "TSettingActivity";

    /**
     * Terminal name from the last successful settings read. When the user is a mobile-key admin,
     * getSettingPacket sends this value back unchanged instead of reading etTerminalName, because
     * initContentView hides the name row in that mode.
     */
    String t_name;

    /**
     * Rows whose visibility the code changes. The site-code row is hidden while the Wiegand
     * spinner is at position 0 or the device reports Wiegand 1. The terminal-name row is hidden
     * for mobile-key admins.
     */
    RelativeLayout rlSiteCode, rlTerminalName;

    /**
     * Maximum ID length taken from the settings read and echoed back unchanged by
     * getSettingPacket. It is not read from etMaxIdLen, which setEditMode keeps disabled in both
     * modes. It stays 0 until a read succeeds.
     */
    int maxLengthId = 0;

    /**
     * Shared guard so only one notice dialog is raised at a time. The range watchers and mHandler
     * set it before showing a dialog. Only the OK buttons of the DIG_ERROR_MSG and
     * DIG_SETTING_COMPLATE dialogs clear it. While it is true, further out-of-range input is still
     * cleared, but no second dialog stacks up. Range dialogs raised from checkValid neither check
     * nor set it.
     */
    boolean isShowDialog = false;

    /**
     * Set once a write, parameter reset or full reset has succeeded. onDeviceDisconnected checks
     * it and shows no disconnect alert after it is set.
     */
    boolean isDisconnected = false;

    /**
     * Rejects one-to-one verification levels outside 1 to 9 as they are typed. Clearing the text
     * re-enters onTextChanged with an empty string, which the empty check skips, so the reset does
     * not loop. The watcher also fires when mHandler fills the field from a settings read, so a
     * stored device value outside the range is cleared and flagged in the same way.
     */
    TextWatcher mEtVsLevelWatcher = new TextWatcher() {
        // Snapshot of the text before each edit. This watcher empties the field on a bad value
        // instead of restoring this snapshot, unlike IpWatcher.
        String beforeMsg = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tmpValue = s.toString();
            if (!"".equals(tmpValue)) {
                // For example "12" parses to 12, fails the 1 to 9 test and the field is emptied,
                // while "7" is left as typed.
                int value = Integer.parseInt(tmpValue);
                if (value > 9 || value < 1) {
                    // Only the first violation raises a dialog. While isShowDialog is true the
                    // field is cleared silently.
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(getString(R.string.matching_ontToOneFingerprint) + " " +
                                String.format(getResources().getString(R.string.rangeError), "1-9"));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);

                        mEtVsLevel.setText("");
                        mEtVsLevel.setSelection(mEtVsLevel.length());
                    } else {
                        mEtVsLevel.setText("");
                        mEtVsLevel.setSelection(mEtVsLevel.length());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same pattern as the one-to-one watcher, but for the one-to-N level, whose accepted range is
     * narrower at 5 to 9. A typed 4 or 10 empties the field.
     */
    TextWatcher mEtIsLevelWatcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tmpValue = s.toString();
            if (!"".equals(tmpValue)) {
                int value = Integer.parseInt(tmpValue);
                if (value > 9 || value < 5) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(getString(R.string.matching_oneToNFingerprint) + " " +
                                String.format(getResources().getString(R.string.rangeError), "5-9"));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);

                        mEtIsLevel.setText("");
                        mEtIsLevel.setSelection(mEtIsLevel.length());
                    } else {
                        mEtIsLevel.setText("");
                        mEtIsLevel.setSelection(mEtIsLevel.length());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Only an upper bound of 255 is checked for the Wiegand site code. An empty field is still
     * allowed here: getSettingPacket sends it as 0, and checkValid requires a value only when the
     * Wiegand spinner is not at position 0.
     */
    TextWatcher mEtSitCodeWatcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tmpValue = s.toString();
            if (!"".equals(tmpValue)) {
                int value = Integer.parseInt(tmpValue);
                if (value > 255) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(getString(R.string.wiegandCode) + " " +
                                String.format(getResources().getString(R.string.rangeError), "0-255"));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);

                        mEtSitCode.setText("");
                        mEtSitCode.setSelection(mEtSitCode.length());
                    } else {
                        mEtSitCode.setText("");
                        mEtSitCode.setSelection(mEtSitCode.length());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Door open duration must stay within 1 to 20. For example, typing 2 then 5 gives "25". The
     * whole field is cleared rather than rolled back to "2".
     */
    TextWatcher mEtDoorDurationWatcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tmpValue = s.toString();
            if (!"".equals(tmpValue)) {
                int value = Integer.parseInt(tmpValue);
                if (value > 20 || value < 1) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(getString(R.string.doorOpenDuration) + " " +
                                String.format(getResources().getString(R.string.rangeError), "1-20"));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);

                        mEtDoorDuration.setText("");
                        mEtDoorDuration.setSelection(mEtDoorDuration.length());
                    } else {
                        mEtDoorDuration.setText("");
                        mEtDoorDuration.setSelection(mEtDoorDuration.length());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Port must be 1 to 65535. The value is checked after every keystroke, so a leading "0" is
     * rejected at once. In its default-filling branch, checkValid fills an empty field with 7332.
     */
    TextWatcher mEtPortNumberWatcher = new TextWatcher() {
        String beforeMsg = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tmpValue = s.toString();
            if (!"".equals(tmpValue)) {
                int value = Integer.parseInt(tmpValue);
                if (value > 65535 || value < 1) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(getString(R.string.portNumber) + " " +
                                String.format(getResources().getString(R.string.rangeError), "1-65535"));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);

                        mEtPortNumber.setText("");
                        mEtPortNumber.setSelection(mEtPortNumber.length());
                    } else {
                        mEtPortNumber.setText("");
                        mEtPortNumber.setSelection(mEtPortNumber.length());
                    }

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



    //파라미터 세팅 Handler
    public Handler mHandler = new Handler() {

        // Receives what = command code and obj = the raw reply bytes posted by the BLE listener.
        // Every reply starts with a HeaderPacket of HeaderPacket.PACKET_SIZE bytes, whose error
        // code "0000" means success. Any body follows the header and is getExtraDataLen bytes
        // long. The header is parsed before the switch, even for COMMAND_TCP_ERROR.
        public void handleMessage(Message msg) {
            byte[] fBody = (byte[]) msg.obj;
            byte[] headerBuffer = Utils.getbytes(fBody, 0, HeaderPacket.PACKET_SIZE);
            HeaderPacket header = new HeaderPacket(headerBuffer);
            String errorCode = header.getErrorCode();
            // Any exception while decoding or filling the views ends in the catch below. This
            // includes an UnsupportedEncodingException from the UTF-8 conversions. The catch
            // clears both progress indicators and reports an error with an empty code.
            try {
                switch (msg.what) {
                    // Settings read: fills every form field from the TSettingPacket body, then
                    // chains the firmware-version request. The progress dialog opened by
                    // conTerminal for this read is not closed on success; the firmware-version
                    // reply closes it.
                    case COMMAND_TCP_GET_SETTING://getSettingData
                        if ("0000".equals(errorCode)) {
                            byte[] bodyBuffer = Utils.getbytes(fBody, HeaderPacket.PACKET_SIZE, header.getExtraDataLen());
                            TSettingPacket bodyObj = new TSettingPacket(bodyBuffer);
                            t_name = bodyObj.getTname();
                            // setText on these fields fires their TextWatchers. A stored value
                            // outside a watcher's range is therefore cleared at once and raises
                            // the range dialog.
                            etTerminalName.setText(t_name);
                            mEtIsLevel.setText(String.valueOf(bodyObj.getIslevel()));
                            mEtVsLevel.setText(String.valueOf(bodyObj.getVslevel()));
                            mEtTerminalPW.setText(bodyObj.getTpw());
                            // Auth mode is used directly as the spinner position. Value 0 shows
                            // layout_mode and any other value hides it, the same rule the
                            // auth-mode spinner listener applies to positions 0 and 1.
                            int authMode = bodyObj.getAuthMode();
                            mSpAuthMode.setSelection(authMode);
                            if(authMode == 0){
                                layout_mode.setVisibility(View.VISIBLE);
                            }else{
                                layout_mode.setVisibility(View.GONE);
                            }
                            // Device door-monitor codes map to spinner positions: 0x00 to 0, 0x13
                            // to 1, 0x03 to 2, and any other code to position 0. getSettingPacket
                            // applies the inverse, so an unrecognised code read here is written
                            // back as 0.
                            int doorStatus1;
                            switch (bodyObj.getDoormon1()) {
                                case 0:
                                    doorStatus1 = 0;
                                    break;
                                case 0x03:
                                    doorStatus1 = 2;
                                    break;
                                case 0x13:
                                    doorStatus1 = 1;
                                    break;
                                default:
                                    doorStatus1 = 0;
                                    break;
                            }
                            mSPDoorStatus1.setSelection(doorStatus1);

                            // The second door monitor uses the same code-to-position table as the
                            // first.
                            int doorStatus2;
                            switch (bodyObj.getDoormon2()) {
                                case 0:
                                    doorStatus2 = 0;
                                    break;
                                case 0x03:
                                    doorStatus2 = 2;
                                    break;
                                case 0x13:
                                    doorStatus2 = 1;
                                    break;
                                default:
                                    doorStatus2 = 0;
                                    break;
                            }
                            mSPDoorStatus2.setSelection(doorStatus2);
                            mEtDoorDuration.setText(String.valueOf(bodyObj.getDuration()));

                            // unknown formats are passed through unchanged
                            int cardFormat = bodyObj.getCardFormat();
                            // Device card-format codes 1, 2, 3, 5, 6, 7, 8, 14 and 16 become
                            // spinner positions 0 to 8, in that order. For example, code 14
                            // selects position 7, and getSettingPacket turns position 7 back into
                            // 14.
                            switch (cardFormat) {
                                case 1:
                                    cardFormat = 0;
                                    break;
                                case 2:
                                    cardFormat = 1;
                                    break;
                                case 3:
                                    cardFormat = 2;
                                    break;
                                case 5:
                                    cardFormat = 3;
                                    break;
                                case 6:
                                    cardFormat = 4;
                                    break;
                                case 7:
                                    cardFormat = 5;
                                    break;
                                case 8:
                                    cardFormat = 6;
                                    break;
                                case 14:
                                    cardFormat = 7;
                                    break;
                                case 16:
                                    cardFormat = 8;
                                    break;
                            }
                            mSPCardFormat.setSelection(cardFormat);

                            // Wiegand is 1-based on the device and 0-based in the spinner. Value 1
                            // selects position 0, and the site-code row is hidden straight away,
                            // without waiting for the spinner listener.
                            mSPWeigand.setSelection(bodyObj.getWiegand() - 1);
                            if(bodyObj.getWiegand() == 1){
                                rlSiteCode.setVisibility(View.GONE);
                            }
                            mEtSitCode.setText(String.valueOf(bodyObj.getSitecode()));
                            mSPLFDLevel.setSelection(bodyObj.getLfdLevel());
                            mEtNodeId.setText(String.valueOf(bodyObj.getNodeId()));
                            // DHCP use is also 1-based on the device. For example, 1 selects
                            // position 0, which the DHCP spinner listener answers by disabling the
                            // terminal IP, subnet mask and gateway octets.
                            int dhcpUse = bodyObj.getDHCPUse();
                            mSpDHCPUse.setSelection(dhcpUse - 1);
                            // Address octets arrive as signed bytes. Masking with 0xff yields 0 to
                            // 255, so a byte of -64 is shown as 192.
                            mEtTerminalIpOne.setText(String.valueOf(0xff & bodyObj.getTerminalIP()[0]));
                            mEtTerminalIpTwo.setText(String.valueOf(0xff & bodyObj.getTerminalIP()[1]));
                            mEtTerminalIpThree.setText(String.valueOf(0xff & bodyObj.getTerminalIP()[2]));
                            mEtTerminalIpFour.setText(String.valueOf(0xff & bodyObj.getTerminalIP()[3]));
                            mEtServerIpOne.setText(String.valueOf(0xff & bodyObj.getServierIP()[0]));
                            mEtServerIpTwo.setText(String.valueOf(0xff & bodyObj.getServierIP()[1]));
                            mEtServerIpThree.setText(String.valueOf(0xff & bodyObj.getServierIP()[2]));
                            mEtServerIpFour.setText(String.valueOf(0xff & bodyObj.getServierIP()[3]));
                            mEtSubnetMaskOne.setText(String.valueOf(0xff & bodyObj.getSubnetMask()[0]));
                            mEtSubnetMaskTwo.setText(String.valueOf(0xff & bodyObj.getSubnetMask()[1]));
                            mEtSubnetMaskThree.setText(String.valueOf(0xff & bodyObj.getSubnetMask()[2]));
                            mEtSubnetMaskFour.setText(String.valueOf(0xff & bodyObj.getSubnetMask()[3]));
                            mEtNetTimeOut.setText(String.valueOf(bodyObj.getNetTimeout()));
                            mEtPortNumber.setText(String.valueOf(bodyObj.getPortNumber()));
                            mEtGatewayOne.setText(String.valueOf(0xff & bodyObj.getGateway()[0]));
                            mEtGatewayTwo.setText(String.valueOf(0xff & bodyObj.getGateway()[1]));
                            mEtGatewayThree.setText(String.valueOf(0xff & bodyObj.getGateway()[2]));
                            mEtGatewayFour.setText(String.valueOf(0xff & bodyObj.getGateway()[3]));
                            // The ID length is shown in a field that is never enabled. It is kept
                            // in maxLengthId so a later write can echo it.
                            etMaxIdLen.setText((int) bodyObj.getMaxIdLength()+"");
                            maxLengthId = bodyObj.getMaxIdLength();

                            // Chains the next read. conTerminal opens no progress dialog for this
                            // command, so the one from the settings read stays up until the
                            // firmware reply closes it.
                            conTerminal(COMMAND_TCP_GET_FIRMWARE_VERSION);
                        } else {
                            // On a failed read the progress is closed here, because no follow-up
                            // request will close it. showErrorMsg is handed msgHandler, which
                            // turns a DialogVo message for this command into an error dialog.
                            closeProgressDialog();
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;
                    // A successful write sets isDisconnected before raising the completion dialog,
                    // whose OK button disconnects and leaves the screen. If isShowDialog is
                    // already true, no completion dialog is shown.
                    case COMMAND_TCP_SET_SETTING://setSettingOption
                        closeProgressDialog();
                        if (errorCode.equals("0000")) {
                            isDisconnected = true;
                            DialogVo vo = new DialogVo();
                            vo.setMsg(getString(R.string.msg_successSetting));
                            if (!isShowDialog){
                                isShowDialog = true;
                                showAlertDialog(DIG_SETTING_COMPLATE, vo);
                            }
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;
                    // The body is the firmware version as UTF-8 text. trim strips leading and
                    // trailing characters up to U+0020, which includes NUL bytes in the buffer.
                    case COMMAND_TCP_GET_FIRMWARE_VERSION://getFirmwareVersion
                        closeProgressDialog();
                        if ("0000".equals(errorCode)) {
                            byte[] bodyBuffer = Utils.getbytes(fBody, HeaderPacket.PACKET_SIZE, header.getExtraDataLen());
                            String firmWareStr = new String(bodyBuffer, "UTF-8").trim();
                            mTvFwVersion.setText(firmWareStr);
                            // The serial-number read is sent only when
                            // SharedManager.getExistSerialNumber() returns 1. Otherwise the chain
                            // of reads started in onCreate ends here.
                            if (SharedManager.getExistSerialNumber() == 1) {
                                conTerminal(COMMAND_TCP_GET_SERIAL_NO);
                            }
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;
                    // Serial-number reply, decoded and trimmed like the firmware version. Closing
                    // the progress again is harmless, since it was already closed by the firmware
                    // reply.
                    case COMMAND_TCP_GET_SERIAL_NO://getSerialNo
                        closeProgressDialog();
                        if ("0000".equals(errorCode)) {
                            byte[] bodyBuffer = Utils.getbytes(fBody, HeaderPacket.PACKET_SIZE, header.getExtraDataLen());
                            String serialStr = new String(bodyBuffer, "UTF-8").trim();
                            mTvFwSerial.setText(serialStr);
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;
                    // Parameter-reset and full-reset replies are handled like a successful write.
                    // isDisconnected is set, and the completion dialog leads to the disconnect and
                    // navigation.
                    case COMMAND_TCP_PARAMETER_INITIALIZE://getParameterInitialize
                        closeProgressDialog();
                        if ("0000".equals(errorCode)) {
                            isDisconnected = true;
                            DialogVo vo = new DialogVo();
                            vo.setMsg(getString(R.string.mag_successInitializeSetting));
                            if (!isShowDialog){
                                isShowDialog = true;
                                showAlertDialog(DIG_SETTING_COMPLATE, vo);
                            }
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;
                    case COMMAND_TCP_INITIALIZE://getInitialize
                        closeProgressDialog();
                        if ("0000".equals(errorCode)) {
                            isDisconnected = true;
                            DialogVo vo = new DialogVo();
                            vo.setMsg(getString(R.string.msg_successInitialize));
                            if (!isShowDialog){
                                isShowDialog = true;
                                showAlertDialog(DIG_SETTING_COMPLATE, vo);
                            }
                        } else {
                            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                        }
                        break;

                    // Generic error code: clears both progress indicators, as the catch block
                    // does, then reports the header's error code through msgHandler.
                    case COMMAND_TCP_ERROR:
                        closeProgressDialog();
                        cancelProgress();
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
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
     * Handler passed to every showErrorMsg call in mHandler. For the listed command codes it casts
     * obj to a DialogVo and shows it as a DIG_ERROR_MSG dialog. Messages with any other what value
     * are ignored.
     */
    public Handler msgHandler = new Handler() {

        // Last DialogVo shown. It is overwritten by each handled message.
        DialogVo dialogVo = null;

        public void handleMessage(Message msg) {
            switch(msg.what){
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
     * Edit-mode flag read by the DHCP spinner listener and onTopBarRightClick. Because it is
     * static, every instance of this activity shares it, so onCreate resets it to false before
     * locking the form.
     */
    public static boolean isEditable;

    /**
     * Form fields. The settings read fills each from one TSettingPacket field, and
     * getSettingPacket parses each back.
     */
    private EditText mEtTerminalPW, mEtDoorDuration, mEtIsLevel, mEtVsLevel, mEtSitCode, mEtNodeId, mEtNetTimeOut;
    /**
     * The four octet fields of each address group share the ids etIPOne to etIPFour.
     * initContentView therefore finds them inside their own group LinearLayout, not from the
     * activity root.
     */
    private EditText mEtTerminalIpOne, mEtTerminalIpTwo, mEtTerminalIpThree, mEtTerminalIpFour;
    private EditText mEtServerIpOne, mEtServerIpTwo, mEtServerIpThree, mEtServerIpFour;
    private EditText mEtSubnetMaskOne, mEtSubnetMaskTwo, mEtSubnetMaskThree, mEtSubnetMaskFour;
    private EditText mEtGatewayOne, mEtGatewayTwo, mEtGatewayThree, mEtGatewayFour;
    private EditText mEtPortNumber;
    private EditText etTerminalName;
    private EditText etMaxIdLen;

    private TextView mTvFwVersion, mTvFwSerial;

    /**
     * Spinner positions are what the settings read selects and what getSettingPacket translates
     * back to device codes. The mapping tables live in those two methods, not in the spinners.
     */
    private Spinner mSPLFDLevel, mSPDoorStatus1, mSPDoorStatus2, mSPCardFormat, mSPWeigand, mSpAuthMode, mSpDHCPUse;

    /**
     * One TSpinnerAdapter per spinner. setEditMode calls notifyDataSetChanged on all of them after
     * changing the spinner backgrounds.
     */
    private TSpinnerAdapter mSpLFDAdapter, mSpDoorStaus1Adapter, mSpDoorStaus2Adapter, mSpCardFormatAdapter, mSpWeigandAdapter, mSpAuthModeAdapter, mSpDHCPUseAdapter;

    private LinearLayout mLlTerminalIPLayout, mLlServerIPLayout, mLlSubnetMaskLayout, mLlGatewayLayout;

    /**
     * Section shown while the auth mode is 0 and hidden when it is 1.
     */
    private LinearLayout layout_mode;

    /**
     * The views are looked up and wired before setEditMode touches them. The form is locked before
     * the settings read is sent. The read starts here, while the listener that routes its reply to
     * mHandler is installed in onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_setting_activity);

        initTopbar(R.drawable.btn_sign_back, TOP_BUTTON_GONE);

        if (AdminMainTabActivity.fisrtTabState == 1) {
            AdminMainTabActivity.fisrtTabState = 2;
        }
        initContentView();
        setEventAction();
        isEditable = false;

        setEditMode(false);
        conTerminal(COMMAND_TCP_GET_SETTING);
    }

    /**
     * Installs this activity's listener on the shared connection manager each time the activity
     * resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initBLeConnectManager();
    }


    /**
     * Hides the soft keyboard before the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        hideKeyboard();
        super.onPause();
    }


    /**
     * Any view attached to the window carries the same window token, so etMaxIdLen serves to hide
     * the keyboard whichever field has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etMaxIdLen.getWindowToken(), 0);
    }


    /**
     * Finds every view, attaches the range watchers and IpWatchers, and builds each spinner
     * adapter from a string array. The positions used by the read and write mappings index into
     * these arrays, so reordering an array changes what each device value maps to.
     */
    private void initContentView() {

        rlSiteCode = (RelativeLayout) findViewById(R.id.rlSiteCode);
        rlTerminalName = (RelativeLayout) findViewById(R.id.rlTerminalName);
        if(SharedManager.isMobilekeyAdmin()) rlTerminalName.setVisibility(View.GONE);
        else rlTerminalName.setVisibility(View.VISIBLE);

        mEtTerminalPW = (EditText) findViewById(R.id.etPassword);
        etMaxIdLen = (EditText) findViewById(R.id.etMaxIdLen);

        mEtDoorDuration = (EditText) findViewById(R.id.etDoorOpenDuration);
        mEtDoorDuration.addTextChangedListener(mEtDoorDurationWatcher);

        mEtIsLevel = (EditText) findViewById(R.id.etIsLevel);
        mEtIsLevel.addTextChangedListener(mEtIsLevelWatcher);

        mEtVsLevel = (EditText) findViewById(R.id.etVsLevel);
        mEtVsLevel.addTextChangedListener(mEtVsLevelWatcher);

        mEtSitCode = (EditText) findViewById(R.id.etSiteCode);
        mEtSitCode.addTextChangedListener(mEtSitCodeWatcher);

        mEtNodeId = (EditText) findViewById(R.id.etNodeId);

        mSPLFDLevel = (Spinner) findViewById(R.id.spLFDLevel);
        mSPDoorStatus1 = (Spinner) findViewById(R.id.spDoormon1);
        mSPDoorStatus2 = (Spinner) findViewById(R.id.spDoormon2);
        mSPCardFormat = (Spinner) findViewById(R.id.spCardFormat);
        mSPWeigand = (Spinner) findViewById(R.id.spWiegandOutput);
        mSpAuthMode = (Spinner) findViewById(R.id.spAuthMode);
        mSpDHCPUse = (Spinner) findViewById(R.id.spDHCPUse);
        // Position 0 always disables the terminal IP, subnet mask and gateway octets. Position 1
        // enables them only while isEditable is true, so a selection made by mHandler during
        // read-only display leaves them disabled. The server IP fields are not touched here.
        mSpDHCPUse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mEtTerminalIpOne.setEnabled(false);
                    mEtTerminalIpTwo.setEnabled(false);
                    mEtTerminalIpThree.setEnabled(false);
                    mEtTerminalIpFour.setEnabled(false);
                    mEtSubnetMaskOne.setEnabled(false);
                    mEtSubnetMaskTwo.setEnabled(false);
                    mEtSubnetMaskThree.setEnabled(false);
                    mEtSubnetMaskFour.setEnabled(false);
                    mEtGatewayOne.setEnabled(false);
                    mEtGatewayTwo.setEnabled(false);
                    mEtGatewayThree.setEnabled(false);
                    mEtGatewayFour.setEnabled(false);
                } else if (position == 1) {
                    if (isEditable) {
                        mEtTerminalIpOne.setEnabled(true);
                        mEtTerminalIpTwo.setEnabled(true);
                        mEtTerminalIpThree.setEnabled(true);
                        mEtTerminalIpFour.setEnabled(true);
                        mEtSubnetMaskOne.setEnabled(true);
                        mEtSubnetMaskTwo.setEnabled(true);
                        mEtSubnetMaskThree.setEnabled(true);
                        mEtSubnetMaskFour.setEnabled(true);
                        mEtGatewayOne.setEnabled(true);
                        mEtGatewayTwo.setEnabled(true);
                        mEtGatewayThree.setEnabled(true);
                        mEtGatewayFour.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpLFDAdapter = new TSpinnerAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_lfd));
        mSpLFDAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSPLFDLevel.setAdapter(mSpLFDAdapter);

        mSpDoorStaus1Adapter = new TSpinnerAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_t_doormon));
        mSpDoorStaus1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSPDoorStatus1.setAdapter(mSpDoorStaus1Adapter);

        mSpDoorStaus2Adapter = new TSpinnerAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_t_doormon));
        mSpDoorStaus2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSPDoorStatus2.setAdapter(mSpDoorStaus2Adapter);

        mSpCardFormatAdapter = new TSpinnerAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_t_card_format));
        mSpCardFormatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSPCardFormat.setAdapter(mSpCardFormatAdapter);

        mSpWeigandAdapter = new TSpinnerAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_wiegand_output));
        mSpWeigandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSPWeigand.setAdapter(mSpWeigandAdapter);
        // Position 0 of the Wiegand spinner hides the site-code row and any other position shows
        // it. checkValid uses the same position test to decide whether the site code is required.
        mSPWeigand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    rlSiteCode.setVisibility(View.GONE);
                }else{
                    rlSiteCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpAuthModeAdapter = new TSpinnerAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_t_auth_mode));
        mSpAuthModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpAuthMode.setAdapter(mSpAuthModeAdapter);
        // Only positions 0 and 1 change layout_mode. Any other position leaves its visibility as
        // it was.
        mSpAuthMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    layout_mode.setVisibility(View.VISIBLE);
                }else if(position==1){
                    layout_mode.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpDHCPUseAdapter = new TSpinnerAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.arr_t_dhcp_use));
        mSpDHCPUseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpDHCPUse.setAdapter(mSpDHCPUseAdapter);

        // Each IpWatcher keeps a reference to its own field, so it can restore that field's
        // earlier text.
        mLlTerminalIPLayout = (LinearLayout) findViewById(R.id.llTerminalIp);
        mEtTerminalIpOne = (EditText) mLlTerminalIPLayout.findViewById(R.id.etIPOne);
        mEtTerminalIpOne.addTextChangedListener(new IpWatcher(mEtTerminalIpOne));

        mEtTerminalIpTwo= (EditText) mLlTerminalIPLayout.findViewById(R.id.etIPTwo);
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

        mLlGatewayLayout= (LinearLayout) findViewById(R.id.llGateway);
        mEtGatewayOne = (EditText) mLlGatewayLayout.findViewById(R.id.etIPOne);
        mEtGatewayOne.addTextChangedListener(new IpWatcher(mEtGatewayOne));

        mEtGatewayTwo = (EditText) mLlGatewayLayout.findViewById(R.id.etIPTwo);
        mEtGatewayTwo.addTextChangedListener(new IpWatcher(mEtGatewayTwo));

        mEtGatewayThree = (EditText) mLlGatewayLayout.findViewById(R.id.etIPThree);
        mEtGatewayThree.addTextChangedListener(new IpWatcher(mEtGatewayThree));

        mEtGatewayFour = (EditText) mLlGatewayLayout.findViewById(R.id.etIPFour);
        mEtGatewayFour.addTextChangedListener(new IpWatcher(mEtGatewayFour));

        mEtNetTimeOut = (EditText) findViewById(R.id.etNetTimeout);

        // The port field gets the 1 to 65535 watcher. The timeout and node ID fields get no
        // watcher and are range-checked only in checkValid.
        mEtPortNumber = (EditText) findViewById(R.id.etPortNum);
        mEtPortNumber.addTextChangedListener(mEtPortNumberWatcher);

        etTerminalName = (EditText) findViewById(R.id.etTerminalName);

        mTvFwVersion = (TextView) findViewById(R.id.tvFwVersion);

        layout_mode = (LinearLayout) findViewById(R.id.layout_mode);
        mTvFwSerial = (TextView) findViewById(R.id.tvFwSerial);
        rlFwSerial = (RelativeLayout) findViewById(R.id.rlFwSerial);
    }

    /**
     * The two reset buttons only raise confirmation dialogs, with the codes 9996 and 9995. The
     * requests are sent from those dialogs' OK buttons in showAlertDialog.
     */
    private void setEventAction() {
        Button btnFwUpdate = (Button) findViewById(R.id.btn_firmware_upgrade);
        btnFwUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button btnParamterInitialize = (Button) findViewById(R.id.btn_parameter_initialize);
        btnParamterInitialize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogVo errdialogVo = new DialogVo();
                errdialogVo.setMsg(getString(R.string.msg_initializeSettings));
                showAlertDialog(9996, errdialogVo);
            }
        });


        Button btnInitialize = (Button) findViewById(R.id.btn_initialize);
        btnInitialize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogVo errdialogVo = new DialogVo();
                errdialogVo.setMsg(getString(R.string.msg_initialize));
                showAlertDialog(9995, errdialogVo);
            }
        });

    }

    /**
     * Locks or unlocks the whole form and swaps the top-bar right button between edit and save.
     * etMaxIdLen stays disabled in both modes. The node ID stays disabled whenever
     * SharedManager.isWebLogin() is true.
     */
    private void setEditMode(boolean isEdit) {
        if (isEdit) {
            setTopbarButtonText("", getString(R.string.save));
            mSPLFDLevel.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSPDoorStatus1.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSPDoorStatus2.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSPCardFormat.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSPWeigand.setBackgroundColor(Color.parseColor("#f0f0f0"));

            mSpAuthMode.setBackgroundColor(Color.parseColor("#f0f0f0"));
            mSpDHCPUse.setBackgroundColor(Color.parseColor("#f0f0f0"));
        } else {
            setTopbarButtonText("", getString(R.string.edit));
            mSPLFDLevel.setBackgroundColor(Color.GRAY);
            mSPDoorStatus1.setBackgroundColor(Color.GRAY);
            mSPDoorStatus2.setBackgroundColor(Color.GRAY);
            mSPCardFormat.setBackgroundColor(Color.GRAY);
            mSPWeigand.setBackgroundColor(Color.GRAY);

            mSpAuthMode.setBackgroundColor(Color.GRAY);
            mSpDHCPUse.setBackgroundColor(Color.GRAY);
        }
        mSpLFDAdapter.notifyDataSetChanged();
        mSpDoorStaus1Adapter.notifyDataSetChanged();
        mSpDoorStaus2Adapter.notifyDataSetChanged();
        mSpCardFormatAdapter.notifyDataSetChanged();
        mSpWeigandAdapter.notifyDataSetChanged();
        mSpAuthModeAdapter.notifyDataSetChanged();
        mSpDHCPUseAdapter.notifyDataSetChanged();

        mEtTerminalPW.setEnabled(isEdit);

        etMaxIdLen.setEnabled(false);

        mEtDoorDuration.setEnabled(isEdit);
        mEtIsLevel.setEnabled(isEdit);
        mEtVsLevel.setEnabled(isEdit);
        mEtSitCode.setEnabled(isEdit);
        if(SharedManager.isWebLogin()) mEtNodeId.setEnabled(false);
        else mEtNodeId.setEnabled(isEdit);
        mSPLFDLevel.setEnabled(isEdit);
        mSPDoorStatus1.setEnabled(isEdit);
        mSPDoorStatus2.setEnabled(isEdit);
        mSPCardFormat.setEnabled(isEdit);
        mSPWeigand.setEnabled(isEdit);

        mSpAuthMode.setEnabled(isEdit);
        mSpDHCPUse.setEnabled(isEdit);

            // The terminal IP, subnet mask and gateway groups follow the DHCP spinner. At position
            // 0 they are disabled even in edit mode; otherwise they follow isEdit. The server IP,
            // port and timeout fields below follow isEdit regardless of DHCP.
            if (mSpDHCPUse.getSelectedItemPosition() == 0) {
                mLlTerminalIPLayout.setEnabled(false);
                mEtTerminalIpOne.setEnabled(false);
                mEtTerminalIpTwo.setEnabled(false);
                mEtTerminalIpThree.setEnabled(false);
                mEtTerminalIpFour.setEnabled(false);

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
            } else {

                mLlTerminalIPLayout.setEnabled(isEdit);
                mEtTerminalIpOne.setEnabled(isEdit);
                mEtTerminalIpTwo.setEnabled(isEdit);
                mEtTerminalIpThree.setEnabled(isEdit);
                mEtTerminalIpFour.setEnabled(isEdit);

                mLlSubnetMaskLayout.setEnabled(isEdit);
                mEtSubnetMaskOne.setEnabled(isEdit);
                mEtSubnetMaskTwo.setEnabled(isEdit);
                mEtSubnetMaskThree.setEnabled(isEdit);
                mEtSubnetMaskFour.setEnabled(isEdit);

                mLlGatewayLayout.setEnabled(isEdit);
                mEtGatewayOne.setEnabled(isEdit);
                mEtGatewayTwo.setEnabled(isEdit);
                mEtGatewayThree.setEnabled(isEdit);
                mEtGatewayFour.setEnabled(isEdit);
            }

            mLlServerIPLayout.setEnabled(isEdit);
            mEtServerIpOne.setEnabled(isEdit);
            mEtServerIpTwo.setEnabled(isEdit);
            mEtServerIpThree.setEnabled(isEdit);
            mEtServerIpFour.setEnabled(isEdit);

            mEtPortNumber.setEnabled(isEdit);
            mEtNetTimeOut.setEnabled(isEdit);

        etTerminalName.setEnabled(isEdit);
    }

    /**
     * Only the settings read and the write open a progress dialog. The firmware and serial reads
     * run under the dialog already open from the settings read. Any other flag value does nothing.
     */
    public void conTerminal(int flag){
        switch(flag){
            case COMMAND_TCP_GET_SETTING:
                showProgressDialog();
                getSettingData();
                break;
            case COMMAND_TCP_SET_SETTING:
                showProgressDialog();
                setSettingData();
                break;
            case COMMAND_TCP_GET_FIRMWARE_VERSION:
                getFirmwareVersion();
                break;
            case COMMAND_TCP_GET_SERIAL_NO:
                getSerialNo();
                break;
        }

    }

    /**
     * Bridges the connection manager's callbacks into this activity. Replies are repackaged as
     * Messages, so mHandler processes them on the looper it was created on rather than on the
     * callback's thread.
     */
    private void initBLeConnectManager() {

        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {

            @Override
            public void onResponse(int command, byte[] responseData) {
                Message msg = Message.obtain();
                msg.what = command;
                msg.obj = responseData;
                mHandler.sendMessage(msg);
            }

            // Transport errors only close the progress dialog. No message is posted and no error
            // is shown.
            @Override
            public void onError(int command, VirdiBLeErrorCode errorCode) {
                closeProgressDialog();
            }

            @Override
            public void onDeviceConnected(int command) {

            }

            // Marks the terminal disconnected and closes the manager. Then, on the UI thread, it
            // navigates away if isForceError was set by the completion dialog's disconnect
            // request. Otherwise it shows the disconnect alert, unless a write or reset had
            // already succeeded.
            @Override
            public void onDeviceDisconnected() {
                closeProgressDialog();
                SharedManager.setIsConnectTeminal(false);
                SharedManager.mVirdiBLeConnectManager.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Mobile-key admins return to EditTerminalListActivity and everyone else
                        // to TerminalListActivity. FLAG_ACTIVITY_CLEAR_TOP closes the activities
                        // above an existing instance of the target in the task, and finish closes
                        // this one.
                        if(isForceError){
                            if(SharedManager.isMobilekeyAdmin()) {
                                Intent intent = new Intent(TSettingActivity.this, EditTerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(TSettingActivity.this, TerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                            finish();
                        }else {
                            if (!isDisconnected) {
                                DialogVo vo = new DialogVo();
                                showAlertDialog(DIG_DISCONNECT_MSG, vo);
                            }
                        }
                    }
                });
            }

        });
    }

    /**
     * Calls the superclass version first, then builds its own dialog for the codes in the switch
     * below. Any other code, such as DIG_LOGOUT from onBackPressed or DIG_DISCONNECT_MSG, gets
     * only what the superclass does. setCancelable(false) applies to every dialog built here, so
     * the user must press one of its buttons.
     */
    @Override
    public void showAlertDialog(final int mTypeCode, final DialogVo vo) {
        super.showAlertDialog(mTypeCode, vo);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        switch (mTypeCode) {
            // Completion notice after a write or reset. Its OK button clears isShowDialog before
            // scheduling the exit, so a later range dialog is not suppressed.
            case DIG_SETTING_COMPLATE:
                builder.setMessage(vo.getMsg());
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isShowDialog = false;

                                // After a 100 ms delay, a live connection is closed with
                                // isForceError set, so onDeviceDisconnected performs the
                                // navigation. If the terminal is already disconnected, the
                                // activity navigates directly.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(SharedManager.isConnectTeminal()) {
                                            isForceError = true;
                                            SharedManager.mVirdiBLeConnectManager.requestDisconnect();
                                        }else{
                                            closeProgressDialog();
                                            if (SharedManager.isMobilekeyAdmin()) {
                                                Intent intent = new Intent(TSettingActivity.this, EditTerminalListActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(TSettingActivity.this, TerminalListActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                            }
                                            finish();
                                        }
                                    }
                                }, 100);


                            }
                        });
                AlertDialog settingAlert = builder.create();
                settingAlert.setCanceledOnTouchOutside(false);
                settingAlert.show();
                break;
            // Confirmation for the parameter reset. OK shows the progress dialog and sends
            // parameterInitialize, whose reply mHandler handles under
            // COMMAND_TCP_PARAMETER_INITIALIZE.
            case 9996:
                if (vo.getMsg() != null) {
                    builder.setMessage(vo.getMsg());
                }
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showProgressDialog();
                                parameterInitialize();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;

            // Confirmation for the full reset. OK shows the progress dialog and sends initialize,
            // whose reply mHandler handles under COMMAND_TCP_INITIALIZE.
            case 9995:
                if (vo.getMsg() != null) {
                    builder.setMessage(vo.getMsg());
                }
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showProgressDialog();
                                initialize();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
                break;
            // Range and error dialog. OK clears isShowDialog, so the next invalid entry can raise
            // a dialog again.
            case DIG_ERROR_MSG:
                builder.setMessage(vo.getMsg());

                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isShowDialog = false;
                            }
                        });
                AlertDialog dlg = builder.create();
                dlg.setCanceledOnTouchOutside(false);
                dlg.show();
                break;
        }

    }

    public void getSettingData(){
        //Payload 부분 없음. 바로 Packet 생성
        HeaderPacket requestPacket = new HeaderPacket();
        // Header-only request with command 0x46 and no param3 sub-command. The checksum is
        // computed over the header bytes and stored back in the header, so getBytes is called
        // twice: once to sum and once to send.
        requestPacket.setStart(33);
        requestPacket.setCommand(0x46);
        requestPacket.setErrorCode("0000");
        byte[] requestHeader = requestPacket.getBytes();
        byte checkSum = (byte) Utils.getCheckSum(requestHeader);
        requestPacket.setHeaderCheckSum(checkSum);
        // 패킷 나누기 시작
        byte[] sourceData = requestPacket.getBytes();

        ArrayList<VirdiBLeBuffer> bleBuffer = VirdiBLeDataUtil.makeBlePacket(sourceData);
        SharedManager.mVirdiBLeConnectManager.sendData(bleBuffer, COMMAND_TCP_GET_SETTING);

    }

    /**
     * Builds the write body from the form. It relies on checkValid having passed, because
     * Integer.valueOf throws NumberFormatException on an empty field; only the site code gets a
     * default of 0 here.
     */
    private TSettingPacket getSettingPacket() {
        TSettingPacket packet = new TSettingPacket();

        if(SharedManager.isMobilekeyAdmin()) packet.setTname(t_name);
        else  packet.setTname(etTerminalName.getText().toString());

        packet.setIslevel(Integer.valueOf(mEtIsLevel.getText().toString()));
        packet.setVslevel(Integer.valueOf(mEtVsLevel.getText().toString()));
        packet.setTpw(mEtTerminalPW.getText().toString());

        packet.setMaxIdLength(maxLengthId);
        packet.setAuthMode(mSpAuthMode.getSelectedItemPosition());
        // Inverse of the read mapping: position 1 becomes 0x13, position 2 becomes 0x03, and
        // position 0 or any other becomes 0.
        int doormon1;
        switch (mSPDoorStatus1.getSelectedItemPosition()) {
            case 0:
                doormon1 = 0;
                break;
            case 1:
                doormon1 = 0x13;
                break;
            case 2:
                doormon1 = 0x03;
                break;
            default:
                doormon1 = 0;
                break;
        }
        int doormon2;
        switch (mSPDoorStatus2.getSelectedItemPosition()) {
            case 0:
                doormon2 = 0;
                break;
            case 1:
                doormon2 = 0x13;
                break;
            case 2:
                doormon2 = 0x03;
                break;
            default:
                doormon2 = 0;
                break;
        }
        packet.setDoormon1(doormon1);
        packet.setDoormon2(doormon2);
        packet.setDuration(Integer.valueOf(mEtDoorDuration.getText().toString()));
        // unknown positions are passed through unchanged
        int cardFormat = mSPCardFormat.getSelectedItemPosition();
        // Inverse of the read table. For example, position 3 becomes code 5 and position 8 becomes
        // code 16.
        switch (cardFormat) {
            case 0:
                cardFormat = 1;
                break;
            case 1:
                cardFormat = 2;
                break;
            case 2:
                cardFormat = 3;
                break;
            case 3:
                cardFormat = 5;
                break;
            case 4:
                cardFormat = 6;
                break;
            case 5:
                cardFormat = 7;
                break;
            case 6:
                cardFormat = 8;
                break;
            case 7:
                cardFormat = 14;
                break;
            case 8:
                cardFormat = 16;
                break;
        }
        packet.setCardFormat(cardFormat);

        // Wiegand and DHCP go back to the device 1-based, so spinner position 0 is sent as 1.
        packet.setWiegand(mSPWeigand.getSelectedItemPosition() + 1);
        // An empty site code is sent as 0. checkValid allows that only while the Wiegand spinner
        // is at position 0.
        packet.setSitecode("".equals(mEtSitCode.getText().toString()) ? 0 : Integer.valueOf(mEtSitCode.getText().toString()));
        packet.setLfdLevel(mSPLFDLevel.getSelectedItemPosition());
        packet.setNodeId(Integer.valueOf(mEtNodeId.getText().toString()));
        packet.setDHCPUser(mSpDHCPUse.getSelectedItemPosition() + 1);
        packet.setNetTimeout(Integer.valueOf(mEtNetTimeOut.getText().toString()));
        packet.setPortNumber(Integer.valueOf(mEtPortNumber.getText().toString()));
        // Octets are narrowed with a byte cast, so 192 is stored as -64, the same bit pattern the
        // read side unmasks with 0xff. IpWatcher keeps typed values at or below 255.
        byte[] terminalIp = new byte[4];
        terminalIp[0] = (byte) Integer.valueOf(mEtTerminalIpOne.getText().toString()).intValue();
        terminalIp[1] = (byte) Integer.valueOf(mEtTerminalIpTwo.getText().toString()).intValue();
        terminalIp[2] = (byte) Integer.valueOf(mEtTerminalIpThree.getText().toString()).intValue();
        terminalIp[3] = (byte) Integer.valueOf(mEtTerminalIpFour.getText().toString()).intValue();
        packet.setTerminalIP(terminalIp);
        byte[] serverIp = new byte[4];
        serverIp[0] = (byte) Integer.valueOf(mEtServerIpOne.getText().toString()).intValue();
        serverIp[1] = (byte) Integer.valueOf(mEtServerIpTwo.getText().toString()).intValue();
        serverIp[2] = (byte) Integer.valueOf(mEtServerIpThree.getText().toString()).intValue();
        serverIp[3] = (byte) Integer.valueOf(mEtServerIpFour.getText().toString()).intValue();
        packet.setServerIP(serverIp);
        byte[] subnetMask = new byte[4];
        subnetMask[0] = (byte) Integer.valueOf(mEtSubnetMaskOne.getText().toString()).intValue();
        subnetMask[1] = (byte) Integer.valueOf(mEtSubnetMaskTwo.getText().toString()).intValue();
        subnetMask[2] = (byte) Integer.valueOf(mEtSubnetMaskThree.getText().toString()).intValue();
        subnetMask[3] = (byte) Integer.valueOf(mEtSubnetMaskFour.getText().toString()).intValue();
        packet.setSubnetMask(subnetMask);
        byte[] gateway = new byte[4];
        gateway[0] = (byte) Integer.valueOf(mEtGatewayOne.getText().toString()).intValue();
        gateway[1] = (byte) Integer.valueOf(mEtGatewayTwo.getText().toString()).intValue();
        gateway[2] = (byte) Integer.valueOf(mEtGatewayThree.getText().toString()).intValue();
        gateway[3] = (byte) Integer.valueOf(mEtGatewayFour.getText().toString()).intValue();
        packet.setGateway(gateway);
        return packet;
    }

    /**
     * Sends command 0x46 with sub-command 0x01 in param3 and the TSettingPacket as extra data. The
     * extra data length is set before the header checksum is taken from getBytes. The body's own
     * checksum is computed separately and stored in the header. Header and body are passed to
     * makeBlePacket as two arrays.
     */
    private void setSettingData(){
        TSettingPacket packet = getSettingPacket();
        HeaderPacket requestPacket = new HeaderPacket();
        requestPacket.setStart(33);
        requestPacket.setCommand(0x46);
        byte[] commands = new byte[1];
        commands[0] = 0x01;
        requestPacket.setParam3(commands);
        requestPacket.setErrorCode("0000");
        requestPacket.setExtraDataLen(TSettingPacket.PACKET_SIZE);
        byte headerCheckSum = (byte) Utils.getCheckSum(requestPacket.getBytes());
        requestPacket.setHeaderCheckSum(headerCheckSum);
        byte extraCheckSum = (byte) Utils.getCheckSum(packet.getBytes());
        requestPacket.setExtraCheckSum(extraCheckSum);

        ArrayList<VirdiBLeBuffer> bleList = VirdiBLeDataUtil.makeBlePacket(requestPacket.getBytes(), packet.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(bleList, COMMAND_TCP_SET_SETTING);
    }

    /**
     * Same header-only request shape as getSettingData, but with command 0x21. mHandler decodes
     * the reply body as UTF-8 version text.
     */
    public void getFirmwareVersion(){
        //Payload 부분 없음. 바로 Packet 생성
        HeaderPacket requestPacket = new HeaderPacket();
        requestPacket.setStart(33);
        requestPacket.setCommand(0x21);
        requestPacket.setErrorCode("0000");
        byte[] requestHeader = requestPacket.getBytes();
        byte checkSum = (byte) Utils.getCheckSum(requestHeader);
        requestPacket.setHeaderCheckSum(checkSum);
        // 패킷 나누기 시작
        byte[] sourceData = requestPacket.getBytes();

        ArrayList<VirdiBLeBuffer> bleBuffer = VirdiBLeDataUtil.makeBlePacket(sourceData);
        SharedManager.mVirdiBLeConnectManager.sendData(bleBuffer, COMMAND_TCP_GET_FIRMWARE_VERSION);
    }

    /**
     * Uses command 13 with param1 2 and takes its checksum from VirdiBLeDataUtil.getCheckSum
     * rather than Utils.getCheckSum. It is sent only from the firmware-version reply.
     */
    private void getSerialNo(){
        HeaderPacket packet = new HeaderPacket();
        packet.setStart(33);
        packet.setCommand(13);
        packet.setParam1(2); //Read Serial No
        packet.setErrorCode("0000");

        byte headerCheckSum = (byte) VirdiBLeDataUtil.getCheckSum(packet.getBytes());
        packet.setHeaderCheckSum(headerCheckSum);

        ArrayList<VirdiBLeBuffer> list = VirdiBLeDataUtil.makeBlePacket(packet.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(list, COMMAND_TCP_GET_SERIAL_NO);
    }

    //get InitializeParameter
    public void parameterInitialize() {
        // Command 0x46 with sub-command 0x02 and no body. The confirmation dialog 9996 shows the
        // progress dialog and then calls this.
        HeaderPacket requestPacket = new HeaderPacket();
        requestPacket.setStart(33);
        requestPacket.setCommand(0x46);
        byte[] commands = new byte[1];
        commands[0] = 0x02;
        requestPacket.setParam3(commands);
        requestPacket.setErrorCode("0000");
        byte headerCheckSum = (byte) Utils.getCheckSum(requestPacket.getBytes());
        requestPacket.setHeaderCheckSum(headerCheckSum);

        ArrayList<VirdiBLeBuffer> bleList = VirdiBLeDataUtil.makeBlePacket(requestPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(bleList, COMMAND_TCP_PARAMETER_INITIALIZE);
    }

    //get Initialize
    public void initialize() {
        // Command 0x46 with sub-command 0x03 and no body. The confirmation dialog 9995 shows the
        // progress dialog and then calls this.
        HeaderPacket requestPacket = new HeaderPacket();
        requestPacket.setStart(33);
        requestPacket.setCommand(0x46);
        byte[] commands = new byte[1];
        commands[0] = 0x03;
        requestPacket.setParam3(commands);
        requestPacket.setErrorCode("0000");
        byte headerCheckSum = (byte) Utils.getCheckSum(requestPacket.getBytes());
        requestPacket.setHeaderCheckSum(headerCheckSum);

        ArrayList<VirdiBLeBuffer> bleList = VirdiBLeDataUtil.makeBlePacket(requestPacket.getBytes());
        SharedManager.mVirdiBLeConnectManager.sendData(bleList, COMMAND_TCP_INITIALIZE);
    }


    /**
     * Returns true only when getSettingPacket can parse every field it reads. It stops at the
     * first empty required field, focuses it, forces the soft keyboard up and returns false
     * without a dialog. Failed timeout and node ID range checks do show a DIG_ERROR_MSG dialog. As
     * a side effect, some empty fields are filled with defaults.
     */
    public boolean checkValid() {


        // The name is required only for users who are not mobile-key admins, the same users for
        // whom the name row is visible.
        if(!SharedManager.isMobilekeyAdmin()) {
            if ("".equals(etTerminalName.getText().toString())) {
                etTerminalName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etTerminalName, InputMethodManager.SHOW_FORCED);
                return false;
            }
        }
        // Checks run in this order: password, door duration, both levels, then the site code when
        // the Wiegand spinner is not at position 0. Each failure only focuses the field and falls
        // through to the final return false.
        if ("".equals(mEtTerminalPW.getText().toString())) {
            mEtTerminalPW.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtTerminalPW, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtDoorDuration.getText().toString())) {
            mEtDoorDuration.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtDoorDuration, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtIsLevel.getText().toString())) {
            mEtIsLevel.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtIsLevel, InputMethodManager.SHOW_FORCED);
        } else if ("".equals(mEtVsLevel.getText().toString())) {
            mEtVsLevel.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtVsLevel, InputMethodManager.SHOW_FORCED);
        } else if ((mSPWeigand.getSelectedItemPosition() != 0) && ("".equals(mEtSitCode.getText().toString()))) {
            mEtSitCode.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtSitCode, InputMethodManager.SHOW_FORCED);
        } else {

            // A nonzero auth-mode item id skips every network check. Empty address octets become
            // 0, port 7332, timeout 10 and node ID 0, and true is returned without the range
            // checks below, so node ID 0 passes in this branch.
            if(mSpAuthMode.getSelectedItemId() != 0) {
                // fill empty network fields with defaults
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


                if ("".equals(mEtServerIpOne.getText().toString()))
                    mEtServerIpOne.setText("0");
                if ("".equals(mEtServerIpTwo.getText().toString()))
                    mEtServerIpTwo.setText("0");
                if ("".equals(mEtServerIpThree.getText().toString()))
                    mEtServerIpThree.setText("0");
                if ("".equals(mEtServerIpFour.getText().toString()))
                    mEtServerIpFour.setText("0");

                if ("".equals(mEtPortNumber.getText().toString()))
                    mEtPortNumber.setText("7332");
                if ("".equals(mEtNetTimeOut.getText().toString()))
                    mEtNetTimeOut.setText("10");

                if ("".equals(mEtNodeId.getText().toString()))
                    mEtNodeId.setText("0");
                return true;
            } else if ("".equals(mEtServerIpOne.getText().toString())) {
                mEtServerIpOne.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtServerIpOne, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtServerIpTwo.getText().toString())) {
                mEtServerIpTwo.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtServerIpTwo, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtServerIpThree.getText().toString())) {
                mEtServerIpThree.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtServerIpThree, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtServerIpFour.getText().toString())) {
                mEtServerIpFour.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtServerIpFour, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtPortNumber.getText().toString())) {
                mEtPortNumber.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtPortNumber, InputMethodManager.SHOW_FORCED);
            } else if ("".equals(mEtNetTimeOut.getText().toString())) {
                mEtNetTimeOut.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtNetTimeOut, InputMethodManager.SHOW_FORCED);
            } else {
                // A non-empty node ID is required to continue. With DHCP at position 0, the locked
                // terminal, subnet mask and gateway octets are defaulted to 0; otherwise each must
                // be filled in.
                if (!"".equals(mEtNodeId.getText().toString())) {
                    if (mSpDHCPUse.getSelectedItemPosition() == 0) {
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


                    } else {
                        if ("".equals(mEtTerminalIpOne.getText().toString())) {
                            mEtTerminalIpOne.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtTerminalIpOne, InputMethodManager.SHOW_FORCED);
                            return false;
                        } else if ("".equals(mEtTerminalIpTwo.getText().toString())) {
                            mEtTerminalIpTwo.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtTerminalIpTwo, InputMethodManager.SHOW_FORCED);
                            return false;
                        } else if ("".equals(mEtTerminalIpThree.getText().toString())) {
                            mEtTerminalIpThree.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtTerminalIpThree, InputMethodManager.SHOW_FORCED);
                            return false;
                        } else if ("".equals(mEtTerminalIpFour.getText().toString())) {
                            mEtTerminalIpFour.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtTerminalIpFour, InputMethodManager.SHOW_FORCED);
                            return false;

                        } else if ("".equals(mEtSubnetMaskOne.getText().toString())) {
                            mEtSubnetMaskOne.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtSubnetMaskOne, InputMethodManager.SHOW_FORCED);
                            return false;
                        } else if ("".equals(mEtSubnetMaskTwo.getText().toString())) {
                            mEtSubnetMaskTwo.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtSubnetMaskTwo, InputMethodManager.SHOW_FORCED);
                            return false;
                        } else if ("".equals(mEtSubnetMaskThree.getText().toString())) {
                            mEtSubnetMaskThree.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtSubnetMaskThree, InputMethodManager.SHOW_FORCED);
                            return false;
                        } else if ("".equals(mEtSubnetMaskFour.getText().toString())) {
                            mEtSubnetMaskFour.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtSubnetMaskFour, InputMethodManager.SHOW_FORCED);
                            return false;

                        } else if ("".equals(mEtGatewayOne.getText().toString())) {
                            mEtGatewayOne.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtGatewayOne, InputMethodManager.SHOW_FORCED);
                            return false;
                        } else if ("".equals(mEtGatewayTwo.getText().toString())) {
                            mEtGatewayTwo.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtGatewayTwo, InputMethodManager.SHOW_FORCED);
                            return false;
                        } else if ("".equals(mEtGatewayThree.getText().toString())) {
                            mEtGatewayThree.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtGatewayThree, InputMethodManager.SHOW_FORCED);
                            return false;
                        } else if ("".equals(mEtGatewayFour.getText().toString())) {
                            mEtGatewayFour.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtGatewayFour, InputMethodManager.SHOW_FORCED);
                            return false;
                        }

                    }

                    // Range checks: timeout 2 to 20, then node ID 1 to 2000. For example, timeout
                    // 25 raises the 2-20 dialog and focuses the timeout field, while timeout 10
                    // with node ID 0 raises the 1-2000 dialog and focuses the node ID.
                    int netTimeout = Integer.parseInt(mEtNetTimeOut.getText().toString());
                    if (netTimeout <= 20 && netTimeout >= 2) {
                        int nodeId = Integer.parseInt(mEtNodeId.getText().toString());
                        if (nodeId <= 2000 && nodeId >= 1) {
                            return true;
                        } else {
                            DialogVo vo = new DialogVo();
                            vo.setMsg(getString(R.string.nodeId) + " " +
                                    String.format(getResources().getString(R.string.rangeError), "1-2000"));
                            vo.setBtn_positive_Nm(getString(R.string.ok));
                            showAlertDialog(DIG_ERROR_MSG, vo);

                            mEtNodeId.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(mEtNodeId, InputMethodManager.SHOW_FORCED);
                            return false;
                        }

                    } else {
                        DialogVo vo = new DialogVo();
                        vo.setMsg(getString(R.string.networkTimeout) + " " +
                                String.format(getResources().getString(R.string.rangeError), "2-20"));
                        vo.setBtn_positive_Nm(getString(R.string.ok));
                        showAlertDialog(DIG_ERROR_MSG, vo);

                        mEtNetTimeOut.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEtNetTimeOut, InputMethodManager.SHOW_FORCED);
                        return false;
                    }
                } else {
                    // An empty node ID only gets focus and the keyboard, then reaches the final
                    // return false.
                    mEtNodeId.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtNodeId, InputMethodManager.SHOW_FORCED);
                }
            }
        }
        return false;
    }

    @Override
    protected void onTopBarLeftClick(View view) {
        onBackPressed();
    }

    /**
     * The first press unlocks the form and turns the button into save. Each later press validates
     * and, if checkValid passes, sends the write. isEditable is not cleared here, so after a
     * failed check the button keeps acting as save.
     */
    @Override
    protected void onTopBarRightClick(View view) {
        if (!isEditable){
            isEditable = true;
            setEditMode(isEditable);
        }else {
            if (checkValid()) {
                conTerminal(COMMAND_TCP_SET_SETTING);
            }
        }
    }

    /**
     * Loads the stored terminal from Preferences into the inherited pf and terminalVo fields. A
     * missing or empty name shows the MAC in parentheses. A name longer than five characters loses
     * its first five, so "T0001Lobby" becomes "Lobby". A name of five characters or fewer is shown
     * unchanged.
     */
    @Override
    public CharSequence getTopbarTitle() {
        pf = new Preferences(this);
        terminalVo = pf.getTerminalPf();
        String termName = terminalVo.gettName();
        if (termName == null || termName.equals("")) {
            termName = "(" + terminalVo.getMac() + ")";
        } else {
            if (termName.length() > 5) {
                termName = termName.substring(5);
            }
        }
        return termName;
    }

    /**
     * Back does not finish the activity directly. It raises a DIG_LOGOUT confirmation with OK and
     * cancel labels, which only the superclass's showAlertDialog handles, because this class's
     * switch has no case for it.
     */
    @Override
    public void onBackPressed() {
        DialogVo vo = new DialogVo();
        vo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
        vo.setBtn_positive_Nm(getResources().getString(R.string.ok));
        vo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
        showAlertDialog(DIG_LOGOUT, vo);
    }


    /**
     * Limits an address octet to 0 to 255. Unlike the other watchers, it restores the text from
     * before the edit: typing 6 after "25" gives "256", which is rolled back to "25". The setText
     * call re-enters the watcher with "25", which passes the check, so no loop results.
     */
    class IpWatcher implements TextWatcher {
        EditText tempEditText;
        String beforeMsg = "";

        public IpWatcher(EditText tempEditText) {
            this.tempEditText = tempEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeMsg = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String tmpValue = s.toString();
            if (!"".equals(tmpValue)) {
                int value = Integer.parseInt(tmpValue);
                if (value > 255) {
                    if (!isShowDialog) {
                        isShowDialog = true;
                        DialogVo vo = new DialogVo();
                        vo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-255"));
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
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Layout looked up by R.id.rlFwSerial at the end of initContentView.
     */
    RelativeLayout rlFwSerial;

}
