/*
 * A DID of the wallet: the DID, the holder's name, the DID document (JSON) and the public keys registered with
 * it; key i is the one named "#keys-i" in the document.
 */
package com.dordevik.digitalcard.bean;

import java.util.List;

public class DidBean {
    public String did;
    private String name;
    private String didDoc;
    private List<CardKeyBean> createKeyRequests;

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDidDoc() {
        return didDoc;
    }

    public void setDidDoc(String didDoc) {
        this.didDoc = didDoc;
    }

    public List<CardKeyBean> getCreateKeyRequests() {
        return createKeyRequests;
    }

    public void setCreateKeyRequests(List<CardKeyBean> createKeyRequests) {
        this.createKeyRequests = createKeyRequests;
    }
}
