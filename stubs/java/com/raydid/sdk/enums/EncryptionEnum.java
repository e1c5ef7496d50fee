// Stand-in for the raydid DID SDK (com.raydid.sdk), which no registry serves: only the members the app's
// digital-card code uses. RAY_SM2 names the SDK's SM2 keys; see EncryptionContext for the curve used here.
package com.raydid.sdk.enums;

public enum EncryptionEnum {
    RAY_SM2
}
