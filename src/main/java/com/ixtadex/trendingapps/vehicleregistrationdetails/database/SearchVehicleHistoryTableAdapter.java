package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import static com.ixtadex.trendingapps.vehicleregistrationdetails.database.DatabaseHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchVehicleHistory;

import java.util.List;

/**
 * Recent vehicle searches, one row per registration number, newest first.
 */
public class SearchVehicleHistoryTableAdapter extends BaseTableAdapter {

    public SearchVehicleHistoryTableAdapter(Context context) {
        super(context);
    }

    /**
     * Saves the search as the newest one. A row already stored for the number is replaced; its
     * name is kept when the new entry has none.
     */
    public void insertSearchVehicleHistory(SearchVehicleHistory history, boolean closeDb) {
        try {
            String name = history.getName();
            if (name == null) {
                SearchVehicleHistory stored = find(dbHelper.getWritableDatabase(), history.getRegistrationNo());
                if (stored != null) name = stored.getName();
            }
            ContentValues values = new ContentValues();
            values.put(COLUMN_REGISTRATION_NO, history.getRegistrationNo());
            values.put(COLUMN_NAME, name);
            replaceByColumn(TABLE_SEARCH_VEHICLE_HISTORY, COLUMN_REGISTRATION_NO, values);
        } finally {
            close(closeDb);
        }
    }

    /**
     * Up to limit searches, newest first; null if the table cannot be read.
     */
    public List<SearchVehicleHistory> getSearchVehicleHistoryList(boolean closeDb, int limit) {
        return readNewest(TABLE_SEARCH_VEHICLE_HISTORY, limit, closeDb, this::fromCursor);
    }

    /**
     * The stored search for a registration number, or null.
     */
    public SearchVehicleHistory getSearchVehicleHistoryByDetails(String registrationNo, boolean closeDb) {
        try {
            return find(dbHelper.getReadableDatabase(), registrationNo);
        } finally {
            close(closeDb);
        }
    }

    public void deleteHistoryById(String id, boolean closeDb) {
        deleteById(TABLE_SEARCH_VEHICLE_HISTORY, id, closeDb);
    }

    private SearchVehicleHistory find(SQLiteDatabase db, String registrationNo) {
        try (Cursor cursor = db.query(TABLE_SEARCH_VEHICLE_HISTORY, null, COLUMN_REGISTRATION_NO + "=?",
                new String[]{registrationNo}, null, null, COLUMN_ID + " DESC", "1")) {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        }
    }

    private SearchVehicleHistory fromCursor(Cursor cursor) {
        SearchVehicleHistory history = new SearchVehicleHistory();
        history.setId(id(cursor));
        history.setRegistrationNo(text(cursor, COLUMN_REGISTRATION_NO));
        history.setName(text(cursor, COLUMN_NAME));
        return history;
    }
}
