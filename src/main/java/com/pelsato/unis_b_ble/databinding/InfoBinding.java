/*
 * Binds the info layout: a LinearLayout root with a Button, an ImageView and two text views,
 * exposed as final fields. Either inflate overload loads the layout and calls bind. bind looks the
 * four views up in order and returns a binding only when all exist; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class InfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAppDownload;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so every instance comes from bind with four non-null views.
   */
  private InfoBinding(@NonNull LinearLayout rootView, @NonNull Button btnAppDownload,
      @NonNull ImageView btnBack, @NonNull TextView textTitle, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnAppDownload = btnAppDownload;
    this.btnBack = btnBack;
    this.textTitle = textTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root keeps no container layout parameters and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so bind gets the layout's root; attaching is done below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btn_app_download;
      Button btnAppDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnAppDownload == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // text_title is also bound by FileListBinding, but lookups search only under this rootView,
      // so the shared name does not mix the two layouts.
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast to LinearLayout fails with ClassCastException if the info layout has another root
      // type.
      return new InfoBinding((LinearLayout) rootView, btnAppDownload, btnBack, textTitle,
          tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
