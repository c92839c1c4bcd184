/*
 * The list is read once from the database in onCreate and drawn with CountryListActivity's shared
 * row view. There is no search here. A tap returns the row, while the close button leaves without
 * a result.
 */
package com.pelsato.unis_b_ble.login;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.base.BaseActivity;
import com.pelsato.unis_b_ble.databinding.CountryListActivity2Binding;

import java.util.ArrayList;

/**
 * Country picker. Lists tbl_country(countrycode, country) of country.db, the lower-case ISO code
 * and English name that IntroActivity copies from the assets, and returns the tapped row as
 * RESULT_OK with the extra "CountryData2".
 */
public class CountryListActivity2 extends BaseActivity {

    /**
     * Resolved through getDatabasePath, so the file must already sit in the app's databases folder
     * when this screen opens. Otherwise the read-only open below throws.
     */
    private static final String DATABASE_NAME = "country.db";

    private CountryListActivity2Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CountryListActivity2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.lvCountryList.setAdapter(new ArrayAdapter<CountryData2>(this, R.layout.country_list_row, getCountryData2()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The code is shown as stored, with no "+" in front, unlike the dialling-code
                // picker.
                return CountryListActivity.getRowView(convertView, parent, getItem(position).getCountrycode(),
                        getItem(position).getCountry());
            }
        });
        binding.lvCountryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("CountryData2", (CountryData2) parent.getItemAtPosition(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Finishing without setResult gives the caller RESULT_CANCELED and no "CountryData2"
        // extra.
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private ArrayList<CountryData2> getCountryData2() {
        ArrayList<CountryData2> countryDatas = new ArrayList<CountryData2>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath(DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Column 0 is the code and column 1 the name, matching the argument order of CountryData2
        // below. Rows come sorted by name.
        Cursor cursor = db.rawQuery("SELECT countrycode, country FROM tbl_country ORDER BY country", null);
        // moveToNext is false at once on an empty table, which leaves the list empty.
        while (cursor.moveToNext()) {
            countryDatas.add(new CountryData2(cursor.getString(0), cursor.getString(1)));
        }
        // Both are closed only after every row's Strings have been copied out, so the returned
        // list does not depend on the cursor.
        cursor.close();
        db.close();
        return countryDatas;
    }
}
