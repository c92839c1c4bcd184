/*
 * View binding for the admin_login_activity layout, whose FrameLayout root holds email and
 * password fields, three buttons, a checkbox, four images and a plain top bar container. It
 * follows the usual flow: inflate builds the layout detached and attaches it on request, and bind
 * checks each required id in turn and throws on the first one it cannot find. It differs in two
 * ways: rlMainLayout is the root itself rather than a looked-up child, and rlTopBar is a plain
 * FrameLayout rather than a nested binding.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class AdminLoginActivityBinding implements ViewBinding {
  /**
   * The layout's top view, which getRoot returns; rlMainLayout holds the same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnSignin;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final CheckBox cbStateLogin;

  @NonNull
  public final EditText edEmail;

  @NonNull
  public final EditText edPassword;

  @NonNull
  public final ImageView ivIconEmail;

  @NonNull
  public final ImageView ivIconPassword;

  @NonNull
  public final ImageView ivInfor;

  @NonNull
  public final ImageView ivLoginLogo;

  @NonNull
  public final RelativeLayout rlEmailLayout;

  /**
   * Same object as rootView, because bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final FrameLayout rlMainLayout;

  @NonNull
  public final RelativeLayout rlMainLayout01;

  @NonNull
  public final RelativeLayout rlPasswordLayout;

  /**
   * A plain FrameLayout, not a nested binding, so its children are not reachable through this
   * class.
   */
  @NonNull
  public final FrameLayout rlTopBar;

  /**
   * Typed as a plain View, so the lookup accepts whatever view class the layout declares under
   * this id.
   */
  @NonNull
  public final View vConverter;

  /**
   * Private, so every instance comes from bind after each argument has been checked against null.
   */
  private AdminLoginActivityBinding(@NonNull FrameLayout rootView, @NonNull Button btnLogin,
      @NonNull Button btnSignin, @NonNull Button btnSkip, @NonNull CheckBox cbStateLogin,
      @NonNull EditText edEmail, @NonNull EditText edPassword, @NonNull ImageView ivIconEmail,
      @NonNull ImageView ivIconPassword, @NonNull ImageView ivInfor, @NonNull ImageView ivLoginLogo,
      @NonNull RelativeLayout rlEmailLayout, @NonNull FrameLayout rlMainLayout,
      @NonNull RelativeLayout rlMainLayout01, @NonNull RelativeLayout rlPasswordLayout,
      @NonNull FrameLayout rlTopBar, @NonNull View vConverter) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSignin = btnSignin;
    this.btnSkip = btnSkip;
    this.cbStateLogin = cbStateLogin;
    this.edEmail = edEmail;
    this.edPassword = edPassword;
    this.ivIconEmail = ivIconEmail;
    this.ivIconPassword = ivIconPassword;
    this.ivInfor = ivInfor;
    this.ivLoginLogo = ivLoginLogo;
    this.rlEmailLayout = rlEmailLayout;
    this.rlMainLayout = rlMainLayout;
    this.rlMainLayout01 = rlMainLayout01;
    this.rlPasswordLayout = rlPasswordLayout;
    this.rlTopBar = rlTopBar;
    this.vConverter = vConverter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps the returned view as the layout root; with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.admin_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminLoginActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup jumps past the return with id still set to the failing id, so the exception
    // below can name it.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSignin;
      Button btnSignin = ViewBindings.findChildViewById(rootView, id);
      if (btnSignin == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.cbStateLogin;
      CheckBox cbStateLogin = ViewBindings.findChildViewById(rootView, id);
      if (cbStateLogin == null) {
        break missingId;
      }

      id = R.id.edEmail;
      EditText edEmail = ViewBindings.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.edPassword;
      EditText edPassword = ViewBindings.findChildViewById(rootView, id);
      if (edPassword == null) {
        break missingId;
      }

      id = R.id.ivIconEmail;
      ImageView ivIconEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivIconEmail == null) {
        break missingId;
      }

      id = R.id.ivIconPassword;
      ImageView ivIconPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivIconPassword == null) {
        break missingId;
      }

      id = R.id.ivInfor;
      ImageView ivInfor = ViewBindings.findChildViewById(rootView, id);
      if (ivInfor == null) {
        break missingId;
      }

      id = R.id.ivLoginLogo;
      ImageView ivLoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginLogo == null) {
        break missingId;
      }

      id = R.id.rlEmailLayout;
      RelativeLayout rlEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlEmailLayout == null) {
        break missingId;
      }

      // No lookup is made for the root: findChildViewById only searches descendants, so the root
      // is taken from rootView by cast.
      FrameLayout rlMainLayout = (FrameLayout) rootView;

      id = R.id.rlMainLayout01;
      RelativeLayout rlMainLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (rlMainLayout01 == null) {
        break missingId;
      }

      id = R.id.rlPasswordLayout;
      RelativeLayout rlPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordLayout == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      FrameLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.vConverter;
      View vConverter = ViewBindings.findChildViewById(rootView, id);
      if (vConverter == null) {
        break missingId;
      }

      // rootView appears here as the root and also, through rlMainLayout, as a named field.
      return new AdminLoginActivityBinding((FrameLayout) rootView, btnLogin, btnSignin, btnSkip,
          cbStateLogin, edEmail, edPassword, ivIconEmail, ivIconPassword, ivInfor, ivLoginLogo,
          rlEmailLayout, rlMainLayout, rlMainLayout01, rlPasswordLayout, rlTopBar, vConverter);
    }
    // The numeric id is turned back into its resource name so that the error shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
