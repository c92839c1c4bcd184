/*
 * Wraps the admin_main_tab layout, whose root is a TabHost, in an object holding typed references
 * to its views. Both inflate overloads end in bind, which looks up each required child by ID. It
 * either returns a fully populated instance or throws naming the first ID it could not find, so
 * every public field is non-null once an instance exists.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class AdminMainTabBinding implements ViewBinding {
  @NonNull
  private final TabHost rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Refers to the same object as rootView, because bind fills both from the one cast root.
   */
  @NonNull
  public final TabHost tabhost;

  @NonNull
  public final LinearLayout tablayout;

  @NonNull
  public final TabWidget tabs;

  private AdminMainTabBinding(@NonNull TabHost rootView, @NonNull LinearLayout layout,
      @NonNull FrameLayout tabcontent, @NonNull TabHost tabhost, @NonNull LinearLayout tablayout,
      @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.layout = layout;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tablayout = tablayout;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public TabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminMainTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root gets no layout params from a container
    // and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, but attaching is always
    // deferred so that bind receives the layout's own root.
    View root = inflater.inflate(R.layout.admin_main_tab, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminMainTabBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so a break leaves id holding exactly the view that
    // was missing, and the error below names that one.
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, R.id.layout);
      if (layout == null) {
        break missingId;
      }

      // The platform tabcontent and tabs IDs are the ones TabHost looks for when it finds its
      // content frame and tab strip.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, android.R.id.tabcontent);
      if (tabcontent == null) {
        break missingId;
      }

      // The TabHost is the root itself, so it is cast instead of searched for; a root of any other
      // type makes this cast throw.
      TabHost tabhost = (TabHost) rootView;

      id = R.id.tablayout;
      LinearLayout tablayout = ViewBindings.findChildViewById(rootView, R.id.tablayout);
      if (tablayout == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, android.R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      return new AdminMainTabBinding((TabHost) rootView, layout, tabcontent, tabhost, tablayout,
          tabs);
    }
    // Turns the numeric ID into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
