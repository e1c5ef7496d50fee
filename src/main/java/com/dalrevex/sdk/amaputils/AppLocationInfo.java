/*
 * One location result: code 1 with the fix as JSON in locationInfo, or a fallback with
 * isErrorData set and an error message.
 */
package com.dalrevex.sdk.amaputils;

public class AppLocationInfo {
    /**
     * A plain int: it reads 0 until setCode is called, and this class gives no value a meaning.
     */
    private int code;
    private String locationInfo;
    /**
     * Defaults to false, so a result built without setIsErrorData reads as valid data.
     */
    private boolean isErrorData;
    /**
     * city, adcode and errorMsg stay null unless set.
     */
    private String city;
    private String adcode;
    /**
     * Coordinates are primitive doubles, so an unset one reads as 0.0 rather than null; check
     * isErrorData before using them.
     */
    private double lat;
    private double lon;
    private String errorMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public boolean isErrorData() {
        return isErrorData;
    }

    public void setIsErrorData(boolean isErrorData) {
        this.isErrorData = isErrorData;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
