// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves (native player):
// an error event: its code and message.
package com.aliyun.player.bean;

public class ErrorInfo {
    private int mCode;
    private String mMsg;

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
