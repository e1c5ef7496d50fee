/*
 * Serializable holder for a list of VideoCategory records, exposed through a plain getter and
 * setter pair.
 */
package com.aliyun.svideo.editor.bean;

import java.io.Serializable;
import java.util.List;

public class DataItems implements Serializable {
    private List<VideoCategory> records;

    public List<VideoCategory> getRecords() {
        return records;
    }

    public void setRecords(List<VideoCategory> records) {
        this.records = records;
    }
}
