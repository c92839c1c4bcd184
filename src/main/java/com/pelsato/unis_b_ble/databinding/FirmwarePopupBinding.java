/*
 * Binds the firmware_popup layout, whose LinearLayout root must contain one EditText,
 * editFirmwareUrl. inflate loads the layout, and bind finds that field among the root's
 * descendants. A missing field stops binding with a NullPointerException naming its resource.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class FirmwarePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editFirmwareUrl;

  private FirmwarePopupBinding(@NonNull LinearLayout rootView, @NonNull EditText editFirmwareUrl) {
    this.rootView = rootView;
    this.editFirmwareUrl = editFirmwareUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirmwarePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirmwarePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's own root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.firmware_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirmwarePopupBinding bind(@NonNull View rootView) {
    // Leaves the block if the view is missing; its id is reported below.
    int id;
    missingId: {
      id = R.id.edit_firmware_url;
      EditText editFirmwareUrl = ViewBindings.findChildViewById(rootView, id);
      if (editFirmwareUrl == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the popup layout's root is not a LinearLayout.
      return new FirmwarePopupBinding((LinearLayout) rootView, editFirmwareUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Raised only when edit_firmware_url is absent; with a single lookup, id can hold no other
    // value here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
