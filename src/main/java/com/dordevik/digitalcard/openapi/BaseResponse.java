/*
 * A result the wallet sends to the host's callback activity under "extra_data". errorCode 0 is success and
 * -2 a cancel; getType names the request: 1 authByDid, 2 authByDidAndVC, 3 the DID, 4 login, 5 password
 * reset, 6 credential authorisation.
 */
package com.dordevik.digitalcard.openapi;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();
}
