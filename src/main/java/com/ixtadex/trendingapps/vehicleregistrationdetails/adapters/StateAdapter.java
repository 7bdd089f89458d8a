/*
 * Shows states in a ListView and filters them by name. states holds the full list and never
 * changes. filteredStates is what getCount, getItem and getView read. The Filter builds a new
 * match list from states and swaps it in with publishResults, which then announces the change.
 * Item ids come from the state ids, not from positions.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * State names for the state selector dialog; the filter keeps the states whose name contains the
 * typed text, ignoring case.
 */
public class StateAdapter extends BaseAdapter implements Filterable {
    private final Activity activity;
    private final List<State> states;
    /**
     * Starts as the same list as states and is replaced whole by each filter result.
     */
    private List<State> filteredStates;

    public StateAdapter(Activity activity, List<State> states) {
        this.activity = activity;
        this.states = states;
        this.filteredStates = states;
    }

    @Override
    public int getCount() {
        return filteredStates.size();
    }

    @Override
    public State getItem(int position) {
        return filteredStates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the states' own ids, so they stay with a state while filtering moves it.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getStateName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The platform Filter runs performFiltering on a worker thread and publishResults on the
        // main thread. The filtering reads only the final states list, and filteredStates is
        // written only on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Example: "  tamil " becomes "tamil" and matches "Tamil Nadu". A null or blank
                // constraint gives "", which every named state contains.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<State> result = new ArrayList<>();
                for (State state : states) {
                    // States with a null name never match, so even an empty query can return fewer
                    // states than the starting list.
                    if (state.getStateName() != null && state.getStateName().toLowerCase(Locale.ROOT).contains(query))
                        result.add(state);
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast matches the list stored in results.values by performFiltering above.
                filteredStates = (List<State>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
