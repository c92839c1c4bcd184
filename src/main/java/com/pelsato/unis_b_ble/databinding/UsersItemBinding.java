/*
 * Binds the users_item layout to typed fields so callers reach its check box and four text views
 * without id lookups of their own. Either inflate overload builds the view tree and passes its
 * root to bind, which fetches the five children by id in a fixed order and calls the private
 * constructor only when all five are found. The first absent child stops the search and raises a
 * NullPointerException naming its id, so a returned instance never holds a null view.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class UsersItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkCkbox;

  @NonNull
  public final TextView textAuth;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textType;

  @NonNull
  public final TextView textUid;

  private UsersItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkCkbox,
      @NonNull TextView textAuth, @NonNull TextView textName, @NonNull TextView textType,
      @NonNull TextView textUid) {
    this.rootView = rootView;
    this.chkCkbox = chkCkbox;
    this.textAuth = textAuth;
    this.textName = textName;
    this.textType = textType;
    this.textUid = textUid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root; attaching is left to addView below,
    // so attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.users_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.chk_ckbox;
      CheckBox chkCkbox = ViewBindings.findChildViewById(rootView, id);
      if (chkCkbox == null) {
        break missingId;
      }

      id = R.id.text_auth;
      TextView textAuth = ViewBindings.findChildViewById(rootView, id);
      if (textAuth == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_type;
      TextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      id = R.id.text_uid;
      TextView textUid = ViewBindings.findChildViewById(rootView, id);
      if (textUid == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, a check reached
      // only after every lookup has passed.
      return new UsersItemBinding((LinearLayout) rootView, chkCkbox, textAuth, textName, textType,
          textUid);
    }
    // Example: with text_name absent, id still holds R.id.text_name when the block is left, so the
    // message ends in id/text_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
