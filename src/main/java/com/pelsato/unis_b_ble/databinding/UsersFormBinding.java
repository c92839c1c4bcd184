/*
 * Binds the users_form layout, rooted in a RelativeLayout, to twenty-seven typed child views:
 * buttons, text inputs, a Spinner, an ImageView, grouping layouts and labels. Both inflate
 * overloads produce the view tree and route it through bind. bind looks up each child under the
 * root in a fixed order and stops at the first one that is absent, throwing with its resource
 * name. Otherwise it hands every view to the private constructor. The result is an immutable
 * holder: getRoot returns the root, and the public final fields give direct access to each child
 * with no further lookups.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Only bind constructs this class, after confirming that every child exists, so each field is
 * non-null for the life of the object.
 */
public final class UsersFormBinding implements ViewBinding {
  /**
   * The root view, cast to RelativeLayout in bind and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up with R.id.btn_back, the same constant TransferListBinding uses. The search is scoped
   * to this binding's root, so the two layouts do not interfere.
   */
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnCountryCode;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final Button btnWebView;

  @NonNull
  public final EditText edPhoneNumber;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUid;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final LinearLayout llContents;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlDateLayout;

  @NonNull
  public final RelativeLayout rlEndDateLayout;

  @NonNull
  public final RelativeLayout rlMobilekeyTitle;

  @NonNull
  public final RelativeLayout rlPhoneNumber;

