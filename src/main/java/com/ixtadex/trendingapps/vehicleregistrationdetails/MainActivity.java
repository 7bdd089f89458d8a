package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.fragments.HomeScreenFragment;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.AppUpdateNotifier;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ServerMaintenanceNotifier;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.GlobalReferenceEngine;

/**
 * The home screen's host: the toolbar, HomeScreenFragment built from the start data (the extra
 * "INIT_DATA_RESPONSE", null after a failed start), and R.id.fragment_container, where the
 * fragment puts the bottom banner. The start data's remote config decides whether the server-down
 * dialog blocks the app and whether an update is asked for.
 */
public class MainActivity extends BaseActivity {

    private HomeScreenFragment homeScreenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (savedInstanceState == null) {
            homeScreenFragment = HomeScreenFragment.newInstance((InitDataResponse) getIntent().getSerializableExtra("INIT_DATA_RESPONSE"));
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, homeScreenFragment).commit();
            // A recreated activity gets a shown dialog back from its fragment manager.
            if (GlobalReferenceEngine.serverMaintenance) ServerMaintenanceNotifier.showDialog(this);
            else ServerMaintenanceNotifier.hideDialog();
        } else {
            homeScreenFragment = (HomeScreenFragment) getSupportFragmentManager().findFragmentById(R.id.home_container);
        }
        new AppUpdateNotifier().setJson(GlobalReferenceEngine.appUpdate).showDialog(this);
    }

    /**
     * The home rows start screens from this activity (e.g. the fuel city picker, request 121), so
     * their results are handed on to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (homeScreenFragment != null) {
            homeScreenFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
