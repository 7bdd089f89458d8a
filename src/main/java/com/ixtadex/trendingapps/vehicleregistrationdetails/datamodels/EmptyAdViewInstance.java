/*
 * Declares a class with no fields or methods, so its instances carry no state.
 */
package com.ixtadex.trendingapps.vehicleregistrationdetails.datamodels;

public class EmptyAdViewInstance {
}
