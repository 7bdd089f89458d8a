package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import static com.ixtadex.trendingapps.vehicleregistrationdetails.database.DatabaseHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchChallanHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent challan searches (RC or DL number), one row per number, newest first.
 */
public class SearchChallanHistoryTableAdapter extends BaseTableAdapter {

    public SearchChallanHistoryTableAdapter(Context context) {
        super(context);
    }

    /**
     * Saves the search as the newest one, replacing a row already stored for the number.
     */
    public void insertSearchChallanHistory(SearchChallanHistory history, boolean closeDb) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(TABLE_SEARCH_CHALLAN_HISTORY, COLUMN_REGISTRATION_NO + "=?", new String[]{history.getRegistrationNo()});
            ContentValues values = new ContentValues();
            values.put(COLUMN_REGISTRATION_NO, history.getRegistrationNo());
            values.put(COLUMN_SEARCH_TYPE, history.getSearchType());
            db.insert(TABLE_SEARCH_CHALLAN_HISTORY, null, values);
        } finally {
            close(closeDb);
        }
    }

    /**
     * Up to limit searches, newest first; null if the table cannot be read.
     */
    public List<SearchChallanHistory> getSearchChallanHistoryList(boolean closeDb, int limit) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_SEARCH_CHALLAN_HISTORY, null, null, null,
                null, null, COLUMN_ID + " DESC", String.valueOf(limit))) {
            List<SearchChallanHistory> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                SearchChallanHistory history = new SearchChallanHistory();
                history.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                history.setRegistrationNo(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_REGISTRATION_NO)));
                history.setSearchType(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SEARCH_TYPE)));
                list.add(history);
            }
            return list;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        } finally {
            close(closeDb);
        }
    }

    public void deleteHistoryById(String id, boolean closeDb) {
        deleteById(TABLE_SEARCH_CHALLAN_HISTORY, id, closeDb);
    }
}
