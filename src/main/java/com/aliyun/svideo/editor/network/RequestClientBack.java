/*
 * Answer of a RequestManager call, on the main thread: the reply body as JSON, or why it failed.
 */
package com.aliyun.svideo.editor.network;

import org.json.JSONObject;

public interface RequestClientBack {
    void onResponse(JSONObject jsonObject);

    void onFail(String msg);
}
