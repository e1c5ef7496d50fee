// Stand-in for the raydid DID SDK (com.raydid.sdk), which no registry serves: only the members the app's
// digital-card code uses. A verifiable credential as parsed from JSON: its subject's content map.
package com.raydid.sdk.protocol;

import java.util.Map;

public class VerifiableCredential {
    private CredentialSubject credentialSubject;

    public CredentialSubject getCredentialSubject() {
        return credentialSubject;
    }

    public void setCredentialSubject(CredentialSubject credentialSubject) {
        this.credentialSubject = credentialSubject;
    }

    public static class CredentialSubject {
        private Map<String, Object> content;

        public Map<String, Object> getContent() {
            return content;
        }

        public void setContent(Map<String, Object> content) {
            this.content = content;
        }
    }
}
