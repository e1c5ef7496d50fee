/*
 * One picker option from the server (theme, group, record type or topic summary), parsed with
 * Gson; select marks it as chosen in the pickers. Serializable, so that a choice goes back to the
 * opener as an extra.
 */
package com.aliyun.svideo.editor.bean;

import java.io.Serializable;

public class VideoGroup implements Serializable {
    private int id;
    private String title;
    private String typeKey;
    private String remark;
    private String videoTitle;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
