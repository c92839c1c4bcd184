/*
 * Binds the users_mod layout, whose root is a RelativeLayout, to typed fields for four buttons,
 * three edit fields, a spinner, three LinearLayout containers and four text views. Either inflate
 * overload builds the tree from R.layout.users_mod and passes its root to bind, which fetches the
 * 15 children by id in a fixed order and constructs the object only when all are present. The
 * first missing id ends the search with a NullPointerException naming it, so no field of a
 * returned instance is null.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class UsersModBinding implements ViewBinding {
  /**
   * Unlike the users_item and users_list bindings, the root here is a RelativeLayout, and getRoot
   * returns that narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddDelAuthType;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnType;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUid;

  @NonNull
  public final LinearLayout llContents;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final Spinner spinMaster;

  @NonNull
  public final TextView textCd;

  @NonNull
  public final TextView textFp;

  @NonNull
  public final TextView textImkey;

  @NonNull
  public final TextView textTitle;

  /**
   * Receives views that bind has already checked; the constructor repeats no checks.
   */
  private UsersModBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddDelAuthType,
      @NonNull Button btnBack, @NonNull Button btnEdit, @NonNull Button btnType,
      @NonNull EditText editName, @NonNull EditText editPassword, @NonNull EditText editUid,
      @NonNull LinearLayout llContents, @NonNull LinearLayout llPassword,
      @NonNull LinearLayout llTitle, @NonNull Spinner spinMaster, @NonNull TextView textCd,
      @NonNull TextView textFp, @NonNull TextView textImkey, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnAddDelAuthType = btnAddDelAuthType;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.btnType = btnType;
    this.editName = editName;
    this.editPassword = editPassword;
    this.editUid = editUid;
    this.llContents = llContents;
    this.llPassword = llPassword;
    this.llTitle = llTitle;
    this.spinMaster = spinMaster;
    this.textCd = textCd;
    this.textFp = textFp;
    this.textImkey = textImkey;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersModBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false inflates the root standalone and adds it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersModBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView below, so passing attachToParent true with a null
    // parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.users_mod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersModBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the code after it, skipping the constructor,
    // so only a complete set of views ever reaches it.
    missingId: {
      // Lookups are scoped to this root, so ids such as btn_back, btn_edit and text_title, which
      // users_list also uses, resolve to this layout's own views.
      id = R.id.btn_add_del_auth_type;
      Button btnAddDelAuthType = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDelAuthType == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_type;
      Button btnType = ViewBindings.findChildViewById(rootView, id);
      if (btnType == null) {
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

      id = R.id.spin_master;
      Spinner spinMaster = ViewBindings.findChildViewById(rootView, id);
      if (spinMaster == null) {
        break missingId;
      }

      id = R.id.text_cd;
      TextView textCd = ViewBindings.findChildViewById(rootView, id);
      if (textCd == null) {
        break missingId;
      }

      id = R.id.text_fp;
      TextView textFp = ViewBindings.findChildViewById(rootView, id);
      if (textFp == null) {
        break missingId;
      }

      id = R.id.text_imkey;
      TextView textImkey = ViewBindings.findChildViewById(rootView, id);
      if (textImkey == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; another type throws
      // ClassCastException once all 15 lookups have passed.
      return new UsersModBinding((RelativeLayout) rootView, btnAddDelAuthType, btnBack, btnEdit,
          btnType, editName, editPassword, editUid, llContents, llPassword, llTitle, spinMaster,
          textCd, textFp, textImkey, textTitle);
    }
    // Example: if spin_master is missing, the ten lookups before it succeed, id holds
    // R.id.spin_master, and the message ends in id/spin_master.
    String missingId = rootView.getResources().getResourceName(id);
    // The local String reuses the block label's name missingId; labels and variables live in
    // separate namespaces, so both are legal.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
