// Stand-in for the raydid DID SDK (com.raydid.sdk), which no registry serves: only the members the app's
// digital-card code uses. A DID document as stored in JSON: its DID and its authentication entries.
package com.raydid.sdk.protocol;

import java.util.List;

public class DidDocument {
    private String id;
    private List<Authentication> authentication;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Authentication> getAuthentication() {
        return authentication;
    }

    public void setAuthentication(List<Authentication> authentication) {
        this.authentication = authentication;
    }
}
