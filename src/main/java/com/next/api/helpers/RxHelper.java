/*
 * Pulls the engine or chassis number out of a vehicle's encoded EC number, returning an empty
 * string whenever it cannot.
 */
package com.next.api.helpers;

import com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels.VehicleDetails;
import com.ixtadex.trendingapps.vehicleregistrationdetails.helpers.EncryptionHandler;
import com.ixtadex.trendingapps.vehicleregistrationdetails.utils.Utils;

public class RxHelper {

    /**
     * Decodes the EC number, splits it on '#', and returns part one for type "e" and part two for
     * "c", in either letter case. For a decoded "E1#C2", "c" gives "C2". "E1#" splits into a
     * single part, so it returns "", as does any other type.
     */
    public static String parseEcNo(VehicleDetails vehicleDetails, String type) {
        if(vehicleDetails != null && !Utils.isNullOrEmpty(type)) {
            if(Utils.isNullOrEmpty(vehicleDetails.getEcNo())) {
                return  "";
            }

           String ecNo = EncryptionHandler.decode(vehicleDetails.getEcNo());
            String[] splitData = ecNo.split("#");
            if(splitData.length < 2) {
                return "";
            }
            if(type.equalsIgnoreCase("e")) {
                return splitData[0];
            } else if(type.equalsIgnoreCase("c")) {
                return splitData[1];
            }
        }
        return "";
    }
}
