/*
 * Holds typed references to the views of the setting_ac2000 layout: buttons, text inputs,
 * spinners, labels, row containers and four nested SettingIpLayoutBinding objects for included IP
 * sub-layouts. Callers get an instance from one of the inflate overloads, which inflate the layout
 * and then hand the root to bind, or they call bind directly on a view tree that already exists.
 * bind looks up every child by resource id, wraps the four included sub-layouts in their own
 * bindings, and passes everything to the private constructor. If any required child is absent,
 * bind throws with the resource name of the first absent id, and no partial binding is ever
 * returned.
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
 * Implements ViewBinding so generic code can reach the root through getRoot. The constructor is
 * private, so the static inflate and bind methods are the only ways to build one. All fields are
 * final and set once, so an instance keeps pointing at the views that existed when bind ran.
 */
public final class SettingAc2000Binding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; it is returned by getRoot and is the view a
   * caller attaches or sets as content.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is non-null once bind returns, because bind refuses to build an instance
   * while any lookup has come back null.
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
  public final Button btnInitializeRecord;

  @NonNull
  public final Button btnParameterInitialize;

  @NonNull
  public final Button btnSettime;

  @NonNull
  public final EditText editBeepVol;

  @NonNull
  public final EditText editIslevel;

  @NonNull
  public final EditText editPass;

  @NonNull
  public final EditText editRs485id;

  @NonNull
  public final EditText editTid;

  @NonNull
  public final EditText editVersion;

  @NonNull
  public final EditText editVslevel;

  @NonNull
  public final EditText etPortNum;

  @NonNull
  public final LinearLayout llBeepVolumeLayout;

  /**
   * A nested binding rather than a view: the included sub-layout's own children are reached
   * through this object. Its root is the view found under the llGateway id. llServerIp,
   * llSubnetMask and llTerminalIp below follow the same pattern.
   */
  @NonNull
  public final SettingIpLayoutBinding llGateway;

  @NonNull
  public final LinearLayout llIsLevelLayout;

  @NonNull
  public final LinearLayout llRs485id;

  @NonNull
  public final SettingIpLayoutBinding llServerIp;

  @NonNull
  public final SettingIpLayoutBinding llSubnetMask;

  @NonNull
  public final SettingIpLayoutBinding llTerminalIp;

  @NonNull
  public final LinearLayout llVsLevelLayout;

  @NonNull
  public final RelativeLayout rlCardFormat;

  @NonNull
  public final RelativeLayout rlDHCPUse;

  @NonNull
  public final RelativeLayout rlDoormon1;

  @NonNull
  public final RelativeLayout rlExtDevice;

  /**
   * Typed as LinearLayout, while the other rl fields other than rlFwSerial are RelativeLayout;
   * code that casts or changes this field must keep to LinearLayout.
   */
  @NonNull
  public final LinearLayout rlFwSerial;

  @NonNull
  public final RelativeLayout rlGateway;

  @NonNull
  public final RelativeLayout rlLockController;

  @NonNull
  public final RelativeLayout rlLockType;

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
  public final Spinner spCardFormat;

  @NonNull
  public final Spinner spDHCPUse;

  @NonNull
  public final Spinner spDoormon1;

  @NonNull
  public final Spinner spExtDevice;

  @NonNull
  public final Spinner spLockController;

  @NonNull
  public final Spinner spLockType;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvCardFormat;

  @NonNull
  public final TextView tvDHCPUse;

  @NonNull
  public final TextView tvDoormon1;

  @NonNull
  public final TextView tvExtDevice;

  @NonNull
  public final TextView tvFwSerial;

  @NonNull
  public final TextView tvFwSerialTitle;

  @NonNull
  public final TextView tvGateway;

  @NonNull
  public final TextView tvLockController;

  @NonNull
  public final TextView tvLockType;

  @NonNull
  public final TextView tvPortNum;

  @NonNull
  public final TextView tvServerIp;

  @NonNull
  public final TextView tvSubnetMask;

  @NonNull
  public final TextView tvTerminalIp;

  /**
   * Only stores the references. It does no null or type checks of its own and relies on bind
   * having checked every argument first. The order of parameters must match the call in bind
   * exactly, because many parameters share a type and a swap would still compile.
   */
  private SettingAc2000Binding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnEdit, @NonNull Button btnFirmwareUpgrade, @NonNull Button btnInitialize,
      @NonNull Button btnInitializeRecord, @NonNull Button btnParameterInitialize,
      @NonNull Button btnSettime, @NonNull EditText editBeepVol, @NonNull EditText editIslevel,
      @NonNull EditText editPass, @NonNull EditText editRs485id, @NonNull EditText editTid,
      @NonNull EditText editVersion, @NonNull EditText editVslevel, @NonNull EditText etPortNum,
      @NonNull LinearLayout llBeepVolumeLayout, @NonNull SettingIpLayoutBinding llGateway,
      @NonNull LinearLayout llIsLevelLayout, @NonNull LinearLayout llRs485id,
      @NonNull SettingIpLayoutBinding llServerIp, @NonNull SettingIpLayoutBinding llSubnetMask,
      @NonNull SettingIpLayoutBinding llTerminalIp, @NonNull LinearLayout llVsLevelLayout,
      @NonNull RelativeLayout rlCardFormat, @NonNull RelativeLayout rlDHCPUse,
      @NonNull RelativeLayout rlDoormon1, @NonNull RelativeLayout rlExtDevice,
      @NonNull LinearLayout rlFwSerial, @NonNull RelativeLayout rlGateway,
      @NonNull RelativeLayout rlLockController, @NonNull RelativeLayout rlLockType,
      @NonNull RelativeLayout rlPortNum, @NonNull RelativeLayout rlServerIp,
      @NonNull RelativeLayout rlSubnetMask, @NonNull RelativeLayout rlTerminalIp,
      @NonNull LinearLayout settingTitle, @NonNull Spinner spCardFormat,
      @NonNull Spinner spDHCPUse, @NonNull Spinner spDoormon1, @NonNull Spinner spExtDevice,
      @NonNull Spinner spLockController, @NonNull Spinner spLockType, @NonNull TextView textTitle,
      @NonNull TextView tvCardFormat, @NonNull TextView tvDHCPUse, @NonNull TextView tvDoormon1,
      @NonNull TextView tvExtDevice, @NonNull TextView tvFwSerial,
      @NonNull TextView tvFwSerialTitle, @NonNull TextView tvGateway,
      @NonNull TextView tvLockController, @NonNull TextView tvLockType, @NonNull TextView tvPortNum,
      @NonNull TextView tvServerIp, @NonNull TextView tvSubnetMask,
      @NonNull TextView tvTerminalIp) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.btnFirmwareUpgrade = btnFirmwareUpgrade;
    this.btnInitialize = btnInitialize;
    this.btnInitializeRecord = btnInitializeRecord;
    this.btnParameterInitialize = btnParameterInitialize;
    this.btnSettime = btnSettime;
    this.editBeepVol = editBeepVol;
    this.editIslevel = editIslevel;
    this.editPass = editPass;
    this.editRs485id = editRs485id;
    this.editTid = editTid;
    this.editVersion = editVersion;
    this.editVslevel = editVslevel;
    this.etPortNum = etPortNum;
    this.llBeepVolumeLayout = llBeepVolumeLayout;
    this.llGateway = llGateway;
    this.llIsLevelLayout = llIsLevelLayout;
    this.llRs485id = llRs485id;
    this.llServerIp = llServerIp;
    this.llSubnetMask = llSubnetMask;
    this.llTerminalIp = llTerminalIp;
    this.llVsLevelLayout = llVsLevelLayout;
    this.rlCardFormat = rlCardFormat;
    this.rlDHCPUse = rlDHCPUse;
    this.rlDoormon1 = rlDoormon1;
    this.rlExtDevice = rlExtDevice;
    this.rlFwSerial = rlFwSerial;
    this.rlGateway = rlGateway;
    this.rlLockController = rlLockController;
    this.rlLockType = rlLockType;
    this.rlPortNum = rlPortNum;
    this.rlServerIp = rlServerIp;
    this.rlSubnetMask = rlSubnetMask;
    this.rlTerminalIp = rlTerminalIp;
    this.settingTitle = settingTitle;
    this.spCardFormat = spCardFormat;
    this.spDHCPUse = spDHCPUse;
    this.spDoormon1 = spDoormon1;
    this.spExtDevice = spExtDevice;
    this.spLockController = spLockController;
    this.spLockType = spLockType;
    this.textTitle = textTitle;
    this.tvCardFormat = tvCardFormat;
    this.tvDHCPUse = tvDHCPUse;
    this.tvDoormon1 = tvDoormon1;
    this.tvExtDevice = tvExtDevice;
    this.tvFwSerial = tvFwSerial;
    this.tvFwSerialTitle = tvFwSerialTitle;
    this.tvGateway = tvGateway;
    this.tvLockController = tvLockController;
    this.tvLockType = tvLockType;
    this.tvPortNum = tvPortNum;
    this.tvServerIp = tvServerIp;
    this.tvSubnetMask = tvSubnetMask;
    this.tvTerminalIp = tvTerminalIp;
  }

  /**
   * Returns the same stored root on every call; it does not inflate or look anything up again.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is built with no parent. Because no parent is
   * available to generate layout parameters, the layout_ attributes on the layout's root element
   * do not take effect, and the caller must attach the root itself.
   */
  @NonNull
  public static SettingAc2000Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, it supplies layout parameters for the root even if attachToParent is
   * false. When attachToParent is true, parent must be non-null, because it is dereferenced to add
   * the view.
   */
  @NonNull
  public static SettingAc2000Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach. Inflating
    // with true would make the inflater return the parent instead of the layout's own root, and
    // bind needs the layout root. The attach step is therefore done by hand just below.
    View root = inflater.inflate(R.layout.setting_ac2000, parent, false);
    // The root is added to the parent before bind runs. If bind then throws for an absent view,
    // the root stays attached to the parent even though no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // All id lookups and the NullPointerException for an absent view happen inside bind, so both
    // inflate overloads share its failure behavior.
    return bind(root);
  }

  /**
   * Can be called on any existing view tree whose root is a LinearLayout containing every id
   * below. ViewBindings.findChildViewById searches the descendants of rootView for each id.
   * Lookups run in field order, so when several views are absent, the error names only the first
   * one in that order.
   */
  @NonNull
  public static SettingAc2000Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id so the error below can name it.
    int id;
    // The normal path returns from inside this labeled block. Code after the block runs only after
    // a break, and at that point id holds the id whose lookup returned null.
    missingId: {
      // id is assigned before each lookup rather than after, so that at the moment of a break it
      // names the view that could not be found.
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

      id = R.id.btn_initialize_record;
      Button btnInitializeRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnInitializeRecord == null) {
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

      id = R.id.edit_islevel;
      EditText editIslevel = ViewBindings.findChildViewById(rootView, id);
      if (editIslevel == null) {
        break missingId;
      }

      id = R.id.edit_pass;
      EditText editPass = ViewBindings.findChildViewById(rootView, id);
      if (editPass == null) {
        break missingId;
      }

      id = R.id.edit_rs485id;
      EditText editRs485id = ViewBindings.findChildViewById(rootView, id);
      if (editRs485id == null) {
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

      id = R.id.edit_vslevel;
      EditText editVslevel = ViewBindings.findChildViewById(rootView, id);
      if (editVslevel == null) {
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
      // Held as a plain View because it is the root of an included sub-layout. The typed wrapper
      // is built from it just below.
      View llGateway = ViewBindings.findChildViewById(rootView, id);
      if (llGateway == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, so the sub-layout's own views
      // are checked before any lookup that follows. Whatever SettingIpLayoutBinding.bind raises
      // propagates out of this method unchanged, and this method's own error for later ids is
      // never reached.
      SettingIpLayoutBinding binding_llGateway = SettingIpLayoutBinding.bind(llGateway);

      id = R.id.llIsLevelLayout;
      LinearLayout llIsLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (llIsLevelLayout == null) {
        break missingId;
      }

      id = R.id.llRs485id;
      LinearLayout llRs485id = ViewBindings.findChildViewById(rootView, id);
      if (llRs485id == null) {
        break missingId;
      }

      id = R.id.llServerIp;
      View llServerIp = ViewBindings.findChildViewById(rootView, id);
      if (llServerIp == null) {
        break missingId;
      }
      // Same two-step pattern as llGateway: the view is looked up, checked for null, and then
      // wrapped before the next id is tried.
      SettingIpLayoutBinding binding_llServerIp = SettingIpLayoutBinding.bind(llServerIp);

      id = R.id.llSubnetMask;
      View llSubnetMask = ViewBindings.findChildViewById(rootView, id);
      if (llSubnetMask == null) {
        break missingId;
      }
      // Wrapped the same way; the subnet-mask sub-layout's checks therefore run between the
      // llServerIp and llTerminalIp checks.
      SettingIpLayoutBinding binding_llSubnetMask = SettingIpLayoutBinding.bind(llSubnetMask);

      id = R.id.llTerminalIp;
      View llTerminalIp = ViewBindings.findChildViewById(rootView, id);
      if (llTerminalIp == null) {
        break missingId;
      }
      // The last of the four nested bindings. After this point, only direct views of this layout
      // are looked up.
      SettingIpLayoutBinding binding_llTerminalIp = SettingIpLayoutBinding.bind(llTerminalIp);

      id = R.id.llVsLevelLayout;
      LinearLayout llVsLevelLayout = ViewBindings.findChildViewById(rootView, id);
      if (llVsLevelLayout == null) {
        break missingId;
      }

      id = R.id.rlCardFormat;
      RelativeLayout rlCardFormat = ViewBindings.findChildViewById(rootView, id);
      if (rlCardFormat == null) {
        break missingId;
      }

      id = R.id.rlDHCPUse;
      RelativeLayout rlDHCPUse = ViewBindings.findChildViewById(rootView, id);
      if (rlDHCPUse == null) {
        break missingId;
      }

      id = R.id.rlDoormon1;
      RelativeLayout rlDoormon1 = ViewBindings.findChildViewById(rootView, id);
      if (rlDoormon1 == null) {
        break missingId;
      }

      id = R.id.rlExtDevice;
      RelativeLayout rlExtDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlExtDevice == null) {
        break missingId;
      }

      // findChildViewById returns its result through an unchecked generic cast. If the view with
      // this id is not a LinearLayout, the assignment throws ClassCastException rather than the
      // NullPointerException used for absent views. The same holds for every typed lookup in this
      // block.
      id = R.id.rlFwSerial;
      LinearLayout rlFwSerial = ViewBindings.findChildViewById(rootView, id);
      if (rlFwSerial == null) {
        break missingId;
      }

      id = R.id.rlGateway;
      RelativeLayout rlGateway = ViewBindings.findChildViewById(rootView, id);
      if (rlGateway == null) {
        break missingId;
      }

      id = R.id.rlLockController;
      RelativeLayout rlLockController = ViewBindings.findChildViewById(rootView, id);
      if (rlLockController == null) {
        break missingId;
      }

      id = R.id.rlLockType;
      RelativeLayout rlLockType = ViewBindings.findChildViewById(rootView, id);
      if (rlLockType == null) {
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

      id = R.id.spCardFormat;
      // Each lookup searches the whole subtree under rootView, so a spinner nested inside a row
      // container is found directly without first going through that row.
      Spinner spCardFormat = ViewBindings.findChildViewById(rootView, id);
      if (spCardFormat == null) {
        break missingId;
      }

      id = R.id.spDHCPUse;
      Spinner spDHCPUse = ViewBindings.findChildViewById(rootView, id);
      if (spDHCPUse == null) {
        break missingId;
      }

      id = R.id.spDoormon1;
      Spinner spDoormon1 = ViewBindings.findChildViewById(rootView, id);
      if (spDoormon1 == null) {
        break missingId;
      }

      id = R.id.spExtDevice;
      Spinner spExtDevice = ViewBindings.findChildViewById(rootView, id);
      if (spExtDevice == null) {
        break missingId;
      }

      id = R.id.spLockController;
      Spinner spLockController = ViewBindings.findChildViewById(rootView, id);
      if (spLockController == null) {
        break missingId;
      }

      id = R.id.spLockType;
      Spinner spLockType = ViewBindings.findChildViewById(rootView, id);
      if (spLockType == null) {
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

      id = R.id.tvDoormon1;
      TextView tvDoormon1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDoormon1 == null) {
        break missingId;
      }

      id = R.id.tvExtDevice;
      TextView tvExtDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvExtDevice == null) {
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

      id = R.id.tvLockController;
      TextView tvLockController = ViewBindings.findChildViewById(rootView, id);
      if (tvLockController == null) {
        break missingId;
      }

      id = R.id.tvLockType;
      TextView tvLockType = ViewBindings.findChildViewById(rootView, id);
      if (tvLockType == null) {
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

      // The cast of rootView to LinearLayout happens only after every lookup has succeeded. A root
      // of another type therefore fails with ClassCastException, and only when no child view is
      // absent.
      return new SettingAc2000Binding((LinearLayout) rootView, btnBack, btnEdit,
          btnFirmwareUpgrade, btnInitialize, btnInitializeRecord, btnParameterInitialize,
          btnSettime, editBeepVol, editIslevel, editPass, editRs485id, editTid, editVersion,
          editVslevel, etPortNum, llBeepVolumeLayout, binding_llGateway, llIsLevelLayout,
          llRs485id, binding_llServerIp, binding_llSubnetMask, binding_llTerminalIp,
          llVsLevelLayout, rlCardFormat, rlDHCPUse, rlDoormon1, rlExtDevice, rlFwSerial,
          rlGateway, rlLockController, rlLockType, rlPortNum, rlServerIp, rlSubnetMask,
          rlTerminalIp, settingTitle, spCardFormat, spDHCPUse, spDoormon1, spExtDevice,
          spLockController, spLockType, textTitle, tvCardFormat, tvDHCPUse, tvDoormon1,
          tvExtDevice, tvFwSerial, tvFwSerialTitle, tvGateway, tvLockController, tvLockType,
          tvPortNum, tvServerIp, tvSubnetMask, tvTerminalIp);
    }
    // getResourceName turns the numeric id into its full resource name. For example, an absent
    // btn_back gives a name of the form package:id/btn_back, which makes the message readable. An
    // id the resources do not know makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException whose message reads "Missing required view with ID:
    // " followed by the resource name. Callers that want to recover from an incomplete layout must
    // catch this type, and no binding object exists afterwards.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
