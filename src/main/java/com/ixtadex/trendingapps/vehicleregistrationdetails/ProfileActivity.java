/*
 * Shows the app's own login state and the Next portal session, both read from PreferencesHelper,
 * and lets the user log in or out of each. onCreate binds the views and click handlers.
 * showLoginState is the one place that turns the stored flags into text and visibility. It runs on
 * every onResume, after the app log out, and when the Next log out calls back, so the screen
 * follows the stored state, including after a return from LoginActivity.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;
import com.next.api.NextApiRequest;

/**
 * The user's own login state and mobile number, with log in (LoginActivity) or log out, and
 * beside it the Next portal's session, if one is kept, with its own log out.
 */
public class ProfileActivity extends BaseActivity {

    private TextView txvLoginState;
    private TextView txvMobileNumber;
    private View btnLogin;
    private View btnLogout;
    private View llNextSession;
    private TextView txvNextMobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        txvLoginState = findViewById(R.id.txvLoginState);
        txvMobileNumber = findViewById(R.id.txvMobileNumber);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogout = findViewById(R.id.btnLogout);
        llNextSession = findViewById(R.id.llNextSession);
        txvNextMobileNumber = findViewById(R.id.txvNextMobileNumber);
        // showLoginState is handed to tryLogout as its callback, so the Next panel is redrawn
        // through the same method as everything else.
        findViewById(R.id.btnNextLogout).setOnClickListener(v -> NextApiRequest.tryLogout(this, this::showLoginState));
        btnLogin.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        // All three stored values are cleared before the redraw. onResume does not run while the
        // user stays on this screen, so showLoginState is called directly.
        btnLogout.setOnClickListener(v -> {
            PreferencesHelper.setUserLoggedIn(false);
            PreferencesHelper.setMobileNumber("");
            PreferencesHelper.setUserToken("");
            showLoginState();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from LoginActivity shows the new state.
        showLoginState();
    }

    /**
     * Needs the view fields bound in onCreate. onResume runs after onCreate, so they are set by
     * its first call.
     */
    private void showLoginState() {
        boolean loggedIn = PreferencesHelper.isUserLoggedIn();
        txvLoginState.setText(loggedIn ? R.string.txt_logged_in : R.string.txt_not_logged_in);
        // The number is cleared as well as hidden when logged out, so a previous user's number
        // never stays in the view.
        txvMobileNumber.setText(loggedIn ? PreferencesHelper.getMobileNumber() : "");
        txvMobileNumber.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        btnLogin.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        btnLogout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        boolean nextLoggedIn = PreferencesHelper.isNextUserLoggedIn();
        // The Next row is filled only while a Next session is stored; otherwise the text is
        // emptied and the whole block is hidden.
        txvNextMobileNumber.setText(nextLoggedIn ? getString(R.string.txt_next_logged_in, PreferencesHelper.getNextMobileNumber()) : "");
        llNextSession.setVisibility(nextLoggedIn ? View.VISIBLE : View.GONE);
    }
}
