/*
 * Native code run when the H5 page calls a handler by name; the answer goes through function.
 */
package com.dalrevex.sdk.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
