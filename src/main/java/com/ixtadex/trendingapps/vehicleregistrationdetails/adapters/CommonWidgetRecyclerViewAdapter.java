/*
 * Drives one RecyclerView per instance, where a type string fixed at construction picks three
 * things: which data list backs the adapter, which row layout is inflated, and which binding
 * branch runs. The constructor allocates an empty list for that type. The matching update method
 * later swaps in the caller's list and triggers a full redraw, and getItemCount and
 * getItemViewType read the same type string to size the list and pick the view type.
 * onCreateViewHolder turns that view type into a holder class, and onBindViewHolder dispatches on
 * that holder class to fill icons, titles and prices and to attach click handlers, which for most
 * row kinds log a GlobalTracker event before starting an activity, opening a browser tab or
 * showing a state and language dialog. Insurance page sections bind by nesting a fresh instance of
 * this same adapter inside each row, and rows that open the dialog need setInitDataResponse and
 * setLanguageChangeListener called before the first tap.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixtadex.trendingapps.vehicleregistrationdetails.BikeModelsActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.CarModelsActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.ChooseCarBikeBrandActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.CompareBikesActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.CompareCarsActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.DrivingSchoolsActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.EmiCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.FDCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.FuelExpenseCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.GstCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.LoanCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.MileageCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.PPFCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.RCDLInfoActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.RTOInformationActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.ResaleValueCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.SIPCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.SearchChallanActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.SearchLicenseActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.SearchLicenseNewActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.SearchVehicleActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.TrafficRulesActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.TrendingPersonsVehiclesActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.VehicleAgeCalculatorActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Element;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitData;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.PromotionContent;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.RcDlInfoResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Section;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.DialogHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.GlobalTracker;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One class serves every widget strip because each instance is locked to one kind of row: the type
 * string, the view type, the holder class and the list field all line up one to one, except that
 * INNER_PROMOTION and HOME_PROMOTION share promotionContentList. Adding a new kind means touching
 * the constructor, onCreateViewHolder, onBindViewHolder, getItemCount, getItemViewType and an
 * update method together, or the new rows will count as zero or bind the wrong holder.
 */
