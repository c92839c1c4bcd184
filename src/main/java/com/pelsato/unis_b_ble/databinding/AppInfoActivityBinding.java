/*
 * Gives typed access to the views of the app_info_activity layout, whose root is a LinearLayout: a
 * back image, a logo image and four text views. The inflate overloads inflate the layout,
 * optionally add it to a parent, and hand the root to bind. bind searches for the six children in
 * a fixed order and builds the binding only if all of them are found. Otherwise it throws for the
 * first missing ID.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class AppInfoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLoginLogo;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvQuick;

  @NonNull
  public final TextView tvVersionTitle;

  private AppInfoActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivLoginLogo, @NonNull TextView textTitle, @NonNull TextView tvLogout,
      @NonNull TextView tvQuick, @NonNull TextView tvVersionTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivLoginLogo = ivLoginLogo;
    this.textTitle = textTitle;
    this.tvLogout = tvLogout;
    this.tvQuick = tvQuick;
    this.tvVersionTitle = tvVersionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches the view itself; the
    // explicit addView below does that instead, once, and only on request.
    View root = inflater.inflate(R.layout.app_info_activity, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppInfoActivityBinding bind(@NonNull View rootView) {
    int id;
    // Exits through a break at the first lookup that returns null, skipping the constructor; the
    // later lookups are never attempted.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivLoginLogo;
      ImageView ivLoginLogo = ViewBindings.findChildViewById(rootView, R.id.ivLoginLogo);
      if (ivLoginLogo == null) {
        break missingId;
      }

      // The field textTitle is bound to the ID text_title, so renaming either one in the layout
      // has to keep this lookup in step.
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, R.id.text_title);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, R.id.tvLogout);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvQuick;
      TextView tvQuick = ViewBindings.findChildViewById(rootView, R.id.tvQuick);
      if (tvQuick == null) {
        break missingId;
      }

      id = R.id.tvVersionTitle;
      TextView tvVersionTitle = ViewBindings.findChildViewById(rootView, R.id.tvVersionTitle);
      if (tvVersionTitle == null) {
        break missingId;
      }

      // Assumes the root is a LinearLayout; any other root type throws a ClassCastException at
      // this cast.
      return new AppInfoActivityBinding((LinearLayout) rootView, ivBack, ivLoginLogo, textTitle,
          tvLogout, tvQuick, tvVersionTitle);
    }
    // Reached only by a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
