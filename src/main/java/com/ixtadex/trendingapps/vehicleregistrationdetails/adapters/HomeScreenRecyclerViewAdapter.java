/*
 * Builds the home screen as one vertical list of mixed blocks. Each position's integer view type
 * from viewTypeList picks a layout and holder class in onCreateViewHolder. onBindViewHolder fills
 * most holders from the Section mapped to that type, filtering its elements through
 * DataSwitchHelper.isElementSupported and handing the rest to a fresh nested adapter. Ad blocks
 * build a new AdView on each bind, and the banner block reads promotions from
 * GlobalReferenceEngine. The fuel block remembers its holder, loads prices from a cached response
 * or TaskHandler, and refreshes when the host activity forwards the city-picker result to
 * onActivityResult.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.BikeModelDetailsActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.CarModelDetailsActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.FuelCitySearchingActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Element;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelCity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelCityResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelPricesResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelStateCities;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.PromotionContentResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Section;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.DataSwitchHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sections are looked up by view type, not by position, so two positions that carry the same type
 * show the same Section. Every bind replaces the nested layout manager and adapter, so a recycled
 * holder never keeps inner state from its previous position.
 */
public class HomeScreenRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Needs to be an activity, not a plain Context: it is used for startActivityForResult,
     * runOnUiThread and starting the detail screens, as well as for inflation and resources.
     */
    AppCompatActivity context;
    /**
     * Holds one entry per list position. Its size is the item count, and its values are the view
     * types dispatched on in onCreateViewHolder. Repeated values are allowed.
     */
    List<Integer> viewTypeList;
    /**
     * Keyed by view type. When a type has no entry, its bind branch returns before touching the
     * holder, so a recycled holder keeps what it showed before. The ad and banner branches never
     * read this map.
     */
    Map<Integer, Section> viewTypeDataMapping;
    /**
     * Is read only when binding the RTO options block, where it is handed to that nested adapter.
     */
    InitDataResponse initDataResponse;
    /**
     * Like initDataResponse, it is forwarded only to the RTO options nested adapter, as its
     * language change listener.
     */
    private final LanguageAdapter.OnItemClickListener mListener;
    /**
     * Holds the fuel holder that was bound most recently, and stays null until a type 4 position
     * is bound. onActivityResult refreshes only this holder, so with several fuel positions only
     * the last one bound is updated.
     */
    private FuelPriceItemViewHolder fuelPriceItemHolder;

    /**
     * Stores the given references as they are, with no copies made here. The caller keeps the list
     * and map in step with each other.
     */
    public HomeScreenRecyclerViewAdapter(
            AppCompatActivity context,
            List<Integer> viewTypeList,
            Map<Integer, Section> viewTypeDataMapping,
            InitDataResponse initDataResponse,
            LanguageAdapter.OnItemClickListener listener) {
        this.context = context;
        this.viewTypeList = viewTypeList;
        this.viewTypeDataMapping = viewTypeDataMapping;
        this.initDataResponse = initDataResponse;
        this.mListener = listener;
    }

    /**
     * Returns the stored integer as is. RecyclerView passes it to onCreateViewHolder and exposes
     * it again via holder.getItemViewType() during binding.
     */
    @Override
    public int getItemViewType(final int position) {
        return viewTypeList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 1) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_top_bottom_categories, parent, false);
            return new TopCategoryItemViewHolder(itemView);
        } else if (viewType == 2 || viewType == 6 || viewType == 15 || viewType == 17) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_advertisement, parent, false);
            return new AdvertisementItemViewHolder(itemView);
        } else if (viewType == 3) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_top_bottom_categories, parent, false);
            return new BottomCategoryItemViewHolder(itemView);
        } else if (viewType == 16) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_extra_categories, parent, false);
            return new ExtraCategoryItemViewHolder(itemView);
        } else if (viewType == 4) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_fuel_price, parent, false);
            return new FuelPriceItemViewHolder(itemView);
        } else if (viewType == 5) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_trending_celebrities, parent, false);
            return new TrendingCelebrityItemViewHolder(itemView);
        } else if (viewType == 7) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_latest_cars, parent, false);
            return new LatestCarItemViewHolder(itemView);
        } else if (viewType == 8) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_latest_bikes, parent, false);
            return new LatestBikeItemViewHolder(itemView);
        } else if (viewType == 9) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_banners, parent, false);
            return new BannerItemViewHolder(itemView);
        } else if (viewType == 18) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_service_options, parent, false);
            return new ServiceOptionsItemViewHolder(itemView);
        } else if (viewType == 19) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_shopping_offers, parent, false);
            return new ShoppingOffersItemViewHolder(itemView);
        } else if (viewType == 20) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_promo_image, parent, false);
            return new PromoImageItemViewHolder(itemView);
        } else if (viewType == 10) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_calculator_options, parent, false);
            return new CalculatorOptionsItemViewHolder(itemView);
        } else if (viewType == 11) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_rto_options, parent, false);
            return new RTOOptionsItemViewHolder(itemView);
        } else if (viewType == 13) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_car_info_options, parent, false);
            return new CarInfoOptionsItemViewHolder(itemView);
        } else if (viewType == 14) {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_bike_info_options, parent, false);
            return new BikeInfoOptionsItemViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(context).inflate(
                    R.layout.template_top_bottom_categories, parent, false);
            return new TopCategoryItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopCategoryItemViewHolder) {
            final TopCategoryItemViewHolder recyclerViewHolder = (TopCategoryItemViewHolder) holder;
            // Keyed by holder.getItemViewType() rather than position, so a fallback holder created
            // for an unknown type still looks up its own type.
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // The mode string passed to CommonWidgetRecyclerViewAdapter is paired with the
            // matching update method called below. Changing one without the other leaves the two
            // out of step.
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "TOP_CATEGORY");
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            // Keeps only supported elements, in their original order. With five elements where the
            // second and fourth are unsupported, three are shown: the first, third and fifth.
            // getElements() is iterated directly, so it must not be null.
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateTopCategories(elements);
        } else if (holder instanceof BottomCategoryItemViewHolder) {
            final BottomCategoryItemViewHolder recyclerViewHolder = (BottomCategoryItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "BOTTOM_CATEGORY");
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateBottomCategories(elements);
        } else if (holder instanceof ExtraCategoryItemViewHolder) {
            final ExtraCategoryItemViewHolder recyclerViewHolder = (ExtraCategoryItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            // Four-column grid. Ten supported elements lay out as rows of 4, 4 and 2.
            recyclerViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "EXTRA_CATEGORY");
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateExtraCategories(elements);
        } else if (holder instanceof AdvertisementItemViewHolder) {
            // Ad blocks take no data from viewTypeDataMapping, so every ad type renders the same
            // way whatever Section exists for it.
            final AdvertisementItemViewHolder recyclerViewHolder = (AdvertisementItemViewHolder) holder;
            // A recycled holder's AdView from its last bind is ended and taken out first.
            if (recyclerViewHolder.betweenAd.getChildCount() > 0) {
                ((AdView) recyclerViewHolder.betweenAd.getChildAt(0)).destroy();
                recyclerViewHolder.betweenAd.removeAllViews();
            }
            // A new AdView is made for every bind. It starts as GONE, so nothing shows until a
            // load succeeds.
            final AdView adView = new AdView(context);
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.loadAd(new AdRequest.Builder().build());
            // The listener only changes visibility. On failure the code is logged and every view
            // stays as it was.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i("HomeScreenRecyclerViewAdapter", "onAdFailedToLoad errorCode: " + loadAdError.getCode());
                }

                @Override
                public void onAdLoaded() {
                    // On success the AdView, the card and the frame are all made visible. Any of
                    // them may have been hidden by the layout or by an earlier state.
                    adView.setVisibility(View.VISIBLE);
                    recyclerViewHolder.betweenAdContainer.setVisibility(View.VISIBLE);
                    recyclerViewHolder.betweenAd.setVisibility(View.VISIBLE);
                }
            });
            // Adding it as the frame's only child is what lets the next bind of this holder find
            // it at index 0 and destroy it.
            recyclerViewHolder.betweenAd.addView(adView);
        } else if (holder instanceof FuelPriceItemViewHolder) {
            final FuelPriceItemViewHolder recyclerViewHolder = (FuelPriceItemViewHolder) holder;
            // Recorded before the Section check, so onActivityResult can refresh this holder even
            // when no Section exists for the fuel type.
            fuelPriceItemHolder = recyclerViewHolder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            // Without a header flag the text is left as is, which on a recycled holder may be an
            // older title.
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            // Shows only the loader (header on, no error, loader on), then runs the whole fetch
            // again from the network check onwards.
            recyclerViewHolder.btnRetry.setOnClickListener(v -> {
                showOrHideFuelPricesUiElements(recyclerViewHolder, true, false, true, "");
                fetchFuelPrice(recyclerViewHolder);
            });
            recyclerViewHolder.txvChangeCity.setOnClickListener(v -> {
                // Request code 121 is the one onActivityResult checks for. The host activity has
                // to forward its results to this adapter for a chosen city to take effect.
                context.startActivityForResult(new Intent(context, FuelCitySearchingActivity.class), 121);
            });
            // Runs on every bind, so scrolling the block back into view repeats the cache check
            // and may send a new request.
            fetchFuelPrice(recyclerViewHolder);
        } else if (holder instanceof TrendingCelebrityItemViewHolder) {
            final TrendingCelebrityItemViewHolder recyclerViewHolder = (TrendingCelebrityItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "TRENDING_CELEBRITY");
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateCelebrityTypeList(elements);
        } else if (holder instanceof ServiceOptionsItemViewHolder) {
            final ServiceOptionsItemViewHolder recyclerViewHolder = (ServiceOptionsItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            // The header row is shown when either a title or a view-all link is needed, and hidden
            // only when neither is.
            if (section.isHeader() || section.isViewAllEnabled()) {
                recyclerViewHolder.lytHeader.setVisibility(View.VISIBLE);
            } else {
                recyclerViewHolder.lytHeader.setVisibility(View.GONE);
            }
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            if (section.isViewAllEnabled()) {
                recyclerViewHolder.txvViewAll.setVisibility(View.VISIBLE);
                recyclerViewHolder.txvViewAll.setOnClickListener(v -> {
                });
            } else {
                recyclerViewHolder.txvViewAll.setVisibility(View.GONE);
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "SERVICE_OPTIONS");
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateServiceOptionList(elements);
        } else if (holder instanceof ShoppingOffersItemViewHolder) {
            final ShoppingOffersItemViewHolder recyclerViewHolder = (ShoppingOffersItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            // Unlike the service options branch, txvViewAll is not touched here, so it keeps
            // whatever visibility the inflated layout gives it.
            if (section.isHeader() || section.isViewAllEnabled()) {
                recyclerViewHolder.lytHeader.setVisibility(View.VISIBLE);
            } else {
                recyclerViewHolder.lytHeader.setVisibility(View.GONE);
            }
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "SHOPPING_OFFERS");
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateShoppingOffersList(elements);
        } else if (holder instanceof PromoImageItemViewHolder) {
            final PromoImageItemViewHolder recyclerViewHolder = (PromoImageItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            // only the first supported element is shown
            for (final Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    Utils.loadImage(context, element.getIcon(), recyclerViewHolder.promoImage, R.drawable.app_default, R.drawable.app_default, false);
                    recyclerViewHolder.itemView.setTag(element.getTag());
                    // Each click logs a select-button event with the element's tag. Only an action
                    // whose type equals BROWSER, ignoring case, opens its deep link, together with
                    // the GlobalReferenceEngine.showBrowserExitAd flag. Any other action type is
                    // only logged.
                    recyclerViewHolder.itemView.setOnClickListener(v -> {
                        GlobalTracker.from(context).sendSelectButtonEvent(element.getTag());
                        if (element.getAction() != null && !Utils.isNullOrEmpty(element.getAction().getType())) {
                            if (element.getAction().getType().equalsIgnoreCase("BROWSER")) {
                                Utils.openBrowserTabWithCustomFallback(context, element.getAction().getDeepLink().getLink(), GlobalReferenceEngine.showBrowserExitAd);
                            }
                        }
                    });
                    // Stops after the first supported element, so the image, tag and listener all
                    // belong to that one element.
                    break;
                }
            }
        } else if (holder instanceof CalculatorOptionsItemViewHolder) {
            final CalculatorOptionsItemViewHolder recyclerViewHolder = (CalculatorOptionsItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "CALCULATOR_OPTIONS");
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateCalculatorOptionList(elements);
        } else if (holder instanceof RTOOptionsItemViewHolder) {
            final RTOOptionsItemViewHolder recyclerViewHolder = (RTOOptionsItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "RTO_OPTIONS");
            // The only nested adapter given the init data and the language change listener. Both
            // are set before the adapter is attached.
            innerAdapter.setInitDataResponse(initDataResponse);
            innerAdapter.setLanguageChangeListener(mListener);
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateRtoOptionList(elements);
        } else if (holder instanceof CarInfoOptionsItemViewHolder) {
            final CarInfoOptionsItemViewHolder recyclerViewHolder = (CarInfoOptionsItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "CAR_INFO");
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateCarInfoOptionList(elements);
        } else if (holder instanceof BikeInfoOptionsItemViewHolder) {
            final BikeInfoOptionsItemViewHolder recyclerViewHolder = (BikeInfoOptionsItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            final CommonWidgetRecyclerViewAdapter innerAdapter = new CommonWidgetRecyclerViewAdapter(context, "BIKE_INFO");
            recyclerViewHolder.recyclerView.setAdapter(innerAdapter);
            final List<Element> elements = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    elements.add(element);
                }
            }
            innerAdapter.updateBikeInfoOptionList(elements);
        } else if (holder instanceof LatestCarItemViewHolder) {
            final LatestCarItemViewHolder recyclerViewHolder = (LatestCarItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            // Every supported element becomes a CarModel. Model and brand ids are parsed with
            // Integer.parseInt, so they must be numeric strings: "1234" becomes 1234, while a
            // blank or non-numeric id throws NumberFormatException and breaks the bind.
            // getAction() must be non-null for supported elements.
            final List<CarModel> carModels = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    carModels.add(new CarModel(Integer.parseInt(element.getAction().getModelId()),
                            Integer.parseInt(element.getAction().getBrandId()),
                            element.getDescription(),
                            element.getTitle(),
                            element.getAction().getSlug(),
                            "",
                            element.getIcon()));
                }
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // The click callback receives a row index and acts only when that index is below the
            // size of the list built above. For that row it logs a content event and opens the car
            // details screen with the model and its brand as extras.
            final CarsRecyclerViewAdapter carsRecyclerViewAdapter = new CarsRecyclerViewAdapter(context, "POPULAR_CAR_MODELS", index -> {
                if ((!carModels.isEmpty()) && (index < carModels.size()) && (carModels.get(index) != null)) {
                    final CarModel carModel = carModels.get(index);
                    final Bundle bundle = new Bundle();
                    // The event value joins a fixed prefix and the model name with a space: a
                    // model named X gives "CAR_MODEL X".
                    bundle.putString("CAR", "CAR_MODEL" + " " + carModel.getCarModelName());
                    bundle.putString("content_type", "CAR_MODEL");
                    GlobalTracker.from(context).sendSelectContentEvent(bundle);
                    final Intent intent = new Intent(context, CarModelDetailsActivity.class);
                    intent.putExtra("CAR_MODEL", carModel);
                    intent.putExtra("CAR_BRAND", carModel.getCarBrand());
                    context.startActivity(intent);
                }
            });
            recyclerViewHolder.recyclerView.setAdapter(carsRecyclerViewAdapter);
            // An empty list swaps the carousel for the error layout, so the block never shows an
            // empty strip.
            if (!carModels.isEmpty()) {
                carsRecyclerViewAdapter.updatePopularModelList(carModels);
                recyclerViewHolder.recyclerView.setVisibility(View.VISIBLE);
                recyclerViewHolder.layoutError.setVisibility(View.GONE);
            } else {
                recyclerViewHolder.recyclerView.setVisibility(View.GONE);
                recyclerViewHolder.layoutError.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof LatestBikeItemViewHolder) {
            final LatestBikeItemViewHolder recyclerViewHolder = (LatestBikeItemViewHolder) holder;
            final Section section = viewTypeDataMapping.get(holder.getItemViewType());
            if (section == null) {
                return;
            }
            if (section.isHeader()) {
                recyclerViewHolder.txvHeader.setText(section.getTitle());
            }
            final List<BikeModel> bikeModels = new ArrayList<>();
            for (Element element : section.getElements()) {
                if (DataSwitchHelper.isElementSupported(context, element)) {
                    // Same conversion as for cars: numeric ids are required, and an unparsable id
                    // throws while binding.
                    bikeModels.add(new BikeModel(Integer.parseInt(element.getAction().getModelId()),
                            Integer.parseInt(element.getAction().getBrandId()),
                            element.getDescription(),
                            element.getTitle(),
                            element.getAction().getSlug(),
                            "",
                            element.getIcon()));
                }
            }
            recyclerViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Mirrors the car click handling, opening the bike details screen for an in-range
            // index.
            final BikesRecyclerViewAdapter bikesRecyclerViewAdapter = new BikesRecyclerViewAdapter(context, "POPULAR_BIKE_MODELS", index -> {
                if ((!bikeModels.isEmpty()) && (index < bikeModels.size()) && (bikeModels.get(index) != null)) {
                    final BikeModel bikeModel = bikeModels.get(index);
                    final Bundle bundle = new Bundle();
                    bundle.putString("BIKE", "BIKE_MODEL" + " " + bikeModel.getBikeModelName());
                    bundle.putString("content_type", "BIKE_MODEL");
                    GlobalTracker.from(context).sendSelectContentEvent(bundle);
                    final Intent intent = new Intent(context, BikeModelDetailsActivity.class);
                    intent.putExtra("BIKE_MODEL", bikeModel);
                    intent.putExtra("BIKE_BRAND", bikeModel.getBikeBrand());
                    context.startActivity(intent);
                }
            });
            recyclerViewHolder.recyclerView.setAdapter(bikesRecyclerViewAdapter);
            // An empty bike list shows the error layout instead of the carousel.
            if (!bikeModels.isEmpty()) {
                bikesRecyclerViewAdapter.updatePopularModelList(bikeModels);
                recyclerViewHolder.recyclerView.setVisibility(View.VISIBLE);
                recyclerViewHolder.layoutError.setVisibility(View.GONE);
            } else {
                recyclerViewHolder.recyclerView.setVisibility(View.GONE);
                recyclerViewHolder.layoutError.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof BannerItemViewHolder) {
            final BannerItemViewHolder recyclerViewHolder = (BannerItemViewHolder) holder;
            // Parses the string form of GlobalReferenceEngine.promotionContent as JSON on every
            // bind, with no Section lookup. getPromotions() must return a list, because it is
            // checked with isEmpty() straight away.
            final PromotionContentResponse promotionContentResponse = new Gson().fromJson(GlobalReferenceEngine.promotionContent.toString(), PromotionContentResponse.class);
            // No promotions: the whole card is hidden and the carousel is not set up.
            if (promotionContentResponse.getPromotions().isEmpty()) {
                recyclerViewHolder.layoutPromotions.setVisibility(View.GONE);
                return;
            }
            // Binding already runs on the main thread, and Activity.runOnUiThread runs the action
            // at once when called from the UI thread, so the carousel is set up during this bind.
            context.runOnUiThread(() -> {
                recyclerViewHolder.promotionsCarousel.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                // Turning nested scrolling off keeps the horizontal carousel from taking part in
                // the outer list's nested scrolling.
                recyclerViewHolder.promotionsCarousel.setNestedScrollingEnabled(false);
                final CommonWidgetRecyclerViewAdapter promotionRecyclerViewAdapter = new CommonWidgetRecyclerViewAdapter(context, "HOME_PROMOTION");
                promotionRecyclerViewAdapter.updatePromotionContentList(promotionContentResponse.getPromotions());
                recyclerViewHolder.promotionsCarousel.setAdapter(promotionRecyclerViewAdapter);
                recyclerViewHolder.layoutPromotions.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Matches viewTypeList, so positions and view types always line up one to one.
        return viewTypeList.size();
    }

    /**
     * The top, bottom and extra category holders all find the same R.id.recyclerView. Only the
     * holder class differs between them.
     */
    static class TopCategoryItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        TopCategoryItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * betweenAd is the frame that holds at most one AdView. betweenAdContainer is the card around
     * it, made visible once an ad loads.
     */
    static class AdvertisementItemViewHolder extends RecyclerView.ViewHolder {
        CardView betweenAdContainer;
        FrameLayout betweenAd;

        AdvertisementItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.betweenAdContainer = itemView.findViewById(R.id.betweenAdContainer);
            this.betweenAd = itemView.findViewById(R.id.betweenAd);
        }
    }

    static class BottomCategoryItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        BottomCategoryItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    static class ExtraCategoryItemViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        ExtraCategoryItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Holds every view of the fuel block. showOrHideFuelPricesUiElements switches between the
     * price container, the loader and the error layout, whose message is txvErrorMessage.
     */
    static class FuelPriceItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvHeader;
        ProgressBar loader;
        LinearLayout layoutFuelPriceContainer;
        LinearLayout layoutNoInternet;
        TextView txvErrorMessage;
        TextView txvPetrolPrice;
        TextView txvDieselPrice;
        TextView txvPetrolPriceDiff;
        TextView txvDieselPriceDiff;
        TextView txvCityName;
        TextView txvChangeCity;
        AppCompatButton btnRetry;

        FuelPriceItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.loader = itemView.findViewById(R.id.pb_loader);
            this.layoutFuelPriceContainer = itemView.findViewById(R.id.ll_fuel_price_container);
            this.layoutNoInternet = itemView.findViewById(R.id.ll_no_internet);
            this.txvErrorMessage = itemView.findViewById(R.id.txvErrorMessage);
            this.txvPetrolPrice = itemView.findViewById(R.id.tv_petrol_price);
            this.txvDieselPrice = itemView.findViewById(R.id.tv_diesel_price);
            this.txvPetrolPriceDiff = itemView.findViewById(R.id.tv_petrol_price_diff);
            this.txvDieselPriceDiff = itemView.findViewById(R.id.tv_diesel_price_diff);
            this.txvCityName = itemView.findViewById(R.id.tv_city_name);
            this.txvChangeCity = itemView.findViewById(R.id.txvChangeCity);
            this.btnRetry = itemView.findViewById(R.id.btn_retry);
        }
    }

    static class TrendingCelebrityItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvHeader;
        RecyclerView recyclerView;

        TrendingCelebrityItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * layoutError is bound to R.id.ll_no_internet and shown when no supported car elements exist.
     */
    static class LatestCarItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvHeader;
        RecyclerView recyclerView;
        LinearLayout layoutError;

        LatestCarItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
            this.layoutError = itemView.findViewById(R.id.ll_no_internet);
        }
    }

    /**
     * Same shape as the car holder. Its layoutError is shown when the bike list is empty.
     */
    static class LatestBikeItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvHeader;
        RecyclerView recyclerView;
        LinearLayout layoutError;

        LatestBikeItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
            this.layoutError = itemView.findViewById(R.id.ll_no_internet);
        }
    }

    /**
     * layoutPromotions is the card hidden when there are no promotions. promotionsCarousel is the
     * horizontal list inside it.
     */
    static class BannerItemViewHolder extends RecyclerView.ViewHolder {
        CardView layoutPromotions;
        RecyclerView promotionsCarousel;

        BannerItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.layoutPromotions = itemView.findViewById(R.id.lltPromotions);
            this.promotionsCarousel = itemView.findViewById(R.id.rvPromotion);
        }
    }

    /**
     * lytHeader wraps both the title and the view-all link, so hiding it hides both.
     */
    static class ServiceOptionsItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lytHeader;
        TextView txvHeader;
        TextView txvViewAll;
        RecyclerView recyclerView;

        ServiceOptionsItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.lytHeader = itemView.findViewById(R.id.lytHeader);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.txvViewAll = itemView.findViewById(R.id.txvViewAll);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    static class ShoppingOffersItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lytHeader;
        TextView txvHeader;
        TextView txvViewAll;
        RecyclerView recyclerView;

        ShoppingOffersItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.lytHeader = itemView.findViewById(R.id.lytHeader);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.txvViewAll = itemView.findViewById(R.id.txvViewAll);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    static class PromoImageItemViewHolder extends RecyclerView.ViewHolder {
        ImageView promoImage;

        PromoImageItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.promoImage = itemView.findViewById(R.id.promo_image);
        }
    }

    static class CalculatorOptionsItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvHeader;
        RecyclerView recyclerView;

        CalculatorOptionsItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    static class RTOOptionsItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvHeader;
        RecyclerView recyclerView;

        RTOOptionsItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    static class CarInfoOptionsItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvHeader;
        RecyclerView recyclerView;

        CarInfoOptionsItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    static class BikeInfoOptionsItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvHeader;
        RecyclerView recyclerView;

        BikeInfoOptionsItemViewHolder(@NonNull final View itemView) {
            super(itemView);
            this.txvHeader = itemView.findViewById(R.id.txvHeader);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Returns the stored city when there is one. Otherwise it reads the popular cities asset,
     * shuffles the state groups, takes the first city of the first group and stores it, so later
     * calls return that same city. The shuffle only decides the group: the city within it is
     * always at index 0. With groups A, B and C shuffled to B, A, C, the first city of B is
     * stored. It returns null when the asset has no groups or the chosen group has no cities.
     */
    private FuelCity getSelectedFuelCity() {
        FuelCity fuelCity = PreferencesHelper.getSelectedFuelCity();
        if (fuelCity != null) {
            return fuelCity;
        }
        // no city chosen yet: pick a random popular city and remember it
        final String data = Utils.readJsonFileFromAsset(context, R.raw.popularfuelcities);
        final FuelCityResponse fuelCityResponse = new Gson().fromJson(data, FuelCityResponse.class);
        final List<FuelStateCities> fuelStateCitiesList = fuelCityResponse.getData();
        // Null or empty data yields null, and fetchFuelPrice turns that into the generic error
        // state.
        if ((fuelStateCitiesList == null) || fuelStateCitiesList.isEmpty()) {
            return null;
        }
        Collections.shuffle(fuelStateCitiesList);
        final FuelStateCities fuelStateCities = fuelStateCitiesList.get(0);
        if ((fuelStateCities == null) || (fuelStateCities.getCityList() == null) || (fuelStateCities.getCityList().isEmpty())) {
            return null;
        }
        fuelCity = fuelStateCities.getCityList().get(0);
        // Stored before returning, so the random pick happens at most once until a city is saved
        // through another path.
        PreferencesHelper.setSelectedFuelCity(fuelCity);
        return fuelCity;
    }

    /**
     * Checks run in this order: network, then city, then cache. No network wins over everything
     * else, even when a usable cached response exists.
     */
    private void fetchFuelPrice(FuelPriceItemViewHolder itemHolder) {
        if (!Utils.isNetworkConnected(context)) {
            // Passing showHeader false makes the error layout visible and hides the loader and the
            // price container, with the internet message as its text.
            showOrHideFuelPricesUiElements(itemHolder, false, false, false, context.getString(R.string.app_internet_msg));
            return;
        }
        final FuelCity fuelCity = getSelectedFuelCity();
        if (fuelCity == null) {
            // No city could be chosen, so the error layout shows the generic message and no
            // request is made.
            showOrHideFuelPricesUiElements(itemHolder, true, true, false, context.getString(R.string.error_message));
            return;
        }
        final long lastConnectionTime = PreferencesHelper.getLastConnectionTimeToServer();
        // The stored response is only considered when a server time has been saved (above 0) and
        // Utils.isHoursDiff returns true for that time and 12. In every other case a request is
        // sent.
        if ((lastConnectionTime > 0) && Utils.isHoursDiff(lastConnectionTime, 12)) {
            final FuelPricesResponse fuelPricesResponse = PreferencesHelper.getFuelPricesResponse();
            // A missing response, a status other than 200 or missing data sends a request instead
            // of showing the cache.
            if ((fuelPricesResponse == null) || (fuelPricesResponse.getStatusCode() != 200) || (fuelPricesResponse.getData() == null)) {
                fetchFuelPrice(itemHolder, fuelCity);
            } else {
                // City names are compared ignoring case, so cached data for "Abc" is reused when
                // the selected city is "ABC". After the user picks a different city, the names
                // differ and a request is made.
                if (fuelPricesResponse.getData().getCity().equalsIgnoreCase(fuelCity.getCityName())) {
                    updateUI(itemHolder, fuelPricesResponse);
                } else {
                    fetchFuelPrice(itemHolder, fuelCity);
                }
            }
        } else {
            fetchFuelPrice(itemHolder, fuelCity);
        }
    }

    private void fetchFuelPrice(FuelPriceItemViewHolder itemHolder, FuelCity fuelCity) {
        // The city id is sent as a decimal string, for example id 42 becomes "42", and the third
        // argument is false.
        TaskHandler.newInstance().fetchFuelPrices(context, String.valueOf(fuelCity.getId()), false, new TaskHandler.ResponseHandler<FuelPricesResponse>() {
            @Override
            public void onError(String errorMessage) {
                // Any failure shows the generic error message, whatever errorMessage holds.
                showOrHideFuelPricesUiElements(itemHolder, true, true, false, context.getString(R.string.error_message));
            }

            @Override
            public void onResponse(FuelPricesResponse response) {
                // The time and the response are stored before validation, even for a status other
                // than 200. Such a stored response fails the cache check next time, which leads to
                // another request.
                PreferencesHelper.setLastConnectionTimeToServer(System.currentTimeMillis());
                PreferencesHelper.setFuelPricesResponse(response);
                updateUI(itemHolder, response);
            }
        });
    }

    /**
     * Validates the response the same way the cache check does, fills prices, differences and
     * city, then switches to the price container as the last step, so the values are in place
     * before it appears.
     */
    private void updateUI(FuelPriceItemViewHolder itemHolder, FuelPricesResponse fuelPricesResponse) {
        if ((fuelPricesResponse == null) || (fuelPricesResponse.getStatusCode() != 200) || (fuelPricesResponse.getData() == null)) {
            showOrHideFuelPricesUiElements(itemHolder, true, true, false, context.getString(R.string.error_message));
            return;
        }
        // format_price receives the petrol and diesel values as they come from the response data.
        itemHolder.txvPetrolPrice.setText(context.getString(R.string.format_price, fuelPricesResponse.getData().getPetrol()));
        itemHolder.txvDieselPrice.setText(context.getString(R.string.format_price, fuelPricesResponse.getData().getDiesel()));
        // set price difference
        // petrol difference
        if (Utils.isNullOrEmpty(fuelPricesResponse.getData().getPetrolPriceDiff())) {
            itemHolder.txvPetrolPriceDiff.setVisibility(View.GONE);
        } else {
            itemHolder.txvPetrolPriceDiff.setText(fuelPricesResponse.getData().getPetrolPriceDiff());
            // A rise (a diff containing "+") is coloured google_login_color, and every other
            // non-empty diff is coloured colorTextGreen. For example, "+0.25" and "+1.10" get
            // google_login_color, while "-0.30" gets colorTextGreen.
            if (fuelPricesResponse.getData().getPetrolPriceDiff().contains("+")) {
                itemHolder.txvPetrolPriceDiff.setTextColor(ContextCompat.getColor(context, R.color.google_login_color));
            } else {
                itemHolder.txvPetrolPriceDiff.setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen));
            }
            itemHolder.txvPetrolPriceDiff.setVisibility(View.VISIBLE);
        }
        // diesel difference
        if (Utils.isNullOrEmpty(fuelPricesResponse.getData().getDieselPriceDiff())) {
            itemHolder.txvDieselPriceDiff.setVisibility(View.GONE);
        } else {
            itemHolder.txvDieselPriceDiff.setText(fuelPricesResponse.getData().getDieselPriceDiff());
            // Diesel uses the same colour rule as petrol: any "+" in the text gives
            // google_login_color, and everything else gives colorTextGreen.
            if (fuelPricesResponse.getData().getDieselPriceDiff().contains("+")) {
                itemHolder.txvDieselPriceDiff.setTextColor(ContextCompat.getColor(context, R.color.google_login_color));
            } else {
                itemHolder.txvDieselPriceDiff.setTextColor(ContextCompat.getColor(context, R.color.colorTextGreen));
            }
            itemHolder.txvDieselPriceDiff.setVisibility(View.VISIBLE);
        }
        // format_fuel_city_name takes the city first and the state second.
        itemHolder.txvCityName.setText(context.getString(R.string.format_fuel_city_name, fuelPricesResponse.getData().getCity(), fuelPricesResponse.getData().getState()));
        showOrHideFuelPricesUiElements(itemHolder, true, false, false, "");
    }

    /**
     * Visibility rules: the error layout is hidden only when showHeader is true and noInternet is
     * false. The loader follows showLoader. The price container shows only when showHeader is true
     * and both others are false. So (true, false, true) gives the loader alone, (true, true,
     * false) gives the error layout, (false, false, false) gives the error layout, and (true,
     * false, false) gives the prices.
     */
    private void showOrHideFuelPricesUiElements(final FuelPriceItemViewHolder itemHolder, final boolean showHeader, final boolean noInternet, final boolean showLoader, final String errorMessage) {
        itemHolder.layoutNoInternet.setVisibility((showHeader && !noInternet) ? View.GONE : View.VISIBLE);
        itemHolder.loader.setVisibility(showLoader ? View.VISIBLE : View.GONE);
        itemHolder.layoutFuelPriceContainer.setVisibility((showHeader && !noInternet && !showLoader) ? View.VISIBLE : View.GONE);
        // An empty message falls back to the generic error text. Calls that pass "" therefore
        // still reset the text, even while the error layout is hidden.
        if (Utils.isNullOrEmpty(errorMessage)) {
            itemHolder.txvErrorMessage.setText(context.getString(R.string.error_message));
        } else {
            itemHolder.txvErrorMessage.setText(errorMessage);
        }
    }

    /**
     * Reacts only to result code 100 with request code 121, the code used when the city picker is
     * started. data is used without a null check, so it must be present for that result code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            if (requestCode == 121) {
                if (data.hasExtra("FUEL_CITY")) {
                    // The extra is cast straight to FuelCity, so the picker has to put a FuelCity
                    // under this key.
                    final FuelCity fuelCity = (FuelCity) data.getSerializableExtra("FUEL_CITY");
                    // No fuel block has been bound yet, so the city is not stored and only a toast
                    // is shown.
                    if (fuelPriceItemHolder == null) {
                        ToastHelper.showToast(context, context.getString(R.string.error_message), false);
                    } else {
                        // The city is stored before fetching, because fetchFuelPrice reads it back
                        // through getSelectedFuelCity rather than taking it as an argument.
                        PreferencesHelper.setSelectedFuelCity(fuelCity);
                        showOrHideFuelPricesUiElements(fuelPriceItemHolder, true, false, true, "");
                        fetchFuelPrice(fuelPriceItemHolder);
                    }
                }
            }
        }
    }
}
