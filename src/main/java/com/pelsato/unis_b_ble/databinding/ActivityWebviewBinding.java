/*
 * View binding for the activity_webview layout: it holds the RelativeLayout root, the WebView and
 * a nested binding for the included top bar. inflate builds the layout without attaching it, adds
 * it to the parent only when asked, and then hands the root to bind. bind looks up each required
 * child by id and throws a NullPointerException naming the first id it cannot find. The private
 * constructor sets every field once, so a binding always refers to the views of a single inflated
 * layout.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView WebView1;

  @NonNull
  public final UnionTopBarBinding rlTopBar;

  private ActivityWebviewBinding(@NonNull RelativeLayout rootView, @NonNull WebView WebView1,
      @NonNull UnionTopBarBinding rlTopBar) {
    this.rootView = rootView;
    this.WebView1 = WebView1;
    this.rlTopBar = rlTopBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then added by hand, so a non-null parent must be
    // passed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.WebView1;
      WebView WebView1 = ViewBindings.findChildViewById(rootView, id);
      if (WebView1 == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // The included top bar is bound through its own binding class, so its children are reached
      // through rlTopBar rather than through fields here.
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityWebviewBinding((RelativeLayout) rootView, WebView1, binding_rlTopBar);
    }
    // id still holds the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
