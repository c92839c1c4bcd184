/*
 * Binds one web_terminal_list_row view, rooted in a RelativeLayout, to fields for its two buttons,
 * check box and two text views. Either inflate overload builds the row and passes its root to
 * bind, which fetches the five children by id in order and returns an instance only if all exist;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class WebTerminalListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnTempMobilekey;

  @NonNull
  public final CheckBox cbCheckBox;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvName;

  private WebTerminalListRowBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConnect,
      @NonNull Button btnTempMobilekey, @NonNull CheckBox cbCheckBox, @NonNull TextView tvAlias,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnTempMobilekey = btnTempMobilekey;
    this.cbCheckBox = cbCheckBox;
    this.tvAlias = tvAlias;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebTerminalListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebTerminalListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached during inflation; a true attachToParent adds it afterwards and
    // needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.web_terminal_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebTerminalListRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookup order fixes which id is reported when several views are missing: only the first
      // absent one is named.
      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnTempMobilekey;
      Button btnTempMobilekey = ViewBindings.findChildViewById(rootView, id);
      if (btnTempMobilekey == null) {
        break missingId;
      }

      id = R.id.cbCheckBox;
      CheckBox cbCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckBox == null) {
        break missingId;
      }

      id = R.id.tvAlias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout at the row's top; any other root throws ClassCastException
      // after all five lookups succeed.
      return new WebTerminalListRowBinding((RelativeLayout) rootView, btnConnect,
          btnTempMobilekey, cbCheckBox, tvAlias, tvName);
    }
    // Example: if tvAlias is absent, id holds R.id.tvAlias after three successful lookups, and the
    // message ends in id/tvAlias.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
