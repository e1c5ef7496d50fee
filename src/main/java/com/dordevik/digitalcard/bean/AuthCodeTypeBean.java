/*
 * One entry of an authorisation rule (the code given to vcAuth, a JSON array of these): the credential type asked
 * for and the properties chosen from it (none means all of them).
 */
package com.dordevik.digitalcard.bean;

import java.util.List;

public class AuthCodeTypeBean {
    private String type;
    private List<SubProperty> chooseProperty;

    public String getType() {
        return type;
    }

    public List<SubProperty> getChooseProperty() {
        return chooseProperty;
    }

    public static class SubProperty {
        private String name;
        private String cnName;

        public String getName() {
            return name;
        }

        public String getCnName() {
            return cnName;
        }
    }
}
