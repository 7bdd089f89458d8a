/*
 * Receives the adapter position of a long-pressed row, as RecentHistoryAdapter reports it.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

public interface IRecyclerViewLongClickListener {
    void onItemLongClick(int position);
}
