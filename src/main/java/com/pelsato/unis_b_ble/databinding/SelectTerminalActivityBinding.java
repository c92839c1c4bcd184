/*
 * Gives typed, non-null references to the views of the select_terminal_activity layout, so a
 * caller does not have to call findViewById for each view. A caller gets an instance through
 * inflate, which builds the view tree and passes it to bind, or by calling bind on a tree that is
 * already inflated. bind resolves every child before the private constructor runs, so an instance
 * exists only when every lookup succeeded. The top bar is held as a nested binding rather than as
 * a plain view, and getRoot returns the RelativeLayout that the whole tree hangs from.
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

public final class SelectTerminalActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to RelativeLayout, so binding a
   * tree whose root is another view type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAc2000;

  @NonNull
  public final ImageView imgAc2200;

  @NonNull
  public final ImageView imgAc5000;

  @NonNull
  public final ImageView imgCr100;

  @NonNull
  public final ImageView imgEncardi;

  @NonNull
  public final ImageView imgFmd;

  @NonNull
  public final ImageView imgT1;

  @NonNull
  public final RelativeLayout rlAc2000;

  @NonNull
  public final RelativeLayout rlAc2200;

  @NonNull
  public final RelativeLayout rlAc5000;

  @NonNull
  public final RelativeLayout rlCr100;

  @NonNull
  public final RelativeLayout rlEncardi;

  @NonNull
  public final RelativeLayout rlFmd;

  @NonNull
  public final RelativeLayout rlT1;

  /**
   * Holds the included top bar as its own binding object, so its children are reached through this
   * field's members rather than as direct fields of this class.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  /**
   * Only bind calls this, and only after all lookups returned a view, so none of the stored
   * references is null.
   */
  private SelectTerminalActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgAc2000, @NonNull ImageView imgAc2200, @NonNull ImageView imgAc5000,
      @NonNull ImageView imgCr100, @NonNull ImageView imgEncardi, @NonNull ImageView imgFmd,
      @NonNull ImageView imgT1, @NonNull RelativeLayout rlAc2000, @NonNull RelativeLayout rlAc2200,
      @NonNull RelativeLayout rlAc5000, @NonNull RelativeLayout rlCr100,
      @NonNull RelativeLayout rlEncardi, @NonNull RelativeLayout rlFmd,
      @NonNull RelativeLayout rlT1, @NonNull UnionTopBarBinding rlTopBar) {
    this.rootView = rootView;
    this.imgAc2000 = imgAc2000;
    this.imgAc2200 = imgAc2200;
    this.imgAc5000 = imgAc5000;
    this.imgCr100 = imgCr100;
    this.imgEncardi = imgEncardi;
    this.imgFmd = imgFmd;
    this.imgT1 = imgT1;
    this.rlAc2000 = rlAc2000;
    this.rlAc2200 = rlAc2200;
    this.rlAc5000 = rlAc5000;
    this.rlCr100 = rlCr100;
    this.rlEncardi = rlEncardi;
    this.rlFmd = rlFmd;
    this.rlT1 = rlT1;
    this.rlTopBar = rlTopBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTerminalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container-derived layout params and is not attached
    // anywhere; the caller must place getRoot into the UI itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTerminalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attachToRoot stays false so that the inflater can build layout
    // params of the parent's type. It also makes inflate return the inflated root rather than the
    // parent, which is the view that bind needs.
    View root = inflater.inflate(R.layout.select_terminal_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTerminalActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the earliest is
      // reported. For example, if both img_fmd and rl_t1 were missing, the exception would name
      // img_fmd.
      id = R.id.img_ac2000;
      ImageView imgAc2000 = ViewBindings.findChildViewById(rootView, id);
      if (imgAc2000 == null) {
        break missingId;
      }

      id = R.id.img_ac2200;
      ImageView imgAc2200 = ViewBindings.findChildViewById(rootView, id);
      if (imgAc2200 == null) {
        break missingId;
      }

      id = R.id.img_ac5000;
      ImageView imgAc5000 = ViewBindings.findChildViewById(rootView, id);
      if (imgAc5000 == null) {
        break missingId;
      }

      id = R.id.img_cr100;
      ImageView imgCr100 = ViewBindings.findChildViewById(rootView, id);
      if (imgCr100 == null) {
        break missingId;
      }

      id = R.id.img_encardi;
      ImageView imgEncardi = ViewBindings.findChildViewById(rootView, id);
      if (imgEncardi == null) {
        break missingId;
      }

      id = R.id.img_fmd;
      ImageView imgFmd = ViewBindings.findChildViewById(rootView, id);
      if (imgFmd == null) {
        break missingId;
      }

      id = R.id.img_t1;
      ImageView imgT1 = ViewBindings.findChildViewById(rootView, id);
      if (imgT1 == null) {
        break missingId;
      }

      id = R.id.rl_ac2000;
      RelativeLayout rlAc2000 = ViewBindings.findChildViewById(rootView, id);
      if (rlAc2000 == null) {
        break missingId;
      }

      id = R.id.rl_ac2200;
      RelativeLayout rlAc2200 = ViewBindings.findChildViewById(rootView, id);
      if (rlAc2200 == null) {
        break missingId;
      }

      id = R.id.rl_ac5000;
      RelativeLayout rlAc5000 = ViewBindings.findChildViewById(rootView, id);
      if (rlAc5000 == null) {
        break missingId;
      }

      id = R.id.rl_cr100;
      RelativeLayout rlCr100 = ViewBindings.findChildViewById(rootView, id);
      if (rlCr100 == null) {
        break missingId;
      }

      id = R.id.rl_encardi;
      RelativeLayout rlEncardi = ViewBindings.findChildViewById(rootView, id);
      if (rlEncardi == null) {
        break missingId;
      }

      id = R.id.rl_fmd;
      RelativeLayout rlFmd = ViewBindings.findChildViewById(rootView, id);
      if (rlFmd == null) {
        break missingId;
      }

      id = R.id.rl_t1;
      RelativeLayout rlT1 = ViewBindings.findChildViewById(rootView, id);
      if (rlT1 == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      // Fetched as a plain View because only the nested binding is kept; UnionTopBarBinding.bind
      // below wraps it.
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      return new SelectTerminalActivityBinding((RelativeLayout) rootView, imgAc2000, imgAc2200,
          imgAc5000, imgCr100, imgEncardi, imgFmd, imgT1, rlAc2000, rlAc2200, rlAc5000, rlCr100,
          rlEncardi, rlFmd, rlT1, binding_rlTopBar);
    }
    // This line is reached only through a break, so id still holds the ID whose lookup returned
    // null. getResourceName turns that int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of the @NonNull return contract, a failed lookup is signalled only by this
    // exception, and a partly filled binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
