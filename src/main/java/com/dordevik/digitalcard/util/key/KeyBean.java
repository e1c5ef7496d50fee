/*
 * A private key of the wallet's DID, hex as the raydid EncryptionStrategy writes it.
 */
package com.dordevik.digitalcard.util.key;

public class KeyBean {
    private final String privateHex;

    public KeyBean(String privateHex) {
        this.privateHex = privateHex;
    }

    public String getPrivateHex() {
        return privateHex;
    }
}
