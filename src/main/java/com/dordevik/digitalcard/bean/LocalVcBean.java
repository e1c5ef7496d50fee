/*
 * A credential kept in the wallet: its sort (empty or "certificate" for certificates), its type ("a" or "a,b",
 * the second part being the type name) and the credential's JSON.
 */
package com.dordevik.digitalcard.bean;

public class LocalVcBean {
    private String sort;
    private String vcType;
    private String vcData;

    public String getSort() {
        return sort;
    }

    public String getVcType() {
        return vcType;
    }

    public String getVcData() {
        return vcData;
    }
}
