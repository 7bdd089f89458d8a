/*
 * Defines the name, version and schema of the app's SQLite database: three search history tables
 * and two tables that keep fetched details as text in a data column. The table adapters in this
 * package build their queries from these table and column constants. SQLiteOpenHelper calls
 * onCreate when the database file does not exist yet, and it creates all five tables in one pass.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: search histories and the fetched details cached by number.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "vehicle_registration_details.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file; raising it makes
     * the helper call onUpgrade on an existing database instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_SEARCH_VEHICLE_HISTORY = "search_vehicle_history";
    static final String TABLE_VEHICLE_DETAILS = "vehicle_details";
    static final String TABLE_SEARCH_CHALLAN_HISTORY = "search_challan_history";
    static final String TABLE_SEARCH_LICENSE_HISTORY = "search_license_history";
    static final String TABLE_LICENSE_DETAILS = "license_details";

    /**
     * Every table uses this autoincrement key, which grows with each insert, so the adapters order
     * by it descending to put the newest row first.
     */
    static final String COLUMN_ID = "id";
    static final String COLUMN_REGISTRATION_NO = "registration_no";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_DATA = "data";
    static final String COLUMN_SEARCH_TYPE = "search_type";
    static final String COLUMN_DL_NO = "dl_no";
    static final String COLUMN_DOB = "dob";

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column definition placed at the start of each CREATE TABLE; it ends in a comma and a
        // space so that the next column name follows directly.
        String id = COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_VEHICLE_HISTORY + " (" + id + COLUMN_REGISTRATION_NO + " TEXT, " + COLUMN_NAME + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_VEHICLE_DETAILS + " (" + id + COLUMN_REGISTRATION_NO + " TEXT, " + COLUMN_DATA + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_CHALLAN_HISTORY + " (" + id + COLUMN_REGISTRATION_NO + " TEXT, " + COLUMN_SEARCH_TYPE + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_LICENSE_HISTORY + " (" + id + COLUMN_DL_NO + " TEXT, " + COLUMN_DOB + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LICENSE_DETAILS + " (" + id + COLUMN_DL_NO + " TEXT, " + COLUMN_DOB + " TEXT, " + COLUMN_DATA + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
