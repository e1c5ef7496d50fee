/*
 * Tells whether a location provider (GPS or network) is switched on.
 */
package com.dalrevex.sdk.amaputils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {
    /**
     * Either provider counts, so this returns true even when only network location is switched on.
     */
    public static boolean isOpenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A device without a location service counts as switched off.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
