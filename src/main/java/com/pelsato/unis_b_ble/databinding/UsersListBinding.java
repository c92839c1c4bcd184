/*
 * Binds the users_list layout to final fields: its nine buttons, search field and icon, two radio
 * buttons, list, containers and header text views, all under a LinearLayout root. Either inflate
 * overload builds the tree from R.layout.users_list and passes the root to bind, which looks up
 * the 26 children by id in declaration order and builds the object only if none is missing.
 * Lookups stop at the first absent id, and the thrown NullPointerException names that id through
 * the root's resources, so a layout that drops or renames a view fails at bind time.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

/**
 * Instances come only from bind, reached through either inflate or with a root inflated elsewhere,
 * since the constructor is private.
 */
public final class UsersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnAllDelete;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnInfo;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final Button btnX;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView ivSeach;

  @NonNull
  public final LinearLayout linearSubmenu;

  /**
   * Bound to the framework id android.R.id.list rather than an app id, so the layout must give its
   * ListView that platform id.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout llDateLayout;

  @NonNull
  public final RadioButton rbId;

  @NonNull
  public final RadioButton rbPhone;

  @NonNull
  public final RelativeLayout rlAddButtonLayout;

  @NonNull
  public final RelativeLayout rlEditButtonLayout;

  /**
   * Holds a CheckBox, found under the id text_All.
   */
  @NonNull
  public final CheckBox textAll;

  @NonNull
  public final TextView textAuth;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textType;

  @NonNull
  public final TextView textUid;

  @NonNull
  public final TextView tvEditTitle;

  @NonNull
  public final LinearLayout userlistToggleArea;

  /**
   * Receives views that bind has already checked; it repeats no checks, so the non-null guarantee
   * on every field rests on bind.
   */
  private UsersListBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd,
      @NonNull Button btnAllDelete, @NonNull Button btnBack, @NonNull Button btnDelete,
      @NonNull Button btnEdit, @NonNull Button btnInfo, @NonNull Button btnSearch,
      @NonNull Button btnUpload, @NonNull Button btnX, @NonNull EditText editSearch,
      @NonNull ImageView ivSeach, @NonNull LinearLayout linearSubmenu, @NonNull ListView list,
      @NonNull LinearLayout llDateLayout, @NonNull RadioButton rbId, @NonNull RadioButton rbPhone,
      @NonNull RelativeLayout rlAddButtonLayout, @NonNull RelativeLayout rlEditButtonLayout,
      @NonNull CheckBox textAll, @NonNull TextView textAuth, @NonNull TextView textName,
      @NonNull TextView textTitle, @NonNull TextView textType, @NonNull TextView textUid,
      @NonNull TextView tvEditTitle, @NonNull LinearLayout userlistToggleArea) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnAllDelete = btnAllDelete;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnInfo = btnInfo;
    this.btnSearch = btnSearch;
    this.btnUpload = btnUpload;
    this.btnX = btnX;
    this.editSearch = editSearch;
    this.ivSeach = ivSeach;
    this.linearSubmenu = linearSubmenu;
    this.list = list;
    this.llDateLayout = llDateLayout;
    this.rbId = rbId;
    this.rbPhone = rbPhone;
    this.rlAddButtonLayout = rlAddButtonLayout;
    this.rlEditButtonLayout = rlEditButtonLayout;
    this.textAll = textAll;
    this.textAuth = textAuth;
    this.textName = textName;
    this.textTitle = textTitle;
    this.textType = textType;
    this.textUid = textUid;
    this.tvEditTitle = tvEditTitle;
    this.userlistToggleArea = userlistToggleArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, a narrower type than the View the
    // ViewBinding interface declares.
    return rootView;
  }

  @NonNull
  public static UsersListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; a true attachToParent adds the root afterwards, which
    // needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.users_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The block label and the String local declared after it share the name missingId; Java keeps
    // labels and variables in separate namespaces, so both are legal.
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing:
      // only the first absent one in this sequence is named.
      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_all_delete;
      Button btnAllDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnAllDelete == null) {
        break missingId;
      }

      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      Button btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btn_x;
      Button btnX = ViewBindings.findChildViewById(rootView, id);
      if (btnX == null) {
        break missingId;
      }

      id = R.id.edit_Search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.ivSeach;
      ImageView ivSeach = ViewBindings.findChildViewById(rootView, id);
      if (ivSeach == null) {
        break missingId;
      }

      id = R.id.linear_submenu;
      LinearLayout linearSubmenu = ViewBindings.findChildViewById(rootView, id);
      if (linearSubmenu == null) {
        break missingId;
      }

      // This lookup uses the framework's id, so a failure here reports the name android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.llDateLayout;
      LinearLayout llDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (llDateLayout == null) {
        break missingId;
      }

      id = R.id.rb_id;
      RadioButton rbId = ViewBindings.findChildViewById(rootView, id);
      if (rbId == null) {
        break missingId;
      }

      id = R.id.rb_phone;
      RadioButton rbPhone = ViewBindings.findChildViewById(rootView, id);
      if (rbPhone == null) {
        break missingId;
      }

      id = R.id.rlAddButtonLayout;
      RelativeLayout rlAddButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlAddButtonLayout == null) {
        break missingId;
      }

      id = R.id.rlEditButtonLayout;
      RelativeLayout rlEditButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlEditButtonLayout == null) {
        break missingId;
      }

      // These ids are spelled with capitals, text_All, text_Auth, text_Name and text_Type;
      // resource names are case-sensitive, so they are separate from the lowercase text_auth,
      // text_name and text_type that the users_item row binds.
      id = R.id.text_All;
      CheckBox textAll = ViewBindings.findChildViewById(rootView, id);
      if (textAll == null) {
        break missingId;
      }

      id = R.id.text_Auth;
      TextView textAuth = ViewBindings.findChildViewById(rootView, id);
      if (textAuth == null) {
        break missingId;
      }

      id = R.id.text_Name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_Type;
      TextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      // text_uid is spelled as in the users_item row; each lookup searches only under this root,
      // so the two layouts do not interfere.
      id = R.id.text_uid;
      TextView textUid = ViewBindings.findChildViewById(rootView, id);
      if (textUid == null) {
        break missingId;
      }

      id = R.id.tvEditTitle;
      TextView tvEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTitle == null) {
        break missingId;
      }

      id = R.id.userlist_toggle_area;
      LinearLayout userlistToggleArea = ViewBindings.findChildViewById(rootView, id);
      if (userlistToggleArea == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other type throws ClassCastException here,
      // reached only when all 26 lookups succeed.
      return new UsersListBinding((LinearLayout) rootView, btnAdd, btnAllDelete, btnBack, btnDelete,
          btnEdit, btnInfo, btnSearch, btnUpload, btnX, editSearch, ivSeach, linearSubmenu, list,
          llDateLayout, rbId, rbPhone, rlAddButtonLayout, rlEditButtonLayout, textAll, textAuth,
          textName, textTitle, textType, textUid, tvEditTitle, userlistToggleArea);
    }
    // Example: if the layout lacks userlist_toggle_area, every earlier lookup succeeds, id ends
    // holding R.id.userlist_toggle_area, and the message ends in id/userlist_toggle_area.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
