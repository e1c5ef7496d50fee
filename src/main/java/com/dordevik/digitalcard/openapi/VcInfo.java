/*
 * What getCertificateInfo tells about a credential type: the type and the date it was issued.
 */
package com.dordevik.digitalcard.openapi;

public class VcInfo {
    public String vcType;
    public String vcDate;
}
