/*
 * Type 2: the answer to authByDidAndVC, the signed DID of AuthDidResponse plus the wallet's credentials (their
 * stored JSON).
 */
package com.dordevik.digitalcard.openapi;

import java.util.ArrayList;

public class AuthDidAndVCResponse extends AuthDidResponse {
    public ArrayList<String> vcList;

    @Override
    public int getType() {
        return 2;
    }
}
