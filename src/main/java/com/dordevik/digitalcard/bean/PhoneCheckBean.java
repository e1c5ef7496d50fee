/*
 * A phone-number credential offered for choice, and whether it is chosen.
 */
package com.dordevik.digitalcard.bean;

public class PhoneCheckBean {
    private LocalVcBean localVcBean;
    private boolean check;

    public LocalVcBean getLocalVcBean() {
        return localVcBean;
    }

    public boolean isCheck() {
        return check;
    }
}
