package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import static com.ixtadex.trendingapps.vehicleregistrationdetails.database.DatabaseHelper.*;

import android.content.ContentValues;
import android.content.Context;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchChallanHistory;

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
            ContentValues values = new ContentValues();
            values.put(COLUMN_REGISTRATION_NO, history.getRegistrationNo());
            values.put(COLUMN_SEARCH_TYPE, history.getSearchType());
            replaceByColumn(TABLE_SEARCH_CHALLAN_HISTORY, COLUMN_REGISTRATION_NO, values);
        } finally {
            close(closeDb);
        }
    }

    /**
     * Up to limit searches, newest first; null if the table cannot be read.
     */
    public List<SearchChallanHistory> getSearchChallanHistoryList(boolean closeDb, int limit) {
        return readNewest(TABLE_SEARCH_CHALLAN_HISTORY, limit, closeDb, cursor -> {
            SearchChallanHistory history = new SearchChallanHistory();
            history.setId(id(cursor));
            history.setRegistrationNo(text(cursor, COLUMN_REGISTRATION_NO));
            history.setSearchType(text(cursor, COLUMN_SEARCH_TYPE));
            return history;
        });
    }

    public void deleteHistoryById(String id, boolean closeDb) {
        deleteById(TABLE_SEARCH_CHALLAN_HISTORY, id, closeDb);
    }
}
