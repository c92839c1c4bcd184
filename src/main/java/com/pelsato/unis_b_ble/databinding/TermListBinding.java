/*
 * Binds the term_list layout: a LinearLayout root with three buttons, a ListView and a title
 * TextView. Either inflate method builds the tree from R.layout.term_list and hands the root to
 * bind. bind looks up each child in turn and either builds the binding or throws a
 * NullPointerException with the resource name of the first ID it could not find.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

@SuppressWarnings("all")
public final class TermListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDeleteTermList;

  @NonNull
  public final Button btnTerminalReload;

  /**
   * Found under the platform ID android.R.id.list rather than an app ID, so the layout must
   * declare the list with that framework ID.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final TextView textTitle;

  private TermListBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack,
      @NonNull Button btnDeleteTermList, @NonNull Button btnTerminalReload, @NonNull ListView list,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDeleteTermList = btnDeleteTermList;
    this.btnTerminalReload = btnTerminalReload;
    this.list = list;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, so the view
    // passed to bind is this layout's own root.
    View root = inflater.inflate(R.layout.term_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermListBinding bind(@NonNull View rootView) {
    int id;
    // The block is left by break at the first null lookup, with id holding that view's ID for the
    // message after it.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_deleteTermList;
      Button btnDeleteTermList = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteTermList == null) {
        break missingId;
      }

      id = R.id.btn_terminal_reload;
      Button btnTerminalReload = ViewBindings.findChildViewById(rootView, id);
      if (btnTerminalReload == null) {
        break missingId;
      }

      // Resolved from android.R, not this app's R; if this view is missing, getResourceName below
      // reports it under the android package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new TermListBinding((LinearLayout) rootView, btnBack, btnDeleteTermList,
          btnTerminalReload, list, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
