/*
 * Reads the Element passed as DATA, titles the toolbar with it and lists the persons from its
 * action in a RecyclerView. Tapping a row opens SearchVehicleDetailsLoaderActivity with that
 * person's registration number.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.adapters.TrendingPersonsRecyclerViewAdapter;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Element;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.TrendingPerson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The persons of one trending-celebrity category (DATA: the home's Element, whose action holds
 * them) with their vehicles; a tap loads that vehicle's details through the loader.
 */
public class TrendingPersonsVehiclesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_persons_vehicles);
        // The Element may be missing; every use below checks for null, giving an empty title and
        // an empty list.
        Element element = (Element) getIntent().getSerializableExtra("DATA");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(element == null ? "" : element.getTitle());
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, "ADAPTIVE_BANNER", "ca-app-pub-0000000000000000/0000000000");

        // Any missing link in element, action or data yields an empty list, so the adapter and the
        // click callback always get a list.
        List<TrendingPerson> persons = element == null || element.getAction() == null || element.getAction().getData() == null
                ? new ArrayList<>() : element.getAction().getData();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The click callback reads the registration number from the same list the adapter shows,
        // by the position it reports.
        recyclerView.setAdapter(new TrendingPersonsRecyclerViewAdapter(this, persons, position ->
                startActivity(new Intent(this, SearchVehicleDetailsLoaderActivity.class)
                        .putExtra("REGISTRATION_NO", persons.get(position).getRegistrationNo()))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves as the back button, so it returns to whatever screen
        // opened this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
