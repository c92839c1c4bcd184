/*
 * Binds the transfer_list layout to typed view references. inflate turns the layout into a view
 * tree and hands its root to bind. bind looks up nineteen required children by id and either wraps
 * them in one immutable object or throws, naming the first child it could not find. Callers reach
 * the root through getRoot and the children through the public final fields, which never change
 * after construction. If every child is found but the root is not a LinearLayout, the cast in bind
 * throws ClassCastException instead.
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

/**
 * Holds the views of one inflated layout. The constructor is private, so bind is the only way to
 * create one, and every field is non-null once an instance exists.
 */
public final class TransferListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnDown;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnGetiunis;

  @NonNull
  public final Button btnReload;

  @NonNull
  public final Button btnX;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout linearSubmenu;

  /**
   * The list view must carry the platform id android.R.id.list in the layout, not an id defined by
   * the app, or bind will not find it.
   */
  @NonNull
  public final ListView list;

  /**
   * Declared as CheckBox, so the view with id text_All must be a CheckBox or a subclass, or the
   * assignment in bind throws ClassCastException.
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
   * Only stores references; all null checks happen in bind. The argument order must match the
   * order bind uses, so each view lands in the right field.
   */
  private TransferListBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnDelete, @NonNull Button btnDown, @NonNull Button btnEdit,
      @NonNull Button btnGetiunis, @NonNull Button btnReload, @NonNull Button btnX,
      @NonNull EditText editSearch, @NonNull ImageView imageView1,
      @NonNull LinearLayout linearSubmenu, @NonNull ListView list, @NonNull CheckBox textAll,
      @NonNull TextView textAuth, @NonNull TextView textName, @NonNull TextView textTitle,
      @NonNull TextView textType, @NonNull TextView textUid, @NonNull LinearLayout tnaSizeToggle,
      @NonNull LinearLayout userlistToggleArea) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnDown = btnDown;
    this.btnEdit = btnEdit;
    this.btnGetiunis = btnGetiunis;
    this.btnReload = btnReload;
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

  /**
   * Narrows ViewBinding.getRoot to LinearLayout, so callers can use LinearLayout methods without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays unattached
   * until the caller adds getRoot somewhere, for example with setContentView.
   */
  @NonNull
  public static TransferListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies the root's
    // layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.transfer_list, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException. If attaching succeeds, the root is already in parent when bind later
    // throws for a missing child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that is already inflated. The lookups search only the root's
   * descendants, so a root that is not a ViewGroup finds nothing and fails on btn_back.
   */
  @NonNull
  public static TransferListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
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

      id = R.id.btn_getiunis;
      Button btnGetiunis = ViewBindings.findChildViewById(rootView, id);
      if (btnGetiunis == null) {
        break missingId;
      }

      id = R.id.btn_reload;
      Button btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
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

      // A platform id rather than one from the app's R class, so if this lookup fails the message
      // names android:id/list.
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

      // Reached only when all nineteen lookups succeed. The cast assumes the layout's root is a
      // LinearLayout.
      return new TransferListBinding((LinearLayout) rootView, btnBack, btnDelete, btnDown, btnEdit,
          btnGetiunis, btnReload, btnX, editSearch, imageView1, linearSubmenu, list, textAll,
          textAuth, textName, textTitle, textType, textUid, tnaSizeToggle, userlistToggleArea);
    }
    // id still holds the last id tried, the one whose lookup returned null. A missing btn_reload,
    // for example, gives a message ending in "com.pelsato.unis_b_ble:id/btn_reload".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. With both btn_x and text_uid absent, the message
    // names btn_x because it is checked earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
