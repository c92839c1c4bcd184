/*
 * Tests the dial-code picker and the country picker directly, with Robolectric activity
 * controllers instead of the sign-up screen. Before each test, IntroActivity's two dump methods
 * fill the databases that both pickers read. tapRow finds a row by its name, checks the code that
 * row displays, and clicks it. Each test then reads the result code and the serialized CountryData
 * or CountryData2 extra the picker finished with.
 */
package com.pelsato.unis_b_ble.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.main.IntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two country pickers over the databases that IntroActivity copies from the assets. */
@RunWith(RobolectricTestRunner.class)
public class CountryListActivityTest {

    @Before
    public void copyCountryDatabases() {
        // get() without setup() creates the activity without running its lifecycle, so only the
        // two dump calls run here.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).get();
        intro.dumpDB();
        intro.dumpDB2();
    }

    /** Taps the row showing name, checking the code it shows, as a user picking from the list. */
    private static void tapRow(ListView list, String name, String shownCode) {
        for (int position = 0; position < list.getCount(); position++) {
            // A null convertView makes the adapter build a fresh row, so the texts read always
            // belong to the item at that position.
            View row = list.getAdapter().getView(position, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tvCountryName)).getText().toString())) {
                assertEquals(shownCode, ((TextView) row.findViewById(R.id.tvCountryCode)).getText().toString());
                // performItemClick fires the list's item-click listener as a real tap would,
                // passing the position as the id too.
                list.performItemClick(row, position, position);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void dialCodePickerSearchesAndReturnsCountryData() {
        CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvCountryList);
        // More than 200 rows shows that the whole database loaded before any search.
        assertTrue(list.getCount() > 200);

        ((EditText) activity.findViewById(R.id.etSearch)).setText("korea");
        activity.findViewById(R.id.btnSearch).performClick();
        // Searching "korea" leaves exactly two rows, and South Korea must be one of them.
        assertEquals(2, list.getCount());
        tapRow(list, "South Korea", "+82");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CountryData picked = (CountryData) shadowOf(activity).getResultIntent().getSerializableExtra("CountryData");
        // The row displays +82, but the returned data carries 82 without the plus sign.
        assertEquals("82", picked.getPhoneCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countryPickerReturnsCountryData2() {
        CountryListActivity2 activity = Robolectric.buildActivity(CountryListActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.lvCountryList);
        tapRow(list, "South Korea", "kr");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CountryData2 picked = (CountryData2) shadowOf(activity).getResultIntent().getSerializableExtra("CountryData2");
        assertEquals("kr", picked.getCountrycode());
        assertEquals("South Korea", picked.getCountry());
        assertTrue(activity.isFinishing());
    }
}
