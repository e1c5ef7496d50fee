/*
 * A public key registered with a DID (hex, see the raydid EncryptionStrategy).
 */
package com.dordevik.digitalcard.bean;

public class CardKeyBean {
    private String publicKey;

    public CardKeyBean(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
