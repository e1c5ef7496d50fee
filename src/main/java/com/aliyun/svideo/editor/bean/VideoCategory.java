/*
 * One micro-video category from microVideoCategoryList, parsed with Gson; Serializable, so that
 * the chosen one goes back to the opener as an extra.
 */
package com.aliyun.svideo.editor.bean;

import java.io.Serializable;

public class VideoCategory implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
