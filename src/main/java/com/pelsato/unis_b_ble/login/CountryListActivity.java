/*
 * onCreate opens the helper and fills the list with every row. The search button rebuilds the list
 * from a filtered query, and a tap returns that row and closes the screen. getRowView is static so
 * that CountryListActivity2 draws its rows the same way.
 */
package com.pelsato.unis_b_ble.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.databinding.CountryListActivityBinding;
import com.pelsato.unis_b_ble.databinding.CountryListRowBinding;

import java.util.ArrayList;

/**
 * Dialling code picker. Lists tbl_country of country_code.db by country, searches it by name or
 * code, and returns the tapped row as RESULT_OK with the extra "CountryData".
 */
public class CountryListActivity extends BaseActivity {

    private CountryListActivityBinding binding;
    private CountryDataDBHelper countryDataDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before showCountryList runs below, because that method and both
        // listeners reach the views through this field.
        binding = CountryListActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Kept in a field so that each search press can query it again.
        countryDataDBHelper = new CountryDataDBHelper(this);
        showCountryList(countryDataDBHelper.getCountryData());

        binding.btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so " Korea " is searched as "Korea". Each press
                // builds a whole new adapter through showCountryList rather than filtering the old
                // one.
                showCountryList(countryDataDBHelper.getCountryData(binding.etSearch.getText().toString().trim()));
            }
        });
        binding.lvCountryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The cast holds because showCountryList only ever sets an ArrayAdapter of
                // CountryData. The object must be Parcelable or Serializable for this putExtra
                // overload to accept it.
                intent.putExtra("CountryData", (CountryData) parent.getItemAtPosition(position));
                // The result is set before finish so the caller sees RESULT_OK and the extra.
                // Leaving by Back sets nothing, so the caller gets RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showCountryList(ArrayList<CountryData> countryDatas) {
        // The layout id only satisfies the constructor, because getView is overridden and every
        // row comes from getRowView.
        binding.lvCountryList.setAdapter(new ArrayAdapter<CountryData>(this, R.layout.country_list_row, countryDatas) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The code gets a leading "+", so a phone code of 82 shows as "+82".
                return getRowView(convertView, parent, "+" + getItem(position).getPhoneCode(), getItem(position).getCountry());
            }
        });
    }

    /**
     * A country_list_row with the code and the name, reusing convertView; both pickers' rows.
     */
    static View getRowView(View convertView, ViewGroup parent, String code, String name) {
        // A recycled row is rebound instead of inflated again. A new row is inflated with
        // attachToRoot false so that ListView attaches it itself.
        CountryListRowBinding row = convertView == null
                ? CountryListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                : CountryListRowBinding.bind(convertView);
        row.tvCountryCode.setText(code);
        row.tvCountryName.setText(name);
        return row.getRoot();
    }
}
