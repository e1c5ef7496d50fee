/*
 * Reports a tapped group or category, with null passed for the other argument.
 */
package com.aliyun.svideo.editor.bean;

public interface ItemCallback {
    void onSelect(VideoGroup videoGroup, VideoCategory videoCategory);
}
