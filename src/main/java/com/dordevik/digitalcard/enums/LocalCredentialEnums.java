/*
 * Credential types the wallet treats specially: member credentials can't be deleted.
 */
package com.dordevik.digitalcard.enums;

public enum LocalCredentialEnums {
    VC_MEMBERS_TYPE("member"),
    VC_WORKERS_MEMBERS_TYPE("workerMember");

    private final String value;

    LocalCredentialEnums(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
