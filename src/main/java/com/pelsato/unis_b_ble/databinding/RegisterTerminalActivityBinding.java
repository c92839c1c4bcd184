/*
 * Binds the register_terminal_activity layout, a RelativeLayout root, to seven typed fields: a
 * register button, three EditTexts, two TextViews and a nested binding for the included top bar.
 * inflate produces the view tree and passes its root to bind. bind checks each ID in turn and
 * throws on the first missing one; only a complete set reaches the private constructor.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class RegisterTerminalActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btnRegister is found by R.id.btn_Register. The field name drops the underscore and changes
   * case, so search for the ID rather than the field when tracing it in the layout.
   */
  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText edPhoneNmuber;

  @NonNull
  public final EditText edTerminaAlias;

  @NonNull
  public final EditText edTerminaName;

  /**
   * A nested binding, not a View. The included bar is found by R.id.rlTopBar and wrapped by
   * UnionTopBarBinding.bind, the same pattern MobileKeyIssueActivityBinding uses for its top bar.
   */
  @NonNull
  public final UnionTopBarBinding rlTopBar;

  @NonNull
  public final TextView tvPhoneNmuber;

  @NonNull
  public final TextView tvTerminalUniqNum;

  private RegisterTerminalActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRegister, @NonNull EditText edPhoneNmuber, @NonNull EditText edTerminaAlias,
      @NonNull EditText edTerminaName, @NonNull UnionTopBarBinding rlTopBar,
      @NonNull TextView tvPhoneNmuber, @NonNull TextView tvTerminalUniqNum) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.edPhoneNmuber = edPhoneNmuber;
    this.edTerminaAlias = edTerminaAlias;
    this.edTerminaName = edTerminaName;
    this.rlTopBar = rlTopBar;
    this.tvPhoneNmuber = tvPhoneNmuber;
    this.tvTerminalUniqNum = tvTerminalUniqNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterTerminalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterTerminalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to parent only on request, so bind always receives the
    // layout's own root. A null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.register_terminal_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterTerminalActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labelled block to the error below.
    int id;
    missingId: {
      id = R.id.btn_Register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // IDs such as edPhoneNmuber and edTerminaAlias have the same spelling in R.id, so these
      // field names match their IDs exactly.
      id = R.id.edPhoneNmuber;
      EditText edPhoneNmuber = ViewBindings.findChildViewById(rootView, id);
      if (edPhoneNmuber == null) {
        break missingId;
      }

      id = R.id.edTerminaAlias;
      EditText edTerminaAlias = ViewBindings.findChildViewById(rootView, id);
      if (edTerminaAlias == null) {
        break missingId;
      }

      id = R.id.edTerminaName;
      EditText edTerminaName = ViewBindings.findChildViewById(rootView, id);
      if (edTerminaName == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      View rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }
      // The top bar is bound here, before the two TextView lookups, so its own lookups run first.
      // A failure inside it stops bind before tvPhoneNmuber is checked.
      UnionTopBarBinding binding_rlTopBar = UnionTopBarBinding.bind(rlTopBar);

      id = R.id.tvPhoneNmuber;
      TextView tvPhoneNmuber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNmuber == null) {
        break missingId;
      }

      id = R.id.tvTerminalUniqNum;
      TextView tvTerminalUniqNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTerminalUniqNum == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; all lookups have passed by
      // this point.
      return new RegisterTerminalActivityBinding((RelativeLayout) rootView, btnRegister,
          edPhoneNmuber, edTerminaAlias, edTerminaName, binding_rlTopBar, tvPhoneNmuber,
          tvTerminalUniqNum);
    }
    // id holds whichever of the seven IDs failed first, so the message names exactly one view even
    // if several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
