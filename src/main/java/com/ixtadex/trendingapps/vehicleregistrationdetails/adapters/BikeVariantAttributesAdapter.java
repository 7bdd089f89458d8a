/*
 * Feeds a RecyclerView with groups of bike variant attributes, each shown as a heading over
 * name/value rows, with banner ad slots mixed in. updateList takes the caller's list, inserts
 * placeholder entries into it through pushAds and refreshes. getItemViewType treats an entry whose
 * key is null as an ad slot, and onCreateViewHolder and onBindViewHolder pick the attribute layout
 * or the ad layout from that type. Each ad bind builds a new AdView that stays hidden until it
 * loads.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeVariantAttribute;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeVariantAttributes;

import java.util.ArrayList;
import java.util.List;

public class BikeVariantAttributesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = BikeVariantAttributesAdapter.class.getSimpleName();

    /**
     * View type ids returned by getItemViewType; any type other than ITEM_VIEW_TYPE inflates the
     * ad layout.
     */
    private static final int ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;

    Context context;
    /**
     * Starts empty; after updateList it is the caller's own list, with ad placeholders added to
     * it.
     */
    private List<BikeVariantAttributes> attributesList;

    public BikeVariantAttributesAdapter(Context context){
        this.context = context;
        attributesList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_bike_variant_attributes_item,
                    parent, false);
            return new BikeVariantAttributesItemHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.row_car_bike_banner_ad_view_item,
                    parent, false);
            return new AdViewItemHolder(view);
        }
    }

    /**
     * Holds the group heading and the container that populateItems fills with one row per
     * attribute.
     */
    static class BikeVariantAttributesItemHolder extends RecyclerView.ViewHolder {

        TextView txvKeyName;
        LinearLayout layoutAttributeList;

        BikeVariantAttributesItemHolder(View view) {
            super(view);
            txvKeyName = view.findViewById(R.id.txvKeyName);
            layoutAttributeList = view.findViewById(R.id.layoutAttributeList);
        }
    }

    /**
     * adLayout and layoutAdView are made visible only once an ad loads; layoutAdView is the parent
     * the AdView is added to.
     */
    static class AdViewItemHolder extends RecyclerView.ViewHolder {

        CardView adLayout;
        LinearLayout layoutAdView;

        AdViewItemHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.adLayout);
            layoutAdView = view.findViewById(R.id.ad_card_view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BikeVariantAttributesItemHolder ) {

            BikeVariantAttributesItemHolder attributesHolder = (BikeVariantAttributesItemHolder) holder;

            // Uses getAdapterPosition, the holder's current place in the adapter, rather than the
            // position argument.
            BikeVariantAttributes bikeVariantAttributes = attributesList.get(holder.getAdapterPosition());

            attributesHolder.txvKeyName.setText(bikeVariantAttributes.getKey());
            // A recycled holder still holds the rows of its previous group, so they are cleared
            // before the new ones are added.
            attributesHolder.layoutAttributeList.removeAllViews();
            populateItems(bikeVariantAttributes.getItems(), attributesHolder.layoutAttributeList);

            attributesHolder.itemView.setTag(holder.getAdapterPosition());

        } else if (holder instanceof AdViewItemHolder) {

            AdViewItemHolder itemHolder = (AdViewItemHolder) holder;

            // A fresh AdView is built on every bind as a medium rectangle and kept GONE until
            // onAdLoaded makes it and its containers visible.
            AdView adView = new AdView(context);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // On failure only the error code is logged, and the ad stays hidden.
                    Log.i(TAG, "onAdFailedToLoad errorCode: " + error.getCode());
                }

                @Override
                public void onAdLoaded() {

                    adView.setVisibility(View.VISIBLE);
                    itemHolder.adLayout.setVisibility(View.VISIBLE);
                    itemHolder.layoutAdView.setVisibility(View.VISIBLE);
                }

            });

            // Ends and drops the AdView from an earlier bind of this recycled holder so the slot
            // holds one ad.
            if (itemHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) itemHolder.layoutAdView.getChildAt(0)).destroy();
                itemHolder.layoutAdView.removeAllViews();
            }
            itemHolder.layoutAdView.addView(adView);
        }
    }

    /**
     * Adds one inflated name/value row per attribute to the container, skipping null entries, and
     * tags each row with its attribute. Because rows are inflated with a null parent, their layout
     * params are given at addView: full width, wrapped height.
     */
    private void populateItems(List<BikeVariantAttribute> items, LinearLayout itemsListLayout) {

        LayoutInflater inflater = LayoutInflater.from(context);

        for (BikeVariantAttribute attribute : items) {
            if (attribute != null) {
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.row_bike_variant_attribute_item,
                        null, false);
                TextView txvAttrName = linearLayout.findViewById(R.id.txvAttrName);
                TextView txvAttrValue = linearLayout.findViewById(R.id.txvAttrValue);

                txvAttrName.setText(attribute.getAttrName());
                txvAttrValue.setText(attribute.getAttrValue());

                linearLayout.setTag(attribute);
                itemsListLayout.addView(linearLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public int getItemCount() {
        return attributesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null key marks an ad placeholder from pushAds, while a null entry counts as an
        // attribute item.
        if (attributesList.get(position) != null && attributesList.get(position).getKey() == null) {
            return BANNER_AD_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    /**
     * Keeps a reference to the given list and adds ad placeholders into it, so the caller's list
     * changes too, and each call adds placeholders again.
     */
    public void updateList(List<BikeVariantAttributes> attributesList) {
        this.attributesList = attributesList;
        pushAds();
        notifyDataSetChanged();
    }

    private void pushAds() {
        if (attributesList != null && !attributesList.isEmpty()) {

            // With 7 entries, adRequestCount is 3 and i runs from 1 to 9. Placeholders go in at
            // index 3 (size becomes 8) and index 6 (size 9), and at i = 9 the size check stops.
            // Because each insert shifts later entries, ads land at indices 3, 6, 9 and so on,
            // giving three groups before the first ad and two between later ones.
            int adRequestCount = ((attributesList.size() / 3) + 1);
            int total = attributesList.size();
            for (int i = 1; i < (total + adRequestCount); i++) {

                // Do not add ad if list size is not greater than index
                if (attributesList.size() > i) {
                    if (i % 3 == 0) {
                        // Built with the no-arg constructor; getItemViewType reads such an entry
                        // as an ad only if its key is null.
                        attributesList.add(i, new BikeVariantAttributes());
                    }
                }
            }

        }
    }
}
