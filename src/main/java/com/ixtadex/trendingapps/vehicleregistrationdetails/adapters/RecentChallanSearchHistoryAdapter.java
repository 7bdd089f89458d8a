/*
 * Binds one recent challan search per row: the number in txvSearchNo and the search type in
 * txvSearchInfo. Clicks, long presses and the list are handled by RecentHistoryAdapter. Row ids
 * come from the stored history ids.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchChallanHistory;

/**
 * Recent challan searches: the RC/DL number and its search type.
 */
public class RecentChallanSearchHistoryAdapter extends RecentHistoryAdapter<SearchChallanHistory> {

    public RecentChallanSearchHistoryAdapter(Context context, IRecyclerViewClickListener clickListener,
                                             IRecyclerViewLongClickListener longClickListener) {
        // Same row layout as the licence history, which provides txvSearchNo and txvSearchInfo.
        super(context, R.layout.row_recent_search_history_item, clickListener, longClickListener);
    }

    @Override
    void bind(HistoryItemHolder holder, SearchChallanHistory history) {
        holder.txvSearchNo.setText(history.getRegistrationNo());
        holder.txvSearchInfo.setText(history.getSearchType());
    }

    @Override
    public long getItemId(int position) {
        // The stored history id is the row id. RecyclerView uses it only when stable ids are
        // turned on with setHasStableIds(true).
        return historyList.get(position).getId();
    }
}
