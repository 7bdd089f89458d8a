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
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarColor;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarVariant;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Car rows by type: "POPULAR_CAR_MODELS" (model cards: image, name, brand), "CAR_COLORS" (colour
 * swatch and name) and "CAR_VARIANTS" (variant name and price). A tap reports the row's position
 * to the listener, which may be null. The lists given to the update methods are kept as they are.
 */
public class CarsRecyclerViewAdapter extends RecyclerView.Adapter<CarsRecyclerViewAdapter.ItemHolder> {

    private final Context context;
    private final String type;
    private final IRecyclerViewClickListener listener;
    private List<?> itemList = new ArrayList<>();

    public CarsRecyclerViewAdapter(Context context, String type, IRecyclerViewClickListener listener) {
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
        int layout = "CAR_COLORS".equals(type) ? R.layout.row_model_color_item
                : "CAR_VARIANTS".equals(type) ? R.layout.row_model_variant_item : R.layout.row_popular_model_item;
        ItemHolder holder = new ItemHolder(LayoutInflater.from(context).inflate(layout, parent, false));
        if (listener != null)
            holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Object item = itemList.get(position);
        if (item instanceof CarModel) {
            CarModel carModel = (CarModel) item;
            holder.txvName.setText(carModel.getCarModelName());
            holder.txvInfo.setText(carModel.getBrandName());
            if (Utils.isNullOrEmpty(carModel.getImage()))
                holder.ivModelImage.setImageResource(R.drawable.ic_default_car);
            else
                Picasso.with(context).load(carModel.getImage()).placeholder(R.drawable.ic_default_car)
                        .error(R.drawable.ic_default_car).into(holder.ivModelImage);
        } else if (item instanceof CarColor) {
            CarColor carColor = (CarColor) item;
            holder.txvName.setText(carColor.getColorName());
            holder.viewColor.setBackgroundColor(parseColor(carColor.getColorCode()));
        } else if (item instanceof CarVariant) {
            CarVariant carVariant = (CarVariant) item;
            holder.txvName.setText(carVariant.getVariantName());
            holder.txvInfo.setText(context.getString(R.string.format_price, carVariant.getExShowroomPrice()));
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

    public void updatePopularModelList(List<CarModel> carModels) {
        itemList = carModels;
        notifyDataSetChanged();
    }

    public void updateColors(List<CarColor> colors) {
        itemList = colors == null ? new ArrayList<>() : colors;
        notifyDataSetChanged();
    }

    public void updateVariants(List<CarVariant> variants) {
        itemList = variants;
        notifyDataSetChanged();
    }
}