  /**
   * Declared as Spinner, so the view with id spin_master must be a Spinner or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Spinner spinMaster;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvAuthType;

  @NonNull
  public final TextView tvDateTitle;

  @NonNull
  public final TextView tvEndDateTitle;

  @NonNull
  public final TextView tvMobileKey;

  @NonNull
  public final TextView tvMobileKeyDate;

  @NonNull
  public final TextView tvMobileKeyEndDate;

  @NonNull
  public final TextView tvPhoneNumberTitle;

  @NonNull
  public final TextView tvUserAuth;

  @NonNull
  public final TextView tvUserType;

  /**
   * Plain field assignment with no checks; bind guarantees the arguments are non-null. The many
   * TextView parameters share a type, so their order must stay the same as in bind's call.
   */
  private UsersFormBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnCountryCode, @NonNull Button btnSubmit, @NonNull Button btnWebView,
      @NonNull EditText edPhoneNumber, @NonNull EditText editName, @NonNull EditText editPassword,
      @NonNull EditText editUid, @NonNull ImageView ivPassword, @NonNull LinearLayout llContents,
      @NonNull LinearLayout llPassword, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout rlDateLayout, @NonNull RelativeLayout rlEndDateLayout,
      @NonNull RelativeLayout rlMobilekeyTitle, @NonNull RelativeLayout rlPhoneNumber,
      @NonNull Spinner spinMaster, @NonNull TextView textTitle, @NonNull TextView tvAuthType,
      @NonNull TextView tvDateTitle, @NonNull TextView tvEndDateTitle, @NonNull TextView tvMobileKey,
      @NonNull TextView tvMobileKeyDate, @NonNull TextView tvMobileKeyEndDate,
      @NonNull TextView tvPhoneNumberTitle, @NonNull TextView tvUserAuth,
      @NonNull TextView tvUserType) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCountryCode = btnCountryCode;
    this.btnSubmit = btnSubmit;
    this.btnWebView = btnWebView;
    this.edPhoneNumber = edPhoneNumber;
    this.editName = editName;
    this.editPassword = editPassword;
    this.editUid = editUid;
    this.ivPassword = ivPassword;
    this.llContents = llContents;
    this.llPassword = llPassword;
    this.llTitle = llTitle;
    this.rlDateLayout = rlDateLayout;
    this.rlEndDateLayout = rlEndDateLayout;
    this.rlMobilekeyTitle = rlMobilekeyTitle;
    this.rlPhoneNumber = rlPhoneNumber;
    this.spinMaster = spinMaster;
    this.textTitle = textTitle;
    this.tvAuthType = tvAuthType;
    this.tvDateTitle = tvDateTitle;
    this.tvEndDateTitle = tvEndDateTitle;
    this.tvMobileKey = tvMobileKey;
    this.tvMobileKeyDate = tvMobileKeyDate;
    this.tvMobileKeyEndDate = tvMobileKeyEndDate;
    this.tvPhoneNumberTitle = tvPhoneNumberTitle;
    this.tvUserAuth = tvUserAuth;
    this.tvUserType = tvUserType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent and no attachment. The caller decides where getRoot goes, for example
   * through setContentView.
   */
  @NonNull
  public static UsersFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. A non-null parent only supplies layout params, so
    // the root is sized for that container.
    View root = inflater.inflate(R.layout.users_form, parent, false);
    // With attachToParent true and parent null, addView throws a NullPointerException. When it
    // succeeds, the root is attached before bind checks its children, so it stays attached even if
    // bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root to be a ViewGroup containing all twenty-seven children. A root that is not a
   * ViewGroup makes the first lookup, btn_back, fail.
   */
  @NonNull
  public static UsersFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several are missing. If both
      // edit_uid and tvUserType are absent, only edit_uid is named.
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCountryCode;
      Button btnCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCountryCode == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btn_webView;
      Button btnWebView = ViewBindings.findChildViewById(rootView, id);
      if (btnWebView == null) {
        break missingId;
      }

      id = R.id.edPhoneNumber;
      EditText edPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_password;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_uid;
      EditText editUid = ViewBindings.findChildViewById(rootView, id);
      if (editUid == null) {
        break missingId;
      }

      id = R.id.iv_password;
      ImageView ivPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.ll_contents;
      LinearLayout llContents = ViewBindings.findChildViewById(rootView, id);
      if (llContents == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rlDateLayout;
      RelativeLayout rlDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlDateLayout == null) {
        break missingId;
      }

      id = R.id.rlEndDateLayout;
      RelativeLayout rlEndDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlEndDateLayout == null) {
        break missingId;
      }

      id = R.id.rl_mobilekey_title;
      RelativeLayout rlMobilekeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlMobilekeyTitle == null) {
        break missingId;
      }

      id = R.id.rlPhoneNumber;
      RelativeLayout rlPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneNumber == null) {
        break missingId;
      }

      id = R.id.spin_master;
      Spinner spinMaster = ViewBindings.findChildViewById(rootView, id);
      if (spinMaster == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tvAuthType;
      TextView tvAuthType = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthType == null) {
        break missingId;
      }

      id = R.id.tvDateTitle;
      TextView tvDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTitle == null) {
        break missingId;
      }

      id = R.id.tvEndDateTitle;
      TextView tvEndDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDateTitle == null) {
        break missingId;
      }

      id = R.id.tvMobileKey;
      TextView tvMobileKey = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileKey == null) {
        break missingId;
      }

      id = R.id.tvMobileKeyDate;
      TextView tvMobileKeyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileKeyDate == null) {
        break missingId;
      }

      id = R.id.tvMobileKeyEndDate;
      TextView tvMobileKeyEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileKeyEndDate == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumberTitle;
      TextView tvPhoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumberTitle == null) {
        break missingId;
      }

      id = R.id.tvUserAuth;
      TextView tvUserAuth = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAuth == null) {
        break missingId;
      }

      id = R.id.tvUserType;
      TextView tvUserType = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds. The cast then requires the layout root to be a
      // RelativeLayout, otherwise it throws ClassCastException rather than the missing-view
      // exception.
      return new UsersFormBinding((RelativeLayout) rootView, btnBack, btnCountryCode, btnSubmit,
          btnWebView, edPhoneNumber, editName, editPassword, editUid, ivPassword, llContents,
          llPassword, llTitle, rlDateLayout, rlEndDateLayout, rlMobilekeyTitle, rlPhoneNumber,
          spinMaster, textTitle, tvAuthType, tvDateTitle, tvEndDateTitle, tvMobileKey,
          tvMobileKeyDate, tvMobileKeyEndDate, tvPhoneNumberTitle, tvUserAuth, tvUserType);
    }
    // id is the constant whose lookup failed. A missing tvUserType, for example, gives a message
    // ending in "com.pelsato.unis_b_ble:id/tvUserType".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child therefore fails at bind time, with a message naming the view, rather than
    // leaving a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
