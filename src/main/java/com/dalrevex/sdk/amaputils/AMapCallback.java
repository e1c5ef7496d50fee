/*
 * Receives the outcome of one AMapHelper.startLocation request.
 */
package com.dalrevex.sdk.amaputils;

public interface AMapCallback {
    void onLocationBackData(AppLocationInfo appLocationInfo);
}
