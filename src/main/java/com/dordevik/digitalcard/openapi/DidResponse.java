/*
 * Type 3: the wallet's current DID (openPocket with returnDid).
 */
package com.dordevik.digitalcard.openapi;

public class DidResponse extends BaseResponse {
    public String did;

    @Override
    public int getType() {
        return 3;
    }
}
