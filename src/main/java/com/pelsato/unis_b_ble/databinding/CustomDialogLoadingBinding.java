/*
 * Wraps the custom_dialog_loading layout, exposing its single loading indicator image as a typed
 * field. inflate builds the layout and passes its root to bind, which throws if the indicator is
 * not found, so an instance always holds it.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class CustomDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoadingIndicator;

  private CustomDialogLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoadingIndicator) {
    this.rootView = rootView;
    this.ivLoadingIndicator = ivLoadingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent gives only layout parameters; attaching happens next if
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.custom_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivLoadingIndicator;
      ImageView ivLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingIndicator == null) {
        break missingId;
      }

      // The view given to bind must be a RelativeLayout, or this cast throws ClassCastException.
      return new CustomDialogLoadingBinding((RelativeLayout) rootView, ivLoadingIndicator);
    }
    // With a single check, reaching here always means ivLoadingIndicator was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
