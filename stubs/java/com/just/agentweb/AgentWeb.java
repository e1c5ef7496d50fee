// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: the with(activity)...go(url) chain
// builds a real android.webkit.WebView, adds it to the given parent and loads the url; back and destroy.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Builds a WebView with JavaScript and DOM storage on, using the given clients or the package's
 * defaults, and adds it to the parent as soon as createAgentWeb runs; go then loads the url.
 */
public class AgentWeb {

    private final WebView mWebView;
    private final JsInterfaceHolder mJsInterfaceHolder;

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(CommonBuilder builder) {
        mWebView = new WebView(builder.mActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(builder.mWebViewClient != null ? builder.mWebViewClient : new WebViewClient());
        mWebView.setWebChromeClient(builder.mWebChromeClient != null ? builder.mWebChromeClient : new WebChromeClient());
        builder.mParent.addView(mWebView, builder.mLayoutParams);
        mJsInterfaceHolder = new JsInterfaceHolder(mWebView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** Takes the WebView out of its parent and destroys it. */
    public void destroy() {
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }

    public static class AgentBuilder {
        private final Activity mActivity;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new CommonBuilder(mActivity, parent, layoutParams));
        }
    }

    /** The progress indicator is not drawn; closeIndicator goes on with the chain. */
    public static class IndicatorBuilder {
        private final CommonBuilder mCommonBuilder;

        IndicatorBuilder(CommonBuilder commonBuilder) {
            mCommonBuilder = commonBuilder;
        }

        public CommonBuilder closeIndicator() {
            return mCommonBuilder;
        }
    }

    public static class CommonBuilder {
        private final Activity mActivity;
        private final ViewGroup mParent;
        private final ViewGroup.LayoutParams mLayoutParams;
        private WebViewClient mWebViewClient;
        private WebChromeClient mWebChromeClient;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mActivity = activity;
            mParent = parent;
            mLayoutParams = layoutParams;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * Does nothing here, as the view is already built; in AgentWeb, ready() sets the WebView
         * up and go calls it when needed.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }
}
