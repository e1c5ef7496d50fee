/*
 * Shared state of the short-video module: VIDEO_TYPE is the kind of video the recorder is opened
 * for (the micro-video page sets 0 while it is shown and -1 when it leaves).
 */
package com.aliyun.svideo.editor.util;

public class AlivcResUtil {
    public static int VIDEO_TYPE = 0;
}
