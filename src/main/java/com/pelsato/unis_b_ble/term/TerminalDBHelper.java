/*
 * Keeps terminal records (name, password, MAC) in one SQLite table and turns rows into
 * TerminalData objects. addTerminal works as an upsert keyed on MAC. It first asks hasTerminal,
 * which reads the whole table through getAllTerminals, and then either rewrites the matching rows
 * by MAC or inserts a new row. Reads pick columns by fixed index constants, which only line up
 * because queries return id, name, password and mac in the order onCreate defines them.
 */
package com.pelsato.unis_b_ble.term;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TerminalDBHelper extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "UnionTerminalDBManaer";
    // Terminal table name
    private static final String TABLE_TERMINAL = "terminal";
    // Terminal Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_MAC = "mac";
    /**
     * Cursor column positions. They are correct only while the projection in getTerminal and the
     * SELECT * column order from onCreate stay id, name, password, mac.
     */
    private final static int CURSOR_KEY_ID=0;
    private final static int CURSOR_KEY_NAME=1;
    private final static int CURSOR_KEY_PASSWORD=2;
    private final static int CURSOR_KEY_MAC=3;

    public TerminalDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name,factory,version);
    }

    public TerminalDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version, DatabaseErrorHandler errorHandler) {
        super(context, name,factory,version,errorHandler);
    }

    /**
     * Uses the fixed name and version 1. The other constructors let the caller pick both, so
     * onUpgrade only runs when a caller opens the same file with a higher version.
     */
    public TerminalDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it on insert. mac has no UNIQUE constraint,
        // so one row per MAC depends only on the check in addTerminal.
        String CREATE_TERMINAL_TABLE = "CREATE TABLE " + TABLE_TERMINAL + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"+ KEY_PASSWORD + " TEXT,"+ KEY_MAC + " TEXT)" ;
        db.execSQL(CREATE_TERMINAL_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TERMINAL);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new terminal
    public void addTerminal(TerminalData terminal) {
        // Example: adding room "101" with a MAC string twice leaves one row. The second call finds
        // the MAC and overwrites name and password instead of inserting. Any id on the passed
        // object is ignored here, because inserts let the database assign it.
        if (hasTerminal(terminal.getMac())==true){
            //update
            updateTerminalUseDoorLock(terminal);
        }else {
            //insert
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_NAME, terminal.getRoomName()); // Room name
            values.put(KEY_PASSWORD, terminal.getPassword()); // Password
            values.put(KEY_MAC, terminal.getMac());

            // Inserting Row
            db.insert(TABLE_TERMINAL, null, values);
            db.close(); // Closing database connection
        }
    }

    // Update terminal use door lock
    public int updateTerminalUseDoorLock(TerminalData terminal) {
        // Matches on mac and writes the same mac back, so only name and password really change.
        // Returns the number of rows updated, 0 when no row has that MAC.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, terminal.getRoomName()); // Room name
        values.put(KEY_PASSWORD, terminal.getPassword()); // Password
        values.put(KEY_MAC, terminal.getMac());

        // updating row
        return db.update(TABLE_TERMINAL, values, KEY_MAC + " = ?",
                new String[] { String.valueOf(terminal.getMac()) });
    }

    // Getting single terminal
    public TerminalData getTerminal(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_TERMINAL, new String[] { KEY_ID,
                        KEY_NAME, KEY_PASSWORD, KEY_MAC}, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null);
        // A query that matches no row closes the cursor and gives the caller null instead of a
        // TerminalData.
        if (cursor != null && !cursor.moveToFirst()) {
            // no terminal with this id
            cursor.close();
            return null;
        }

        // The integer id is read as text and parsed back to int.
        TerminalData terminal = new TerminalData(Integer.parseInt(cursor.getString(CURSOR_KEY_ID)),
                cursor.getString(CURSOR_KEY_NAME), cursor.getString(CURSOR_KEY_PASSWORD), cursor.getString(CURSOR_KEY_MAC));
        cursor.close();
        // return terminal
        return terminal;
    }

    // Deleting single terminal
    public void deleteTerminal(TerminalData terminal) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by id, so the object must carry the id the database assigned, as one read
        // through getTerminal or getAllTerminals does. A newly constructed TerminalData keeps id
        // 0.
        db.delete(TABLE_TERMINAL, KEY_ID + " = ?",
                new String[] { String.valueOf(terminal.getId()) });
        db.close();
    }

    // Deleting all terminal
    public void deleteAllTerminal() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TERMINAL,null,null);
        db.close();
    }

    // Getting All terminal
    public ArrayList<TerminalData> getAllTerminals() {
        // An empty table gives an empty list, not null. Each row becomes a new TerminalData with
        // mIsScaned false and no room type, issue date, mobile key or device.
        ArrayList<TerminalData> terminalList = new ArrayList<TerminalData>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_TERMINAL;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TerminalData terminal = new TerminalData();
                terminal.setId(Integer.parseInt(cursor.getString(CURSOR_KEY_ID)));
                terminal.setRoomName(cursor.getString(CURSOR_KEY_NAME));
                terminal.setPassword(cursor.getString(CURSOR_KEY_PASSWORD));
                terminal.setMac(cursor.getString(CURSOR_KEY_MAC));
                // Adding terminal to list
                terminalList.add(terminal);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return terminal list
        return terminalList;
    }

    //has door lock
    public boolean hasTerminal(String mac){
        ArrayList<TerminalData> terminals = getAllTerminals();
        for (int count=0;count<terminals.size();count++){
            // The comparison is an exact String.equals. MAC strings that differ only in letter
            // case or separators count as different terminals.
            if (terminals.get(count).getMac().equals(mac)){
                return true;
            }
        }
        return false;
    }

    // Updating single terminal
    public int updateTerminal(TerminalData terminal) {
        // Matches by id, unlike updateTerminalUseDoorLock, so this is the update that can also
        // change a terminal's MAC. Returns the number of rows affected.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, terminal.getRoomName()); // Room name
        values.put(KEY_PASSWORD, terminal.getPassword()); // Password
        values.put(KEY_MAC, terminal.getMac());

        // updating row
        return db.update(TABLE_TERMINAL, values, KEY_ID + " = ?",
                new String[] { String.valueOf(terminal.getId()) });
    }

    // Getting terminal Count
    public int getTerminalsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Gets the count by loading every row into a cursor and reading getCount.
        String countQuery = "SELECT  * FROM " + TABLE_TERMINAL;

        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
