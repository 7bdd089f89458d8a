/*
 * Shows a resale valuation result passed in by intent: the selected brand, model, year, variant
 * and distance driven, plus a price range that changes with a chosen condition. onCreate reads the
 * "RESPONSE", "VEHICLE_TYPE" and "AD_SHOWN" extras and finishes at once if no response arrived.
 * Otherwise it fills the detail cards, hiding each one whose selection is null. Price valuations
 * are sorted into four fields by condition. Four tappable labels highlight themselves and pass the
 * matching field to updatePriceRange, with the very-good range shown first. Static flags on
 * GlobalReferenceEngine decide the extra ads, whether an exit interstitial is loaded and shown,
 * and whether the sell-car buttons appear and which URL they open.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleValuationData;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleValuationDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

public class ResaleValueResultActivity extends BaseActivity {

    /**
     * Read from the "VEHICLE_TYPE" extra. initSellCarListener uses it only when the sell URL holds
     * two space-separated parts, choosing the first for "CAR" and the second for anything else.
     */
    private String vehicleType;
    /**
     * Read from the "AD_SHOWN" extra and defaults to false when it is absent. Together with
     * showExitInterstitialAd, it decides both whether an interstitial is loaded in onCreate and
     * whether one is shown in onBackPressed.
     */
    private boolean adShown;
    /**
     * The four condition fields are filled by the loop in onCreate. Any field with no matching
     * valuation stays null, and updatePriceRange then shows zero prices for it.
     */
    private VehicleValuationData fairPriceRange;
    private VehicleValuationData goodPriceRange;
    private VehicleValuationData veryGoodPriceRange;
    private VehicleValuationData excellentPriceRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resale_value_result);

        vehicleType = getIntent().getStringExtra("VEHICLE_TYPE");
        VehicleValuationDataResponse vehicleValuationDataResponse = (VehicleValuationDataResponse)getIntent().getSerializableExtra("RESPONSE");
        adShown = getIntent().getBooleanExtra("AD_SHOWN", false);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView txvMessage =  myToolbar.findViewById(R.id.action_bar_title);
        // The title uses year and model only when both are present, and falls back to the generic
        // title otherwise. This check runs before the null-response finish below, so it guards
        // against a null response itself.
        if(vehicleValuationDataResponse != null && vehicleValuationDataResponse.getData().getSelectedModel() != null && vehicleValuationDataResponse.getData().getSelectedYear() != null) {
            txvMessage.setText(getString(R.string.format_year_model, vehicleValuationDataResponse.getData().getSelectedYear().getYear(), vehicleValuationDataResponse.getData().getSelectedModel().getModelName()));
        }else {
            txvMessage.setText(R.string.activity_resale_value_result);
        }
        // Opened without its result, the screen has nothing to show.
        if (vehicleValuationDataResponse == null) {
            finish();
            return;
        }

        // This counter is incremented here but not read anywhere in this class.
        BaseApplication.RESALE_VALUE_RESULT_SCREEN_VIEW_COUNTER++;
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "YOUR_BANNER_AD_UNIT_ID");
        // The load condition is the exact negation of the direct-exit test in onBackPressed. So
        // whenever back is meant to show an ad, one has been requested.
        if(GlobalReferenceEngine.showExitInterstitialAd || !adShown){
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
        if(GlobalReferenceEngine.showExtraAds){
            // The extra medium rectangle goes into a second slot, betweenAd, in addition to the
            // bottom banner.
            Constants.initializeBottomAdUnit(this, R.id.betweenAd, "MEDIUM_RECTANGLE", "YOUR_BANNER_AD_UNIT_ID");
        }

        TextView txvBrand = findViewById(R.id.brandValue);
        TextView txvModel = findViewById(R.id.modelValue);
        TextView txvYear = findViewById(R.id.yearValue);
        TextView txvVariant = findViewById(R.id.variantValue);
        TextView txvKmDriven = findViewById(R.id.kmDrivenValue);

        if(vehicleValuationDataResponse.getData().getSelectedBrand() != null) {
            findViewById(R.id.cvBrand).setVisibility(View.VISIBLE);
            txvBrand.setText(vehicleValuationDataResponse.getData().getSelectedBrand().getBrandName());
        }else {
            findViewById(R.id.cvBrand).setVisibility(View.GONE);
        }

        if(vehicleValuationDataResponse.getData().getSelectedModel() != null) {
            findViewById(R.id.cvModel).setVisibility(View.VISIBLE);
            txvModel.setText(vehicleValuationDataResponse.getData().getSelectedModel().getModelName());
        }else {
            findViewById(R.id.cvModel).setVisibility(View.GONE);
        }

        if(vehicleValuationDataResponse.getData().getSelectedYear() != null) {
            findViewById(R.id.cvYear).setVisibility(View.VISIBLE);
            txvYear.setText(vehicleValuationDataResponse.getData().getSelectedYear().getYear());
        }else {
            findViewById(R.id.cvYear).setVisibility(View.GONE);
        }

        if(vehicleValuationDataResponse.getData().getSelectedVariant() != null) {
            findViewById(R.id.cvVariant).setVisibility(View.VISIBLE);
            txvVariant.setText(vehicleValuationDataResponse.getData().getSelectedVariant().getVariantName());
        }else {
            findViewById(R.id.cvVariant).setVisibility(View.GONE);
        }

        if(vehicleValuationDataResponse.getData().getSelectedKmDriven() != null) {
            findViewById(R.id.cvKmDriven).setVisibility(View.VISIBLE);
            // Only the part before the first "-" is shown. For example, "10000-20000" becomes
            // "10000". A value without "-" is shown whole.
            txvKmDriven.setText(getString(R.string.format_kms_driven, vehicleValuationDataResponse.getData().getSelectedKmDriven().getKmDriven().split("-")[0]));
        }else {
            findViewById(R.id.cvKmDriven).setVisibility(View.GONE);
        }

        // When the valuations are null, this whole block is skipped. The range text keeps its
        // layout value, and the condition labels get no listeners.
        if (vehicleValuationDataResponse.getData().getPriceValuations() != null) {

            // Each entry is matched case-insensitively. FAIR, GOOD and VERY_GOOD go to their own
            // fields, and any other condition falls through to excellentPriceRange. A later entry
            // with the same condition overwrites an earlier one. For example, the list FAIR, GOOD,
            // VERY_GOOD, EXCELLENT fills all four fields, but an unknown condition listed last
            // would replace the excellent range.
            for(VehicleValuationData valuationData : vehicleValuationDataResponse.getData().getPriceValuations()){
                if(valuationData.getCondition().equalsIgnoreCase("FAIR")){
                    fairPriceRange = valuationData;
                    continue;
                }
                if(valuationData.getCondition().equalsIgnoreCase("GOOD")){
                    goodPriceRange = valuationData;
                    continue;
                }
                if(valuationData.getCondition().equalsIgnoreCase("VERY_GOOD")){
                    veryGoodPriceRange = valuationData;
                    continue;
                }
                excellentPriceRange = valuationData;
            }

            TextView txvExpectedValueRange = findViewById(R.id.txvExpectedValueRange);
            // The label held in "poor" shows fairPriceRange. There is no separate poor range.
            TextView poor = findViewById(R.id.poor);
            TextView good = findViewById(R.id.good);
            TextView veryGood = findViewById(R.id.very_good);
            TextView excellent = findViewById(R.id.excellent);
            // Before any label is tapped, the range text shows the very-good valuation.
            updatePriceRange(txvExpectedValueRange, veryGoodPriceRange);
            // Each of the four listeners follows the same pattern: the tapped label gets the dark
            // primary background with white text, the other three get the grey background and grey
            // text, and then the range text is rebuilt from that label's field. A new label needs
            // all four listeners updated to keep this exclusive highlight.
            poor.setOnClickListener(v -> {
                poor.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                poor.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                good.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                good.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                veryGood.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                veryGood.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                excellent.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                excellent.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                updatePriceRange(txvExpectedValueRange, fairPriceRange);
            });
            good.setOnClickListener(v -> {
                poor.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                poor.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                good.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                good.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                veryGood.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                veryGood.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                excellent.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                excellent.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                updatePriceRange(txvExpectedValueRange, goodPriceRange);
            });
            veryGood.setOnClickListener(v -> {
                poor.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                poor.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                good.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                good.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                veryGood.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                veryGood.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                excellent.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                excellent.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                updatePriceRange(txvExpectedValueRange, veryGoodPriceRange);
            });
            excellent.setOnClickListener(v -> {
                poor.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                poor.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                good.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                good.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                veryGood.setBackgroundColor(ContextCompat.getColor(this, R.color.window_back_grey_1));
                veryGood.setTextColor(ContextCompat.getColor(this, R.color.text_color_grey));
                excellent.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                excellent.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
                updatePriceRange(txvExpectedValueRange, excellentPriceRange);
            });
        }

        // The sell section appears only when the flag is on and the URL is non-empty. btnSell gets
        // the same listener, but its visibility is not changed here.
        if(GlobalReferenceEngine.showSellCarButton && !Utils.isNullOrEmpty(GlobalReferenceEngine.sellCarUrl)){
            findViewById(R.id.tvValuateCon).setVisibility(View.VISIBLE);
            findViewById(R.id.btnSellCar).setVisibility(View.VISIBLE);
            findViewById(R.id.btnSell).setOnClickListener(v -> initSellCarListener());
            findViewById(R.id.btnSellCar).setOnClickListener(v -> initSellCarListener());
        }else{
            findViewById(R.id.tvValuateCon).setVisibility(View.GONE);
            findViewById(R.id.btnSellCar).setVisibility(View.GONE);
        }
    }

    /**
     * Logs the "SELL_MY_CAR" button event, then opens the sell URL. If the URL contains a space,
     * it is split on single spaces: "A B" opens A for a "CAR" vehicle type and B for any other
     * type. A URL without a space is opened as is for every type. showBrowserExitAd is passed
     * through to Utils.
     */
    private void initSellCarListener(){
        GlobalTracker.from(this).sendSelectButtonEvent("SELL_MY_CAR");
        if(GlobalReferenceEngine.sellCarUrl.contains(" ")){
            String[] split = GlobalReferenceEngine.sellCarUrl.split(" ");
            if(vehicleType.equalsIgnoreCase("CAR")) {
                Utils.openBrowserTabWithCustomFallback(this, split[0], GlobalReferenceEngine.showBrowserExitAd);
            }else {
                Utils.openBrowserTabWithCustomFallback(this, split[1], GlobalReferenceEngine.showBrowserExitAd);
            }
        }else{
            Utils.openBrowserTabWithCustomFallback(this, GlobalReferenceEngine.sellCarUrl, GlobalReferenceEngine.showBrowserExitAd);
        }
    }

    /**
     * Builds the range text from two spans. The minimum price, formatted by Utils.formatPrice
     * inside R.string.format_price and followed by " - ", is drawn in the value_checker_back
     * colour. The maximum price plus " **" is drawn in green. A null valuation shows "0" for both
     * prices and ends with a single "*" instead of " **".
     */
    private void updatePriceRange(TextView textView, VehicleValuationData valuationData){
        if (valuationData != null) {
            String priceRangeText = getString(R.string.format_price, Utils.formatPrice(valuationData.getMinValue())).concat(" - ");
            String maxPriceIndicatorPrice = getString(R.string.format_price, Utils.formatPrice(valuationData.getMaxValue())).concat(" **");

            SpannableString spannableString = SpannableString.valueOf(priceRangeText);
            ForegroundColorSpan customColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.value_checker_back));
            spannableString.setSpan(customColor, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spannableString1 = SpannableString.valueOf(maxPriceIndicatorPrice);
            ForegroundColorSpan customColor1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTextGreen));
            spannableString1.setSpan(customColor1, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(TextUtils.concat(spannableString,spannableString1));
        }else {
            String priceRangeText = getString(R.string.format_price, "0").concat(" - ");
            String maxPriceIndicatorPrice = getString(R.string.format_price, "0").concat( " *");

            SpannableString spannableString = SpannableString.valueOf(priceRangeText);
            ForegroundColorSpan customColor = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.value_checker_back));
            spannableString.setSpan(customColor, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spannableString1 = SpannableString.valueOf(maxPriceIndicatorPrice);
            ForegroundColorSpan customColor1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTextGreen));
            spannableString1.setSpan(customColor1, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(TextUtils.concat(spannableString,spannableString1));
        }
    }

    /**
     * Back leaves directly only when the exit-ad flag is off and an ad was already shown earlier.
     * Otherwise a loaded interstitial is shown in place of leaving. If none was loaded, back falls
     * through to a normal exit.
     */
    @Override
    public void onBackPressed(){
        if(!GlobalReferenceEngine.showExitInterstitialAd && adShown){
            super.onBackPressed();
            finish();
        }else {
            InterstitialAd interstitialAds = getInterstitialAd();
            if (interstitialAds != null) {
                interstitialAds.show(this);
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    /**
     * The toolbar up arrow is routed through onBackPressed so it follows the same ad rule. The
     * method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
