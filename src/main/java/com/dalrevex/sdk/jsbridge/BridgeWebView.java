/*
 * A WebView with a JS <-> native bridge. The page gets window.WebViewJavascriptBridge (injected by
 * injectBridge once a page has loaded) with callHandler(name, data, callback) and
 * registerHandler(name, handler). A page call runs the native handler registered under that name,
 * or the default handler, on the main thread, and the handler's answer goes back to the page's
 * callback. callHandler runs a handler the page registered and hands its answer to a
 * CallBackFunction.
 */
package com.dalrevex.sdk.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE_NAME = "QZAppNative";
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var cbs={},hs={},id=0;"
            + "function str(d){return (d===undefined||d===null)?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(n,d,cb){var c='';if(typeof d==='function'){cb=d;d='';}"
            + "if(cb){c='cb_'+(++id)+'_'+new Date().getTime();cbs[c]=cb;}"
            + NATIVE_NAME + ".send(n,str(d),c);},"
            + "registerHandler:function(n,h){hs[n]=h;},"
            + "_fromNative:function(n,d,c){var h=hs[n];if(!h){return;}"
            + "h(d,function(r){if(c){" + NATIVE_NAME + ".response(c,str(r));}});},"
            + "_response:function(c,d){var f=cbs[c];if(f){delete cbs[c];f(d);}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler;
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Makes window.WebViewJavascriptBridge available to the loaded page; call it when a page has
     * finished loading.
     */
    public void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "native_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callBack);
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._fromNative("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data == null ? "" : data) + ","
                + JSONObject.quote(callbackId) + ");", null);
    }

    private void dispatchFromPage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                evaluateJavascript("window.WebViewJavascriptBridge._response(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(response == null ? "" : response) + ");", null);
            }
        });
    }

    /**
     * The object the page reaches as QZAppNative. Its methods run on the WebView's JavaBridge
     * thread, so each one hands its work to the main thread.
     */
    private class NativeSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchFromPage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction function = responseCallbacks.remove(callbackId);
                    if (function != null) {
                        function.onCallBack(data);
                    }
                }
            });
        }
    }
}
