/*
 * Answers whether a server-configured action type is enabled for the running app version. Sections
 * from the init data, and their elements, may each carry min and max app version codes as strings.
 * isActionEnabled walks only the sections and elements whose range includes the installed version
 * code. It returns true at the first element whose action type matches, ignoring case.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.helpers;

import android.app.Activity;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Element;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.InitDataResponse;
import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.Section;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

import java.util.List;

public class DataSwitchHelper {

    public static boolean isActionEnabled(Activity activity, InitDataResponse response, String actionType) {
        if (response == null || response.getData() == null) return false;
        List<Section> sections = response.getData().getSections();
        if (sections == null) return false;
        return isDataSwitchAvailable(activity, sections, actionType);
    }

    /**
     * Bounds are inclusive and an empty bound is open; for example min "10" and max "20" accept
     * codes 10 to 20. A non-numeric bound makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean isSectionSupported(Activity activity, Section section) {
        int appVersion = Utils.getAppVersionCode(activity);
        if (!Utils.isNullOrEmpty(section.getMinAndroidVersion()) && Integer.parseInt(section.getMinAndroidVersion()) > appVersion)
            return false;
        return Utils.isNullOrEmpty(section.getMaxAndroidVersion())
                || Integer.parseInt(section.getMaxAndroidVersion()) >= appVersion;
    }

    /**
     * Same inclusive, open-when-empty range rule as isSectionSupported, applied to one element.
     */
    public static boolean isElementSupported(Activity activity, Element element) {
        int appVersion = Utils.getAppVersionCode(activity);
        if (!Utils.isNullOrEmpty(element.getMinAndroidVersion()) && Integer.parseInt(element.getMinAndroidVersion()) > appVersion)
            return false;
        return Utils.isNullOrEmpty(element.getMaxAndroidVersion())
                || Integer.parseInt(element.getMaxAndroidVersion()) >= appVersion;
    }

    private static boolean isDataSwitchAvailable(Activity activity, List<Section> sections, String actionType) {
        if (sections == null || Utils.isNullOrEmpty(actionType)) return false;
        for (Section section : sections) {
            if (!isSectionSupported(activity, section)) continue;
            // getElements() is iterated without a null check, so a supported section must supply a
            // list, and a present action needs a non-null type.
            for (Element element : section.getElements()) {
                if (!isElementSupported(activity, element)) continue;
                if (element.getAction() != null && element.getAction().getType().equalsIgnoreCase(actionType))
                    return true;
            }
        }
        return false;
    }
}
