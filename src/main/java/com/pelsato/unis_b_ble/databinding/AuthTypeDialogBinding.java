/*
 * Binds the auth_type_dialog layout, a RelativeLayout root with a confirm button, five radio
 * buttons in a group, an inner layout, a title text and a divider view. The inflate methods
 * produce the root view and pass it to bind. bind checks for each of the ten children in order,
 * building the binding only when all are present. Otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class AuthTypeDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same ID name as the confirm button in the auth_type_activity binding, but looked up in this
   * dialog's own view tree.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RadioButton rbCard;

  @NonNull
  public final RadioButton rbCardAndFinger;

  @NonNull
  public final RadioButton rbCardOrFinger;

  @NonNull
  public final RadioButton rbFinger;

  @NonNull
  public final RadioButton rbMobileKey;

  /**
   * The group whose children are the five radio buttons above; it is bound along with each button.
   */
  @NonNull
  public final RadioGroup rgAuthTypeList;

  @NonNull
  public final RelativeLayout rlAuthTypeLayout;

  @NonNull
  public final TextView tvAuthTypeTitle;

  /**
   * Kept as a plain View, so the layout may use any view class for it.
   */
  @NonNull
  public final View vLine;

  /**
   * Private, so instances come only from bind, which supplies every argument non-null.
   */
  private AuthTypeDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirm,
      @NonNull RadioButton rbCard, @NonNull RadioButton rbCardAndFinger,
      @NonNull RadioButton rbCardOrFinger, @NonNull RadioButton rbFinger,
      @NonNull RadioButton rbMobileKey, @NonNull RadioGroup rgAuthTypeList,
      @NonNull RelativeLayout rlAuthTypeLayout, @NonNull TextView tvAuthTypeTitle,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.rbCard = rbCard;
    this.rbCardAndFinger = rbCardAndFinger;
    this.rbCardOrFinger = rbCardOrFinger;
    this.rbFinger = rbFinger;
    this.rbMobileKey = rbMobileKey;
    this.rgAuthTypeList = rgAuthTypeList;
    this.rlAuthTypeLayout = rlAuthTypeLayout;
    this.tvAuthTypeTitle = tvAuthTypeTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; attaching happens separately below when requested.
    View root = inflater.inflate(R.layout.auth_type_dialog, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthTypeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup writes its ID to id first, so a null result breaks out with id
    // naming the missing view.
    missingId: {
      // Lookups run in field order; for example, if btnConfirm and rbCard were both missing, only
      // btnConfirm would be reported.
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, R.id.btnConfirm);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rbCard;
      RadioButton rbCard = ViewBindings.findChildViewById(rootView, R.id.rbCard);
      if (rbCard == null) {
        break missingId;
      }

      id = R.id.rbCardAndFinger;
      RadioButton rbCardAndFinger = ViewBindings.findChildViewById(rootView, R.id.rbCardAndFinger);
      if (rbCardAndFinger == null) {
        break missingId;
      }

      id = R.id.rbCardOrFinger;
      RadioButton rbCardOrFinger = ViewBindings.findChildViewById(rootView, R.id.rbCardOrFinger);
      if (rbCardOrFinger == null) {
        break missingId;
      }

      id = R.id.rbFinger;
      RadioButton rbFinger = ViewBindings.findChildViewById(rootView, R.id.rbFinger);
      if (rbFinger == null) {
        break missingId;
      }

      id = R.id.rbMobileKey;
      RadioButton rbMobileKey = ViewBindings.findChildViewById(rootView, R.id.rbMobileKey);
      if (rbMobileKey == null) {
        break missingId;
      }

      // The group is checked after its buttons, but each is found independently by ID under the
      // root.
      id = R.id.rgAuthTypeList;
      RadioGroup rgAuthTypeList = ViewBindings.findChildViewById(rootView, R.id.rgAuthTypeList);
      if (rgAuthTypeList == null) {
        break missingId;
      }

      id = R.id.rlAuthTypeLayout;
      RelativeLayout rlAuthTypeLayout = ViewBindings.findChildViewById(rootView, R.id.rlAuthTypeLayout);
      if (rlAuthTypeLayout == null) {
        break missingId;
      }

      id = R.id.tvAuthTypeTitle;
      TextView tvAuthTypeTitle = ViewBindings.findChildViewById(rootView, R.id.tvAuthTypeTitle);
      if (tvAuthTypeTitle == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, R.id.vLine);
      if (vLine == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; another root type throws here, even
      // when every child was found.
      return new AuthTypeDialogBinding((RelativeLayout) rootView, btnConfirm, rbCard,
          rbCardAndFinger, rbCardOrFinger, rbFinger, rbMobileKey, rgAuthTypeList, rlAuthTypeLayout,
          tvAuthTypeTitle, vLine);
    }
    // Resolves the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
