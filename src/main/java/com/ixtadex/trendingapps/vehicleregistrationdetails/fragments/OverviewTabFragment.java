/*
 * Shows a car variant's attribute list, or an error panel when the host reports no connection or
 * no data. The host stores flags with setAvailability and supplies rows with publishData. Each
 * call to publishData redraws through updateUI, and onViewCreated also applies flags that were set
 * before the view existed. updateUI switches between the list and the error panel, and the panel's
 * button finishes the host only when it is a CarVariantDetailsActivity.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.CarVariantDetailsActivity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.CarVariantAttributesAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.cars.CarVariantAttributes;

import java.util.ArrayList;
import java.util.List;

public class OverviewTabFragment extends Fragment {

    private Context context;

    private View noInternetConnection;
    private ImageView errorImage;
    private TextView txvTitle, txvSubTitle;
    private Button btnAction;

    private RecyclerView recyclerViewList;
    private CarVariantAttributesAdapter adapter;
    private List<CarVariantAttributes> attributeList;

    /**
     * Both flags start true, so the list is shown until the host reports otherwise.
     */
    private boolean isInternetAvailable = true;
    private boolean isDataAvailable = true;

    public static OverviewTabFragment newInstance() {
        return new OverviewTabFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overview_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is reset here but not passed to the adapter; rows reach the adapter only
        // through publishData.
        this.attributeList = new ArrayList<>();

        noInternetConnection = view.findViewById(R.id.noInternetConnection);
        errorImage = view.findViewById(R.id.errorImageView);
        txvTitle = view.findViewById(R.id.titleTextView);
        txvSubTitle = view.findViewById(R.id.subtitleTextView);
        btnAction = view.findViewById(R.id.actionButton);

        this.recyclerViewList = view.findViewById(R.id.recyclerViewList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerViewList.setLayoutManager(layoutManager);

        //Adapter
        this.adapter = new CarVariantAttributesAdapter(this.context);
        // publishData checks for this adapter, so data sent before the view exists is not handed
        // to any adapter.
        recyclerViewList.setAdapter(this.adapter);

        // Applies any flags set by setAvailability before the view existed.
        updateUI();
    }

    /**
     * Only stores the flags and does not redraw; the new state appears at the next publishData or
     * onViewCreated.
     */
    public void setAvailability(boolean isInternetAvailable, boolean isDataAvailable) {
        this.isInternetAvailable = isInternetAvailable;
        this.isDataAvailable = isDataAvailable;
    }

    public void publishData(List<CarVariantAttributes> variantAttributes) {
        this.attributeList = variantAttributes;
        if (null != this.adapter) {
            this.adapter.updateList(this.attributeList);
        }

        updateUI();
    }

    private void updateUI() {
        // The list shows only when both flags are true. For example, internet true and data false
        // hides the list and shows the panel with the bug image.
        noInternetConnection.setVisibility(isInternetAvailable && isDataAvailable ? View.GONE : View.VISIBLE);
        recyclerViewList.setVisibility(isInternetAvailable && isDataAvailable ? View.VISIBLE : View.GONE);

        // No connection takes precedence when both flags are false. When both are true, the
        // panel's texts and button keep whatever they had before.
        if (!isInternetAvailable) {
            errorImage.setImageResource(R.drawable.wifi);
            txvTitle.setText(getString(R.string.txt_connection_error_title));
            txvSubTitle.setText(getString(R.string.txt_connection_error_subtitle));
            btnAction.setText(getString(R.string.btn_retry));
            btnAction.setVisibility(View.VISIBLE);
            // Each call replaces the earlier click listener. Retry and try again both finish the
            // host rather than reloading here.
            btnAction.setOnClickListener((v) -> {
                if (context instanceof CarVariantDetailsActivity) {
                    ((CarVariantDetailsActivity) context).finish();
                }
            });
        } else if (!isDataAvailable) {
            txvTitle.setText(getString(R.string.txt_error_title));
            txvSubTitle.setText(getString(R.string.error_message));
            errorImage.setImageResource(R.drawable.bug);
            btnAction.setText(getString(R.string.btn_try_again));
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener((v) -> {
                if (context instanceof CarVariantDetailsActivity) {
                    ((CarVariantDetailsActivity) context).finish();
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
