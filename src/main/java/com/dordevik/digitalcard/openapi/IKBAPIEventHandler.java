/*
 * Implemented by the host's callback activity; DigitalPocket.handleIntent calls the overload that matches the
 * response's type. The typed overloads pass to onResponse(BaseResponse) unless the host overrides them.
 */
package com.dordevik.digitalcard.openapi;

public interface IKBAPIEventHandler {
    void onResponse(BaseResponse response);

    default void onResponse(DidResponse response) {
        onResponse((BaseResponse) response);
    }

    default void onResponse(AuthDidResponse response) {
        onResponse((BaseResponse) response);
    }

    default void onResponse(AuthDidAndVCResponse response) {
        onResponse((BaseResponse) response);
    }

    default void onResponse(QrCodeResponse response) {
        onResponse((BaseResponse) response);
    }
}
