/*
 * Binds the views of the setting2 layout into one object of typed, non-null fields: a
 * LinearLayout-rooted form of buttons, text fields, a spinner and labels. inflate creates the tree
 * and passes it to bind. bind looks up each child by ID in a fixed order and only then calls the
 * private constructor, so a half-filled instance cannot be produced. Four rows reuse
 * SettingIpLayoutBinding, each wrapping a different included view, so the same nested field names
 * resolve to different widgets per row. getRoot hands back the LinearLayout root for the caller to
 * display or attach.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class Setting2Binding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to LinearLayout, so a tree with any other
   * root type fails with a ClassCastException before any field is stored.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * No listeners, text or enabled state are set in this class; each button is stored exactly as
   * the layout inflated it.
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

  /**
   * The EditText fields carry whatever initial text and input settings the layout gives them. This
   * class neither reads nor validates their contents.
   */
  @NonNull
  public final EditText editBeepVol;

  @NonNull
  public final EditText editPass;

  @NonNull
  public final EditText editTid;

  @NonNull
  public final EditText editVersion;

  @NonNull
  public final EditText editVoiceVol;

  @NonNull
  public final EditText etPortNum;

  @NonNull
  public final LinearLayout llBeepVolumeLayout;

  /**
   * Each of the four IP rows (gateway, server, subnet mask and terminal) is a separate
   * SettingIpLayoutBinding instance built from a different included view. Changing llGateway's
   * children therefore never touches llServerIp's.
   */
  @NonNull
  public final SettingIpLayoutBinding llGateway;

  @NonNull
  public final SettingIpLayoutBinding llServerIp;

  @NonNull
  public final SettingIpLayoutBinding llSubnetMask;

  @NonNull
  public final SettingIpLayoutBinding llTerminalIp;

  @NonNull
  public final LinearLayout llVoiceVolumeLayout;

  /**
   * The rl* containers and the ll* nested bindings that share a stem, such as rlGateway and
   * llGateway, are looked up by different IDs and are different views.
   */
  @NonNull
  public final RelativeLayout rlDHCPUse;

  /**
   * rlFwSerial is typed LinearLayout despite its prefix. bind assigns the found view to that type,
   * so the layout must declare a LinearLayout under this ID, or the assignment throws a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rlFwSerial;

  @NonNull
  public final RelativeLayout rlGateway;

  @NonNull
  public final RelativeLayout rlPortNum;

  @NonNull
  public final RelativeLayout rlServerIp;

  @NonNull
  public final RelativeLayout rlSubnetMask;

  @NonNull
  public final RelativeLayout rlTerminalIp;

  @NonNull
  public final LinearLayout settingTitle;

  /**
   * Stored without an adapter or a selection; whatever fills the DHCP choice works through this
   * reference.
   */
  @NonNull
  public final Spinner spDHCPUse;

  /**
   * textTitle and settingTitle come from separate IDs, text_title and settingTitle, and are
   * separate views.
   */
  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvDHCPUse;

  @NonNull
  public final TextView tvFwSerial;

  @NonNull
  public final TextView tvFwSerialTitle;

  @NonNull
  public final TextView tvGateway;

  @NonNull
  public final TextView tvPortNum;

  @NonNull
  public final TextView tvServerIp;

  @NonNull
  public final TextView tvSubnetMask;

  @NonNull
  public final TextView tvTerminalIp;

  /**
   * Only bind calls this, after all lookups succeeded, so each argument is non-null and fields are
   * filled once and never reassigned.
   */
  private Setting2Binding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnEdit, @NonNull Button btnFirmwareUpgrade, @NonNull Button btnInitialize,
      @NonNull Button btnParameterInitialize, @NonNull Button btnSettime,
      @NonNull EditText editBeepVol, @NonNull EditText editPass, @NonNull EditText editTid,
      @NonNull EditText editVersion, @NonNull EditText editVoiceVol, @NonNull EditText etPortNum,
      @NonNull LinearLayout llBeepVolumeLayout, @NonNull SettingIpLayoutBinding llGateway,
      @NonNull SettingIpLayoutBinding llServerIp, @NonNull SettingIpLayoutBinding llSubnetMask,
      @NonNull SettingIpLayoutBinding llTerminalIp, @NonNull LinearLayout llVoiceVolumeLayout,
      @NonNull RelativeLayout rlDHCPUse, @NonNull LinearLayout rlFwSerial,
      @NonNull RelativeLayout rlGateway, @NonNull RelativeLayout rlPortNum,
      @NonNull RelativeLayout rlServerIp, @NonNull RelativeLayout rlSubnetMask,
      @NonNull RelativeLayout rlTerminalIp, @NonNull LinearLayout settingTitle,
      @NonNull Spinner spDHCPUse, @NonNull TextView textTitle, @NonNull TextView tvDHCPUse,
      @NonNull TextView tvFwSerial, @NonNull TextView tvFwSerialTitle, @NonNull TextView tvGateway,
      @NonNull TextView tvPortNum, @NonNull TextView tvServerIp, @NonNull TextView tvSubnetMask,
      @NonNull TextView tvTerminalIp) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.btnFirmwareUpgrade = btnFirmwareUpgrade;
    this.btnInitialize = btnInitialize;
    this.btnParameterInitialize = btnParameterInitialize;
    this.btnSettime = btnSettime;
    this.editBeepVol = editBeepVol;
    this.editPass = editPass;
    this.editTid = editTid;
    this.editVersion = editVersion;
    this.editVoiceVol = editVoiceVol;
    this.etPortNum = etPortNum;
    this.llBeepVolumeLayout = llBeepVolumeLayout;
    this.llGateway = llGateway;
    this.llServerIp = llServerIp;
    this.llSubnetMask = llSubnetMask;
    this.llTerminalIp = llTerminalIp;
    this.llVoiceVolumeLayout = llVoiceVolumeLayout;
    this.rlDHCPUse = rlDHCPUse;
    this.rlFwSerial = rlFwSerial;
    this.rlGateway = rlGateway;
    this.rlPortNum = rlPortNum;
    this.rlServerIp = rlServerIp;
    this.rlSubnetMask = rlSubnetMask;
    this.rlTerminalIp = rlTerminalIp;
    this.settingTitle = settingTitle;
    this.spDHCPUse = spDHCPUse;
    this.textTitle = textTitle;
    this.tvDHCPUse = tvDHCPUse;
    this.tvFwSerial = tvFwSerial;
    this.tvFwSerialTitle = tvFwSerialTitle;
    this.tvGateway = tvGateway;
    this.tvPortNum = tvPortNum;
    this.tvServerIp = tvServerIp;
    this.tvSubnetMask = tvSubnetMask;
    this.tvTerminalIp = tvTerminalIp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance every time; the binding owns no copy of the tree.
    return rootView;
  }

  @NonNull
  public static Setting2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout params; the caller
    // places getRoot into the UI.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Setting2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the inflated root and not the parent.
    // Passing the parent still lets the inflater build layout params of the right type.
    View root = inflater.inflate(R.layout.setting2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the caller must supply a parent. addView appends the root at
      // the end of that parent's children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Setting2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The order of these lookups decides which ID the exception names. If btn_edit and
      // tvTerminalIp were both absent, btn_edit is checked first and is reported.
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

      id = R.id.edit_beep_vol;
      EditText editBeepVol = ViewBindings.findChildViewById(rootView, id);
      if (editBeepVol == null) {
        break missingId;
      }

      id = R.id.edit_pass;
      EditText editPass = ViewBindings.findChildViewById(rootView, id);
      if (editPass == null) {
        break missingId;
      }

      id = R.id.edit_tid;
      EditText editTid = ViewBindings.findChildViewById(rootView, id);
      if (editTid == null) {
        break missingId;
      }

      id = R.id.edit_version;
      EditText editVersion = ViewBindings.findChildViewById(rootView, id);
      if (editVersion == null) {
        break missingId;
      }

      id = R.id.edit_voice_vol;
      EditText editVoiceVol = ViewBindings.findChildViewById(rootView, id);
      if (editVoiceVol == null) {
        break missingId;
      }

      id = R.id.etPortNum;
      EditText etPortNum = ViewBindings.findChildViewById(rootView, id);
      if (etPortNum == null) {
        break missingId;
      }

      id = R.id.llBeepVolumeLayout;
      LinearLayout llBeepVolumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBeepVolumeLayout == null) {
        break missingId;
      }

      id = R.id.llGateway;
      // Fetched as a plain View because only the nested binding built from it is kept, not the
      // view itself.
      View llGateway = ViewBindings.findChildViewById(rootView, id);
      if (llGateway == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the later lookups run. If
      // a later ID is missing, the nested bindings created so far are discarded along with the
      // other locals.
      SettingIpLayoutBinding binding_llGateway = SettingIpLayoutBinding.bind(llGateway);

      id = R.id.llServerIp;
      View llServerIp = ViewBindings.findChildViewById(rootView, id);
      if (llServerIp == null) {
        break missingId;
      }
      SettingIpLayoutBinding binding_llServerIp = SettingIpLayoutBinding.bind(llServerIp);

      id = R.id.llSubnetMask;
      View llSubnetMask = ViewBindings.findChildViewById(rootView, id);
      if (llSubnetMask == null) {
        break missingId;
      }
      SettingIpLayoutBinding binding_llSubnetMask = SettingIpLayoutBinding.bind(llSubnetMask);

      id = R.id.llTerminalIp;
      View llTerminalIp = ViewBindings.findChildViewById(rootView, id);
      if (llTerminalIp == null) {
        break missingId;
      }
      SettingIpLayoutBinding binding_llTerminalIp = SettingIpLayoutBinding.bind(llTerminalIp);

      id = R.id.llVoiceVolumeLayout;
      LinearLayout llVoiceVolumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceVolumeLayout == null) {
        break missingId;
      }

      id = R.id.rlDHCPUse;
      RelativeLayout rlDHCPUse = ViewBindings.findChildViewById(rootView, id);
      if (rlDHCPUse == null) {
        break missingId;
      }

      id = R.id.rlFwSerial;
      // The generic lookup result is assigned to LinearLayout here, which is where a type mismatch
      // with the layout would surface.
      LinearLayout rlFwSerial = ViewBindings.findChildViewById(rootView, id);
      if (rlFwSerial == null) {
        break missingId;
      }

      id = R.id.rlGateway;
      RelativeLayout rlGateway = ViewBindings.findChildViewById(rootView, id);
      if (rlGateway == null) {
        break missingId;
      }

      id = R.id.rlPortNum;
      RelativeLayout rlPortNum = ViewBindings.findChildViewById(rootView, id);
      if (rlPortNum == null) {
        break missingId;
      }

      id = R.id.rlServerIp;
      RelativeLayout rlServerIp = ViewBindings.findChildViewById(rootView, id);
      if (rlServerIp == null) {
        break missingId;
      }

      id = R.id.rlSubnetMask;
      RelativeLayout rlSubnetMask = ViewBindings.findChildViewById(rootView, id);
      if (rlSubnetMask == null) {
        break missingId;
      }

      id = R.id.rlTerminalIp;
      RelativeLayout rlTerminalIp = ViewBindings.findChildViewById(rootView, id);
      if (rlTerminalIp == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      LinearLayout settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.spDHCPUse;
      Spinner spDHCPUse = ViewBindings.findChildViewById(rootView, id);
      if (spDHCPUse == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tvDHCPUse;
      TextView tvDHCPUse = ViewBindings.findChildViewById(rootView, id);
      if (tvDHCPUse == null) {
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

      id = R.id.tvGateway;
      TextView tvGateway = ViewBindings.findChildViewById(rootView, id);
      if (tvGateway == null) {
        break missingId;
      }

      id = R.id.tvPortNum;
      TextView tvPortNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPortNum == null) {
        break missingId;
      }

      id = R.id.tvServerIp;
      TextView tvServerIp = ViewBindings.findChildViewById(rootView, id);
      if (tvServerIp == null) {
        break missingId;
      }

      id = R.id.tvSubnetMask;
      TextView tvSubnetMask = ViewBindings.findChildViewById(rootView, id);
      if (tvSubnetMask == null) {
        break missingId;
      }

      id = R.id.tvTerminalIp;
      TextView tvTerminalIp = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalIp == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Neighbouring parameters
      // often share a type, for example the EditText run from editBeepVol to etPortNum, so
      // swapping two of them would still compile but bind the wrong widget to a field.
      return new Setting2Binding((LinearLayout) rootView, btnBack, btnEdit, btnFirmwareUpgrade,
          btnInitialize, btnParameterInitialize, btnSettime, editBeepVol, editPass, editTid,
          editVersion, editVoiceVol, etPortNum, llBeepVolumeLayout, binding_llGateway,
          binding_llServerIp, binding_llSubnetMask, binding_llTerminalIp, llVoiceVolumeLayout,
          rlDHCPUse, rlFwSerial, rlGateway, rlPortNum, rlServerIp, rlSubnetMask, rlTerminalIp,
          settingTitle, spDHCPUse, textTitle, tvDHCPUse, tvFwSerial, tvFwSerialTitle, tvGateway,
          tvPortNum, tvServerIp, tvSubnetMask, tvTerminalIp);
    }
    // This line is reached only by a break, with id left at the lookup that returned null.
    // getResourceName turns that int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The @NonNull contract means this exception is the only failure signal; callers never see a
    // null or a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
