/*
 * Holds direct references to the views of the setting_ac2000_add layout, namely text fields,
 * spinners, a label and one container, so code can read and set these values without id lookups.
 * Both inflate methods end in bind. bind checks every required id and either builds the binding
 * through the private constructor or throws, naming the first absent view. All fields are final
 * and set once.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Every field here is a plain view; unlike Setting3Binding, this class holds no nested binding.
 */
public final class SettingAc2000AddBinding implements ViewBinding {
  /**
   * Must be a LinearLayout because bind casts the view it receives; exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAuthMode;

  @NonNull
  public final EditText etBlockingTime;

  @NonNull
  public final EditText etNeterrTime;

  @NonNull
  public final EditText etOpenAlarm;

  @NonNull
  public final EditText etOpenDuration;

  @NonNull
  public final EditText etSiteCode;

  @NonNull
  public final EditText etUidLength;

  /**
   * A container rather than an input: it holds no value of its own, and callers can act on it as a
   * whole, for example by changing its visibility, apart from spVerifyOnlycard.
   */
  @NonNull
  public final LinearLayout llVerifyOnlycard;

  @NonNull
  public final Spinner spBypass;

  @NonNull
  public final Spinner spCaseOpenAlarm;

  @NonNull
  public final Spinner spCheckSameFp;

  @NonNull
  public final Spinner spDoormon2;

  @NonNull
  public final Spinner spGlobalBlock;

  @NonNull
  public final Spinner spLfdLevel;

  @NonNull
  public final Spinner spLocalantipb;

  @NonNull
  public final Spinner spTerminalLock;

  @NonNull
  public final Spinner spUserToc;

  @NonNull
  public final Spinner spVerifyOnlycard;

  @NonNull
  public final Spinner spWiegandOut;

  @NonNull
  public final TextView tvUserToc;

