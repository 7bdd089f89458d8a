package com.ixtadex.trendingapps.vehicleregistrationdetails.database;

import static com.ixtadex.trendingapps.vehicleregistrationdetails.database.DatabaseHelper.*;

import android.content.Context;

/**
 * Fetched driving licence details, stored as JSON by DL number.
 */
public class LicenseDetailsTableAdapter extends BaseTableAdapter {

    public LicenseDetailsTableAdapter(Context context) {
        super(context);
    }

    public void deleteHistoryByArgs(String dlNo) {
        deleteByColumn(TABLE_LICENSE_DETAILS, COLUMN_DL_NO, dlNo);
    }
}
