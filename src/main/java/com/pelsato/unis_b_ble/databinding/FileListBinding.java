/*
 * Wraps the file_list layout, a LinearLayout root holding sixteen views such as a search field, a
 * check box, several text views and a list, behind typed final fields. inflate loads the layout
 * and passes its root to bind. bind checks each required view in a fixed order and builds the
 * object only when all were found. The first missing view ends binding with a NullPointerException
 * that names it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class FileListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDown;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnX;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout linearSubmenu;

  /**
   * Bound from the platform id android.R.id.list rather than an app id, so the layout must declare
   * the list with that framework id.
   */
  @NonNull
  public final ListView list;

  /**
   * A CheckBox, unlike the other text fields, so callers can read and set its checked state.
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
  public final LinearLayout tnaSizeToggle;

  @NonNull
  public final LinearLayout userlistToggleArea;

  /**
   * Private, so instances come only from bind after every argument was found non-null.
   */
  private FileListBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnDown, @NonNull Button btnEdit, @NonNull Button btnX,
      @NonNull EditText editSearch, @NonNull ImageView imageView1,
      @NonNull LinearLayout linearSubmenu, @NonNull ListView list, @NonNull CheckBox textAll,
      @NonNull TextView textAuth, @NonNull TextView textName, @NonNull TextView textTitle,
      @NonNull TextView textType, @NonNull TextView textUid, @NonNull LinearLayout tnaSizeToggle,
      @NonNull LinearLayout userlistToggleArea) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDown = btnDown;
    this.btnEdit = btnEdit;
    this.btnX = btnX;
    this.editSearch = editSearch;
    this.imageView1 = imageView1;
    this.linearSubmenu = linearSubmenu;
    this.list = list;
    this.textAll = textAll;
    this.textAuth = textAuth;
    this.textName = textName;
    this.textTitle = textTitle;
    this.textType = textType;
    this.textUid = textUid;
    this.tnaSizeToggle = tnaSizeToggle;
    this.userlistToggleArea = userlistToggleArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's root, which
    // bind requires; the parent, if given, only supplies layout parameters until addView attaches
    // the root.
    View root = inflater.inflate(R.layout.file_list, parent, false);
    // A true flag with a null parent fails at addView, so callers must pass a parent whenever they
    // ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_down;
      Button btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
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

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.linear_submenu;
      LinearLayout linearSubmenu = ViewBindings.findChildViewById(rootView, id);
      if (linearSubmenu == null) {
        break missingId;
      }

      // Because this id comes from the platform, a missing list is reported by getResourceName as
      // android:id/list rather than under the app's package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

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

      id = R.id.text_uid;
      TextView textUid = ViewBindings.findChildViewById(rootView, id);
      if (textUid == null) {
        break missingId;
      }

      id = R.id.tna_size_toggle;
      LinearLayout tnaSizeToggle = ViewBindings.findChildViewById(rootView, id);
      if (tnaSizeToggle == null) {
        break missingId;
      }

      id = R.id.userlist_toggle_area;
      LinearLayout userlistToggleArea = ViewBindings.findChildViewById(rootView, id);
      if (userlistToggleArea == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned views; the order of the checks decides
      // which id a failure reports, so a layout lacking both btn_x and text_uid reports btn_x.
      return new FileListBinding((LinearLayout) rootView, btnBack, btnDown, btnEdit, btnX,
          editSearch, imageView1, linearSubmenu, list, textAll, textAuth, textName, textTitle,
          textType, textUid, tnaSizeToggle, userlistToggleArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown out of bind and both inflate overloads, so a caller never receives a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
