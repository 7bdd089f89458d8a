/*
 * Binds one recent licence search per row: the DL number in txvSearchNo and the date of birth in
 * txvSearchInfo. Everything else comes from RecentHistoryAdapter.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchLicenseHistory;

/**
 * Recent licence searches: the DL number and the date of birth.
 */
public class RecentLicenseSearchHistoryAdapter extends RecentHistoryAdapter<SearchLicenseHistory> {

    public RecentLicenseSearchHistoryAdapter(Context context, IRecyclerViewClickListener clickListener,
                                             IRecyclerViewLongClickListener longClickListener) {
        // Shares the challan history's row layout, which provides both text views bound here.
        super(context, R.layout.row_recent_search_history_item, clickListener, longClickListener);
    }

    @Override
    void bind(HistoryItemHolder holder, SearchLicenseHistory history) {
        // This adapter does not override getItemId, so its rows have no stable ids.
        holder.txvSearchNo.setText(history.getDlNo());
        holder.txvSearchInfo.setText(history.getDob());
    }
}
