/*
 * Binds recent vehicle searches into carousel cards. The registration number always shows, and the
 * owner's name shows only when present. The action label depends on the type string given at
 * construction. Taps, long presses and the list come from RecentHistoryAdapter, and row ids come
 * from the stored history ids.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.app.Activity;
import android.view.View;

import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.SearchVehicleHistory;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

/**
 * Recent vehicle searches as a carousel of cards: the registration number, the owner's name once
 * known and what a tap does for the screen's type (RC, INSURANCE or FINANCE).
 */
public class RecentSearchHistoryCarouselAdapter extends RecentHistoryAdapter<SearchVehicleHistory> {

    /**
     * Compared ignoring case; any other value, null included, gets the RC details label.
     */
    private final String type;

    public RecentSearchHistoryCarouselAdapter(Activity activity, String type, IRecyclerViewClickListener clickListener,
                                              IRecyclerViewLongClickListener longClickListener) {
        // The carousel layout must contain txvOwnerName and txvSearchAction, because bind writes
        // to both on every row.
        super(activity, R.layout.row_recent_search_carousel_item, clickListener, longClickListener);
        this.type = type;
    }

    @Override
    void bind(HistoryItemHolder holder, SearchVehicleHistory history) {
        holder.txvSearchNo.setText(history.getRegistrationNo());
        holder.txvOwnerName.setText(history.getName());
        // A null or empty name hides the view, so the card drops that line instead of showing a
        // blank one.
        holder.txvOwnerName.setVisibility(Utils.isNullOrEmpty(history.getName()) ? View.GONE : View.VISIBLE);
        if ("INSURANCE".equalsIgnoreCase(type)) {
            holder.txvSearchAction.setText(R.string.txt_check_insurance);
        } else if ("FINANCE".equalsIgnoreCase(type)) {
            holder.txvSearchAction.setText(R.string.txt_check_finance);
        } else {
            holder.txvSearchAction.setText(R.string.txt_view_rc_details);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is the stored history id; it takes effect only when stable ids are turned on
        // for the adapter.
        return historyList.get(position).getId();
    }
}
