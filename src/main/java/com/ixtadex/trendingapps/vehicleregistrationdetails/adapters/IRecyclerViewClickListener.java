/*
 * Receives the adapter position of a tapped row from the adapters here.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

public interface IRecyclerViewClickListener {
    void onItemSelected(int position);
}
