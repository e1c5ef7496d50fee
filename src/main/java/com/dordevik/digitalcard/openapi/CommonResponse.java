/*
 * Type 4 (login) or 5 (password reset): a result with no data besides errorCode and errorMsg.
 */
package com.dordevik.digitalcard.openapi;

public class CommonResponse extends BaseResponse {
    private final int type;

    public CommonResponse(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
