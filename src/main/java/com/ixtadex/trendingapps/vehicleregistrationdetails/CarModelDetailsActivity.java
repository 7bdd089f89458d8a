/*
 * Shows the details screen for one car model. It takes the model and brand passed in the launching
 * intent and loads full details, either from a per-model cache kept in preferences or from the
 * network through TaskHandler. It then fills the toolbar title, an image carousel, badges, the
 * price, a horizontal colour list and a vertical variant list. showOrHideElements decides whether
 * the error panel or the content layout is visible, and its retry buttons call fetchData again.
 * updateUI replaces carModel and carBrand with the fetched data, and those fields then feed the
 * accessories, dealers, dealer offers, share and variant-click handlers.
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
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.CarsRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.IRecyclerViewClickListener;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarBrand;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModel;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarModelDetailsResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarVariant;
import com.ixtadex.trendingapps.vehicleregistrationdetails.handlers.TaskHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener of the variants adapter, so a tap on a variant row
 * arrives in onItemSelected with that row's position.
 */
public class CarModelDetailsActivity extends BaseActivity implements IRecyclerViewClickListener {

    private Toolbar toolbar;
    private LinearLayout contentLayout;
    private TextView txvTitle, txvSubTitle;
    private TextView txvBS6, txvDiscontinued;
    private TextView txvBrandName, txvModelPrice;
    private View errorContainer;
    private ImageView errorImage;
    private Button btnAction, btnNegativeAction;
    /**
     * Both start as the intent extras, which may be null, and updateUI overwrites them with the
     * fetched details so later handlers use the full server data.
     */
    private CarBrand carBrand;
    private CarModel carModel;

    private CarouselView carImagesCarousel;

    private CarsRecyclerViewAdapter colorsAdapter;
    private RecyclerView recyclerViewColorList;
    private CardView cvColors;

