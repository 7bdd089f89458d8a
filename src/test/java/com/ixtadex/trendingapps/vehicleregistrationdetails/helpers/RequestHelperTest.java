/*
 * Tests RequestHelper's request headers and its binding of bracketed URL placeholders. The auth
 * header is checked by decrypting it with a key derived from the salt header. The fuel-city
 * headers follow the city saved in PreferencesHelper. The URL tests show which URLs get their
 * placeholders replaced and when binding stops.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.FuelCity;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headersCarryTheHiddenAuthAndTheFuelCity() {
        Map<String, String> headers = RequestHelper.getRequestHeaders(context, "user-token");
        // The auth header holds the token encrypted under generateMD5 of the salt header, the
        // keyed scheme from EncryptionHandler.
        assertEquals("user-token", EncryptionHandler.decrypt(headers.get("auth"), EncryptionHandler.generateMD5(headers.get("salt"))));
        // No city has been saved yet, so fuelCity is empty.
        assertEquals("", headers.get("fuelCity"));

        PreferencesHelper.setSelectedFuelCity(new Gson().fromJson("{\"id\":7,\"cityName\":\"Pune\",\"stateId\":3,\"stateName\":\"Maharashtra\"}", FuelCity.class));
        headers = RequestHelper.getRequestHeaders(context, "");
        assertEquals("Pune", headers.get("fuelCity"));
        // The id and the state id are sent as strings, "7" and "3".
        assertEquals("7", headers.get("fuelCityId"));
        assertEquals("3", headers.get("fuelCityStateId"));
    }

    @Test
    public void trackerUrlsAreBoundAndOthersLeftAlone() {
        // A url_tracker URL has its placeholders bound. The model " Maruti Swift " is trimmed and
        // its space becomes "+", and the null last value is harmless because there is no challan
        // placeholder.
        String tracker = "https://x.in/url_tracker/?no=[REG_NO]&model=[RC_MAKE_MODEL]&date=[REG_DATE]";
        assertEquals("https://x.in/url_tracker/?no=MH12AB1234&model=Maruti+Swift&date=01-01-2020",
                RequestHelper.bindSpecificUrlParams(tracker, "MH12AB1234", "01-01-2020", " Maruti Swift ", null));
        String plain = "https://x.in/page?no=[REG_NO]";
        // A URL without url_tracker is returned untouched even though it has a placeholder.
        assertEquals(plain, RequestHelper.bindSpecificUrlParams(plain, "MH12AB1234", "", "", ""));
        // bindUrlParams fills in the package name and leaves the city empty when none is saved.
        assertEquals("https://x.in/url_trackers/?p=" + context.getPackageName() + "&c=",
                RequestHelper.bindUrlParams(context, "https://x.in/url_trackers/?p=[PACKAGE_NAME]&c=[CITY_NAME]"));
    }

    @Test
    public void aMissingValueStopsTheLaterBindings() {
        // A null registration number leaves its own placeholder and the later challan placeholder
        // unbound, even though "C1" is given.
        assertEquals("https://x.in/url_tracker/?no=[REG_NO]&c=[CHALLAN_NO]",
                RequestHelper.bindSpecificUrlParams("https://x.in/url_tracker/?no=[REG_NO]&c=[CHALLAN_NO]", null, "", "", "C1"));
    }
}
