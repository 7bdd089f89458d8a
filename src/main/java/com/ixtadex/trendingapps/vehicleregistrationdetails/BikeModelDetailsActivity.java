/*
 * Shows one bike model's details. It starts from the model and brand passed in the intent, then
 * fills the screen from a cached or freshly fetched details response. fetchData chooses between
 * the network, a PreferencesHelper cache keyed by model id, and an error state. updateUI then
 * replaces bikeModel and bikeBrand with the fetched data and feeds colours and variants to two
 * BikesRecyclerViewAdapter lists. showOrHideElements switches between the error panel and the
 * content, and its buttons call fetchData again. A view counter in BaseApplication decides when an
 * interstitial ad is loaded and when back navigation shows it.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.BikesRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IRecyclerViewClickListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeModelDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.bikes.BikeVariant;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BikeModelDetailsActivity extends BaseActivity implements IRecyclerViewClickListener
{
    /**
     * Starts as the model passed under BIKE_MODEL and is replaced by the fetched details in
     * updateUI; it is null when the extra is missing.
     */
    private BikeModel bikeModel;
    /**
     * Brand from the BIKE_BRAND extra, later replaced by the fetched model's brand; the
     * accessories and dealers buttons do nothing while it is null.
     */
    private BikeBrand bikeBrand;
    private Toolbar toolbar;
    /**
     * Error panel shown in place of contentLayout; the image, texts and buttons below belong to
     * it.
     */
    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle;
    private TextView txvSubTitle;
    private Button btnAction;
    private Button btnNegativeAction;
    private LinearLayout contentLayout;
    private CarouselView bikeImagesCarousel;
    private TextView txvBS6;
    private TextView txvDiscontinued;
    private TextView txvBrandName;
    private TextView txvModelPrice;
    private CardView cvColors;
    private CardView cvVariants;
    private RecyclerView recyclerViewColorList;
    private RecyclerView recyclerViewVariantList;
    private BikesRecyclerViewAdapter colorsAdapter;
    private BikesRecyclerViewAdapter variantsAdapter;
    /**
     * onItemSelected looks up a tapped position in this list, so it has to match the order handed
     * to variantsAdapter.
     */
    List<BikeVariant> variantList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_model_details);
        // The extras are read first so updateToolbarTitle can show the model name at once; either
        // may be null, which later code checks for.
        bikeModel = (BikeModel) getIntent().getSerializableExtra("BIKE_MODEL");
        bikeBrand = (BikeBrand) getIntent().getSerializableExtra("BIKE_BRAND");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because updateToolbarTitle writes into a custom
            // action_bar_title view inside the toolbar.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        updateToolbarTitle();
        
        // The counter is incremented before the test below, so the first view counts as 1.
        BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER++;
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");
        Constants.initializeBottomAdUnit(this, R.id.betweenAd, "LARGE_BANNER", "YOUR_BANNER_AD_UNIT_ID");
        // An interstitial loads on the second view and on every fourth: counts 1 and 3 skip, 2 and
        // 4 load, 6 skips, 8 loads. onBackPressed repeats the same test before showing it.
        if (BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER == 2 || BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0)
        {
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);
        btnNegativeAction = findViewById(R.id.negativeActionButton);

        contentLayout = findViewById(R.id.contentLayout);

        bikeImagesCarousel = findViewById(R.id.bikeImagesCarousel);
        txvBS6 = findViewById(R.id.txvBS6);
        txvDiscontinued = findViewById(R.id.txvDiscontinued);
        txvBrandName = findViewById(R.id.txvBrandName);
        txvModelPrice = findViewById(R.id.txvModelPrice);

        cvColors = findViewById(R.id.cvColors);
        cvVariants = findViewById(R.id.cvVariants);
        recyclerViewColorList = findViewById(R.id.recyclerViewColorList);
        // Colours scroll sideways. Variants stack vertically with nested scrolling off, so they
        // scroll with the page.
        recyclerViewColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Colour items get no click listener. The variants adapter gets this activity, so taps on
        // a variant reach onItemSelected.
        colorsAdapter = new BikesRecyclerViewAdapter(this, "BIKE_COLORS", null);
        recyclerViewColorList.setAdapter(colorsAdapter);
        recyclerViewVariantList = findViewById(R.id.recyclerViewVariantList);
        recyclerViewVariantList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewVariantList.setNestedScrollingEnabled(false);
        variantsAdapter = new BikesRecyclerViewAdapter(this, "BIKE_VARIANTS", this);
        recyclerViewVariantList.setAdapter(variantsAdapter);

        // Runs last, after every view is bound, because its results go straight into those views.
        fetchData();
    }

    private void updateToolbarTitle()
    {
        // Falls back to the screen's own title string when there is no model or its name is null
        // or empty.
        if(bikeModel != null && !Utils.isNullOrEmpty(bikeModel.getBikeModelName()))
        {
            ((TextView)toolbar.findViewById(R.id.action_bar_title)).setText(bikeModel.getBikeModelName());
        }
        else
        {
            ((TextView)toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_bike_model_details);
        }
    }

    private void fetchData()
    {
        // With no network the cache is not consulted either; the connection error panel appears
        // with a retry button.
        if(!Utils.isNetworkConnected(this))
        {
            showOrHideElements(false, false, getString(R.string.no_network_message));
            return;
        }
        // A missing model falls back to id "0", which is used for both the cache keys and the
        // request.
        final String modelId = bikeModel != null ? String.valueOf(bikeModel.getId()) : "0";
        // The fetch time and the response are stored under keys ending in the model id, so model
        // 15 has its own pair of entries, separate from model 16.
        long lastFetchTime = PreferencesHelper.getLastFetchTime("BIKE_MODEL_DETAILS_FETCH_TIME_TO_SERVER_".concat(modelId));
        // A stored time of 0 or less means no earlier fetch. When Utils.isHoursDiff accepts the
        // stored time against 24 hours, a cached 200 response with details is reused; anything
        // else falls through to the network.
        if(lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 24))
        {
            BikeModelDetailsResponse bikeModelDetailsResponse = (BikeModelDetailsResponse)PreferencesHelper.getResponse("BIKE_MODEL_DETAILS_RESPONSE_".concat(modelId));
            if(bikeModelDetailsResponse != null && bikeModelDetailsResponse.getStatusCode() == 200 && bikeModelDetailsResponse.getDetails() != null)
            {
                updateUI(bikeModelDetailsResponse);
                return;
            }
        }

        TaskHandler.newInstance().fetchBikeModelDetails(this, modelId, true, new TaskHandler.ResponseHandler<BikeModelDetailsResponse>()
        {
            @Override
            public void onError(String message)
            {
                // The handler's message is ignored; the screen shows the app's generic error text
                // instead.
                showOrHideElements(true, false, getString(R.string.error_message));
            }

            @Override
            public void onResponse(BikeModelDetailsResponse response)
            {
                // The response is cached before updateUI checks it, so a non-200 reply is stored
                // too; the cache test above skips such entries on the next load.
                PreferencesHelper.setLastFetchTime("BIKE_MODEL_DETAILS_FETCH_TIME_TO_SERVER_".concat(modelId), System.currentTimeMillis());
                PreferencesHelper.setResponse("BIKE_MODEL_DETAILS_RESPONSE_".concat(modelId), response);
                updateUI(response);
            }
        });
    }

    private void showOrHideElements(boolean internetAvailable, boolean success, String errorMsg)
    {
        // Content shows only when both flags are true; any other combination shows the error
        // panel. The negative button is hidden in every case.
        errorContainer.setVisibility(internetAvailable && success ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(internetAvailable && success ? View.VISIBLE : View.GONE);
        btnNegativeAction.setVisibility(View.GONE);
        // A false first argument always gives the connection error, whatever the success flag
        // says.
        if (!internetAvailable)
        {
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            // Retry simply reruns fetchData, which checks the network again before anything else.
            btnAction.setOnClickListener(view -> fetchData());
        }
        else if (!success)
        {
            // A null or empty errorMsg falls back to the generic error text under the same title.
            if (Utils.isNullOrEmpty(errorMsg))
            {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(getString(R.string.error_message));
            }
            else
            {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(errorMsg);
            }
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(view -> fetchData());
        }
    }

    private void updateUI(BikeModelDetailsResponse response)
    {
        // Uses the same rule as the cache check in fetchData: status 200 with non-null details,
        // otherwise the generic error panel.
        if(response == null || response.getStatusCode() != 200 || response.getDetails() == null)
        {
            showOrHideElements(true, false, getString(R.string.error_message));
            return;
        }
        // From here bikeModel is the fetched object and bikeBrand follows it, so the intent extras
        // are no longer used.
        bikeModel = response.getDetails();
        if(bikeModel != null)
        {
            bikeBrand = bikeModel.getBikeBrand();
        }
        updateToolbarTitle();

        // Must run after bikeModel is replaced, because the carousel listener reads images from
        // the field when each page is drawn.
        loadImagesCarousel();

        if(bikeModel.isBS6Compliant())
        {
            txvBS6.setVisibility(View.VISIBLE);
        }
        else
        {
            txvBS6.setVisibility(View.GONE);
        }
        if(bikeModel.isDiscontinued())
        {
            txvDiscontinued.setVisibility(View.VISIBLE);
        }
        else
        {
            txvDiscontinued.setVisibility(View.GONE);
        }
        txvBrandName.setText(bikeModel.getBrandName());
        // The ex-showroom price goes through the format_price string resource.
        txvModelPrice.setText(getString(R.string.format_price, bikeModel.getExShowroomPrice()));
        // Each card is hidden together with its list when that list is null or empty.
        if(bikeModel.getColors() == null || bikeModel.getColors().isEmpty())
        {
            cvColors.setVisibility(View.GONE);
            recyclerViewColorList.setVisibility(View.GONE);
        }
        else
        {
            cvColors.setVisibility(View.VISIBLE);
            recyclerViewColorList.setVisibility(View.VISIBLE);
        }
        if(bikeModel.getVariants() == null || bikeModel.getVariants().isEmpty())
        {
            cvVariants.setVisibility(View.GONE);
            recyclerViewVariantList.setVisibility(View.GONE);
        }
        else
        {
            cvVariants.setVisibility(View.VISIBLE);
            recyclerViewVariantList.setVisibility(View.VISIBLE);
        }
        if(bikeModel.getVariants() != null)
        {
            // Variants are added to the field list, which both the adapter and onItemSelected
            // read.
            variantList.addAll(bikeModel.getVariants());
        }
        variantsAdapter.updateVariants(variantList);
        colorsAdapter.updateColors(bikeModel.getColors());

        findViewById(R.id.btnBuyAccessories).setOnClickListener(view ->
        {
            if(bikeBrand == null)
            {
                return;
            }
            // Spaces become + for the query, so "Big Twin" turns into "Big+Twin". It is used both
            // as the search term and as the prefix parameter.
            final String brandName = bikeBrand.getBrandName().replaceAll(" ", "+");
            // Opens a shopping search for the brand in a browser tab, with the affiliate id from
            // GlobalReferenceEngine appended as the tag parameter.
            Utils.openBrowserTab(this, this, "https://www.amazon.in/s?k=".concat(brandName).concat("&sprefix=").concat(brandName).concat("&tag=").concat(GlobalReferenceEngine.amazonAffiliateId));
        });
        findViewById(R.id.btnShowDealers).setOnClickListener(view ->
        {
            if(bikeBrand == null)
            {
                return;
            }
            Intent intent = new Intent(this, BikeDealersActivity.class);
            intent.putExtra("BIKE_BRAND", bikeBrand);
            startActivity(intent);
        });
        // A flag in GlobalReferenceEngine shows or hides the dealer offers button. Its click
        // passes the brand, the model and type BIKE, with no null check on the brand.
        if(GlobalReferenceEngine.showDealerOffersButton)
        {
            findViewById(R.id.btnDealerOffers).setVisibility(View.VISIBLE);
            findViewById(R.id.btnDealerOffers).setOnClickListener(view ->
            {
                Intent intent = new Intent(this, DealerOffersActivity.class);
                intent.putExtra("BIKE_BRAND", bikeBrand);
                intent.putExtra("BIKE_MODEL", bikeModel);
                intent.putExtra("TYPE", "BIKE");
                startActivity(intent);
            });
        }
        else
        {
            findViewById(R.id.btnDealerOffers).setVisibility(View.GONE);
        }

        // Called last so the content appears only after every view above is filled.
        showOrHideElements(true, true, "");
    }

    // Fills the carousel with the model's images, one page per image.
    private void loadImagesCarousel()
    {
        // The listener reads bikeModel.getImages() when each page is bound, not when the listener
        // is set.
        bikeImagesCarousel.setImageListener((position, imageView) ->
        {
            String image = bikeModel.getImages()[position];
            // A null or empty URL skips the Picasso load. A failed load shows the default bike
            // drawable, which also shows while loading.
            if (!Utils.isNullOrEmpty(image))
            {
                Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.ic_default_bike).error(R.drawable.ic_default_bike).into(imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        });
        // The page count equals the array length, so the listener's position always stays within
        // that array.
        bikeImagesCarousel.setPageCount(bikeModel.getImages().length);
        bikeImagesCarousel.setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onItemSelected(int position)
    {
        // Checks for a null or empty list and a null entry at the tapped position before tracking
        // and navigating.
        if(variantList != null && !variantList.isEmpty() && variantList.get(position) != null)
        {
            //Track content click
            Bundle params = new Bundle();
            // Sends a select-content event naming the variant, then opens its detail screen with
            // the variant and the current model.
            params.putString("BIKE", "BIKE_VARIANT " + variantList.get(position).getVariantName());
            params.putString("content_type", "BIKE_VARIANT");
            GlobalTracker.from(this).sendSelectContentEvent(params);

            Intent intent = new Intent(this, BikeVariantDetailsActivity.class);
            intent.putExtra("BIKE_VARIANT", variantList.get(position));
            intent.putExtra("BIKE_MODEL", bikeModel);
            startActivity(intent);
        }
    }

    public void shareTo3rdPartyApps()
    {
        if(bikeModel == null)
        {
            ToastHelper.showToast(this, getString(R.string.share_error), false);
            return;
        }
        // The model name and brand fill the share_bike_model_detail format, in that order.
        String shareText = String.format(getString(R.string.share_bike_model_detail), bikeModel.getBikeModelName(), bikeModel.getBrandName());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        // A chooser lets the user pick the receiving app.
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    @Override
    public void onBackPressed()
    {
        InterstitialAd interstitialAd = getInterstitialAd();
        // Uses the same counter test as onCreate, so the ad shows only on views where it was
        // loaded; when it shows, the activity is not closed here.
        if (interstitialAd != null && (BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER == 2 || BaseApplication.BIKE_MODEL_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0))
        {
            interstitialAd.show(this);
        }
        else
        {
            // Without an ad, the normal back handling runs and finish closes the screen.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.share_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
            {
                // The toolbar up arrow goes through onBackPressed, so it can also trigger the
                // interstitial.
                onBackPressed();
                break;
            }
            case R.id.action_share:
            {
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_BIKE_MODEL");
                shareTo3rdPartyApps();
                break;
            }
            default:
                super.onOptionsItemSelected(item);
        }
        // True is returned for every item, including ones passed to the superclass.
        return true;
    }
}
