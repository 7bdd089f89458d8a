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
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Car or bike rows (models M, colours C, variants V) by type: "POPULAR_<KIND>_MODELS" (model cards:
 * image, name, brand), "<KIND>_COLORS" (colour swatch and name) and "<KIND>_VARIANTS" (variant name
 * and price). A tap reports the row's position to the listener, which may be null. The lists given
 * to the update methods are kept as they are. Subclasses read their items in bind.
 */
public abstract class ModelsRecyclerViewAdapter<M, C, V> extends RecyclerView.Adapter<ModelsRecyclerViewAdapter.ItemHolder> {

    private final Context context;
    private final String kind;
    private final String type;
    private final IRecyclerViewClickListener listener;
    private List<?> itemList = new ArrayList<>();

    ModelsRecyclerViewAdapter(Context context, String kind, String type, IRecyclerViewClickListener listener) {
        this.context = context;
        this.kind = kind;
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
        int layout = (kind + "_COLORS").equals(type) ? R.layout.row_model_color_item
                : (kind + "_VARIANTS").equals(type) ? R.layout.row_model_variant_item : R.layout.row_popular_model_item;
        ItemHolder holder = new ItemHolder(LayoutInflater.from(context).inflate(layout, parent, false));
        if (listener != null)
            holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        bind(holder, itemList.get(position));
    }

    /**
     * Binds the item with bindModel, bindColor or bindVariant when it is an M, C or V.
     */
    abstract void bind(ItemHolder holder, Object item);

    void bindModel(ItemHolder holder, String name, String brandName, String image, int defaultImage) {
        holder.txvName.setText(name);
        holder.txvInfo.setText(brandName);
        if (Utils.isNullOrEmpty(image))
            holder.ivModelImage.setImageResource(defaultImage);
        else
            Picasso.with(context).load(image).placeholder(defaultImage).error(defaultImage).into(holder.ivModelImage);
    }

    void bindColor(ItemHolder holder, String colorName, String colorCode) {
        holder.txvName.setText(colorName);
        holder.viewColor.setBackgroundColor(parseColor(colorCode));
    }

    void bindVariant(ItemHolder holder, String variantName, String price) {
        holder.txvName.setText(variantName);
        holder.txvInfo.setText(context.getString(R.string.format_price, price));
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

    public void updatePopularModelList(List<M> models) {
        itemList = models;
        notifyDataSetChanged();
    }

    public void updateColors(List<C> colors) {
        itemList = colors == null ? new ArrayList<>() : colors;
        notifyDataSetChanged();
    }

    public void updateVariants(List<V> variants) {
        itemList = variants;
        notifyDataSetChanged();
    }
}
