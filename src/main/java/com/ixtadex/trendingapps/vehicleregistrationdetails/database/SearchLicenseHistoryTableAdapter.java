package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import static com.ixtadex.trendingapps.vehicleregistrationdetails.database.DatabaseHelper.*;

import android.content.ContentValues;
import android.content.Context;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchLicenseHistory;

import java.util.List;

/**
 * Recent driving licence searches (DL number and date of birth), newest first.
 */
public class SearchLicenseHistoryTableAdapter extends BaseTableAdapter {

    public SearchLicenseHistoryTableAdapter(Context context) {
        super(context);
    }

    /**
     * Saves the search as the newest one, replacing a row already stored for the DL number.
     */
    public void insertSearchLicenseHistory(SearchLicenseHistory history, boolean closeDb) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_DL_NO, history.getDlNo());
            values.put(COLUMN_DOB, history.getDob());
            replaceByColumn(TABLE_SEARCH_LICENSE_HISTORY, COLUMN_DL_NO, values);
        } finally {
            close(closeDb);
        }
    }

    /**
     * Up to limit searches, newest first; null if the table cannot be read.
     */
    public List<SearchLicenseHistory> getSearchLicenseHistoryList(boolean closeDb, int limit) {
        return readNewest(TABLE_SEARCH_LICENSE_HISTORY, limit, closeDb, cursor -> {
            SearchLicenseHistory history = new SearchLicenseHistory();
            history.setId(id(cursor));
            history.setDlNo(text(cursor, COLUMN_DL_NO));
            history.setDob(text(cursor, COLUMN_DOB));
            return history;
        });
    }

    public void deleteHistoryById(String id, boolean closeDb) {
        deleteById(TABLE_SEARCH_LICENSE_HISTORY, id, closeDb);
    }
}
