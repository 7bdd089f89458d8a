package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import static com.ixtadex.trendingapps.vehicleregistrationdetails.database.DatabaseHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Fetched driving licence details, stored as JSON by DL number.
 */
public class LicenseDetailsTableAdapter extends BaseTableAdapter {

    public LicenseDetailsTableAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the details as the only ones for the DL number.
     */
    public void saveLicenseDetails(String dlNo, String dob, String data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DL_NO, dlNo);
        values.put(COLUMN_DOB, dob);
        values.put(COLUMN_DATA, data);
        replaceByColumn(TABLE_LICENSE_DETAILS, COLUMN_DL_NO, values);
    }

    /**
     * The kept details (JSON) for the DL number and date of birth, or null.
     */
    public String readLicenseDetails(String dlNo, String dob) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_LICENSE_DETAILS, new String[]{COLUMN_DATA},
                COLUMN_DL_NO + "=? AND " + COLUMN_DOB + "=?", new String[]{dlNo, dob}, null, null, null, "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void deleteHistoryByArgs(String dlNo) {
        deleteByColumn(TABLE_LICENSE_DETAILS, COLUMN_DL_NO, dlNo);
    }
}
