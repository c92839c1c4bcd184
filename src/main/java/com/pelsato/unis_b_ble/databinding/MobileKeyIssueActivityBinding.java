/*
 * Binds the views of the mobile_key_issue_activity layout to typed final fields, so callers reach
 * them without repeated lookups. The inflate overloads turn the layout into a view tree and pass
 * its root to bind. bind looks up every required child by ID in a fixed order and hands them to
 * the private constructor. An instance exists only when all thirteen child references were found,
 * including the nested top bar binding; otherwise bind throws and nothing is returned.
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

public final class MobileKeyIssueActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed through getRoot as a
   * RelativeLayout, a type that bind enforces with its cast.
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

  /**
   * Holds a nested binding rather than a view. bind finds the included top bar's root by
   * R.id.rlTopBar and wraps it with UnionTopBarBinding.bind, so the bar's own children are reached
   * through this object.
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
  public final TextView tvPhoneNumberTitle;

  /**
   * Private, so the only way in is bind, which has already checked each argument for null. The
   * constructor stores the references as given and does no lookup of its own.
   */
  private MobileKeyIssueActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCountryCode, @NonNull Button btnIssue, @NonNull Button btnwebView,
      @NonNull EditText edPhoneNumber, @NonNull RelativeLayout rlDateLayout,
      @NonNull RelativeLayout rlEndDateLayout, @NonNull RelativeLayout rlPhoneNumber,
      @NonNull UnionTopBarBinding rlTopBar, @NonNull TextView tvDateTitle,
      @NonNull TextView tvEndDateTitle, @NonNull TextView tvMobileKeyDate,
      @NonNull TextView tvMobileKeyEndDate, @NonNull TextView tvPhoneNumberTitle) {
    this.rootView = rootView;
    this.btnCountryCode = btnCountryCode;
    this.btnIssue = btnIssue;
    this.btnwebView = btnwebView;
    this.edPhoneNumber = edPhoneNumber;
    this.rlDateLayout = rlDateLayout;
    this.rlEndDateLayout = rlEndDateLayout;
    this.rlPhoneNumber = rlPhoneNumber;
    this.rlTopBar = rlTopBar;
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

  @NonNull
  public static MobileKeyIssueActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container. Use the three-argument form when the view will go into a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileKeyIssueActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards, so the returned
    // root is the layout's own root rather than the parent. Passing parent still lets the inflater
    // build layout params that match that container.
    View root = inflater.inflate(R.layout.mobile_key_issue_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileKeyIssueActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labelled block to the error below.
    int id;
    // id is declared outside the block and updated before each lookup, so after a break it still
    // names the view that was not found. Lookups run in the order below, and the first absent ID
    // is the one reported.
    missingId: {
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

      id = R.id.rlTopBar;
      // The top bar is fetched as a plain View because only its presence is checked here; its
      // typed children come from the nested binding built next.
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // Bound before the remaining lookups, so a failure inside UnionTopBarBinding.bind surfaces
      // before the later IDs are checked.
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

      id = R.id.tvPhoneNumberTitle;
      TextView tvPhoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumberTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. A different root type would fail
      // here with ClassCastException, after every child was found.
      return new MobileKeyIssueActivityBinding((RelativeLayout) rootView, btnCountryCode, btnIssue,
          btnwebView, edPhoneNumber, rlDateLayout, rlEndDateLayout, rlPhoneNumber, binding_rlTopBar,
          tvDateTitle, tvEndDateTitle, tvMobileKeyDate, tvMobileKeyEndDate, tvPhoneNumberTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form. The message therefore
    // names the view, for example ending in id/btnIssue when that button is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
