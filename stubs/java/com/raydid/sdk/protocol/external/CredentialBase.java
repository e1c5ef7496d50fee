// Stand-in for the raydid DID SDK (com.raydid.sdk), which no registry serves: the base class that the app's
// PublishCredentialBean extends; the app uses none of its members.
package com.raydid.sdk.protocol.external;

public class CredentialBase {
}
