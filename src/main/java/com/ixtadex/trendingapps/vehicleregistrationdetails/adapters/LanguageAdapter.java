/*
 * Lists one state's languages in a ListView row layout from the platform. The state, the list and
 * the listener are fixed at construction. Each row's click hands back its position with the same
 * state and the whole list, so the receiver picks the language itself.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Language;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.State;

import java.util.List;

/**
 * Language names of one state; tapping a row reports its position with the state and its
 * languages.
 */
public class LanguageAdapter extends BaseAdapter {
    private final Activity activity;
    private final State selectedState;
    private final List<Language> languages;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, State state, List<Language> languages);
    }

    public LanguageAdapter(Activity activity, State selectedState, List<Language> languages, OnItemClickListener listener) {
        this.activity = activity;
        this.selectedState = selectedState;
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing here.
        return languages == null ? 0 : languages.size();
    }

    @Override
    public Language getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused; simple_list_item_1 is inflated only when none is offered.
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getLanguageName());
        // The listener is set again on every getView call. This replaces the one from the view's
        // earlier position, so the captured position always matches the row now shown.
        convertView.setOnClickListener(v -> {
            // The whole language list is passed, not the tapped language. The receiver indexes it
            // with position.
            if (listener != null) listener.onItemClick(position, selectedState, languages);
        });
        return convertView;
    }
}
