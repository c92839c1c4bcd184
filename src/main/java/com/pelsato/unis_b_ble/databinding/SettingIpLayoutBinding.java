/*
 * Binds the four EditText fields of the IP layout under a LinearLayout root, created through
 * inflate or bind. bind looks up etIPFour, etIPOne, etIPThree and etIPTwo in that order. It
 * returns a binding only when all four exist, and otherwise throws, naming the first one missing.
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

public final class SettingIpLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etIPFour;

  @NonNull
  public final EditText etIPOne;

  @NonNull
  public final EditText etIPThree;

  @NonNull
  public final EditText etIPTwo;

  /**
   * The parameters follow the alphabetical order Four, One, Three, Two. All four are EditText, so
   * a swap here or in the call in bind still compiles but gives fields the wrong views.
   */
  private SettingIpLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText etIPFour,
      @NonNull EditText etIPOne, @NonNull EditText etIPThree, @NonNull EditText etIPTwo) {
    this.rootView = rootView;
    this.etIPFour = etIPFour;
    this.etIPOne = etIPOne;
    this.etIPThree = etIPThree;
    this.etIPTwo = etIPTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingIpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingIpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by hand below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_ip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingIpLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The lookups stop at the first miss. If etIPFour is absent, only its id is reported, even if
    // the other three are missing too.
    missingId: {
      id = R.id.etIPFour;
      EditText etIPFour = ViewBindings.findChildViewById(rootView, id);
      if (etIPFour == null) {
        break missingId;
      }

      id = R.id.etIPOne;
      EditText etIPOne = ViewBindings.findChildViewById(rootView, id);
      if (etIPOne == null) {
        break missingId;
      }

      id = R.id.etIPThree;
      EditText etIPThree = ViewBindings.findChildViewById(rootView, id);
      if (etIPThree == null) {
        break missingId;
      }

      id = R.id.etIPTwo;
      EditText etIPTwo = ViewBindings.findChildViewById(rootView, id);
      if (etIPTwo == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root, and any other root type throws ClassCastException
      // here.
      return new SettingIpLayoutBinding((LinearLayout) rootView, etIPFour, etIPOne, etIPThree,
          etIPTwo);
    }
    // Turns the id of the failed lookup into its full resource name, such as
    // com.pelsato.unis_b_ble:id/etIPOne, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
