/*
 * The short-video module's HTTP client, over OkHttp. It talks to the app's server (the base URL of
 * RequestURL, without its trailing slash), reads the app's settings file through SharedUtil, and
 * answers every call on the main thread: the reply body as JSON, or a failure message.
 * getHttpToken and postHttp send the stored login token as "Authorization: Bearer ...".
 */
package com.aliyun.svideo.editor.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtevan.tradeunion.api.RequestURL;
import com.evtevan.tradeunion.utils.tools.SharedUtil;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestManager {
    private static RequestManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * The server's base address without the trailing slash, e.g. http://host/daqing; callers
     * append paths that start with "/".
     */
    public String getUrl() {
        String base = RequestURL.INSTANCE.getBaseUrl();
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public String getSherString(String key) {
        return SharedUtil.Companion.get().getString(key);
    }

    public int getSherInt(String key) {
        return SharedUtil.Companion.get().getInt(key);
    }

    private String withParams(String url, String param) {
        return TextUtils.isEmpty(param) ? url : url + (url.contains("?") ? "&" : "?") + param;
    }

    private Request.Builder withToken(Request.Builder builder) {
        return builder.header("Authorization", "Bearer " + getSherString("token"));
    }

    /**
     * GET url?param (param is an already encoded query such as "pageNum=1&pageSize=10").
     */
    public void getHttp(String url, String param, RequestClientBack back) {
        enqueueJson(new Request.Builder().url(withParams(url, param)).get().build(), back);
    }

    public void getHttpToken(String url, String param, RequestClientBack back) {
        enqueueJson(withToken(new Request.Builder().url(withParams(url, param))).get().build(), back);
    }

    public void postHttp(String url, RequestBody body, RequestClientBack back) {
        enqueueJson(withToken(new Request.Builder().url(url)).post(body).build(), back);
    }

    /**
     * Fetches a file (a POST of body, or a GET when body is null) and hands its bytes over as a
     * stream.
     */
    public void postHttpFile(String url, RequestBody body, RequestFileClientBack back) {
        Request.Builder builder;
        try {
            builder = withToken(new Request.Builder().url(url));
        } catch (IllegalArgumentException e) {
            back.onFail(e.getMessage());
            return;
        }
        Request request = body == null ? builder.get().build() : builder.post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> back.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        String msg = "HTTP " + response.code();
                        mainHandler.post(() -> back.onFail(msg));
                        return;
                    }
                    byte[] bytes = responseBody.bytes();
                    mainHandler.post(() -> back.onResponse(new ByteArrayInputStream(bytes)));
                } catch (IOException e) {
                    mainHandler.post(() -> back.onFail(e.getMessage()));
                }
            }
        });
    }

    /**
     * The psychological-service account of the user with this phone number and id: the reply
     * carries it as "account" next to "code".
     */
    public void getData(String phone, int id, RequestClientBack back) {
        HttpUrl url = HttpUrl.parse(getUrl() + "/system/app/psychologyAccount");
        if (url == null) {
            back.onFail("bad url");
            return;
        }
        url = url.newBuilder()
                .addQueryParameter("phonenumber", phone)
                .addQueryParameter("userId", String.valueOf(id))
                .build();
        enqueueJson(withToken(new Request.Builder().url(url)).get().build(), back);
    }

    private void enqueueJson(Request request, RequestClientBack back) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> back.onFail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? "" : responseBody.string();
                    JSONObject json = new JSONObject(text);
                    mainHandler.post(() -> back.onResponse(json));
                } catch (Exception e) {
                    String msg = "HTTP " + response.code() + ": " + e.getMessage();
                    mainHandler.post(() -> back.onFail(msg));
                }
            }
        });
    }
}
