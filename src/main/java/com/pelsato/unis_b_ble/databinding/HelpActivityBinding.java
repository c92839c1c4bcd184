/*
 * Binds the help_activity layout, exposing only its top bar as a nested UnionTopBarBinding
 * alongside the RelativeLayout root. Inflating passes the root to bind, which finds the top bar
 * view, hands it to UnionTopBarBinding.bind and then builds this object. A missing top bar ends in
 * a NullPointerException that names rlTopBar.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class HelpActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final UnionTopBarBinding rlTopBar;

  private HelpActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull UnionTopBarBinding rlTopBar) {
    this.rootView = rootView;
    this.rlTopBar = rlTopBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's root, not the parent, reaches bind; addView below
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.help_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpActivityBinding bind(@NonNull View rootView) {
    // Leaves the block if the view is missing; its id is reported below.
    int id;
    missingId: {
      id = R.id.rlTopBar;
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // Any exception from the nested bind is not caught here and leaves this method unchanged.
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      // The cast fails with ClassCastException if the help layout's root is not a RelativeLayout.
      return new HelpActivityBinding((RelativeLayout) rootView, binding_rlTopBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
