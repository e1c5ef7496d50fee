/*
 * A credential card as listed on the manage and history screens: its type and its status (3 shows it greyed).
 */
package com.dordevik.digitalcard.bean;

public class MemberCardBean {
    private String vcType;
    private int status;

    public String getVcType() {
        return vcType;
    }

    public int getStatus() {
        return status;
    }
}
