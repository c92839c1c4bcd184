/*
 * Gives typed access to the views of the log_list_for_user layout in the same way as
 * LogListBinding. The inflate overloads create the tree and pass its root to bind, which resolves
 * eighteen child views by ID and builds an instance only if all are found. Compared with
 * LogListBinding, it has no delete-all button, no RelativeLayout containers and no
 * textAuthentication, but adds imageView1, textName and tnaSizeToggle. A layout missing any
 * required ID fails in bind with an exception naming the first missing ID.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class LogListForUserBinding implements ViewBinding {
  /**
   * The root is typed LinearLayout because bind casts the view it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public view fields are set once, in the constructor, and are non-null for any instance,
   * because bind checks every lookup first.
   */
  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnCsv;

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
  public final ImageView imageView1;

  @NonNull
  public final ListView list;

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

  /**
   * Reachable only through bind, which supplies views that all come from one inflated tree.
   */
  private LogListForUserBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnCsv, @NonNull LinearLayout btnEndDatePicker,
      @NonNull TextView btnEndDatePickerText, @NonNull Button btnReload, @NonNull Button btnSearch,
      @NonNull LinearLayout btnStartDatePicker, @NonNull TextView btnStartDatePickerText,
      @NonNull Button btnX, @NonNull EditText editSearch, @NonNull ImageView imageView1,
      @NonNull ListView list, @NonNull TextView textAuth, @NonNull TextView textName,
      @NonNull TextView textTitle, @NonNull TextView textType, @NonNull TextView textUid,
      @NonNull LinearLayout tnaSizeToggle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCsv = btnCsv;
    this.btnEndDatePicker = btnEndDatePicker;
    this.btnEndDatePickerText = btnEndDatePickerText;
    this.btnReload = btnReload;
    this.btnSearch = btnSearch;
    this.btnStartDatePicker = btnStartDatePicker;
    this.btnStartDatePickerText = btnStartDatePickerText;
    this.btnX = btnX;
    this.editSearch = editSearch;
    this.imageView1 = imageView1;
    this.list = list;
    this.textAuth = textAuth;
    this.textName = textName;
    this.textTitle = textTitle;
    this.textType = textType;
    this.textUid = textUid;
    this.tnaSizeToggle = tnaSizeToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogListForUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogListForUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout parameters for that parent
    // while making the inflater return the root itself rather than the parent.
    View root = inflater.inflate(R.layout.log_list_for_user, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first ID it cannot find, and ClassCastException if the
   * root is not a LinearLayout or a view has the wrong type.
   */
  @NonNull
  public static LogListForUserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so a break from this labelled block leaves it holding the
    // failed ID. For example, if every view up to text_uid is found but tna_size_toggle is not,
    // the last break leaves id equal to R.id.tna_size_toggle, and the message names it.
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

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // Uses the platform ID android.R.id.list, so the ListView in the layout must carry the
      // android-namespace ID.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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

      // Argument order must match the constructor's parameters; views of the same type, such as
      // the TextViews, could be swapped without a compile error.
      return new LogListForUserBinding((LinearLayout) rootView, btnBack, btnCsv, btnEndDatePicker,
          btnEndDatePickerText, btnReload, btnSearch, btnStartDatePicker, btnStartDatePickerText,
          btnX, editSearch, imageView1, list, textAuth, textName, textTitle, textType, textUid,
          tnaSizeToggle);
    }
    // Resolves the numeric ID into its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
