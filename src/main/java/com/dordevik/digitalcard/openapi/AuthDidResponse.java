/*
 * Type 1: the answer to authByDid. sign is the signature over code with the DID's key named by creator
 * ("did:ray:...#keys-0"), which verifySignature(code, sign, creator) checks.
 */
package com.dordevik.digitalcard.openapi;

public class AuthDidResponse extends BaseResponse {
    public String did;
    public String code;
    public String sign;
    public String creator;

    @Override
    public int getType() {
        return 1;
    }
}
