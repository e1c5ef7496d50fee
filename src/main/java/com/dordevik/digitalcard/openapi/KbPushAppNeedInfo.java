/*
 * Given by the host to init; pushPhone hands it the DID, the phone number, the wallet's signature over them and
 * the id of the key that signed.
 */
package com.dordevik.digitalcard.openapi;

public interface KbPushAppNeedInfo {
    void onPushPhone(String did, String mobile, String sign, String signId);
}
