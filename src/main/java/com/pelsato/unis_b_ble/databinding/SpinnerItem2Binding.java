/*
 * Binds the spinner_item2 layout, whose root view is itself a TextView, so there are no child
 * lookups: bind checks for null, casts the root and stores it in both fields.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelsato.unis_b_ble.R;

@SuppressWarnings("all")
public final class SpinnerItem2Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; bind casts the root once and passes it for both.
   */
  @NonNull
  public final TextView tvSpitem;

  private SpinnerItem2Binding(@NonNull TextView rootView, @NonNull TextView tvSpitem) {
    this.rootView = rootView;
    this.tvSpitem = tvSpitem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItem2Binding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and be stored in both fields, so
    // null is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView tvSpitem = (TextView) rootView;

    return new SpinnerItem2Binding((TextView) rootView, tvSpitem);
  }
}
