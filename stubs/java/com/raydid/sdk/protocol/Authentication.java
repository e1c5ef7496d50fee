// Stand-in for the raydid DID SDK (com.raydid.sdk), which no registry serves: only the members the app's
// digital-card code uses. One authentication entry of a DID document, e.g. id "did:ray:xxx#keys-0".
package com.raydid.sdk.protocol;

public class Authentication {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
