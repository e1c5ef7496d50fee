// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: exposes Java objects to the page's
// JavaScript under a name.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JsInterfaceHolder {
    private final WebView mWebView;

    JsInterfaceHolder(WebView webView) {
        mWebView = webView;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        mWebView.addJavascriptInterface(object, name);
        return this;
    }
}
