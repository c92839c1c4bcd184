/*
 * Gives typed access to the custom_dialog layout's views: two buttons, a password field, a
 * never-show-again row and checkbox, a title bar row, and summary and title texts. inflate builds
 * the layout and delegates to bind, which can also wrap a view tree built elsewhere. bind resolves
 * eight required children one by one in a fixed order and throws on the first missing one, so a
 * returned instance holds no null fields. The root is a LinearLayout, returned by getRoot.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class CustomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final LinearLayout lLNeverShowAgain;

  @NonNull
  public final LinearLayout lLTitleBar;

  /**
   * Holds a CheckBox; the similarly named lLNeverShowAgain is the LinearLayout.
   */
  @NonNull
  public final CheckBox llCBNeverShowAgain;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private CustomDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeft,
      @NonNull Button btnRight, @NonNull EditText edPassword, @NonNull LinearLayout lLNeverShowAgain,
      @NonNull LinearLayout lLTitleBar, @NonNull CheckBox llCBNeverShowAgain,
      @NonNull TextView tvSummary, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.edPassword = edPassword;
    this.lLNeverShowAgain = lLNeverShowAgain;
    this.lLTitleBar = lLTitleBar;
    this.llCBNeverShowAgain = llCBNeverShowAgain;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation; the view is attached afterwards,
    // and only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in this order, and the first null lookup decides which id appears in the error.
      id = R.id.btnLeft;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.edPassword;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.lLNeverShowAgain;
      LinearLayout lLNeverShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (lLNeverShowAgain == null) {
        break missingId;
      }

      id = R.id.lLTitleBar;
      LinearLayout lLTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lLTitleBar == null) {
        break missingId;
      }

      id = R.id.llCBNeverShowAgain;
      CheckBox llCBNeverShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (llCBNeverShowAgain == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout.
      return new CustomDialogBinding((LinearLayout) rootView, btnLeft, btnRight, edPassword,
          lLNeverShowAgain, lLTitleBar, llCBNeverShowAgain, tvSummary, tvTitle);
    }
    // id was set just before the failed lookup, so the message names that view; for example, with
    // edPassword missing, btnLeft and btnRight pass and edPassword is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
