/*
 * Shows one user stored on a Bluetooth LE terminal, lets the operator edit that user's name,
 * password, master flag and authentication type, and writes the change back to the terminal.
 * onResume registers a listener on the shared connection manager that forwards every response into
 * mHandler, and conTerminal shows a progress dialog and sends either the read request
 * (getUserInfoConfig) or the write request (setUserInfo). mHandler decodes the reply into the form
 * and into the fields userProperty, userPropertyEx, pwd and the counts, which setUserInfo and the
 * child activities later read. Status results go to showErrorMsg together with msgHandler, whose
 * messages carry a DialogVo; after a save, msgHandler shows a dialog whose OK button re-reads the
 * user. Every request, reply and label is built in one of two layouts, chosen by whether app_type
 * is "2" and the terminal kind is not 1.
 */
package com.pelsato.unis_b_ble.admin.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.model.TerminalVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.TUserDataConfigPacket;
import com.pelsato.unis_b_ble.common.packet.TUserInfoPacket;
import com.pelsato.unis_b_ble.common.packet.UserDataConfigPacket;
import com.pelsato.unis_b_ble.common.packet.UserInfoPacket;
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

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Screen for viewing and editing one terminal user. It implements View.OnClickListener itself so
 * that the back, edit, auth-type and add/delete buttons all route through onClick.
 */
