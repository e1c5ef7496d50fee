/*
 * Carries one answer across the bridge: to the H5 page for a call it made, or back to native for
 * a handler the page ran.
 */
package com.dalrevex.sdk.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
