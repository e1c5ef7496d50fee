/*
 * Gives the Chinese name of a credential type; an unknown type is shown as it is.
 */
package com.dordevik.digitalcard.util;

import java.util.HashMap;
import java.util.Map;

public class CredentialTypeMapUtil {
    /**
     * Created eagerly when the class loads. The map is filled only in the private constructor and
     * not changed afterwards.
     */
    private static final CredentialTypeMapUtil instance = new CredentialTypeMapUtil();
    private final Map<String, String> names = new HashMap<>();

    private CredentialTypeMapUtil() {
        names.put("member", "工会会员");
        names.put("workerMember", "职工会员");
        names.put("union", "工会");
        names.put("company", "企业");
        names.put("phone", "手机号");
        names.put("worker", "职工");
        names.put("HeartwarmingBenefit", "暖心福利");
    }

    public static CredentialTypeMapUtil getInstance() {
        return instance;
    }

    /**
     * Lookup is exact and case-sensitive: "Member" is not found and comes back unchanged. A null
     * type finds nothing and returns null.
     */
    public String getChinese(String type) {
        String name = names.get(type);
        return name != null ? name : type;
    }
}
