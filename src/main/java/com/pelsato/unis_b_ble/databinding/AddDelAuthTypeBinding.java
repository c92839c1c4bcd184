/*
 * View binding for the add_del_auth_type layout, which has a RelativeLayout root, five buttons, a
 * phone number field, two date rows, several text labels and an included top bar. inflate builds
 * the layout detached and attaches it only on request, and then bind walks the required ids in a
 * fixed order. bind returns a filled binding once every child is found, or throws a
 * NullPointerException that names the first missing id. All fields are final and set once by the
 * private constructor, so a binding always points at the views of one inflated layout.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

/**
 * Implementing ViewBinding lets code that only needs the root reach it through getRoot.
 */
public final class AddDelAuthTypeBinding implements ViewBinding {
  /**
   * The inflated layout's top view, which getRoot returns for setContentView or for adding to a
   * parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddCD;

  @NonNull
  public final Button btnAddDelMobilekey;

  @NonNull
  public final Button btnAddFP;

  @NonNull
  public final Button btnCountryCode;

  @NonNull
  public final Button btnWebViewAuth;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final EditText edPhoneNumber;

  @NonNull
  public final LinearLayout fpLayout;

  @NonNull
  public final LinearLayout llContents;

  @NonNull
  public final RelativeLayout rlDateLayout;

  @NonNull
  public final RelativeLayout rlEndDateLayout;

  @NonNull
  public final RelativeLayout rlMobilekeyTitle;

  @NonNull
  public final RelativeLayout rlPhoneNumber;

  /**
   * Unlike its neighbours, this is a nested binding rather than a view; the top bar's own children
   * are reached through its fields.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  @NonNull
  public final TextView textAddcd;

  @NonNull
  public final TextView textAddfp;

  @NonNull
  public final TextView tvDateTitle;

  @NonNull
  public final TextView tvEndDateTitle;

  @NonNull
  public final TextView tvMobileKeyDate;

  @NonNull
  public final TextView tvMobileKeyEndDate;

  @NonNull
  public final TextView tvPhoneNumberTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private AddDelAuthTypeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddCD,
      @NonNull Button btnAddDelMobilekey, @NonNull Button btnAddFP, @NonNull Button btnCountryCode,
      @NonNull Button btnWebViewAuth, @NonNull LinearLayout cardLayout,
      @NonNull EditText edPhoneNumber, @NonNull LinearLayout fpLayout,
      @NonNull LinearLayout llContents, @NonNull RelativeLayout rlDateLayout,
      @NonNull RelativeLayout rlEndDateLayout, @NonNull RelativeLayout rlMobilekeyTitle,
      @NonNull RelativeLayout rlPhoneNumber, @NonNull UnionTopBarBinding rlTopBar,
      @NonNull TextView textAddcd, @NonNull TextView textAddfp, @NonNull TextView tvDateTitle,
      @NonNull TextView tvEndDateTitle, @NonNull TextView tvMobileKeyDate,
      @NonNull TextView tvMobileKeyEndDate, @NonNull TextView tvPhoneNumberTitle) {
    this.rootView = rootView;
    this.btnAddCD = btnAddCD;
    this.btnAddDelMobilekey = btnAddDelMobilekey;
    this.btnAddFP = btnAddFP;
    this.btnCountryCode = btnCountryCode;
    this.btnWebViewAuth = btnWebViewAuth;
    this.cardLayout = cardLayout;
    this.edPhoneNumber = edPhoneNumber;
    this.fpLayout = fpLayout;
    this.llContents = llContents;
    this.rlDateLayout = rlDateLayout;
    this.rlEndDateLayout = rlEndDateLayout;
    this.rlMobilekeyTitle = rlMobilekeyTitle;
    this.rlPhoneNumber = rlPhoneNumber;
    this.rlTopBar = rlTopBar;
    this.textAddcd = textAddcd;
    this.textAddfp = textAddfp;
    this.tvDateTitle = tvDateTitle;
    this.tvEndDateTitle = tvEndDateTitle;
    this.tvMobileKeyDate = tvMobileKeyDate;
    this.tvMobileKeyEndDate = tvMobileKeyEndDate;
    this.tvPhoneNumberTitle = tvPhoneNumberTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that inflates with no parent, which leaves layout parameters to whatever later adds
   * the root.
   */
  @NonNull
  public static AddDelAuthTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDelAuthTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means bind always receives the layout root, never
    // the parent.
    View root = inflater.inflate(R.layout.add_del_auth_type, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated view, such as one given to setContentView, to this layout's ids.
   */
  @NonNull
  public static AddDelAuthTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed, so the
    // single exception path below serves every child.
    missingId: {
      id = R.id.btn_add_CD;
      // findChildViewById searches the root's descendants, so views nested inside other containers
      // are found as well.
      Button btnAddCD = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCD == null) {
        break missingId;
      }

      id = R.id.btn_add_del_mobilekey;
      Button btnAddDelMobilekey = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDelMobilekey == null) {
        break missingId;
      }

      id = R.id.btn_add_FP;
      Button btnAddFP = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFP == null) {
        break missingId;
      }

      id = R.id.btnCountryCode;
      Button btnCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCountryCode == null) {
        break missingId;
      }

      id = R.id.btn_webView_auth;
      Button btnWebViewAuth = ViewBindings.findChildViewById(rootView, id);
      if (btnWebViewAuth == null) {
        break missingId;
      }

      id = R.id.card_layout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.edPhoneNumber;
      EditText edPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edPhoneNumber == null) {
        break missingId;
      }

      id = R.id.fp_layout;
      LinearLayout fpLayout = ViewBindings.findChildViewById(rootView, id);
      if (fpLayout == null) {
        break missingId;
      }

      id = R.id.ll_contents;
      LinearLayout llContents = ViewBindings.findChildViewById(rootView, id);
      if (llContents == null) {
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

      // The include's root view must be found first, because its inner views are bound from it.
      id = R.id.rlTopBar;
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // Binding the include can itself throw if a view inside the top bar layout is missing.
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      id = R.id.text_addcd;
      TextView textAddcd = ViewBindings.findChildViewById(rootView, id);
      if (textAddcd == null) {
        break missingId;
      }

      id = R.id.text_addfp;
      TextView textAddfp = ViewBindings.findChildViewById(rootView, id);
      if (textAddfp == null) {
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

      // The cast requires this layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new AddDelAuthTypeBinding((RelativeLayout) rootView, btnAddCD, btnAddDelMobilekey,
          btnAddFP, btnCountryCode, btnWebViewAuth, cardLayout, edPhoneNumber, fpLayout, llContents,
          rlDateLayout, rlEndDateLayout, rlMobilekeyTitle, rlPhoneNumber, binding_rlTopBar,
          textAddcd, textAddfp, tvDateTitle, tvEndDateTitle, tvMobileKeyDate, tvMobileKeyEndDate,
          tvPhoneNumberTitle);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
