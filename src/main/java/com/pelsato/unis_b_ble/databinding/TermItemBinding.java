/*
 * Binds the term_item layout, a LinearLayout root holding two TextViews found by the IDs text_addr
 * and text_name. inflate builds the tree and passes its root to bind. bind returns a binding only
 * when both children are found; otherwise it throws a NullPointerException naming the missing ID.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

@SuppressWarnings("all")
public final class TermItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textAddr;

  @NonNull
  public final TextView textName;

  private TermItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textAddr,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.textAddr = textAddr;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind gets the item's own root; when attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.term_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // text_addr is checked before text_name, so when both are absent only text_addr is named in
      // the exception.
      id = R.id.text_addr;
      TextView textAddr = ViewBindings.findChildViewById(rootView, id);
      if (textAddr == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new TermItemBinding((LinearLayout) rootView, textAddr, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
