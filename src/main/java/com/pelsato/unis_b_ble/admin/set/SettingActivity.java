/*
 * Shows and edits the settings of a terminal connected over BLE, and runs firmware upgrade, time
 * setting and reset commands on it. On creation the screen asks the terminal for its settings.
 * That reply fills the spinners and text fields and triggers a firmware version request, whose
 * reply in turn triggers a serial number request. Every request is a HeaderPacket, split into BLE
 * buffers by VirdiBLeDataUtil and sent through the shared connection manager; replies come back
 * through the listener installed in onResume and are handled on the main thread by mHandler, keyed
 * by the command code the request was sent with. Editing is toggled by the static isEditable flag
 * and form_mode, and a save sends a settings packet only when some field differs from the last one
 * read. A firmware upgrade downloads the image on a worker thread, sends a header, then sends
 * 512-byte blocks one per acknowledgment until the terminal answers with block 0.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.AdminMainTabActivity;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.base.BaseValues;
import com.pelsato.unis_b_ble.common.model.DialogVo;
import com.pelsato.unis_b_ble.common.packet.HeaderPacket;
import com.pelsato.unis_b_ble.common.packet.SettingPacket;
import com.pelsato.unis_b_ble.common.packet.TSerialPacket;
import com.pelsato.unis_b_ble.common.packet.TimeInfoPacket;
import com.pelsato.unis_b_ble.common.popup.ProgressPopup;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen for one connected terminal. Progress dialogs, error display, preferences, terminal data,
 * isForceError and the command and dialog constants used throughout come from BaseActivity.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
  private static final String TAG = SettingActivity.class.getSimpleName();
  /**
   * Static, so one value is shared by every instance of this screen. The edit button sets it to
   * true; a settings reply and a save with no changes set it back to false. form_mode reads it to
   * choose which look to apply.
   */
  public static boolean isEditable = false;
  Button btn_firmware_upgrade;
  Button btn_edit;
  Button btn_initialize;
  Button btn_parameter_initialize;
  Button btn_settime;
  Button btn_cardmodule_upgrade;

  ArrayAdapter<String> doormon1_adapter;
  ArrayAdapter<String> doormon2_adapter;
  ArrayAdapter<String> card_format_adapter;
  ArrayAdapter<String> wiegand_output_adapter;
  ArrayAdapter<String> lfd_adapter;
  ArrayAdapter<String> Ring_adapter;
  ArrayAdapter<String> lockfunction_adapter;
  ArrayAdapter<String> led_blue_adapter;
  ArrayAdapter<String> bluetooth_led_adapter;

  Spinner spin_doormon1;
  Spinner spin_doormon2;
  Spinner spin_card_format;
  Spinner spin_wiegand_output;
  Spinner spin_ring_vol;
  Spinner spin_lfd;
  Spinner spin_lockfunction;
  Spinner spin_led_blue;
  Spinner spin_bluetooth_led;

  EditText edit_door_open_duration;
  EditText edit_bell_duration;
  EditText edit_touch_debounce;
  EditText edit_wiegand_site_code;
  EditText edit_lockfunction;
  EditText edit_pass;
  EditText edit_islevel;
  EditText edit_vslevel;
  EditText edit_version;
  EditText edit_firmware_url;
  TextView text_title;
  LinearLayout layout_sitecode;
  LinearLayout layout_vinv;
  LinearLayout settingTitle;

  /**
   * Last settings read from the terminal. setSettingData compares the edited values against it
   * field by field to decide whether anything needs to be sent.
   */
  SettingPacket receiveSettingPacket;
  /**
   * Terminal name from the last settings reply. It is written back unchanged into every settings
   * packet, so this screen never changes the name.
   */
  String t_name;
  /**
   * Set to true whenever one of the four success dialogs that lead back to the terminal list is
   * shown.
   */
  boolean isSetting = false;
  /**
   * Reset to 0 each time a firmware block is acknowledged.
   */
  int reTryCount = 0;

  /**
   * Number of bytes read back from the downloaded image.
   */
  int fileSize;
  /**
   * Number of 512-byte blocks, rounded up: 1300 bytes give (1300 + 511) / 512 = 3.
   */
  int blockCnt;
  /**
   * Index of the block to send next. The download sets it to 0, and after that it is taken from
   * param2 of each acknowledgment.
   */
  int curBlockNum;
  /**
   * Whole firmware image held in memory; upgradeFirmwarePost slices each block from it by index
   * times 512.
   */
  byte[] fileByteArr;
  /**
   * Firmware version text from the version reply, trimmed before it is shown.
   */
  String t_version = "";

  String web_version = "";
  TextView mTvFwSerial;
  LinearLayout rlFwSerial;
  /**
   * Shared by the range watchers so that at most one range error dialog from them is open at a
   * time. Pressing OK on an error dialog or on the time-set dialog clears it.
   */
  boolean isShowDialog = false;

  /**
   * Time in milliseconds at which the upgrade header was sent. It is used only to log how long the
   * upgrade took.
   */
  long startTime = 0;

  /**
   * Views are built before initData runs, because initData binds adapters to them and sends the
   * first settings request, whose reply writes into them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Trace.d("onCreate");
    super.onCreate(savedInstanceState);
    initView();
    initData();
  }

  /**
   * Installs this screen's BLE listener each time the screen comes to the front, so replies are
   * routed to mHandler here.
   */
  @Override
  protected void onResume() {
    super.onResume();
    initBLeConnectManager();
  }

  /**
   * Hides the soft keyboard before the screen leaves the foreground.
   */
  @Override
  protected void onPause() {
    hideKeyboard();

    super.onPause();
  }

  /**
   * Any view's window token identifies the window, so edit_version's token hides the keyboard
   * whichever field has focus.
   */
  private void hideKeyboard() {
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_version.getWindowToken(), 0);
  }

  /**
   * Inflates the layout, looks up each widget and attaches click listeners and range watchers.
   * Field values stay empty until the settings reply fills them.
   */
  public void initView() {
    setContentView(R.layout.setting);

    layout_sitecode = (LinearLayout) findViewById(R.id.layout_sitecode);
    layout_vinv = (LinearLayout) findViewById(R.id.vinv);
    settingTitle = (LinearLayout) findViewById(R.id.settingTitle);

    btn_edit = (Button) findViewById(R.id.btn_edit);
    findViewById(R.id.btn_back).setOnClickListener(this);
    findViewById(R.id.btn_firmware_upgrade).setOnClickListener(this);

    btn_edit.setOnClickListener(this);
    btn_initialize = (Button) findViewById(R.id.btn_initialize);
    btn_initialize.setOnClickListener(this);
    btn_parameter_initialize = (Button) findViewById(R.id.btn_parameter_initialize);
    btn_parameter_initialize.setOnClickListener(this);
    btn_settime = (Button) findViewById(R.id.btn_settime);
    btn_settime.setOnClickListener(this);

    edit_pass = (EditText) findViewById(R.id.edit_pass);
    edit_pass.addTextChangedListener(new WatCher(16, edit_pass, 0));
    edit_pass.setFilters(new InputFilter[] { filterAlphaNumForPass });
    edit_version = (EditText) findViewById(R.id.edit_version);
    edit_bell_duration = (EditText) findViewById(R.id.edit_bell_duration);
    edit_bell_duration.addTextChangedListener(edit_bell_duration_watcher);
    edit_touch_debounce = (EditText) findViewById(R.id.edit_touch_debounce);
    edit_door_open_duration = (EditText) findViewById(R.id.edit_door_open_duration);
    edit_wiegand_site_code = (EditText) findViewById(R.id.edit_wiegand_site_code);
    edit_wiegand_site_code.addTextChangedListener(edit_wiegand_site_code_watcher);
    edit_lockfunction = (EditText) findViewById(R.id.edit_lockfunction);
    edit_lockfunction.addTextChangedListener(edit_lockfunction_watcher);
    edit_islevel = (EditText) findViewById(R.id.edit_islevel);
    edit_islevel.addTextChangedListener(mEtIsLevelWatcher);
    edit_vslevel = (EditText) findViewById(R.id.edit_vslevel);
    edit_vslevel.addTextChangedListener(mEtVsLevelWatcher);

    spin_led_blue = (Spinner) findViewById(R.id.spin_led_blue);
    spin_ring_vol = (Spinner) findViewById(R.id.spin_ring_vol);
    spin_bluetooth_led = (Spinner) findViewById(R.id.spin_bluetooth_led);
    spin_lockfunction = (Spinner) findViewById(R.id.spin_lockfunction);
    spin_lfd = (Spinner) findViewById(R.id.spin_lfd);
    spin_doormon1 = (Spinner) findViewById(R.id.spin_doormon1);
    spin_doormon2 = (Spinner) findViewById(R.id.spin_doormon2);
    spin_card_format = (Spinner) findViewById(R.id.spin_card_format);

    spin_wiegand_output = (Spinner) findViewById(R.id.spin_wiegand_output);

    text_title = (TextView) findViewById(R.id.text_title);

    // These visibilities are forced in code: the toggle area is always hidden and the LED, beep
    // volume, bell duration and Bluetooth LED rows are always shown.
    findViewById(R.id.setting_toggle_area).setVisibility(View.GONE);

    ((LinearLayout) findViewById(R.id.llLedBlueLayout)).setVisibility(View.VISIBLE);
    ((LinearLayout) findViewById(R.id.llBeepVolumeLayout)).setVisibility(View.VISIBLE);
    ((LinearLayout) findViewById(R.id.llBellDurationLayout)).setVisibility(View.VISIBLE);
    ((LinearLayout) findViewById(R.id.llBluetoothLedLayout)).setVisibility(View.VISIBLE);

    mTvFwSerial = (TextView) findViewById(R.id.tvFwSerial);
    mTvFwSerial.setEnabled(false);
    rlFwSerial = (LinearLayout) findViewById(R.id.rlFwSerial);
    // The serial row appears only when the stored flag equals 1. It then shows the stored serial
    // number, or an empty string if none is stored; the serial reply later updates both the store
    // and this text.
    int existFwSerial = SharedManager.getExistSerialNumber();
    if (existFwSerial == 1) {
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
   * Loads the selected terminal from preferences for the title, binds each spinner to its
   * string-array adapter, and then starts the read chain by requesting the settings.
   */
  public void initData() {
    pf = new Preferences(this);
    terminalVo = pf.getTerminalPf();
    String tname = terminalVo.gettName();
    // With no stored name, the title shows the MAC address in parentheses. A name longer than five
    // characters loses its first five, so a ten-character name shows only its last five.
    if (tname == null || tname.equals("")) {
      tname = "(" + terminalVo.getMac() + ")";
    } else {
      if (tname.length() > 5)
        tname = tname.substring(5);
    }

    text_title.setText(tname);

    // Beep volume spinner. setSettingData sends 0 for position 0 and 1 for any other position.
    String[] ring_volume = getResources().getStringArray(R.array.ring_volume);
    Ring_adapter = new SpinnerAdapter(this, R.layout.spinner_item, ring_volume);
    Ring_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin_ring_vol.setAdapter(Ring_adapter);

    // The Bluetooth LED spinner and the blue LED spinner use the same string array. Their
    // positions are sent as raw indices, and the same indices are selected again when settings are
    // read.
    String[] voiceArr = getResources().getStringArray(R.array.tna_voice_yn);
    bluetooth_led_adapter = new SpinnerAdapter(this, R.layout.spinner_item, voiceArr);
    bluetooth_led_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin_bluetooth_led.setAdapter(bluetooth_led_adapter);

    String[] led_blue = getResources().getStringArray(R.array.tna_voice_yn);
    led_blue_adapter = new SpinnerAdapter(this, R.layout.spinner_item, led_blue);
    led_blue_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin_led_blue.setAdapter(led_blue_adapter);

    String[] lockfunction = getResources().getStringArray(R.array.lockfunction);
    lockfunction_adapter = new SpinnerAdapter(this, R.layout.spinner_item, lockfunction);
    lockfunction_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin_lockfunction.setAdapter(lockfunction_adapter);
    // Position 0 is the only lock function that uses the number typed in edit_lockfunction, so
    // that row is shown only for position 0. Positions 1 and 2 map to the fixed values 254 and 255
    // in setSettingData.
    spin_lockfunction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
          layout_vinv.setVisibility(View.VISIBLE);
        } else {
          layout_vinv.setVisibility(View.GONE);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }

    });

    // spin_doormon1's position is sent and read back unchanged.
    String[] doormon = getResources().getStringArray(R.array.arr_doormon1);
    doormon1_adapter = new SpinnerAdapter(this, R.layout.spinner_item, doormon);
    doormon1_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin_doormon1.setAdapter(doormon1_adapter);

    // spin_doormon2 positions are shifted on the wire: position 0 stays 0 and the other positions
    // get 2 added (see setSettingData and the settings reply).
    doormon = getResources().getStringArray(R.array.arr_doormon2);
    doormon2_adapter = new SpinnerAdapter(this, R.layout.spinner_item, doormon);
    doormon2_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin_doormon2.setAdapter(doormon2_adapter);

    String[] cds = getResources().getStringArray(R.array.arr_card_format);
    card_format_adapter = new SpinnerAdapter(this, R.layout.spinner_item, cds);
    card_format_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin_card_format.setAdapter(card_format_adapter);

    String[] lfd = getResources().getStringArray(R.array.arr_lfd);
    lfd_adapter = new SpinnerAdapter(this, R.layout.spinner_item, lfd);
    lfd_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin_lfd.setAdapter(lfd_adapter);

    String[] wgs = getResources().getStringArray(R.array.arr_wiegand_output);
    wiegand_output_adapter = new SpinnerAdapter(this, R.layout.spinner_item, wgs);
    wiegand_output_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spin_wiegand_output.setAdapter(wiegand_output_adapter);
    // Changing the Wiegand output selection shows or hides the site code row through
    // isShowSiteCode.
    spin_wiegand_output.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        isShowSiteCode();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    // read the current settings from the terminal
    conTerminal(COMMAND_TCP_GET_SETTING);

    // Moves the shared tab state from 1 to 2 the first time this runs; any other value is left as
    // it is.
    if (AdminMainTabActivity.fisrtTabState == 1) {
      AdminMainTabActivity.fisrtTabState = 2;
    }

  }

  /**
   * Routes the shared BLE manager's callbacks into this screen. Replies become Messages for
   * mHandler, errors close the progress dialog, and a disconnect either returns to the terminal
   * list or warns the user.
   */
  private void initBLeConnectManager() {
    SharedManager.mVirdiBLeConnectManager.setVirdiBLeListener(new VirdiBLeListener() {
      @Override
      public void onResponse(int nCMD, byte[] aryResponse) {
        // The command code goes into what and the raw bytes into obj. mHandler can then switch on
        // the command and parse the bytes on the main thread, whichever thread the callback
        // arrives on.
        Message msg = Message.obtain();
        msg.what = nCMD;
        msg.obj = aryResponse;
        mHandler.sendMessage(msg);
      }

      @Override
      public void onError(int nCMD, VirdiBLeErrorCode eCode) {
        // An error only closes the progress dialog; no message is shown. Any chained sequence
        // stops there, because each next request is sent only from a reply.
        closeProgressDialog();
      }

      @Override
      public void onDeviceDisconnected() {
        // Marks the terminal as disconnected and closes the manager first, then moves to the UI
        // thread for the dialog or the navigation.
        closeProgressDialog();
        SharedManager.setIsConnectTeminal(false);
        SharedManager.mVirdiBLeConnectManager.close();
        SettingActivity.this.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            // isForceError is set just before a requested disconnect that follows a successful
            // save, initialize or upgrade. In that case the disconnect is expected, and the screen
            // goes back to the list that matches the admin mode. Any other disconnect shows the
            // disconnect dialog.
            if (isForceError) {
              if (SharedManager.isMobilekeyAdmin()) {
                Intent i = new Intent(SettingActivity.this, EditTerminalListActivity.class);
                // CLEAR_TOP returns to an existing list screen, removing the screens above it,
                // instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
              } else {
                Intent i = new Intent(SettingActivity.this, TerminalListActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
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
      public void onDeviceConnected(int status) {
      }
    });

  }

  /**
   * Returns false at the first empty field, focuses it and forces the keyboard up. Fields are
   * checked in this order: bell duration, touch debounce, password, door open duration, site code,
   * then the two level fields. Numeric ranges are checked only once all of these are filled. The
   * site code must be filled even while its row is hidden.
   */
  public boolean checkValid() {
    if ("".equals(edit_bell_duration.getText().toString())) {
      edit_bell_duration.requestFocus();
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_bell_duration, InputMethodManager.SHOW_FORCED);
      return false;
    }

    if ("".equals(edit_touch_debounce.getText().toString())) {
      edit_touch_debounce.requestFocus();
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_touch_debounce, InputMethodManager.SHOW_FORCED);
      return false;
    }
    if ("".equals(edit_pass.getText().toString())) {
      edit_pass.requestFocus();
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_pass, InputMethodManager.SHOW_FORCED);
      return false;
    }
    if ("".equals(edit_door_open_duration.getText().toString())) {
      edit_door_open_duration.requestFocus();
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_door_open_duration, InputMethodManager.SHOW_FORCED);
      return false;
    }
    if ("".equals(edit_wiegand_site_code.getText().toString())) {
      edit_wiegand_site_code.requestFocus();
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_wiegand_site_code, InputMethodManager.SHOW_FORCED);
      return false;
    }
    if ("".equals(edit_islevel.getText().toString())) {
      edit_islevel.requestFocus();
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_islevel, InputMethodManager.SHOW_FORCED);
      return false;
    }
    if ("".equals(edit_vslevel.getText().toString())) {
      edit_vslevel.requestFocus();
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_vslevel, InputMethodManager.SHOW_FORCED);
      return false;
    } else {
      int touch = 0;

      // Door open duration must be 1 to 60. A value of 0 or 61 opens the range error dialog and
      // keeps the form in edit mode.
      if (!"".equals(edit_door_open_duration.getText().toString())) {
        touch = Integer.parseInt(edit_door_open_duration.getText().toString());
        if (touch < 1 || touch > 60) {
          DialogVo vo = new DialogVo();
          String params = "1-60";
          vo.setMsg(String.format(getResources().getString(R.string.rangeError), params));
          vo.setBtn_positive_Nm(getString(R.string.ok));
          showAlertDialog(DIG_ERROR_MSG, vo);
          edit_door_open_duration.requestFocus();
          ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_door_open_duration, InputMethodManager.SHOW_FORCED);
          return false;
        }
      }

      // Touch debounce accepts 0 or 100 to 5000: 0, 100 and 5000 pass, while 50 and 5001 fail.
      if (!"".equals(edit_touch_debounce.getText().toString())) {
        touch = Integer.parseInt(edit_touch_debounce.getText().toString());
        if ((touch > 0 && touch < 100) || touch > 5000) {
          DialogVo vo = new DialogVo();
          String params = "0,100-5000";
          vo.setMsg(String.format(getResources().getString(R.string.rangeError), params));
          vo.setBtn_positive_Nm(getString(R.string.ok));
          showAlertDialog(DIG_ERROR_MSG, vo);
          edit_touch_debounce.requestFocus();
          ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_touch_debounce, InputMethodManager.SHOW_FORCED);
          return false;
        }
      }

      // The number field is required only when lock function position 0 is selected, which is also
      // the only case in which its row is visible.
      if (spin_lockfunction.getSelectedItemPosition() == 0) {
        if ("".equals(edit_lockfunction.getText().toString())) {
          edit_lockfunction.requestFocus();
          ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edit_lockfunction, InputMethodManager.SHOW_FORCED);
          return false;
        }
      }
      return true;
    }

  }

  /**
   * Applies the look for the current isEditable value to every input. Read-only mode disables the
   * inputs and shows white text on grey; edit mode enables them and shows black text on light
   * grey. The edit button's label switches between edit and save.
   */
  private void form_mode() {
    if (isEditable == false) {
      edit_pass.setEnabled(false);
      edit_version.setEnabled(false);

      spin_ring_vol.setEnabled(false);
      spin_bluetooth_led.setEnabled(false);
      spin_led_blue.setEnabled(false);
      spin_lockfunction.setEnabled(false);

      edit_door_open_duration.setEnabled(false);
      edit_bell_duration.setEnabled(false);
      edit_touch_debounce.setEnabled(false);
      edit_wiegand_site_code.setEnabled(false);
      edit_lockfunction.setEnabled(false);

      spin_lfd.setEnabled(false);
      spin_doormon1.setEnabled(false);
      spin_doormon2.setEnabled(false);
      spin_card_format.setEnabled(false);
      spin_wiegand_output.setEnabled(false);

      btn_edit.setText(getResources().getString(R.string.edit));

      edit_islevel.setEnabled(false);
      edit_vslevel.setEnabled(false);

      edit_bell_duration.setTextColor(Color.WHITE);
      edit_bell_duration.setBackgroundColor(Color.GRAY);
      edit_touch_debounce.setTextColor(Color.WHITE);
      edit_touch_debounce.setBackgroundColor(Color.GRAY);
      edit_pass.setTextColor(Color.WHITE);
      edit_pass.setBackgroundColor(Color.GRAY);
      edit_door_open_duration.setTextColor(Color.WHITE);
      edit_door_open_duration.setBackgroundColor(Color.GRAY);
      edit_wiegand_site_code.setTextColor(Color.WHITE);
      edit_wiegand_site_code.setBackgroundColor(Color.GRAY);
      edit_lockfunction.setTextColor(Color.WHITE);
      edit_lockfunction.setBackgroundColor(Color.GRAY);
      edit_islevel.setTextColor(Color.WHITE);
      edit_islevel.setBackgroundColor(Color.GRAY);
      edit_vslevel.setTextColor(Color.WHITE);
      edit_vslevel.setBackgroundColor(Color.GRAY);

      // notifyDataSetChanged makes each spinner rebuild its item views after its enabled state has
      // changed.
      led_blue_adapter.notifyDataSetChanged();
      spin_led_blue.setBackgroundColor(Color.GRAY);
      Ring_adapter.notifyDataSetChanged();
      spin_ring_vol.setBackgroundColor(Color.GRAY);
      bluetooth_led_adapter.notifyDataSetChanged();
      spin_bluetooth_led.setBackgroundColor(Color.GRAY);
      lockfunction_adapter.notifyDataSetChanged();
      spin_lockfunction.setBackgroundColor(Color.GRAY);
      doormon1_adapter.notifyDataSetChanged();
      spin_doormon1.setBackgroundColor(Color.GRAY);
      doormon2_adapter.notifyDataSetChanged();
      spin_doormon2.setBackgroundColor(Color.GRAY);
      card_format_adapter.notifyDataSetChanged();
      spin_card_format.setBackgroundColor(Color.GRAY);
      lfd_adapter.notifyDataSetChanged();
      spin_lfd.setBackgroundColor(Color.GRAY);
      wiegand_output_adapter.notifyDataSetChanged();
      spin_wiegand_output.setBackgroundColor(Color.GRAY);

    } else {
      edit_pass.setEnabled(true);
      // The version field stays read-only in edit mode too.
      edit_version.setEnabled(false);

      spin_ring_vol.setEnabled(true);
      spin_bluetooth_led.setEnabled(true);
      spin_led_blue.setEnabled(true);
      spin_lockfunction.setEnabled(true);

      edit_door_open_duration.setEnabled(true);
      edit_bell_duration.setEnabled(true);
      edit_touch_debounce.setEnabled(true);
      edit_wiegand_site_code.setEnabled(true);
      edit_lockfunction.setEnabled(true);

      spin_doormon1.setEnabled(true);
      spin_doormon2.setEnabled(true);
      spin_lfd.setEnabled(true);
      spin_card_format.setEnabled(true);
      spin_wiegand_output.setEnabled(true);

      btn_edit.setText(getResources().getString(R.string.save));

      edit_islevel.setEnabled(true);
      edit_vslevel.setEnabled(true);

      edit_bell_duration.setTextColor(Color.BLACK);
      edit_bell_duration.setBackgroundColor(0xfff0f0f0);
      edit_touch_debounce.setTextColor(Color.BLACK);
      edit_touch_debounce.setBackgroundColor(0xfff0f0f0);
      edit_pass.setTextColor(Color.BLACK);
      edit_pass.setBackgroundColor(0xfff0f0f0);
      edit_door_open_duration.setTextColor(Color.BLACK);
      edit_door_open_duration.setBackgroundColor(0xfff0f0f0);
      edit_wiegand_site_code.setTextColor(Color.BLACK);
      edit_wiegand_site_code.setBackgroundColor(0xfff0f0f0);
      edit_lockfunction.setTextColor(Color.BLACK);
      edit_lockfunction.setBackgroundColor(0xfff0f0f0);
      edit_islevel.setTextColor(Color.BLACK);
      edit_islevel.setBackgroundColor(0xfff0f0f0);
      edit_vslevel.setTextColor(Color.BLACK);
      edit_vslevel.setBackgroundColor(0xfff0f0f0);

      led_blue_adapter.notifyDataSetChanged();
      spin_led_blue.setBackgroundColor(0xfff0f0f0);
      Ring_adapter.notifyDataSetChanged();
      spin_ring_vol.setBackgroundColor(0xfff0f0f0);
      bluetooth_led_adapter.notifyDataSetChanged();
      spin_bluetooth_led.setBackgroundColor(0xfff0f0f0);
      lockfunction_adapter.notifyDataSetChanged();
      spin_lockfunction.setBackgroundColor(0xfff0f0f0);
      doormon1_adapter.notifyDataSetChanged();
      spin_doormon1.setBackgroundColor(0xfff0f0f0);
      doormon2_adapter.notifyDataSetChanged();
      spin_doormon2.setBackgroundColor(0xfff0f0f0);
      card_format_adapter.notifyDataSetChanged();
      spin_card_format.setBackgroundColor(0xfff0f0f0);
      lfd_adapter.notifyDataSetChanged();
      spin_lfd.setBackgroundColor(0xfff0f0f0);
      wiegand_output_adapter.notifyDataSetChanged();
      spin_wiegand_output.setBackgroundColor(0xfff0f0f0);

    }
    // Reapplies the site code rule after every mode change, so the row matches the current Wiegand
    // selection.
    isShowSiteCode();
  }

  public void isShowSiteCode() {
    // Position 0 of the Wiegand output spinner hides the site code row; any other position shows
    // it.
    if (spin_wiegand_output.getSelectedItemPosition() == 0) {
      layout_sitecode.setVisibility(View.GONE);
    } else {
      layout_sitecode.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Passes a command to its request builder. Settings read, save and the upgrade header open the
   * progress dialog here. Time, block, version and serial requests rely on a dialog opened
   * elsewhere or show none.
   */
  public void conTerminal(int commad) {
    switch (commad) {
    case COMMAND_TCP_GET_SETTING: // read settings
      showProgressDialog();
      getSettingData();
      break;
    case COMMAND_TCP_SET_SETTING: // write settings
      showProgressDialog();
      setSettingData();
      break;
    // For this request the button handler opens the progress dialog, and the time reply closes it.
    case COMMAND_TCP_SET_TIME: // set time
      setTime();
      break;
    case COMMAND_TCP_FIRMWARE_UPGRADE_PRE: // firmware upgrade header
      showProgressDialog();
      upgradeFirmwarePre();
      break;
    case COMMAND_TCP_FIRMWARE_UPGRADE_POST: // firmware upgrade block
      // Each block after the first is sent from the acknowledgment of the previous one.
      upgradeFirmwarePost();
      break;
    case COMMAND_TCP_GET_FIRMWARE_VERSION: // firmware version
      getFirmwareVersion();
      break;

    // Initialize and parameter initialize are sent directly by their confirmation dialogs, not
    // through this switch.
    case COMMAND_TCP_GET_SERIAL_NO: // serial number
      getSerialNo();
      break;

    }

  }

  /**
   * Header-only request with no extra data. The reply's extra data holds the version string.
   */
  public void getFirmwareVersion() {
    HeaderPacket header = new HeaderPacket();
    header.setStart(33);
    header.setCommand(33);
    header.setErrorCode("0000");
    header.setHeaderCheckSum(Utils.getCheckSum(header.getBytes()));
    ArrayList<VirdiBLeBuffer> sendByteList = VirdiBLeDataUtil.makeBlePacket(header.getBytes());
    SharedManager.mVirdiBLeConnectManager.sendData(sendByteList, COMMAND_TCP_GET_FIRMWARE_VERSION);
  }

  /**
   * Announces the upgrade. param1 carries the block count, param2 the file size and param3 the
   * byte 1 (block packets use 2), with no extra data. The reply starts the block loop in mHandler.
   */
  public void upgradeFirmwarePre() {
    startTime = Calendar.getInstance().getTimeInMillis();
    // Header 전송!
    HeaderPacket header = new HeaderPacket();
    header.setStart(33);
    header.setCommand(32);
    header.setParam1(blockCnt);
    header.setParam2(fileSize);
    header.setParam3(new byte[] { 0x01 });
    header.setErrorCode("0000");
    header.setExtraDataLen(0);
    header.setHeaderCheckSum(Utils.getCheckSum(header.getBytes()));
    header.setExtraCheckSum(0);
    ArrayList<VirdiBLeBuffer> sendByteList = VirdiBLeDataUtil.makeBlePacket(header.getBytes());
    SharedManager.mVirdiBLeConnectManager.sendData(sendByteList, COMMAND_TCP_FIRMWARE_UPGRADE_PRE);

  }

  /**
   * Sends block curBlockNum of the image as extra data, with param1 holding the block count and
   * param2 the block index. The extra length is set before the header checksum is computed, and
   * the extra checksum is taken over the block bytes.
   */
  public void upgradeFirmwarePost() {
    HeaderPacket header = new HeaderPacket();
    header.setStart(33);
    header.setCommand(32);
    header.setParam1(blockCnt);
    header.setParam2(curBlockNum);
    header.setParam3(new byte[] { 0x02 });
    header.setErrorCode("0000");

    byte[] tmpByteArr;

    // the last block carries only the remainder of the file
    if (curBlockNum == (blockCnt - 1)) {
      // Example: a 1300-byte image has 3 blocks. Blocks 0 and 1 copy 512 bytes from offsets 0 and
      // 512, and block 2 copies the remaining 1300 - 1024 = 276 bytes.
      tmpByteArr = new byte[fileByteArr.length - (curBlockNum * 512)];
      System.arraycopy(fileByteArr, (curBlockNum * 512), tmpByteArr, 0, tmpByteArr.length);
    } else {
      tmpByteArr = new byte[512];
      System.arraycopy(fileByteArr, (curBlockNum * 512), tmpByteArr, 0, 512);
    }

    header.setExtraDataLen(tmpByteArr.length);
    header.setHeaderCheckSum(Utils.getCheckSum(header.getBytes()));
    header.setExtraCheckSum(Utils.getCheckSum(tmpByteArr));

    Log.e(TAG, "curBlockNum : " + curBlockNum);
    ArrayList<VirdiBLeBuffer> sendByteList = VirdiBLeDataUtil.makeBlePacket(header.getBytes(), tmpByteArr);
    SharedManager.mVirdiBLeConnectManager.sendData(sendByteList, COMMAND_TCP_FIRMWARE_UPGRADE_POST);
  }

  /**
   * Header-only read request. mHandler parses the extra data of the reply into a SettingPacket.
   */
  public void getSettingData() {
    HeaderPacket header = new HeaderPacket();
    header.setStart(33);
    header.setCommand(70);
    header.setErrorCode("0000");
    header.setHeaderCheckSum(Utils.getCheckSum(header.getBytes()));
    ArrayList<VirdiBLeBuffer> sendByteList = VirdiBLeDataUtil.makeBlePacket(header.getBytes());
    SharedManager.mVirdiBLeConnectManager.sendData(sendByteList, COMMAND_TCP_GET_SETTING);
  }

  /**
   * Same command as the settings read, told apart by param3 byte 2. It is sent with the
   * parameter-initialize code so that its reply is handled in its own case.
   */
  public void parameterInitialize() {
    HeaderPacket header = new HeaderPacket();
    header.setStart(33);
    header.setCommand(70);
    header.setParam3(new byte[] { 2 });
    header.setErrorCode("0000");
    header.setHeaderCheckSum(Utils.getCheckSum(header.getBytes()));
    ArrayList<VirdiBLeBuffer> sendByteList = VirdiBLeDataUtil.makeBlePacket(header.getBytes());
    SharedManager.mVirdiBLeConnectManager.sendData(sendByteList, COMMAND_TCP_PARAMETER_INITIALIZE);
  }

  /**
   * Same command as the settings read with param3 byte 3, sent under COMMAND_TCP_INITIALIZE.
   */
  public void initialize() {
    HeaderPacket header = new HeaderPacket();
    header.setStart(33);
    header.setCommand(70);
    header.setParam3(new byte[] { 3 });
    header.setErrorCode("0000");
    header.setHeaderCheckSum(Utils.getCheckSum(header.getBytes()));
    ArrayList<VirdiBLeBuffer> sendByteList = VirdiBLeDataUtil.makeBlePacket(header.getBytes());
    SharedManager.mVirdiBLeConnectManager.sendData(sendByteList, COMMAND_TCP_INITIALIZE);
  }

  /**
   * Builds a SettingPacket from the form with param3 byte 1 and compares it with the last packet
   * read. It is sent only when at least one field differs. Otherwise the progress dialog opened by
   * conTerminal is closed and the form returns to read-only mode.
   */
  public void setSettingData() {
    HeaderPacket header = new HeaderPacket();
    header.setStart(33);
    header.setCommand(70);
    header.setParam3(new byte[] { 1 });
    header.setErrorCode("0000");
    // The extra length is fixed at SettingPacket.PACKET_SIZE and is set before the header checksum
    // is computed.
    header.setExtraDataLen(SettingPacket.PACKET_SIZE);
    header.setHeaderCheckSum(Utils.getCheckSum(header.getBytes()));

    SettingPacket sp = new SettingPacket();
    sp.setTname(t_name);

    if (spin_ring_vol.getSelectedItemPosition() == 0) {
      sp.setBeepVol(0);
    } else {
      sp.setBeepVol(1);
    }

    // LED positions are sent as raw indices, and the settings reply selects the same indices
    // again.
    sp.setLedOnOff(spin_bluetooth_led.getSelectedItemPosition());
    sp.setLedBlue(spin_led_blue.getSelectedItemPosition());

    // Position 0 sends the typed number, which its watcher limits to 0 to 7. Position 1 sends 254
    // and position 2 sends 255. The settings reply reverses this mapping.
    if (spin_lockfunction.getSelectedItemPosition() == 0) {
      sp.setRs485id(Integer.parseInt(edit_lockfunction.getText().toString()));
    } else if (spin_lockfunction.getSelectedItemPosition() == 1) {
      sp.setRs485id(254);
    } else {
      sp.setRs485id(255);
    }

    sp.setTpw(edit_pass.getText().toString());
    sp.setDoormon1(spin_doormon1.getSelectedItemPosition());

    // Positions above 0 are shifted by 2, so position 1 is sent as 3 and position 2 as 4, while
    // position 0 stays 0.
    int doorCnt = spin_doormon2.getSelectedItemPosition();
    if (doorCnt > 0) {
      doorCnt += 2;
    }

    sp.setDoormon2(doorCnt);

    // Empty numeric text falls back to 0 here. checkValid already requires door duration, bell
    // duration, touch debounce and site code to be filled before a save.
    String tmpStr = edit_door_open_duration.getText().toString();
    if ("".equals(tmpStr)) {
      tmpStr = "0";
    }
    sp.setDuration(Integer.parseInt(tmpStr));

    tmpStr = edit_bell_duration.getText().toString();
    if ("".equals(tmpStr)) {
      tmpStr = "0";
    }
    sp.setBellDurantion(Integer.parseInt(tmpStr));

    tmpStr = edit_touch_debounce.getText().toString();
    if ("".equals(tmpStr)) {
      tmpStr = "0";
    }
    sp.setTouchDebounce(Integer.parseInt(tmpStr));
    sp.setCardFormat(spin_card_format.getSelectedItemPosition());
    sp.setWiegand(spin_wiegand_output.getSelectedItemPosition());

    tmpStr = edit_wiegand_site_code.getText().toString();
    if ("".equals(tmpStr)) {
      tmpStr = "0";
    }

    sp.setSitecode(Integer.parseInt(tmpStr));
    sp.setLfdLevel(spin_lfd.getSelectedItemPosition());
    // The level fields have no empty fallback; checkValid requires both of them before a save
    // reaches this point.
    sp.setIslevel(Integer.parseInt(edit_islevel.getText().toString()));
    sp.setVslevel(Integer.parseInt(edit_vslevel.getText().toString()));
    // The else-if chain stops at the first difference, since one changed field is enough to send
    // the whole packet.
    boolean isChanged = false;

    if (!receiveSettingPacket.getTname().equals(sp.getTname())) {
      isChanged = true;
    } else if (receiveSettingPacket.getBeepVol() != sp.getBeepVol()) {
      isChanged = true;
    } else if (receiveSettingPacket.getLedOnOff() != sp.getLedOnOff()) {
      isChanged = true;
    } else if (receiveSettingPacket.getLedBlue() != sp.getLedBlue()) {
      isChanged = true;
    } else if (receiveSettingPacket.getRs485id() != sp.getRs485id()) {
      isChanged = true;
    } else if (!receiveSettingPacket.getTpw().equals(sp.getTpw())) {
      isChanged = true;
    } else if (receiveSettingPacket.getDoormon1() != sp.getDoormon1()) {
      isChanged = true;
    } else if (receiveSettingPacket.getDoormon2() != sp.getDoormon2()) {
      isChanged = true;
    } else if (receiveSettingPacket.getDuration() != sp.getDuration()) {
      isChanged = true;
    } else if (receiveSettingPacket.getBellDurantion() != sp.getBellDurantion()) {
      isChanged = true;
    } else if (receiveSettingPacket.getTouchDebounce() != sp.getTouchDebounce()) {
      isChanged = true;
    } else if (receiveSettingPacket.getCardFormat() != sp.getCardFormat()) {
      isChanged = true;
    } else if (receiveSettingPacket.getWiegand() != sp.getWiegand()) {
      isChanged = true;
    } else if (receiveSettingPacket.getSitecode() != sp.getSitecode()) {
      isChanged = true;
    } else if (receiveSettingPacket.getLfdLevel() != sp.getLfdLevel()) {
      isChanged = true;
    } else if (receiveSettingPacket.getIslevel() != sp.getIslevel()) {
      isChanged = true;
    } else if (receiveSettingPacket.getVslevel() != sp.getVslevel()) {
      isChanged = true;
    }

    // Nothing changed, so no packet goes out and no reply will arrive to close the dialog; it is
    // closed here instead.
    if (!isChanged) {
      closeProgressDialog();
      isEditable = false;
      form_mode();
    } else {
      // The extra checksum covers the settings bytes. The header and body are then sent together
      // as one BLE packet list.
      header.setExtraCheckSum(Utils.getCheckSum(sp.getBytes()));
      ArrayList<VirdiBLeBuffer> sendByteList = VirdiBLeDataUtil.makeBlePacket(header.getBytes(), sp.getBytes());
      SharedManager.mVirdiBLeConnectManager.sendData(sendByteList, COMMAND_TCP_SET_SETTING);
    }

  }

  /**
   * Handles every reply on the main thread. It cuts the common header off the front of the bytes,
   * reads its error code, then acts on the command code the request was sent with. Any exception
   * while parsing or updating views closes the dialogs, cancels the progress bar and shows an
   * error with an empty code.
   */
  public Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      HeaderPacket receiveHeaderPacket = null;
      // Stays "fake" when the reply is shorter than a header, so no header is parsed. Only the
      // save case treats that as success.
      String errorCode = "fake";
      try {
        byte[] tempData = (byte[]) msg.obj;

        if (tempData.length >= HeaderPacket.PACKET_SIZE) {
          // Common header receive!
          byte[] headerByteArr = Utils.getbytes(tempData, 0, HeaderPacket.PACKET_SIZE);
          receiveHeaderPacket = new HeaderPacket(headerByteArr);
          errorCode = receiveHeaderPacket.getErrorCode();
        }

        switch (msg.what) {
        case COMMAND_TCP_GET_FIRMWARE_VERSION: // firmware version
          // On success, the extra data after the header is decoded as UTF-8 and trimmed, and the
          // serial number request follows.
          if ("0000".equals(errorCode)) {
            byte[] bodyByteArr = Utils.getbytes(tempData, HeaderPacket.PACKET_SIZE, receiveHeaderPacket.getExtraDataLen());
            t_version = new String(bodyByteArr, "UTF-8");
            t_version = t_version.trim();
            Trace.d("version : " + t_version);
            edit_version.setText(t_version);
            conTerminal(COMMAND_TCP_GET_SERIAL_NO);
          } else {
            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
          }
          // Closes the progress dialog opened for the settings read. That dialog stays open
          // through the version request, because the settings case does not close it.
          closeProgressDialog();
          break;

        case COMMAND_TCP_GET_SETTING: // settings read
          if ("0000".equals(errorCode)) {
            byte[] bodyByteArr = Utils.getbytes(tempData, HeaderPacket.PACKET_SIZE, receiveHeaderPacket.getExtraDataLen());
            receiveSettingPacket = new SettingPacket(bodyByteArr);
            // Kept so that the next save sends the same terminal name back.
            t_name = receiveSettingPacket.getTname();

            String t_pw = receiveSettingPacket.getTpw();

            terminalVo = pf.getTerminalPf();
            String tname = terminalVo.gettName();
            if (tname == null || tname.equals("")) {
              tname = terminalVo.getMac();
            }

            edit_pass.setText(t_pw);

            // A beep volume of 0 selects position 0 and any other value selects position 1, the
            // reverse of the mapping in setSettingData.
            if (receiveSettingPacket.getBeepVol() == 0) {
              spin_ring_vol.setSelection(0);
            } else {
              spin_ring_vol.setSelection(1);
            }

            spin_bluetooth_led.setSelection(receiveSettingPacket.getLedOnOff());
            spin_led_blue.setSelection(receiveSettingPacket.getLedBlue());

            // 254 and 255 select the fixed lock function positions and hide the number row. Any
            // other value selects position 0, shows the row and puts the value into the field.
            if (receiveSettingPacket.getRs485id() == 254) {
              layout_vinv.setVisibility(View.GONE);
              spin_lockfunction.setSelection(1);
            } else if (receiveSettingPacket.getRs485id() == 255) {
              layout_vinv.setVisibility(View.GONE);
              spin_lockfunction.setSelection(2);
            } else {
              layout_vinv.setVisibility(View.VISIBLE);
              spin_lockfunction.setSelection(0);
              edit_lockfunction.setText("" + receiveSettingPacket.getRs485id());
            }
            spin_doormon1.setSelection(receiveSettingPacket.getDoormon1());
            int doormon2 = receiveSettingPacket.getDoormon2();
            // Reverses the shift in setSettingData: 3 becomes position 1 and 4 becomes position 2,
            // while 0, 1 and 2 all become position 0. Other values are used as positions
            // unchanged.
            switch (doormon2) {
            case 0:
            case 1:
            case 2:
              doormon2 = 0;
              break;
            case 3:
              doormon2 = 1;
              break;
            case 4:
              doormon2 = 2;
              break;
            }
            spin_doormon2.setSelection(doormon2);

            // Numbers are turned into text for the fields. setText triggers the range watchers, so
            // a value read from the terminal that falls outside a watcher's range opens its error
            // dialog.
            String duration = "" + receiveSettingPacket.getDuration();
            String sitecode = "" + receiveSettingPacket.getSitecode();
            String bell_duration = "" + receiveSettingPacket.getBellDurantion();
            String touch_debounce = "" + receiveSettingPacket.getTouchDebounce();

            edit_door_open_duration.setText(duration);
            edit_bell_duration.setText(bell_duration);
            edit_touch_debounce.setText(touch_debounce);
            edit_wiegand_site_code.setText(sitecode);

            spin_card_format.setSelection(receiveSettingPacket.getCardFormat());
            spin_wiegand_output.setSelection(receiveSettingPacket.getWiegand());
            spin_lfd.setSelection(receiveSettingPacket.getLfdLevel());
            edit_islevel.setText("" + receiveSettingPacket.getIslevel());
            edit_vslevel.setText("" + receiveSettingPacket.getVslevel());

            // Each settings read leaves the form read-only and then asks for the firmware version,
            // so a full refresh runs in the order settings, version, serial.
            isEditable = false;
            form_mode();
            conTerminal(COMMAND_TCP_GET_FIRMWARE_VERSION);
          } else {
            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);

          }
          break;

        case COMMAND_TCP_SET_SETTING: // settings written
          closeProgressDialog();
          // A save counts as done both on error code 0000 and when the reply was too short to hold
          // a header.
          if (errorCode.equals("0000")) {
            showAlertDialog(DIG_SETTING_COMPLATE, null);
          } else if ("fake".equals(errorCode)) {
            showAlertDialog(DIG_SETTING_COMPLATE, null);
          } else {
            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);

          }
          break;

        case COMMAND_TCP_SET_TIME: // time set
          closeProgressDialog();
          if ("0000".equals(errorCode)) {
            showAlertDialog(DIG_SETIME_SUCCESS_MSG, null);
          } else {
            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
          }
          break;

        case COMMAND_TCP_INITIALIZE: // terminal initialized
          closeProgressDialog();
          if ("0000".equals(errorCode)) {
            showAlertDialog(DIG_INITIALIZE_SUCCESS_MSG, null);
          } else {
            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
          }
          break;

        case COMMAND_TCP_PARAMETER_INITIALIZE: // parameters initialized
          closeProgressDialog();
          if ("0000".equals(errorCode)) {
            showAlertDialog(DIG_PARAMETER_INITIALIZE_SUCCESS_MSG, null);
          } else {
            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
          }

          break;

        // Generic error reply: closes the dialogs, cancels the upgrade progress, redraws the form
        // in its current mode and shows the error.
        case COMMAND_TCP_ERROR:
          closeProgressDialog();
          cancelProgress();
          form_mode();
          showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
          break;

        // On success, the block progress dialog is set up for blockCnt blocks and the first block
        // is sent; its index is 0, as set by the download.
        case COMMAND_TCP_FIRMWARE_UPGRADE_PRE: // terminal ready for firmware blocks
          closeProgressDialog();

          if ("0000".equals(errorCode)) {
            initProgress();
            DialogVo vo = new DialogVo();
            vo.setTitle("Firmware Upgrade");
            vo.setTotalCnt(blockCnt);
            showAlertDialog(DIG_PROGRESS, vo);

            conTerminal(COMMAND_TCP_FIRMWARE_UPGRADE_POST);
          } else {
            // On failure the form is redrawn and the error is shown; no block is sent.
            form_mode();
            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
          }
          break;

        case COMMAND_TCP_FIRMWARE_UPGRADE_POST: // firmware block acknowledged, param2 holds the next block (0 when done)
          if ("0000".equals(errorCode)) {
            reTryCount = 0;
            // The terminal returns in param2 the index of the block it wants next, and 0 marks the
            // end. With 3 blocks, the acknowledgments carry 1, then 2, then 0.
            curBlockNum = receiveHeaderPacket.getParam2();

            if (curBlockNum == 0) {
              form_mode();
              setProgressEnd();
              Calendar c = Calendar.getInstance();
              Log.e(TAG, "업그레이드 시간 : " + (c.getTimeInMillis() - startTime));
              showAlertDialog(DIG_FIRMWARE_UPGRADE_SUCCESS, null);
            } else {
              // Moves the progress bar to the requested block before sending it.
              setProgressData(curBlockNum);
              conTerminal(COMMAND_TCP_FIRMWARE_UPGRADE_POST);
            }
          } else {
            // On error, the elapsed time and the error code are logged, the progress bar is ended
            // and the upgrade stops with an error dialog.
            Calendar c = Calendar.getInstance();
            Log.e(TAG, "업그레이드 시간 : " + (c.getTimeInMillis() - startTime));
            Log.e(TAG, "에러코드 : " + errorCode);
            form_mode();
            setProgressEnd();
            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
          }
          break;

        case COMMAND_TCP_GET_SERIAL_NO: // serial number
          if ("0000".equals(errorCode)) {
            // The extra data is parsed by TSerialPacket. Its serial is stored in SharedManager,
            // which initView reads on the next visit, and is also shown now.
            byte[] serialNoByte = Utils.getbytes(tempData, HeaderPacket.PACKET_SIZE, receiveHeaderPacket.getExtraDataLen());
            TSerialPacket serialPacket = new TSerialPacket(serialNoByte);
            SharedManager.setSerialNumber(serialPacket.getSerialNo());
            mTvFwSerial.setText(serialPacket.getSerialNo());
          } else {
            showErrorMsg(SHOW_ERROR_DIG, errorCode, msgHandler, msg.what);
          }
          closeProgressDialog();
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
   * Sends the phone's current local date and time, taken from a single Calendar snapshot, inside
   * the header's time field with no extra data.
   */
  public void setTime() {

    HeaderPacket header = new HeaderPacket();
    header.setStart(33);
    header.setCommand(8);

    Calendar c = Calendar.getInstance();
    Integer year = c.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, so one is added: March is read as 2 and sent as 3.
    int month = c.get(Calendar.MONTH) + 1;
    int day = c.get(Calendar.DATE);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);
    int second = c.get(Calendar.SECOND);
    // DAY_OF_WEEK keeps Calendar's numbering, 1 for Sunday through 7 for Saturday, and is sent
    // unchanged.
    int day_of_week = c.get(Calendar.DAY_OF_WEEK);

    TimeInfoPacket ti = new TimeInfoPacket();
    ti.setYear(year);
    ti.setMonth(month);
    ti.setDay(day);
    ti.setHour(hour);
    ti.setMin(minute);
    ti.setSec(second);
    ti.setDayOfWeek(day_of_week);

    header.setTimeInfo(ti);
    header.setErrorCode("0000");
    header.setHeaderCheckSum(Utils.getCheckSum(header.getBytes()));
    ArrayList<VirdiBLeBuffer> sendByteList = VirdiBLeDataUtil.makeBlePacket(header.getBytes());
    SharedManager.mVirdiBLeConnectManager.sendData(sendByteList, COMMAND_TCP_SET_TIME);

  }

  /**
   * Receives the error message built for a failed command and shows it in a plain message dialog.
   * msg.obj must be the DialogVo to display. Command codes missing from the case list show
   * nothing.
   */
  public Handler msgHandler = new Handler() {
    // Holds the last message passed in.
    DialogVo dialogVo = null;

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
      }
    }
  };

  /**
   * Lets the base class handle the type first, then builds this screen's own dialog for the six
   * types it knows. Four success types lead back to the terminal list after OK; the time-set and
   * plain message dialogs only close.
   */
  @Override
  public void showAlertDialog(int pType, DialogVo mDialogMsg) {
    // Types without a case below, such as DIG_LOGOUT, DIG_PROGRESS and DIG_DISCONNECT_MSG, get
    // only the base class handling.
    super.showAlertDialog(pType, mDialogMsg);
    AlertDialog dlg;
    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(SettingActivity.this);
    // Together with setCanceledOnTouchOutside(false), neither the back key nor an outside touch
    // closes the dialog; only OK does.
    alert_confirm.setCancelable(false);
    switch (pType) {
    case DIG_SETTING_COMPLATE: // settings saved
      alert_confirm.setMessage(getResources().getString(R.string.msg_successSetting));
      alert_confirm.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          // After OK, waits 100 ms. If the terminal is still connected, the disconnect is flagged
          // as expected and requested, and onDeviceDisconnected then opens the list. If it is
          // already disconnected, the list is opened directly.
          Handler delayHandler = new Handler();
          delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (SharedManager.isConnectTeminal()) {
                isForceError = true;
                SharedManager.mVirdiBLeConnectManager.requestDisconnect();
              } else {
                closeProgressDialog();
                if (SharedManager.isMobilekeyAdmin()) {
                  Intent i = new Intent(SettingActivity.this, EditTerminalListActivity.class);
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(i);
                } else {
                  Intent i = new Intent(SettingActivity.this, TerminalListActivity.class);
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(i);
                }
                finish();
              }
            }
          }, 100);

        }
      });
      dlg = alert_confirm.create();
      dlg.setCanceledOnTouchOutside(false);
      dlg.show();
      isSetting = true;

      break;
    case DIG_INITIALIZE_SUCCESS_MSG: // terminal initialized
      alert_confirm.setMessage(getResources().getString(R.string.msg_successInitialize));
      alert_confirm.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();

          Handler delayHandler = new Handler();
          delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (SharedManager.isConnectTeminal()) {
                isForceError = true;
                SharedManager.mVirdiBLeConnectManager.requestDisconnect();
              } else {
                closeProgressDialog();
                if (SharedManager.isMobilekeyAdmin()) {
                  Intent i = new Intent(SettingActivity.this, EditTerminalListActivity.class);
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(i);
                } else {
                  Intent i = new Intent(SettingActivity.this, TerminalListActivity.class);
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(i);
                }
                finish();
              }
            }
          }, 100);

        }
      });
      dlg = alert_confirm.create();
      dlg.setCanceledOnTouchOutside(false);
      dlg.show();

      isSetting = true;
      break;
    // Time-set success only closes the dialog and stays on this screen.
    case DIG_SETIME_SUCCESS_MSG: // time set
      alert_confirm.setMessage(getResources().getString(R.string.msg_successTimeSetting));
      alert_confirm.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          // Also clears isShowDialog, which the range watchers use to avoid stacking dialogs.
          isShowDialog = false;
        }
      });
      dlg = alert_confirm.create();
      dlg.setCanceledOnTouchOutside(false);
      dlg.show();

      break;
    case DIG_PARAMETER_INITIALIZE_SUCCESS_MSG: // parameters initialized
      alert_confirm.setMessage(getResources().getString(R.string.mag_successInitializeSetting));
      alert_confirm.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          Handler delayHandler = new Handler();
          delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (SharedManager.isConnectTeminal()) {
                isForceError = true;
                SharedManager.mVirdiBLeConnectManager.requestDisconnect();
              } else {
                closeProgressDialog();
                if (SharedManager.isMobilekeyAdmin()) {
                  Intent i = new Intent(SettingActivity.this, EditTerminalListActivity.class);
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(i);
                } else {
                  Intent i = new Intent(SettingActivity.this, TerminalListActivity.class);
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(i);
                }
                finish();
              }
            }
          }, 100);

        }
      });
      dlg = alert_confirm.create();
      dlg.setCanceledOnTouchOutside(false);
      dlg.show();

      isSetting = true;
      break;
    case DIG_FIRMWARE_UPGRADE_SUCCESS: // firmware upgraded
      alert_confirm.setMessage(getResources().getString(R.string.msg_successFwUpgrade));
      alert_confirm.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();

          Handler delayHandler = new Handler();
          delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (SharedManager.isConnectTeminal()) {
                isForceError = true;
                SharedManager.mVirdiBLeConnectManager.requestDisconnect();
              } else {
                closeProgressDialog();
                if (SharedManager.isMobilekeyAdmin()) {
                  Intent i = new Intent(SettingActivity.this, EditTerminalListActivity.class);
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(i);
                } else {
                  Intent i = new Intent(SettingActivity.this, TerminalListActivity.class);
                  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  startActivity(i);
                }
                finish();
              }
            }
          }, 100);

        }
      });
      dlg = alert_confirm.create();
      dlg.setCanceledOnTouchOutside(false);
      dlg.show();

      isSetting = true;
      break;
    case DIG_ERROR_MSG: // plain message
      // mDialogMsg must not be null here, because its message is read directly.
      alert_confirm.setMessage(mDialogMsg.getMsg());
      alert_confirm.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          isShowDialog = false;
        }
      });
      dlg = alert_confirm.create();
      dlg.setCanceledOnTouchOutside(false);
      dlg.show();
      break;
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // Back asks for confirmation through the base class logout dialog rather than leaving
    // directly.
    case R.id.btn_back: // 뒤로가기
      DialogVo vo = new DialogVo();
      vo.setTitle(getResources().getString(R.string.disconnect));
      vo.setMsg(getResources().getString(R.string.msg_moveTerminalScreen));
      vo.setBtn_positive_Nm(getResources().getString(R.string.ok));
      vo.setBtn_negitive_Nm(getResources().getString(R.string.cancel));
      showAlertDialog(DIG_LOGOUT, vo);
      break;
    case R.id.btn_edit:
      // The first press enters edit mode, and the next press validates and then saves. When
      // validation fails, the button stays in save mode so the user can correct the field.
      if (isEditable == false) {
        isEditable = true;
        form_mode();
      } else {
        boolean flag = checkValid();
        if (flag) {
          conTerminal(COMMAND_TCP_SET_SETTING);
        }
      }
      break;
    case R.id.btn_firmware_upgrade:
      // Starts the download on a new thread. The upgrade itself begins from downloadHandler, and
      // only after the download succeeds.
      new FileDownloadThread("fmd", this).start();
      break;
    // Both reset buttons ask for confirmation first. Only OK opens the progress dialog and sends
    // the request, and the reply closes that dialog.
    case R.id.btn_initialize: {
      AlertDialog.Builder ab = new AlertDialog.Builder(SettingActivity.this);
      ab.setMessage(getResources().getString(R.string.msg_initialize));
      ab.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          // Action for 'Yes' Button
          dialog.dismiss();
          showProgressDialog();
          initialize();
        }
      }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          // Action for 'NO' Button
          dialog.dismiss();
        }
      });
      AlertDialog alert = ab.create();
      alert.show();
      break;
    }

    case R.id.btn_parameter_initialize: {

      AlertDialog.Builder ab1 = new AlertDialog.Builder(SettingActivity.this);
      ab1.setMessage(getResources().getString(R.string.msg_initializeSettings));
      ab1.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          // Action for 'Yes' Button
          dialog.dismiss();
          showProgressDialog();
          parameterInitialize();
        }
      }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          // Action for 'NO' Button
          dialog.dismiss();
        }
      });
      AlertDialog alert1 = ab1.create();
      alert1.show();
      break;
    }
    // The progress dialog is opened here because conTerminal does not open one for the time
    // request.
    case R.id.btn_settime: {
      showProgressDialog();
      conTerminal(COMMAND_TCP_SET_TIME);
      break;
    }

    default:
      break;
    }
  }

  /**
   * The back key shows the same confirmation as the back button, only without a title.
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
   * Keeps edit_vslevel within 1 to 9. Any other number clears the field, and an error dialog opens
   * only if no watcher dialog is already open. Clearing re-enters this watcher with empty text,
   * which is skipped. Example: typing 12 clears the field.
   */
  TextWatcher mEtVsLevelWatcher = new TextWatcher() {
    String beforeMsg = "";

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      String etMsg = s.toString();
      if (!"".equals(etMsg)) {
        if (Integer.parseInt(etMsg) > 9 || Integer.parseInt(etMsg) < 1) {
          if (!isShowDialog) {
            isShowDialog = true;
            DialogVo vo = new DialogVo();
            vo.setMsg(getString(R.string.matching_ontToOneFingerprint) + " " + String.format(getResources().getString(R.string.rangeError), "1-9"));
            vo.setBtn_positive_Nm(getString(R.string.ok));
            showAlertDialog(DIG_ERROR_MSG, vo);
            edit_vslevel.setText("");
            edit_vslevel.setSelection(edit_vslevel.length());
          } else {
            edit_vslevel.setText("");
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
   * Same rule as the other level watcher but with the range 3 to 9: entering 2 or 10 clears
   * edit_islevel.
   */
  TextWatcher mEtIsLevelWatcher = new TextWatcher() {
    String beforeMsg = "";

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      String etMsg = s.toString();
      if (!"".equals(etMsg)) {
        if (Integer.parseInt(etMsg) > 9 || Integer.parseInt(etMsg) < 3) {
          if (!isShowDialog) {
            isShowDialog = true;
            DialogVo vo = new DialogVo();
            vo.setMsg(getString(R.string.matching_oneToNFingerprint) + " " + String.format(getResources().getString(R.string.rangeError), "3-9"));
            vo.setBtn_positive_Nm(getString(R.string.ok));
            showAlertDialog(DIG_ERROR_MSG, vo);
            edit_islevel.setText("");
            edit_islevel.setSelection(edit_islevel.length());
          } else {
            edit_islevel.setText("");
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
   * Limits edit_lockfunction to 0 to 7 by restoring the text from before the edit. With 5 shown,
   * typing 8 after it gives 58, which is over 7, so 5 comes back.
   */
  TextWatcher edit_lockfunction_watcher = new TextWatcher() {
    String beforeMsg = "";

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      String etMsg = s.toString();
      if (!"".equals(etMsg)) {
        if (Integer.parseInt(etMsg) > 7) {
          if (!isShowDialog) {
            isShowDialog = true;
            DialogVo vo = new DialogVo();
            vo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-7"));
            vo.setBtn_positive_Nm(getString(R.string.ok));
            showAlertDialog(DIG_ERROR_MSG, vo);
            // setText re-enters this watcher with the earlier text, and the cursor is then moved
            // to its end.
            edit_lockfunction.setText(beforeMsg);
            edit_lockfunction.setSelection(edit_lockfunction.length());
          } else {
            edit_lockfunction.setText(beforeMsg);
            edit_lockfunction.setSelection(edit_lockfunction.length());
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
   * Site code watcher: numbers above 255 are undone to the text before the edit. Example: 25
   * followed by 6 gives 256, so 25 returns.
   */
  TextWatcher edit_wiegand_site_code_watcher = new TextWatcher() {
    String beforeMsg = "";

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      String etMsg = s.toString();
      if (!"".equals(etMsg)) {
        if (Integer.parseInt(etMsg) > 255) {
          if (!isShowDialog) {
            isShowDialog = true;
            DialogVo vo = new DialogVo();
            vo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-255"));
            vo.setBtn_positive_Nm(getString(R.string.ok));
            showAlertDialog(DIG_ERROR_MSG, vo);
            edit_wiegand_site_code.setText(beforeMsg);
            edit_wiegand_site_code.setSelection(edit_wiegand_site_code.length());
          } else {
            edit_wiegand_site_code.setText(beforeMsg);
            edit_wiegand_site_code.setSelection(edit_wiegand_site_code.length());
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
   * Bell duration watcher: numbers above 60 are undone the same way, so 6 followed by 1 gives 61
   * and 6 returns.
   */
  TextWatcher edit_bell_duration_watcher = new TextWatcher() {
    String beforeMsg = "";

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      String etMsg = s.toString();
      if (!"".equals(etMsg)) {
        if (Integer.parseInt(etMsg) > 60) {
          if (!isShowDialog) {
            isShowDialog = true;
            DialogVo vo = new DialogVo();
            vo.setMsg(String.format(getResources().getString(R.string.rangeError), "0-60"));
            vo.setBtn_positive_Nm(getString(R.string.ok));
            showAlertDialog(DIG_ERROR_MSG, vo);
            edit_bell_duration.setText(beforeMsg);
            edit_bell_duration.setSelection(edit_bell_duration.length());
          } else {
            edit_bell_duration.setText(beforeMsg);
            edit_bell_duration.setSelection(edit_bell_duration.length());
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
   * Downloads the firmware image into the save folder, reads it back into fileByteArr and sets the
   * block counters, then reports 0 for success or 1 for failure to downloadHandler. The
   * constructor runs on the caller's thread and shows the loading popup there; run does its work
   * in the background.
   */
  class FileDownloadThread extends Thread {
    private String mid;

    /**
     * mid becomes one path segment of the download address.
     */
    public FileDownloadThread(String mid, Context context) {
      this.mid = mid;

      // A new loading popup is created only when none is showing; a popup that is already open is
      // kept.
      if (m_ProgressDialog == null || !m_ProgressDialog.isShowing()) {
        m_ProgressDialog = new ProgressPopup(context, getResources().getDrawable(R.drawable.loading));
        try {
          m_ProgressDialog.setCancelable(false);
          m_ProgressDialog.show();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }

    @Override
    public void run() {
      BufferedInputStream bis = null;
      BufferedOutputStream bos = null;
      try {
        // The save folder is created if it is missing, and an earlier image is removed before
        // downloading.
        File path = new File(BaseValues.SAVE_PATH);

        // 기존 폴더가 존재하지 않는다면 생성
        if (!path.exists()) {
          path.mkdirs();
        }

        // 기존 파일이 존재한다면 삭제
        File mainVersion = new File(BaseValues.SAVE_PATH + BaseValues.DOWNLOAD_FIRMWARE);
        if (mainVersion.exists()) {
          mainVersion.delete();
        }

        URL url = new URL("https://www.firmware.example/app/" + mid + "/firm.bin");
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connection and read each time out after 15 seconds; a timeout throws, which ends in
        // failure message 1.
        conn.setReadTimeout(15 * 1000); // 읽기 시간 초과
        conn.setConnectTimeout(15 * 1000); // 연결 시간 초과

        bis = new BufferedInputStream(conn.getInputStream());

        FileOutputStream fos = new FileOutputStream(BaseValues.SAVE_PATH + BaseValues.DOWNLOAD_FIRMWARE);
        bos = new BufferedOutputStream(fos);

        byte[] data = new byte[1024];
        int x = 0;
        while ((x = bis.read(data, 0, 1024)) != -1) {
          bos.write(data, 0, x);
        }
        bos.flush();

        // The array is sized from the file on disk after the flush, so it matches the number of
        // bytes written.
        fileByteArr = new byte[(int) mainVersion.length()];

        // read the saved firmware back into memory
        bis.close();
        // The network stream is closed before the file is read back; the finally block closes
        // whichever stream bis holds at the end.
        conn.disconnect();
        bis = new BufferedInputStream(new FileInputStream(BaseValues.SAVE_PATH + BaseValues.DOWNLOAD_FIRMWARE));
        byte[] tempArr = new byte[512];
        int c;
        int total = 0;
        // The image is read back from disk in chunks of up to 512 bytes, each appended at offset
        // total.
        while ((c = bis.read(tempArr, 0, 512)) != -1) {
          System.arraycopy(tempArr, 0, fileByteArr, total, c);
          total += c;
        }

        // An empty download counts as a failure and leads to the failure message.
        if (total == 0) {
          throw new FileNotFoundException();
        }

        fileSize = total;
        // Rounds up to whole 512-byte blocks: 1024 bytes give 2 blocks and 1025 give 3.
        // curBlockNum is reset so that the first block sent is 0.
        blockCnt = (fileSize + 511) / 512;
        curBlockNum = 0;

        Log.e(TAG, "fileSize: " + fileSize + ", blockCnt: " + blockCnt);

        // Message 0 is handled on the main thread, where it sends the upgrade header.
        downloadHandler.sendEmptyMessage(0);

      } catch (Exception e) {
        e.printStackTrace();
        downloadHandler.sendEmptyMessage(1);

      } finally {
        // Streams are closed and the popup is dismissed and dropped whether the download worked or
        // not.
        try {
          if (bis != null) {
            bis.close();
          }
          if (bos != null) {
            bos.close();
          }
        } catch (IOException e1) {
          e1.printStackTrace();
        }
        if (m_ProgressDialog != null) {
          if (m_ProgressDialog.isShowing()) {
            m_ProgressDialog.dismiss();
            m_ProgressDialog = null;
          } else {
            m_ProgressDialog = null;
          }
        }
      }
    }
  }

  /**
   * Created on the main thread along with the activity, so the worker's result is handled there. 0
   * sends the upgrade header, and 1 shows the download failure message.
   */
  public Handler downloadHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
        // 다운로드 완료: 펌웨어 업그레이드 시작
        conTerminal(COMMAND_TCP_FIRMWARE_UPGRADE_PRE);
        break;

      case 1:
        DialogVo vo = new DialogVo();
        vo.setMsg("Firmware Download Failure");
        showAlertDialog(DIG_ERROR_MSG, vo);
        break;

      }
    }
  };

  /**
   * Header-only request with param1 set to 2. The reply's extra data holds the serial number,
   * parsed by TSerialPacket. It is the last request in the read chain that starts with the
   * settings request.
   */
  private void getSerialNo() {
    HeaderPacket header = new HeaderPacket();
    header.setStart(33);
    header.setCommand(13);
    header.setParam1(2);
    header.setErrorCode("0000");
    header.setHeaderCheckSum(VirdiBLeDataUtil.getCheckSum(header.getBytes()));
    ArrayList<VirdiBLeBuffer> sendByteList = VirdiBLeDataUtil.makeBlePacket(header.getBytes());
    SharedManager.mVirdiBLeConnectManager.sendData(sendByteList, COMMAND_TCP_GET_SERIAL_NO);
  }

}
