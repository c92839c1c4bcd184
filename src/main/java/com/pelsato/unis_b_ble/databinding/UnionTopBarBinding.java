/*
 * Binds the union_top_bar layout, whose root is a RelativeLayout, to eleven typed child views.
 * inflate builds the view tree and passes its root to bind. bind checks each child in a fixed
 * order and either builds the immutable holder or throws, naming the first missing id. Every child
 * is resolved in that single pass, so a caller holding an instance can rely on each field being
 * present.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

/**
 * Instances exist only through bind, which passes non-null views to the private constructor, so no
 * field needs a null check where it is used.
 */
public final class UnionTopBarBinding implements ViewBinding {
  /**
   * Kept as a RelativeLayout so getRoot can return that type directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnTopbarLeft;

  @NonNull
  public final ImageView btnTopbarRight;

  @NonNull
  public final ImageView btnTopbarRight2;

  @NonNull
  public final RelativeLayout rlTalkTopBar;

  @NonNull
  public final RelativeLayout rlTopbarLeft;

  @NonNull
  public final RelativeLayout rlTopbarRight;

  @NonNull
  public final RelativeLayout rlTopbarRight2;

  @NonNull
  public final TextView tvTalkTopBarTitle;

  @NonNull
  public final TextView tvTopbarLeft;

  @NonNull
  public final TextView tvTopbarRight;

  @NonNull
  public final TextView tvTopbarRight2;

  /**
   * Stores the views in the order bind passes them. Swapping two ImageView or TextView arguments
   * would still compile but would wire views to the wrong fields.
   */
  private UnionTopBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnTopbarLeft,
      @NonNull ImageView btnTopbarRight, @NonNull ImageView btnTopbarRight2,
      @NonNull RelativeLayout rlTalkTopBar, @NonNull RelativeLayout rlTopbarLeft,
      @NonNull RelativeLayout rlTopbarRight, @NonNull RelativeLayout rlTopbarRight2,
      @NonNull TextView tvTalkTopBarTitle, @NonNull TextView tvTopbarLeft,
      @NonNull TextView tvTopbarRight, @NonNull TextView tvTopbarRight2) {
    this.rootView = rootView;
    this.btnTopbarLeft = btnTopbarLeft;
    this.btnTopbarRight = btnTopbarRight;
    this.btnTopbarRight2 = btnTopbarRight2;
    this.rlTalkTopBar = rlTalkTopBar;
    this.rlTopbarLeft = rlTopbarLeft;
    this.rlTopbarRight = rlTopbarRight;
    this.rlTopbarRight2 = rlTopbarRight2;
    this.tvTalkTopBarTitle = tvTalkTopBarTitle;
    this.tvTopbarLeft = tvTopbarLeft;
    this.tvTopbarRight = tvTopbarRight;
    this.tvTopbarRight2 = tvTopbarRight2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The returned root has no container layout params
   * until the caller adds it somewhere.
   */
  @NonNull
  public static UnionTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnionTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. A non-null parent is used only to give the
    // root its layout params.
    View root = inflater.inflate(R.layout.union_top_bar, parent, false);
    // Requires a non-null parent when true; addView on a null parent throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves children only under the given root. Ids reused in other layouts therefore cannot
   * match views outside this tree.
   */
  @NonNull
  public static UnionTopBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnTopbarLeft;
      ImageView btnTopbarLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnTopbarLeft == null) {
        break missingId;
      }

      id = R.id.btnTopbarRight;
      ImageView btnTopbarRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTopbarRight == null) {
        break missingId;
      }

      id = R.id.btnTopbarRight2;
      ImageView btnTopbarRight2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTopbarRight2 == null) {
        break missingId;
      }

      id = R.id.rlTalkTopBar;
      RelativeLayout rlTalkTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTalkTopBar == null) {
        break missingId;
      }

      id = R.id.rlTopbarLeft;
      RelativeLayout rlTopbarLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlTopbarLeft == null) {
        break missingId;
      }

      id = R.id.rlTopbarRight;
      RelativeLayout rlTopbarRight = ViewBindings.findChildViewById(rootView, id);
      if (rlTopbarRight == null) {
        break missingId;
      }

      id = R.id.rlTopbarRight2;
      RelativeLayout rlTopbarRight2 = ViewBindings.findChildViewById(rootView, id);
      if (rlTopbarRight2 == null) {
        break missingId;
      }

      id = R.id.tvTalkTopBarTitle;
      TextView tvTalkTopBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkTopBarTitle == null) {
        break missingId;
      }

      id = R.id.tvTopbarLeft;
      TextView tvTopbarLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTopbarLeft == null) {
        break missingId;
      }

      id = R.id.tvTopbarRight;
      TextView tvTopbarRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTopbarRight == null) {
        break missingId;
      }

      id = R.id.tvTopbarRight2;
      TextView tvTopbarRight2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTopbarRight2 == null) {
        break missingId;
      }

      return new UnionTopBarBinding((RelativeLayout) rootView, btnTopbarLeft, btnTopbarRight,
          btnTopbarRight2, rlTalkTopBar, rlTopbarLeft, rlTopbarRight, rlTopbarRight2,
          tvTalkTopBarTitle, tvTopbarLeft, tvTopbarRight, tvTopbarRight2);
    }
    // getResourceName gives the full package:type/entry form, so a missing tvTopbarRight2 is
    // reported as com.pelsato.unis_b_ble:id/tvTopbarRight2.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
