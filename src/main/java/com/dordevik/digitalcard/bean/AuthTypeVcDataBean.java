/*
 * A rule entry paired with the type of the credential that answers it.
 */
package com.dordevik.digitalcard.bean;

public class AuthTypeVcDataBean {
    private AuthCodeTypeBean codeType;
    private String vcType;

    public AuthCodeTypeBean getCodeType() {
        return codeType;
    }

    public String getVcType() {
        return vcType;
    }
}
