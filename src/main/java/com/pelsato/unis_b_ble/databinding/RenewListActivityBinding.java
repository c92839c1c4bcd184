/*
 * Binds the renew_list_activity layout to typed final fields, with the top bar exposed as a nested
 * UnionTopBarBinding. Either inflate overload creates the tree and passes its root to bind. bind
 * resolves twenty ids in a fixed order beneath that root and wraps the top bar before it
 * continues. It either returns an instance with every field set or throws a NullPointerException
 * naming the first id not found, so no partly bound instance is returned. getRoot returns the
 * RelativeLayout the lookups ran against.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class RenewListActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAutoRenewOff;

  @NonNull
  public final Button btnAutoRenewOn;

  /**
   * Typed as a RelativeLayout, not a Button; its text is the separate btnEndDatePickerText
   * TextView.
   */
  @NonNull
  public final RelativeLayout btnEndDatePicker;

  @NonNull
  public final TextView btnEndDatePickerText;

  @NonNull
  public final Button btnSearch;

  /**
   * Likewise a RelativeLayout container whose text is held in btnStartDatePickerText.
   */
  @NonNull
  public final RelativeLayout btnStartDatePicker;

  @NonNull
  public final TextView btnStartDatePickerText;

  @NonNull
  public final Button btnTerminalList;

  @NonNull
  public final CheckBox cbSelAll;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView ivSeach;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final LinearLayout linearSubmenu;

  @NonNull
  public final LinearLayout llDateLayout;

  @NonNull
  public final LinearLayout llSearchLayout;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ListView lvRenewList;

  /**
   * Declared as LinearLayout despite its rl prefix; the lookup result is cast to this type on
   * assignment, so the view with this id must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rlEditButtonLayout;

  /**
   * Nested binding for the included top bar, not the bar's View itself.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  @NonNull
  public final TextView txtEdit;

  /**
   * Private: instances come only from bind, after all twenty views are found.
   */
  private RenewListActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAutoRenewOff, @NonNull Button btnAutoRenewOn,
      @NonNull RelativeLayout btnEndDatePicker, @NonNull TextView btnEndDatePickerText,
      @NonNull Button btnSearch, @NonNull RelativeLayout btnStartDatePicker,
      @NonNull TextView btnStartDatePickerText, @NonNull Button btnTerminalList,
      @NonNull CheckBox cbSelAll, @NonNull EditText editSearch, @NonNull ImageView ivSeach,
      @NonNull RelativeLayout layoutBottom, @NonNull LinearLayout linearSubmenu,
      @NonNull LinearLayout llDateLayout, @NonNull LinearLayout llSearchLayout,
      @NonNull LinearLayout llTitle, @NonNull ListView lvRenewList,
      @NonNull LinearLayout rlEditButtonLayout, @NonNull UnionTopBarBinding rlTopBar,
      @NonNull TextView txtEdit) {
    this.rootView = rootView;
    this.btnAutoRenewOff = btnAutoRenewOff;
    this.btnAutoRenewOn = btnAutoRenewOn;
    this.btnEndDatePicker = btnEndDatePicker;
    this.btnEndDatePickerText = btnEndDatePickerText;
    this.btnSearch = btnSearch;
    this.btnStartDatePicker = btnStartDatePicker;
    this.btnStartDatePickerText = btnStartDatePickerText;
    this.btnTerminalList = btnTerminalList;
    this.cbSelAll = cbSelAll;
    this.editSearch = editSearch;
    this.ivSeach = ivSeach;
    this.layoutBottom = layoutBottom;
    this.linearSubmenu = linearSubmenu;
    this.llDateLayout = llDateLayout;
    this.llSearchLayout = llSearchLayout;
    this.llTitle = llTitle;
    this.lvRenewList = lvRenewList;
    this.rlEditButtonLayout = rlEditButtonLayout;
    this.rlTopBar = rlTopBar;
    this.txtEdit = txtEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static RenewListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenewListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the layout's own root, which bind needs, while parent
    // still supplies layout parameters; the manual addView means a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.renew_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the inflated root of renew_list_activity; lookups search beneath it, and the
   * final cast needs it to be a RelativeLayout.
   */
  @NonNull
  public static RenewListActivityBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null: if btn_search is absent, the four
      // views before it are found, id is left as R.id.btn_search, and nothing after it is looked
      // up.
      id = R.id.btn_auto_renew_off;
      Button btnAutoRenewOff = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoRenewOff == null) {
        break missingId;
      }

      id = R.id.btn_auto_renew_on;
      Button btnAutoRenewOn = ViewBindings.findChildViewById(rootView, id);
      if (btnAutoRenewOn == null) {
        break missingId;
      }

      id = R.id.btn_end_date_picker;
      RelativeLayout btnEndDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnEndDatePicker == null) {
        break missingId;
      }

      id = R.id.btn_end_date_picker_text;
      TextView btnEndDatePickerText = ViewBindings.findChildViewById(rootView, id);
      if (btnEndDatePickerText == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_start_date_picker;
      RelativeLayout btnStartDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDatePicker == null) {
        break missingId;
      }

      id = R.id.btn_start_date_picker_text;
      TextView btnStartDatePickerText = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDatePickerText == null) {
        break missingId;
      }

      id = R.id.btn_terminal_list;
      Button btnTerminalList = ViewBindings.findChildViewById(rootView, id);
      if (btnTerminalList == null) {
        break missingId;
      }

      id = R.id.cb_sel_all;
      CheckBox cbSelAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelAll == null) {
        break missingId;
      }

      // The resource id edit_Search and the field editSearch are spelled differently; the lookup
      // depends only on the id.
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

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.linear_submenu;
      LinearLayout linearSubmenu = ViewBindings.findChildViewById(rootView, id);
      if (linearSubmenu == null) {
        break missingId;
      }

      id = R.id.llDateLayout;
      LinearLayout llDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (llDateLayout == null) {
        break missingId;
      }

      id = R.id.llSearchLayout;
      LinearLayout llSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (llSearchLayout == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.lvRenewList;
      ListView lvRenewList = ViewBindings.findChildViewById(rootView, id);
      if (lvRenewList == null) {
        break missingId;
      }

      id = R.id.rlEditButtonLayout;
      LinearLayout rlEditButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlEditButtonLayout == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      // Found as a plain View and wrapped at once by UnionTopBarBinding.bind; txt_edit is looked
      // up only after that call returns.
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      id = R.id.txt_edit;
      TextView txtEdit = ViewBindings.findChildViewById(rootView, id);
      if (txtEdit == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null.
      return new RenewListActivityBinding((RelativeLayout) rootView, btnAutoRenewOff,
          btnAutoRenewOn, btnEndDatePicker, btnEndDatePickerText, btnSearch, btnStartDatePicker,
          btnStartDatePickerText, btnTerminalList, cbSelAll, editSearch, ivSeach, layoutBottom,
          linearSubmenu, llDateLayout, llSearchLayout, llTitle, lvRenewList, rlEditButtonLayout,
          binding_rlTopBar, txtEdit);
    }
    // Reached only through a break; the failed id is converted to its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
