/*
 * Tests three helpers under Robolectric. DataSwitchHelper decides whether a section or action
 * applies by comparing the app's version code with a section's min and max bounds. JsonHelper
 * reads typed values with fallbacks. EncryptionHandler round-trips text three ways: through encode
 * and decode, through keyed encrypt and decrypt, and through a colon-joined AES/CBC form. Each
 * test builds its own input, so the activity used as a Context is the only thing the tests share.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.google.gson.Gson;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Section;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DataSwitchHelper's version gating, JsonHelper's reads and EncryptionHandler's two schemes.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {

    /**
     * The activity is built but not set up; it only supplies the Context passed to
     * DataSwitchHelper.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    /**
     * Builds a Section through Gson from literal JSON, which sets the version bounds and one
     * element's action type without setters. The arguments are spliced in unescaped, so they must
     * not contain quotes. An empty bound places no limit, as the first assertion below shows.
     */
    private Section section(String min, String max, String actionType) {
        return new Gson().fromJson("{\"minAndroidVersion\":\"" + min + "\",\"maxAndroidVersion\":\"" + max
                + "\",\"elements\":[{\"action\":{\"type\":\"" + actionType + "\"}}]}", Section.class);
    }

    @Test
    public void sectionsAndActionsFollowTheAppVersion() {
        // The app's version code is 1.
        assertTrue(DataSwitchHelper.isSectionSupported(activity, section("", "", "X")));
        // With version code 1, bounds of 1 and 1 still admit the app, so both ends are inclusive.
        // A minimum of 2 or a maximum of 0 excludes it.
        assertTrue(DataSwitchHelper.isSectionSupported(activity, section("1", "1", "X")));
        assertFalse(DataSwitchHelper.isSectionSupported(activity, section("2", "", "X")));
        assertFalse(DataSwitchHelper.isSectionSupported(activity, section("", "0", "X")));

        // The response holds two sections. The first is open to any version and has its action
        // type in lower case. The second needs at least version 5.
        InitDataResponse response = new Gson().fromJson("{\"data\":{\"sections\":["
                + new Gson().toJson(section("", "", "search_challan")) + "," + new Gson().toJson(section("5", "", "BROWSER")) + "]}}", InitDataResponse.class);
        // The lower-case "search_challan" matches "SEARCH_CHALLAN", so the action match ignores
        // case.
        assertTrue(DataSwitchHelper.isActionEnabled(activity, response, "SEARCH_CHALLAN"));
        // A section outside the app's version range hides its action even though the type matches.
        assertFalse(DataSwitchHelper.isActionEnabled(activity, response, "BROWSER"));
        // A null response gives false rather than throwing.
        assertFalse(DataSwitchHelper.isActionEnabled(activity, null, "SEARCH_CHALLAN"));
    }

    @Test
    public void jsonValuesAreReadWithTheirFallbacks() throws Exception {
        // "n" is a numeric string, "bad" is a non-numeric string and "nil" is a JSON null, so each
        // fallback path is reached once.
        JSONObject json = JsonHelper.toJsonObj("{\"a\":\"x\",\"n\":\"12\",\"bad\":\"abc\",\"nil\":null,\"o\":{\"k\":1},\"arr\":[1,2]}");
        assertEquals("x", JsonHelper.getValue(json, "a"));
        // A JSON null comes back as null, not as the given default "d".
        assertNull(JsonHelper.getValue(json, "nil", "d"));
        // The int overload parses the string "12" into the number 12.
        assertEquals(12, JsonHelper.getValue(json, "n", 0));
        // An unparsable value falls back to the given default 7.
        assertEquals(7, JsonHelper.getValue(json, "bad", 7));
        // A missing key gives -1 even though 7 was given as the default.
        assertEquals(-1, JsonHelper.getValue(json, "missing", 7));
        assertTrue(JsonHelper.isKeyExists(json, "a"));
        // A key whose value is JSON null counts as absent.
        assertFalse(JsonHelper.isKeyExists(json, "nil"));
        assertEquals(1, JsonHelper.getJSONObject(json, "o").getInt("k"));
        // Asking for an object where the value is a string gives null instead of throwing.
        assertNull(JsonHelper.getJSONObject(json, "a"));
        assertEquals(2, JsonHelper.getJSONArray(json, "arr").length());
        assertNull(JsonHelper.getJSONArray(json, "missing"));
    }

    @Test
    public void encodingAndEncryptionRoundTrip() throws Exception {
        // encode and decode invert each other; encode of null yields an empty string rather than
        // throwing.
        assertEquals("hello", EncryptionHandler.decode(EncryptionHandler.encode("hello")));
        assertEquals("", EncryptionHandler.encode(null));
        // The keyed scheme takes its key from generateMD5 of a salt.
        String key = EncryptionHandler.generateMD5("salt");
        String secret = EncryptionHandler.encrypt("hello", key);
        assertFalse(secret.contains("hello"));
        assertEquals("hello", EncryptionHandler.decrypt(secret, key));
        // A key derived from a different salt makes decrypt return "" instead of throwing or
        // returning garbage.
        assertEquals("", EncryptionHandler.decrypt(secret, EncryptionHandler.generateMD5("other")));
        // The one-argument decrypt returns input without colons unchanged.
        assertEquals("plain", EncryptionHandler.decrypt("plain"));
        // Builds the three-part input by hand: Base64 of the key, of the ciphertext and of the IV,
        // joined by colons. The JDK cipher encrypts with a 16-byte key and a 16-byte IV.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] cbcKey = "0123456789abcdef".getBytes();
        byte[] iv = "fedcba9876543210".getBytes();
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cbcKey, "AES"), new IvParameterSpec(iv));
        assertEquals("hello", EncryptionHandler.decrypt(Base64.encodeToString(cbcKey, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(cipher.doFinal("hello".getBytes()), Base64.NO_WRAP) + ":" + Base64.encodeToString(iv, Base64.NO_WRAP)));
        // Two colon parts match neither plain text nor the three-part form, so decrypt yields "".
        assertEquals("", EncryptionHandler.decrypt("a:b"));
    }
}
