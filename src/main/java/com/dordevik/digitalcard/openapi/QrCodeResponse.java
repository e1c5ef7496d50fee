/*
 * Type 6: the result of a credential authorisation (vcAuth). status 1 means granted, with the granted
 * credentials' JSON in errorMsg; status 0 means refused, with the reason in errorMsg.
 */
package com.dordevik.digitalcard.openapi;

public class QrCodeResponse extends BaseResponse {
    public int status;

    @Override
    public int getType() {
        return 6;
    }
}
