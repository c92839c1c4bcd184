/*
 * Reads a country table in country_code.db. It can look up one country by ISO code, list all
 * countries sorted by name, or search by part of a name or a phone code. Each query turns rows
 * into CountryData objects by fixed column positions. The SELECT * queries therefore depend on the
 * table's own column order being id, country, iso_code, phone_code.
 */
package com.pelsato.unis_b_ble.login;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class CountryDataDBHelper extends SQLiteOpenHelper {

    //  TABLE Name
    private static final String TABLE_COUNTRY = "tbl_country";
    private static final String KEY_ID          = "id";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_ISO_CODE = "iso_code";
    private static final String KEY_PHONE_CODE = "phone_code";

    public static final String DATABASE_NAME = "country_code.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Cursor positions for the columns. They match the projection in getCountryCode, and for the
     * SELECT * queries they must match the table's own column order.
     */
    private static final int CURSOR_KEY_ID                        =   0;
    private static final int CURSOR_KEY_COUNTRY                   =   1;
    private static final int CURSOR_KEY_ISO_CODE                    =   2;
    private static final int CURSOR_KEY_PHONE_CODE                    =   3;


    public CountryDataDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public CountryDataDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates no tables, so the queries below depend on tbl_country already existing in the
     * database file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * The schema version is fixed at 1, and no migration is done here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Returns the first row whose iso_code equals the argument. A matching row is required:
     * without one, moveToFirst leaves the cursor with no current row to read from.
     */
    public CountryData getCountryCode(String nationality) {
        SQLiteDatabase db = getReadableDatabase();

        // The value is bound through ?, so it is compared as text and never parsed as SQL; a null
        // argument becomes the text "null" through String.valueOf.
        Cursor cursor = db.query(TABLE_COUNTRY, new String[]{ KEY_ID, KEY_COUNTRY, KEY_ISO_CODE, KEY_PHONE_CODE }, KEY_ISO_CODE + "=?",
                new String[]{String.valueOf(nationality)}, null, null, null, null);

        if (cursor != null){
            cursor.moveToFirst();
        }

        CountryData data = new CountryData(cursor.getInt(CURSOR_KEY_ID),
                cursor.getString(CURSOR_KEY_COUNTRY),
                cursor.getString(CURSOR_KEY_ISO_CODE),
                cursor.getString(CURSOR_KEY_PHONE_CODE));

        cursor.close();
        return data;
    }

    /**
     * 전체 정보를 가져오기 위한 메소드
     */
    public ArrayList<CountryData> getCountryData() {
        ArrayList<CountryData> mCountryData = new ArrayList<CountryData>();
        String sql = "SELECT * From tbl_country order by country";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        // An empty table makes moveToFirst return false, so the method returns an empty list,
        // never null.
        if (cursor.moveToFirst()) {
            do {
                CountryData data = new CountryData();
                data.setId(cursor.getInt(CURSOR_KEY_ID));
                // Name, ISO code and phone code are trimmed of surrounding spaces before they are
                // stored.
                data.setCountry(cursor.getString(CURSOR_KEY_COUNTRY).trim());
                data.setIsoCode(cursor.getString(CURSOR_KEY_ISO_CODE).trim());
                data.setPhoneCode(cursor.getString(CURSOR_KEY_PHONE_CODE).trim());
                mCountryData.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return mCountryData;
    }


    /**
     * 이름 또는 전화 코드로 국가 검색
     */
    public ArrayList<CountryData> getCountryData(String mEdName) {
        ArrayList<CountryData> mCountryData = new ArrayList<CountryData>();
        String sql = "SELECT * From tbl_country WHERE (country LIKE ?) OR (phone_code LIKE ?)";
        // Wrapping the input in % gives a substring match on either column: "82" matches any phone
        // code or name containing 82. An empty input matches every row, and any % or _ the user
        // types still acts as a wildcard.
        String likeArg = "%" + mEdName + "%";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{ likeArg, likeArg });

        if (cursor.moveToFirst()) {
            do {
                CountryData data = new CountryData();
                data.setId(cursor.getInt(CURSOR_KEY_ID));
                data.setCountry(cursor.getString(CURSOR_KEY_COUNTRY).trim());
                data.setIsoCode(cursor.getString(CURSOR_KEY_ISO_CODE).trim());
                data.setPhoneCode(cursor.getString(CURSOR_KEY_PHONE_CODE).trim());
                mCountryData.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return mCountryData;
    }
}
