// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves (native player):
// one info event: its kind and value.
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode mCode;
    private long mExtraValue;

    public InfoCode getCode() {
        return mCode;
    }

    public void setCode(InfoCode code) {
        mCode = code;
    }

    public long getExtraValue() {
        return mExtraValue;
    }

    public void setExtraValue(long value) {
        mExtraValue = value;
    }
}
