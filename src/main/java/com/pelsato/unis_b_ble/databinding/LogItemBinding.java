/*
 * Binds the log_item layout, a LinearLayout row with four text views for authentication, date,
 * result and uid. Either inflate overload loads one row and calls bind. bind finds the four views
 * in order and builds the binding only when all are present. The first missing view ends binding
 * with a NullPointerException naming its resource.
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

public final class LogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are final and set once in the constructor, so a binding always points at the views of
   * the one row it was built from.
   */
  @NonNull
  public final TextView textAuthentication;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textResult;

  @NonNull
  public final TextView textUid;

  private LogItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textAuthentication,
      @NonNull TextView textDate, @NonNull TextView textResult, @NonNull TextView textUid) {
    this.rootView = rootView;
    this.textAuthentication = textAuthentication;
    this.textDate = textDate;
    this.textResult = textResult;
    this.textUid = textUid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a row with no layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the row's own root for bind; with attachToParent true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.text_Authentication;
      TextView textAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (textAuthentication == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_result;
      TextView textResult = ViewBindings.findChildViewById(rootView, id);
      if (textResult == null) {
        break missingId;
      }

      id = R.id.text_uid;
      TextView textUid = ViewBindings.findChildViewById(rootView, id);
      if (textUid == null) {
        break missingId;
      }

      // If both text_date and text_uid are missing, only text_date is reported, because the block
      // is left at the first null.
      return new LogItemBinding((LinearLayout) rootView, textAuthentication, textDate, textResult,
          textUid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
