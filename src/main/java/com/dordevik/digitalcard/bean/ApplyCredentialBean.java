/*
 * A credential that can be applied for; addType 0 member, 1 union, 2 company, 3 phone, 4 worker.
 */
package com.dordevik.digitalcard.bean;

public class ApplyCredentialBean {
    private int addType;

    public int getAddType() {
        return addType;
    }
}
