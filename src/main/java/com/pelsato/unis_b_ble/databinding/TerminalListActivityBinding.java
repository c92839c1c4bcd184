/*
 * Binds the terminal_list_activity layout: a RelativeLayout root with an ImageView, a ListView, a
 * RelativeLayout, two TextViews and an included top bar. bind looks up each child by ID in a fixed
 * order and wraps the top-bar view in a UnionTopBarBinding. It builds the binding only when all
 * are present; the first missing ID ends the lookups and is reported in a NullPointerException.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

@SuppressWarnings("all")
public final class TerminalListActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTerminal;

  @NonNull
  public final ListView lvTerminalList;

  @NonNull
  public final RelativeLayout rlTerminalListSubTitle;

  /**
   * A nested binding, not a View; it is created in bind from the view found under R.id.rlTopBar.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  @NonNull
  public final TextView tvTermainlClear;

  @NonNull
  public final TextView tvTerminalSubTitle;

  private TerminalListActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTerminal, @NonNull ListView lvTerminalList,
      @NonNull RelativeLayout rlTerminalListSubTitle, @NonNull UnionTopBarBinding rlTopBar,
      @NonNull TextView tvTermainlClear, @NonNull TextView tvTerminalSubTitle) {
    this.rootView = rootView;
    this.ivTerminal = ivTerminal;
    this.lvTerminalList = lvTerminalList;
    this.rlTerminalListSubTitle = rlTerminalListSubTitle;
    this.rlTopBar = rlTopBar;
    this.tvTermainlClear = tvTermainlClear;
    this.tvTerminalSubTitle = tvTerminalSubTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TerminalListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerminalListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets this layout's root; if attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.terminal_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerminalListActivityBinding bind(@NonNull View rootView) {
    // Holds the ID being searched for; after a break it names the first view that was missing.
    int id;
    missingId: {
      id = R.id.ivTerminal;
      ImageView ivTerminal = ViewBindings.findChildViewById(rootView, id);
      if (ivTerminal == null) {
        break missingId;
      }

      id = R.id.lvTerminalList;
      ListView lvTerminalList = ViewBindings.findChildViewById(rootView, id);
      if (lvTerminalList == null) {
        break missingId;
      }

      id = R.id.rlTerminalListSubTitle;
      RelativeLayout rlTerminalListSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTerminalListSubTitle == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      // Taken as a plain View because it is only passed on to UnionTopBarBinding.bind, which
      // accepts a View.
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // Runs before the two TextView lookups, so an exception from the nested bind stops
      // construction before those IDs are checked.
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      id = R.id.tvTermainlClear;
      TextView tvTermainlClear = ViewBindings.findChildViewById(rootView, id);
      if (tvTermainlClear == null) {
        break missingId;
      }

      id = R.id.tvTerminalSubTitle;
      TextView tvTerminalSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalSubTitle == null) {
        break missingId;
      }

      // Every argument is non-null here; the root cast throws ClassCastException if the layout
      // root is not a RelativeLayout.
      return new TerminalListActivityBinding((RelativeLayout) rootView, ivTerminal, lvTerminalList,
          rlTerminalListSubTitle, binding_rlTopBar, tvTermainlClear, tvTerminalSubTitle);
    }
    // Turns the failing numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
