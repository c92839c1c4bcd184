/*
 * Binds the nitgen_auth_type_activity layout, a RelativeLayout root, to twenty-two typed fields:
 * two Buttons, six CheckBoxes, two RadioButtons, a RadioGroup, container layouts, text labels and
 * a plain divider View. inflate builds the tree and forwards its root to bind. bind looks up each
 * child by ID in a fixed order, stops at the first one absent and throws NullPointerException
 * naming it. Only when every lookup succeeds does bind call the private constructor, so every
 * public field of an instance is non-null and refers to a view found under getRoot().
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

public final class NitgenAuthTypeActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button btnConfirm;

  /**
   * card, face, fp, mobile, oneToN and password are separate CheckBoxes, so any combination of
   * them can be checked at once; nothing in this class limits the set.
   */
  @NonNull
  public final CheckBox card;

  @NonNull
  public final CheckBox face;

  @NonNull
  public final CheckBox fp;

  /**
   * Holds the RelativeLayout with ID R.id.layout_01. Do not confuse it with layout011, which holds
   * the LinearLayout with ID R.id.layout01.
   */
  @NonNull
  public final RelativeLayout layout01;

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
   * Typed as View, so only View methods such as setVisibility are available through it without a
   * cast.
   */
  @NonNull
  public final View vLine;

  /**
   * Private and reached only from bind, after all twenty-two lookups have succeeded. The argument
   * order must match the call in bind: several parameters share a type, so swapping two of them
   * would still compile and silently bind the wrong views.
   */
  private NitgenAuthTypeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnClose, @NonNull Button btnConfirm, @NonNull CheckBox card,
      @NonNull CheckBox face, @NonNull CheckBox fp, @NonNull RelativeLayout layout01,
      @NonNull LinearLayout layout011, @NonNull LinearLayout layout02,
      @NonNull LinearLayout layout03, @NonNull CheckBox mobile, @NonNull CheckBox oneToN,
      @NonNull CheckBox password, @NonNull RadioButton rbAnd, @NonNull RadioButton rbOr,
      @NonNull RadioGroup rgAuthTypeList, @NonNull RelativeLayout rl1n,
      @NonNull RelativeLayout rlAuthType, @NonNull RelativeLayout rlAuthTypeLayout,
      @NonNull TextView tvAuthTypeTitle, @NonNull TextView txtAuthType,
      @NonNull TextView txtCombination, @NonNull View vLine) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.card = card;
    this.face = face;
    this.fp = fp;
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
  public static NitgenAuthTypeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NitgenAuthTypeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate overload, attachment happens by hand after inflation, so bind
    // receives the layout's RelativeLayout root. parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.nitgen_auth_type_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NitgenAuthTypeActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labelled block to the error below.
    int id;
    missingId: {
      // btn_close is the first ID tried. If it is missing, id still holds it when the block is
      // left, and it is the one named in the error even if later views are missing too.
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.card;
      CheckBox card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.face;
      CheckBox face = ViewBindings.findChildViewById(rootView, id);
      if (face == null) {
        break missingId;
      }

      id = R.id.fp;
      CheckBox fp = ViewBindings.findChildViewById(rootView, id);
      if (fp == null) {
        break missingId;
      }

      // Two similar IDs follow: R.id.layout_01 is a RelativeLayout stored in layout01, and
      // R.id.layout01 is a LinearLayout stored in layout011. Swapping them would fail at run time
      // with ClassCastException when the lookup result is assigned.
      id = R.id.layout_01;
      RelativeLayout layout01 = ViewBindings.findChildViewById(rootView, id);
      if (layout01 == null) {
        break missingId;
      }

      id = R.id.layout01;
      LinearLayout layout011 = ViewBindings.findChildViewById(rootView, id);
      if (layout011 == null) {
        break missingId;
      }

      id = R.id.layout02;
      LinearLayout layout02 = ViewBindings.findChildViewById(rootView, id);
      if (layout02 == null) {
        break missingId;
      }

      id = R.id.layout03;
      LinearLayout layout03 = ViewBindings.findChildViewById(rootView, id);
      if (layout03 == null) {
        break missingId;
      }

      id = R.id.mobile;
      CheckBox mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.oneToN;
      CheckBox oneToN = ViewBindings.findChildViewById(rootView, id);
      if (oneToN == null) {
        break missingId;
      }

      id = R.id.password;
      CheckBox password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.rbAnd;
      RadioButton rbAnd = ViewBindings.findChildViewById(rootView, id);
      if (rbAnd == null) {
        break missingId;
      }

      id = R.id.rbOr;
      RadioButton rbOr = ViewBindings.findChildViewById(rootView, id);
      if (rbOr == null) {
        break missingId;
      }

      id = R.id.rgAuthTypeList;
      RadioGroup rgAuthTypeList = ViewBindings.findChildViewById(rootView, id);
      if (rgAuthTypeList == null) {
        break missingId;
      }

      id = R.id.rl1n;
      RelativeLayout rl1n = ViewBindings.findChildViewById(rootView, id);
      if (rl1n == null) {
        break missingId;
      }

      id = R.id.rlAuthType;
      RelativeLayout rlAuthType = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthType == null) {
        break missingId;
      }

      id = R.id.rlAuthTypeLayout;
      RelativeLayout rlAuthTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthTypeLayout == null) {
        break missingId;
      }

      id = R.id.tvAuthTypeTitle;
      TextView tvAuthTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthTypeTitle == null) {
        break missingId;
      }

      id = R.id.txt_auth_type;
      TextView txtAuthType = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthType == null) {
        break missingId;
      }

      id = R.id.txt_combination;
      TextView txtCombination = ViewBindings.findChildViewById(rootView, id);
      if (txtCombination == null) {
        break missingId;
      }

      id = R.id.vLine;
      // Looked up as a plain View, so a view of any widget type with this ID satisfies the check.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root cast requires a
      // RelativeLayout at the top of the layout.
      return new NitgenAuthTypeActivityBinding((RelativeLayout) rootView, btnClose, btnConfirm,
          card, face, fp, layout01, layout011, layout02, layout03, mobile, oneToN, password, rbAnd,
          rbOr, rgAuthTypeList, rl1n, rlAuthType, rlAuthTypeLayout, tvAuthTypeTitle, txtAuthType,
          txtCombination, vLine);
    }
    // Resolves the recorded id to its resource name. For example, the name ends in id/oneToN when
    // the oneToN CheckBox is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
