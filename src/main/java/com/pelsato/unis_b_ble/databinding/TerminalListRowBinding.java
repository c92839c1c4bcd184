/*
 * Binds one terminal_list_row layout: a RelativeLayout holding a Button and a TextView, found in
 * bind under R.id.btnConnect and R.id.tvTerminalName. inflate builds the row and passes its root
 * to bind. bind throws a NullPointerException naming the first missing ID instead of returning a
 * partial binding.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

@SuppressWarnings("all")
public final class TerminalListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final TextView tvTerminalName;

  private TerminalListRowBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConnect,
      @NonNull TextView tvTerminalName) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.tvTerminalName = tvTerminalName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerminalListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root gets no layout params from its XML attributes; the
    // three-argument form lets a parent supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerminalListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.terminal_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerminalListRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btnConnect is checked first, so when both views are missing only its ID appears in the
      // message.
      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.tvTerminalName;
      TextView tvTerminalName = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalName == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a RelativeLayout, or the cast
      // throws ClassCastException.
      return new TerminalListRowBinding((RelativeLayout) rootView, btnConnect, tvTerminalName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
