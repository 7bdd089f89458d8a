/*
 * Wraps a BikeVariantAttributesAdapter built in the constructor and sends every RecyclerView
 * callback to it, so view types, counts and binding all come from that inner adapter. Car data
 * reaches it only through updateList. That method converts the list with a Gson round trip and
 * then announces the change on this adapter.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeVariantAttributes;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarVariantAttributes;

import java.util.List;

/**
 * A car variant's attribute groups with ad rows among them. Car and bike attributes have the same
 * shape, so BikeVariantAttributesAdapter draws them, with its rows and ad slots.
 */
public class CarVariantAttributesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only this outer adapter is set on the RecyclerView, so the view observes this adapter and
     * not the inner one.
     */
    private final BikeVariantAttributesAdapter adapter;

    public CarVariantAttributesAdapter(Context context) {
        adapter = new BikeVariantAttributesAdapter(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    public void updateList(List<CarVariantAttributes> attributesList) {
        Gson gson = new Gson();
        // The list is written to JSON and read back as bike attributes, so fields are matched by
        // their JSON names. The anonymous TypeToken keeps the list's element type at runtime;
        // without it Gson would build plain maps.
        adapter.updateList(gson.fromJson(gson.toJson(attributesList), new TypeToken<List<BikeVariantAttributes>>() {
        }.getType()));
        // The RecyclerView observes this adapter, so the change must be announced here even if the
        // inner adapter announces its own.
        notifyDataSetChanged();
    }
}