  /**
   * Parameter order must match the argument list in bind; long runs of EditText and Spinner
   * parameters mean a swap would compile yet bind a field to the wrong view.
   */
  private SettingAc2000AddBinding(@NonNull LinearLayout rootView, @NonNull EditText etAuthMode,
      @NonNull EditText etBlockingTime, @NonNull EditText etNeterrTime,
      @NonNull EditText etOpenAlarm, @NonNull EditText etOpenDuration,
      @NonNull EditText etSiteCode, @NonNull EditText etUidLength,
      @NonNull LinearLayout llVerifyOnlycard, @NonNull Spinner spBypass,
      @NonNull Spinner spCaseOpenAlarm, @NonNull Spinner spCheckSameFp, @NonNull Spinner spDoormon2,
      @NonNull Spinner spGlobalBlock, @NonNull Spinner spLfdLevel, @NonNull Spinner spLocalantipb,
      @NonNull Spinner spTerminalLock, @NonNull Spinner spUserToc, @NonNull Spinner spVerifyOnlycard,
      @NonNull Spinner spWiegandOut, @NonNull TextView tvUserToc) {
    this.rootView = rootView;
    this.etAuthMode = etAuthMode;
    this.etBlockingTime = etBlockingTime;
    this.etNeterrTime = etNeterrTime;
    this.etOpenAlarm = etOpenAlarm;
    this.etOpenDuration = etOpenDuration;
    this.etSiteCode = etSiteCode;
    this.etUidLength = etUidLength;
    this.llVerifyOnlycard = llVerifyOnlycard;
    this.spBypass = spBypass;
    this.spCaseOpenAlarm = spCaseOpenAlarm;
    this.spCheckSameFp = spCheckSameFp;
    this.spDoormon2 = spDoormon2;
    this.spGlobalBlock = spGlobalBlock;
    this.spLfdLevel = spLfdLevel;
    this.spLocalantipb = spLocalantipb;
    this.spTerminalLock = spTerminalLock;
    this.spUserToc = spUserToc;
    this.spVerifyOnlycard = spVerifyOnlycard;
    this.spWiegandOut = spWiegandOut;
    this.tvUserToc = tvUserToc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingAc2000AddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used only to build LayoutParams for the root; when attachToParent is true
   * the parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static SettingAc2000AddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root rather than the parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.setting_ac2000_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree with these ids, not only one made by inflate; it returns a fully
   * populated binding or throws NullPointerException.
   */
  @NonNull
  public static SettingAc2000AddBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw after it, skipping the return, so id
    // still holds the id that was not found.
    missingId: {
      // Setting id before each lookup is what lets the error name the right view; if
      // et_neterr_time were absent, id would equal R.id.et_neterr_time at the break.
      id = R.id.et_auth_mode;
      EditText etAuthMode = ViewBindings.findChildViewById(rootView, id);
      if (etAuthMode == null) {
        break missingId;
      }

      id = R.id.et_blocking_time;
      EditText etBlockingTime = ViewBindings.findChildViewById(rootView, id);
      if (etBlockingTime == null) {
        break missingId;
      }

      id = R.id.et_neterr_time;
      EditText etNeterrTime = ViewBindings.findChildViewById(rootView, id);
      if (etNeterrTime == null) {
        break missingId;
      }

      id = R.id.et_open_alarm;
      EditText etOpenAlarm = ViewBindings.findChildViewById(rootView, id);
      if (etOpenAlarm == null) {
        break missingId;
      }

      id = R.id.et_open_duration;
      EditText etOpenDuration = ViewBindings.findChildViewById(rootView, id);
      if (etOpenDuration == null) {
        break missingId;
      }

      id = R.id.et_site_code;
      EditText etSiteCode = ViewBindings.findChildViewById(rootView, id);
      if (etSiteCode == null) {
        break missingId;
      }

      id = R.id.et_uid_length;
      EditText etUidLength = ViewBindings.findChildViewById(rootView, id);
      if (etUidLength == null) {
        break missingId;
      }

      id = R.id.ll_verify_onlycard;
      LinearLayout llVerifyOnlycard = ViewBindings.findChildViewById(rootView, id);
      if (llVerifyOnlycard == null) {
        break missingId;
      }

      id = R.id.sp_bypass;
      Spinner spBypass = ViewBindings.findChildViewById(rootView, id);
      if (spBypass == null) {
        break missingId;
      }

      id = R.id.sp_case_open_alarm;
      Spinner spCaseOpenAlarm = ViewBindings.findChildViewById(rootView, id);
      if (spCaseOpenAlarm == null) {
        break missingId;
      }

      id = R.id.sp_check_same_fp;
      Spinner spCheckSameFp = ViewBindings.findChildViewById(rootView, id);
      if (spCheckSameFp == null) {
        break missingId;
      }

      id = R.id.sp_doormon2;
      Spinner spDoormon2 = ViewBindings.findChildViewById(rootView, id);
      if (spDoormon2 == null) {
        break missingId;
      }

      id = R.id.sp_global_block;
      Spinner spGlobalBlock = ViewBindings.findChildViewById(rootView, id);
      if (spGlobalBlock == null) {
        break missingId;
      }

      id = R.id.sp_lfd_level;
      Spinner spLfdLevel = ViewBindings.findChildViewById(rootView, id);
      if (spLfdLevel == null) {
        break missingId;
      }

      id = R.id.sp_localantipb;
      Spinner spLocalantipb = ViewBindings.findChildViewById(rootView, id);
      if (spLocalantipb == null) {
        break missingId;
      }

      id = R.id.sp_terminal_lock;
      Spinner spTerminalLock = ViewBindings.findChildViewById(rootView, id);
      if (spTerminalLock == null) {
        break missingId;
      }

      id = R.id.sp_user_toc;
      Spinner spUserToc = ViewBindings.findChildViewById(rootView, id);
      if (spUserToc == null) {
        break missingId;
      }

      id = R.id.sp_verify_onlycard;
      Spinner spVerifyOnlycard = ViewBindings.findChildViewById(rootView, id);
      if (spVerifyOnlycard == null) {
        break missingId;
      }

      id = R.id.sp_wiegand_out;
      Spinner spWiegandOut = ViewBindings.findChildViewById(rootView, id);
      if (spWiegandOut == null) {
        break missingId;
      }

      id = R.id.tv_user_toc;
      TextView tvUserToc = ViewBindings.findChildViewById(rootView, id);
      if (tvUserToc == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, and the arguments follow the
      // constructor's parameter order.
      return new SettingAc2000AddBinding((LinearLayout) rootView, etAuthMode, etBlockingTime,
          etNeterrTime, etOpenAlarm, etOpenDuration, etSiteCode, etUidLength, llVerifyOnlycard,
          spBypass, spCaseOpenAlarm, spCheckSameFp, spDoormon2, spGlobalBlock, spLfdLevel,
          spLocalantipb, spTerminalLock, spUserToc, spVerifyOnlycard, spWiegandOut, tvUserToc);
    }
    // Turns the failing numeric id into its resource name, so the exception message reads as the
    // layout's id, such as one ending in id/sp_bypass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
