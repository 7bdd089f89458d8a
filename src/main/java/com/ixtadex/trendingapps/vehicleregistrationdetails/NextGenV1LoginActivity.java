package com.ixtadex.trendingapps.vehicleregistrationdetails;

/**
 * The portal's NextGen V1 sign-in: mobile number and MPIN.
 */
public class NextGenV1LoginActivity extends NextLoginBaseActivity {

    @Override
    protected String getUserNode() {
        return null;
    }
}
