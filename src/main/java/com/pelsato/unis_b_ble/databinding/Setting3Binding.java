/*
 * Holds direct references to the views of the setting3 layout, so callers can reach each button,
 * text field, spinner and label without repeated id lookups. A caller either inflates the layout
 * through one of the inflate methods, which both end in bind, or calls bind on a view tree it
 * already has. bind looks up every required child by id and wraps the four IP sections in their
 * own SettingIpLayoutBinding. Only when every lookup succeeds does it hand all references to the
 * private constructor; otherwise it throws. After construction nothing changes, since every field
 * is final and set once.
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

/**
 * Instances come only from bind because the constructor is private, so a Setting3Binding never
 * exists with one of its views absent.
 */
public final class Setting3Binding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the view it is given to LinearLayout, so the layout's
   * outermost element must be a LinearLayout or that cast throws ClassCastException. Kept private
   * and reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public final fields let callers attach listeners or read and write text directly, for example
   * btnBack.setOnClickListener(...), but none can be reassigned once the binding is built.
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
   * Unlike the other fields, the four IP section fields hold a nested SettingIpLayoutBinding
   * rather than a view, so the views inside each section are reached through that binding's own
   * fields.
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

  @NonNull
  public final RelativeLayout rlDHCPUse;

  @NonNull
  public final RelativeLayout rlFwSerial;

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

  @NonNull
  public final Spinner spDHCPUse;

  @NonNull
  public final Spinner spinCardFormat;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvCardFormat;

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
   * Parameters must line up with the argument order used in bind; many neighbours share a type
   * (runs of EditText, RelativeLayout and TextView), so swapping two of them would still compile
   * but wire a field to the wrong view.
   */
  private Setting3Binding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnEdit, @NonNull Button btnFirmwareUpgrade, @NonNull Button btnInitialize,
      @NonNull Button btnParameterInitialize, @NonNull EditText editBeepVol,
      @NonNull EditText editPass, @NonNull EditText editTid, @NonNull EditText editVersion,
      @NonNull EditText editVoiceVol, @NonNull EditText etPortNum,
      @NonNull LinearLayout llBeepVolumeLayout, @NonNull SettingIpLayoutBinding llGateway,
      @NonNull SettingIpLayoutBinding llServerIp, @NonNull SettingIpLayoutBinding llSubnetMask,
      @NonNull SettingIpLayoutBinding llTerminalIp, @NonNull LinearLayout llVoiceVolumeLayout,
      @NonNull RelativeLayout rlDHCPUse, @NonNull RelativeLayout rlFwSerial,
      @NonNull RelativeLayout rlGateway, @NonNull RelativeLayout rlPortNum,
      @NonNull RelativeLayout rlServerIp, @NonNull RelativeLayout rlSubnetMask,
      @NonNull RelativeLayout rlTerminalIp, @NonNull LinearLayout settingTitle,
      @NonNull Spinner spDHCPUse, @NonNull Spinner spinCardFormat, @NonNull TextView textTitle,
      @NonNull TextView tvCardFormat, @NonNull TextView tvDHCPUse, @NonNull TextView tvFwSerial,
      @NonNull TextView tvFwSerialTitle, @NonNull TextView tvGateway, @NonNull TextView tvPortNum,
      @NonNull TextView tvServerIp, @NonNull TextView tvSubnetMask,
      @NonNull TextView tvTerminalIp) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.btnFirmwareUpgrade = btnFirmwareUpgrade;
    this.btnInitialize = btnInitialize;
    this.btnParameterInitialize = btnParameterInitialize;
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
    this.spinCardFormat = spinCardFormat;
    this.textTitle = textTitle;
    this.tvCardFormat = tvCardFormat;
    this.tvDHCPUse = tvDHCPUse;
    this.tvFwSerial = tvFwSerial;
    this.tvFwSerialTitle = tvFwSerialTitle;
    this.tvGateway = tvGateway;
    this.tvPortNum = tvPortNum;
    this.tvServerIp = tvServerIp;
    this.tvSubnetMask = tvSubnetMask;
    this.tvTerminalIp = tvTerminalIp;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root without
   * a cast, for example to pass to setContentView or add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams for the root from, and the
   * root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static Setting3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build LayoutParams for the root; when attachToParent is
   * true the parent must be non-null, because it is used for addView.
   */
  @NonNull
  public static Setting3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false on purpose: with true the inflater would return the parent
    // instead of this layout's root, and bind would then be handed the wrong view.
    View root = inflater.inflate(R.layout.setting3, parent, false);
    if (attachToParent) {
      // Appends the root as the parent's last child, using the LayoutParams built during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree carrying this layout's ids, whether freshly inflated or obtained
   * elsewhere. It throws NullPointerException naming the first absent id rather than returning a
   * partly filled binding.
   */
  @NonNull
  public static Setting3Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block straight to the throw below; the return
    // at its end is reached only when all lookups succeed.
    missingId: {
      // id is assigned before each lookup so that, after a break, it names exactly the view that
      // was not found; for example, if btn_edit is absent, the break after the second lookup
      // leaves id equal to R.id.btn_edit.
      id = R.id.btn_back;
      // The result is assigned to the declared type without a check, so a view that has this id
      // but is of another class fails here with ClassCastException instead of reaching the null
      // test.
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
      // Found as a plain View because the binding stores the nested section binding, not this
      // view; the wrap follows the null check so SettingIpLayoutBinding.bind is never given null.
      View llGateway = ViewBindings.findChildViewById(rootView, id);
      if (llGateway == null) {
        break missingId;
      }
      // Delegates the lookups inside this section to SettingIpLayoutBinding.bind on the section's
      // own subtree; the same two steps repeat for the server IP, subnet mask and terminal IP
      // sections.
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
      RelativeLayout rlFwSerial = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.spin_card_format;
      Spinner spinCardFormat = ViewBindings.findChildViewById(rootView, id);
      if (spinCardFormat == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tvCardFormat;
      TextView tvCardFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvCardFormat == null) {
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

      // The arguments follow the constructor's parameter order exactly, with the four IP sections
      // passed as their nested bindings; the cast requires the root to be a LinearLayout.
      return new Setting3Binding((LinearLayout) rootView, btnBack, btnEdit, btnFirmwareUpgrade,
          btnInitialize, btnParameterInitialize, editBeepVol, editPass, editTid, editVersion,
          editVoiceVol, etPortNum, llBeepVolumeLayout, binding_llGateway, binding_llServerIp,
          binding_llSubnetMask, binding_llTerminalIp, llVoiceVolumeLayout, rlDHCPUse, rlFwSerial,
          rlGateway, rlPortNum, rlServerIp, rlSubnetMask, rlTerminalIp, settingTitle, spDHCPUse,
          spinCardFormat, textTitle, tvCardFormat, tvDHCPUse, tvFwSerial, tvFwSerialTitle,
          tvGateway, tvPortNum, tvServerIp, tvSubnetMask, tvTerminalIp);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry, so a missing btn_edit yields a message ending in id/btn_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