public class CommonWidgetRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type ids returned by getItemViewType and matched in onCreateViewHolder. Their values only
   * need to be distinct from each other, so the gaps in the sequence (12, 15 to 17, and everything
   * above 21 below 47) carry no meaning inside this class.
   */
  private static final int TRENDING_CELEBRITY_ITEM_VIEW_TYPE = 1;
  private static final int CALCULATOR_OPTIONS_ITEM_VIEW_TYPE = 2;
  private static final int RTO_OPTIONS_ITEM_VIEW_TYPE = 3;
  private static final int CAR_PRICE_RANGE_ITEM_VIEW_TYPE = 4;
  private static final int BIKE_PRICE_RANGE_ITEM_VIEW_TYPE = 5;
  private static final int CAR_INFO_OPTIONS_ITEM_VIEW_TYPE = 6;
  private static final int BIKE_INFO_OPTIONS_ITEM_VIEW_TYPE = 7;
  private static final int TOP_CATEGORY_ITEM_VIEW_TYPE = 8;
  private static final int BOTTOM_CATEGORY_ITEM_VIEW_TYPE = 9;
  private static final int EXTRA_CATEGORY_ITEM_VIEW_TYPE = 10;
  private static final int INNER_PROMOTION_ITEM_VIEW_TYPE = 11;
  private static final int CAR_PROMOTION_ITEM_VIEW_TYPE = 13;
  private static final int BIKE_PROMOTION_ITEM_VIEW_TYPE = 14;
  private static final int SEARCH_PROMOTION_ITEM_VIEW_TYPE = 19;
  private static final int HOME_PROMOTION_ITEM_VIEW_TYPE = 20;
  private static final int SHOPPING_OFFERS_ITEM_VIEW_TYPE = 21;
  /**
   * SERVICE_OPTIONS uses 18 even though it is declared after 21; only distinctness matters,
   * because each value is compared for equality and never ordered or used as an index.
   */
  private static final int SERVICE_OPTIONS_ITEM_VIEW_TYPE = 18;

  /**
   * The insurance view types are produced not only for an outer adapter of those types but also
   * for the inner adapters that the multi-section branch creates per section, so one outer
   * MULTI_INSURANCE_PAGE_SECTIONS row hosts partner or tip rows under these ids.
   */
  private static final int INSURANCE_PARTNERS_ITEM_VIEW_TYPE = 47;
  private static final int INSURANCE_TIPS_ITEM_VIEW_TYPE = 48;
  private static final int MULTI_INSURANCE_PAGE_SECTIONS_VIEW_TYPE = 70;

  /**
   * The Activity is kept, not just a Context, because rows start activities, show dialogs and
   * toasts from it, and the same instance is handed to every nested adapter built for insurance
   * sections, so all inner rows launch screens from the same Activity.
   */
  private final Activity context;
  /**
   * Element lists feed the icon-and-title rows. Only the list matching type is allocated by the
   * constructor; the others stay null unless their own update method is called, and none of them
   * is read by a branch that does not belong to the adapter's type.
   */
  private List<Element> topCategoryList;
  private List<Element> bottomCategoryList;
  private List<Element> extraCategoryList;
  private List<Element> trendingPersonList;
  private List<Element> shoppingOffersList;
  private List<Element> serviceOptionList;
  private List<Element> calculatorOptionList;
  private List<Element> rtoOptionList;
  private List<Element> carInfoOptionList;
  private List<Element> bikeInfoOptionList;

  /**
   * Price range rows hold plain strings that are shown unchanged and also forwarded unchanged as
   * the PRICE_RANGE extra to the car or bike models screen, so the text on screen and the value
   * sent always match.
   */
  private List<String> carPriceRangeList;
  private List<String> bikePriceRangeList;

  /**
   * Partner entries are either a lowercased element tag or an image source string, built in the
   * section binding. Tip entries are a title and a description joined by a single # character, and
   * the tip row splits them back apart when it binds.
   */
  private List<String> insurancePartnerList;
  private List<String> insuranceTipList;

  /**
   * promotionContentList backs both INNER_PROMOTION and HOME_PROMOTION adapters; the two kinds
   * read the same field and differ only in view type, layout and holder, so
   * updatePromotionContentList fills whichever of the two this instance is.
   */
  private List<PromotionContent> promotionContentList;
  private List<PromotionContent> carPromotionContentList;
  private List<PromotionContent> bikePromotionContentList;
  private List<PromotionContent> searchPromotionList;
  /**
   * Sections of the multi insurance page; each one carries a header flag, a title, a type and its
   * own element list, and each bound section row turns its elements into a nested list.
   */
  private List<Section> pageSections;

  /**
   * Fixed at construction and compared case-insensitively everywhere, so "top_category" and
   * "TOP_CATEGORY" behave alike. It decides getItemCount and getItemViewType for the adapter's
   * whole life and must be non-null, as equalsIgnoreCase is called on it in the constructor.
   */
  private final String type;
  /**
   * Handed to DialogHelper.stateLanguageSelectorDialog by RTO option rows and search promotion
   * rows; it stays null until setLanguageChangeListener runs, and is never read by any other row
   * kind.
   */
  private LanguageAdapter.OnItemClickListener mListener;
  /**
   * Supplies the list of states for the state and language dialog. Its getData() is read at tap
   * time, not at bind time, so it may be set at any point before the first tap on a row that opens
   * that dialog.
   */
  private InitDataResponse initDataResponse;

  /**
   * Allocating an empty list up front lets getItemCount return 0 before any data arrives instead
   * of reading a null list. A type matching none of the strings below allocates nothing, and
   * getItemCount then returns 0 through its final fallback, so no row is ever created.
   */
  public CommonWidgetRecyclerViewAdapter(Activity activity, String type) {
    context = activity;
    this.type = type;
    if (this.type.equalsIgnoreCase("TOP_CATEGORY")) {
      topCategoryList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("BOTTOM_CATEGORY")) {
      bottomCategoryList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("EXTRA_CATEGORY")) {
      extraCategoryList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("TRENDING_CELEBRITY")) {
      trendingPersonList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("SERVICE_OPTIONS")) {
      serviceOptionList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("SHOPPING_OFFERS")) {
      shoppingOffersList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("CALCULATOR_OPTIONS")) {
      calculatorOptionList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("RTO_OPTIONS")) {
      rtoOptionList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("CAR_INFO")) {
      carInfoOptionList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("BIKE_INFO")) {
      bikeInfoOptionList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("CAR_PRICE_RANGE")) {
      carPriceRangeList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("BIKE_PRICE_RANGE")) {
      bikePriceRangeList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("INNER_PROMOTION")) {
      // INNER_PROMOTION and HOME_PROMOTION both allocate the same promotionContentList field;
      // getItemCount also reads that one field for both types.
      promotionContentList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("CAR_PROMOTION")) {
      carPromotionContentList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("BIKE_PROMOTION")) {
      bikePromotionContentList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("SEARCH_PROMOTION")) {
      searchPromotionList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("HOME_PROMOTION")) {
      promotionContentList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("INSURANCE_PARTNERS")) {
      insurancePartnerList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("INSURANCE_TIPS")) {
      insuranceTipList = new ArrayList<>();
    } else if (this.type.equalsIgnoreCase("MULTI_INSURANCE_PAGE_SECTIONS")) {
      // Only the section list is allocated here; the partner and tip lists for the inner rows live
      // in the separate nested adapters the section binding creates, not in this instance.
      pageSections = new ArrayList<>();
    }
  }

  /**
   * Maps the view type to a holder class and inflates its layout without attaching it to parent,
   * as RecyclerView requires. Several kinds share one layout file but get their own holder class,
   * and it is the holder class, not the layout, that onBindViewHolder dispatches on.
   */
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Each branch returns directly, so the order of the view type tests does not matter; the
    // values are distinct and exactly one branch can match a given view type.
    if (viewType == TOP_CATEGORY_ITEM_VIEW_TYPE) {
      return new TopCategoryItemHolder(LayoutInflater.from(context)
                                           .inflate(R.layout.row_top_category_item, parent, false));
    } else if (viewType == BOTTOM_CATEGORY_ITEM_VIEW_TYPE) {
      return new BottomCategoryItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_bottom_category_item, parent, false));
    } else if (viewType == EXTRA_CATEGORY_ITEM_VIEW_TYPE) {
      return new ExtraCategoryItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_extra_category_item, parent, false));
    } else if (viewType == TRENDING_CELEBRITY_ITEM_VIEW_TYPE) {
      return new TrendingPersonItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_celebrity_type_item, parent, false));
    } else if (viewType == SERVICE_OPTIONS_ITEM_VIEW_TYPE) {
      return new ServiceOptionItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_service_option_item, parent, false));
    } else if (viewType == SHOPPING_OFFERS_ITEM_VIEW_TYPE) {
      return new ShoppingOfferItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_shopping_offer_item, parent, false));
    } else if (viewType == CALCULATOR_OPTIONS_ITEM_VIEW_TYPE) {
      return new CalculatorOptionItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_calculator_option_item, parent, false));
    } else if (viewType == RTO_OPTIONS_ITEM_VIEW_TYPE) {
      return new RTOOptionItemHolder(LayoutInflater.from(context)
                                         .inflate(R.layout.row_rto_option_item, parent, false));
    } else if (viewType == CAR_INFO_OPTIONS_ITEM_VIEW_TYPE) {
      // Car and bike info rows reuse the RTO option layout; only the holder class differs, and
      // that difference alone steers onBindViewHolder to carInfoOptionList or bikeInfoOptionList
      // instead of rtoOptionList.
      return new CarInfoOptionItemHolder(LayoutInflater.from(context)
                                             .inflate(R.layout.row_rto_option_item, parent, false));
    } else if (viewType == BIKE_INFO_OPTIONS_ITEM_VIEW_TYPE) {
      return new BikeInfoOptionItemHolder(LayoutInflater.from(context)
                                              .inflate(R.layout.row_rto_option_item, parent, false));
    } else if (viewType == CAR_PRICE_RANGE_ITEM_VIEW_TYPE) {
      // Car and bike price ranges share one layout; the separate holder classes exist so binding
      // can tell which list to read and which models screen to open.
      return new PriceRangeItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_price_range_option_item, parent, false));
    } else if (viewType == BIKE_PRICE_RANGE_ITEM_VIEW_TYPE) {
      return new BikePriceRangeItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_price_range_option_item, parent, false));
    } else if (viewType == INNER_PROMOTION_ITEM_VIEW_TYPE) {
      return new PromotionContentItemHolder(LayoutInflater.from(context)
                                                .inflate(R.layout.row_promotion_content_item, parent,
                                                         false));
    } else if (viewType == CAR_PROMOTION_ITEM_VIEW_TYPE) {
      // Car, bike and home promotions all inflate the same image-with-ad-label layout, each
      // wrapped in its own holder class so the bind step reads carPromotionContentList,
      // bikePromotionContentList or promotionContentList respectively.
      return new CarPromotionContentItemHolder(LayoutInflater.from(context)
                                                   .inflate(R.layout.row_car_bike_promotion_content_item,
                                                            parent, false));
    } else if (viewType == BIKE_PROMOTION_ITEM_VIEW_TYPE) {
      return new BikePromotionContentItemHolder(LayoutInflater.from(context)
                                                    .inflate(R.layout.row_car_bike_promotion_content_item,
                                                             parent, false));
    } else if (viewType == SEARCH_PROMOTION_ITEM_VIEW_TYPE) {
      // Search promotion rows use their own icon-and-name layout rather than the full image layout
      // of the other promotion kinds.
      return new SearchPromotionContentItemHolder(LayoutInflater.from(context)
                                                      .inflate(R.layout.row_search_promotion_item, parent,
                                                               false));
    } else if (viewType == HOME_PROMOTION_ITEM_VIEW_TYPE) {
      return new HomePromotionContentItemHolder(LayoutInflater.from(context)
                                                      .inflate(R.layout.row_car_bike_promotion_content_item,
                                                              parent, false));
    } else if (viewType == INSURANCE_PARTNERS_ITEM_VIEW_TYPE) {
      return new InsurancePartnerItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_insurance_partner_item, parent, false));
    } else if (viewType == INSURANCE_TIPS_ITEM_VIEW_TYPE) {
      return new InsuranceTipItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_insurance_tip_item, parent, false));
    } else if (viewType == MULTI_INSURANCE_PAGE_SECTIONS_VIEW_TYPE) {
      // The multi-section row layout hosts a header, a divider line and a RecyclerView that is
      // filled with a nested adapter during binding.
      return new MultiInsurancePageItemHolder(
          LayoutInflater.from(context).inflate(R.layout.row_multi_insurance_page_item, parent, false));
    }
    // An unknown view type falls back to the celebrity row, the same default getItemViewType
    // returns for an unknown type string; in practice getItemCount returns 0 for such a type, so
    // this path is not reached through normal binding.
    return new TrendingPersonItemHolder(
        LayoutInflater.from(context).inflate(R.layout.row_celebrity_type_item, parent, false));
  }

  /**
   * Dispatches on the holder's runtime class; all holder classes extend RecyclerView.ViewHolder
   * directly and none extends another, so exactly one instanceof test can match. Each branch reads
   * its item with holder.getAdapterPosition() from its own list, and click lambdas capture the
   * item read at bind time, so a tap acts on the data bound last; after an update method runs,
   * notifyDataSetChanged rebinds rows and refreshes the captured items.
   */
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof TopCategoryItemHolder) {
      TopCategoryItemHolder itemHolder = (TopCategoryItemHolder) holder;
      // Elements in this list need a non-null tag, since the tag is compared with equalsIgnoreCase
      // both here and inside the click handler.
      Element topCategory = topCategoryList.get(holder.getAdapterPosition());

      itemHolder.txvName.setText(topCategory.getTitle());
      // A non-empty icon supplied with the data always wins. Only when Utils.isNullOrEmpty reports
      // it missing does the tag pick a bundled drawable: for example tag SEARCH_CHALLAN with no
      // icon shows ic_menu_challan_search, while a tag outside these seven shows the placeholder
      // directly with no loader call.
      if (Utils.isNullOrEmpty(topCategory.getIcon())) {
        if (topCategory.getTag().equalsIgnoreCase("VEHICLE_DETAILS")) {
          Utils.loadImage(context, R.drawable.ic_menu_search_vehicle, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (topCategory.getTag().equalsIgnoreCase("SEARCH_CHALLAN")) {
          Utils.loadImage(context, R.drawable.ic_menu_challan_search, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (topCategory.getTag().equalsIgnoreCase("DRIVING_LICENSE")) {
          Utils.loadImage(context, R.drawable.ic_menu_license, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (topCategory.getTag().equalsIgnoreCase("CHECK_INSURANCE")) {
          Utils.loadImage(context, R.drawable.ic_menu_insurance, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (topCategory.getTag().equalsIgnoreCase("CHECK_FINANCE")) {
          Utils.loadImage(context, R.drawable.ic_menu_finance, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (topCategory.getTag().equalsIgnoreCase("RESALE_VALUE_CALCULATOR")) {
          Utils.loadImage(context, R.drawable.ic_menu_resale_value_calculator, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (topCategory.getTag().equalsIgnoreCase("DRIVING_SCHOOLS")) {
          Utils.loadImage(context, R.drawable.ic_menu_driving_schools, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          // Setting the placeholder directly here, rather than leaving the image alone, matters
          // because a recycled row would otherwise keep the icon of the item it showed before.
          itemHolder.icon.setImageResource(R.drawable.ic_icon_placeholder);
        }
      } else {
        Utils.loadImage(context, topCategory.getIcon(), itemHolder.icon,
                        R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
      }

      // The ad label needs three things together: an action, a non-null action type and isAd()
      // returning true. An action whose type is null hides the label even if isAd() would report
      // true, because the null check short-circuits before isAd() is called.
      if ((topCategory.getAction() != null && topCategory.getAction().getType() != null)
          && topCategory.getAction().isAd()) {
        itemHolder.txvAdChoice.setVisibility(View.VISIBLE);
      } else {
        // The else branch is needed because RecyclerView reuses row views; without it a row that
        // once showed an ad label would keep it for a later non-ad item.
        itemHolder.txvAdChoice.setVisibility(View.GONE);
      }

      // The tag is written on every bind, so a recycled row view always carries its current
      // element's tag rather than the previous item's.
      itemHolder.itemView.setTag(topCategory.getTag());
      // Top category taps are caught on the inner container view, while bottom and extra category
      // rows listen on the whole itemView; a tap outside the container in a top row does nothing.
      itemHolder.container.setOnClickListener(view -> {
        // The event is logged before any routing, so every tap is tracked under the element's tag,
        // even one whose tag matches no branch below and opens nothing.
        GlobalTracker.from(context).sendSelectButtonEvent(topCategory.getTag());
        // A BROWSER action is tested before the tag, so it overrides tag routing: a
        // VEHICLE_DETAILS item whose action type is browser opens its deep link, not the search
        // screen. Such an action must carry a deep link, since getDeepLink().getLink() is read
        // directly, and the global showBrowserExitAd flag is passed along as read at tap time.
        if (topCategory.getAction() != null && !Utils.isNullOrEmpty(topCategory.getAction().getType())
            && topCategory.getAction().getType().equalsIgnoreCase("BROWSER")) {
          Utils.openBrowserTabWithCustomFallback(context, topCategory.getAction()
                                                                     .getDeepLink()
                                                                     .getLink(), GlobalReferenceEngine.showBrowserExitAd);
        } else if (topCategory.getTag().equalsIgnoreCase("VEHICLE_DETAILS")) {
          // SearchVehicleActivity serves three tiles; only the TYPE extra, RC here and INSURANCE
          // or FINANCE below, tells the three launches apart.
          context.startActivity(new Intent(context, SearchVehicleActivity.class).putExtra("TYPE", "RC"));
        } else if (topCategory.getTag().equalsIgnoreCase("SEARCH_CHALLAN")) {
          context.startActivity(new Intent(context, SearchChallanActivity.class));
        } else if (topCategory.getTag().equalsIgnoreCase("DRIVING_LICENSE")) {
          // GlobalReferenceEngine.licenseScreen chooses the licence screen at tap time: only the
          // value NEW, in any letter case, opens SearchLicenseNewActivity; null, empty or any
          // other value opens SearchLicenseActivity. The emptiness check runs first so
          // equalsIgnoreCase is never called on null.
          if (!Utils.isNullOrEmpty(GlobalReferenceEngine.licenseScreen)
              && GlobalReferenceEngine.licenseScreen.equalsIgnoreCase("NEW")) {
            context.startActivity(new Intent(context, SearchLicenseNewActivity.class));
          } else {
            context.startActivity(new Intent(context, SearchLicenseActivity.class));
          }
        } else if (topCategory.getTag().equalsIgnoreCase("CHECK_INSURANCE")) {
          context.startActivity(
            new Intent(context, SearchVehicleActivity.class).putExtra("TYPE", "INSURANCE"));
        } else if (topCategory.getTag().equalsIgnoreCase("CHECK_FINANCE")) {
          context.startActivity(
            new Intent(context, SearchVehicleActivity.class).putExtra("TYPE", "FINANCE"));
        } else if (topCategory.getTag().equalsIgnoreCase("RESALE_VALUE_CALCULATOR")) {
          context.startActivity(new Intent(context, ResaleValueCalculatorActivity.class));
        } else if (topCategory.getTag().equalsIgnoreCase("DRIVING_SCHOOLS")) {
          context.startActivity(new Intent(context, DrivingSchoolsActivity.class));
        }
      });

    } else if (holder instanceof BottomCategoryItemHolder) {
      BottomCategoryItemHolder itemHolder = (BottomCategoryItemHolder) holder;
      // Same binding pattern as the top category rows, drawing from bottomCategoryList and with
      // the click listener on itemView instead of the container.
      Element bottomCategory = bottomCategoryList.get(holder.getAdapterPosition());

      itemHolder.txvName.setText(bottomCategory.getTitle());
      if (Utils.isNullOrEmpty(bottomCategory.getIcon())) {

        // Bottom rows know icons for fourteen tags, seven more than top rows (games, fastag, quiz,
        // accessories and insurance), but the click handler below routes only the same seven tags
        // as the top rows, so a tap on any of the extra seven leads somewhere only through a
        // BROWSER action.
        if (bottomCategory.getTag().equalsIgnoreCase("VEHICLE_DETAILS")) {
          Utils.loadImage(context, R.drawable.ic_menu_search_vehicle, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("SEARCH_CHALLAN")) {
          Utils.loadImage(context, R.drawable.ic_menu_challan_search, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("DRIVING_LICENSE")) {
          Utils.loadImage(context, R.drawable.ic_menu_license, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("CHECK_INSURANCE")) {
          Utils.loadImage(context, R.drawable.ic_menu_insurance, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("CHECK_FINANCE")) {
          Utils.loadImage(context, R.drawable.ic_menu_finance, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("RESALE_VALUE_CALCULATOR")) {
          Utils.loadImage(context, R.drawable.ic_menu_resale_value_calculator, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("DRIVING_SCHOOLS")) {
          Utils.loadImage(context, R.drawable.ic_menu_driving_schools, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("PLAY_GAMES")) {
          Utils.loadImage(context, R.drawable.ic_menu_play_games, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("BUY_FASTAG")) {
          Utils.loadImage(context, R.drawable.ic_menu_fastag, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("QUIZ_TIME")) {
          Utils.loadImage(context, R.drawable.ic_menu_quiz_time, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("CAR_ACCESSORIES")) {
          Utils.loadImage(context, R.drawable.ic_menu_car_accessories, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("BIKE_ACCESSORIES")) {
          Utils.loadImage(context, R.drawable.ic_menu_bike_accessories, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("CAR_INSURANCE")) {
          Utils.loadImage(context, R.drawable.ic_menu_car_insurance, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (bottomCategory.getTag().equalsIgnoreCase("BIKE_INSURANCE")) {
          Utils.loadImage(context, R.drawable.ic_menu_bike_insurance, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          itemHolder.icon.setImageResource(R.drawable.ic_icon_placeholder);
        }
      } else {
        Utils.loadImage(context, bottomCategory.getIcon(), itemHolder.icon,
                        R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
      }

      // The same three-part ad label rule as the top rows: action present, action type non-null
      // and isAd() true; the else branch resets the label for recycled rows.
      if ((bottomCategory.getAction() != null && bottomCategory.getAction().getType() != null)
          && bottomCategory.getAction().isAd()) {
        itemHolder.txvAdChoice.setVisibility(View.VISIBLE);
      } else {
        itemHolder.txvAdChoice.setVisibility(View.GONE);
      }

      itemHolder.itemView.setTag(bottomCategory.getTag());
      itemHolder.itemView.setOnClickListener(view -> {
        GlobalTracker.from(context).sendSelectButtonEvent(bottomCategory.getTag());
        // BROWSER actions again take precedence over tag routing, with the same deep link
        // requirement and the same exit-ad flag as the top category rows.
        if (bottomCategory.getAction() != null && !Utils.isNullOrEmpty(bottomCategory.getAction().getType())
            && bottomCategory.getAction().getType().equalsIgnoreCase("BROWSER")) {
          Utils.openBrowserTabWithCustomFallback(context, bottomCategory.getAction()
                                                                        .getDeepLink()
                                                                        .getLink(), GlobalReferenceEngine.showBrowserExitAd);
        } else if (bottomCategory.getTag().equalsIgnoreCase("VEHICLE_DETAILS")) {
          context.startActivity(new Intent(context, SearchVehicleActivity.class).putExtra("TYPE", "RC"));
        } else if (bottomCategory.getTag().equalsIgnoreCase("SEARCH_CHALLAN")) {
          context.startActivity(new Intent(context, SearchChallanActivity.class));
        } else if (bottomCategory.getTag().equalsIgnoreCase("DRIVING_LICENSE")) {
          // The same licenseScreen switch as the top rows; the value is read on each tap, so a
          // change to the global takes effect without rebinding.
          if (!Utils.isNullOrEmpty(GlobalReferenceEngine.licenseScreen)
              && GlobalReferenceEngine.licenseScreen.equalsIgnoreCase("NEW")) {
            context.startActivity(new Intent(context, SearchLicenseNewActivity.class));
          } else {
            context.startActivity(new Intent(context, SearchLicenseActivity.class));
          }
        } else if (bottomCategory.getTag().equalsIgnoreCase("CHECK_INSURANCE")) {
          context.startActivity(
            new Intent(context, SearchVehicleActivity.class).putExtra("TYPE", "INSURANCE"));
        } else if (bottomCategory.getTag().equalsIgnoreCase("CHECK_FINANCE")) {
          context.startActivity(
            new Intent(context, SearchVehicleActivity.class).putExtra("TYPE", "FINANCE"));
        } else if (bottomCategory.getTag().equalsIgnoreCase("RESALE_VALUE_CALCULATOR")) {
          context.startActivity(new Intent(context, ResaleValueCalculatorActivity.class));
        } else if (bottomCategory.getTag().equalsIgnoreCase("DRIVING_SCHOOLS")) {
          context.startActivity(new Intent(context, DrivingSchoolsActivity.class));
        }
      });

    } else if (holder instanceof ExtraCategoryItemHolder) {
      ExtraCategoryItemHolder itemHolder = (ExtraCategoryItemHolder) holder;
      // Extra category rows draw from extraCategoryList and use their own holder, which has a
      // whole ad layout instead of a text label.
      Element extraCategory = extraCategoryList.get(holder.getAdapterPosition());

      itemHolder.txvName.setText(extraCategory.getTitle());
      // Extra rows know icons for eleven tags, including two (PRED_CHAMP and MPL_GAMEZ) that
      // neither top nor bottom rows handle; as elsewhere, a non-empty data icon replaces all of
      // them.
      if (Utils.isNullOrEmpty(extraCategory.getIcon())) {
        if (extraCategory.getTag().equalsIgnoreCase("PLAY_GAMES")) {
          Utils.loadImage(context, R.drawable.ic_menu_play_games, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("BUY_FASTAG")) {
          Utils.loadImage(context, R.drawable.ic_menu_fastag, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("PRED_CHAMP")) {
          Utils.loadImage(context, R.drawable.ic_menu_pred_champ, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("MPL_GAMEZ")) {
          Utils.loadImage(context, R.drawable.ic_menu_mpl_gamez, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("QUIZ_TIME")) {
          Utils.loadImage(context, R.drawable.ic_menu_quiz_time, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("RESALE_VALUE_CALCULATOR")) {
          Utils.loadImage(context, R.drawable.ic_menu_resale_value_calculator, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("DRIVING_SCHOOLS")) {
          Utils.loadImage(context, R.drawable.ic_menu_driving_schools, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("CAR_ACCESSORIES")) {
          Utils.loadImage(context, R.drawable.ic_menu_car_accessories, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("BIKE_ACCESSORIES")) {
          Utils.loadImage(context, R.drawable.ic_menu_bike_accessories, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("CAR_INSURANCE")) {
          Utils.loadImage(context, R.drawable.ic_menu_car_insurance, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else if (extraCategory.getTag().equalsIgnoreCase("BIKE_INSURANCE")) {
          Utils.loadImage(context, R.drawable.ic_menu_bike_insurance, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          itemHolder.icon.setImageResource(R.drawable.ic_icon_placeholder);
        }
      } else {
        Utils.loadImage(context, extraCategory.getIcon(), itemHolder.icon,
                        R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
      }

      // The extra row hides or shows a whole LinearLayout for the ad marker rather than a
      // TextView, under the same condition as the other category rows.
      if ((extraCategory.getAction() != null && extraCategory.getAction().getType() != null)
          && extraCategory.getAction().isAd()) {
        itemHolder.layoutAdChoice.setVisibility(View.VISIBLE);
      } else {
        itemHolder.layoutAdChoice.setVisibility(View.GONE);
      }

      itemHolder.itemView.setTag(extraCategory.getTag());
      itemHolder.itemView.setOnClickListener(view -> {
        GlobalTracker.from(context).sendSelectButtonEvent(extraCategory.getTag());
        // Of the tags these rows know icons for, only RESALE_VALUE_CALCULATOR and DRIVING_SCHOOLS
        // open a screen directly; every other tag needs a BROWSER action to lead anywhere.
        if (extraCategory.getAction() != null && !Utils.isNullOrEmpty(extraCategory.getAction().getType())
            && extraCategory.getAction().getType().equalsIgnoreCase("BROWSER")) {
          Utils.openBrowserTabWithCustomFallback(context, extraCategory.getAction()
                                                                       .getDeepLink()
                                                                       .getLink(), GlobalReferenceEngine.showBrowserExitAd);
        } else if (extraCategory.getTag().equalsIgnoreCase("RESALE_VALUE_CALCULATOR")) {
          context.startActivity(new Intent(context, ResaleValueCalculatorActivity.class));
        } else if (extraCategory.getTag().equalsIgnoreCase("DRIVING_SCHOOLS")) {
          context.startActivity(new Intent(context, DrivingSchoolsActivity.class));
        }
      });

    } else if (holder instanceof TrendingPersonItemHolder) {
      TrendingPersonItemHolder itemHolder = (TrendingPersonItemHolder) holder;
      // Celebrity rows read trendingPersonList; this holder is also the fallback holder created
      // for unknown view types.
      Element trendingCelebType = trendingPersonList.get(holder.getAdapterPosition());

      // With no data icon, the tag picks one of seven bundled drawables, for example SINGERS gives
      // ic_singer. A tag outside these seven with no icon triggers no image load here.
      if (Utils.isNullOrEmpty(trendingCelebType.getIcon())) {
        if (trendingCelebType.getTag().equalsIgnoreCase("DANCERS")) {
          Utils.loadImage(context, R.drawable.ic_dancer, itemHolder.icon, R.drawable.ic_icon_placeholder,
                          R.drawable.ic_icon_placeholder, false);
        } else if (trendingCelebType.getTag().equalsIgnoreCase("SINGERS")) {
          Utils.loadImage(context, R.drawable.ic_singer, itemHolder.icon, R.drawable.ic_icon_placeholder,
                          R.drawable.ic_icon_placeholder, false);
        } else if (trendingCelebType.getTag().equalsIgnoreCase("ACTORS")) {
          Utils.loadImage(context, R.drawable.ic_actor, itemHolder.icon, R.drawable.ic_icon_placeholder,
                          R.drawable.ic_icon_placeholder, false);
        } else if (trendingCelebType.getTag().equalsIgnoreCase("ACTRESSES")) {
          Utils.loadImage(context, R.drawable.ic_actress, itemHolder.icon, R.drawable.ic_icon_placeholder,
                          R.drawable.ic_icon_placeholder, false);
        } else if (trendingCelebType.getTag().equalsIgnoreCase("POLITICIANS")) {
          Utils.loadImage(context, R.drawable.ic_politician, itemHolder.icon, R.drawable.ic_icon_placeholder,
                          R.drawable.ic_icon_placeholder, false);
        } else if (trendingCelebType.getTag().equalsIgnoreCase("TYCOONS")) {
          Utils.loadImage(context, R.drawable.ic_tycoon, itemHolder.icon, R.drawable.ic_icon_placeholder,
                          R.drawable.ic_icon_placeholder, false);
        } else if (trendingCelebType.getTag().equalsIgnoreCase("SPORTS_PERSONS")) {
          Utils.loadImage(context, R.drawable.ic_sportsman, itemHolder.icon, R.drawable.ic_icon_placeholder,
                          R.drawable.ic_icon_placeholder, false);
        }
      } else {
        Utils.loadImage(context, trendingCelebType.getIcon(), itemHolder.icon,
                        R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
      }

      // The title is set after the icon here, unlike the category rows; the order has no effect
      // because neither step reads the other.
      itemHolder.txvName.setText(trendingCelebType.getTitle());
      // Celebrity rows have no BROWSER route: every tap logs the tag and opens
      // TrendingPersonsVehiclesActivity with the Element itself placed in the intent under DATA,
      // so the next screen receives the whole element, not just its tag.
      itemHolder.itemView.setOnClickListener(view -> {
        GlobalTracker.from(context).sendSelectButtonEvent(trendingCelebType.getTag());
        Intent intent = new Intent(context, TrendingPersonsVehiclesActivity.class);
        intent.putExtra("DATA", trendingCelebType);
        context.startActivity(intent);
      });
    } else if (holder instanceof ServiceOptionItemHolder) {
      ServiceOptionItemHolder itemHolder = (ServiceOptionItemHolder) holder;
      Element serviceOption = serviceOptionList.get(holder.getAdapterPosition());

      // Service options load only from the data's icon, passing ic_icon_placeholder for both
      // fallback slots; there is no bundled drawable chosen by tag for these rows.
      Utils.loadImage(context, serviceOption.getIcon(), itemHolder.icon, R.drawable.ic_icon_placeholder,
                      R.drawable.ic_icon_placeholder, false);
      itemHolder.txvName.setText(serviceOption.getTitle());
      // As with shopping offers, only a BROWSER action leads anywhere: its link opens.
      itemHolder.itemView.setOnClickListener(view -> {
        GlobalTracker.from(context).sendSelectButtonEvent(serviceOption.getTag());
        if (serviceOption.getAction() != null && !Utils.isNullOrEmpty(serviceOption.getAction().getType())
            && serviceOption.getAction().getType().equalsIgnoreCase("BROWSER")) {
          Utils.openBrowserTabWithCustomFallback(context, serviceOption.getAction()
                                                                       .getDeepLink()
                                                                       .getLink(), GlobalReferenceEngine.showBrowserExitAd);
        }
      });
    } else if (holder instanceof ShoppingOfferItemHolder) {
      ShoppingOfferItemHolder itemHolder = (ShoppingOfferItemHolder) holder;
      Element shoppingOffer = shoppingOffersList.get(holder.getAdapterPosition());

      // A null element, or one without an action, returns before any view is touched, because both
      // prices come from the action and would otherwise be read from null.
      if (shoppingOffer == null || shoppingOffer.getAction() == null) {
        return;
      }

      // Prices are whole ints taken from the action: getPrice() is the list price and
      // getOfferPrice() the price actually charged.
      int originalPrice = shoppingOffer.getAction().getPrice();
      int discountPrice = shoppingOffer.getAction().getOfferPrice();
      // Utils.calculateDiscountPercentage turns the two prices into a whole number; only a
      // positive result shows the badge, so a result of 0 or below hides it entirely, and the else
      // branch restores visibility on recycled rows that had hidden it.
      int discountPercentage = Utils.calculateDiscountPercentage(originalPrice, discountPrice);

      itemHolder.txvTitle.setText(shoppingOffer.getTitle());
      if (discountPercentage <= 0) {
        itemHolder.txvDiscountPercentage.setVisibility(View.GONE);
      } else {
        itemHolder.txvDiscountPercentage.setVisibility(View.VISIBLE);
        // The percentage goes through the format_percentage string resource as an int argument, so
        // the number is formatted by the resource's own placeholder.
        itemHolder.txvDiscountPercentage.setText(context.getString(R.string.format_percentage, discountPercentage));
      }
      // The list price is struck through and shown beside the offer price. Both go through
      // format_price with the number converted to text first, so a price of 999 is passed as the
      // string 999 and the resource supplies the surrounding symbols.
      itemHolder.txvPrice.setText(context.getString(R.string.format_price, String.valueOf(originalPrice)));
      // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags keeps the TextView's other paint
      // flags, and repeating it on every rebind changes nothing once the bit is set.
      itemHolder.txvPrice.setPaintFlags(itemHolder.txvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      itemHolder.txvSellingPrice.setText(context.getString(R.string.format_price, String.valueOf(discountPrice)));
      // Shopping images use app_default for the missing-icon case and for both fallback slots, not
      // the icon placeholder, and pass true as the last loadImage argument where every icon row
      // passes false.
      if (Utils.isNullOrEmpty(shoppingOffer.getIcon())) {
        Utils.loadImage(context, R.drawable.app_default, itemHolder.image, R.drawable.app_default,
                        R.drawable.app_default, true);
      } else {
        Utils.loadImage(context, shoppingOffer.getIcon(), itemHolder.image, R.drawable.app_default,
                        R.drawable.app_default, true);
      }
      itemHolder.itemView.setTag(shoppingOffer.getTag());
      itemHolder.itemView.setOnClickListener(view -> {
        GlobalTracker.from(context).sendSelectButtonEvent(shoppingOffer.getTag());
        // The action is checked again inside the listener even though the guard above ensured it
        // was non-null at bind time; only a BROWSER action with a non-empty type opens a link, any
        // other type logs the tap and does nothing more.
        if (shoppingOffer.getAction() != null && !Utils.isNullOrEmpty(shoppingOffer.getAction().getType())
            && shoppingOffer.getAction().getType().equalsIgnoreCase("BROWSER")) {
          Utils.openBrowserTabWithCustomFallback(context, shoppingOffer.getAction()
                                                                       .getDeepLink()
                                                                       .getLink(), GlobalReferenceEngine.showBrowserExitAd);
        }
      });
    } else if (holder instanceof CalculatorOptionItemHolder) {
      CalculatorOptionItemHolder itemHolder = (CalculatorOptionItemHolder) holder;
      // Calculator rows read calculatorOptionList; like the RTO and info rows, they test the tag
      // first and choose both the icon and the click target inside each tag branch.
      Element calculatorOption = calculatorOptionList.get(holder.getAdapterPosition());

      itemHolder.txvName.setText(calculatorOption.getTitle());
      // Nine tags are handled, each with its own default icon and target screen. A tag outside
      // these nine gets its title but no icon load and no new click listener during this bind.
      if (calculatorOption.getTag().equalsIgnoreCase("LOAN_CALCULATOR")) {
        if (Utils.isNullOrEmpty(calculatorOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_loan_calc, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, calculatorOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        // The click listener is attached inside each tag branch, so the tag comparison runs once
        // at bind time and the lambda only logs the tag and starts the matching screen.
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(calculatorOption.getTag());
          context.startActivity(new Intent(context, LoanCalculatorActivity.class));
        });
      } else if (calculatorOption.getTag().equalsIgnoreCase("EMI_CALCULATOR")) {
        if (Utils.isNullOrEmpty(calculatorOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_emi_calc, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, calculatorOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(calculatorOption.getTag());
          context.startActivity(new Intent(context, EmiCalculatorActivity.class));
        });
      } else if (calculatorOption.getTag().equalsIgnoreCase("GST_CALCULATOR")) {
        if (Utils.isNullOrEmpty(calculatorOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_gst_calc, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, calculatorOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(calculatorOption.getTag());
          context.startActivity(new Intent(context, GstCalculatorActivity.class));
        });
      } else if (calculatorOption.getTag().equalsIgnoreCase("FUEL_EXPENSE_CALCULATOR")) {
        if (Utils.isNullOrEmpty(calculatorOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_fuel_expense, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, calculatorOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(calculatorOption.getTag());
          context.startActivity(new Intent(context, FuelExpenseCalculatorActivity.class));
        });
      } else if (calculatorOption.getTag().equalsIgnoreCase("FD_CALCULATOR")) {
        if (Utils.isNullOrEmpty(calculatorOption.getIcon())) {
          // FD_CALCULATOR reuses ic_emi_calc as its default icon; it opens its own
          // FDCalculatorActivity, so only the icon is shared with the EMI row.
          Utils.loadImage(context, R.drawable.ic_emi_calc, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, calculatorOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(calculatorOption.getTag());
          context.startActivity(new Intent(context, FDCalculatorActivity.class));
        });
      } else if (calculatorOption.getTag().equalsIgnoreCase("PPF_CALCULATOR")) {
        if (Utils.isNullOrEmpty(calculatorOption.getIcon())) {
          // PPF_CALCULATOR reuses ic_gst_calc as its default icon while opening
          // PPFCalculatorActivity.
          Utils.loadImage(context, R.drawable.ic_gst_calc, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, calculatorOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(calculatorOption.getTag());
          context.startActivity(new Intent(context, PPFCalculatorActivity.class));
        });
      } else if (calculatorOption.getTag().equalsIgnoreCase("SIP_CALCULATOR")) {
        if (Utils.isNullOrEmpty(calculatorOption.getIcon())) {
          // SIP_CALCULATOR reuses ic_fuel_expense as its default icon while opening
          // SIPCalculatorActivity.
          Utils.loadImage(context, R.drawable.ic_fuel_expense, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, calculatorOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(calculatorOption.getTag());
          context.startActivity(new Intent(context, SIPCalculatorActivity.class));
        });
      } else if (calculatorOption.getTag().equalsIgnoreCase("MILEAGE_CALCULATOR")) {
        if (Utils.isNullOrEmpty(calculatorOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_mileage_calc, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, calculatorOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(calculatorOption.getTag());
          context.startActivity(new Intent(context, MileageCalculatorActivity.class));
        });
      } else if (calculatorOption.getTag().equalsIgnoreCase("VEHICLE_AGE")) {
        if (Utils.isNullOrEmpty(calculatorOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_vehicle_age_calc, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, calculatorOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(calculatorOption.getTag());
          context.startActivity(new Intent(context, VehicleAgeCalculatorActivity.class));
        });
      }

    } else if (holder instanceof RTOOptionItemHolder) {
      RTOOptionItemHolder itemHolder = (RTOOptionItemHolder) holder;
      // RTO rows read rtoOptionList and handle seven tags; an unhandled tag gets its title only,
      // with no icon load and no click listener set in this bind.
      Element rtoOption = rtoOptionList.get(holder.getAdapterPosition());

      itemHolder.txvName.setText(rtoOption.getTitle());
      if (rtoOption.getTag().equalsIgnoreCase("RTO_OFFICES")) {
        if (Utils.isNullOrEmpty(rtoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_rto_offices, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, rtoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(rtoOption.getTag());
          // RTO_OFFICES opens RTOInformationActivity directly, with no extras and no dependency on
          // initDataResponse.
          context.startActivity(new Intent(context, RTOInformationActivity.class));
        });
      } else if (rtoOption.getTag().equalsIgnoreCase("QUESTION_BANK")) {
        if (Utils.isNullOrEmpty(rtoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_question_bank, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, rtoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        // QUESTION_BANK, PRACTICE_QUESTIONS, EXAM and TRAFFIC_SIGNS share one tap flow: read the
        // state list from initDataResponse, save this row's tag through PreferencesHelper, then
        // open the state and language dialog with mListener. initDataResponse must be set before
        // such a tap, since getData() is called on it directly.
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(rtoOption.getTag());
          InitData data = initDataResponse.getData();
          // The tag is saved before the dialog opens, so it is already stored by the time the
          // dialog appears; the four branches differ only in which tag they save.
          PreferencesHelper.setActivityTypeTag(rtoOption.getTag());
          DialogHelper.stateLanguageSelectorDialog(context, data.getStates(), mListener);
        });
      } else if (rtoOption.getTag().equalsIgnoreCase("PRACTICE_QUESTIONS")) {
        if (Utils.isNullOrEmpty(rtoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_practice_questions, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, rtoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(rtoOption.getTag());
          InitData data = initDataResponse.getData();
          PreferencesHelper.setActivityTypeTag(rtoOption.getTag());
          DialogHelper.stateLanguageSelectorDialog(context, data.getStates(), mListener);
        });
      } else if (rtoOption.getTag().equalsIgnoreCase("EXAM")) {
        if (Utils.isNullOrEmpty(rtoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_exam, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, rtoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(rtoOption.getTag());
          InitData data = initDataResponse.getData();
          PreferencesHelper.setActivityTypeTag(rtoOption.getTag());
          DialogHelper.stateLanguageSelectorDialog(context, data.getStates(), mListener);
        });
      } else if (rtoOption.getTag().equalsIgnoreCase("TRAFFIC_SIGNS")) {
        if (Utils.isNullOrEmpty(rtoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_traffic_signal, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, rtoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(rtoOption.getTag());
          InitData data = initDataResponse.getData();
          PreferencesHelper.setActivityTypeTag(rtoOption.getTag());
          DialogHelper.stateLanguageSelectorDialog(context, data.getStates(), mListener);
        });
      } else if (rtoOption.getTag().equalsIgnoreCase("RC_DL_INFO")) {
        if (Utils.isNullOrEmpty(rtoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_rc_dl_info, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, rtoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(rtoOption.getTag());
          // The RC and DL info is read from the bundled rc_dl_info raw resource and parsed with
          // Gson on every tap. RCDLInfoActivity opens only when the parse gives an object with
          // status code 200 and non-null data, the whole response travelling under DATA; anything
          // else shows the error toast. Gson returns null for empty input, which the first check
          // catches.
          String jsonData = Utils.readJsonFileFromAsset(context, R.raw.rc_dl_info);
          RcDlInfoResponse rcDlInfoResponse = new Gson().fromJson(jsonData, RcDlInfoResponse.class);
          if (rcDlInfoResponse != null && rcDlInfoResponse.getStatusCode() == 200 && rcDlInfoResponse.getData() != null) {
            context.startActivity(new Intent(context, RCDLInfoActivity.class)
                                      .putExtra("DATA", rcDlInfoResponse));
          } else {
            ToastHelper.showToast(context, context.getString(R.string.error_message), true);
          }
        });
      } else if (rtoOption.getTag().equalsIgnoreCase("TRAFFIC_RULES")) {
        if (Utils.isNullOrEmpty(rtoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_traffic_rules, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, rtoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(rtoOption.getTag());
          // TRAFFIC_RULES opens TrafficRulesActivity directly, with no extras.
          context.startActivity(new Intent(context, TrafficRulesActivity.class));
        });
      }

    } else if (holder instanceof CarInfoOptionItemHolder) {
      CarInfoOptionItemHolder itemHolder = (CarInfoOptionItemHolder) holder;
      // Car info rows read carInfoOptionList but are laid out with the RTO option layout, which
      // supplies the same icon and name views.
      Element carInfoOption = carInfoOptionList.get(holder.getAdapterPosition());

      itemHolder.txvName.setText(carInfoOption.getTitle());
      // Three of the four car tags open the shared brand chooser with the tag itself as the TYPE
      // extra, for example CAR_DEALERS sends TYPE CAR_DEALERS; COMPARE_CARS opens its own screen
      // with no extras. An unhandled tag gets only its title.
      if (carInfoOption.getTag().equalsIgnoreCase("CAR_SERVICE_CENTERS")) {
        if (Utils.isNullOrEmpty(carInfoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_car_service_centers, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, carInfoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(carInfoOption.getTag());
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class)
                                    .putExtra("TYPE", "CAR_SERVICE_CENTERS"));
        });
      } else if (carInfoOption.getTag().equalsIgnoreCase("CAR_ACCESSORIES")) {
        if (Utils.isNullOrEmpty(carInfoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_car_accessories, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, carInfoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(carInfoOption.getTag());
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class)
                                    .putExtra("TYPE", "CAR_ACCESSORIES"));
        });
      } else if (carInfoOption.getTag().equalsIgnoreCase("COMPARE_CARS")) {
        if (Utils.isNullOrEmpty(carInfoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_compare_cars, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, carInfoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(carInfoOption.getTag());
          context.startActivity(new Intent(context, CompareCarsActivity.class));
        });
      } else if (carInfoOption.getTag().equalsIgnoreCase("CAR_DEALERS")) {
        if (Utils.isNullOrEmpty(carInfoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_car_dealers, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, carInfoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(carInfoOption.getTag());
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class)
                                    .putExtra("TYPE", "CAR_DEALERS"));
        });
      }

    } else if (holder instanceof BikeInfoOptionItemHolder) {
      BikeInfoOptionItemHolder itemHolder = (BikeInfoOptionItemHolder) holder;
      // Bike info rows mirror the car rows tag for tag against bikeInfoOptionList, with bike
      // drawables, the same brand chooser and CompareBikesActivity for COMPARE_BIKES.
      Element bikeInfoOption = bikeInfoOptionList.get(holder.getAdapterPosition());

      itemHolder.txvName.setText(bikeInfoOption.getTitle());
      if (bikeInfoOption.getTag().equalsIgnoreCase("BIKE_SERVICE_CENTERS")) {
        if (Utils.isNullOrEmpty(bikeInfoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_bike_service_centers, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, bikeInfoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(bikeInfoOption.getTag());
          // The TYPE extra again equals the row's tag, so the brand chooser receives
          // BIKE_SERVICE_CENTERS, BIKE_ACCESSORIES or BIKE_DEALERS from these rows.
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class)
                                    .putExtra("TYPE", "BIKE_SERVICE_CENTERS"));
        });
      } else if (bikeInfoOption.getTag().equalsIgnoreCase("BIKE_ACCESSORIES")) {
        if (Utils.isNullOrEmpty(bikeInfoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_bike_accessories, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, bikeInfoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(bikeInfoOption.getTag());
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class)
                                    .putExtra("TYPE", "BIKE_ACCESSORIES"));
        });
      } else if (bikeInfoOption.getTag().equalsIgnoreCase("COMPARE_BIKES")) {
        if (Utils.isNullOrEmpty(bikeInfoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_compare_bikes, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, bikeInfoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(bikeInfoOption.getTag());
          context.startActivity(new Intent(context, CompareBikesActivity.class));
        });
      } else if (bikeInfoOption.getTag().equalsIgnoreCase("BIKE_DEALERS")) {
        if (Utils.isNullOrEmpty(bikeInfoOption.getIcon())) {
          Utils.loadImage(context, R.drawable.ic_bike_dealers, itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        } else {
          Utils.loadImage(context, bikeInfoOption.getIcon(), itemHolder.icon,
                          R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
        }
        itemHolder.itemView.setOnClickListener(view -> {
          GlobalTracker.from(context).sendSelectButtonEvent(bikeInfoOption.getTag());
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class)
                                    .putExtra("TYPE", "BIKE_DEALERS"));
        });
      }

    } else if (holder instanceof PriceRangeItemHolder) {
      PriceRangeItemHolder itemHolder = (PriceRangeItemHolder) holder;
      // The string is shown unchanged and later sent unchanged as PRICE_RANGE to
      // CarModelsActivity.
      String priceRange = carPriceRangeList.get(holder.getAdapterPosition());

      itemHolder.txvPriceRange.setText(priceRange);
      itemHolder.itemView.setOnClickListener(view -> {
        // The analytics bundle stores the value under the key CAR with a prefix: a range shown as
        // A-B is logged as CAR_PRICE_RANGE: A-B, with content_type CAR_PRICE_RANGE, and is sent
        // through sendSelectContentEvent rather than the button event the other rows use.
        Bundle bundle = new Bundle();
        bundle.putString("CAR", "CAR_PRICE_RANGE: " + priceRange);
        bundle.putString("content_type", "CAR_PRICE_RANGE");
        GlobalTracker.from(context).sendSelectContentEvent(bundle);

        Intent intent = new Intent(context, CarModelsActivity.class);
        intent.putExtra("PRICE_RANGE", priceRange);
        context.startActivity(intent);
      });

    } else if (holder instanceof BikePriceRangeItemHolder) {
      BikePriceRangeItemHolder itemHolder = (BikePriceRangeItemHolder) holder;
      // Bike price ranges read bikePriceRangeList and open BikeModelsActivity; everything else
      // matches the car branch.
      String priceRange = bikePriceRangeList.get(holder.getAdapterPosition());

      itemHolder.txvPriceRange.setText(priceRange);
      itemHolder.itemView.setOnClickListener(view -> {
        Bundle bundle = new Bundle();
        // Same bundle shape as the car rows, keyed BIKE instead of CAR: a range A-B is logged as
        // BIKE_PRICE_RANGE: A-B with content_type BIKE_PRICE_RANGE.
        bundle.putString("BIKE", "BIKE_PRICE_RANGE: " + priceRange);
        bundle.putString("content_type", "BIKE_PRICE_RANGE");
        GlobalTracker.from(context).sendSelectContentEvent(bundle);

        Intent intent = new Intent(context, BikeModelsActivity.class);
        intent.putExtra("PRICE_RANGE", priceRange);
        context.startActivity(intent);
      });

    } else if (holder instanceof MultiInsurancePageItemHolder) {
      MultiInsurancePageItemHolder itemHolder = (MultiInsurancePageItemHolder) holder;
      // A null section returns before the header or the nested list is touched.
      Section section = pageSections.get(holder.getAdapterPosition());
      if (section == null) {
        return;
      }

      // The header text and the divider line are shown or hidden together; the else branch hides
      // both so a recycled row that once held a header does not show it for a plain section.
      if (section.isHeader()) {
        itemHolder.txvHeader.setText(section.getTitle());
        itemHolder.txvHeader.setVisibility(View.VISIBLE);
        itemHolder.bottomLine.setVisibility(View.VISIBLE);
      } else {
        itemHolder.txvHeader.setVisibility(View.GONE);
        itemHolder.bottomLine.setVisibility(View.GONE);
      }

      // section.getType() must be non-null, as equalsIgnoreCase is called on it. Only three
      // section types are handled; any other type sets no nested adapter during this bind.
      if (section.getType().equalsIgnoreCase("INSURANCE_PARTNERS")) {
        // Each element becomes one string: its tag lowercased when it has no icon, otherwise its
        // icon. A tag ABC_DEF with no icon becomes abc_def, which the partner row compares
        // case-insensitively against its four built-in names before treating it as an image
        // source.
        List<String> partnerList = new ArrayList<>();
        for (Element element : section.getElements()) {
          if (Utils.isNullOrEmpty(element.getIcon())) {
            partnerList.add(element.getTag().toLowerCase());
          } else {
            partnerList.add(element.getIcon());
          }
        }
        // The column count is the partner count clamped to the range 1 to 4: no partners gives 1
        // column, since GridLayoutManager rejects a span count below 1; 3 partners give 3 columns;
        // 7 partners give 4 columns over two rows.
        itemHolder.recyclerViewPartners.setLayoutManager
                                           (new GridLayoutManager(context, Math.max(1, Math.min(partnerList.size(), 4))));
        // Turning off nested scrolling leaves scrolling to the outer list, so the inner grid does
        // not capture scroll gestures.
        itemHolder.recyclerViewPartners.setNestedScrollingEnabled(false);
        // A fresh inner adapter of the section's own type is built on every bind. It receives no
        // initDataResponse or listener, which partner and tip rows never read.
        CommonWidgetRecyclerViewAdapter recyclerViewAdapter
          = new CommonWidgetRecyclerViewAdapter(context, section.getType());
        itemHolder.recyclerViewPartners.setAdapter(recyclerViewAdapter);
        // The list is pushed after setAdapter; updateInsurancePartnerList replaces the empty list
        // the inner constructor allocated and triggers its redraw.
        recyclerViewAdapter.updateInsurancePartnerList(partnerList);
      } else if (section.getType().equalsIgnoreCase("INSURANCE_TIPS")) {
        // Tips are packed as title#description so that one list of strings can carry both parts;
        // the tip row splits them back. Title and description must be non-null, since concat is
        // called on the title and fails on a null argument.
        List<String> tipsList = new ArrayList<>();
        for (Element element : section.getElements()) {
          tipsList.add(
            element.getTitle().concat("#").concat(element.getDescription()));

        }
        // Tips use a fixed two-column grid regardless of how many tips the section has.
        itemHolder.recyclerViewPartners.setLayoutManager(new GridLayoutManager(context, 2));
        itemHolder.recyclerViewPartners.setNestedScrollingEnabled(false);
        CommonWidgetRecyclerViewAdapter recyclerViewAdapter
          = new CommonWidgetRecyclerViewAdapter(context, section.getType());
        itemHolder.recyclerViewPartners.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.updateInsuranceTipList(tipsList);
      } else if (section.getType().equalsIgnoreCase("INSURANCE_TYPES")) {
        List<String> typesList = new ArrayList<>();
        for (Element element : section.getElements()) {
          typesList.add(
            element.getTitle().concat("#").concat(element.getDescription()));
        }
        itemHolder.recyclerViewPartners.setLayoutManager(new LinearLayoutManager(context));
        itemHolder.recyclerViewPartners.setNestedScrollingEnabled(false);
        CommonWidgetRecyclerViewAdapter recyclerViewAdapter
          = new CommonWidgetRecyclerViewAdapter(context, "INSURANCE_TIPS");
        itemHolder.recyclerViewPartners.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.updateInsuranceTipList(typesList);
      }
    } else if (holder instanceof InsurancePartnerItemHolder) {
      InsurancePartnerItemHolder itemHolder = (InsurancePartnerItemHolder) holder;
      // Partner strings come only from the section binding above: either a lowercased tag or an
      // icon value.
      String partnerName = insurancePartnerList.get(holder.getAdapterPosition());
      // Four fixed names, compared case-insensitively, map to bundled logos; any other string is
      // handed to Utils.loadImage as an image source, with app_default in both fallback slots for
      // every case.
      if (partnerName.equalsIgnoreCase("acko")) {
        Utils.loadImage(context, R.drawable.ic_acko, itemHolder.icon,
                        R.drawable.app_default, R.drawable.app_default, false);
      } else if (partnerName.equalsIgnoreCase("insurance_dekho")) {
        Utils.loadImage(context, R.drawable.ic_insurance_dekho, itemHolder.icon,
                        R.drawable.app_default, R.drawable.app_default, false);
      } else if (partnerName.equalsIgnoreCase("policy_bazaar")) {
        Utils.loadImage(context, R.drawable.ic_policy_bazaar, itemHolder.icon,
                        R.drawable.app_default, R.drawable.app_default, false);
      } else if (partnerName.equalsIgnoreCase("digit")) {
        Utils.loadImage(context, R.drawable.ic_digit, itemHolder.icon,
                        R.drawable.app_default, R.drawable.app_default, false);
      } else {
        Utils.loadImage(context, partnerName, itemHolder.icon,
                        R.drawable.app_default, R.drawable.app_default, false);
      }
    } else if (holder instanceof InsuranceTipItemHolder) {
      InsuranceTipItemHolder itemHolder = (InsuranceTipItemHolder) holder;
      String insuranceTip = insuranceTipList.get(holder.getAdapterPosition());
      // Only strings containing # are shown; for example Cover#Details splits into Cover and
      // Details. String.split drops trailing empty parts, so Cover# yields one part and the length
      // check returns before setting any text, and a string without # sets neither view.
      if (!Utils.isNullOrEmpty(insuranceTip) && insuranceTip.contains("#")) {
        String[] tipArray = insuranceTip.split("#");
        if (tipArray.length < 2) {
          return;
        }

        itemHolder.title.setText(tipArray[0]);
        itemHolder.description.setText(tipArray[1]);
      }

    } else if (holder instanceof PromotionContentItemHolder) {
      PromotionContentItemHolder itemHolder = (PromotionContentItemHolder) holder;
      // Inner promotion rows read promotionContentList, shared with the home promotion kind.
      PromotionContent content = promotionContentList.get(holder.getAdapterPosition());

      // Picasso's fit() waits until the ImageView is measured and then resizes the image to its
      // bounds; app_default is shown while loading and again if loading fails.
      Picasso.with(context).load(content.getPromoImage())
        .placeholder(R.drawable.app_default).error(R.drawable.app_default)
        .fit().into(itemHolder.image);

      itemHolder.txvName.setText(content.getPromoName());
      // The image and the install button route the URL the same way: app-store links, recognised
      // by the three prefixes tested here, go through Utils.openWebPage, and any other URL opens
      // in a browser tab with a custom fallback and the global showBrowserExitAd flag.
      // getPromoUrl() must be non-null, and promotion taps log no GlobalTracker event.
      itemHolder.image.setOnClickListener(view -> {
        if (content.getPromoUrl().startsWith("https://play.google.com")
            || content.getPromoUrl().startsWith("http://play.google.com")
            || content.getPromoUrl().startsWith("market://")) {
          Utils.openWebPage(context, content.getPromoUrl());
        } else {
          Utils.openBrowserTabWithCustomFallback(context, content.getPromoUrl(),
                                                 GlobalReferenceEngine.showBrowserExitAd);
        }
      });

      // An empty or missing action name falls back to the txt_install string, so the button never
      // shows blank text.
      if (!Utils.isNullOrEmpty(content.getActionName())) {
        itemHolder.btnInstall.setText(content.getActionName());
      } else {
        itemHolder.btnInstall.setText(context.getString(R.string.txt_install));
      }
      itemHolder.btnInstall.setOnClickListener(view -> {
        if (content.getPromoUrl().startsWith("https://play.google.com")
            || content.getPromoUrl().startsWith("http://play.google.com")
            || content.getPromoUrl().startsWith("market://")) {
          Utils.openWebPage(context, content.getPromoUrl());
        } else {
          Utils.openBrowserTabWithCustomFallback(context, content.getPromoUrl(),
                                                 GlobalReferenceEngine.showBrowserExitAd);
        }
      });

    } else if (holder instanceof CarPromotionContentItemHolder) {
      CarPromotionContentItemHolder itemHolder = (CarPromotionContentItemHolder) holder;
      // Car promotion rows read carPromotionContentList and, unlike inner promotions, show no name
      // or button: only the image and the ad label.
      PromotionContent content = carPromotionContentList.get(holder.getAdapterPosition());

      Picasso.with(context).load(content.getPromoImage())
        .placeholder(R.drawable.app_default).error(R.drawable.app_default)
        .fit().into(itemHolder.image);

      // Here the ad flag comes straight from the promotion content, not from an action object as
      // in the category rows, and the else branch resets the label on recycled rows.
      if (content.isAd()) {
        itemHolder.txvAdChoice.setVisibility(View.VISIBLE);
      } else {
        itemHolder.txvAdChoice.setVisibility(View.GONE);
      }

      // Only the image is clickable in this layout, routed by the same store-link test as the
      // inner promotion rows.
      itemHolder.image.setOnClickListener(view -> {
        if (content.getPromoUrl().startsWith("https://play.google.com")
            || content.getPromoUrl().startsWith("http://play.google.com")
            || content.getPromoUrl().startsWith("market://")) {
          Utils.openWebPage(context, content.getPromoUrl());
        } else {
          Utils.openBrowserTabWithCustomFallback(context, content.getPromoUrl(),
                                                 GlobalReferenceEngine.showBrowserExitAd);
        }
      });

    } else if (holder instanceof BikePromotionContentItemHolder) {
      BikePromotionContentItemHolder itemHolder = (BikePromotionContentItemHolder) holder;
      // Bike promotion rows are identical to the car ones except that they read
      // bikePromotionContentList.
      PromotionContent content = bikePromotionContentList.get(holder.getAdapterPosition());

      Picasso.with(context).load(content.getPromoImage())
        .placeholder(R.drawable.app_default).error(R.drawable.app_default)
        .fit().into(itemHolder.image);

      if (content.isAd()) {
        itemHolder.txvAdChoice.setVisibility(View.VISIBLE);
      } else {
        itemHolder.txvAdChoice.setVisibility(View.GONE);
      }

      itemHolder.image.setOnClickListener(view -> {
        if (content.getPromoUrl().startsWith("https://play.google.com")
            || content.getPromoUrl().startsWith("http://play.google.com")
            || content.getPromoUrl().startsWith("market://")) {
          Utils.openWebPage(context, content.getPromoUrl());
        } else {
          Utils.openBrowserTabWithCustomFallback(context, content.getPromoUrl(),
                                                 GlobalReferenceEngine.showBrowserExitAd);
        }
      });

    } else if (holder instanceof HomePromotionContentItemHolder) {
      HomePromotionContentItemHolder itemHolder = (HomePromotionContentItemHolder) holder;
      // Home promotion rows read the same promotionContentList as inner promotions but bind it
      // into the car and bike promotion layout.
      PromotionContent content = promotionContentList.get(holder.getAdapterPosition());

      Picasso.with(context).load(content.getPromoImage())
        .placeholder(R.drawable.app_default).error(R.drawable.app_default)
        .fit().into(itemHolder.image);

      if (content.isAd()) {
        itemHolder.txvAdChoice.setVisibility(View.VISIBLE);
      } else {
        itemHolder.txvAdChoice.setVisibility(View.GONE);
      }

      itemHolder.image.setOnClickListener(view -> {
        if (content.getPromoUrl().startsWith("https://play.google.com")
            || content.getPromoUrl().startsWith("http://play.google.com")
            || content.getPromoUrl().startsWith("market://")) {
          Utils.openWebPage(context, content.getPromoUrl());
        } else {
          Utils.openBrowserTabWithCustomFallback(context, content.getPromoUrl(),
                                                 GlobalReferenceEngine.showBrowserExitAd);
        }
      });

    } else if (holder instanceof SearchPromotionContentItemHolder) {
      SearchPromotionContentItemHolder itemHolder = (SearchPromotionContentItemHolder) holder;
      // Search promotion rows read searchPromotionList and route by the content's action type
      // rather than by an element tag.
      PromotionContent promotionContent = searchPromotionList.get(holder.getAdapterPosition());

      itemHolder.txvName.setText(promotionContent.getPromoName());
      // The promo image is loaded through Utils.loadImage with icon placeholders, not through
      // Picasso as in the other promotion rows.
      Utils.loadImage(context, promotionContent.getPromoImage(), itemHolder.icon,
                      R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, false);
      itemHolder.itemView.setOnClickListener(view -> {
        // An empty action type makes the tap a no-op that returns before logging; otherwise the
        // action type itself is what gets logged and routed.
        if (Utils.isNullOrEmpty(promotionContent.getActionType())) {
          return;
        }
        GlobalTracker.from(context).sendSelectButtonEvent(promotionContent.getActionType());
        // This chain covers the destinations of the top category, RTO, car info and bike info rows
        // in one place, so a search banner can open any of those screens. A BROWSER action type
        // uses the promo URL with the same store-link test as other promotions; a value outside
        // the chain is logged but opens nothing.
        if (promotionContent.getActionType().equalsIgnoreCase("BROWSER")) {
          if (promotionContent.getPromoUrl().startsWith("https://play.google.com")
              || promotionContent.getPromoUrl().startsWith("http://play.google.com")
              || promotionContent.getPromoUrl().startsWith("market://")) {
            Utils.openWebPage(context, promotionContent.getPromoUrl());
          } else {
            Utils.openBrowserTabWithCustomFallback(context, promotionContent.getPromoUrl(),
                                                   GlobalReferenceEngine.showBrowserExitAd);
          }
        } else if (promotionContent.getActionType().equalsIgnoreCase("VEHICLE_DETAILS")) {
          context.startActivity(new Intent(context, SearchVehicleActivity.class)
                                    .putExtra("TYPE", "RC"));
        } else if (promotionContent.getActionType().equalsIgnoreCase("SEARCH_CHALLAN")) {
          context.startActivity(new Intent(context, SearchChallanActivity.class));
        } else if (promotionContent.getActionType().equalsIgnoreCase("DRIVING_LICENSE")) {
          if (!Utils.isNullOrEmpty(GlobalReferenceEngine.licenseScreen)
              && GlobalReferenceEngine.licenseScreen.equalsIgnoreCase("NEW")) {
            context.startActivity(new Intent(context, SearchLicenseNewActivity.class));
          } else {
            context.startActivity(new Intent(context, SearchLicenseActivity.class));
          }
        } else if (promotionContent.getActionType().equalsIgnoreCase("CHECK_INSURANCE")) {
          context.startActivity(
            new Intent(context, SearchVehicleActivity.class).putExtra("TYPE", "INSURANCE"));
        } else if (promotionContent.getActionType().equalsIgnoreCase("CHECK_FINANCE")) {
          context.startActivity(
            new Intent(context, SearchVehicleActivity.class).putExtra("TYPE", "FINANCE"));
        } else if (promotionContent.getActionType().equalsIgnoreCase("RESALE_VALUE_CALCULATOR")) {
          context.startActivity(new Intent(context, ResaleValueCalculatorActivity.class));
        } else if (promotionContent.getActionType().equalsIgnoreCase("DRIVING_SCHOOLS")) {
          context.startActivity(new Intent(context, DrivingSchoolsActivity.class));
        } else if (promotionContent.getActionType().equalsIgnoreCase("RTO_OFFICES")) {
          context.startActivity(new Intent(context, RTOInformationActivity.class));
        } else if (promotionContent.getActionType().equalsIgnoreCase("QUESTION_BANK")) {
          // These four dialog routes need initDataResponse set on this adapter before the tap,
          // exactly as the RTO rows do, and save the action type as the activity tag before the
          // dialog opens.
          InitData data = initDataResponse.getData();
          PreferencesHelper.setActivityTypeTag(promotionContent.getActionType());
          DialogHelper.stateLanguageSelectorDialog(context, data.getStates(), mListener);
        } else if (promotionContent.getActionType().equalsIgnoreCase("PRACTICE_QUESTIONS")) {
          InitData data = initDataResponse.getData();
          PreferencesHelper.setActivityTypeTag(promotionContent.getActionType());
          DialogHelper.stateLanguageSelectorDialog(context, data.getStates(), mListener);
        } else if (promotionContent.getActionType().equalsIgnoreCase("EXAM")) {
          InitData data = initDataResponse.getData();
          PreferencesHelper.setActivityTypeTag(promotionContent.getActionType());
          DialogHelper.stateLanguageSelectorDialog(context, data.getStates(), mListener);
        } else if (promotionContent.getActionType().equalsIgnoreCase("TRAFFIC_SIGNS")) {
          InitData data = initDataResponse.getData();
          PreferencesHelper.setActivityTypeTag(promotionContent.getActionType());
          DialogHelper.stateLanguageSelectorDialog(context, data.getStates(), mListener);
        } else if (promotionContent.getActionType().equalsIgnoreCase("RC_DL_INFO")) {
          // Same bundled-JSON flow as the RTO row: parse rc_dl_info, require status 200 and
          // non-null data, else show the error toast.
          String jsonData = Utils.readJsonFileFromAsset(context, R.raw.rc_dl_info);
          RcDlInfoResponse rcDlInfoResponse = new Gson().fromJson(jsonData, RcDlInfoResponse.class);
          if (rcDlInfoResponse != null && rcDlInfoResponse.getStatusCode() == 200 && rcDlInfoResponse.getData() != null) {
            context.startActivity(new Intent(context, RCDLInfoActivity.class)
                                      .putExtra("DATA", rcDlInfoResponse));
          } else {
            ToastHelper.showToast(context, context.getString(R.string.error_message), true);
          }
        } else if (promotionContent.getActionType().equalsIgnoreCase("TRAFFIC_RULES")) {
          context.startActivity(new Intent(context, TrafficRulesActivity.class));
        } else if (promotionContent.getActionType().equalsIgnoreCase("BIKE_SERVICE_CENTERS")) {
          // The brand chooser receives the action type itself as its TYPE extra, matching what the
          // car and bike info rows send for the same tags.
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class).putExtra("TYPE", "BIKE_SERVICE_CENTERS"));
        } else if (promotionContent.getActionType().equalsIgnoreCase("BIKE_ACCESSORIES")) {
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class).putExtra("TYPE", "BIKE_ACCESSORIES"));
        } else if (promotionContent.getActionType().equalsIgnoreCase("COMPARE_BIKES")) {
          context.startActivity(new Intent(context, CompareBikesActivity.class));
        } else if (promotionContent.getActionType().equalsIgnoreCase("BIKE_DEALERS")) {
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class).putExtra("TYPE", "BIKE_DEALERS"));
        } else if (promotionContent.getActionType().equalsIgnoreCase("CAR_SERVICE_CENTERS")) {
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class).putExtra("TYPE", "CAR_SERVICE_CENTERS"));
        } else if (promotionContent.getActionType().equalsIgnoreCase("CAR_ACCESSORIES")) {
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class).putExtra("TYPE", "CAR_ACCESSORIES"));
        } else if (promotionContent.getActionType().equalsIgnoreCase("COMPARE_CARS")) {
          context.startActivity(new Intent(context, CompareCarsActivity.class));
        } else if (promotionContent.getActionType().equalsIgnoreCase("CAR_DEALERS")) {
          context.startActivity(new Intent(context, ChooseCarBikeBrandActivity.class).putExtra("TYPE", "CAR_DEALERS"));
        }
      });
    }
  }

  /**
   * Returns the size of the list chosen by type, reading the field at call time so the list stored
   * by the latest update method is counted. An unknown type returns 0, so no rows are created for
   * it.
   */
  @Override
  public int getItemCount() {
    if (type.equalsIgnoreCase("TOP_CATEGORY")) {
      return topCategoryList.size();
    } else if (type.equalsIgnoreCase("BOTTOM_CATEGORY")) {
      return bottomCategoryList.size();
    } else if (type.equalsIgnoreCase("EXTRA_CATEGORY")) {
      return extraCategoryList.size();
    } else if (type.equalsIgnoreCase("TRENDING_CELEBRITY")) {
      return trendingPersonList.size();
    } else if (type.equalsIgnoreCase("SERVICE_OPTIONS")) {
      return serviceOptionList.size();
    } else if (type.equalsIgnoreCase("SHOPPING_OFFERS")) {
      return shoppingOffersList.size();
    } else if (type.equalsIgnoreCase("CALCULATOR_OPTIONS")) {
      return calculatorOptionList.size();
    } else if (type.equalsIgnoreCase("RTO_OPTIONS")) {
      return rtoOptionList.size();
    } else if (type.equalsIgnoreCase("CAR_INFO")) {
      return carInfoOptionList.size();
    } else if (type.equalsIgnoreCase("BIKE_INFO")) {
      return bikeInfoOptionList.size();
    } else if (type.equalsIgnoreCase("CAR_PRICE_RANGE")) {
      return carPriceRangeList.size();
    } else if (type.equalsIgnoreCase("BIKE_PRICE_RANGE")) {
      return bikePriceRangeList.size();
    } else if (type.equalsIgnoreCase("INNER_PROMOTION")) {
      return promotionContentList.size();
    } else if (type.equalsIgnoreCase("CAR_PROMOTION")) {
      return carPromotionContentList.size();
    } else if (type.equalsIgnoreCase("BIKE_PROMOTION")) {
      return bikePromotionContentList.size();
    } else if (type.equalsIgnoreCase("SEARCH_PROMOTION")) {
      return searchPromotionList.size();
    } else if (type.equalsIgnoreCase("HOME_PROMOTION")) {
      return promotionContentList.size();
    } else if (type.equalsIgnoreCase("INSURANCE_PARTNERS")) {
      return insurancePartnerList.size();
    } else if (type.equalsIgnoreCase("INSURANCE_TIPS")) {
      return insuranceTipList.size();
    } else if (type.equalsIgnoreCase("MULTI_INSURANCE_PAGE_SECTIONS")) {
      return pageSections.size();
    }

    return 0;
  }

  /**
   * Every position gets the same view type, since one adapter shows one kind of row. An unknown
   * type defaults to TRENDING_CELEBRITY_ITEM_VIEW_TYPE, matching the fallback in
   * onCreateViewHolder, though getItemCount returns 0 for such a type.
   */
  @Override
  public int getItemViewType(int position) {
    if (type.equalsIgnoreCase("TOP_CATEGORY")) {
      return TOP_CATEGORY_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("BOTTOM_CATEGORY")) {
      return BOTTOM_CATEGORY_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("EXTRA_CATEGORY")) {
      return EXTRA_CATEGORY_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("TRENDING_CELEBRITY")) {
      return TRENDING_CELEBRITY_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("SERVICE_OPTIONS")) {
      return SERVICE_OPTIONS_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("SHOPPING_OFFERS")) {
      return SHOPPING_OFFERS_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("CALCULATOR_OPTIONS")) {
      return CALCULATOR_OPTIONS_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("RTO_OPTIONS")) {
      return RTO_OPTIONS_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("CAR_INFO")) {
      return CAR_INFO_OPTIONS_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("BIKE_INFO")) {
      return BIKE_INFO_OPTIONS_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("CAR_PRICE_RANGE")) {
      return CAR_PRICE_RANGE_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("BIKE_PRICE_RANGE")) {
      return BIKE_PRICE_RANGE_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("INNER_PROMOTION")) {
      return INNER_PROMOTION_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("CAR_PROMOTION")) {
      return CAR_PROMOTION_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("BIKE_PROMOTION")) {
      return BIKE_PROMOTION_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("SEARCH_PROMOTION")) {
      return SEARCH_PROMOTION_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("HOME_PROMOTION")) {
      return HOME_PROMOTION_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("INSURANCE_PARTNERS")) {
      return INSURANCE_PARTNERS_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("INSURANCE_TIPS")) {
      return INSURANCE_TIPS_ITEM_VIEW_TYPE;
    } else if (type.equalsIgnoreCase("MULTI_INSURANCE_PAGE_SECTIONS")) {
      return MULTI_INSURANCE_PAGE_SECTIONS_VIEW_TYPE;
    }

    return TRENDING_CELEBRITY_ITEM_VIEW_TYPE;
  }

  /**
   * Needed only by RTO option rows and search promotion rows, whose taps read the state list from
   * this response; nested insurance adapters never receive it.
   */
  public void setInitDataResponse(InitDataResponse initDataResponse) {
    this.initDataResponse = initDataResponse;
  }

  /**
   * The listener is only passed through to the state and language dialog; this adapter never calls
   * it.
   */
  public void setLanguageChangeListener(LanguageAdapter.OnItemClickListener listener) {
    mListener = listener;
  }

  /**
   * Each update method stores the caller's list itself, not a copy, and then calls
   * notifyDataSetChanged so every visible row rebinds. Later edits to that same list object show
   * only after another notify call.
   */
  public void updateTopCategories(List<Element> topCategories) {
    this.topCategoryList = topCategories;
    notifyDataSetChanged();
  }

  public void updateBottomCategories(List<Element> bottomCategories) {
    this.bottomCategoryList = bottomCategories;
    notifyDataSetChanged();
  }

  public void updateExtraCategories(List<Element> extraCategories) {
    this.extraCategoryList = extraCategories;
    notifyDataSetChanged();
  }

  public void updateCelebrityTypeList(List<Element> trendingPersons) {
    this.trendingPersonList = trendingPersons;
    notifyDataSetChanged();
  }

  public void updateServiceOptionList(List<Element> serviceOptions) {
    this.serviceOptionList = serviceOptions;
    notifyDataSetChanged();
  }

  /**
   * Replaces the list for SHOPPING_OFFERS rows; entries may be null or lack an action, since the
   * bind step skips such entries.
   */
  public void updateShoppingOffersList(List<Element> shoppingOffers) {
    this.shoppingOffersList = shoppingOffers;
    notifyDataSetChanged();
  }

  public void updateCalculatorOptionList(List<Element> calculatorOptions) {
    this.calculatorOptionList = calculatorOptions;
    notifyDataSetChanged();
  }

  public void updateRtoOptionList(List<Element> rtoOptions) {
    this.rtoOptionList = rtoOptions;
    notifyDataSetChanged();
  }

  public void updateCarInfoOptionList(List<Element> carInfoOptions) {
    this.carInfoOptionList = carInfoOptions;
    notifyDataSetChanged();
  }

  public void updateBikeInfoOptionList(List<Element> bikeInfoOptions) {
    this.bikeInfoOptionList = bikeInfoOptions;
    notifyDataSetChanged();
  }

  /**
   * Replaces the car price strings; each one is shown as-is and forwarded unchanged as
   * PRICE_RANGE.
   */
  public void updateCarPriceRangeList(List<String> carPriceRangeOptions) {
    this.carPriceRangeList = carPriceRangeOptions;
    notifyDataSetChanged();
  }

  public void updateBikePriceRangeList(List<String> bikePriceRangeOptions) {
    this.bikePriceRangeList = bikePriceRangeOptions;
    notifyDataSetChanged();
  }

  /**
   * Called by the section binding on each nested INSURANCE_PARTNERS adapter right after it is
   * attached.
   */
  public void updateInsurancePartnerList(List<String> partnerList) {
    this.insurancePartnerList = partnerList;
    notifyDataSetChanged();
  }

  /**
   * Called by the section binding for both INSURANCE_TIPS and INSURANCE_TYPES sections, each
   * string in the title#description form.
   */
  public void updateInsuranceTipList(List<String> tipsList) {
    this.insuranceTipList = tipsList;
    notifyDataSetChanged();
  }

  /**
   * Fills the one field read by both INNER_PROMOTION and HOME_PROMOTION adapters.
   */
  public void updatePromotionContentList(List<PromotionContent> promotionContents) {
    this.promotionContentList = promotionContents;
    notifyDataSetChanged();
  }

  public void updateCarPromotionContentList(List<PromotionContent> promotionContents) {
    this.carPromotionContentList = promotionContents;
    notifyDataSetChanged();
  }

  public void updateBikePromotionContentList(List<PromotionContent> promotionContents) {
    this.bikePromotionContentList = promotionContents;
    notifyDataSetChanged();
  }

  /**
   * Backs SEARCH_PROMOTION rows, whose taps route by each item's action type.
   */
  public void updateSearchHeaderPromotionList(List<PromotionContent> searchPromotionList) {
    this.searchPromotionList = searchPromotionList;
    notifyDataSetChanged();
  }

  /**
   * Backs MULTI_INSURANCE_PAGE_SECTIONS; each section builds its own nested adapter when it is
   * bound, so replacing this list also rebuilds every visible nested list.
   */
  public void updateMultiInsurancePageSections(List<Section> pageSections) {
    this.pageSections = pageSections;
    notifyDataSetChanged();
  }

  /**
   * Holders look up their views once, at creation, so binding only sets values. findViewById
   * returns null when an id is absent from the inflated layout, so each layout must contain every
   * id its holder looks up.
   */
  static class TopCategoryItemHolder extends RecyclerView.ViewHolder {
    LinearLayout container;
    ImageView icon;
    TextView txvName;
    TextView txvDescription;
    TextView txvAdChoice;

    TopCategoryItemHolder(View view) {
      super(view);

      // The container is kept because top category rows attach their click listener to it rather
      // than to the whole row.
      container = view.findViewById(R.id.container);
      icon = view.findViewById(R.id.icon);
      txvName = view.findViewById(R.id.txvName);
      txvDescription = view.findViewById(R.id.txvDescription);
      txvAdChoice = view.findViewById(R.id.txvAdChoice);
    }
  }

  /**
   * Same view set as the top category holder; bottom rows attach their click listener to itemView
   * rather than to the container.
   */
  static class BottomCategoryItemHolder extends RecyclerView.ViewHolder {
    LinearLayout container;
    ImageView icon;
    TextView txvName;
    TextView txvDescription;
    TextView txvAdChoice;

    BottomCategoryItemHolder(View view) {
      super(view);

      container = view.findViewById(R.id.container);
      icon = view.findViewById(R.id.icon);
      txvName = view.findViewById(R.id.txvName);
      txvDescription = view.findViewById(R.id.txvDescription);
      txvAdChoice = view.findViewById(R.id.txvAdChoice);
    }
  }

  /**
   * Holds a LinearLayout for the ad marker where the other category holders hold a TextView.
   */
  static class ExtraCategoryItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    LinearLayout layoutAdChoice;
    TextView txvName;

    ExtraCategoryItemHolder(View view) {
      super(view);

      icon = view.findViewById(R.id.icon);
      layoutAdChoice = view.findViewById(R.id.layoutAdChoice);
      txvName = view.findViewById(R.id.txvName);
    }
  }

  /**
   * Also the holder built for any unrecognised view type, through the fallback in
   * onCreateViewHolder.
   */
  static class TrendingPersonItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView txvName;

    TrendingPersonItemHolder(View view) {
      super(view);

      icon = view.findViewById(R.id.icon);
      txvName = view.findViewById(R.id.txvName);
    }
  }

  static class ServiceOptionItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView txvName;

    ServiceOptionItemHolder(View view) {
      super(view);

      icon = view.findViewById(R.id.icon);
      txvName = view.findViewById(R.id.txvName);
    }
  }

  /**
   * The shopping layout uses its own product ids rather than the icon and txvName ids shared by
   * the icon rows.
   */
  static class ShoppingOfferItemHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView txvTitle;
    TextView txvDiscountPercentage;
    TextView txvPrice;
    TextView txvSellingPrice;

    ShoppingOfferItemHolder(View view) {
      super(view);

      image = view.findViewById(R.id.product_image);
      txvTitle = view.findViewById(R.id.product_title);
      txvDiscountPercentage = view.findViewById(R.id.discount_percentage);
      txvPrice = view.findViewById(R.id.actual_price);
      txvSellingPrice = view.findViewById(R.id.offer_price);
    }
  }

  static class CalculatorOptionItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView txvName;

    CalculatorOptionItemHolder(View view) {
      super(view);

      icon = view.findViewById(R.id.icon);
      txvName = view.findViewById(R.id.txvName);
    }
  }

  static class RTOOptionItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView txvName;

    RTOOptionItemHolder(View view) {
      super(view);

      icon = view.findViewById(R.id.icon);
      txvName = view.findViewById(R.id.txvName);
    }
  }

  /**
   * Reads the icon and txvName ids from the RTO option layout, which this holder shares with the
   * RTO and bike info holders.
   */
  static class CarInfoOptionItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView txvName;

    CarInfoOptionItemHolder(View view) {
      super(view);

      icon = view.findViewById(R.id.icon);
      txvName = view.findViewById(R.id.txvName);
    }
  }

  static class BikeInfoOptionItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView txvName;

    BikeInfoOptionItemHolder(View view) {
      super(view);

      icon = view.findViewById(R.id.icon);
      txvName = view.findViewById(R.id.txvName);
    }
  }

  /**
   * Car and bike price holders hold the same single view from the same layout; they exist as
   * separate classes only so binding can tell the two lists apart.
   */
  static class PriceRangeItemHolder extends RecyclerView.ViewHolder {
    TextView txvPriceRange;

    PriceRangeItemHolder(View view) {
      super(view);

      txvPriceRange = view.findViewById(R.id.txvPriceRange);
    }
  }

  static class BikePriceRangeItemHolder extends RecyclerView.ViewHolder {
    TextView txvPriceRange;

    BikePriceRangeItemHolder(View view) {
      super(view);

      txvPriceRange = view.findViewById(R.id.txvPriceRange);
    }
  }

  /**
   * The install button is held as a TextView, so whatever view the layout uses for it must be a
   * TextView or a subclass.
   */
  static class PromotionContentItemHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView txvName;
    TextView btnInstall;

    PromotionContentItemHolder(View view) {
      super(view);

      image = view.findViewById(R.id.image);
      txvName = view.findViewById(R.id.txvName);
      btnInstall = view.findViewById(R.id.btnInstall);
    }
  }

  /**
   * Car, bike and home promotion holders all read image and txvAdChoice from the same shared
   * layout.
   */
  static class CarPromotionContentItemHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView txvAdChoice;

    CarPromotionContentItemHolder(View view) {
      super(view);

      image = view.findViewById(R.id.image);
      txvAdChoice = view.findViewById(R.id.txvAdChoice);
    }
  }

  static class BikePromotionContentItemHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView txvAdChoice;

    BikePromotionContentItemHolder(View view) {
      super(view);

      image = view.findViewById(R.id.image);
      txvAdChoice = view.findViewById(R.id.txvAdChoice);
    }
  }

  static class SearchPromotionContentItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView txvName;

    SearchPromotionContentItemHolder(View view) {
      super(view);

      icon = view.findViewById(R.id.icon);
      txvName = view.findViewById(R.id.txvName);
    }
  }

  static class HomePromotionContentItemHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView txvAdChoice;

    HomePromotionContentItemHolder(View view) {
      super(view);

      image = view.findViewById(R.id.image);
      txvAdChoice = view.findViewById(R.id.txvAdChoice);
    }
  }

  /**
   * Holds only the logo view; partner rows show no text.
   */
  static class InsurancePartnerItemHolder extends RecyclerView.ViewHolder {
    ImageView icon;

    InsurancePartnerItemHolder(View view) {
      super(view);

      icon = view.findViewById(R.id.icon);
    }
  }

  /**
   * Receives the two halves of a title#description string.
   */
  static class InsuranceTipItemHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView description;

    InsuranceTipItemHolder(View view) {
      super(view);

      title = view.findViewById(R.id.title);
      description = view.findViewById(R.id.description);
    }
  }

  /**
   * The nested RecyclerView receives a new layout manager and a new adapter on every bind of its
   * section.
   */
  static class MultiInsurancePageItemHolder extends RecyclerView.ViewHolder {
    TextView txvHeader;
    View bottomLine;
    RecyclerView recyclerViewPartners;

    MultiInsurancePageItemHolder(View view) {
      super(view);

      txvHeader = view.findViewById(R.id.txvHeader);
      bottomLine = view.findViewById(R.id.bottomLine);
      recyclerViewPartners = view.findViewById(R.id.recyclerViewPartners);
    }
  }
}
