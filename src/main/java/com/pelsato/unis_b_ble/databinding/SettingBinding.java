/*
 * Binds the views of the setting layout to typed final fields, so callers reach each button, text
 * field, spinner and container without doing their own lookups. A caller gets an instance from
 * inflate, which inflates R.layout.setting and can add it to a parent, or from bind, which takes a
 * root that is already inflated. bind looks up every required child by id in a fixed order. It
 * either passes them all to the private constructor or stops at the first one that is absent and
 * throws, so an instance never holds a null view. getRoot returns the LinearLayout under which the
 * lookups were made.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

/**
 * Instances cannot change: every view reference is final and set once in the constructor, and only
 * bind calls that constructor.
 */
public final class SettingBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind checks every public view field for null before it builds the object, so code that reads
   * these fields needs no null checks of its own.
   */
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnFirmwareUpgrade;

  @NonNull
  public final Button btnInitialize;

  @NonNull
  public final Button btnParameterInitialize;

  @NonNull
  public final Button btnSettime;

  @NonNull
  public final EditText editBellDuration;

  @NonNull
  public final EditText editDoorOpenDuration;

  @NonNull
  public final EditText editIslevel;

  @NonNull
  public final EditText editLockfunction;

  @NonNull
  public final EditText editPass;

  @NonNull
  public final EditText editTouchDebounce;

  @NonNull
  public final EditText editVersion;

  @NonNull
  public final EditText editVslevel;

  @NonNull
  public final EditText editWiegandSiteCode;

  @NonNull
  public final LinearLayout layoutSitecode;

  @NonNull
  public final LinearLayout llBeepVolumeLayout;

  @NonNull
  public final LinearLayout llBellDurationLayout;

  @NonNull
  public final LinearLayout llBluetoothLedLayout;

  @NonNull
  public final LinearLayout llLedBlueLayout;

  @NonNull
  public final LinearLayout rlFwSerial;

  @NonNull
  public final LinearLayout settingTitle;

  @NonNull
  public final LinearLayout settingToggleArea;

  @NonNull
  public final Spinner spinBluetoothLed;

  @NonNull
  public final Spinner spinCardFormat;

  @NonNull
  public final Spinner spinDoormon1;

  @NonNull
  public final Spinner spinDoormon2;

  @NonNull
  public final Spinner spinLedBlue;

  @NonNull
  public final Spinner spinLfd;

  @NonNull
  public final Spinner spinLockfunction;

  @NonNull
  public final Spinner spinRingVol;

  @NonNull
  public final Spinner spinWiegandOutput;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvFwSerial;

  @NonNull
  public final TextView tvFwSerialTitle;

  @NonNull
  public final LinearLayout vinv;

  /**
   * Private, so bind is the only way to create a binding. Many parameters share a type, so if the
   * order here and the order of the call in bind drift apart, the code still compiles but fields
   * silently hold the wrong views.
   */
  private SettingBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnEdit, @NonNull Button btnFirmwareUpgrade, @NonNull Button btnInitialize,
      @NonNull Button btnParameterInitialize, @NonNull Button btnSettime,
      @NonNull EditText editBellDuration, @NonNull EditText editDoorOpenDuration,
      @NonNull EditText editIslevel, @NonNull EditText editLockfunction,
      @NonNull EditText editPass, @NonNull EditText editTouchDebounce, @NonNull EditText editVersion,
      @NonNull EditText editVslevel, @NonNull EditText editWiegandSiteCode,
      @NonNull LinearLayout layoutSitecode, @NonNull LinearLayout llBeepVolumeLayout,
      @NonNull LinearLayout llBellDurationLayout, @NonNull LinearLayout llBluetoothLedLayout,
      @NonNull LinearLayout llLedBlueLayout, @NonNull LinearLayout rlFwSerial,
      @NonNull LinearLayout settingTitle, @NonNull LinearLayout settingToggleArea,
      @NonNull Spinner spinBluetoothLed, @NonNull Spinner spinCardFormat,
      @NonNull Spinner spinDoormon1, @NonNull Spinner spinDoormon2, @NonNull Spinner spinLedBlue,
      @NonNull Spinner spinLfd, @NonNull Spinner spinLockfunction, @NonNull Spinner spinRingVol,
      @NonNull Spinner spinWiegandOutput, @NonNull TextView textTitle,
      @NonNull TextView tvFwSerial, @NonNull TextView tvFwSerialTitle,
      @NonNull LinearLayout vinv) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.btnFirmwareUpgrade = btnFirmwareUpgrade;
    this.btnInitialize = btnInitialize;
    this.btnParameterInitialize = btnParameterInitialize;
    this.btnSettime = btnSettime;
    this.editBellDuration = editBellDuration;
    this.editDoorOpenDuration = editDoorOpenDuration;
    this.editIslevel = editIslevel;
    this.editLockfunction = editLockfunction;
    this.editPass = editPass;
    this.editTouchDebounce = editTouchDebounce;
    this.editVersion = editVersion;
    this.editVslevel = editVslevel;
    this.editWiegandSiteCode = editWiegandSiteCode;
    this.layoutSitecode = layoutSitecode;
    this.llBeepVolumeLayout = llBeepVolumeLayout;
    this.llBellDurationLayout = llBellDurationLayout;
    this.llBluetoothLedLayout = llBluetoothLedLayout;
    this.llLedBlueLayout = llLedBlueLayout;
    this.rlFwSerial = rlFwSerial;
    this.settingTitle = settingTitle;
    this.settingToggleArea = settingToggleArea;
    this.spinBluetoothLed = spinBluetoothLed;
    this.spinCardFormat = spinCardFormat;
    this.spinDoormon1 = spinDoormon1;
    this.spinDoormon2 = spinDoormon2;
    this.spinLedBlue = spinLedBlue;
    this.spinLfd = spinLfd;
    this.spinLockfunction = spinLockfunction;
    this.spinRingVol = spinRingVol;
    this.spinWiegandOutput = spinWiegandOutput;
    this.textTitle = textTitle;
    this.tvFwSerial = tvFwSerial;
    this.tvFwSerialTitle = tvFwSerialTitle;
    this.vinv = vinv;
  }

  /**
   * Returns the root field itself, the same view bind received, so changes made under it are
   * visible to everyone holding this binding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container, and the caller
   * decides where to place it.
   */
  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can supply layout params. Attaching is always
    // false here because attaching through the inflater would return the parent instead of the
    // layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.setting, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and a
    // NullPointerException is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the setting ids, including one inflated elsewhere. Each
   * id is searched for among the descendants of rootView.
   */
  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any failed lookup uses break to jump out of this labeled block straight to the error path.
    // If control reaches the end of the block, every lookup has succeeded and the method has
    // returned, so the code after the block runs only on a miss.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. For example, if both btn_edit
      // and spin_lfd are absent, only btn_edit is reported, and no id after btn_edit is checked at
      // all.
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_firmware_upgrade;
      Button btnFirmwareUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnFirmwareUpgrade == null) {
        break missingId;
      }

      id = R.id.btn_initialize;
      Button btnInitialize = ViewBindings.findChildViewById(rootView, id);
      if (btnInitialize == null) {
        break missingId;
      }

      id = R.id.btn_parameter_initialize;
      Button btnParameterInitialize = ViewBindings.findChildViewById(rootView, id);
      if (btnParameterInitialize == null) {
        break missingId;
      }

      id = R.id.btn_settime;
      Button btnSettime = ViewBindings.findChildViewById(rootView, id);
      if (btnSettime == null) {
        break missingId;
      }

      // The view found for an id is cast to the declared type when it is assigned. So if the id
      // sits on a widget of another type, the assignment throws ClassCastException instead of
      // taking the missing-view path.
      id = R.id.edit_bell_duration;
      EditText editBellDuration = ViewBindings.findChildViewById(rootView, id);
      if (editBellDuration == null) {
        break missingId;
      }

      id = R.id.edit_door_open_duration;
      EditText editDoorOpenDuration = ViewBindings.findChildViewById(rootView, id);
      if (editDoorOpenDuration == null) {
        break missingId;
      }

      id = R.id.edit_islevel;
      EditText editIslevel = ViewBindings.findChildViewById(rootView, id);
      if (editIslevel == null) {
        break missingId;
      }

      id = R.id.edit_lockfunction;
      EditText editLockfunction = ViewBindings.findChildViewById(rootView, id);
      if (editLockfunction == null) {
        break missingId;
      }

      id = R.id.edit_pass;
      EditText editPass = ViewBindings.findChildViewById(rootView, id);
      if (editPass == null) {
        break missingId;
      }

      id = R.id.edit_touch_debounce;
      EditText editTouchDebounce = ViewBindings.findChildViewById(rootView, id);
      if (editTouchDebounce == null) {
        break missingId;
      }

      id = R.id.edit_version;
      EditText editVersion = ViewBindings.findChildViewById(rootView, id);
      if (editVersion == null) {
        break missingId;
      }

      id = R.id.edit_vslevel;
      EditText editVslevel = ViewBindings.findChildViewById(rootView, id);
      if (editVslevel == null) {
        break missingId;
      }

      id = R.id.edit_wiegand_site_code;
      EditText editWiegandSiteCode = ViewBindings.findChildViewById(rootView, id);
      if (editWiegandSiteCode == null) {
        break missingId;
      }

      // Containers are required just as widgets are. A layout change that drops or renames one of
      // these ids makes bind throw even if every widget inside is still present.
      id = R.id.layout_sitecode;
      LinearLayout layoutSitecode = ViewBindings.findChildViewById(rootView, id);
      if (layoutSitecode == null) {
        break missingId;
      }

      id = R.id.llBeepVolumeLayout;
      LinearLayout llBeepVolumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBeepVolumeLayout == null) {
        break missingId;
      }

      id = R.id.llBellDurationLayout;
      LinearLayout llBellDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBellDurationLayout == null) {
        break missingId;
      }

      id = R.id.llBluetoothLedLayout;
      LinearLayout llBluetoothLedLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBluetoothLedLayout == null) {
        break missingId;
      }

      id = R.id.llLedBlueLayout;
      LinearLayout llLedBlueLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLedBlueLayout == null) {
        break missingId;
      }

      id = R.id.rlFwSerial;
      LinearLayout rlFwSerial = ViewBindings.findChildViewById(rootView, id);
      if (rlFwSerial == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      LinearLayout settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.setting_toggle_area;
      LinearLayout settingToggleArea = ViewBindings.findChildViewById(rootView, id);
      if (settingToggleArea == null) {
        break missingId;
      }

      // For spinners, bind only checks that the view exists. It does not touch their adapters,
      // items or selection, so those must be set up by whoever uses the binding.
      id = R.id.spin_bluetooth_led;
      Spinner spinBluetoothLed = ViewBindings.findChildViewById(rootView, id);
      if (spinBluetoothLed == null) {
        break missingId;
      }

      id = R.id.spin_card_format;
      Spinner spinCardFormat = ViewBindings.findChildViewById(rootView, id);
      if (spinCardFormat == null) {
        break missingId;
      }

      id = R.id.spin_doormon1;
      Spinner spinDoormon1 = ViewBindings.findChildViewById(rootView, id);
      if (spinDoormon1 == null) {
        break missingId;
      }

      id = R.id.spin_doormon2;
      Spinner spinDoormon2 = ViewBindings.findChildViewById(rootView, id);
      if (spinDoormon2 == null) {
        break missingId;
      }

      id = R.id.spin_led_blue;
      Spinner spinLedBlue = ViewBindings.findChildViewById(rootView, id);
      if (spinLedBlue == null) {
        break missingId;
      }

      id = R.id.spin_lfd;
      Spinner spinLfd = ViewBindings.findChildViewById(rootView, id);
      if (spinLfd == null) {
        break missingId;
      }

      id = R.id.spin_lockfunction;
      Spinner spinLockfunction = ViewBindings.findChildViewById(rootView, id);
      if (spinLockfunction == null) {
        break missingId;
      }

      id = R.id.spin_ring_vol;
      Spinner spinRingVol = ViewBindings.findChildViewById(rootView, id);
      if (spinRingVol == null) {
        break missingId;
      }

      id = R.id.spin_wiegand_output;
      Spinner spinWiegandOutput = ViewBindings.findChildViewById(rootView, id);
      if (spinWiegandOutput == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tvFwSerial;
      TextView tvFwSerial = ViewBindings.findChildViewById(rootView, id);
      if (tvFwSerial == null) {
        break missingId;
      }

      id = R.id.tvFwSerialTitle;
      TextView tvFwSerialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFwSerialTitle == null) {
        break missingId;
      }

      // vinv is the last lookup. Only after it is found is every field known to be non-null and
      // the object built.
      id = R.id.vinv;
      LinearLayout vinv = ViewBindings.findChildViewById(rootView, id);
      if (vinv == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here, after all lookups have already passed. The arguments match the constructor's
      // parameter order one for one.
      return new SettingBinding((LinearLayout) rootView, btnBack, btnEdit, btnFirmwareUpgrade,
          btnInitialize, btnParameterInitialize, btnSettime, editBellDuration,
          editDoorOpenDuration, editIslevel, editLockfunction, editPass, editTouchDebounce,
          editVersion, editVslevel, editWiegandSiteCode, layoutSitecode, llBeepVolumeLayout,
          llBellDurationLayout, llBluetoothLedLayout, llLedBlueLayout, rlFwSerial, settingTitle,
          settingToggleArea, spinBluetoothLed, spinCardFormat, spinDoormon1, spinDoormon2,
          spinLedBlue, spinLfd, spinLockfunction, spinRingVol, spinWiegandOutput, textTitle,
          tvFwSerial, tvFwSerialTitle, vinv);
    }
    // getResourceName gives "package:type/entry". For example, a missing back button is reported
    // as "Missing required view with ID: com.pelsato.unis_b_ble:id/btn_back".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as a NullPointerException rather than a checked exception, so
    // callers that want to handle it must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
