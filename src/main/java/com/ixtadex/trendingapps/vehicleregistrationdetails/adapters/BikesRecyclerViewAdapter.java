package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Bike rows by type: "POPULAR_BIKE_MODELS" (model cards: image, name, brand), "BIKE_COLORS" (colour
 * swatch and name) and "BIKE_VARIANTS" (variant name and price). A tap reports the row's position
 * to the listener, which may be null. The lists given to the update methods are kept as they are.
 */
public class BikesRecyclerViewAdapter extends RecyclerView.Adapter<BikesRecyclerViewAdapter.ItemHolder> {

    private final Context context;
    private final String type;
    private final IRecyclerViewClickListener listener;
    private List<?> itemList = new ArrayList<>();

    public BikesRecyclerViewAdapter(Context context, String type, IRecyclerViewClickListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivModelImage;
        View viewColor;
        TextView txvName;
        TextView txvInfo;

        ItemHolder(View view) {
            super(view);
            ivModelImage = view.findViewById(R.id.ivModelImage);
            viewColor = view.findViewById(R.id.viewColor);
            txvName = view.findViewById(R.id.txvName);
            txvInfo = view.findViewById(R.id.txvInfo);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = "BIKE_COLORS".equals(type) ? R.layout.row_model_color_item
                : "BIKE_VARIANTS".equals(type) ? R.layout.row_model_variant_item : R.layout.row_popular_model_item;
        ItemHolder holder = new ItemHolder(LayoutInflater.from(context).inflate(layout, parent, false));
        if (listener != null)
            holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Object item = itemList.get(position);
        if (item instanceof BikeModel) {
            BikeModel bikeModel = (BikeModel) item;
            holder.txvName.setText(bikeModel.getBikeModelName());
            holder.txvInfo.setText(bikeModel.getBrandName());
            if (Utils.isNullOrEmpty(bikeModel.getImage()))
                holder.ivModelImage.setImageResource(R.drawable.ic_default_bike);
            else
                Picasso.with(context).load(bikeModel.getImage()).placeholder(R.drawable.ic_default_bike)
                        .error(R.drawable.ic_default_bike).into(holder.ivModelImage);
        } else if (item instanceof BikeColor) {
            BikeColor bikeColor = (BikeColor) item;
            holder.txvName.setText(bikeColor.getColorName());
            holder.viewColor.setBackgroundColor(parseColor(bikeColor.getColorCode()));
        } else if (item instanceof BikeVariant) {
            BikeVariant bikeVariant = (BikeVariant) item;
            holder.txvName.setText(bikeVariant.getVariantName());
            holder.txvInfo.setText(context.getString(R.string.format_price, bikeVariant.getExShowroomPrice()));
        }
    }

    /**
     * A colour code with or without the leading '#'; one that does not parse shows grey.
     */
    static int parseColor(String colorCode) {
        try {
            return Color.parseColor(colorCode.startsWith("#") ? colorCode : "#" + colorCode);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return Color.LTGRAY;
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void updatePopularModelList(List<BikeModel> bikeModels) {
        itemList = bikeModels;
        notifyDataSetChanged();
    }

    public void updateColors(List<BikeColor> colors) {
        itemList = colors == null ? new ArrayList<>() : colors;
        notifyDataSetChanged();
    }

    public void updateVariants(List<BikeVariant> variants) {
        itemList = variants;
        notifyDataSetChanged();
    }
}