    private CardView cvVariants;
    private CarsRecyclerViewAdapter variantsAdapter;
    private RecyclerView recyclerViewVariantList;
    /**
     * Holds the variants handed to the adapter, so positions reported by onItemSelected index into
     * this same list.
     */
    List<CarVariant> variantList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model_details);
        // Either extra may be absent, and every later use of carModel or carBrand checks for null
        // before reading it.
        carModel = (CarModel) getIntent().getSerializableExtra("CAR_MODEL");
        carBrand = (CarBrand) getIntent().getSerializableExtra("CAR_BRAND");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Runs after the toolbar is found, because updateToolbarTitle looks up the title view
        // inside it; with no model name yet it falls back to the screen's default title string.
        updateToolbarTitle();

        //BANNER ADS
        BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER++;
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");
        Constants.initializeBottomAdUnit(this, R.id.betweenAd, "LARGE_BANNER", "YOUR_BANNER_AD_UNIT_ID");
        // The shared counter was just incremented, so the interstitial loads on the 2nd visit and
        // on every visit divisible by 4, that is 2, 4, 8, 12 and so on; the 3rd and 6th visits
        // skip it because 6 % 4 is 2. onBackPressed tests the same condition before showing the
        // ad.
        if (BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER == 2 || (BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0)) {
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        //initialize error screen layout
        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);
        btnNegativeAction = findViewById(R.id.negativeActionButton);
        contentLayout = findViewById(R.id.contentLayout);

        //initialize content layout
        carImagesCarousel = findViewById(R.id.carImagesCarousel);
        txvBS6 = findViewById(R.id.txvBS6);
        txvDiscontinued = findViewById(R.id.txvDiscontinued);
        txvBrandName = findViewById(R.id.txvBrandName);
        txvModelPrice = findViewById(R.id.txvModelPrice);

        cvColors = findViewById(R.id.cvColors);
        cvVariants = findViewById(R.id.cvVariants);

        //initialize recyclerView
        recyclerViewColorList = findViewById(R.id.recyclerViewColorList);
        recyclerViewColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The colour adapter gets no click listener, so colour chips do nothing on tap, while the
        // variant adapter below passes this activity.
        colorsAdapter = new CarsRecyclerViewAdapter(this, "CAR_COLORS", null);
        recyclerViewColorList.setAdapter(colorsAdapter);

        recyclerViewVariantList = findViewById(R.id.recyclerViewVariantList);
        recyclerViewVariantList.setLayoutManager(new LinearLayoutManager(this));
        // Turning off nested scrolling lets the variant list scroll together with the enclosing
        // page instead of on its own.
        recyclerViewVariantList.setNestedScrollingEnabled(false);
        variantsAdapter = new CarsRecyclerViewAdapter(this, "CAR_VARIANTS", this);
        recyclerViewVariantList.setAdapter(variantsAdapter);

        // Called only after every view and both adapters exist, because a cache hit calls updateUI
        // immediately and that method writes to all of them.
        fetchData();
    }

    /**
     * Prefers the model's own name and uses the screen's string resource when the model is null or
     * its name is null or empty.
     */
    private void updateToolbarTitle() {
        if (carModel != null && !Utils.isNullOrEmpty(carModel.getCarModelName()))
            ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(carModel.getCarModelName());
        else
            ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_car_model_details);
    }

    /**
     * Serves details from the preference cache when it can and otherwise asks the network, storing
     * each network reply under the model id before showing it.
     */
    private void fetchData() {
        // With no connection it shows the connection error at once, even if a cached response
        // exists for this model.
        if (!Utils.isNetworkConnected(this)) {
            showOrHideElements(false, false, getString(R.string.no_network_message));
            return;
        }
        // A missing model falls back to id "0", so such requests share the cache keys ending in
        // _0.
        String modelId = "0";
        if (carModel != null)
            modelId = String.valueOf(carModel.getId());

        //Check from cache
        final String finalModelId = modelId;
        long cachedTime = PreferencesHelper.getLastFetchTime("CAR_MODEL_DETAILS_FETCH_TIME_TO_SERVER_" + finalModelId);
        // The cached response is read only when a fetch time was stored, which requires a value
        // above zero, and Utils.isHoursDiff accepts that time against 24 hours. The cached
        // response must also carry status 200 and non-null details, or the code goes on to the
        // network.
        if (cachedTime > 0 && Utils.isHoursDiff(cachedTime, 24)) {
            CarModelDetailsResponse cachedResponse = (CarModelDetailsResponse) PreferencesHelper.getResponse("CAR_MODEL_DETAILS_RESPONSE_" + finalModelId);
            if (cachedResponse != null && cachedResponse.getStatusCode() == 200 && cachedResponse.getDetails() != null) {
                updateUI(cachedResponse);
                return;
            }
        }

        //Fetch from network
        TaskHandler.newInstance().fetchCarModelDetails(CarModelDetailsActivity.this, modelId, true, new TaskHandler.ResponseHandler<CarModelDetailsResponse>() {
            @Override
            public void onResponse(CarModelDetailsResponse response) {
                PreferencesHelper.setLastFetchTime("CAR_MODEL_DETAILS_FETCH_TIME_TO_SERVER_" + finalModelId, System.currentTimeMillis());
                PreferencesHelper.setResponse("CAR_MODEL_DETAILS_RESPONSE_" + finalModelId, response);
                updateUI(response);
            }

            @Override
            public void onError(String error) {
                // Passes isConnected as true, so the generic bug-style error is shown rather than
                // the connection error.
                showOrHideElements(true, false, getString(R.string.error_message));
            }
        });
    }

    /**
     * Three cases. If isConnected is false, the Wi-Fi image appears with the connection texts. If
     * it is connected but isDataAvailable is false, the bug image appears with the message, or the
     * default error text when the message is empty. If both are true, only the content layout
     * shows and the message is ignored.
     */
    private void showOrHideElements(boolean isConnected, boolean isDataAvailable, String message) {
        errorContainer.setVisibility(isConnected && isDataAvailable ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(isConnected && isDataAvailable ? View.VISIBLE : View.GONE);
        // The negative button is hidden in every case, since this screen never offers a second
        // action.
        btnNegativeAction.setVisibility(View.GONE);

        if (!isConnected) {
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));

            btnAction.setVisibility(View.VISIBLE);
            // Retry simply reruns fetchData, so it takes the same cache-then-network path as the
            // first load.
            btnAction.setOnClickListener(v -> fetchData());
        } else if (!isDataAvailable) {
            if (!Utils.isNullOrEmpty(message)) {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(message);
            } else {
                txvTitle.setText(getString(R.string.txt_error_title));
                txvSubTitle.setText(getString(R.string.error_message));
            }
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));

            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(v -> fetchData());
        }
    }

    /**
     * Rejects a null response, any status other than 200, or null details by showing the data
     * error, and otherwise renders the model and wires the action buttons.
     */
    private void updateUI(CarModelDetailsResponse response) {
        if (response == null || response.getStatusCode() != 200 || response.getDetails() == null) {
            showOrHideElements(true, false, getString(R.string.error_message));
            return;
        }

        // From here on carModel holds the fetched details, and the brand is replaced by the brand
        // object nested in them, which can be null.
        carModel = response.getDetails();
        if (carModel != null)
            carBrand = carModel.getCarBrand();

        //put data to views
        updateToolbarTitle();
        loadImagesCarousel();//slideshow

        if (carModel.isBS6Compliant())
            txvBS6.setVisibility(View.VISIBLE);
        else
            txvBS6.setVisibility(View.GONE);

        if (carModel.isDiscontinued())
            txvDiscontinued.setVisibility(View.VISIBLE);
        else
            txvDiscontinued.setVisibility(View.GONE);

        txvBrandName.setText(carModel.getBrandName());
        // The ex-showroom price goes through the format_price string resource rather than being
        // set as raw text.
        txvModelPrice.setText(getString(R.string.format_price, carModel.getExShowroomPrice()));

        // The colour card and its list are hidden together, so an empty or null colour list leaves
        // no blank card on screen.
        if (carModel.getColors() != null && !carModel.getColors().isEmpty()) {//show only when not empty
            cvColors.setVisibility(View.VISIBLE);
            recyclerViewColorList.setVisibility(View.VISIBLE);
        } else {
            cvColors.setVisibility(View.GONE);
            recyclerViewColorList.setVisibility(View.GONE);
        }

        if (carModel.getVariants() != null && !carModel.getVariants().isEmpty()) {//show only when not empty
            cvVariants.setVisibility(View.VISIBLE);
            recyclerViewVariantList.setVisibility(View.VISIBLE);
        } else {
            cvVariants.setVisibility(View.GONE);
            recyclerViewVariantList.setVisibility(View.GONE);
        }

        // Variants are appended to the existing list, not replacing it, and the same list instance
        // is then handed to the adapter.
        if (carModel.getVariants() != null)
            variantList.addAll(carModel.getVariants());
        variantsAdapter.updateVariants(variantList);
        colorsAdapter.updateColors(carModel.getColors());

        findViewById(R.id.btnBuyAccessories).setOnClickListener(v->{
            // The accessories and dealers buttons do nothing while the brand is null.
            if(carBrand == null) return;
            // Spaces become plus signs for the query string, so a brand named "Land Rover" is sent
            // as "Land+Rover" in both the k and sprefix parameters, with the affiliate id attached
            // as the tag.
            String query = carBrand.getBrandName().replaceAll(" ", "+");
            String url = "https://www.amazon.in/s?k="+query+"&sprefix="+query+"&tag="+ GlobalReferenceEngine.amazonAffiliateId;
            Utils.openBrowserTab(this, this, url);
        });

        findViewById(R.id.btnShowDealers).setOnClickListener(v->{
            if(carBrand == null) return;
            Intent i = new Intent(this, CarDealersActivity.class);
            i.putExtra("CAR_BRAND", carBrand);
            startActivity(i);
        });

        // A flag in GlobalReferenceEngine decides whether the dealer offers button appears; when
        // shown it forwards brand, model and the type "CAR".
        if(GlobalReferenceEngine.showDealerOffersButton){
            findViewById(R.id.btnDealerOffers).setVisibility(View.VISIBLE);
            findViewById(R.id.btnDealerOffers).setOnClickListener(v->{
                Intent i = new Intent(this, DealerOffersActivity.class);
                i.putExtra("CAR_BRAND", carBrand);
                i.putExtra("CAR_MODEL", carModel);
                i.putExtra("TYPE", "CAR");
                startActivity(i);
            });
        }else findViewById(R.id.btnDealerOffers).setVisibility(View.GONE);

        // Reveals the content only after every view is filled and every listener is set.
        showOrHideElements(true, true, "");
    }

    /**
     * Builds the carousel from carModel.getImages(); the page count equals the array length, and
     * the listener fills each page when the carousel asks for it.
     */
    private void loadImagesCarousel() {
        carImagesCarousel.setImageListener((position, imageView) -> {//Define ImageListener -> set an image for a view
            // Position runs from 0 to the page count minus 1, so it indexes the same array whose
            // length set the page count.
            String imageUrl = carModel.getImages()[position];
            if (!Utils.isNullOrEmpty(imageUrl)) {
                Picasso.with(getApplicationContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_default_car)
                        .error(R.drawable.ic_default_car)
                        .into(imageView);
            }
            // The scale type is set even when the URL is null or empty and no image is loaded,
            // leaving that page without an image.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        });

        //Set how many pages the carousel have
        carImagesCarousel.setPageCount(carModel.getImages().length);
        // Page dots sit at the bottom, centred horizontally.
        carImagesCarousel.setIndicatorGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// align bottom and horizontal center
    }

    /**
     * Logs a select-content analytics event naming the tapped variant, then opens the variant
     * details screen with that variant and the current model.
     */
    @Override
    public void onItemSelected(int position) {
        if (variantList != null && !variantList.isEmpty() && variantList.get(position) != null) {
            //send select content event
            Bundle eventParams = new Bundle();
            eventParams.putString("CAR", "CAR_VARIANT " + variantList.get(position).getVariantName());
            eventParams.putString("content_type", "CAR_VARIANT");
            GlobalTracker.from(this).sendSelectContentEvent(eventParams);

            Intent intent = new Intent(this, CarVariantDetailsActivity.class);
            // The variant and the model travel as intent extras, so the next screen gets them
            // without fetching again.
            intent.putExtra("CAR_VARIANT", variantList.get(position));
            intent.putExtra("CAR_MODEL", carModel);
            startActivity(intent);
        }
    }

    /**
     * Shares a plain-text summary built from the share_car_model_detail format with model name and
     * brand name, through the system chooser; with no model it shows a toast instead.
     */
    public void shareTo3rdPartyApps() {
        if (carModel == null) {
            ToastHelper.showToast(this, getString(R.string.share_error), false);
            return;
        }

        String shareText = String.format(getString(R.string.share_car_model_detail), carModel.getCarModelName(), carModel.getBrandName());
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    /**
     * When an interstitial is loaded and the counter matches the same visit numbers as in
     * onCreate, the ad is shown and this screen stays open. In every other case the screen goes
     * back and finishes.
     */
    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        if (interstitialAd != null && (BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER == 2 || (BaseApplication.CAR_MODEL_DETAILS_SCREEN_VIEW_COUNTER % 4 == 0)))
            interstitialAd.show(this);
        else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_details, menu);
        return true;
    }

    // Action Bar Menu Items
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it follows the same interstitial
        // rule as the system back button.
        switch (item.getItemId()) { // Handle action bar item clicks here.
            case android.R.id.home : //use the home button to finish this Activity and return to the previous one
                onBackPressed();
                break;
            case R.id.action_share : {
                GlobalTracker.from(this).sendSelectButtonEvent("SHARE_CAR_MODEL");
                shareTo3rdPartyApps();
                break;
            }
            default:
                super.onOptionsItemSelected(item);
        }
        // Returns true even for unknown items, after the default branch passes them to the
        // superclass.
        return true;
    }
}
