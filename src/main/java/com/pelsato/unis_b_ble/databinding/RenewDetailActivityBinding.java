/*
 * Binds the views of the renew_detail_activity layout to typed final fields, so callers reach them
 * without their own id lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required id beneath that root and wraps the top bar in its own
 * UnionTopBarBinding. Only when all views are found does it call the private constructor, and a
 * missing view instead ends binding with a NullPointerException, so no instance with null fields
 * is returned. The instance holds no other state, and getRoot returns the RelativeLayout the
 * lookups ran against.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class RenewDetailActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree; every other field is a descendant found beneath it during bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCountryCode;

  @NonNull
  public final Button btnIssue;

  @NonNull
  public final Button btnwebView;

  @NonNull
  public final EditText edPhoneNumber;

  @NonNull
  public final RelativeLayout rlDateLayout;

  @NonNull
  public final RelativeLayout rlEndDateLayout;

  @NonNull
  public final RelativeLayout rlPhoneNumber;

  @NonNull
  public final RelativeLayout rlRenewDateLayout;

  /**
   * Holds a nested binding rather than a View, so the top bar's own children are reached through
   * it.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  @NonNull
  public final TextView tvDateTitle;

  @NonNull
  public final TextView tvEndDateTitle;

  @NonNull
  public final TextView tvMobileKeyDate;

  @NonNull
  public final TextView tvMobileKeyEndDate;

  @NonNull
  public final TextView tvMobileKeyRenewDate;

  @NonNull
  public final TextView tvPhoneNumberTitle;

  @NonNull
  public final TextView tvRenewDateTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private RenewDetailActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCountryCode, @NonNull Button btnIssue, @NonNull Button btnwebView,
      @NonNull EditText edPhoneNumber, @NonNull RelativeLayout rlDateLayout,
      @NonNull RelativeLayout rlEndDateLayout, @NonNull RelativeLayout rlPhoneNumber,
      @NonNull RelativeLayout rlRenewDateLayout, @NonNull UnionTopBarBinding rlTopBar,
      @NonNull TextView tvDateTitle, @NonNull TextView tvEndDateTitle,
      @NonNull TextView tvMobileKeyDate, @NonNull TextView tvMobileKeyEndDate,
      @NonNull TextView tvMobileKeyRenewDate, @NonNull TextView tvPhoneNumberTitle,
      @NonNull TextView tvRenewDateTitle) {
    this.rootView = rootView;
    this.btnCountryCode = btnCountryCode;
    this.btnIssue = btnIssue;
    this.btnwebView = btnwebView;
    this.edPhoneNumber = edPhoneNumber;
    this.rlDateLayout = rlDateLayout;
    this.rlEndDateLayout = rlEndDateLayout;
    this.rlPhoneNumber = rlPhoneNumber;
    this.rlRenewDateLayout = rlRenewDateLayout;
    this.rlTopBar = rlTopBar;
    this.tvDateTitle = tvDateTitle;
    this.tvEndDateTitle = tvEndDateTitle;
    this.tvMobileKeyDate = tvMobileKeyDate;
    this.tvMobileKeyEndDate = tvMobileKeyEndDate;
    this.tvMobileKeyRenewDate = tvMobileKeyRenewDate;
    this.tvPhoneNumberTitle = tvPhoneNumberTitle;
    this.tvRenewDateTitle = tvRenewDateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static RenewDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenewDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is what bind needs, while passing parent still gives the root layout parameters for
    // that container; attaching is then done by hand, so a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.renew_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the inflated root of renew_detail_activity; lookups search beneath it, and
   * the final cast needs it to be a RelativeLayout.
   */
  @NonNull
  public static RenewDetailActivityBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null: if btnCountryCode is found but
      // btnIssue is not, the views after btnIssue are never looked up and only btnIssue is
      // reported.
      id = R.id.btnCountryCode;
      Button btnCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCountryCode == null) {
        break missingId;
      }

      id = R.id.btnIssue;
      Button btnIssue = ViewBindings.findChildViewById(rootView, id);
      if (btnIssue == null) {
        break missingId;
      }

      id = R.id.btnwebView;
      Button btnwebView = ViewBindings.findChildViewById(rootView, id);
      if (btnwebView == null) {
        break missingId;
      }

      id = R.id.edPhoneNumber;
      EditText edPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edPhoneNumber == null) {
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

      id = R.id.rlPhoneNumber;
      RelativeLayout rlPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneNumber == null) {
        break missingId;
      }

      id = R.id.rlRenewDateLayout;
      RelativeLayout rlRenewDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlRenewDateLayout == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      // Fetched as a plain View and wrapped straight away by UnionTopBarBinding.bind, so the
      // constructor receives the nested binding; tvDateTitle and later views are looked up only
      // after that call returns.
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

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

      id = R.id.tvMobileKeyRenewDate;
      TextView tvMobileKeyRenewDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileKeyRenewDate == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumberTitle;
      TextView tvPhoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumberTitle == null) {
        break missingId;
      }

      id = R.id.tvRenewDateTitle;
      TextView tvRenewDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewDateTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null.
      return new RenewDetailActivityBinding((RelativeLayout) rootView, btnCountryCode, btnIssue,
          btnwebView, edPhoneNumber, rlDateLayout, rlEndDateLayout, rlPhoneNumber,
          rlRenewDateLayout, binding_rlTopBar, tvDateTitle, tvEndDateTitle, tvMobileKeyDate,
          tvMobileKeyEndDate, tvMobileKeyRenewDate, tvPhoneNumberTitle, tvRenewDateTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view, for example an entry ending in id/btnIssue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
