/*
 * Binds the five views of one renew_item row, a selection CheckBox and four TextViews under a
 * LinearLayout root, to final fields. inflate builds the row and hands it to bind, which looks up
 * each id in turn. bind either returns a binding with every field set or throws a
 * NullPointerException naming the first id it did not find.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class RenewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSel;

  @NonNull
  public final TextView txtAutoRenew;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtId;

  @NonNull
  public final TextView txtPhone;

  private RenewItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSel,
      @NonNull TextView txtAutoRenew, @NonNull TextView txtDate, @NonNull TextView txtId,
      @NonNull TextView txtPhone) {
    this.rootView = rootView;
    this.cbSel = cbSel;
    this.txtAutoRenew = txtAutoRenew;
    this.txtDate = txtDate;
    this.txtId = txtId;
    this.txtPhone = txtPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the row itself and parent only supplies layout
    // parameters; attaching is done by hand, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.renew_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenewItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Checked in this order: for a row lacking both txt_date and txt_phone, only txt_date is
      // reported, because binding stops at the first null.
      id = R.id.cb_sel;
      CheckBox cbSel = ViewBindings.findChildViewById(rootView, id);
      if (cbSel == null) {
        break missingId;
      }

      id = R.id.txt_auto_renew;
      TextView txtAutoRenew = ViewBindings.findChildViewById(rootView, id);
      if (txtAutoRenew == null) {
        break missingId;
      }

      id = R.id.txt_date;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txt_id;
      TextView txtId = ViewBindings.findChildViewById(rootView, id);
      if (txtId == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      // Reaching here means all five lookups succeeded; the cast requires the row's root to be a
      // LinearLayout.
      return new RenewItemBinding((LinearLayout) rootView, cbSel, txtAutoRenew, txtDate, txtId,
          txtPhone);
    }
    // Converts the failed id into its full resource name, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
