/*
 * Binds the auth_type_activity layout, a RelativeLayout root holding 23 required views. Among them
 * are close and confirm buttons, a set of check boxes, an And/Or radio pair inside a radio group,
 * several nested layouts, three text views and a plain divider view. Construction goes inflate,
 * then bind, then the private constructor. bind checks each ID in declaration order and stops at
 * the first one absent, throwing with that ID's resource name. So a binding exists only when the
 * layout contains every listed view with the expected type.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class AuthTypeActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view the inflate methods produced or the one passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final CheckBox card;

  @NonNull
  public final CheckBox face;

  @NonNull
  public final CheckBox fp;

  @NonNull
  public final CheckBox fpCard;

  /**
   * Bound to the ID layout_01, not layout01; the two IDs map to the same field name, so this one
   * keeps it.
   */
  @NonNull
  public final RelativeLayout layout01;

  /**
   * Bound to the ID layout01, a LinearLayout distinct from layout01 above; the extra 1 keeps the
   * two field names apart, so do not swap them.
   */
  @NonNull
  public final LinearLayout layout011;

  @NonNull
  public final LinearLayout layout02;

  @NonNull
  public final LinearLayout layout03;

  @NonNull
  public final CheckBox mobile;

  @NonNull
  public final CheckBox oneToN;

  @NonNull
  public final CheckBox password;

  @NonNull
  public final RadioButton rbAnd;

  @NonNull
  public final RadioButton rbOr;

  @NonNull
  public final RadioGroup rgAuthTypeList;

  /**
   * Bound to the ID rl1n; its name is kept as it stands.
   */
  @NonNull
  public final RelativeLayout rl1n;

  @NonNull
  public final RelativeLayout rlAuthType;

  @NonNull
  public final RelativeLayout rlAuthTypeLayout;

  @NonNull
  public final TextView tvAuthTypeTitle;

  @NonNull
  public final TextView txtAuthType;

  @NonNull
  public final TextView txtCombination;

  /**
   * Typed as a plain View because only View members are needed, so any view class in the layout
   * with this ID fits.
   */
  @NonNull
  public final View vLine;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, which is what makes
   * the NonNull annotations hold.
   */
  private AuthTypeActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull Button btnConfirm, @NonNull CheckBox card, @NonNull CheckBox face,
      @NonNull CheckBox fp, @NonNull CheckBox fpCard, @NonNull RelativeLayout layout01,
      @NonNull LinearLayout layout011, @NonNull LinearLayout layout02, @NonNull LinearLayout layout03,
      @NonNull CheckBox mobile, @NonNull CheckBox oneToN, @NonNull CheckBox password,
      @NonNull RadioButton rbAnd, @NonNull RadioButton rbOr, @NonNull RadioGroup rgAuthTypeList,
      @NonNull RelativeLayout rl1n, @NonNull RelativeLayout rlAuthType,
      @NonNull RelativeLayout rlAuthTypeLayout, @NonNull TextView tvAuthTypeTitle,
      @NonNull TextView txtAuthType, @NonNull TextView txtCombination, @NonNull View vLine) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.card = card;
    this.face = face;
    this.fp = fp;
    this.fpCard = fpCard;
    this.layout01 = layout01;
    this.layout011 = layout011;
    this.layout02 = layout02;
    this.layout03 = layout03;
    this.mobile = mobile;
    this.oneToN = oneToN;
    this.password = password;
    this.rbAnd = rbAnd;
    this.rbOr = rbOr;
    this.rgAuthTypeList = rgAuthTypeList;
    this.rl1n = rl1n;
    this.rlAuthType = rlAuthType;
    this.rlAuthTypeLayout = rlAuthTypeLayout;
    this.tvAuthTypeTitle = tvAuthTypeTitle;
    this.txtAuthType = txtAuthType;
    this.txtCombination = txtCombination;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthTypeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent container and does not attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthTypeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is done, if at all, by addView below,
    // so the view is never added twice.
    View root = inflater.inflate(R.layout.auth_type_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthTypeActivityBinding bind(@NonNull View rootView) {
    int id;
    // If several views are missing, only the first in this order is reported, because each break
    // ends the search.
    missingId: {
      // The field name comes from the ID with underscores turned into camel case, so btn_close
      // becomes btnClose.
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_close);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, R.id.btnConfirm);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.card;
      CheckBox card = ViewBindings.findChildViewById(rootView, R.id.card);
      if (card == null) {
        break missingId;
      }

      id = R.id.face;
      CheckBox face = ViewBindings.findChildViewById(rootView, R.id.face);
      if (face == null) {
        break missingId;
      }

      id = R.id.fp;
      CheckBox fp = ViewBindings.findChildViewById(rootView, R.id.fp);
      if (fp == null) {
        break missingId;
      }

      // fp_card maps to fpCard by the same underscore-to-camel-case rule.
      id = R.id.fp_card;
      CheckBox fpCard = ViewBindings.findChildViewById(rootView, R.id.fp_card);
      if (fpCard == null) {
        break missingId;
      }

      // The first of the two similar IDs: layout_01 fills layout01, and layout01 below fills
      // layout011.
      id = R.id.layout_01;
      RelativeLayout layout01 = ViewBindings.findChildViewById(rootView, R.id.layout_01);
      if (layout01 == null) {
        break missingId;
      }

      id = R.id.layout01;
      LinearLayout layout011 = ViewBindings.findChildViewById(rootView, R.id.layout01);
      if (layout011 == null) {
        break missingId;
      }

      id = R.id.layout02;
      LinearLayout layout02 = ViewBindings.findChildViewById(rootView, R.id.layout02);
      if (layout02 == null) {
        break missingId;
      }

      id = R.id.layout03;
      LinearLayout layout03 = ViewBindings.findChildViewById(rootView, R.id.layout03);
      if (layout03 == null) {
        break missingId;
      }

      id = R.id.mobile;
      CheckBox mobile = ViewBindings.findChildViewById(rootView, R.id.mobile);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.oneToN;
      CheckBox oneToN = ViewBindings.findChildViewById(rootView, R.id.oneToN);
      if (oneToN == null) {
        break missingId;
      }

      id = R.id.password;
      CheckBox password = ViewBindings.findChildViewById(rootView, R.id.password);
      if (password == null) {
        break missingId;
      }

      // rbAnd and rbOr are looked up separately from their group, so each must carry its own ID in
      // the layout.
      id = R.id.rbAnd;
      RadioButton rbAnd = ViewBindings.findChildViewById(rootView, R.id.rbAnd);
      if (rbAnd == null) {
        break missingId;
      }

      id = R.id.rbOr;
      RadioButton rbOr = ViewBindings.findChildViewById(rootView, R.id.rbOr);
      if (rbOr == null) {
        break missingId;
      }

      // The group is bound in addition to its buttons, which lets callers read or set the checked
      // button through the group.
      id = R.id.rgAuthTypeList;
      RadioGroup rgAuthTypeList = ViewBindings.findChildViewById(rootView, R.id.rgAuthTypeList);
      if (rgAuthTypeList == null) {
        break missingId;
      }

      id = R.id.rl1n;
      RelativeLayout rl1n = ViewBindings.findChildViewById(rootView, R.id.rl1n);
      if (rl1n == null) {
        break missingId;
      }

      id = R.id.rlAuthType;
      RelativeLayout rlAuthType = ViewBindings.findChildViewById(rootView, R.id.rlAuthType);
      if (rlAuthType == null) {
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

      id = R.id.txt_auth_type;
      TextView txtAuthType = ViewBindings.findChildViewById(rootView, R.id.txt_auth_type);
      if (txtAuthType == null) {
        break missingId;
      }

      id = R.id.txt_combination;
      TextView txtCombination = ViewBindings.findChildViewById(rootView, R.id.txt_combination);
      if (txtCombination == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor means all 23 were found.
      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, R.id.vLine);
      if (vLine == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; only the children were checked by ID, so a
      // different root type fails here.
      return new AuthTypeActivityBinding((RelativeLayout) rootView, btnClose, btnConfirm, card,
          face, fp, fpCard, layout01, layout011, layout02, layout03, mobile, oneToN, password, rbAnd,
          rbOr, rgAuthTypeList, rl1n, rlAuthType, rlAuthTypeLayout, tvAuthTypeTitle, txtAuthType,
          txtCombination, vLine);
    }
    // Uses the id left by the failing step to name the missing view in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
