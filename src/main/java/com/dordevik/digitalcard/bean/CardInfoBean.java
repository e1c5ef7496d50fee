/*
 * The stored wallet: its current DID.
 */
package com.dordevik.digitalcard.bean;

public class CardInfoBean {
    private DidBean currentDID;

    public DidBean getCurrentDID() {
        return currentDID;
    }

    public void setCurrentDID(DidBean currentDID) {
        this.currentDID = currentDID;
    }
}
