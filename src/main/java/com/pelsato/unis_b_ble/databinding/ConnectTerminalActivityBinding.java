/*
 * Connects the views of the connect_terminal_activity layout to typed fields: a terminal image, a
 * top bar, four scroll views and two description texts. Callers either call inflate, which builds
 * the layout and hands its root to bind, or call bind on a view tree they already hold. bind looks
 * up each required child by id in a fixed order and throws on the first missing one, so a returned
 * instance has no null fields. The top bar is exposed as its own nested binding, and the root is
 * reachable only through getRoot.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class ConnectTerminalActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTerminal;

  /**
   * Holds a binding built over the top bar view rather than the view itself.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  @NonNull
  public final ScrollView svAc2200;

  @NonNull
  public final ScrollView svAc5000;

  @NonNull
  public final ScrollView svCr100;

  @NonNull
  public final ScrollView svEncardi;

  @NonNull
  public final TextView tvConnectDescription;

  @NonNull
  public final TextView tvConnectDescription2;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ConnectTerminalActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTerminal, @NonNull UnionTopBarBinding rlTopBar,
      @NonNull ScrollView svAc2200, @NonNull ScrollView svAc5000, @NonNull ScrollView svCr100,
      @NonNull ScrollView svEncardi, @NonNull TextView tvConnectDescription,
      @NonNull TextView tvConnectDescription2) {
    this.rootView = rootView;
    this.ivTerminal = ivTerminal;
    this.rlTopBar = rlTopBar;
    this.svAc2200 = svAc2200;
    this.svAc5000 = svAc5000;
    this.svCr100 = svCr100;
    this.svEncardi = svEncardi;
    this.tvConnectDescription = tvConnectDescription;
    this.tvConnectDescription2 = tvConnectDescription2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectTerminalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectTerminalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching forced off so the parent only supplies layout parameters; attaching
    // is a separate step, and with attachToParent true a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.connect_terminal_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectTerminalActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_terminal;
      ImageView ivTerminal = ViewBindings.findChildViewById(rootView, id);
      if (ivTerminal == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // The found view is handed to UnionTopBarBinding.bind, and that binding, not the raw view,
      // goes to the constructor.
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      id = R.id.sv_ac2200;
      ScrollView svAc2200 = ViewBindings.findChildViewById(rootView, id);
      if (svAc2200 == null) {
        break missingId;
      }

      id = R.id.sv_ac5000;
      ScrollView svAc5000 = ViewBindings.findChildViewById(rootView, id);
      if (svAc5000 == null) {
        break missingId;
      }

      id = R.id.sv_cr100;
      ScrollView svCr100 = ViewBindings.findChildViewById(rootView, id);
      if (svCr100 == null) {
        break missingId;
      }

      id = R.id.sv_encardi;
      ScrollView svEncardi = ViewBindings.findChildViewById(rootView, id);
      if (svEncardi == null) {
        break missingId;
      }

      id = R.id.tvConnectDescription;
      TextView tvConnectDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDescription == null) {
        break missingId;
      }

      id = R.id.tvConnectDescription2;
      TextView tvConnectDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDescription2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new ConnectTerminalActivityBinding((RelativeLayout) rootView, ivTerminal,
          binding_rlTopBar, svAc2200, svAc5000, svCr100, svEncardi, tvConnectDescription,
          tvConnectDescription2);
    }
    // id still holds the value set just before the failed lookup; for example, if sv_ac5000 and
    // sv_encardi are both absent, the earlier checks pass and sv_ac5000 is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
