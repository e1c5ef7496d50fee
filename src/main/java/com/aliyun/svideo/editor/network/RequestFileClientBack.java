/*
 * Answer of RequestManager.postHttpFile, on the main thread: the downloaded bytes as a stream, or
 * why it failed.
 */
package com.aliyun.svideo.editor.network;

import java.io.InputStream;

public abstract class RequestFileClientBack {
    public abstract void onResponse(InputStream inputStream);

    public abstract void onFail(String msg);
}
