/*
 * An authorisation given to an app: the app's name and the credential types, separated by "|".
 */
package com.dordevik.digitalcard.bean;

public class AuthListBean {
    private String appName;
    private String vcType;

    public String getAppName() {
        return appName;
    }

    public String getVcType() {
        return vcType;
    }
}
