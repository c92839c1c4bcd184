/*
 * Wraps the views of the country_list_activity2 layout (a close button, a list, a title row and a
 * title text) in typed fields. inflate builds the layout and hands its root to bind, and bind can
 * also be called on an existing view tree. bind checks four required children in declaration order
 * and throws on the first absent one, so a returned instance never holds a null view.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class CountryListActivity2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ListView lvCountryList;

  @NonNull
  public final RelativeLayout rlCountryListTitle;

  @NonNull
  public final TextView tvCountryListTitle;

  private CountryListActivity2Binding(@NonNull RelativeLayout rootView, @NonNull Button btnClose,
      @NonNull ListView lvCountryList, @NonNull RelativeLayout rlCountryListTitle,
      @NonNull TextView tvCountryListTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.lvCountryList = lvCountryList;
    this.rlCountryListTitle = rlCountryListTitle;
    this.tvCountryListTitle = tvCountryListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryListActivity2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryListActivity2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; attaching happens in the next
    // step, so the returned root is always this layout's own root, and a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.country_list_activity2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryListActivity2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.lvCountryList;
      ListView lvCountryList = ViewBindings.findChildViewById(rootView, id);
      if (lvCountryList == null) {
        break missingId;
      }

      id = R.id.rlCountryListTitle;
      RelativeLayout rlCountryListTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlCountryListTitle == null) {
        break missingId;
      }

      id = R.id.tvCountryListTitle;
      TextView tvCountryListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryListTitle == null) {
        break missingId;
      }

      // Casting fails with ClassCastException unless the view passed to bind is a RelativeLayout,
      // the type getRoot returns.
      return new CountryListActivity2Binding((RelativeLayout) rootView, btnClose, lvCountryList,
          rlCountryListTitle, tvCountryListTitle);
    }
    // Reached only after a break, so id names the first missing view in check order; for example,
    // with lvCountryList absent, btn_close passes and lvCountryList is reported. getResourceName
    // turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
