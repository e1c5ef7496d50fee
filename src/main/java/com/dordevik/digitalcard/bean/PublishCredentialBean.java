/*
 * Data holder extending CredentialBase. It pairs an id and a verifiable credential with a publish
 * list of key-value maps, exposed through plain getters and setters.
 */
package com.dordevik.digitalcard.bean;

import com.raydid.sdk.protocol.VerifiableCredential;
import com.raydid.sdk.protocol.external.CredentialBase;

import java.util.LinkedList;
import java.util.TreeMap;

public class PublishCredentialBean extends CredentialBase {
    private String id;
    /**
     * Each TreeMap keeps its keys in natural String order. The LinkedList keeps the order in which
     * the maps were added.
     */
    private LinkedList<TreeMap<String, Object>> publish;
    private VerifiableCredential verifiableCredential;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VerifiableCredential getVerifiableCredential() {
        return verifiableCredential;
    }

    public void setVerifiableCredential(VerifiableCredential verifiableCredential) {
        this.verifiableCredential = verifiableCredential;
    }

    public LinkedList<TreeMap<String, Object>> getPublish() {
        return publish;
    }

    public void setPublish(LinkedList<TreeMap<String, Object>> publish) {
        this.publish = publish;
    }
}
