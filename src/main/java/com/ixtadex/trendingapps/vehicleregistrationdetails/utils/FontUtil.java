/*
 * Hands out typefaces by FontType, creating each from its asset path on first request and caching
 * it in a shared EnumMap. The method is synchronized so concurrent callers can't race on the map.
 * Assets come through the application context, so no activity is held.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.EnumMap;
import java.util.Map;

/**
 * Loads the app's fonts from assets/fonts once and keeps them; a font that fails to load gives
 * the default typeface.
 */
public class FontUtil {

    public enum FontType {
        SOURCE_SANS_PRO_REGULAR("fonts/SourceSansPro-Regular.ttf"),
        SOURCE_SANS_PRO_BOLD("fonts/SourceSansPro-Bold.ttf");

        private final String path;

        FontType(String path) {
            this.path = path;
        }
    }

    private static final Map<FontType, Typeface> typefaces = new EnumMap<>(FontType.class);

    public static synchronized Typeface getTypeface(Context context, FontType fontType) {
        Typeface typeface = typefaces.get(fontType);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontType.path);
                typefaces.put(fontType, typeface);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
