package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeColor;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeVariant;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of bikes, picked by the type: "POPULAR_BIKE_MODELS" (the home's popular row),
 * "BIKE_COLORS" or "BIKE_VARIANTS" (a model's colours and variants). A tap reports the row's
 * position to the listener, when there is one.
 */
public class BikesRecyclerViewAdapter extends RecyclerView.Adapter<BikesRecyclerViewAdapter.ItemHolder> {

    private final Activity context;
    private final String type;
    private final IRecyclerViewClickListener listener;
    private final List<BikeModel> modelList = new ArrayList<>();
    private final List<BikeColor> colorList = new ArrayList<>();
    private final List<BikeVariant> variantList = new ArrayList<>();

    public BikesRecyclerViewAdapter(Activity activity, String type, IRecyclerViewClickListener listener) {
        this.context = activity;
        this.type = type;
        this.listener = listener;
    }

    public void updatePopularModelList(List<BikeModel> models) {
        update(modelList, models);
    }

    public void updateColors(List<BikeColor> colors) {
        update(colorList, colors);
    }

    public void updateVariants(List<BikeVariant> variants) {
        update(variantList, variants);
    }

    private <T> void update(List<T> list, List<T> items) {
        list.clear();
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = type.equalsIgnoreCase("BIKE_COLORS") ? R.layout.row_model_color_item
                : type.equalsIgnoreCase("BIKE_VARIANTS") ? R.layout.row_model_variant_item : R.layout.row_popular_model_item;
        return new ItemHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (type.equalsIgnoreCase("BIKE_COLORS")) {
            BikeColor color = colorList.get(position);
            holder.txvName.setText(color.getColorName());
            try {
                holder.icon.setBackgroundColor(Color.parseColor(color.getColorCode()));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else if (type.equalsIgnoreCase("BIKE_VARIANTS")) {
            BikeVariant variant = variantList.get(position);
            holder.txvName.setText(variant.getVariantName());
            holder.txvDescription.setText(Utils.isNullOrEmpty(variant.getExShowroomPrice()) ? ""
                    : context.getString(R.string.format_price, variant.getExShowroomPrice()));
        } else {
            BikeModel bikeModel = modelList.get(position);
            holder.txvName.setText(bikeModel.getBikeModelName());
            holder.txvDescription.setText(bikeModel.getBrandName());
            Utils.loadImage(context, bikeModel.getImage(), holder.icon, R.drawable.ic_default_bike, R.drawable.ic_default_bike, true);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemSelected(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return type.equalsIgnoreCase("BIKE_COLORS") ? colorList.size()
                : type.equalsIgnoreCase("BIKE_VARIANTS") ? variantList.size() : modelList.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView txvName;
        TextView txvDescription;

        ItemHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            txvName = view.findViewById(R.id.txvName);
            txvDescription = view.findViewById(R.id.txvDescription);
        }
    }
}
