package com.ixtadex.trendingapps.vehicleregistrationdetails;

import com.next.api.NodeInterceptor;

/**
 * The portal's first sign-in generation: mobile number and an OTP sent through the old user node.
 */
public class NextLoginActivity extends NextLoginBaseActivity {

    @Override
    protected String getUserNode() {
        return NodeInterceptor.getCtzUserOld();
    }
}
