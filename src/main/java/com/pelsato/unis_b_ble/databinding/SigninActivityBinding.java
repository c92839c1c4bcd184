/*
 * Holds typed references to the views of the signin_activity layout, so callers can reach its
 * buttons, text fields, radio controls and sub-layouts without doing their own lookups. Both
 * inflate methods build the view tree from R.layout.signin_activity and pass its root to bind.
 * bind finds each required child by ID, wraps the included top bar in its own UnionTopBarBinding,
 * and then calls the private constructor. An instance exists only when every required view was
 * found; otherwise bind throws a NullPointerException naming the first missing ID.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

/**
 * Every public field is final and marked non-null, and the private constructor fills each one once
 * from the results of bind's lookups.
 */
@SuppressWarnings("all")
public final class SigninActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(); bind passes the same object here that it stores in
   * rlMainLayout, so both refer to the layout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button bntCountryCode;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final EditText edClientName;

  @NonNull
  public final EditText edConfirmPassword;

  /**
   * Typed as a Button, not an EditText like the other ed fields; bind looks it up under
   * R.id.ed_country and assigns it to this type.
   */
  @NonNull
  public final Button edCountry;

  @NonNull
  public final EditText edEmail;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final EditText edPhonenumber;

  @NonNull
  public final EditText edSitecode;

  @NonNull
  public final RadioButton rbClientName;

  @NonNull
  public final RadioButton rbSiteCode;

  @NonNull
  public final RadioGroup rgSelect;

  @NonNull
  public final RelativeLayout rlClientNameLayout;

  @NonNull
  public final RelativeLayout rlConfirmPasswordLayout;

  @NonNull
  public final RelativeLayout rlCountryLayout;

  @NonNull
  public final RelativeLayout rlEmailLayout;

  /**
   * Not found by ID: bind assigns the root view itself here, so this field and getRoot() return
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlMainLayout;

  @NonNull
  public final RelativeLayout rlMainLayout01;

  @NonNull
  public final RelativeLayout rlPasswordLayout;

  @NonNull
  public final RelativeLayout rlPhoneNumberLayout;

  @NonNull
  public final RelativeLayout rlSelect;

  @NonNull
  public final RelativeLayout rlSitecodeLayout;

  /**
   * Holds a nested binding for the top bar rather than a View; bind builds it from the view found
   * under R.id.rlTopBar.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  @NonNull
  public final TextView tvEssentialTitle;

  /**
   * Private so that bind is the only way to build an instance, which means each argument has
   * already passed a null check.
   */
  private SigninActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button bntCountryCode,
      @NonNull Button btnSignIn, @NonNull EditText edClientName,
      @NonNull EditText edConfirmPassword, @NonNull Button edCountry, @NonNull EditText edEmail,
      @NonNull EditText edName, @NonNull EditText edPassword, @NonNull EditText edPhonenumber,
      @NonNull EditText edSitecode, @NonNull RadioButton rbClientName,
      @NonNull RadioButton rbSiteCode, @NonNull RadioGroup rgSelect,
      @NonNull RelativeLayout rlClientNameLayout, @NonNull RelativeLayout rlConfirmPasswordLayout,
      @NonNull RelativeLayout rlCountryLayout, @NonNull RelativeLayout rlEmailLayout,
      @NonNull RelativeLayout rlMainLayout, @NonNull RelativeLayout rlMainLayout01,
      @NonNull RelativeLayout rlPasswordLayout, @NonNull RelativeLayout rlPhoneNumberLayout,
      @NonNull RelativeLayout rlSelect, @NonNull RelativeLayout rlSitecodeLayout,
      @NonNull UnionTopBarBinding rlTopBar, @NonNull TextView tvEssentialTitle) {
    this.rootView = rootView;
    this.bntCountryCode = bntCountryCode;
    this.btnSignIn = btnSignIn;
    this.edClientName = edClientName;
    this.edConfirmPassword = edConfirmPassword;
    this.edCountry = edCountry;
    this.edEmail = edEmail;
    this.edName = edName;
    this.edPassword = edPassword;
    this.edPhonenumber = edPhonenumber;
    this.edSitecode = edSitecode;
    this.rbClientName = rbClientName;
    this.rbSiteCode = rbSiteCode;
    this.rgSelect = rgSelect;
    this.rlClientNameLayout = rlClientNameLayout;
    this.rlConfirmPasswordLayout = rlConfirmPasswordLayout;
    this.rlCountryLayout = rlCountryLayout;
    this.rlEmailLayout = rlEmailLayout;
    this.rlMainLayout = rlMainLayout;
    this.rlMainLayout01 = rlMainLayout01;
    this.rlPasswordLayout = rlPasswordLayout;
    this.rlPhoneNumberLayout = rlPhoneNumberLayout;
    this.rlSelect = rlSelect;
    this.rlSitecodeLayout = rlSitecodeLayout;
    this.rlTopBar = rlTopBar;
    this.tvEssentialTitle = tvEssentialTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SigninActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching; with a null parent,
    // LayoutInflater does not create layout params for the root from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SigninActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the new root rather than
    // the parent; the parent, if any, only supplies layout params, and attaching is done below by
    // hand.
    View root = inflater.inflate(R.layout.signin_activity, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it
    // and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SigninActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and names the view
    // that was not found.
    int id;
    // Every lookup breaks out of this block on null; the return inside runs only when all required
    // views exist, and falling out of the block always leads to the throw below.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if bntCountryCode and
      // btnSignIn are found but R.id.ed_clientName is not, id still holds R.id.ed_clientName at
      // the break, and only that ID is reported.
      id = R.id.bntCountryCode;
      Button bntCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (bntCountryCode == null) {
        break missingId;
      }

      id = R.id.btnSignIn;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.ed_clientName;
      EditText edClientName = ViewBindings.findChildViewById(rootView, id);
      if (edClientName == null) {
        break missingId;
      }

      id = R.id.edConfirmPassword;
      EditText edConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edConfirmPassword == null) {
        break missingId;
      }

      id = R.id.ed_country;
      Button edCountry = ViewBindings.findChildViewById(rootView, id);
      if (edCountry == null) {
        break missingId;
      }

      id = R.id.edEmail;
      EditText edEmail = ViewBindings.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.edName;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.edPassword;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.edPhonenumber;
      EditText edPhonenumber = ViewBindings.findChildViewById(rootView, id);
      if (edPhonenumber == null) {
        break missingId;
      }

      id = R.id.ed_sitecode;
      EditText edSitecode = ViewBindings.findChildViewById(rootView, id);
      if (edSitecode == null) {
        break missingId;
      }

      id = R.id.rb_clientName;
      RadioButton rbClientName = ViewBindings.findChildViewById(rootView, id);
      if (rbClientName == null) {
        break missingId;
      }

      id = R.id.rb_siteCode;
      RadioButton rbSiteCode = ViewBindings.findChildViewById(rootView, id);
      if (rbSiteCode == null) {
        break missingId;
      }

      id = R.id.rg_select;
      RadioGroup rgSelect = ViewBindings.findChildViewById(rootView, id);
      if (rgSelect == null) {
        break missingId;
      }

      id = R.id.rl_clientName_layout;
      RelativeLayout rlClientNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlClientNameLayout == null) {
        break missingId;
      }

      id = R.id.rlConfirmPasswordLayout;
      RelativeLayout rlConfirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlConfirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.rl_country_layout;
      RelativeLayout rlCountryLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlCountryLayout == null) {
        break missingId;
      }

      id = R.id.rlEmailLayout;
      RelativeLayout rlEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlEmailLayout == null) {
        break missingId;
      }

      // The root is used directly instead of being searched for, so no missing-ID check applies; a
      // root that is not a RelativeLayout makes this cast throw ClassCastException.
      RelativeLayout rlMainLayout = (RelativeLayout) rootView;

      id = R.id.rlMainLayout01;
      RelativeLayout rlMainLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (rlMainLayout01 == null) {
        break missingId;
      }

      id = R.id.rlPasswordLayout;
      RelativeLayout rlPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordLayout == null) {
        break missingId;
      }

      id = R.id.rlPhoneNumberLayout;
      RelativeLayout rlPhoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.rl_select;
      RelativeLayout rlSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlSelect == null) {
        break missingId;
      }

      id = R.id.rl_sitecode_layout;
      RelativeLayout rlSitecodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSitecodeLayout == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      // Taken as a plain View because it is only passed on to UnionTopBarBinding.bind, which
      // accepts a View.
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // Exceptions from UnionTopBarBinding.bind are not caught here, so a problem inside the top
      // bar surfaces from that call rather than as the missing-ID message below.
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      id = R.id.tvEssentialTitle;
      TextView tvEssentialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEssentialTitle == null) {
        break missingId;
      }

      return new SigninActivityBinding((RelativeLayout) rootView, bntCountryCode, btnSignIn,
          edClientName, edConfirmPassword, edCountry, edEmail, edName, edPassword, edPhonenumber,
          edSitecode, rbClientName, rbSiteCode, rgSelect, rlClientNameLayout,
          rlConfirmPasswordLayout, rlCountryLayout, rlEmailLayout, rlMainLayout, rlMainLayout01,
          rlPasswordLayout, rlPhoneNumberLayout, rlSelect, rlSitecodeLayout, binding_rlTopBar,
          tvEssentialTitle);
    }
    // getResourceName returns the full package:type/entry name, for example one ending in
    // id/edEmail when that view was the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never receives a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
