// Stand-in for the raydid DID SDK (com.raydid.sdk), which no registry serves: only the members the app's
// digital-card code uses. Keys are hex strings: the private key is the 32-byte scalar, the public key 04|x|y.
package com.raydid.sdk;

import com.raydid.sdk.protocol.SecretKey;

public interface EncryptionStrategy {
    /** Derives a key pair from seed (the same seed gives the same keys); publicKey and privateKey are set. */
    SecretKey createKey(byte[] seed) throws Exception;

    /** Signs key.jsonString with key.privateKey and returns the signature as hex. */
    String applySignData(SecretKey key) throws Exception;

    /** Checks key.signValue over key.jsonString against key.publicKey. */
    boolean applyVerifySign(SecretKey key) throws Exception;
}
