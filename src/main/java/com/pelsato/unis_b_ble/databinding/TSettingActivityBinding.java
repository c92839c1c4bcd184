/*
 * Wraps the view tree of the t_setting_activity layout and exposes each child view it needs as a
 * typed, non-null final field. A caller can inflate the layout through one of the two inflate
 * overloads, which both end in bind, or hand an already inflated root straight to bind. bind looks
 * up every expected child by id in a fixed order and wraps five of them in their own binding
 * objects: four with SettingIpLayoutBinding and the top bar with UnionTopBarBinding. Only after
 * that does it call the private constructor, so an instance exists only when every lookup
 * succeeded. The root itself must be a RelativeLayout, because bind casts it and getRoot returns
 * it with that type.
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

public final class TSettingActivityBinding implements ViewBinding {
  /**
   * Top of the inflated or bound tree, stored as the cast value of the view given to bind. It is
   * the only private field and is reached through getRoot, which meets the ViewBinding contract
   * with the narrower RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every view field here, the buttons hold the instances found in the bound tree, not
   * copies, so listeners or text set through them act on the displayed layout. They are final and
   * assigned once in the constructor, which bind calls only after checking each one for null, so
   * the NonNull marks hold for the binding's whole life.
   */
  @NonNull
  public final Button btnFirmwareUpgrade;

  @NonNull
  public final Button btnInitialize;

  @NonNull
  public final Button btnParameterInitialize;

  /**
   * EditText fields are the live input widgets, and this class caches none of their content.
   * Reading getText gives whatever the field holds at the moment of the call, so values must be
   * read after the user has edited them.
   */
  @NonNull
  public final EditText etDoorOpenDuration;

  @NonNull
  public final EditText etIsLevel;

  @NonNull
  public final EditText etMaxIdLen;

  @NonNull
  public final EditText etNetTimeout;

  @NonNull
  public final EditText etNodeId;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPortNum;

  @NonNull
  public final EditText etSiteCode;

  @NonNull
  public final EditText etTerminalName;

  @NonNull
  public final EditText etVsLevel;

  /**
   * Typed as LinearLayout because bind assigns the found view to a LinearLayout local. A view of a
   * different class under this id fails in bind with a ClassCastException, not with the
   * missing-view exception.
   */
  @NonNull
  public final LinearLayout layoutMode;

  /**
   * These hold nested bindings rather than views: each wraps one child view found by id and bound
   * with SettingIpLayoutBinding.bind, so that child's own views are reached through it. All four
   * share one binding class, so the same inner field names repeat under the gateway, server IP,
   * subnet mask and terminal IP fields.
   */
  @NonNull
  public final SettingIpLayoutBinding llGateway;

  @NonNull
  public final SettingIpLayoutBinding llServerIp;

  @NonNull
  public final SettingIpLayoutBinding llSubnetMask;

  @NonNull
  public final SettingIpLayoutBinding llTerminalIp;

  /**
   * Among the RelativeLayout fields, each except rlFwSerial and rlFwVersion shares its name suffix
   * with one tv field and one et, sp or ll field, such as rlAuthMode, tvAuthMode and spAuthMode.
   * Those two have only TextViews beside them. etMaxIdLen and tvMaxIdLen have no rl field at all.
   */
  @NonNull
  public final RelativeLayout rlAuthMode;

  @NonNull
  public final RelativeLayout rlCardFormat;

  @NonNull
  public final RelativeLayout rlDHCPUse;

  @NonNull
  public final RelativeLayout rlDoorOpenDuration;

  @NonNull
  public final RelativeLayout rlDoormon1;

  @NonNull
  public final RelativeLayout rlDoormon2;

  @NonNull
  public final RelativeLayout rlFwSerial;

  @NonNull
  public final RelativeLayout rlFwVersion;

  @NonNull
  public final RelativeLayout rlGateway;

  @NonNull
  public final RelativeLayout rlIsLevel;

  @NonNull
  public final RelativeLayout rlLFDLevel;

  @NonNull
  public final RelativeLayout rlNetTimeout;

  @NonNull
  public final RelativeLayout rlNodeId;

  @NonNull
  public final RelativeLayout rlPassword;

  @NonNull
  public final RelativeLayout rlPortNum;

  @NonNull
  public final RelativeLayout rlServerIp;

  @NonNull
  public final RelativeLayout rlSiteCode;

  @NonNull
  public final RelativeLayout rlSubnetMask;

  @NonNull
  public final RelativeLayout rlTerminalIp;

  @NonNull
  public final RelativeLayout rlTerminalName;

  /**
   * Despite the rl prefix, this holds a UnionTopBarBinding, not a RelativeLayout. bind finds the
   * view under the rlTopBar id as a plain View and wraps it, so the top bar's children are reached
   * through this binding.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  @NonNull
  public final RelativeLayout rlVsLevel;

  @NonNull
  public final RelativeLayout rlWiegandOutput;

  /**
   * The spinners are bound and nothing more: this class sets no adapter, selection or listener on
   * any of them, and leaves all of that to the caller.
   */
  @NonNull
  public final Spinner spAuthMode;

  @NonNull
  public final Spinner spCardFormat;

  @NonNull
  public final Spinner spDHCPUse;

  @NonNull
  public final Spinner spDoormon1;

  @NonNull
  public final Spinner spDoormon2;

  @NonNull
  public final Spinner spLFDLevel;

  @NonNull
  public final Spinner spWiegandOutput;

  /**
   * TextView fields. tvFwSerial and tvFwVersion each have a separate Title TextView beside them,
   * so text set on one does not change the other.
   */
  @NonNull
  public final TextView tvAuthMode;

  @NonNull
  public final TextView tvCardFormat;

  @NonNull
  public final TextView tvDHCPUse;

  @NonNull
  public final TextView tvDoorOpenDuration;

  @NonNull
  public final TextView tvDoormon1;

  @NonNull
  public final TextView tvDoormon2;

  @NonNull
  public final TextView tvFwSerial;

  @NonNull
  public final TextView tvFwSerialTitle;

  @NonNull
  public final TextView tvFwVersion;

  @NonNull
  public final TextView tvFwVersionTitle;

  @NonNull
  public final TextView tvGateway;

  @NonNull
  public final TextView tvIsLevel;

  @NonNull
  public final TextView tvLFDLevel;

  @NonNull
  public final TextView tvMaxIdLen;

  @NonNull
  public final TextView tvNetTimeout;

  @NonNull
  public final TextView tvNodeId;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPortNum;

  @NonNull
  public final TextView tvServerIp;

  @NonNull
  public final TextView tvSiteCode;

  @NonNull
  public final TextView tvSubnetMask;

  @NonNull
  public final TextView tvTerminalIp;

  @NonNull
  public final TextView tvTerminalName;

  @NonNull
  public final TextView tvVsLevel;

  @NonNull
  public final TextView tvWiegandOutput;

  /**
   * Private and called only from bind, so every instance carries views that passed the null
   * checks. It copies each argument into the same-named field without checks of its own. Many
   * parameters share a type, so a swapped argument in bind would still compile; the call must
   * match this parameter order exactly.
   */
  private TSettingActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btnFirmwareUpgrade,
      @NonNull Button btnInitialize, @NonNull Button btnParameterInitialize,
      @NonNull EditText etDoorOpenDuration, @NonNull EditText etIsLevel, @NonNull EditText etMaxIdLen,
      @NonNull EditText etNetTimeout, @NonNull EditText etNodeId, @NonNull EditText etPassword,
      @NonNull EditText etPortNum, @NonNull EditText etSiteCode, @NonNull EditText etTerminalName,
      @NonNull EditText etVsLevel, @NonNull LinearLayout layoutMode,
      @NonNull SettingIpLayoutBinding llGateway, @NonNull SettingIpLayoutBinding llServerIp,
      @NonNull SettingIpLayoutBinding llSubnetMask, @NonNull SettingIpLayoutBinding llTerminalIp,
      @NonNull RelativeLayout rlAuthMode, @NonNull RelativeLayout rlCardFormat,
      @NonNull RelativeLayout rlDHCPUse, @NonNull RelativeLayout rlDoorOpenDuration,
      @NonNull RelativeLayout rlDoormon1, @NonNull RelativeLayout rlDoormon2,
      @NonNull RelativeLayout rlFwSerial, @NonNull RelativeLayout rlFwVersion,
      @NonNull RelativeLayout rlGateway, @NonNull RelativeLayout rlIsLevel,
      @NonNull RelativeLayout rlLFDLevel, @NonNull RelativeLayout rlNetTimeout,
      @NonNull RelativeLayout rlNodeId, @NonNull RelativeLayout rlPassword,
      @NonNull RelativeLayout rlPortNum, @NonNull RelativeLayout rlServerIp,
      @NonNull RelativeLayout rlSiteCode, @NonNull RelativeLayout rlSubnetMask,
      @NonNull RelativeLayout rlTerminalIp, @NonNull RelativeLayout rlTerminalName,
      @NonNull UnionTopBarBinding rlTopBar, @NonNull RelativeLayout rlVsLevel,
      @NonNull RelativeLayout rlWiegandOutput, @NonNull Spinner spAuthMode,
      @NonNull Spinner spCardFormat, @NonNull Spinner spDHCPUse, @NonNull Spinner spDoormon1,
      @NonNull Spinner spDoormon2, @NonNull Spinner spLFDLevel, @NonNull Spinner spWiegandOutput,
      @NonNull TextView tvAuthMode, @NonNull TextView tvCardFormat, @NonNull TextView tvDHCPUse,
      @NonNull TextView tvDoorOpenDuration, @NonNull TextView tvDoormon1,
      @NonNull TextView tvDoormon2, @NonNull TextView tvFwSerial,
      @NonNull TextView tvFwSerialTitle, @NonNull TextView tvFwVersion,
      @NonNull TextView tvFwVersionTitle, @NonNull TextView tvGateway, @NonNull TextView tvIsLevel,
      @NonNull TextView tvLFDLevel, @NonNull TextView tvMaxIdLen, @NonNull TextView tvNetTimeout,
      @NonNull TextView tvNodeId, @NonNull TextView tvPassword, @NonNull TextView tvPortNum,
      @NonNull TextView tvServerIp, @NonNull TextView tvSiteCode, @NonNull TextView tvSubnetMask,
      @NonNull TextView tvTerminalIp, @NonNull TextView tvTerminalName,
      @NonNull TextView tvVsLevel, @NonNull TextView tvWiegandOutput) {
    this.rootView = rootView;
    this.btnFirmwareUpgrade = btnFirmwareUpgrade;
    this.btnInitialize = btnInitialize;
    this.btnParameterInitialize = btnParameterInitialize;
    this.etDoorOpenDuration = etDoorOpenDuration;
    this.etIsLevel = etIsLevel;
    this.etMaxIdLen = etMaxIdLen;
    this.etNetTimeout = etNetTimeout;
    this.etNodeId = etNodeId;
    this.etPassword = etPassword;
    this.etPortNum = etPortNum;
    this.etSiteCode = etSiteCode;
    this.etTerminalName = etTerminalName;
    this.etVsLevel = etVsLevel;
    this.layoutMode = layoutMode;
    this.llGateway = llGateway;
    this.llServerIp = llServerIp;
    this.llSubnetMask = llSubnetMask;
    this.llTerminalIp = llTerminalIp;
    this.rlAuthMode = rlAuthMode;
    this.rlCardFormat = rlCardFormat;
    this.rlDHCPUse = rlDHCPUse;
    this.rlDoorOpenDuration = rlDoorOpenDuration;
    this.rlDoormon1 = rlDoormon1;
    this.rlDoormon2 = rlDoormon2;
    this.rlFwSerial = rlFwSerial;
    this.rlFwVersion = rlFwVersion;
    this.rlGateway = rlGateway;
    this.rlIsLevel = rlIsLevel;
    this.rlLFDLevel = rlLFDLevel;
    this.rlNetTimeout = rlNetTimeout;
    this.rlNodeId = rlNodeId;
    this.rlPassword = rlPassword;
    this.rlPortNum = rlPortNum;
    this.rlServerIp = rlServerIp;
    this.rlSiteCode = rlSiteCode;
    this.rlSubnetMask = rlSubnetMask;
    this.rlTerminalIp = rlTerminalIp;
    this.rlTerminalName = rlTerminalName;
    this.rlTopBar = rlTopBar;
    this.rlVsLevel = rlVsLevel;
    this.rlWiegandOutput = rlWiegandOutput;
    this.spAuthMode = spAuthMode;
    this.spCardFormat = spCardFormat;
    this.spDHCPUse = spDHCPUse;
    this.spDoormon1 = spDoormon1;
    this.spDoormon2 = spDoormon2;
    this.spLFDLevel = spLFDLevel;
    this.spWiegandOutput = spWiegandOutput;
    this.tvAuthMode = tvAuthMode;
    this.tvCardFormat = tvCardFormat;
    this.tvDHCPUse = tvDHCPUse;
    this.tvDoorOpenDuration = tvDoorOpenDuration;
    this.tvDoormon1 = tvDoormon1;
    this.tvDoormon2 = tvDoormon2;
    this.tvFwSerial = tvFwSerial;
    this.tvFwSerialTitle = tvFwSerialTitle;
    this.tvFwVersion = tvFwVersion;
    this.tvFwVersionTitle = tvFwVersionTitle;
    this.tvGateway = tvGateway;
    this.tvIsLevel = tvIsLevel;
    this.tvLFDLevel = tvLFDLevel;
    this.tvMaxIdLen = tvMaxIdLen;
    this.tvNetTimeout = tvNetTimeout;
    this.tvNodeId = tvNodeId;
    this.tvPassword = tvPassword;
    this.tvPortNum = tvPortNum;
    this.tvServerIp = tvServerIp;
    this.tvSiteCode = tvSiteCode;
    this.tvSubnetMask = tvSubnetMask;
    this.tvTerminalIp = tvTerminalIp;
    this.tvTerminalName = tvTerminalName;
    this.tvVsLevel = tvVsLevel;
    this.tvWiegandOutput = tvWiegandOutput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored root without any lookup, so repeated calls yield the same view. The
    // covariant RelativeLayout type lets callers use layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static TSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means LayoutInflater has no parent to build layout params from and
    // the root stays detached. The caller then places the returned root wherever it is needed, for
    // example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and passes the parent only so LayoutInflater can
    // build layout params suited to it. With attachToRoot true, inflate would return the parent
    // instead of the layout's own root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.t_setting_activity, parent, false);
    // When attachToParent is true, a non-null parent is required. With a null parent, addView is
    // called on null and throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as any other root, so a layout
    // lacking an expected id fails here with the exception from bind.
    return bind(root);
  }

  /**
   * Accepts any view, not only one produced by inflate, so a root inflated elsewhere can be bound
   * too. Each lookup uses ViewBindings.findChildViewById, which returns null rather than throwing
   * when nothing with the id is found.
   */
  @NonNull
  public static TSettingActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id names it in the exception below.
    int id;
    // The labeled block stands in for a deep chain of nested ifs. The success path returns from
    // inside it, so the statements after its closing brace run only after a break.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If both btn_firmware_upgrade
      // and btn_initialize were absent, only btn_firmware_upgrade would appear in the message; the
      // second would surface only once the first is present.
      id = R.id.btn_firmware_upgrade;
      // The typed local inserts a cast on the returned view. A view under this id that is not a
      // Button therefore raises a ClassCastException rather than taking the null branch, and the
      // same holds for every typed lookup below.
      Button btnFirmwareUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnFirmwareUpgrade == null) {
        break missingId;
      }

      // Each step stores the id before the lookup, so at a break the variable always matches the
      // view that was not found, and the message after the block names the right resource.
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

      // From here on, ids are written in camelCase and match their field names exactly. The three
      // button ids and layout_mode are the only underscore-style ids, and they map to camelCase
      // fields such as btnFirmwareUpgrade.
      id = R.id.etDoorOpenDuration;
      EditText etDoorOpenDuration = ViewBindings.findChildViewById(rootView, id);
      if (etDoorOpenDuration == null) {
        break missingId;
      }

      id = R.id.etIsLevel;
      EditText etIsLevel = ViewBindings.findChildViewById(rootView, id);
      if (etIsLevel == null) {
        break missingId;
      }

      id = R.id.etMaxIdLen;
      EditText etMaxIdLen = ViewBindings.findChildViewById(rootView, id);
      if (etMaxIdLen == null) {
        break missingId;
      }

      id = R.id.etNetTimeout;
      EditText etNetTimeout = ViewBindings.findChildViewById(rootView, id);
      if (etNetTimeout == null) {
        break missingId;
      }

      id = R.id.etNodeId;
      EditText etNodeId = ViewBindings.findChildViewById(rootView, id);
      if (etNodeId == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPortNum;
      EditText etPortNum = ViewBindings.findChildViewById(rootView, id);
      if (etPortNum == null) {
        break missingId;
      }

      id = R.id.etSiteCode;
      EditText etSiteCode = ViewBindings.findChildViewById(rootView, id);
      if (etSiteCode == null) {
        break missingId;
      }

      id = R.id.etTerminalName;
      EditText etTerminalName = ViewBindings.findChildViewById(rootView, id);
      if (etTerminalName == null) {
        break missingId;
      }

      id = R.id.etVsLevel;
      EditText etVsLevel = ViewBindings.findChildViewById(rootView, id);
      if (etVsLevel == null) {
        break missingId;
      }

      id = R.id.layout_mode;
      LinearLayout layoutMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutMode == null) {
        break missingId;
      }

      id = R.id.llGateway;
      // Looked up as a plain View, since only its presence is checked here.
      // SettingIpLayoutBinding.bind then takes over to find the children inside it, and how that
      // method handles its own missing children is decided there, not by this block.
      View llGateway = ViewBindings.findChildViewById(rootView, id);
      if (llGateway == null) {
        break missingId;
      }
      // The wrapper, not the raw view, is what reaches the constructor and ends up in the
      // llGateway field.
      SettingIpLayoutBinding binding_llGateway = SettingIpLayoutBinding.bind(llGateway);

      // The same pattern repeats for server IP, subnet mask and terminal IP, each producing a
      // separate SettingIpLayoutBinding instance over a distinct view.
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

      // The RelativeLayout containers are checked in alphabetical order like everything else.
      // rlTopBar therefore falls between rlTerminalName and rlVsLevel instead of coming first.
      id = R.id.rlAuthMode;
      RelativeLayout rlAuthMode = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthMode == null) {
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

      id = R.id.rlDoorOpenDuration;
      RelativeLayout rlDoorOpenDuration = ViewBindings.findChildViewById(rootView, id);
      if (rlDoorOpenDuration == null) {
        break missingId;
      }

      id = R.id.rlDoormon1;
      RelativeLayout rlDoormon1 = ViewBindings.findChildViewById(rootView, id);
      if (rlDoormon1 == null) {
        break missingId;
      }

      id = R.id.rlDoormon2;
      RelativeLayout rlDoormon2 = ViewBindings.findChildViewById(rootView, id);
      if (rlDoormon2 == null) {
        break missingId;
      }

      id = R.id.rlFwSerial;
      RelativeLayout rlFwSerial = ViewBindings.findChildViewById(rootView, id);
      if (rlFwSerial == null) {
        break missingId;
      }

      id = R.id.rlFwVersion;
      RelativeLayout rlFwVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlFwVersion == null) {
        break missingId;
      }

      id = R.id.rlGateway;
      RelativeLayout rlGateway = ViewBindings.findChildViewById(rootView, id);
      if (rlGateway == null) {
        break missingId;
      }

      id = R.id.rlIsLevel;
      RelativeLayout rlIsLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlIsLevel == null) {
        break missingId;
      }

      id = R.id.rlLFDLevel;
      RelativeLayout rlLFDLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlLFDLevel == null) {
        break missingId;
      }

      id = R.id.rlNetTimeout;
      RelativeLayout rlNetTimeout = ViewBindings.findChildViewById(rootView, id);
      if (rlNetTimeout == null) {
        break missingId;
      }

      id = R.id.rlNodeId;
      RelativeLayout rlNodeId = ViewBindings.findChildViewById(rootView, id);
      if (rlNodeId == null) {
        break missingId;
      }

      id = R.id.rlPassword;
      RelativeLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPassword == null) {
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

      id = R.id.rlSiteCode;
      RelativeLayout rlSiteCode = ViewBindings.findChildViewById(rootView, id);
      if (rlSiteCode == null) {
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

      id = R.id.rlTerminalName;
      RelativeLayout rlTerminalName = ViewBindings.findChildViewById(rootView, id);
      if (rlTerminalName == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      // Found as a plain View, because only UnionTopBarBinding.bind needs the concrete type. The
      // binding it returns is what fills the rlTopBar field.
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      id = R.id.rlVsLevel;
      RelativeLayout rlVsLevel = ViewBindings.findChildViewById(rootView, id);
      if (rlVsLevel == null) {
        break missingId;
      }

      id = R.id.rlWiegandOutput;
      RelativeLayout rlWiegandOutput = ViewBindings.findChildViewById(rootView, id);
      if (rlWiegandOutput == null) {
        break missingId;
      }

      // Spinner lookups follow the containers, keeping the alphabetical order of field names that
      // also decides the constructor's parameter order.
      id = R.id.spAuthMode;
      Spinner spAuthMode = ViewBindings.findChildViewById(rootView, id);
      if (spAuthMode == null) {
        break missingId;
      }

      id = R.id.spCardFormat;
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

      id = R.id.spDoormon2;
      Spinner spDoormon2 = ViewBindings.findChildViewById(rootView, id);
      if (spDoormon2 == null) {
        break missingId;
      }

      id = R.id.spLFDLevel;
      Spinner spLFDLevel = ViewBindings.findChildViewById(rootView, id);
      if (spLFDLevel == null) {
        break missingId;
      }

      id = R.id.spWiegandOutput;
      Spinner spWiegandOutput = ViewBindings.findChildViewById(rootView, id);
      if (spWiegandOutput == null) {
        break missingId;
      }

      id = R.id.tvAuthMode;
      TextView tvAuthMode = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthMode == null) {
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

      id = R.id.tvDoorOpenDuration;
      TextView tvDoorOpenDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorOpenDuration == null) {
        break missingId;
      }

      id = R.id.tvDoormon1;
      TextView tvDoormon1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDoormon1 == null) {
        break missingId;
      }

      id = R.id.tvDoormon2;
      TextView tvDoormon2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDoormon2 == null) {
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

      id = R.id.tvFwVersion;
      TextView tvFwVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFwVersion == null) {
        break missingId;
      }

      id = R.id.tvFwVersionTitle;
      TextView tvFwVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFwVersionTitle == null) {
        break missingId;
      }

      id = R.id.tvGateway;
      TextView tvGateway = ViewBindings.findChildViewById(rootView, id);
      if (tvGateway == null) {
        break missingId;
      }

      id = R.id.tvIsLevel;
      TextView tvIsLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvIsLevel == null) {
        break missingId;
      }

      id = R.id.tvLFDLevel;
      TextView tvLFDLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLFDLevel == null) {
        break missingId;
      }

      id = R.id.tvMaxIdLen;
      TextView tvMaxIdLen = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxIdLen == null) {
        break missingId;
      }

      id = R.id.tvNetTimeout;
      TextView tvNetTimeout = ViewBindings.findChildViewById(rootView, id);
      if (tvNetTimeout == null) {
        break missingId;
      }

      id = R.id.tvNodeId;
      TextView tvNodeId = ViewBindings.findChildViewById(rootView, id);
      if (tvNodeId == null) {
        break missingId;
      }

      id = R.id.tvPassword;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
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

      id = R.id.tvSiteCode;
      TextView tvSiteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteCode == null) {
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

      id = R.id.tvTerminalName;
      TextView tvTerminalName = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalName == null) {
        break missingId;
      }

      id = R.id.tvVsLevel;
      TextView tvVsLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvVsLevel == null) {
        break missingId;
      }

      // This is the final check, so reaching the return below means every earlier lookup found its
      // view.
      id = R.id.tvWiegandOutput;
      TextView tvWiegandOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvWiegandOutput == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout; any other type throws a
      // ClassCastException here, after all the lookups have passed. The arguments follow the
      // alphabetical order of the field names, which is also the constructor's parameter order.
      return new TSettingActivityBinding((RelativeLayout) rootView, btnFirmwareUpgrade,
          btnInitialize, btnParameterInitialize, etDoorOpenDuration, etIsLevel, etMaxIdLen,
          etNetTimeout, etNodeId, etPassword, etPortNum, etSiteCode, etTerminalName, etVsLevel,
          layoutMode, binding_llGateway, binding_llServerIp, binding_llSubnetMask,
          binding_llTerminalIp, rlAuthMode, rlCardFormat, rlDHCPUse, rlDoorOpenDuration,
          rlDoormon1, rlDoormon2, rlFwSerial, rlFwVersion, rlGateway, rlIsLevel, rlLFDLevel,
          rlNetTimeout, rlNodeId, rlPassword, rlPortNum, rlServerIp, rlSiteCode, rlSubnetMask,
          rlTerminalIp, rlTerminalName, binding_rlTopBar, rlVsLevel, rlWiegandOutput, spAuthMode,
          spCardFormat, spDHCPUse, spDoormon1, spDoormon2, spLFDLevel, spWiegandOutput, tvAuthMode,
          tvCardFormat, tvDHCPUse, tvDoorOpenDuration, tvDoormon1, tvDoormon2, tvFwSerial,
          tvFwSerialTitle, tvFwVersion, tvFwVersionTitle, tvGateway, tvIsLevel, tvLFDLevel,
          tvMaxIdLen, tvNetTimeout, tvNodeId, tvPassword, tvPortNum, tvServerIp, tvSiteCode,
          tvSubnetMask, tvTerminalIp, tvTerminalName, tvVsLevel, tvWiegandOutput);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full package,
    // type and entry name, so the message shows a readable id such as one ending in
    // id/btn_initialize rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding ever escapes bind. A caller gets either a complete object or this
    // exception, so code that holds a TSettingActivityBinding never sees an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
