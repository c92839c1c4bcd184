/*
 * Gives typed access to the views of the country_list_activity layout: a search button and text
 * field, a list, a title row and a title text. Callers create it through inflate, which builds the
 * layout and delegates to bind, or through bind on a view tree they already hold. bind looks up
 * five required children in a fixed order and throws on the first one it cannot find, so every
 * public field of a returned instance is non-null.
 */
package com.pelsato.unis_b_ble.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelsato.unis_b_ble.R;

public final class CountryListActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ListView lvCountryList;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvCountryListTitle;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private CountryListActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSearch,
      @NonNull EditText etSearch, @NonNull ListView lvCountryList, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvCountryListTitle) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.etSearch = etSearch;
    this.lvCountryList = lvCountryList;
    this.rlTitle = rlTitle;
    this.tvCountryListTitle = tvCountryListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent, if any, just supplies layout parameters, and
    // attaching is a separate addView step that needs a non-null parent.
    View root = inflater.inflate(R.layout.country_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryListActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so if the lookup returns null, the break leaves id
      // pointing at the missing view.
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.lvCountryList;
      ListView lvCountryList = ViewBindings.findChildViewById(rootView, id);
      if (lvCountryList == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvCountryListTitle;
      TextView tvCountryListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryListTitle == null) {
        break missingId;
      }

      return new CountryListActivityBinding((RelativeLayout) rootView, btnSearch, etSearch,
          lvCountryList, rlTitle, tvCountryListTitle);
    }
    // Builds the error from the resource name of the first missing id; for example, a layout
    // lacking both etSearch and rlTitle reports only etSearch, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
