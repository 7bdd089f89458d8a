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
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarColor;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarVariant;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of cars, picked by the type: "POPULAR_CAR_MODELS" (the home's popular row),
 * "CAR_COLORS" or "CAR_VARIANTS" (a model's colours and variants). A tap reports the row's
 * position to the listener, when there is one.
 */
public class CarsRecyclerViewAdapter extends RecyclerView.Adapter<CarsRecyclerViewAdapter.ItemHolder> {

    private final Activity context;
    private final String type;
    private final IRecyclerViewClickListener listener;
    private final List<CarModel> modelList = new ArrayList<>();
    private final List<CarColor> colorList = new ArrayList<>();
    private final List<CarVariant> variantList = new ArrayList<>();

    public CarsRecyclerViewAdapter(Activity activity, String type, IRecyclerViewClickListener listener) {
        this.context = activity;
        this.type = type;
        this.listener = listener;
    }

    public void updatePopularModelList(List<CarModel> models) {
        update(modelList, models);
    }

    public void updateColors(List<CarColor> colors) {
        update(colorList, colors);
    }

    public void updateVariants(List<CarVariant> variants) {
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
        int layout = type.equalsIgnoreCase("CAR_COLORS") ? R.layout.row_model_color_item
                : type.equalsIgnoreCase("CAR_VARIANTS") ? R.layout.row_model_variant_item : R.layout.row_popular_model_item;
        return new ItemHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (type.equalsIgnoreCase("CAR_COLORS")) {
            CarColor color = colorList.get(position);
            holder.txvName.setText(color.getColorName());
            try {
                holder.icon.setBackgroundColor(Color.parseColor(color.getColorCode()));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else if (type.equalsIgnoreCase("CAR_VARIANTS")) {
            CarVariant variant = variantList.get(position);
            holder.txvName.setText(variant.getVariantName());
            holder.txvDescription.setText(Utils.isNullOrEmpty(variant.getExShowroomPrice()) ? ""
                    : context.getString(R.string.format_price, variant.getExShowroomPrice()));
        } else {
            CarModel carModel = modelList.get(position);
            holder.txvName.setText(carModel.getCarModelName());
            holder.txvDescription.setText(carModel.getBrandName());
            Utils.loadImage(context, carModel.getImage(), holder.icon, R.drawable.ic_default_car, R.drawable.ic_default_car, true);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemSelected(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return type.equalsIgnoreCase("CAR_COLORS") ? colorList.size()
                : type.equalsIgnoreCase("CAR_VARIANTS") ? variantList.size() : modelList.size();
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
