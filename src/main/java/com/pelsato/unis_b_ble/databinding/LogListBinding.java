/*
 * Gives typed access to the views of the log_list layout. The inflate overloads build the view
 * tree and pass its root to bind, which looks up twenty child views by ID and stores them, with
 * the root, in final fields of a new instance. Callers use getRoot to put the tree on screen and
 * the public fields to reach the buttons, search field, ListView and text views. Every lookup must
 * succeed before an instance exists, so a binding never holds a null view; a layout missing any of
 * the IDs fails in bind with an exception naming that ID.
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

public final class LogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once, in the constructor, from a lookup that bind has
   * already checked for null, so code holding a binding can use these fields without null checks.
   */
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnCsv;

  @NonNull
  public final Button btnDeleteAllLog;

  @NonNull
  public final LinearLayout btnEndDatePicker;

  @NonNull
  public final TextView btnEndDatePickerText;

  @NonNull
  public final Button btnReload;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final LinearLayout btnStartDatePicker;

  @NonNull
  public final TextView btnStartDatePickerText;

  @NonNull
  public final Button btnX;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView ivSeach;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout rlCsvButtonLayout;

  @NonNull
  public final RelativeLayout rlSearchLayout;

  @NonNull
  public final TextView textAuth;

  @NonNull
  public final TextView textAuthentication;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textType;

  @NonNull
  public final TextView textUid;

  /**
   * Private so that instances come only from bind, which supplies only non-null views found in one
   * inflated tree.
   */
  private LogListBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnCsv, @NonNull Button btnDeleteAllLog,
      @NonNull LinearLayout btnEndDatePicker, @NonNull TextView btnEndDatePickerText,
      @NonNull Button btnReload, @NonNull Button btnSearch,
      @NonNull LinearLayout btnStartDatePicker, @NonNull TextView btnStartDatePickerText,
      @NonNull Button btnX, @NonNull EditText editSearch, @NonNull ImageView ivSeach,
      @NonNull ListView list, @NonNull RelativeLayout rlCsvButtonLayout,
      @NonNull RelativeLayout rlSearchLayout, @NonNull TextView textAuth,
      @NonNull TextView textAuthentication, @NonNull TextView textTitle, @NonNull TextView textType,
      @NonNull TextView textUid) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCsv = btnCsv;
    this.btnDeleteAllLog = btnDeleteAllLog;
    this.btnEndDatePicker = btnEndDatePicker;
    this.btnEndDatePickerText = btnEndDatePickerText;
    this.btnReload = btnReload;
    this.btnSearch = btnSearch;
    this.btnStartDatePicker = btnStartDatePicker;
    this.btnStartDatePickerText = btnStartDatePickerText;
    this.btnX = btnX;
    this.editSearch = editSearch;
    this.ivSeach = ivSeach;
    this.list = list;
    this.rlCsvButtonLayout = rlCsvButtonLayout;
    this.rlSearchLayout = rlSearchLayout;
    this.textAuth = textAuth;
    this.textAuthentication = textAuthentication;
    this.textTitle = textTitle;
    this.textType = textType;
    this.textUid = textUid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout_ attributes become layout
    // parameters for that parent. Attaching is done separately below, so the view handed to bind
    // is the inflated root itself and never the parent.
    View root = inflater.inflate(R.layout.log_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any of the twenty IDs is not found under rootView, and
   * ClassCastException if rootView is not a LinearLayout or a found view is not of its variable's
   * type.
   */
  @NonNull
  public static LogListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, and a failed lookup breaks out of this
    // labelled block, skipping the constructor call. For example, if btn_back and btn_csv are
    // found but btn_delete_all_log is not, the third break leaves id equal to
    // R.id.btn_delete_all_log, and the message names that ID. Lookups run in this fixed order, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_csv;
      Button btnCsv = ViewBindings.findChildViewById(rootView, id);
      if (btnCsv == null) {
        break missingId;
      }

      id = R.id.btn_delete_all_log;
      Button btnDeleteAllLog = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAllLog == null) {
        break missingId;
      }

      id = R.id.btn_end_date_picker;
      LinearLayout btnEndDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnEndDatePicker == null) {
        break missingId;
      }

      id = R.id.btn_end_date_picker_text;
      TextView btnEndDatePickerText = ViewBindings.findChildViewById(rootView, id);
      if (btnEndDatePickerText == null) {
        break missingId;
      }

      id = R.id.btn_reload;
      Button btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_start_date_picker;
      LinearLayout btnStartDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDatePicker == null) {
        break missingId;
      }

      id = R.id.btn_start_date_picker_text;
      TextView btnStartDatePickerText = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDatePickerText == null) {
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

      // This ListView uses the platform ID android.R.id.list, not an app ID, so the layout must
      // declare it in the android namespace for this lookup to find it.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.rlCsvButtonLayout;
      RelativeLayout rlCsvButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlCsvButtonLayout == null) {
        break missingId;
      }

      id = R.id.rlSearchLayout;
      RelativeLayout rlSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchLayout == null) {
        break missingId;
      }

      id = R.id.text_Auth;
      TextView textAuth = ViewBindings.findChildViewById(rootView, id);
      if (textAuth == null) {
        break missingId;
      }

      id = R.id.text_Authentication;
      TextView textAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (textAuthentication == null) {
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

      // The arguments must follow the constructor's parameter order exactly; many parameters share
      // a type, so a swap would still compile but wire the wrong view to a field.
      return new LogListBinding((LinearLayout) rootView, btnBack, btnCsv, btnDeleteAllLog,
          btnEndDatePicker, btnEndDatePickerText, btnReload, btnSearch, btnStartDatePicker,
          btnStartDatePickerText, btnX, editSearch, ivSeach, list, rlCsvButtonLayout,
          rlSearchLayout, textAuth, textAuthentication, textTitle, textType, textUid);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