public class UsersModActivity extends BaseActivity implements
        View.OnClickListener {

    //modify
    EditText edit_uid, edit_name, edit_password;

    //authority
    Spinner spin_master;
    /**
     * Fills spin_master from the R.array.authority strings. Position 1 is tied to the top bit of
     * userProperty in setUserInfo and in the read handler, and position 0 is forced for mobile
     * users.
     */
    private UserSpinnerAdapter master_adapter;

    //button
    Button btn_edit, btn_type, btn_add_del_auth_type;

    //fp num
    TextView text_fp, text_cd, text_imkey, text_title;

    /**
     * Terminal record loaded from Preferences in initData. Only its name and MAC are read here, to
     * build the title.
     */
    TerminalVo terminalVo;
    /**
     * Static, so the value is shared by every instance and outlives this one. initData resets it
     * to false, onClick toggles it, and form_control reads it to choose between the locked and the
     * editable layout.
     */
    public static boolean isEditMode = false;
    /**
     * Static flag set to true whenever the last decoded or chosen userPropertyEx has the
     * TYPE_MOBILE bit.
     */
    public static boolean isMobile;
    /**
     * User id passed in by the starting activity under the "uid" extra. It is zero-padded into the
     * extra data and, in the layout other than app_type "2" with a non-1 terminal, parsed as an
     * int.
     */
    String uid;
    /**
     * User flag byte. Its top bit holds the master selection (set means spinner position 1), and
     * its other bits are tested against TYPE_AND, TYPE_CARD, TYPE_FP, TYPE_PW and TYPE_FP_CARD.
     */
    byte userProperty;
    /**
     * Extended user flag byte, tested against TYPE_MOBILE and TYPE_FACE. It is sent back unchanged
     * apart from what the auth type screen returns.
     */
    byte userPropertyEx;
    /**
     * fpCnt, cardCnt, mobileFlag, mobileUUID and faceFlag are copied from the data-config part of
     * each read reply and passed to the auth type screens as extras.
     */
    int fpCnt = 0;
    int cardCnt = 0;
    int mobileFlag = 0;
    String mobileUUID;
    /**
     * Password as read from the terminal. In the app_type "2" with non-1 terminal layout it is
     * what setUserInfo sends, because the password box stays disabled there.
     */
    String pwd = "";
    int faceFlag = 0;
    Preferences pf;
    /**
     * Keeps the name-length overflow dialog from being shown twice. It is set in isValidName and
     * cleared only by the OK button of the DIG_ERROR_MSG dialog.
     */
    boolean isShowingDialog = false;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int REQ_AUTH_TYPE = 1;
    private static final int REQ_ADD_DEL_AUTH_TYPE = 2;
    private static final String TAG = "UsersModActivity";

    /**
     * Set when the auth type screen is opened. Android delivers onActivityResult before onResume,
     * so the chosen flags are applied first and onResume then skips the re-read that would
     * overwrite them.
     */
    private boolean isREQ_AUTH_TYPE = false;
    /**
     * Set when a read reply carries error code "6005". Pressing OK on the resulting DIG_ERROR_MSG
     * dialog then leaves the screen through onBackPressed.
     */
    private boolean isFinish = false;

    /**
     * Builds the views before initData, because initData writes into text_title, edit_uid and
     * spin_master.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trace.d("onCreate");
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Runs on first start and on every return to this screen. It re-registers the listener and,
     * unless coming back from the auth type screen, re-reads the user.
     */
    @Override
    protected void onResume() {
        Trace.d("onResume");
        super.onResume();
        // The connection manager is shared through SharedManager, so this screen's listener must
        // be set again each time it comes to the front.
        initBLeConnectManager();
        // 권한선택화면에 들어갔다가 오는경우는 사용자 정보를 다시 읽지 않는다.
        if (!isREQ_AUTH_TYPE)
            conTerminal(COMMAND_TCP_GET_USER_INFO_CONFIG);

        // Both flags are reset after use so that the next resume and the next read start from the
        // default behaviour.
        isREQ_AUTH_TYPE = false;
        isFinish = false;
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard before the screen leaves the foreground.
        hideKeyboard();
        super.onPause();
    }

    private void hideKeyboard() {
        // Both checks are needed: nothing may have focus, or the focused view may not yet be
        // attached to a window.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Replaces the shared manager's listener with one that belongs to this screen. Responses are
     * posted into mHandler as a Message whose what is the command and whose obj is the raw reply.
     */
    private void initBLeConnectManager() {
        SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
            @Override
            public void onResponse(int command, byte[] data) {
                // Message.obtain takes a recycled Message. Posting it to mHandler moves the reply
                // onto the main thread, where the views can be updated.
                Message msg = Message.obtain();
                msg.what = command;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(int command, VirdiBLeErrorCode errorCode) {
                // An error only closes the progress dialog. No message is shown and the form keeps
                // its current content.
                closeProgressDialog();
            }

            @Override
            public void onDeviceDisconnected() {
                // A disconnect is cleaned up in order: the progress dialog is closed, the shared
                // state is marked as not connected, and the manager is closed. Only then are
                // navigation or a dialog run on the UI thread.
                closeProgressDialog();
                SharedManager.setIsConnectTeminal(false);
                SharedManager.mVirdiBLeConnectManager.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isForceError comes from BaseActivity. When it is set, the user is sent
                        // back to the terminal list that matches the admin type instead of seeing
                        // the disconnect dialog.
                        if (isForceError) {
                            if (SharedManager.isMobilekeyAdmin()) {
                                Intent intent = new Intent(UsersModActivity.this, EditTerminalListActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing list activity
                                // and closes the activities above it; finish() then closes this
                                // one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(UsersModActivity.this, TerminalListActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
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

    /** Set Content View and cast GUI Object */
    public void initView() {
        // The views are fetched immediately after setContentView, since findViewById returns null
        // before the layout has been inflated.
        setContentView(R.layout.users_mod);

        btn_add_del_auth_type = (Button) findViewById(R.id.btn_add_del_auth_type);
        btn_add_del_auth_type.setOnClickListener(this);

        btn_edit = (Button) findViewById(R.id.btn_edit);

        //modify
        edit_uid = (EditText) findViewById(R.id.edit_uid);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_password = (EditText) findViewById(R.id.edit_password);
        // filterNum is inherited from BaseActivity and applied as the only InputFilter on the
        // password box.
        edit_password.setFilters(new InputFilter[]{filterNum});
        // Chooses the password watcher. The first two arguments are 12 or 8, matching the 12-byte
        // and 8-byte password fields that setUserInfo builds for the two layouts. In the app_type
        // "2" with non-1 terminal layout the box is also disabled.
        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            edit_password.addTextChangedListener(new WatCher(12, edit_password, 0));
            edit_password.setEnabled(false);
        } else if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() == 5) {
            edit_password.addTextChangedListener(new WatCher(12, edit_password, 0));
        } else {
            edit_password.addTextChangedListener(new WatCher(8, edit_password, 0));
        }

        //authority
        btn_type = (Button) findViewById(R.id.btn_type);
        spin_master = (Spinner) findViewById(R.id.spin_master);

        //fp num
        text_cd = (TextView) findViewById(R.id.text_cd);
        text_fp = (TextView) findViewById(R.id.text_fp);
        text_imkey = (TextView) findViewById(R.id.text_imkey);
        text_title = (TextView) findViewById(R.id.text_title);

        // The back button is not stored in a field; only its click routing to onClick is needed.
        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        btn_type.setOnClickListener(this);
    }


    /** Init Layout data */
    public void initData() {
        // Reads the stored terminal to build the screen title.
        pf = new Preferences(this);
        terminalVo = pf.getTerminalPf();
        String title = terminalVo.gettName();

        // A missing or empty terminal name is replaced by the MAC address in parentheses. A name
        // longer than 5 characters loses its first 5 characters, so "ABCDEFGH" becomes "FGH"; a
        // name of 5 or fewer characters is shown as it is.
        if (title == null || title.equals("")) {
            title = "(" + terminalVo.getMac() + ")";
        } else if (title.length() > 5) {
            title = title.substring(5);

        }

        text_title.setText(title);

        // The uid extra must be present, because every request built later formats it and may
        // parse it as an int.
        uid = getIntent().getStringExtra("uid");
        // The screen always starts read-only. The uid box stays disabled in both modes because the
        // id is only used as the key of the request.
        isEditMode = false;
        edit_uid.setEnabled(false);

        // The adapter is created before any reply arrives, because the read handler selects
        // spinner positions and form_control calls notifyDataSetChanged on it.
        master_adapter = new UserSpinnerAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.authority));
        master_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_master.setAdapter(master_adapter);


    }

    /** Form Control */
    public void form_control() {
        // Read-only layout: every editable control is disabled and greyed, and the edit button
        // shows the "edit" label so that the next click enters edit mode.
        if (!isEditMode) {
            edit_name.setEnabled(false);
            btn_type.setEnabled(false);
            spin_master.setEnabled(false);
            btn_edit.setText(getResources().getString(R.string.edit));
            edit_name.setBackgroundColor(Color.GRAY);
            spin_master.setBackgroundColor(Color.GRAY);
            btn_type.setBackgroundColor(Color.GRAY);
            edit_password.setEnabled(false);
            edit_password.setBackgroundColor(Color.GRAY);
            edit_uid.setTextColor(Color.WHITE);
            edit_name.setTextColor(Color.WHITE);
            edit_password.setTextColor(Color.WHITE);
            btn_type.setTextColor(Color.WHITE);
        } else {

            // Edit layout: the name and auth type button are enabled with a light background, and
            // the edit button shows the "save" label so that the next click validates and sends.
            edit_name.setEnabled(true);
            btn_type.setEnabled(true);

            btn_type.setBackgroundColor(0xFFF0F0F0);
            btn_type.setTextColor(Color.BLACK);
            btn_edit.setText(getResources().getString(R.string.save));
            edit_name.setBackgroundColor(0xFFF0F0F0);


            // The password box stays disabled in the app_type "2" with non-1 terminal layout.
            // There the password sent is pwd, the value read from the terminal.
            if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                edit_password.setEnabled(false);
                edit_password.setBackgroundColor(Color.GRAY);
            } else {
                edit_password.setEnabled(true);
                edit_password.setBackgroundColor(0xFFF0F0F0);
            }

            edit_uid.setTextColor(Color.WHITE);
            edit_name.setTextColor(Color.BLACK);
            edit_password.setTextColor(Color.BLACK);

            // A user whose extended flags carry TYPE_MOBILE cannot be made master;
            // onActivityResult and the read handler also force spinner position 0 for such users.
            if ((userPropertyEx & TYPE_MOBILE) == TYPE_MOBILE) {
                spin_master.setEnabled(false);
                spin_master.setBackgroundColor(Color.GRAY);
            } else {
                spin_master.setEnabled(true);
                spin_master.setBackgroundColor(0xFFF0F0F0);
            }
        }

        // Redraws the spinner items so that they take the new enabled state and colours.
        master_adapter.notifyDataSetChanged();
    }

    /**
     * Single entry point for sending. It shows the progress dialog that mHandler closes when the
     * matching reply arrives, so every request sent through here should get a reply or an error
     * callback.
     */
    public void conTerminal(int command) {

        switch (command) {

            case COMMAND_TCP_GET_USER_INFO_CONFIG:
                showProgressDialog();
                getUserInfoConfig();
                break;

            case COMMAND_TCP_SET_USER_MOD:
                showProgressDialog();
                setUserInfo();
                break;
        }

    }


    /**
     * Builds the read request. It is a header alone, or a header followed by the zero-padded user
     * id as extra data in the app_type "2" with non-1 terminal layout.
     */
    public void getUserInfoConfig() {

        HeaderPacket packet = new HeaderPacket();
        packet.setStart(0x21);
        packet.setCommand(0x27);
        if ("1".equals(getString(R.string.app_type)) || SharedManager.getTerminalKind() == 1)
            packet.setParam1(Integer.parseInt(uid));
        // Param3 bytes are sent exactly as given.
        packet.setParam3(new byte[]{0x06, 0x02});
        packet.setErrorCode("0000");

        // ByteBuffer.allocate fills the buffer with zeros, so any bytes not written by the id loop
        // are sent as 0.
        ByteBuffer buffer = ByteBuffer.allocate(SIZE_UID_NITGEN);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.position(0);

        // Right-aligns uid in a field of getMaxIdLength characters and turns the padding spaces
        // into '0'. With uid "42" and a length of 8, "      42" becomes "00000042". The padded id
        // must fit in SIZE_UID_NITGEN bytes, otherwise put throws BufferOverflowException.
        String strUid = String.format("%" + SharedManager.getMaxIdLength() + "s", uid);

        strUid = strUid.replace(" ", "0");
        for (int i = 0; i < strUid.length(); i++) {
            // Each char is narrowed to one byte, which keeps the value as written for ASCII
            // digits.
            buffer.put((byte) strUid.charAt(i));
        }
        // The extra-data length is set before the header checksum because it is part of
        // packet.getBytes(); computing the checksum earlier would cover a different header.
        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            packet.setExtraDataLen(buffer.array().length);
            packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));
            packet.setExtraCheckSum(Utils.getCheckSum(buffer.array()));
            ArrayList<VirdiBLeBuffer> bleBuffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes(), buffer.array());
            SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_GET_USER_INFO_CONFIG);
        } else {
            // In this layout the user is addressed by param1, set from the parsed uid above, so no
            // extra data is sent.
            packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));
            ArrayList<VirdiBLeBuffer> bleBuffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes());
            SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_GET_USER_INFO_CONFIG);
        }

    }


    /**
     * Builds the write request from the form and from the flags. The extra data is ordered as user
     * id, user info record, then optional password record, and the header length and both
     * checksums must cover exactly the pieces sent, in the same order.
     */
    public void setUserInfo() {

        HeaderPacket packet = new HeaderPacket();
        packet.setStart(0x21);
        packet.setCommand(0x28);
        if ("1".equals(getString(R.string.app_type)) || SharedManager.getTerminalKind() == 1)
            packet.setParam1(Integer.parseInt(uid));
        // Param3 bytes are sent exactly as given.
        packet.setParam3(new byte[]{0x0C});
        packet.setErrorCode("0000");

        // Stays null when there is no password to send. The null check below then leaves the
        // password record out of the packet and out of its length and checksum.
        ByteBuffer buffer2 = null;

        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {

            String password = pwd;

            if (!"".equals(password)) {
                // Password record of 15 bytes: a DTYPE_PASSWORD tag at offset 0, the little-endian
                // length 12 at offsets 1 and 2, and the password bytes from offset 3. Shorter
                // passwords leave trailing zeros, and more than 12 bytes would overflow the
                // buffer.
                buffer2 = ByteBuffer.allocate(15);
                buffer2.order(ByteOrder.LITTLE_ENDIAN);

                buffer2.put(DTYPE_PASSWORD);
                // putShort with an index does not move the position, so position(3) is needed to
                // place the password after the length field.
                buffer2.putShort(1, (short) 12);
                buffer2.position(3);

                buffer2.put(password.getBytes());
            }
        } else {
            // In this layout the password comes from the box and is trimmed, and the record is 11
            // bytes: tag, length 8, and up to 8 password bytes.
            String password = edit_password.getText().toString().trim();

            if (!"".equals(password)) {
                buffer2 = ByteBuffer.allocate(11);
                buffer2.order(ByteOrder.LITTLE_ENDIAN);

                buffer2.put(DTYPE_PASSWORD);
                buffer2.putShort(1, (short) 8);
                buffer2.position(3);

                buffer2.put(password.getBytes());
            }
        }

        /*--------------------------------
         * Extra Data(user id)
         --------------------------------*/
        ByteBuffer buffer = ByteBuffer.allocate(SIZE_UID_NITGEN);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(0);

        // Same zero-padding as getUserInfoConfig: uid "42" with a maximum length of 8 gives
        // "00000042".
        String strUid = String.format("%" + SharedManager.getMaxIdLength() + "s", uid);

        strUid = strUid.replace(" ", "0");
        for (int i = 0; i < strUid.length(); i++) {
            buffer.put((byte) strUid.charAt(i));
        }

        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
            TUserInfoPacket tpacket = new TUserInfoPacket();


            // Keeps the top bit of userProperty equal to the spinner choice. Position 1 sets it,
            // for example 5 + 0x80 becomes 0x85. Any other position clears it, for example 0x85
            // (-123) - 0x80 becomes 5. The other bits are unchanged.
            if (spin_master.getSelectedItemPosition() == 1) {
                if (userProperty >= 0) {
                    userProperty = (byte) (userProperty + 0x80);
                }
            } else {
                if (userProperty < 0) {
                    userProperty = (byte) (userProperty - 0x80);
                }
            }

            tpacket.setUID(strUid);
            tpacket.setUserFlag(userProperty);
            tpacket.setUserFlagEX(userPropertyEx);
            // The name is encoded through the packet class using this context, the same way
            // isValidName measures its byte length.
            tpacket.setUName(edit_name.getText().toString(), UsersModActivity.this);

            ArrayList<VirdiBLeBuffer> bleBuffers;
            // Without a password, the extra length is the id buffer plus
            // TUserInfoPacket.PACKET_SIZE, and the extra checksum covers those two arrays. With a
            // password, the record's length is added and it is covered too.
            if (buffer2 == null) {
                packet.setExtraDataLen(buffer.array().length + TUserInfoPacket.PACKET_SIZE);
                packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));
                packet.setExtraCheckSum(Utils.getCheckSum(buffer.array(), tpacket.getBytes()));
                bleBuffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes(), buffer.array(), tpacket.getBytes());
            } else {
                byte[] password2 = buffer2.array();
                packet.setExtraDataLen(buffer.array().length + TUserInfoPacket.PACKET_SIZE + password2.length);
                packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));
                packet.setExtraCheckSum(Utils.getCheckSum(buffer.array(), tpacket.getBytes(), password2));
                bleBuffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes(), buffer.array(), tpacket.getBytes(), password2);
            }

            // The reply arrives in mHandler under COMMAND_TCP_SET_USER_MOD.
            SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_SET_USER_MOD);
        } else {
            UserInfoPacket tpacket = new UserInfoPacket();


            // Same master-bit handling as the other layout: position 1 sets the top bit of
            // userProperty, and any other position clears it.
            if (spin_master.getSelectedItemPosition() == 1) {
                if (userProperty >= 0) {
                    userProperty = (byte) (userProperty + 0x80);
                }
            } else {
                if (userProperty < 0) {
                    userProperty = (byte) (userProperty - 0x80);
                }
            }

            // This layout carries the id as an int inside UserInfoPacket, so uid must be numeric;
            // the zero-padded id buffer is built but not sent here.
            tpacket.setUID(Integer.parseInt(uid));
            tpacket.setUserFlag(userProperty);
            tpacket.setUserFlagEX(userPropertyEx);
            tpacket.setUName(edit_name.getText().toString(), UsersModActivity.this);

            ArrayList<VirdiBLeBuffer> bleBuffers;
            if (buffer2 == null) {
                // The extra data is only the user info record, or that record followed by the
                // password record.
                packet.setExtraDataLen(UserInfoPacket.PACKET_SIZE);
                packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));
                packet.setExtraCheckSum(Utils.getCheckSum(tpacket.getBytes()));
                bleBuffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes(), tpacket.getBytes());
            } else {
                byte[] password2 = buffer2.array();
                packet.setExtraDataLen(UserInfoPacket.PACKET_SIZE + password2.length);
                packet.setHeaderCheckSum(Utils.getCheckSum(packet.getBytes()));
                packet.setExtraCheckSum(Utils.getCheckSum(tpacket.getBytes(), password2));
                bleBuffers = VirdiBLeDataUtil.makeBlePacket(packet.getBytes(), tpacket.getBytes(), password2);

            }

            SharedManager.mVirdiBLeConnectManager.sendData(bleBuffers, COMMAND_TCP_SET_USER_MOD);
        }

    }

    /**
     * Shows the base class's handling first, then adds this screen's own dialogs; types other than
     * the two handled here get only the base behaviour.
     */
    @Override
    public void showAlertDialog(int type, DialogVo dialogVo) {
        super.showAlertDialog(type, dialogVo);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        switch (type) {
            case DIG_ERROR_MSG:
                if (dialogVo.getMsg() != null)
                    alertDialog.setMessage(dialogVo.getMsg());

                // The OK handler clears isShowingDialog so that a later name overflow can be
                // reported again. When isFinish was set by a "6005" read reply, it also leaves the
                // screen.
                alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowingDialog = false;
                        dialog.dismiss();
                        if (isFinish) {
                            onBackPressed();
                        }
                    }
                });
                // The dialog cannot be dismissed with back, so the OK handler and its isFinish
                // check always run.
                alertDialog.setCancelable(false);
                alertDialog.show();
                break;
            case DIG_ERROR_MSG_REFRESH:
                if (dialogVo.getMsg() != null)
                    alertDialog.setMessage(dialogVo.getMsg());

                // Used after a save. OK returns to read-only mode and reads the user again, so the
                // form shows what the terminal now stores. This dialog is cancelable, and
                // dismissing it with back skips the re-read.
                alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isEditMode = false;
                        conTerminal(COMMAND_TCP_GET_USER_INFO_CONFIG);
                    }
                });
                alertDialog.show();
                break;
        }
    }

    /**
     * Callback of key event
     */
    @Override
    public void onBackPressed() {
        // Any back navigation reports RESULT_CANCELED; only the add/delete flow in
        // onActivityResult finishes with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Checks the edit form before a save. It returns false and moves focus to the field at fault
     * when the name is empty, too long in encoded bytes, or contains characters that fail the
     * encoding check, or when the flags require a password and the password box is empty.
     */
    public boolean isValidName() {
        if ("".equals(edit_name.getText().toString())) {
            edit_name.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edit_name, InputMethodManager.SHOW_FORCED);
            return false;
        } else {

            String str = edit_name.getText().toString();
            // The limit is measured in encoded bytes, not characters: 16 bytes, or 58 in the
            // app_type "2" with non-1 terminal layout. A name that encodes to 20 bytes under a
            // limit of 16 produces the text "20/16bytes".
            int str_byte = Utils.LocalStringToByteArray(this, str).length;
            int maxPossibleLength = 16;
            if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1)
                maxPossibleLength = 58;

            if (str_byte > maxPossibleLength) {
                /** Show Dialog */
                DialogVo dialogVo = new DialogVo();
                dialogVo.setMsg(getString(R.string.msg_sizeOverflow) + "\n" + str_byte + "" + "/" + maxPossibleLength + "bytes");
                dialogVo.setBtn_positive_Nm(getString(R.string.ok));

                // The dialog is shown only if one from this check is not already open; focus and
                // keyboard are still restored either way.
                if (!isShowingDialog) {
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    isShowingDialog = true;
                }

                edit_name.setSelection(edit_name.length());
                // Waits 100 ms before focusing the name and forcing the keyboard, so the request
                // runs after the current event has been handled.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        edit_name.requestFocus();
                        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(edit_name, InputMethodManager.SHOW_FORCED);
                    }
                }, 100);
                return false;
            } else {
                // checkEncode returns an empty string when every character is accepted; otherwise
                // the returned text is inserted into the invalid-character message.
                String strError = Utils.checkEncode(this, str);
                if (!"".equals(strError)) {
                    DialogVo dialogVo = new DialogVo();
                    dialogVo.setMsg(String.format(getString(R.string.msg_containInvalidCharacter), strError));

                    dialogVo.setBtn_positive_Nm(getString(R.string.ok));

                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    return false;
                }
            }
        }


        // A password is required only when the user's flags include TYPE_PW. The check reads the
        // password box even in the layout where pwd is what gets sent.
        if ((userProperty & TYPE_PW) == TYPE_PW) {
            if ("".equals(edit_password.getText().toString())) {
                edit_password.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_password, InputMethodManager.SHOW_FORCED);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // The edit button toggles: the first click unlocks the form, the second validates and
        // sends.
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_edit:
                if (isEditMode) {
                    if (isValidName()) {
                        // The flag is cleared before sending, so the form_control call made when
                        // the reply arrives locks the form again.
                        isEditMode = false;
                        conTerminal(COMMAND_TCP_SET_USER_MOD);

                    }
                } else {
                    isEditMode = true;
                    form_control();
                }
                break;
            // Opens the auth type screen that matches the packet layout, passing the current flags
            // and counts. The result comes back in onActivityResult under REQ_AUTH_TYPE.
            case R.id.btn_type: {
                Trace.d("onclick btn_type");
                if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
                    Intent intent = new Intent(UsersModActivity.this, NitgenAuthTypeActivity.class);
                    intent.putExtra("userProperty", userProperty);
                    intent.putExtra("userPropertyEx", userPropertyEx);
                    intent.putExtra("cardCnt", cardCnt);
                    intent.putExtra("fpCnt", fpCnt);
                    intent.putExtra("mobileFlag", mobileFlag);
                    intent.putExtra("from", "mod");
                    startActivityForResult(intent, REQ_AUTH_TYPE);
                } else {
                    Intent intent = new Intent(UsersModActivity.this, AuthTypeActivity.class);
                    intent.putExtra("userProperty", userProperty);
                    intent.putExtra("userPropertyEx", userPropertyEx);
                    intent.putExtra("cardCnt", cardCnt);
                    intent.putExtra("fpCnt", fpCnt);
                    intent.putExtra("mobileFlag", mobileFlag);
                    intent.putExtra("from", "mod");
                    startActivityForResult(intent, REQ_AUTH_TYPE);
                }

                // Set after launching so that the onResume that follows the return does not
                // re-read the user and replace the chosen flags.
                isREQ_AUTH_TYPE = true;
            }
            break;
            case R.id.btn_add_del_auth_type: {

                // Passes the current password, counts, face flag, mobile flag and UUID, and the
                // uid, to the add/delete screen. The result comes back under
                // REQ_ADD_DEL_AUTH_TYPE.
                Intent intent = new Intent(UsersModActivity.this, AddDelAuthTypeActivity.class);
                intent.putExtra("pwd", pwd);
                intent.putExtra("cardCnt", cardCnt);
                intent.putExtra("fpCnt", fpCnt);
                intent.putExtra("faceFlag", faceFlag);
                intent.putExtra("mobileFlag", mobileFlag);
                intent.putExtra("mobileUUID", mobileUUID);
                intent.putExtra("uid", uid);

                startActivityForResult(intent, REQ_ADD_DEL_AUTH_TYPE);

            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Trace.d("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored, so cancelling the auth type screen keeps the
        // previous flags and label.
        if (requestCode == REQ_AUTH_TYPE && resultCode == RESULT_OK) {
            // The chosen flags replace the fields directly. They reach the terminal only when the
            // user then saves, because setUserInfo reads these fields.
            userProperty = data.getByteExtra("userProperty", (byte) 0x00);
            userPropertyEx = data.getByteExtra("userPropertyEx", (byte) 0x00);
            String connectStr;
            // Joins each term to the label with the "and" resource when TYPE_AND is set, and with
            // "or" otherwise.
            if ((userProperty & TYPE_AND) != TYPE_AND) {
                connectStr = getString(R.string.or);
            } else {
                connectStr = getString(R.string.and);
            }
            String authStr = "";
            // Builds the label in the order card, mobile, fingerprint, face, password,
            // fingerprint-card. For example, card and fingerprint with TYPE_AND give "<card> <and>
            // <fp>".
            if ((userProperty & TYPE_CARD) == TYPE_CARD)
                authStr = getString(R.string.card);
            isMobile = false;
            // A mobile user is forced to spinner position 0. In the app_type "2" with non-1
            // terminal layout mobile is shown as a bracketed prefix ("[<mobile>] <card>");
            // otherwise it is joined like the other terms.
            if ((userPropertyEx & TYPE_MOBILE) == TYPE_MOBILE) {
                spin_master.setSelection(0);
                isMobile = true;

                if (!"".equals(authStr)) {
                    if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1)
                        authStr = String.format("[%s] %s", getString(R.string.mobile), authStr);
                    else
                        authStr = String.format("%s %s %s", authStr, connectStr, getString(R.string.mobile));
                } else {
                    authStr = getString(R.string.mobile);
                }
            }

            if ((userProperty & TYPE_FP) == TYPE_FP) {
                if (!"".equals(authStr)) {
                    authStr = String.format("%s %s %s", authStr, connectStr, getString(R.string.fp));
                } else {
                    authStr = getString(R.string.fp);
                }
            }

            if ((userPropertyEx & TYPE_FACE) == TYPE_FACE) {
                if (!"".equals(authStr)) {
                    authStr = String.format("%s %s %s", authStr, connectStr, getString(R.string.face));
                } else {
                    authStr = getString(R.string.face);
                }
            }

            if ((userProperty & TYPE_PW) == TYPE_PW) {
                if (!"".equals(authStr)) {
                    authStr = String.format("%s %s %s", authStr, connectStr, getString(R.string.password));
                } else {
                    authStr = getString(R.string.password);
                }
            }

            if ((userProperty & TYPE_FP_CARD) == TYPE_FP_CARD) {
                if (!"".equals(authStr)) {
                    authStr = String.format("%s %s %s", authStr, connectStr, getString(R.string.fpCard));
                } else {
                    authStr = getString(R.string.fpCard);
                }
            }


            btn_type.setText(authStr);
            // Re-applies the edit layout, which also locks the spinner when the new extended flags
            // include TYPE_MOBILE.
            form_control();
        } else if (requestCode == REQ_ADD_DEL_AUTH_TYPE && resultCode == RESULT_OK) {
            // The add/delete screen asks this screen to close by returning finish=true. Otherwise
            // its changes are shown by reading the user again.
            boolean isNeedToFinish = data.getBooleanExtra("finish", false);

            if (isNeedToFinish) {
                setResult(Activity.RESULT_OK);
                finish();
            } else
                conTerminal(COMMAND_TCP_GET_USER_INFO_CONFIG);
        }
    }


    /**
     * Runs on the main thread, because a Handler created without a Looper binds to the thread that
     * builds the activity. It receives every raw reply from the listener set in
     * initBLeConnectManager.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            byte[] simpleBuffer = (byte[]) msg.obj;
            // The first HeaderPacket.PACKET_SIZE bytes are the header; its error code decides
            // success ("0000") or failure for every command.
            byte[] headerBytes = Utils.getbytes(simpleBuffer, 0, HeaderPacket.PACKET_SIZE);
            HeaderPacket header = new HeaderPacket(headerBytes);
            String errorCode = header.getErrorCode();
            header.getExtraDataLen();
            // Closes the progress dialog opened in conTerminal before any reply is handled.
            closeProgressDialog();


            switch (msg.what) {
                case COMMAND_TCP_GET_USER_INFO_CONFIG: {
                    Trace.d("COMMAND_TCP_GET_USER_INFO_CONFIG");


                    // On success the body holds a user info record followed immediately by a
                    // data-config record, each of a fixed PACKET_SIZE for the layout in use.
                    if ("0000".equals(errorCode)) {


                        byte[] body;

                        try {
                            // If the body cannot be cut out of the reply, the screen closes with
                            // RESULT_CANCELED instead of showing partial data.
                            body = Utils.getbytes(simpleBuffer, HeaderPacket.PACKET_SIZE, simpleBuffer.length - HeaderPacket.PACKET_SIZE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                            return;
                        }

                        if ("2".equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {

                            byte[] infoBytes = Utils.getbytes(body, 0, TUserInfoPacket.PACKET_SIZE);
                            TUserInfoPacket info = new TUserInfoPacket(infoBytes);

                            // User Line
                            edit_uid.setText(String.valueOf(info.getUID()));      // set edit data
                            edit_name.setText(info.getUName(UsersModActivity.this));      // set edit data

                            // The flags decoded here become the state that setUserInfo sends back
                            // and that the auth type screens receive.
                            userProperty = (byte) info.getUserFlag();
                            userPropertyEx = (byte) info.getUserFlagEX();
                            // Masking with 0xFF reads the byte as unsigned, so 128 or more means
                            // the top bit is set and the user is shown as master (position 1).
                            if ((userProperty & 0xFF) >= 128) {
                                spin_master.setSelection(1);
                            } else {
                                spin_master.setSelection(0);
                            }

                            //Authority / FP / IMKEY CR
                            String andor;

                            if ((userProperty & TYPE_AND) != TYPE_AND) {
                                andor = getString(R.string.or);
                            } else {
                                andor = getString(R.string.and);
                            }

                            // In this layout the label is built as card, fingerprint, face,
                            // password, fingerprint-card, and mobile is added last as a
                            // "[<mobile>] " prefix in front of everything else, for example
                            // "[<mobile>] <fp>".
                            String authStr = "";
                            if ((userProperty & TYPE_CARD) == TYPE_CARD)
                                authStr = getString(R.string.card);
                            if ((userProperty & TYPE_FP) == TYPE_FP) {
                                if (!"".equals(authStr)) {
                                    authStr = String.format("%s %s %s", authStr, andor, getString(R.string.fp));
                                } else {
                                    authStr = getString(R.string.fp);
                                }
                            }
                            if ((userPropertyEx & TYPE_FACE) == TYPE_FACE) {
                                if (!"".equals(authStr)) {
                                    authStr = String.format("%s %s %s", authStr, andor, getString(R.string.face));
                                } else {
                                    authStr = getString(R.string.face);
                                }
                            }
                            if ((userProperty & TYPE_PW) == TYPE_PW) {
                                if (!"".equals(authStr)) {
                                    authStr = String.format("%s %s %s", authStr, andor, getString(R.string.password));
                                } else {
                                    authStr = getString(R.string.password);
                                }
                            }
                            if ((userProperty & TYPE_FP_CARD) == TYPE_FP_CARD) {
                                if (!"".equals(authStr)) {
                                    authStr = String.format("%s %s %s", authStr, andor, getString(R.string.fpCard));
                                } else {
                                    authStr = getString(R.string.fpCard);
                                }
                            }

                            isMobile = false;

                            if ((userPropertyEx & TYPE_MOBILE) == TYPE_MOBILE) {
                                spin_master.setSelection(0);
                                isMobile = true;
                                if (!"".equals(authStr)) {
                                    authStr = String.format("[%s] %s", UsersModActivity.this.getString(R.string.mobile), authStr);
                                } else {
                                    authStr = UsersModActivity.this.getString(R.string.mobile);
                                }
                            }

                            btn_type.setText(authStr);

                            // The data-config record starts right after the user info record, at
                            // offset TUserInfoPacket.PACKET_SIZE in the body.
                            byte[] dataConfigBytes = Utils.getbytes(body, TUserInfoPacket.PACKET_SIZE, TUserDataConfigPacket.PACKET_SIZE);
                            TUserDataConfigPacket dataConfigPacket = new TUserDataConfigPacket(dataConfigBytes);


                            fpCnt = dataConfigPacket.getFpCount();
                            cardCnt = dataConfigPacket.getCardCount();
                            mobileFlag = dataConfigPacket.getMobileFlag();
                            mobileUUID = dataConfigPacket.getMobileUUID();
                            faceFlag = dataConfigPacket.getFaceFlag();


                            text_fp.setText(fpCnt + "");
                            text_cd.setText(cardCnt + "");


                            // The mobile key column shows "Y" for any non-zero mobileFlag and "N"
                            // for zero.
                            if (mobileFlag == 0) {
                                text_imkey.setText("N");
                            } else {
                                text_imkey.setText("Y");
                            }

                            // The stored password is kept in pwd for later writes and the
                            // add/delete screen, and is also shown in the box.
                            pwd = dataConfigPacket.getPw();

                            edit_password.setText(pwd);// set edit data
                            // Applies the current mode; after a normal read isEditMode is false,
                            // so the form is locked.
                            form_control();

                        } else {

                            byte[] infoBytes = Utils.getbytes(body, 0, UserInfoPacket.PACKET_SIZE);
                            UserInfoPacket info = new UserInfoPacket(infoBytes);

                            // User Line
                            edit_uid.setText(String.valueOf(info.getUID()));      // set edit data
                            edit_name.setText(info.getUName(UsersModActivity.this));      // set edit data

                            // Same flag decoding and master bit test as the other layout.
                            userProperty = (byte) info.getUserFlag();
                            userPropertyEx = (byte) info.getUserFlagEX();
                            if ((userProperty & 0xFF) >= 128) {
                                spin_master.setSelection(1);
                            } else {
                                spin_master.setSelection(0);
                            }

                            //Authority / FP / IMKEY CR
                            String andor;

                            if ((userProperty & TYPE_AND) != TYPE_AND) {
                                andor = getString(R.string.or);
                            } else {
                                andor = getString(R.string.and);
                            }


                            // In this layout mobile is joined in second position like the other
                            // terms, for example "<card> <or> <mobile> <or> <fp>".
                            String authStr = "";
                            if ((userProperty & TYPE_CARD) == TYPE_CARD)
                                authStr = getString(R.string.card);

                            isMobile = false;

                            if ((userPropertyEx & TYPE_MOBILE) == TYPE_MOBILE) {
                                spin_master.setSelection(0);
                                isMobile = true;
                                if (!"".equals(authStr)) {
                                    authStr = String.format("%s %s %s", authStr, andor, getString(R.string.mobile));
                                } else {
                                    authStr = getString(R.string.mobile);
                                }
                            }

                            if ((userProperty & TYPE_FP) == TYPE_FP) {
                                if (!"".equals(authStr)) {
                                    authStr = String.format("%s %s %s", authStr, andor, getString(R.string.fp));
                                } else {
                                    authStr = getString(R.string.fp);
                                }
                            }
                            if ((userPropertyEx & TYPE_FACE) == TYPE_FACE) {
                                if (!"".equals(authStr)) {
                                    authStr = String.format("%s %s %s", authStr, andor, getString(R.string.face));
                                } else {
                                    authStr = getString(R.string.face);
                                }
                            }
                            if ((userProperty & TYPE_PW) == TYPE_PW) {
                                if (!"".equals(authStr)) {
                                    authStr = String.format("%s %s %s", authStr, andor, getString(R.string.password));
                                } else {
                                    authStr = getString(R.string.password);
                                }
                            }
                            if ((userProperty & TYPE_FP_CARD) == TYPE_FP_CARD) {
                                if (!"".equals(authStr)) {
                                    authStr = String.format("%s %s %s", authStr, andor, getString(R.string.fpCard));
                                } else {
                                    authStr = getString(R.string.fpCard);
                                }
                            }


                            btn_type.setText(authStr);

                            // The data-config record follows the UserInfoPacket record at offset
                            // UserInfoPacket.PACKET_SIZE.
                            byte[] dataConfigBytes = Utils.getbytes(body, UserInfoPacket.PACKET_SIZE, UserDataConfigPacket.PACKET_SIZE);

                            UserDataConfigPacket dataConfigPacket = new UserDataConfigPacket(dataConfigBytes);


                            fpCnt = dataConfigPacket.getFpCount();
                            cardCnt = dataConfigPacket.getCardCount();
                            mobileFlag = dataConfigPacket.getMobileFlag();
                            mobileUUID = dataConfigPacket.getMobileUUID();
                            faceFlag = dataConfigPacket.getFaceFlag();


                            text_fp.setText(fpCnt + "");
                            text_cd.setText(cardCnt + "");


                            if (mobileFlag == 0) {
                                text_imkey.setText("N");
                            } else {
                                text_imkey.setText("Y");
                            }

                            pwd = dataConfigPacket.getPw();

                            edit_password.setText(pwd);// set edit data
                            form_control();

                        }

                    } else if ("6005".equals(errorCode)) {
                        // Marks the screen to close once the user confirms the error dialog for
                        // this code.
                        isFinish = true;
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    } else {
                        /** Show Dialog */
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    }
                }
                break;

                case COMMAND_TCP_SET_USER_MOD: {
                    Trace.d("COMMAND_TCP_SET_USER_MOD");
                    // Both outcomes go through showErrorMsg; msgHandler then chooses the text from
                    // the error code.
                    if ("0000".equals(errorCode)) {

                        /** Show Dialog */
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    } else {

                        /** Show Dialog */
                        showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
                    }
                    // isEditMode was cleared before sending, so this locks the form whatever the
                    // result.
                    form_control();
                }
                break;
                case COMMAND_TCP_ERROR:
                    Trace.d("COMMAND_TCP_ERROR");
                    break;
            }
        }
    };

    /**
     * Receives status messages from showErrorMsg. Each message carries a DialogVo whose message
     * and error code decide which dialog is shown.
     */
    public Handler msgHandler = new Handler() {
        DialogVo dialogVo = null;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Read failures use the plain error dialog, whose OK leaves the screen when
                // isFinish was set by a "6005" code.
                case COMMAND_TCP_GET_USER_INFO_CONFIG:
                    Trace.d("COMMAND_TCP_GET_USER_INFO_CONFIG");
                    dialogVo = (DialogVo) msg.obj;
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    break;
                case COMMAND_TCP_SET_USER_MOD: {
                    Trace.d("COMMAND_TCP_SET_USER_MOD");
                    dialogVo = (DialogVo) msg.obj;

                    // A successful save swaps in the success text and sets
                    // UsersListActivity.needRefresh, so the user list is reloaded.
                    if ("0000".equals(dialogVo.getErrorCode())) {
                        dialogVo.setMsg(getString(R.string.msg_successEditUser));
                        UsersListActivity.needRefresh = true;

                    } else if ("1005".equals(dialogVo.getErrorCode())) {
                        // Error code "1005" gets a specific message; other codes keep the text
                        // already in the DialogVo.
                        dialogVo.setMsg(getString(R.string.msg_termianlError5001Mod));
                    }
                    // Every save result, success or failure, uses the refresh dialog, so OK always
                    // re-reads the user from the terminal.
                    showAlertDialog(DIG_ERROR_MSG_REFRESH, dialogVo);
                }
                break;
                case COMMAND_TCP_ERROR:
                    Trace.d("COMMAND_TCP_ERROR");
                    dialogVo = (DialogVo) msg.obj;
                    showAlertDialog(DIG_ERROR_MSG, dialogVo);
                    break;
            }
        }

    };


}
