/*
 * Binds the modify_popup layout, a LinearLayout root holding one required EditText, aliasEdit. The
 * inflate overloads build the view tree and pass its root to bind. bind throws
 * NullPointerException if alias_edit is absent; otherwise it returns an instance wrapping both
 * views.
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

public final class ModifyPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText aliasEdit;

  private ModifyPopupBinding(@NonNull LinearLayout rootView, @NonNull EditText aliasEdit) {
    this.rootView = rootView;
    this.aliasEdit = aliasEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModifyPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModifyPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the binding's root stays the popup's LinearLayout;
    // attaching is left to the optional addView below. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.modify_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModifyPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labelled block to the error below.
    int id;
    missingId: {
      id = R.id.alias_edit;
      EditText aliasEdit = ViewBindings.findChildViewById(rootView, id);
      if (aliasEdit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new ModifyPopupBinding((LinearLayout) rootView, aliasEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
