package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.next.api.NodeInterceptor;

/**
 * The portal's NextGen sign-in: mobile number and an OTP sent through the user node.
 */
public class NextGenLoginActivity extends NextLoginBaseActivity {

    @Override
    protected String getUserNode() {
        return NodeInterceptor.getCtzUser();
    }
}
