/*
 * Wraps the edit_terminal_list_activity layout so an activity can reach its nineteen named child
 * views, including a nested top bar binding, through typed final fields instead of repeated id
 * lookups. Either inflate overload loads the layout and hands its root to bind. bind looks up
 * every required view in a fixed order and calls the private constructor only once all are found.
 * A missing view stops binding with a NullPointerException naming that view's resource, so a
 * binding object exists only when every field is non-null.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class EditTerminalListActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final Button btnImkeyRenew;

  @NonNull
  public final Button btnModify;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText edSearchTerminal;

  @NonNull
  public final ImageView ivTerminal;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final ListView lvTerminalList;

  @NonNull
  public final RelativeLayout rlAddButtonLayout;

  @NonNull
  public final RelativeLayout rlEditButtonLayout;

  @NonNull
  public final RelativeLayout rlSearchLayout;

  @NonNull
  public final RelativeLayout rlTerminalListSubTitle;

  /**
   * Holds the top bar as its own binding object rather than a bare view, so callers reach the
   * bar's child views through it.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvEditTitle;

  @NonNull
  public final TextView tvTerminalSubTitle;

  /**
   * Private so that only bind can create an instance, which guarantees every argument was found
   * non-null first.
   */
  private EditTerminalListActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnAdd, @NonNull Button btnDelete, @NonNull ImageView btnEdit,
      @NonNull Button btnImkeyRenew, @NonNull Button btnModify, @NonNull Button btnRegister,
      @NonNull EditText edSearchTerminal, @NonNull ImageView ivTerminal,
      @NonNull RelativeLayout layoutBottom, @NonNull LinearLayout llEdit,
      @NonNull ListView lvTerminalList, @NonNull RelativeLayout rlAddButtonLayout,
      @NonNull RelativeLayout rlEditButtonLayout, @NonNull RelativeLayout rlSearchLayout,
      @NonNull RelativeLayout rlTerminalListSubTitle, @NonNull UnionTopBarBinding rlTopBar,
      @NonNull TextView tvAdd, @NonNull TextView tvEditTitle, @NonNull TextView tvTerminalSubTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnImkeyRenew = btnImkeyRenew;
    this.btnModify = btnModify;
    this.btnRegister = btnRegister;
    this.edSearchTerminal = edSearchTerminal;
    this.ivTerminal = ivTerminal;
    this.layoutBottom = layoutBottom;
    this.llEdit = llEdit;
    this.lvTerminalList = lvTerminalList;
    this.rlAddButtonLayout = rlAddButtonLayout;
    this.rlEditButtonLayout = rlEditButtonLayout;
    this.rlSearchLayout = rlSearchLayout;
    this.rlTerminalListSubTitle = rlTerminalListSubTitle;
    this.rlTopBar = rlTopBar;
    this.tvAdd = tvAdd;
    this.tvEditTitle = tvEditTitle;
    this.tvTerminalSubTitle = tvTerminalSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that was passed to bind, unchanged, for the life of this object.
    return rootView;
  }

  @NonNull
  public static EditTerminalListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without layout parameters from any
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTerminalListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because inflating with true would return the parent
    // rather than the layout's own root, which bind needs; a non-null parent still supplies layout
    // parameters here.
    View root = inflater.inflate(R.layout.edit_terminal_list_activity, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTerminalListActivityBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    // Because id is set before each lookup, it always holds the id that just failed; with
    // btnDelete and tvAdd both absent, the exception names btnDelete only, since it is checked
    // second and the tvAdd check is never reached.
    missingId: {
      id = R.id.btn_add;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_imkey_renew;
      Button btnImkeyRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnImkeyRenew == null) {
        break missingId;
      }

      id = R.id.btnModify;
      Button btnModify = ViewBindings.findChildViewById(rootView, id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edSearchTerminal;
      EditText edSearchTerminal = ViewBindings.findChildViewById(rootView, id);
      if (edSearchTerminal == null) {
        break missingId;
      }

      id = R.id.ivTerminal;
      ImageView ivTerminal = ViewBindings.findChildViewById(rootView, id);
      if (ivTerminal == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.llEdit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.lvTerminalList;
      ListView lvTerminalList = ViewBindings.findChildViewById(rootView, id);
      if (lvTerminalList == null) {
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

      id = R.id.rlSearchLayout;
      RelativeLayout rlSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchLayout == null) {
        break missingId;
      }

      id = R.id.rlTerminalListSubTitle;
      RelativeLayout rlTerminalListSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTerminalListSubTitle == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      // Looked up as a plain View because it is handed straight to UnionTopBarBinding.bind, which
      // binds the top bar's own children.
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // Runs only after the top bar view was found; any exception this nested bind throws passes
      // straight out of this method, since nothing here catches it.
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tvEditTitle;
      TextView tvEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTitle == null) {
        break missingId;
      }

      id = R.id.tvTerminalSubTitle;
      TextView tvTerminalSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalSubTitle == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast of rootView happens here, after
      // the lookups, so a root of the wrong type is detected only once every child was found.
      return new EditTerminalListActivityBinding((RelativeLayout) rootView, btnAdd, btnDelete,
          btnEdit, btnImkeyRenew, btnModify, btnRegister, edSearchTerminal, ivTerminal,
          layoutBottom, llEdit, lvTerminalList, rlAddButtonLayout, rlEditButtonLayout,
          rlSearchLayout, rlTerminalListSubTitle, binding_rlTopBar, tvAdd, tvEditTitle,
          tvTerminalSubTitle);
    }
    // Resolves the id to its full resource name, such as com.pelsato.unis_b_ble:id/btn_add, so
    // the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Leaves bind and both inflate overloads uncaught, so no partly filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
