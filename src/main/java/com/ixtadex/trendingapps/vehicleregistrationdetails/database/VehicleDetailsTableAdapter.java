/*
 * Keeps fetched vehicle details as text rows keyed by registration number and reads back the most
 * recently saved copy.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import static com.ixtadex.trendingapps.vehicleregistrationdetails.database.DatabaseHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetailsDatabaseModel;

/**
 * Fetched vehicle details, stored as the reply's JSON by registration number.
 */
public class VehicleDetailsTableAdapter extends BaseTableAdapter {

    public VehicleDetailsTableAdapter(Context context) {
        super(context);
    }

    /**
     * Adds a new row and does not remove earlier rows for the same number, so one number can hold
     * several rows; readVehicleDetails picks the one with the highest id.
     */
    public void saveVehicleDetails(String registrationNo, String data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_REGISTRATION_NO, registrationNo);
        values.put(COLUMN_DATA, data);
        dbHelper.getWritableDatabase().insert(TABLE_VEHICLE_DETAILS, null, values);
    }

    /**
     * The newest details saved for the number, or null.
     */
    public VehicleDetailsDatabaseModel readVehicleDetails(String registrationNo) {
        // Orders by id descending with a limit of one, so if rows with ids 3 and 7 exist for the
        // number, only the data of row 7 is returned. Try-with-resources closes the cursor even on
        // the early null return.
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_VEHICLE_DETAILS, new String[]{COLUMN_DATA}, COLUMN_REGISTRATION_NO + "=?",
                new String[]{registrationNo}, null, null, COLUMN_ID + " DESC", "1")) {
            if (!cursor.moveToFirst()) return null;
            VehicleDetailsDatabaseModel model = new VehicleDetailsDatabaseModel();
            model.setData(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA)));
            return model;
        }
    }

    /**
     * Deletes every row for the number, including all older saved copies.
     */
    public void deleteHistoryByArgs(String registrationNo) {
        deleteByColumn(TABLE_VEHICLE_DETAILS, COLUMN_REGISTRATION_NO, registrationNo);
    }
}
