/*
 * Static helpers used across the app: normalising and checking typed numbers, reading dates and
 * time windows, device and package facts, the encrypted auth value, raw resource text, Picasso
 * image loading and outgoing intents. Nothing is kept between calls except the DATE_PATTERNS
 * constant. Lookups that can fail report to Crashlytics and return an empty value instead of
 * throwing. Intents opened through openIntent show an error toast when no app can handle them.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.widget.ImageView;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.trendingapps.vehicleregistrationdetails.R;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.EncryptionHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.ToastHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

public class Utils {

    /**
     * getVehicleAge tries these in this order, and the first pattern that parses the whole string
     * wins.
     */
    private static final String[] DATE_PATTERNS = {"dd-MMM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd"};

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty, so "  " is treated like null.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNullOrEmptyOrNA(String str) {
        // "NA" in any case, with surrounding spaces, also counts as missing.
        return isNullOrEmpty(str) || str.trim().equalsIgnoreCase("NA");
    }

    public static boolean isValidDecimal(String str) {
        // At most one dot and at least one digit after it: "12", ".5" and "1.25" pass; "5.", "-1",
        // "1,000" and "" fail.
        return str != null && str.matches("\\d*\\.?\\d+");
    }

    /**
     * Upper case, letters and digits only: the form in which registration, licence and challan
     * numbers are searched and stored.
     */
    public static String formatString(String str) {
        if (str == null) return "";
        // Locale.ENGLISH keeps upper-casing independent of the device language. Every character
        // outside A-Z and 0-9 is then dropped, so " mh 12-ab 1234 " becomes "MH12AB1234".
        return str.toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z0-9]", "");
    }

    public static String formatPrice(double price) {
        // Up to two decimals with trailing zeros dropped, grouped by thousands in the default
        // locale's symbols: in an English locale 1234.5 gives "1,234.5" and 1000.0 gives "1,000".
        return new DecimalFormat("#,##0.##").format(price);
    }

    /**
     * Locale.ENGLISH fixes month and day names whatever the device language.
     */
    public static String formatDateByPatternAsString(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * A driving licence number: state code, RTO code, an optional letter, then the year of issue
     * and a seven digit serial (e.g. MH1420110012345).
     */
    public static boolean isLicensePatternMatches(String licenseNo) {
        // The number is normalised first, so spaces and dashes don't matter; a match is 15 or 16
        // characters long.
        return formatString(licenseNo).matches("[A-Z]{2}\\d{2}[A-Z]?\\d{11}");
    }

    /**
     * "DL" for a driving licence number, otherwise "RC" (a registration number).
     */
    public static String getSearchTypeByNo(String number) {
        // Anything not shaped like a licence, empty input included, is taken as RC.
        return isLicensePatternMatches(number) ? "DL" : "RC";
    }

    /**
     * Turns an ownership serial ("1", "2", ...) into its description; other values are returned
     * as they are.
     */
    public static String getOwnershipString(String ownership) {
        String[] owners = {"First", "Second", "Third", "Fourth", "Fifth"};
        try {
            // A null or non-numeric value throws here and is returned unchanged by the catch, so
            // null stays null.
            int serial = Integer.parseInt(ownership.trim());
            if (serial >= 1 && serial <= owners.length) return owners[serial - 1] + " Owner";
            // Above five, and for zero or negatives, a plain "th" is used: "7" gives "7th Owner"
            // and "0" gives "0th Owner".
            return serial + "th Owner";
        } catch (Exception e) {
            return ownership;
        }
    }

    /**
     * The age since the given registration date in years, months and days, or "" when the date
     * can't be read or lies in the future.
     */
    public static String getVehicleAge(String registrationDate) {
        if (isNullOrEmpty(registrationDate)) return "";
        for (String pattern : DATE_PATTERNS) {
            try {
                // Parsing must consume the whole text, so a value with a trailing time part fails
                // every pattern and ends as "".
                LocalDate date = LocalDate.parse(registrationDate.trim(), DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
                Period age = Period.between(date, LocalDate.now());
                // A future date returns at once, without trying the remaining patterns.
                if (age.isNegative()) return "";
                // Period counts whole years, then months, then days. A vehicle registered two
                // years, one month and three days ago gives "2 Years 1 Months 3 Days"; the unit
                // words stay plural.
                return age.getYears() + " Years " + age.getMonths() + " Months " + age.getDays() + " Days";
            } catch (Exception ignored) {
                // Tries the next pattern.
            }
        }
        return "";
    }

    public static int calculateDiscountPercentage(int originalPrice, int discountPrice) {
        // Guards the division, so a zero or negative original reports 0.
        if (originalPrice <= 0) return 0;
        // Integer division truncates: 999 and 699 give 30000 / 999 = 30. A discount price above
        // the original gives a negative percentage.
        return (originalPrice - discountPrice) * 100 / originalPrice;
    }

    /**
     * True while fewer than the given hours have passed since the time (in milliseconds).
     */
    public static boolean isHoursDiff(long time, int hours) {
        // The int hours widens to long when multiplied, so large windows don't overflow. A time in
        // the future gives a negative gap and counts as inside. For example, 90 minutes ago is
        // within 2 hours but not within 1.
        return System.currentTimeMillis() - time < hours * DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * True while fewer than the given days have passed since the time (in milliseconds).
     */
    public static boolean isDaysDiff(long time, int days) {
        // Days become hours, so the window runs to the millisecond rather than by calendar day: 36
        // hours ago is within 2 days but not within 1.
        return isHoursDiff(time, days * 24);
    }

    public static boolean isActivityFinished(Activity activity) {
        // A null activity counts as finished, so callers can skip UI work with this one check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both read as offline.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // The long version code is cast to int, keeping only its low 32 bits; the result is 0 when
        // the lookup failed.
        return packageInfo == null ? 0 : (int) PackageInfoCompat.getLongVersionCode(packageInfo);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Both callers turn the null returned here into "" or 0.
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "", so callers can concatenate or send the value directly.
        return androidId == null ? "" : androidId;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDeviceData() {
        return "Manufacturer: " + Build.MANUFACTURER + "\nModel: " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
    }

    public static String getTimeInMilli() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getRandomNumber() {
        // nextInt(900000) yields 0 to 899999, so the result is always a six-digit number from
        // 100000 to 999999.
        return String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }

    /**
     * Hides the auth value for the request headers: AES with the MD5 of the salt as the key. The
     * server, given the salt header, reverses it.
     */
    public static String encryptStr(Context context, String salt, String auth) {
        // A null auth is encrypted as the empty string instead of throwing.
        return EncryptionHandler.encrypt(auth == null ? "" : auth, EncryptionHandler.generateMD5(salt));
    }

    public static String readJsonFileFromAsset(Context context, int rawResId) {
        // Try-with-resources closes both the stream and the Scanner on every path.
        try (InputStream inputStream = context.getResources().openRawResource(rawResId);
             Scanner scanner = new Scanner(inputStream, StandardCharsets.UTF_8.name())) {
            // The \A delimiter (start of input) makes next() return the whole stream as one token.
            // An empty resource has no token and gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            // A missing resource or a read error is recorded, and "" is returned.
            FirebaseCrashlytics.getInstance().recordException(e);
            return "";
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderResId, int errorResId, boolean fitImage) {
        // An empty url skips Picasso and shows the placeholder straight away.
        if (isNullOrEmpty(url)) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        show(Picasso.with(context).load(url), imageView, placeholderResId, errorResId, fitImage);
    }

    public static void loadImage(Context context, int drawableResId, ImageView imageView, int placeholderResId, int errorResId, boolean fitImage) {
        show(Picasso.with(context).load(drawableResId), imageView, placeholderResId, errorResId, fitImage);
    }

    private static void show(RequestCreator request, ImageView imageView, int placeholderResId, int errorResId, boolean fitImage) {
        // The placeholder shows while loading; the error drawable shows if the load fails.
        request = request.placeholder(placeholderResId).error(errorResId);
        // fit() waits for the view's measured size and scales to it; centerInside keeps the aspect
        // ratio within those bounds.
        if (fitImage) request = request.fit().centerInside();
        request.into(imageView);
    }

    public static void openWebPage(Context context, String url) {
        // An empty url is ignored silently. A url no app can open gets the error toast through
        // openIntent.
        if (!isNullOrEmpty(url)) openIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openBrowserTab(Activity activity, Context context, String url) {
        // Opens the url exactly as openWebPage does.
        openWebPage(context, url);
    }

    /**
     * Opens the link in the browser. showExitAd tells whether the caller's config asks for an
     * exit ad after browsing.
     */
    public static void openBrowserTabWithCustomFallback(Context context, String url, boolean showExitAd) {
        openWebPage(context, url);
    }

    public static void shareTo3rdPartyApps(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    public static void contactUs(Activity activity, String subject, String body) {
        // ACTION_SENDTO with a mailto uri limits the handlers to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        openIntent(activity, intent);
    }

    private static void openIntent(Context context, Intent intent) {
        try {
            // Only ActivityNotFoundException is caught; any other failure from startActivity
            // reaches the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(context, context.getString(R.string.error_message), false);
        }
    }
}
